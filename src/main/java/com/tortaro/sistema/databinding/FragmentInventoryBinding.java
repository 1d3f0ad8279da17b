/*
 * Binds the fragment_inventory layout to typed view references. The inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by ID and stops at the
 * first one it cannot find; when all are found, it passes them to the private constructor. The
 * result keeps the ConstraintLayout root behind getRoot and exposes two cards, a search field, two
 * floating buttons, a horizontal scroller, a list and eight text views as public final fields.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortaro.sistema.R;

/**
 * An instance exists only after every required view was found, so callers can use each field
 * without a null check.
 */
public final class FragmentInventoryBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind sets it by casting the view it was given, so it is
   * that same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSearchInventory;

  @NonNull
  public final CardView cvSupplierDebts;

  @NonNull
  public final EditText etSearchInventory;

  @NonNull
  public final FloatingActionButton fabAddProduct;

  @NonNull
  public final FloatingActionButton fabShoppingList;

  @NonNull
  public final HorizontalScrollView hsvSummary;

  @NonNull
  public final RecyclerView rvFullInventory;

  @NonNull
  public final TextView tvPotentialProfitBs;

  @NonNull
  public final TextView tvPotentialProfitUsd;

  @NonNull
  public final TextView tvTotalCostBs;

  @NonNull
  public final TextView tvTotalCostUsd;

  @NonNull
  public final TextView tvTotalProductsCount;

  @NonNull
  public final TextView tvTotalSaleBs;

  @NonNull
  public final TextView tvTotalSaleUsd;

  @NonNull
  public final TextView tvTotalSupplierDebt;

  /**
   * Private, so bind is the only way to get an instance. It stores the references without checking
   * them and relies on bind to have rejected nulls.
   */
  private FragmentInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvSearchInventory, @NonNull CardView cvSupplierDebts,
      @NonNull EditText etSearchInventory, @NonNull FloatingActionButton fabAddProduct,
      @NonNull FloatingActionButton fabShoppingList, @NonNull HorizontalScrollView hsvSummary,
      @NonNull RecyclerView rvFullInventory, @NonNull TextView tvPotentialProfitBs,
      @NonNull TextView tvPotentialProfitUsd, @NonNull TextView tvTotalCostBs,
      @NonNull TextView tvTotalCostUsd, @NonNull TextView tvTotalProductsCount,
      @NonNull TextView tvTotalSaleBs, @NonNull TextView tvTotalSaleUsd,
      @NonNull TextView tvTotalSupplierDebt) {
    this.rootView = rootView;
    this.cvSearchInventory = cvSearchInventory;
    this.cvSupplierDebts = cvSupplierDebts;
    this.etSearchInventory = etSearchInventory;
    this.fabAddProduct = fabAddProduct;
    this.fabShoppingList = fabShoppingList;
    this.hsvSummary = hsvSummary;
    this.rvFullInventory = rvFullInventory;
    this.tvPotentialProfitBs = tvPotentialProfitBs;
    this.tvPotentialProfitUsd = tvPotentialProfitUsd;
    this.tvTotalCostBs = tvTotalCostBs;
    this.tvTotalCostUsd = tvTotalCostUsd;
    this.tvTotalProductsCount = tvTotalProductsCount;
    this.tvTotalSaleBs = tvTotalSaleBs;
    this.tvTotalSaleUsd = tvTotalSaleUsd;
    this.tvTotalSupplierDebt = tvTotalSupplierDebt;
  }

  /**
   * Narrows ViewBinding's getRoot, which declares a plain View, to ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater creates no LayoutParams for the root and attaches it nowhere.
   */
  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams from it.
    // attachToRoot is always false, so the call returns the inflated root itself rather than the
    // parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_inventory, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Children are looked up only after any attach, so a missing view throws after the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentInventoryBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block and reassigned before each lookup, so after a break it
    // still holds the ID that was not found.
    int id;
    missingId: {
      // Lookups run in field order, and only the first absent view is reported. For example, if
      // both cards are found but et_search_inventory is absent, the break leaves id equal to
      // R.id.et_search_inventory and later views are never checked.
      id = R.id.cv_search_inventory;
      CardView cvSearchInventory = ViewBindings.findChildViewById(rootView, id);
      if (cvSearchInventory == null) {
        break missingId;
      }

      id = R.id.cv_supplier_debts;
      CardView cvSupplierDebts = ViewBindings.findChildViewById(rootView, id);
      if (cvSupplierDebts == null) {
        break missingId;
      }

      id = R.id.et_search_inventory;
      EditText etSearchInventory = ViewBindings.findChildViewById(rootView, id);
      if (etSearchInventory == null) {
        break missingId;
      }

      id = R.id.fab_add_product;
      FloatingActionButton fabAddProduct = ViewBindings.findChildViewById(rootView, id);
      if (fabAddProduct == null) {
        break missingId;
      }

      id = R.id.fab_shopping_list;
      FloatingActionButton fabShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (fabShoppingList == null) {
        break missingId;
      }

      id = R.id.hsv_summary;
      HorizontalScrollView hsvSummary = ViewBindings.findChildViewById(rootView, id);
      if (hsvSummary == null) {
        break missingId;
      }

      id = R.id.rv_full_inventory;
      RecyclerView rvFullInventory = ViewBindings.findChildViewById(rootView, id);
      if (rvFullInventory == null) {
        break missingId;
      }

      id = R.id.tv_potential_profit_bs;
      TextView tvPotentialProfitBs = ViewBindings.findChildViewById(rootView, id);
      if (tvPotentialProfitBs == null) {
        break missingId;
      }

      id = R.id.tv_potential_profit_usd;
      TextView tvPotentialProfitUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvPotentialProfitUsd == null) {
        break missingId;
      }

      id = R.id.tv_total_cost_bs;
      TextView tvTotalCostBs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCostBs == null) {
        break missingId;
      }

      id = R.id.tv_total_cost_usd;
      TextView tvTotalCostUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCostUsd == null) {
        break missingId;
      }

      id = R.id.tv_total_products_count;
      TextView tvTotalProductsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProductsCount == null) {
        break missingId;
      }

      id = R.id.tv_total_sale_bs;
      TextView tvTotalSaleBs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaleBs == null) {
        break missingId;
      }

      id = R.id.tv_total_sale_usd;
      TextView tvTotalSaleUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaleUsd == null) {
        break missingId;
      }

      id = R.id.tv_total_supplier_debt;
      TextView tvTotalSupplierDebt = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSupplierDebt == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The cast needs the layout root to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new FragmentInventoryBinding((ConstraintLayout) rootView, cvSearchInventory,
          cvSupplierDebts, etSearchInventory, fabAddProduct, fabShoppingList, hsvSummary,
          rvFullInventory, tvPotentialProfitBs, tvPotentialProfitUsd, tvTotalCostBs,
          tvTotalCostUsd, tvTotalProductsCount, tvTotalSaleBs, tvTotalSaleUsd,
          tvTotalSupplierDebt);
    }
    // The message carries the full resource name, for example
    // "com.tortaro.sistema:id/cv_search_inventory", rather than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at binding time, so a mismatched layout never yields an object with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
