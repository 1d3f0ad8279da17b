/*
 * Gives typed access to the views of one credit entry: a CardView root with an ImageButton and six
 * TextViews. inflate builds it from R.layout.item_credit and hands the root to bind. bind resolves
 * the seven children by ID in a fixed order and throws on the first missing one; otherwise the
 * private constructor stores them in public final fields. getRoot returns the CardView itself, so
 * callers work with the card directly.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class ItemCreditBinding implements ViewBinding {
  /**
   * Typed as CardView to match the cast in bind; a layout with any other root class fails there
   * with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnWhatsapp;

  @NonNull
  public final TextView tvCustomerId;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvOwedProducts;

  @NonNull
  public final TextView tvRemainingBs;

  @NonNull
  public final TextView tvStatusBadge;

  @NonNull
  public final TextView tvTotalUsd;

  /**
   * Private; an instance exists only once bind has resolved all seven children.
   */
  private ItemCreditBinding(@NonNull CardView rootView, @NonNull ImageButton btnWhatsapp,
      @NonNull TextView tvCustomerId, @NonNull TextView tvCustomerName,
      @NonNull TextView tvOwedProducts, @NonNull TextView tvRemainingBs,
      @NonNull TextView tvStatusBadge, @NonNull TextView tvTotalUsd) {
    this.rootView = rootView;
    this.btnWhatsapp = btnWhatsapp;
    this.tvCustomerId = tvCustomerId;
    this.tvCustomerName = tvCustomerName;
    this.tvOwedProducts = tvOwedProducts;
    this.tvRemainingBs = tvRemainingBs;
    this.tvStatusBadge = tvStatusBadge;
    this.tvTotalUsd = tvTotalUsd;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the card and not parent. Attaching
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // If tv_owed_products and tv_total_usd are both absent, the fourth lookup exits first, leaving
    // id at tv_owed_products, and the fifth to seventh lookups never run.
    missingId: {
      id = R.id.btn_whatsapp;
      ImageButton btnWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnWhatsapp == null) {
        break missingId;
      }

      id = R.id.tv_customer_id;
      TextView tvCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerId == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tv_owed_products;
      TextView tvOwedProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvOwedProducts == null) {
        break missingId;
      }

      id = R.id.tv_remaining_bs;
      TextView tvRemainingBs = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingBs == null) {
        break missingId;
      }

      id = R.id.tv_status_badge;
      TextView tvStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBadge == null) {
        break missingId;
      }

      id = R.id.tv_total_usd;
      TextView tvTotalUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUsd == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new ItemCreditBinding((CardView) rootView, btnWhatsapp, tvCustomerId, tvCustomerName,
          tvOwedProducts, tvRemainingBs, tvStatusBadge, tvTotalUsd);
    }
    // The failed ID becomes a readable name such as com.tortaro.sistema:id/tv_owed_products inside
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
