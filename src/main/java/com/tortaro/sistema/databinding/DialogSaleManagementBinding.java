/*
 * Gives typed, final references to the root LinearLayout and the five required child views of the
 * dialog_sale_management layout. Both inflate overloads build the view tree and pass it to bind,
 * which finds every child by id and calls the private constructor; bind also works on a tree
 * inflated elsewhere. It either returns a complete binding or throws an exception naming the first
 * missing view.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class DialogSaleManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDialogReturn;

  @NonNull
  public final LinearLayout btnDialogShare;

  @NonNull
  public final TextView tvDialogSaleDetails;

  @NonNull
  public final TextView tvDialogSaleTotal;

  @NonNull
  public final TextView tvManagementTitle;

  private DialogSaleManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDialogReturn, @NonNull LinearLayout btnDialogShare,
      @NonNull TextView tvDialogSaleDetails, @NonNull TextView tvDialogSaleTotal,
      @NonNull TextView tvManagementTitle) {
    this.rootView = rootView;
    this.btnDialogReturn = btnDialogReturn;
    this.btnDialogShare = btnDialogShare;
    this.tvDialogSaleDetails = tvDialogSaleDetails;
    this.tvDialogSaleTotal = tvDialogSaleTotal;
    this.tvManagementTitle = tvManagementTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaleManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaleManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches: parent only supplies layout parameters, and the addView below
    // attaches by hand so the layout's own root is returned, not the parent. A true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_sale_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaleManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, so a break leaves id holding the missing view's id; if
    // only tv_dialog_sale_details is absent, both button lookups pass and the message names that
    // entry.
    missingId: {
      id = R.id.btn_dialog_return;
      LinearLayout btnDialogReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogReturn == null) {
        break missingId;
      }

      id = R.id.btn_dialog_share;
      LinearLayout btnDialogShare = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogShare == null) {
        break missingId;
      }

      id = R.id.tv_dialog_sale_details;
      TextView tvDialogSaleDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSaleDetails == null) {
        break missingId;
      }

      id = R.id.tv_dialog_sale_total;
      TextView tvDialogSaleTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSaleTotal == null) {
        break missingId;
      }

      id = R.id.tv_management_title;
      TextView tvManagementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvManagementTitle == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayout; another root type throws ClassCastException
      // here.
      return new DialogSaleManagementBinding((LinearLayout) rootView, btnDialogReturn,
          btnDialogShare, tvDialogSaleDetails, tvDialogSaleTotal, tvManagementTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
