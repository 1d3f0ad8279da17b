/*
 * Holds typed references to the supplier item layout: a CardView root, two Buttons and three
 * TextViews. Callers get a binding through inflate, which inflates the layout and hands the new
 * card to bind, or by calling bind directly on a card that already exists. bind searches for the
 * five children by id and builds the object through the private constructor only when every one is
 * present; otherwise it throws.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class ItemSupplierBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAddDebt;

  @NonNull
  public final Button btnViewDebts;

  @NonNull
  public final TextView tvSupplierDebt;

  @NonNull
  public final TextView tvSupplierName;

  @NonNull
  public final TextView tvSupplierPhone;

  private ItemSupplierBinding(@NonNull CardView rootView, @NonNull Button btnAddDebt,
      @NonNull Button btnViewDebts, @NonNull TextView tvSupplierDebt,
      @NonNull TextView tvSupplierName, @NonNull TextView tvSupplierPhone) {
    this.rootView = rootView;
    this.btnAddDebt = btnAddDebt;
    this.btnViewDebts = btnViewDebts;
    this.tvSupplierDebt = tvSupplierDebt;
    this.tvSupplierName = tvSupplierName;
    this.tvSupplierPhone = tvSupplierPhone;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the card is inflated detached and without
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_supplier, parent, false);
    // The card is added as the parent's last child, and this branch needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupplierBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow this order. For example, if btn_add_debt exists but btn_view_debts does
      // not, id holds R.id.btn_view_debts when the break runs and the button already found is
      // dropped.
      id = R.id.btn_add_debt;
      Button btnAddDebt = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDebt == null) {
        break missingId;
      }

      id = R.id.btn_view_debts;
      Button btnViewDebts = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDebts == null) {
        break missingId;
      }

      id = R.id.tv_supplier_debt;
      TextView tvSupplierDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierDebt == null) {
        break missingId;
      }

      id = R.id.tv_supplier_name;
      TextView tvSupplierName = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierName == null) {
        break missingId;
      }

      id = R.id.tv_supplier_phone;
      TextView tvSupplierPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierPhone == null) {
        break missingId;
      }

      return new ItemSupplierBinding((CardView) rootView, btnAddDebt, btnViewDebts, tvSupplierDebt,
          tvSupplierName, tvSupplierPhone);
    }
    // getResourceName turns the int id into its full resource name, so the error names the view by
    // its layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
