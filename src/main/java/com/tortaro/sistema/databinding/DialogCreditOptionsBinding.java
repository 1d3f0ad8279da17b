/*
 * Gives typed access to the views of the dialog_credit_options layout: a LinearLayout root with
 * four LinearLayout children named for cancel, delete, edit and manage options, kept in final
 * fields. The four option fields are LinearLayouts, not Buttons, so the lookups expect container
 * views at those ids. inflate builds the layout and forwards its root to bind, which resolves the
 * four ids in order and throws on the first one absent. A returned binding therefore always holds
 * all four rows.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class DialogCreditOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnOptionCancel;

  @NonNull
  public final LinearLayout btnOptionDelete;

  @NonNull
  public final LinearLayout btnOptionEdit;

  @NonNull
  public final LinearLayout btnOptionManage;

  /**
   * Reached only from bind, after all four lookups are non-null.
   */
  private DialogCreditOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnOptionCancel, @NonNull LinearLayout btnOptionDelete,
      @NonNull LinearLayout btnOptionEdit, @NonNull LinearLayout btnOptionManage) {
    this.rootView = rootView;
    this.btnOptionCancel = btnOptionCancel;
    this.btnOptionDelete = btnOptionDelete;
    this.btnOptionEdit = btnOptionEdit;
    this.btnOptionManage = btnOptionManage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreditOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. This call never attaches; that is left to the branch
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_credit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreditOptionsBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // A missing id breaks out with id still set to it. For example, if btn_option_edit is absent,
    // btn_option_manage is never searched.
    missingId: {
      id = R.id.btn_option_cancel;
      // The generic result is cast to LinearLayout by this assignment, so an id placed on a view
      // of another type fails with a ClassCastException rather than the missing-view message.
      LinearLayout btnOptionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionCancel == null) {
        break missingId;
      }

      id = R.id.btn_option_delete;
      LinearLayout btnOptionDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionDelete == null) {
        break missingId;
      }

      id = R.id.btn_option_edit;
      LinearLayout btnOptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionEdit == null) {
        break missingId;
      }

      id = R.id.btn_option_manage;
      LinearLayout btnOptionManage = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionManage == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed.
      return new DialogCreditOptionsBinding((LinearLayout) rootView, btnOptionCancel,
          btnOptionDelete, btnOptionEdit, btnOptionManage);
    }
    // Builds the message from the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
