/*
 * Gives typed access to the views of the dialog_confirm_styled layout: a LinearLayout root with a
 * negative and a positive Button and three TextViews for icon, message and title, kept in final
 * fields. inflate builds the layout and passes its root to bind, and bind may also be given a root
 * inflated elsewhere. Each id is resolved in a fixed order, and the first absent one raises an
 * exception, so returned bindings are always complete. The class sets no text or listeners; it
 * only holds references into one view tree.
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

public final class DialogConfirmStyledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirmNegative;

  @NonNull
  public final Button btnConfirmPositive;

  @NonNull
  public final TextView tvConfirmIcon;

  @NonNull
  public final TextView tvConfirmMessage;

  @NonNull
  public final TextView tvConfirmTitle;

  /**
   * Called only from bind, once all five lookups have returned non-null views.
   */
  private DialogConfirmStyledBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirmNegative, @NonNull Button btnConfirmPositive,
      @NonNull TextView tvConfirmIcon, @NonNull TextView tvConfirmMessage,
      @NonNull TextView tvConfirmTitle) {
    this.rootView = rootView;
    this.btnConfirmNegative = btnConfirmNegative;
    this.btnConfirmPositive = btnConfirmPositive;
    this.tvConfirmIcon = tvConfirmIcon;
    this.tvConfirmMessage = tvConfirmMessage;
    this.tvConfirmTitle = tvConfirmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmStyledBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmStyledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than parent, which bind relies on.
    View root = inflater.inflate(R.layout.dialog_confirm_styled, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmStyledBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // Breaking out leaves id on the failed lookup, and success at all five lookups falls through
    // to the return. The lookups run in id order, so if both tv_confirm_icon and tv_confirm_title
    // are absent, the error names tv_confirm_icon.
    missingId: {
      id = R.id.btn_confirm_negative;
      Button btnConfirmNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNegative == null) {
        break missingId;
      }

      id = R.id.btn_confirm_positive;
      Button btnConfirmPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPositive == null) {
        break missingId;
      }

      id = R.id.tv_confirm_icon;
      TextView tvConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmIcon == null) {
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

      // The cast requires a LinearLayout root; any other root type fails here with a
      // ClassCastException.
      return new DialogConfirmStyledBinding((LinearLayout) rootView, btnConfirmNegative,
          btnConfirmPositive, tvConfirmIcon, tvConfirmMessage, tvConfirmTitle);
    }
    // Turns the numeric id into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
