/*
 * Builds a holder for the dialog_inventory_options layout: it inflates the layout or takes an
 * existing root, finds two LinearLayout rows and one TextView by ID, and keeps them in final
 * fields. The inflate overloads delegate to bind, the only place the private constructor is
 * called, so a missing view stops creation with a NullPointerException instead of yielding a
 * partly filled binding.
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

/**
 * DialogInventoryOptionsBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_inventory_options.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogInventoryOptionsBinding implements ViewBinding {
  /**
   * Holds the inflated root. bind casts to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout rather than a Button, so callers work with a container view here.
   */
  @NonNull
  public final LinearLayout llDeleteProduct;

  @NonNull
  public final LinearLayout llEditProduct;

  @NonNull
  public final TextView tvOptionProductName;

  private DialogInventoryOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDeleteProduct, @NonNull LinearLayout llEditProduct,
      @NonNull TextView tvOptionProductName) {
    this.rootView = rootView;
    this.llDeleteProduct = llDeleteProduct;
    this.llEditProduct = llEditProduct;
    this.tvOptionProductName = tvOptionProductName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInventoryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInventoryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. Attachment, when requested, is done by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_inventory_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInventoryOptionsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Each lookup first records its ID in id, so the failure path can name the exact view;
      // checks stop at the first null.
      id = R.id.ll_delete_product;
      LinearLayout llDeleteProduct = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteProduct == null) {
        break missingId;
      }

      id = R.id.ll_edit_product;
      LinearLayout llEditProduct = ViewBindings.findChildViewById(rootView, id);
      if (llEditProduct == null) {
        break missingId;
      }

      id = R.id.tv_option_product_name;
      TextView tvOptionProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionProductName == null) {
        break missingId;
      }

      // Every lookup above has passed, so all constructor arguments are non-null views.
      return new DialogInventoryOptionsBinding((LinearLayout) rootView, llDeleteProduct,
          llEditProduct, tvOptionProductName);
    }
    // The numeric ID is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
