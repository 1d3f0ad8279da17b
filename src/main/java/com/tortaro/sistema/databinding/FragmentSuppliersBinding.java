/*
 * Gives typed access to the suppliers screen: a LinearLayout root holding an
 * ExtendedFloatingActionButton, a RecyclerView, a Toolbar and a TextView. inflate builds the tree
 * from R.layout.fragment_suppliers and passes its root to bind. bind finds the four children by ID
 * and throws if any is absent; otherwise the private constructor stores them in public final
 * fields. Callers read those fields alongside getRoot.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.tortaro.sistema.R;

public final class FragmentSuppliersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabAddSupplier;

  /**
   * Only the reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvSuppliers;

  @NonNull
  public final Toolbar toolbarSuppliers;

  @NonNull
  public final TextView tvTotalDebtAllSuppliers;

  private FragmentSuppliersBinding(@NonNull LinearLayout rootView,
      @NonNull ExtendedFloatingActionButton fabAddSupplier, @NonNull RecyclerView rvSuppliers,
      @NonNull Toolbar toolbarSuppliers, @NonNull TextView tvTotalDebtAllSuppliers) {
    this.rootView = rootView;
    this.fabAddSupplier = fabAddSupplier;
    this.rvSuppliers = rvSuppliers;
    this.toolbarSuppliers = toolbarSuppliers;
    this.tvTotalDebtAllSuppliers = tvTotalDebtAllSuppliers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuppliersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuppliersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when attaching, so bind searches
    // the right tree. parent only supplies layout params, and attaching with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_suppliers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuppliersBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // If both rv_suppliers and toolbar_suppliers are missing, id is left at rv_suppliers when the
    // block exits, so only that ID is reported.
    missingId: {
      id = R.id.fab_add_supplier;
      ExtendedFloatingActionButton fabAddSupplier = ViewBindings.findChildViewById(rootView, id);
      if (fabAddSupplier == null) {
        break missingId;
      }

      id = R.id.rv_suppliers;
      RecyclerView rvSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (rvSuppliers == null) {
        break missingId;
      }

      id = R.id.toolbar_suppliers;
      Toolbar toolbarSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSuppliers == null) {
        break missingId;
      }

      id = R.id.tv_total_debt_all_suppliers;
      TextView tvTotalDebtAllSuppliers = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDebtAllSuppliers == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FragmentSuppliersBinding((LinearLayout) rootView, fabAddSupplier, rvSuppliers,
          toolbarSuppliers, tvTotalDebtAllSuppliers);
    }
    // The message carries the full resource name, for example com.tortaro.sistema:id/rv_suppliers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
