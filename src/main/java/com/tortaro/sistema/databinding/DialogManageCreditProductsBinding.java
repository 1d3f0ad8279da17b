package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * DialogManageCreditProductsBinding implements {@link ViewBinding} to manage the {@link View} for
 * the {@code dialog_manage_credit_products.xml} layout. This class holds references to the views
 * within the layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogManageCreditProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloseManage;

  /**
   * Only bound here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvManageProducts;

  private DialogManageCreditProductsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCloseManage, @NonNull RecyclerView rvManageProducts) {
    this.rootView = rootView;
    this.btnCloseManage = btnCloseManage;
    this.rvManageProducts = rvManageProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogManageCreditProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach true would return parent, not the layout root, so the root is added by
   * addView instead. A true flag with a null parent fails there.
   */
  @NonNull
  public static DialogManageCreditProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_manage_credit_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_close_manage, then rv_manage_products. The first one absent is the ID named in the
   * thrown NullPointerException. The LinearLayout cast assumes rootView is this layout's root.
   */
  @NonNull
  public static DialogManageCreditProductsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      id = R.id.btn_close_manage;
      Button btnCloseManage = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseManage == null) {
        break missingId;
      }

      id = R.id.rv_manage_products;
      RecyclerView rvManageProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvManageProducts == null) {
        break missingId;
      }

      return new DialogManageCreditProductsBinding((LinearLayout) rootView, btnCloseManage,
          rvManageProducts);
    }
    // getResourceName gives the "package:type/entry" form, e.g. "<package>:id/rv_manage_products".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
