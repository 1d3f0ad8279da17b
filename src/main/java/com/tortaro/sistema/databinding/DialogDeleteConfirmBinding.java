/*
 * Inflates the dialog_delete_confirm layout, or wraps a view that is already inflated, and
 * resolves its two buttons and two text views by ID into final fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor. As a result, every instance holds non-null views, or creation fails with an
 * exception that names the first ID it could not find.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

/**
 * DialogDeleteConfirmBinding implements {@link ViewBinding} to manage the {@link View} for the
 * {@code dialog_delete_confirm.xml} layout. This class holds references to the views within the
 * layout and provides methods to inflate and bind the layout or its root {@link View}.
 */
public final class DialogDeleteConfirmBinding implements ViewBinding {
  /**
   * Root returned by getRoot. Because bind casts the incoming view to LinearLayout, a layout whose
   * root is some other type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteCancel;

  @NonNull
  public final Button btnDeleteConfirm;

  @NonNull
  public final TextView tvDeleteMessage;

  @NonNull
  public final TextView tvDeleteTitle;

  private DialogDeleteConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDeleteCancel, @NonNull Button btnDeleteConfirm,
      @NonNull TextView tvDeleteMessage, @NonNull TextView tvDeleteTitle) {
    this.rootView = rootView;
    this.btnDeleteCancel = btnDeleteCancel;
    this.btnDeleteConfirm = btnDeleteConfirm;
    this.tvDeleteMessage = tvDeleteMessage;
    this.tvDeleteTitle = tvDeleteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not turned into LayoutParams until
    // something else adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself instead of the parent, which is
    // what bind needs. A given parent still supplies LayoutParams. Attaching is done by addView
    // below, so a caller passing attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below, reporting its ID.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it holds the ID that failed.
      // Lookups run in field order, so only the first absent view is reported even if several are
      // missing.
      id = R.id.btn_delete_cancel;
      Button btnDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_confirm;
      Button btnDeleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.tv_delete_message;
      TextView tvDeleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteMessage == null) {
        break missingId;
      }

      id = R.id.tv_delete_title;
      TextView tvDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so no constructor argument can be null.
      return new DialogDeleteConfirmBinding((LinearLayout) rootView, btnDeleteCancel,
          btnDeleteConfirm, tvDeleteMessage, tvDeleteTitle);
    }
    // getResourceName turns the int into a readable package:type/entry name. For example, a
    // missing cancel button is reported by its btn_delete_cancel entry rather than by a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
