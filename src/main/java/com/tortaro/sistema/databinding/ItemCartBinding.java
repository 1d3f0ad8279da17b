/*
 * Holds typed references to the views of one cart row: a LinearLayout root with an ImageButton and
 * four TextViews. inflate builds the row from R.layout.item_cart, and bind finds each child by ID,
 * throwing if one is absent, before the private constructor stores them. A row made through the
 * one-argument inflate is detached, and only the three-argument form with attachToParent true adds
 * it to a parent.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class ItemCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRemoveItem;

  @NonNull
  public final TextView tvCartItemName;

  @NonNull
  public final TextView tvCartItemQty;

  @NonNull
  public final TextView tvCartItemSubtotalBs;

  @NonNull
  public final TextView tvCartItemSubtotalUsd;

  private ItemCartBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRemoveItem,
      @NonNull TextView tvCartItemName, @NonNull TextView tvCartItemQty,
      @NonNull TextView tvCartItemSubtotalBs, @NonNull TextView tvCartItemSubtotalUsd) {
    this.rootView = rootView;
    this.btnRemoveItem = btnRemoveItem;
    this.tvCartItemName = tvCartItemName;
    this.tvCartItemQty = tvCartItemQty;
    this.tvCartItemSubtotalBs = tvCartItemSubtotalBs;
    this.tvCartItemSubtotalUsd = tvCartItemSubtotalUsd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated with no parent, so layout params from a list container are not applied
    // to its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row root so that bind sees the row itself. When
    // attachToParent is true the row is added to parent afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // With btn_remove_item and tv_cart_item_name present but tv_cart_item_qty absent, the first
    // two lookups pass and the third exits the block. The error then names tv_cart_item_qty.
    missingId: {
      id = R.id.btn_remove_item;
      ImageButton btnRemoveItem = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveItem == null) {
        break missingId;
      }

      id = R.id.tv_cart_item_name;
      TextView tvCartItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItemName == null) {
        break missingId;
      }

      id = R.id.tv_cart_item_qty;
      TextView tvCartItemQty = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItemQty == null) {
        break missingId;
      }

      id = R.id.tv_cart_item_subtotal_bs;
      TextView tvCartItemSubtotalBs = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItemSubtotalBs == null) {
        break missingId;
      }

      id = R.id.tv_cart_item_subtotal_usd;
      TextView tvCartItemSubtotalUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvCartItemSubtotalUsd == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed; the cast throws ClassCastException if the row
      // root is not a LinearLayout.
      return new ItemCartBinding((LinearLayout) rootView, btnRemoveItem, tvCartItemName,
          tvCartItemQty, tvCartItemSubtotalBs, tvCartItemSubtotalUsd);
    }
    // The message names the failed ID, for example com.tortaro.sistema:id/tv_cart_item_qty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
