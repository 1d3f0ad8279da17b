/*
 * Binds the abono (partial payment) dialog layout, a ScrollView holding two amount fields, a
 * payment-method spinner and three text labels. inflate builds the view tree from the layout and
 * hands the root to bind. bind looks up all six views by ID in a fixed order and keeps direct
 * references in final fields. If any one is absent, bind throws a NullPointerException naming the
 * first missing ID, so a caller never gets a binding with a null field.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortaro.sistema.R;

public final class DialogAbonoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etAbonoBs;

  @NonNull
  public final TextInputEditText etAbonoUsd;

  @NonNull
  public final Spinner spPaymentMethod;

  @NonNull
  public final TextView tvAbonoRemaining;

  @NonNull
  public final TextView tvAbonoTitle;

  @NonNull
  public final TextView tvLabelPaymentMethod;

  private DialogAbonoBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText etAbonoBs,
      @NonNull TextInputEditText etAbonoUsd, @NonNull Spinner spPaymentMethod,
      @NonNull TextView tvAbonoRemaining, @NonNull TextView tvAbonoTitle,
      @NonNull TextView tvLabelPaymentMethod) {
    this.rootView = rootView;
    this.etAbonoBs = etAbonoBs;
    this.etAbonoUsd = etAbonoUsd;
    this.spPaymentMethod = spPaymentMethod;
    this.tvAbonoRemaining = tvAbonoRemaining;
    this.tvAbonoTitle = tvAbonoTitle;
    this.tvLabelPaymentMethod = tvLabelPaymentMethod;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAbonoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so the root's layout_* attributes are not resolved against a
    // container; dialogs commonly take the result as their content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAbonoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the returned view stays the ScrollView
    // root that bind casts. It is added by hand afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_abono, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAbonoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the current lookup so that a break leaves it pointing at the missing view; the
    // order is bs, usd, spinner, remaining, title, label, and the first failure wins.
    missingId: {
      id = R.id.et_abono_bs;
      TextInputEditText etAbonoBs = ViewBindings.findChildViewById(rootView, id);
      if (etAbonoBs == null) {
        break missingId;
      }

      id = R.id.et_abono_usd;
      TextInputEditText etAbonoUsd = ViewBindings.findChildViewById(rootView, id);
      if (etAbonoUsd == null) {
        break missingId;
      }

      id = R.id.sp_payment_method;
      Spinner spPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (spPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_abono_remaining;
      TextView tvAbonoRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvAbonoRemaining == null) {
        break missingId;
      }

      id = R.id.tv_abono_title;
      TextView tvAbonoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAbonoTitle == null) {
        break missingId;
      }

      id = R.id.tv_label_payment_method;
      TextView tvLabelPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPaymentMethod == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new DialogAbonoBinding((ScrollView) rootView, etAbonoBs, etAbonoUsd, spPaymentMethod,
          tvAbonoRemaining, tvAbonoTitle, tvLabelPaymentMethod);
    }
    // getResourceName gives a package:id/name string, for example ending in et_abono_usd, so the
    // error names the view the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
