/*
 * Gives typed access to the views of the dialog_add_product layout: a ScrollView root with five
 * EditText inputs and a Spinner, kept in final fields. inflate builds the layout and delegates to
 * bind, and bind can also be called on a root that was inflated elsewhere. The lookups run in a
 * fixed order, and the first absent id aborts with an exception, so a constructed binding always
 * holds all six views.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class DialogAddProductBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etBarcode;

  @NonNull
  public final EditText etCost;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etProfit;

  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final Spinner spType;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private DialogAddProductBinding(@NonNull ScrollView rootView, @NonNull EditText etBarcode,
      @NonNull EditText etCost, @NonNull EditText etName, @NonNull EditText etProfit,
      @NonNull EditText etQuantity, @NonNull Spinner spType) {
    this.rootView = rootView;
    this.etBarcode = etBarcode;
    this.etCost = etCost;
    this.etName = etName;
    this.etProfit = etProfit;
    this.etQuantity = etQuantity;
    this.spType = spType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The view is attached, if at all, by the branch below,
    // and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddProductBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // Breaking out of this block skips the constructor and reaches the throw with the id of the
    // first view not found. For example, if et_cost is absent, id is R.id.et_cost and et_name is
    // never looked up.
    missingId: {
      id = R.id.et_barcode;
      EditText etBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etBarcode == null) {
        break missingId;
      }

      id = R.id.et_cost;
      EditText etCost = ViewBindings.findChildViewById(rootView, id);
      if (etCost == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_profit;
      EditText etProfit = ViewBindings.findChildViewById(rootView, id);
      if (etProfit == null) {
        break missingId;
      }

      id = R.id.et_quantity;
      EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etQuantity == null) {
        break missingId;
      }

      id = R.id.sp_type;
      // The result is cast to Spinner by the assignment, so if this id is on a view of another
      // type, the result is a ClassCastException rather than the missing-view message.
      Spinner spType = ViewBindings.findChildViewById(rootView, id);
      if (spType == null) {
        break missingId;
      }

      // rootView must be a ScrollView for this cast to succeed.
      return new DialogAddProductBinding((ScrollView) rootView, etBarcode, etCost, etName,
          etProfit, etQuantity, spType);
    }
    // The id is converted to its resource name so that the NullPointerException message names the
    // view rather than giving only a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
