/*
 * Gives typed access to the views of the dialog_add_debt layout: a ScrollView root that holds
 * seven EditText inputs and one TextView date label, kept in final fields so callers avoid
 * repeated lookups. A caller can use inflate, which builds the layout and then hands its root to
 * bind, or it can call bind on a root that was inflated elsewhere. bind resolves every id in a
 * fixed order and throws at the first one that is absent, so an instance exists only when all
 * eight views were found. The class holds no other state, and each instance refers only into the
 * view tree it was built from.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class DialogAddDebtBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each input field below is a view inside rootView's tree, not a copy, so edits made through the
   * binding show on screen.
   */
  @NonNull
  public final EditText etDebtAmountBs;

  @NonNull
  public final EditText etDebtAmountUsd;

  @NonNull
  public final EditText etDebtNotes;

  @NonNull
  public final EditText etDebtProductName;

  @NonNull
  public final EditText etDebtQuantity;

  @NonNull
  public final EditText etDebtUnitPrice;

  @NonNull
  public final EditText etDebtUnitPriceBs;

  @NonNull
  public final TextView tvDebtDateLabel;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private DialogAddDebtBinding(@NonNull ScrollView rootView, @NonNull EditText etDebtAmountBs,
      @NonNull EditText etDebtAmountUsd, @NonNull EditText etDebtNotes,
      @NonNull EditText etDebtProductName, @NonNull EditText etDebtQuantity,
      @NonNull EditText etDebtUnitPrice, @NonNull EditText etDebtUnitPriceBs,
      @NonNull TextView tvDebtDateLabel) {
    this.rootView = rootView;
    this.etDebtAmountBs = etDebtAmountBs;
    this.etDebtAmountUsd = etDebtAmountUsd;
    this.etDebtNotes = etDebtNotes;
    this.etDebtProductName = etDebtProductName;
    this.etDebtQuantity = etDebtQuantity;
    this.etDebtUnitPrice = etDebtUnitPrice;
    this.etDebtUnitPriceBs = etDebtUnitPriceBs;
    this.tvDebtDateLabel = tvDebtDateLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater use parent's layout params
    // without adding the view, so the return value is always the layout's own root, which bind
    // needs.
    View root = inflater.inflate(R.layout.dialog_add_debt, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddDebtBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // The labeled block acts as an early exit: a failed lookup breaks out to the throw below with
    // id still set to that view, and control reaches the return only when all eight lookups
    // succeed.
    missingId: {
      id = R.id.et_debt_amount_bs;
      EditText etDebtAmountBs = ViewBindings.findChildViewById(rootView, id);
      if (etDebtAmountBs == null) {
        break missingId;
      }

      id = R.id.et_debt_amount_usd;
      EditText etDebtAmountUsd = ViewBindings.findChildViewById(rootView, id);
      if (etDebtAmountUsd == null) {
        break missingId;
      }

      id = R.id.et_debt_notes;
      EditText etDebtNotes = ViewBindings.findChildViewById(rootView, id);
      if (etDebtNotes == null) {
        break missingId;
      }

      id = R.id.et_debt_product_name;
      EditText etDebtProductName = ViewBindings.findChildViewById(rootView, id);
      if (etDebtProductName == null) {
        break missingId;
      }

      id = R.id.et_debt_quantity;
      EditText etDebtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etDebtQuantity == null) {
        break missingId;
      }

      id = R.id.et_debt_unit_price;
      EditText etDebtUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (etDebtUnitPrice == null) {
        break missingId;
      }

      id = R.id.et_debt_unit_price_bs;
      EditText etDebtUnitPriceBs = ViewBindings.findChildViewById(rootView, id);
      if (etDebtUnitPriceBs == null) {
        break missingId;
      }

      id = R.id.tv_debt_date_label;
      TextView tvDebtDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtDateLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; a root of another type ends in a
      // ClassCastException here rather than in the missing-view path.
      return new DialogAddDebtBinding((ScrollView) rootView, etDebtAmountBs, etDebtAmountUsd,
          etDebtNotes, etDebtProductName, etDebtQuantity, etDebtUnitPrice, etDebtUnitPriceBs,
          tvDebtDateLabel);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
