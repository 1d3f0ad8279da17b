/*
 * Wraps the dialog_metodos_pago layout: it inflates it or accepts an existing root, resolves seven
 * CardView entries and one TextInputEditText by ID, and stores them in public final fields.
 * inflate, with or without a parent, passes the new root to bind. bind checks each ID in turn and
 * either builds the binding through the private constructor or throws a NullPointerException that
 * names the first missing ID. Callers then set listeners and read input through these fields, and
 * reach the root view itself through getRoot.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortaro.sistema.R;

/**
 * DialogMetodosPagoBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_metodos_pago.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogMetodosPagoBinding implements ViewBinding {
  /**
   * Root kept for getRoot. bind casts the incoming view to LinearLayout, so another root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The pay entries are CardView containers rather than Button widgets, so click handling is
   * attached to the card views themselves.
   */
  @NonNull
  public final CardView btnPayBiopago;

  @NonNull
  public final CardView btnPayCombinado;

  @NonNull
  public final CardView btnPayDebito;

  @NonNull
  public final CardView btnPayEfectivoBs;

  @NonNull
  public final CardView btnPayEfectivoUsd;

  @NonNull
  public final CardView btnPayFiado;

  @NonNull
  public final CardView btnPayPagoMovil;

  /**
   * The only input field in this binding. Its text is read by whoever handles the dialog, not
   * here.
   */
  @NonNull
  public final TextInputEditText etCustomerNameDialog;

  private DialogMetodosPagoBinding(@NonNull LinearLayout rootView,
      @NonNull CardView btnPayBiopago, @NonNull CardView btnPayCombinado,
      @NonNull CardView btnPayDebito, @NonNull CardView btnPayEfectivoBs,
      @NonNull CardView btnPayEfectivoUsd, @NonNull CardView btnPayFiado,
      @NonNull CardView btnPayPagoMovil, @NonNull TextInputEditText etCustomerNameDialog) {
    this.rootView = rootView;
    this.btnPayBiopago = btnPayBiopago;
    this.btnPayCombinado = btnPayCombinado;
    this.btnPayDebito = btnPayDebito;
    this.btnPayEfectivoBs = btnPayEfectivoBs;
    this.btnPayEfectivoUsd = btnPayEfectivoUsd;
    this.btnPayFiado = btnPayFiado;
    this.btnPayPagoMovil = btnPayPagoMovil;
    this.etCustomerNameDialog = etCustomerNameDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMetodosPagoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root's layout_* attributes are not
    // applied until the view is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMetodosPagoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate hands back the layout root rather than the parent. The parent, if any,
    // only supplies LayoutParams. Attaching then happens through addView, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_metodos_pago, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMetodosPagoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // id is reassigned before every lookup. On a break it still holds the ID that was not found,
      // which the error message after the block uses.
      id = R.id.btn_pay_biopago;
      CardView btnPayBiopago = ViewBindings.findChildViewById(rootView, id);
      if (btnPayBiopago == null) {
        break missingId;
      }

      id = R.id.btn_pay_combinado;
      CardView btnPayCombinado = ViewBindings.findChildViewById(rootView, id);
      if (btnPayCombinado == null) {
        break missingId;
      }

      id = R.id.btn_pay_debito;
      CardView btnPayDebito = ViewBindings.findChildViewById(rootView, id);
      if (btnPayDebito == null) {
        break missingId;
      }

      id = R.id.btn_pay_efectivo_bs;
      CardView btnPayEfectivoBs = ViewBindings.findChildViewById(rootView, id);
      if (btnPayEfectivoBs == null) {
        break missingId;
      }

      id = R.id.btn_pay_efectivo_usd;
      CardView btnPayEfectivoUsd = ViewBindings.findChildViewById(rootView, id);
      if (btnPayEfectivoUsd == null) {
        break missingId;
      }

      id = R.id.btn_pay_fiado;
      CardView btnPayFiado = ViewBindings.findChildViewById(rootView, id);
      if (btnPayFiado == null) {
        break missingId;
      }

      id = R.id.btn_pay_pago_movil;
      CardView btnPayPagoMovil = ViewBindings.findChildViewById(rootView, id);
      if (btnPayPagoMovil == null) {
        break missingId;
      }

      // Checked last, so if both a card and this field are missing, the card's ID is the one
      // reported.
      id = R.id.et_customer_name_dialog;
      TextInputEditText etCustomerNameDialog = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerNameDialog == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new DialogMetodosPagoBinding((LinearLayout) rootView, btnPayBiopago, btnPayCombinado,
          btnPayDebito, btnPayEfectivoBs, btnPayEfectivoUsd, btnPayFiado, btnPayPagoMovil,
          etCustomerNameDialog);
    }
    // Converts the int ID into its package:type/entry resource name. For example, a missing debit
    // card would be reported by its btn_pay_debito entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
