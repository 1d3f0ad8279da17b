/*
 * Binds the supplier debt item layout, a CardView holding one Button and five TextViews, to an
 * object with a final field per child. inflate creates the card from the layout and passes it to
 * bind, and bind can also be called on a card inflated elsewhere. bind finds every child by id in
 * a fixed order and builds the binding only when all six exist. Otherwise it throws with the name
 * of the first missing one.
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

public final class ItemSupplierDebtBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnPayDebt;

  @NonNull
  public final TextView tvDebtAmount;

  @NonNull
  public final TextView tvDebtDate;

  @NonNull
  public final TextView tvDebtProducts;

  @NonNull
  public final TextView tvDebtRemaining;

  @NonNull
  public final TextView tvDebtStatus;

  private ItemSupplierDebtBinding(@NonNull CardView rootView, @NonNull Button btnPayDebt,
      @NonNull TextView tvDebtAmount, @NonNull TextView tvDebtDate,
      @NonNull TextView tvDebtProducts, @NonNull TextView tvDebtRemaining,
      @NonNull TextView tvDebtStatus) {
    this.rootView = rootView;
    this.btnPayDebt = btnPayDebt;
    this.tvDebtAmount = tvDebtAmount;
    this.tvDebtDate = tvDebtDate;
    this.tvDebtProducts = tvDebtProducts;
    this.tvDebtRemaining = tvDebtRemaining;
    this.tvDebtStatus = tvDebtStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupplierDebtBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the card comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupplierDebtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the card itself. The parent, when given, only supplies
    // layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.item_supplier_debt, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupplierDebtBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_pay_debt;
      Button btnPayDebt = ViewBindings.findChildViewById(rootView, id);
      if (btnPayDebt == null) {
        break missingId;
      }

      id = R.id.tv_debt_amount;
      TextView tvDebtAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtAmount == null) {
        break missingId;
      }

      id = R.id.tv_debt_date;
      TextView tvDebtDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtDate == null) {
        break missingId;
      }

      id = R.id.tv_debt_products;
      TextView tvDebtProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtProducts == null) {
        break missingId;
      }

      id = R.id.tv_debt_remaining;
      TextView tvDebtRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtRemaining == null) {
        break missingId;
      }

      // For example, with tv_debt_status absent, id ends as R.id.tv_debt_status after five
      // successful lookups, whose results are discarded when the block is left.
      id = R.id.tv_debt_status;
      TextView tvDebtStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDebtStatus == null) {
        break missingId;
      }

      // Runs only after all six lookups have returned non-null views. The cast requires the layout
      // root to be a CardView.
      return new ItemSupplierDebtBinding((CardView) rootView, btnPayDebt, tvDebtAmount, tvDebtDate,
          tvDebtProducts, tvDebtRemaining, tvDebtStatus);
    }
    // Names take the form "package:id/entry", e.g. "com.tortaro.sistema:id/tv_debt_status". The
    // failure is reported as a NullPointerException, not a null return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
