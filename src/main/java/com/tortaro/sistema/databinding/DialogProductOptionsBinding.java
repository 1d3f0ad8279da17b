/*
 * Inflates or wraps the dialog_product_options layout and resolves two LinearLayout rows and a
 * title TextView by ID into public final fields. The inflate overloads feed their root into bind.
 * bind builds the instance through the private constructor only if every lookup succeeds, and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * DialogProductOptionsBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_product_options.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogProductOptionsBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind requires it to be a LinearLayout because of the cast there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Despite the btn prefix, this field and the next are typed as LinearLayout, so callers attach
   * listeners to the container views.
   */
  @NonNull
  public final LinearLayout btnDialogDelete;

  @NonNull
  public final LinearLayout btnDialogEdit;

  @NonNull
  public final TextView tvProductTitle;

  private DialogProductOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDialogDelete, @NonNull LinearLayout btnDialogEdit,
      @NonNull TextView tvProductTitle) {
    this.rootView = rootView;
    this.btnDialogDelete = btnDialogDelete;
    this.btnDialogEdit = btnDialogEdit;
    this.tvProductTitle = tvProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the returned view is the layout root. Attaching is done afterwards with addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_product_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductOptionsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // id is updated before each lookup, so it holds the failing ID when the block is exited
      // early. The delete row is checked first and reported first.
      id = R.id.btn_dialog_delete;
      LinearLayout btnDialogDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDelete == null) {
        break missingId;
      }

      id = R.id.btn_dialog_edit;
      LinearLayout btnDialogEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogEdit == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      // All three lookups succeeded by this point, so the constructor gets only non-null views.
      return new DialogProductOptionsBinding((LinearLayout) rootView, btnDialogDelete, btnDialogEdit,
          tvProductTitle);
    }
    // Translates the ID into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
