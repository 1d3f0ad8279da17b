/*
 * Binds the dialog_supplier_debts layout, exposing its LinearLayout root, a RecyclerView and a
 * title TextView as final fields. inflate builds the tree, and bind finds both children by id
 * before calling the private constructor. If either child is missing, no binding is made and an
 * exception names it.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class DialogSupplierDebtsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDialogDebtsList;

  @NonNull
  public final TextView tvSupplierDebtsTitle;

  private DialogSupplierDebtsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDialogDebtsList, @NonNull TextView tvSupplierDebtsTitle) {
    this.rootView = rootView;
    this.rvDialogDebtsList = rvDialogDebtsList;
    this.tvSupplierDebtsTitle = tvSupplierDebtsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSupplierDebtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSupplierDebtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent gives layout parameters only, and addView attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_supplier_debts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSupplierDebtsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The list is looked up first, then the title; a break leaves id on the one that failed, for
    // example R.id.tv_supplier_debts_title when only the title is absent.
    missingId: {
      id = R.id.rv_dialog_debts_list;
      RecyclerView rvDialogDebtsList = ViewBindings.findChildViewById(rootView, id);
      if (rvDialogDebtsList == null) {
        break missingId;
      }

      id = R.id.tv_supplier_debts_title;
      TextView tvSupplierDebtsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierDebtsTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogSupplierDebtsBinding((LinearLayout) rootView, rvDialogDebtsList,
          tvSupplierDebtsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
