/*
 * Holds the views of the dialog_pago_combinado layout, whose root is a ScrollView. It inflates the
 * layout or wraps an existing root and finds five TextInputEditText fields and three TextView
 * labels by ID. Both inflate overloads hand off to bind, which looks each view up in a fixed order
 * and then calls the private constructor. If any view is absent, bind throws a
 * NullPointerException naming the first missing ID, so no binding with null fields can be created.
 * Callers read the edit fields and write the labels through the public final fields.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortaro.sistema.R;

/**
 * DialogPagoCombinadoBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_pago_combinado.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogPagoCombinadoBinding implements ViewBinding {
  /**
   * The root is a ScrollView, unlike the LinearLayout roots elsewhere. bind casts to ScrollView,
   * so the layout's outer element must be one or binding fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The five edit fields below are separate inputs. Nothing here reads or combines their values;
   * that is left to the code using the binding.
   */
  @NonNull
  public final TextInputEditText etPayBiopago;

  @NonNull
  public final TextInputEditText etPayDebito;

  @NonNull
  public final TextInputEditText etPayEfectivoBs;

  @NonNull
  public final TextInputEditText etPayEfectivoUsd;

  @NonNull
  public final TextInputEditText etPayPagoMovil;

  /**
   * The three TextView labels are output targets whose text is set by the caller. The binding only
   * holds the references.
   */
  @NonNull
  public final TextView tvCombinedChange;

  @NonNull
  public final TextView tvCombinedStatus;

  @NonNull
  public final TextView tvCombinedTotalNeeded;

  private DialogPagoCombinadoBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etPayBiopago, @NonNull TextInputEditText etPayDebito,
      @NonNull TextInputEditText etPayEfectivoBs, @NonNull TextInputEditText etPayEfectivoUsd,
      @NonNull TextInputEditText etPayPagoMovil, @NonNull TextView tvCombinedChange,
      @NonNull TextView tvCombinedStatus, @NonNull TextView tvCombinedTotalNeeded) {
    this.rootView = rootView;
    this.etPayBiopago = etPayBiopago;
    this.etPayDebito = etPayDebito;
    this.etPayEfectivoBs = etPayEfectivoBs;
    this.etPayEfectivoUsd = etPayEfectivoUsd;
    this.etPayPagoMovil = etPayPagoMovil;
    this.tvCombinedChange = tvCombinedChange;
    this.tvCombinedStatus = tvCombinedStatus;
    this.tvCombinedTotalNeeded = tvCombinedTotalNeeded;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPagoCombinadoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so root LayoutParams from the XML are not created at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPagoCombinadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the ScrollView root itself, which bind expects. When
    // attachToParent is true, the addView call below needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_pago_combinado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPagoCombinadoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Storing the ID before each lookup lets the code after the labeled block report exactly
      // which view was not found. Order matters: the first missing view in this sequence is the
      // one named.
      id = R.id.et_pay_biopago;
      TextInputEditText etPayBiopago = ViewBindings.findChildViewById(rootView, id);
      if (etPayBiopago == null) {
        break missingId;
      }

      id = R.id.et_pay_debito;
      TextInputEditText etPayDebito = ViewBindings.findChildViewById(rootView, id);
      if (etPayDebito == null) {
        break missingId;
      }

      id = R.id.et_pay_efectivo_bs;
      TextInputEditText etPayEfectivoBs = ViewBindings.findChildViewById(rootView, id);
      if (etPayEfectivoBs == null) {
        break missingId;
      }

      id = R.id.et_pay_efectivo_usd;
      TextInputEditText etPayEfectivoUsd = ViewBindings.findChildViewById(rootView, id);
      if (etPayEfectivoUsd == null) {
        break missingId;
      }

      id = R.id.et_pay_pago_movil;
      TextInputEditText etPayPagoMovil = ViewBindings.findChildViewById(rootView, id);
      if (etPayPagoMovil == null) {
        break missingId;
      }

      id = R.id.tv_combined_change;
      TextView tvCombinedChange = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinedChange == null) {
        break missingId;
      }

      id = R.id.tv_combined_status;
      TextView tvCombinedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinedStatus == null) {
        break missingId;
      }

      id = R.id.tv_combined_total_needed;
      TextView tvCombinedTotalNeeded = ViewBindings.findChildViewById(rootView, id);
      if (tvCombinedTotalNeeded == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded, so every field of the new binding is
      // non-null.
      return new DialogPagoCombinadoBinding((ScrollView) rootView, etPayBiopago, etPayDebito,
          etPayEfectivoBs, etPayEfectivoUsd, etPayPagoMovil, tvCombinedChange, tvCombinedStatus,
          tvCombinedTotalNeeded);
    }
    // getResourceName produces the full package:type/entry name. For example, a missing change
    // label would appear as its tv_combined_change entry in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
