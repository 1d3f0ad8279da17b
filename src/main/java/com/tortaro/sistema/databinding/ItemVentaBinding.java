/*
 * Gives typed access to the sale item layout: a CardView root, five TextViews and one plain View.
 * inflate builds the card from the layout, optionally adds it to a parent, and always ends in
 * bind. bind looks each child up by id and stops at the first one not found. It either returns a
 * binding holding all six children or throws naming that id.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class ItemVentaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvSaleCustomer;

  @NonNull
  public final TextView tvSalePriceBs;

  @NonNull
  public final TextView tvSalePriceUsd;

  @NonNull
  public final TextView tvSaleProducts;

  @NonNull
  public final TextView tvSaleTime;

  /**
   * A plain View, not a TextView, so callers reach it only through View methods unless they cast
   * it.
   */
  @NonNull
  public final View viewMethodIndicator;

  private ItemVentaBinding(@NonNull CardView rootView, @NonNull TextView tvSaleCustomer,
      @NonNull TextView tvSalePriceBs, @NonNull TextView tvSalePriceUsd,
      @NonNull TextView tvSaleProducts, @NonNull TextView tvSaleTime,
      @NonNull View viewMethodIndicator) {
    this.rootView = rootView;
    this.tvSaleCustomer = tvSaleCustomer;
    this.tvSalePriceBs = tvSalePriceBs;
    this.tvSalePriceUsd = tvSalePriceUsd;
    this.tvSaleProducts = tvSaleProducts;
    this.tvSaleTime = tvSaleTime;
    this.viewMethodIndicator = viewMethodIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVentaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With false it returns the inflated card even when a
    // parent is passed, and the parent only shapes the card's layout params.
    View root = inflater.inflate(R.layout.item_venta, parent, false);
    // A true flag requires a non-null parent because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVentaBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_sale_customer;
      TextView tvSaleCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleCustomer == null) {
        break missingId;
      }

      id = R.id.tv_sale_price_bs;
      TextView tvSalePriceBs = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePriceBs == null) {
        break missingId;
      }

      id = R.id.tv_sale_price_usd;
      TextView tvSalePriceUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvSalePriceUsd == null) {
        break missingId;
      }

      id = R.id.tv_sale_products;
      TextView tvSaleProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleProducts == null) {
        break missingId;
      }

      id = R.id.tv_sale_time;
      TextView tvSaleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSaleTime == null) {
        break missingId;
      }

      // Last lookup. If only view_method_indicator is missing, the five TextViews found so far are
      // thrown away and id stays on this entry.
      id = R.id.view_method_indicator;
      View viewMethodIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewMethodIndicator == null) {
        break missingId;
      }

      // Reached only with all six children found. A root that is not a CardView fails the cast
      // with ClassCastException.
      return new ItemVentaBinding((CardView) rootView, tvSaleCustomer, tvSalePriceBs,
          tvSalePriceUsd, tvSaleProducts, tvSaleTime, viewMethodIndicator);
    }
    // Lookups run in a fixed order, tv_sale_customer first. The message names just the first
    // absent id, e.g. "com.tortaro.sistema:id/tv_sale_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
