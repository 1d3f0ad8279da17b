/*
 * Binds the trial-expired screen, finding its WhatsApp contact button and logout button by ID
 * under a LinearLayout root. inflate builds the tree and passes it to bind, which returns a
 * binding only when both buttons are present and otherwise throws, naming the missing one.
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

import com.tortaro.sistema.R;

public final class ActivityTrialExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContactWhatsapp;

  @NonNull
  public final Button btnLogoutExpired;

  private ActivityTrialExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContactWhatsapp, @NonNull Button btnLogoutExpired) {
    this.rootView = rootView;
    this.btnContactWhatsapp = btnContactWhatsapp;
    this.btnLogoutExpired = btnLogoutExpired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is always the layout root that
    // bind expects; attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_trial_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrialExpiredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so when a lookup returns null and breaks out, id names
    // exactly that button.
    missingId: {
      id = R.id.btn_contact_whatsapp;
      Button btnContactWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (btnContactWhatsapp == null) {
        break missingId;
      }

      id = R.id.btn_logout_expired;
      Button btnLogoutExpired = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutExpired == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityTrialExpiredBinding((LinearLayout) rootView, btnContactWhatsapp,
          btnLogoutExpired);
    }
    // The numeric ID is turned into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
