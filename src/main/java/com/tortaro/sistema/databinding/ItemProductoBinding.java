/*
 * Wraps the product item layout, whose root is a CardView, in one object that keeps a typed field
 * for each of its six required children. Both inflate overloads end in bind, which looks the
 * children up by id in a fixed order and calls the private constructor only once all of them are
 * found. If any lookup fails, no binding is built and bind throws instead, so a caller never
 * receives a binding with a view missing. The fields are final and assigned once, so each binding
 * stays tied to a single inflated card.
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

public final class ItemProductoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvProductBarcode;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductPriceBs;

  @NonNull
  public final TextView tvProductPriceUsd;

  @NonNull
  public final TextView tvProductStock;

  /**
   * Typed as a plain View rather than a TextView, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View viewStockIndicator;

  private ItemProductoBinding(@NonNull CardView rootView, @NonNull TextView tvProductBarcode,
      @NonNull TextView tvProductName, @NonNull TextView tvProductPriceBs,
      @NonNull TextView tvProductPriceUsd, @NonNull TextView tvProductStock,
      @NonNull View viewStockIndicator) {
    this.rootView = rootView;
    this.tvProductBarcode = tvProductBarcode;
    this.tvProductName = tvProductName;
    this.tvProductPriceBs = tvProductPriceBs;
    this.tvProductPriceUsd = tvProductPriceUsd;
    this.tvProductStock = tvProductStock;
    this.viewStockIndicator = viewStockIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated card gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still lets it build layout
    // params for the card, and because of the false flag the call returns the card itself rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_producto, parent, false);
    // Setting attachToParent to true needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductoBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_product_barcode;
      TextView tvProductBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBarcode == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_price_bs;
      TextView tvProductPriceBs = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPriceBs == null) {
        break missingId;
      }

      id = R.id.tv_product_price_usd;
      TextView tvProductPriceUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPriceUsd == null) {
        break missingId;
      }

      id = R.id.tv_product_stock;
      TextView tvProductStock = ViewBindings.findChildViewById(rootView, id);
      if (tvProductStock == null) {
        break missingId;
      }

      id = R.id.view_stock_indicator;
      View viewStockIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewStockIndicator == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast needs the layout's root to be a
      // CardView, and any other root type throws ClassCastException here.
      return new ItemProductoBinding((CardView) rootView, tvProductBarcode, tvProductName,
          tvProductPriceBs, tvProductPriceUsd, tvProductStock, viewStockIndicator);
    }
    // The full resource name reads like "com.tortaro.sistema:id/tv_product_stock". Only the
    // first missing view is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
