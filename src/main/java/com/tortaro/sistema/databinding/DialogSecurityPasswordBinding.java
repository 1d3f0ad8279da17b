/*
 * Holds final references to the root LinearLayout of dialog_security_password and to its two
 * Buttons and its TextInputEditText. inflate creates the tree without attaching through the
 * inflater and hands it to bind, which resolves the three children by id before the private
 * constructor stores them. A missing child aborts with an exception instead of producing a partly
 * filled binding.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortaro.sistema.R;

public final class DialogSecurityPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSecurityCancel;

  @NonNull
  public final Button btnSecurityConfirm;

  @NonNull
  public final TextInputEditText etSecurityPassword;

  private DialogSecurityPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSecurityCancel, @NonNull Button btnSecurityConfirm,
      @NonNull TextInputEditText etSecurityPassword) {
    this.rootView = rootView;
    this.btnSecurityCancel = btnSecurityCancel;
    this.btnSecurityConfirm = btnSecurityConfirm;
    this.etSecurityPassword = etSecurityPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecurityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecurityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the root view itself is returned; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_security_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecurityPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run cancel, then confirm, then the password field; the first one not found breaks
    // out with id still set to it.
    missingId: {
      id = R.id.btn_security_cancel;
      Button btnSecurityCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSecurityCancel == null) {
        break missingId;
      }

      id = R.id.btn_security_confirm;
      Button btnSecurityConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSecurityConfirm == null) {
        break missingId;
      }

      id = R.id.et_security_password;
      TextInputEditText etSecurityPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityPassword == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogSecurityPasswordBinding((LinearLayout) rootView, btnSecurityCancel,
          btnSecurityConfirm, etSecurityPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
