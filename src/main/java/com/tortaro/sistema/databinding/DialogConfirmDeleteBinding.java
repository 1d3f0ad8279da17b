/*
 * Gives typed access to the views of the dialog_confirm_delete layout: a LinearLayout root with
 * two Buttons and two TextViews, kept in final fields. inflate creates the layout and hands its
 * root to bind, which can also be called directly on a root inflated elsewhere. bind resolves the
 * four ids in order and throws on the first absent one, so any instance it returns has every view
 * set.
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

public final class DialogConfirmDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This class attaches no listeners to the action and cancel buttons; it only exposes them.
   */
  @NonNull
  public final Button btnConfirmAction;

  @NonNull
  public final Button btnConfirmCancel;

  /**
   * The message and title views are exposed for the caller to fill, since nothing in this class
   * sets their text.
   */
  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView tvConfirmTitle;

  /**
   * Called only from bind, after all four lookups have returned non-null views.
   */
  private DialogConfirmDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmAction, @NonNull Button btnConfirmCancel,
      @NonNull TextView tvConfirmMessage, @NonNull TextView tvConfirmTitle) {
    this.rootView = rootView;
    this.btnConfirmAction = btnConfirmAction;
    this.btnConfirmCancel = btnConfirmCancel;
    this.tvConfirmMessage = tvConfirmMessage;
    this.tvConfirmTitle = tvConfirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only. Attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmDeleteBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // A failed lookup breaks out with id left on that view. For example, if btn_confirm_cancel is
    // missing, the block stops before either text view is looked up.
    missingId: {
      id = R.id.btn_confirm_action;
      Button btnConfirmAction = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAction == null) {
        break missingId;
      }

      id = R.id.btn_confirm_cancel;
      Button btnConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm_message;
      TextView tvConfirmMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmMessage == null) {
        break missingId;
      }

      id = R.id.tv_confirm_title;
      TextView tvConfirmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or this cast throws a ClassCastException.
      return new DialogConfirmDeleteBinding((LinearLayout) rootView, btnConfirmAction,
          btnConfirmCancel, tvConfirmMessage, tvConfirmTitle);
    }
    // Gets the resource name of the first missing id so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
