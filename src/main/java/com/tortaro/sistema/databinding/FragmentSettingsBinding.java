/*
 * Gives typed access to the settings screen's views: a ScrollView root plus six buttons, one
 * CheckBox, five EditTexts and one TextView. Both inflate overloads build the tree from
 * R.layout.fragment_settings and pass its root to bind. bind looks up all thirteen children by ID,
 * and only then does the private constructor store them in public final fields. Callers read those
 * fields directly and call getRoot for the top-level view; no view is looked up again after
 * construction.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnForceSync;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSaveRateOnly;

  @NonNull
  public final Button btnSuppliers;

  @NonNull
  public final Button btnUpdateBcv;

  @NonNull
  public final CheckBox cbIva;

  @NonNull
  public final EditText etAdminPassword;

  @NonNull
  public final EditText etBusinessName;

  @NonNull
  public final EditText etRate;

  @NonNull
  public final EditText etThresholdKg;

  @NonNull
  public final EditText etThresholdUnits;

  @NonNull
  public final TextView tvSyncStatus;

  /**
   * Private, so an instance exists only after bind has found every child; the arguments are stored
   * as given.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull Button btnForceSync,
      @NonNull Button btnLogout, @NonNull Button btnSave, @NonNull Button btnSaveRateOnly,
      @NonNull Button btnSuppliers, @NonNull Button btnUpdateBcv, @NonNull CheckBox cbIva,
      @NonNull EditText etAdminPassword, @NonNull EditText etBusinessName, @NonNull EditText etRate,
      @NonNull EditText etThresholdKg, @NonNull EditText etThresholdUnits,
      @NonNull TextView tvSyncStatus) {
    this.rootView = rootView;
    this.btnForceSync = btnForceSync;
    this.btnLogout = btnLogout;
    this.btnSave = btnSave;
    this.btnSaveRateOnly = btnSaveRateOnly;
    this.btnSuppliers = btnSuppliers;
    this.btnUpdateBcv = btnUpdateBcv;
    this.cbIva = cbIva;
    this.etAdminPassword = etAdminPassword;
    this.etBusinessName = etBusinessName;
    this.etRate = etRate;
    this.etThresholdKg = etThresholdKg;
    this.etThresholdUnits = etThresholdUnits;
    this.tvSyncStatus = tvSyncStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With true it would return parent instead of the
    // layout root, and bind would then search and cast the wrong view. Parent is still passed so
    // the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with attachToParent true and a null parent, this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written and stop at the first absent view. A layout lacking both
   * btn_logout and tv_sync_status therefore reports only btn_logout.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.btn_force_sync;
      Button btnForceSync = ViewBindings.findChildViewById(rootView, id);
      if (btnForceSync == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_save_rate_only;
      Button btnSaveRateOnly = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRateOnly == null) {
        break missingId;
      }

      id = R.id.btn_suppliers;
      Button btnSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (btnSuppliers == null) {
        break missingId;
      }

      id = R.id.btn_update_bcv;
      Button btnUpdateBcv = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateBcv == null) {
        break missingId;
      }

      id = R.id.cb_iva;
      CheckBox cbIva = ViewBindings.findChildViewById(rootView, id);
      if (cbIva == null) {
        break missingId;
      }

      id = R.id.et_admin_password;
      EditText etAdminPassword = ViewBindings.findChildViewById(rootView, id);
      if (etAdminPassword == null) {
        break missingId;
      }

      id = R.id.et_business_name;
      EditText etBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.id.et_rate;
      EditText etRate = ViewBindings.findChildViewById(rootView, id);
      if (etRate == null) {
        break missingId;
      }

      id = R.id.et_threshold_kg;
      EditText etThresholdKg = ViewBindings.findChildViewById(rootView, id);
      if (etThresholdKg == null) {
        break missingId;
      }

      id = R.id.et_threshold_units;
      EditText etThresholdUnits = ViewBindings.findChildViewById(rootView, id);
      if (etThresholdUnits == null) {
        break missingId;
      }

      id = R.id.tv_sync_status;
      TextView tvSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncStatus == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast throws ClassCastException if the
      // bound root is not a ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, btnForceSync, btnLogout, btnSave,
          btnSaveRateOnly, btnSuppliers, btnUpdateBcv, cbIva, etAdminPassword, etBusinessName,
          etRate, etThresholdKg, etThresholdUnits, tvSyncStatus);
    }
    // id still holds the failed lookup's ID. getResourceName turns it into package:type/entry
    // form, such as com.tortaro.sistema:id/btn_save, which the exception message then names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
