/*
 * Holds the views of the dialog_quantity_selector layout: two buttons, an EditText and three
 * TextView labels, found by ID once and kept in final fields. inflate, with or without a parent,
 * produces the root and passes it to bind. bind checks each ID in order and builds the instance
 * through the private constructor, or throws a NullPointerException naming the first ID it did not
 * find. Reading the quantity and setting label text are done by the caller through the public
 * fields.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * DialogQuantitySelectorBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_quantity_selector.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogQuantitySelectorBinding implements ViewBinding {
  /**
   * Root for getRoot. bind casts the given view to LinearLayout, so the layout's top element must
   * be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogAdd;

  @NonNull
  public final Button btnDialogCancel;

  /**
   * Plain EditText, unlike the TextInputEditText fields in the payment dialogs. Parsing or
   * validating the entered quantity is not done here.
   */
  @NonNull
  public final EditText etDialogQuantity;

  @NonNull
  public final TextView tvDialogInstruction;

  @NonNull
  public final TextView tvDialogProductName;

  @NonNull
  public final TextView tvDialogUnit;

  private DialogQuantitySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogAdd, @NonNull Button btnDialogCancel,
      @NonNull EditText etDialogQuantity, @NonNull TextView tvDialogInstruction,
      @NonNull TextView tvDialogProductName, @NonNull TextView tvDialogUnit) {
    this.rootView = rootView;
    this.btnDialogAdd = btnDialogAdd;
    this.btnDialogCancel = btnDialogCancel;
    this.etDialogQuantity = etDialogQuantity;
    this.tvDialogInstruction = tvDialogInstruction;
    this.tvDialogProductName = tvDialogProductName;
    this.tvDialogUnit = tvDialogUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuantitySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and no attachment, so the root's layout_*
    // attributes do not yet become LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuantitySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the layout root. The optional parent only
    // contributes LayoutParams. Attachment is handled by addView, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_quantity_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuantitySelectorBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // Each lookup first sets id, so a break leaves id naming the absent view. Lookups stop at
      // the first null, so with several missing views only the earliest in this order is reported.
      id = R.id.btn_dialog_add;
      Button btnDialogAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogAdd == null) {
        break missingId;
      }

      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.et_dialog_quantity;
      EditText etDialogQuantity = ViewBindings.findChildViewById(rootView, id);
      if (etDialogQuantity == null) {
        break missingId;
      }

      id = R.id.tv_dialog_instruction;
      TextView tvDialogInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogInstruction == null) {
        break missingId;
      }

      id = R.id.tv_dialog_product_name;
      TextView tvDialogProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogProductName == null) {
        break missingId;
      }

      id = R.id.tv_dialog_unit;
      TextView tvDialogUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogUnit == null) {
        break missingId;
      }

      // Reached only after all six views were found, so every field of the new binding is
      // non-null.
      return new DialogQuantitySelectorBinding((LinearLayout) rootView, btnDialogAdd,
          btnDialogCancel, etDialogQuantity, tvDialogInstruction, tvDialogProductName, tvDialogUnit);
    }
    // getResourceName gives the package:type/entry form. For example, a missing unit label would
    // be reported by its tv_dialog_unit entry rather than by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
