/*
 * Binds the fragment_pos layout, whose root is a FrameLayout, to typed view references. Both
 * inflate overloads end in bind. bind checks thirteen child IDs one after another and either
 * builds the object or throws for the first ID that is absent. Buttons, a checkbox, two edit
 * fields, two layouts, two lists, a card and three text views become public final fields, so they
 * are read without lookups or casts.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * Each public field is set once in the constructor and cannot be reassigned, so a binding always
 * points at the same views.
 */
public final class FragmentPosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCheckout;

  @NonNull
  public final ImageButton btnScanPos;

  @NonNull
  public final CheckBox cbIvaPos;

  @NonNull
  public final CardView cvTopNotification;

  @NonNull
  public final EditText etDiscount;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llCartContainer;

  @NonNull
  public final LinearLayout llCartListSection;

  @NonNull
  public final RecyclerView rvCart;

  @NonNull
  public final RecyclerView rvInventory;

  @NonNull
  public final TextView tvTopNotification;

  @NonNull
  public final TextView tvTotalBs;

  @NonNull
  public final TextView tvTotalUsd;

  /**
   * Only bind calls this, after confirming that every argument is non-null.
   */
  private FragmentPosBinding(@NonNull FrameLayout rootView, @NonNull Button btnCheckout,
      @NonNull ImageButton btnScanPos, @NonNull CheckBox cbIvaPos,
      @NonNull CardView cvTopNotification, @NonNull EditText etDiscount, @NonNull EditText etSearch,
      @NonNull LinearLayout llCartContainer, @NonNull LinearLayout llCartListSection,
      @NonNull RecyclerView rvCart, @NonNull RecyclerView rvInventory,
      @NonNull TextView tvTopNotification, @NonNull TextView tvTotalBs,
      @NonNull TextView tvTotalUsd) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.btnScanPos = btnScanPos;
    this.cbIvaPos = cbIvaPos;
    this.cvTopNotification = cvTopNotification;
    this.etDiscount = etDiscount;
    this.etSearch = etSearch;
    this.llCartContainer = llCartContainer;
    this.llCartListSection = llCartListSection;
    this.rvCart = rvCart;
    this.rvInventory = rvInventory;
    this.tvTopNotification = tvTopNotification;
    this.tvTotalBs = tvTotalBs;
    this.tvTotalUsd = tvTotalUsd;
  }

  /**
   * Returns the FrameLayout typed root; this is the view to hand to whatever hosts the layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is left detached and gets no parent-derived
   * LayoutParams.
   */
  @NonNull
  public static FragmentPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout root, not the parent. The parent,
    // when given, still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_pos, parent, false);
    // A true flag with a null parent reaches addView on null, so callers that attach must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPosBinding bind(@NonNull View rootView) {
    // Holds the most recently requested ID. When a lookup fails, this is what the message below
    // resolves to a resource name.
    int id;
    missingId: {
      // Order matters only for reporting. If btn_checkout is found but btn_scan_pos is not, id is
      // R.id.btn_scan_pos at the break, and cb_iva_pos and the rest are never searched.
      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.btn_scan_pos;
      ImageButton btnScanPos = ViewBindings.findChildViewById(rootView, id);
      if (btnScanPos == null) {
        break missingId;
      }

      id = R.id.cb_iva_pos;
      CheckBox cbIvaPos = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaPos == null) {
        break missingId;
      }

      id = R.id.cv_top_notification;
      CardView cvTopNotification = ViewBindings.findChildViewById(rootView, id);
      if (cvTopNotification == null) {
        break missingId;
      }

      id = R.id.et_discount;
      EditText etDiscount = ViewBindings.findChildViewById(rootView, id);
      if (etDiscount == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_cart_container;
      LinearLayout llCartContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCartContainer == null) {
        break missingId;
      }

      id = R.id.ll_cart_list_section;
      LinearLayout llCartListSection = ViewBindings.findChildViewById(rootView, id);
      if (llCartListSection == null) {
        break missingId;
      }

      id = R.id.rv_cart;
      RecyclerView rvCart = ViewBindings.findChildViewById(rootView, id);
      if (rvCart == null) {
        break missingId;
      }

      id = R.id.rv_inventory;
      RecyclerView rvInventory = ViewBindings.findChildViewById(rootView, id);
      if (rvInventory == null) {
        break missingId;
      }

      id = R.id.tv_top_notification;
      TextView tvTopNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvTopNotification == null) {
        break missingId;
      }

      id = R.id.tv_total_bs;
      TextView tvTotalBs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalBs == null) {
        break missingId;
      }

      id = R.id.tv_total_usd;
      TextView tvTotalUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalUsd == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked until run time, so binding a view tree with a different
      // root type throws ClassCastException.
      return new FragmentPosBinding((FrameLayout) rootView, btnCheckout, btnScanPos, cbIvaPos,
          cvTopNotification, etDiscount, etSearch, llCartContainer, llCartListSection, rvCart,
          rvInventory, tvTopNotification, tvTotalBs, tvTotalUsd);
    }
    // Reached only through a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
