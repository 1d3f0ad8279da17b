/*
 * Holds typed references to one row for editing a credit's products: a LinearLayout root with an
 * ImageButton and three TextViews. inflate builds the row from R.layout.item_manage_credit_product
 * and gives the root to bind. bind resolves the four children by ID, throwing on the first missing
 * one, before the private constructor stores them in public final fields that callers read
 * directly.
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

public final class ItemManageCreditProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRemoveManageItem;

  @NonNull
  public final TextView tvManageItemInfo;

  @NonNull
  public final TextView tvManageItemName;

  @NonNull
  public final TextView tvManageItemTotal;

  private ItemManageCreditProductBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRemoveManageItem, @NonNull TextView tvManageItemInfo,
      @NonNull TextView tvManageItemName, @NonNull TextView tvManageItemTotal) {
    this.rootView = rootView;
    this.btnRemoveManageItem = btnRemoveManageItem;
    this.tvManageItemInfo = tvManageItemInfo;
    this.tvManageItemName = tvManageItemName;
    this.tvManageItemTotal = tvManageItemTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageCreditProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageCreditProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the row root is what bind receives. When
    // attachToParent is true the row is added to parent next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_manage_credit_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageCreditProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // With btn_remove_manage_item present but tv_manage_item_info missing, the second lookup exits
    // the block. id then holds tv_manage_item_info, and the last two lookups are skipped.
    missingId: {
      id = R.id.btn_remove_manage_item;
      ImageButton btnRemoveManageItem = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveManageItem == null) {
        break missingId;
      }

      id = R.id.tv_manage_item_info;
      TextView tvManageItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvManageItemInfo == null) {
        break missingId;
      }

      id = R.id.tv_manage_item_name;
      TextView tvManageItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvManageItemName == null) {
        break missingId;
      }

      id = R.id.tv_manage_item_total;
      TextView tvManageItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvManageItemTotal == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ItemManageCreditProductBinding((LinearLayout) rootView, btnRemoveManageItem,
          tvManageItemInfo, tvManageItemName, tvManageItemTotal);
    }
    // The failed ID is reported by full name, such as com.tortaro.sistema:id/tv_manage_item_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
