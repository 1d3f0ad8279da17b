/*
 * Gives typed access to the views of the dialog_add_supplier layout: a ScrollView root with nine
 * EditText inputs and one TextView, kept in final fields. Besides the supplier name and phone
 * inputs, it uses the same seven debt input ids and the date label id as DialogAddDebtBinding, so
 * each of the two layouts must declare those ids for its own binding to succeed. inflate builds
 * the layout and passes its root to bind. bind looks up each id in a fixed order and throws on the
 * first one absent, so a partly filled binding is never returned.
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

public final class DialogAddSupplierBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * These debt entry fields are found by the same ids as in DialogAddDebtBinding, but they are
   * separate views that belong to this layout's tree.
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

  /**
   * Supplier name and phone are the only inputs here that the debt dialog binding does not also
   * have.
   */
  @NonNull
  public final EditText etSupplierName;

  @NonNull
  public final EditText etSupplierPhone;

  @NonNull
  public final TextView tvDebtDateLabel;

  /**
   * Only bind calls this constructor, once all ten lookups are non-null.
   */
  private DialogAddSupplierBinding(@NonNull ScrollView rootView, @NonNull EditText etDebtAmountBs,
      @NonNull EditText etDebtAmountUsd, @NonNull EditText etDebtNotes,
      @NonNull EditText etDebtProductName, @NonNull EditText etDebtQuantity,
      @NonNull EditText etDebtUnitPrice, @NonNull EditText etDebtUnitPriceBs,
      @NonNull EditText etSupplierName, @NonNull EditText etSupplierPhone,
      @NonNull TextView tvDebtDateLabel) {
    this.rootView = rootView;
    this.etDebtAmountBs = etDebtAmountBs;
    this.etDebtAmountUsd = etDebtAmountUsd;
    this.etDebtNotes = etDebtNotes;
    this.etDebtProductName = etDebtProductName;
    this.etDebtQuantity = etDebtQuantity;
    this.etDebtUnitPrice = etDebtUnitPrice;
    this.etDebtUnitPriceBs = etDebtUnitPriceBs;
    this.etSupplierName = etSupplierName;
    this.etSupplierPhone = etSupplierPhone;
    this.tvDebtDateLabel = tvDebtDateLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach forced to false keeps the return value equal to the layout's own root,
    // which bind needs; if attaching is requested, it happens afterwards.
    View root = inflater.inflate(R.layout.dialog_add_supplier, parent, false);
    // A true attachToParent needs a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSupplierBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // Each failed lookup breaks out here with id naming that view, and control reaches the return
    // only when all ten lookups succeed. The checks run in field order, so if both et_debt_notes
    // and et_supplier_phone are absent, the message names et_debt_notes.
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

      id = R.id.et_supplier_name;
      EditText etSupplierName = ViewBindings.findChildViewById(rootView, id);
      if (etSupplierName == null) {
        break missingId;
      }

      id = R.id.et_supplier_phone;
      EditText etSupplierPhone = ViewBindings.findChildViewById(rootView, id);
      if (etSupplierPhone == null) {
        break missingId;
      }

      id = R.id.tv_debt_date_label;
      TextView tvDebtDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtDateLabel == null) {
        break missingId;
      }

      // The cast holds only if the layout root is a ScrollView; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new DialogAddSupplierBinding((ScrollView) rootView, etDebtAmountBs, etDebtAmountUsd,
          etDebtNotes, etDebtProductName, etDebtQuantity, etDebtUnitPrice, etDebtUnitPriceBs,
          etSupplierName, etSupplierPhone, tvDebtDateLabel);
    }
    // Converts the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
