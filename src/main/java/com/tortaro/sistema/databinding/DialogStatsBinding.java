/*
 * Binds the dialog_stats layout: a LinearLayout root and four TextViews under the title, top
 * payment, top product and total profit ids. inflate produces the tree and bind resolves each
 * TextView by id in that order. A caller gets either all four references or an exception naming
 * the first id that was absent.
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

public final class DialogStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStatsTitle;

  @NonNull
  public final TextView tvTopPayment;

  @NonNull
  public final TextView tvTopProduct;

  @NonNull
  public final TextView tvTotalProfitStats;

  private DialogStatsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStatsTitle,
      @NonNull TextView tvTopPayment, @NonNull TextView tvTopProduct,
      @NonNull TextView tvTotalProfitStats) {
    this.rootView = rootView;
    this.tvStatsTitle = tvStatsTitle;
    this.tvTopPayment = tvTopPayment;
    this.tvTopProduct = tvTopProduct;
    this.tvTotalProfitStats = tvTotalProfitStats;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent: no parent layout parameters are applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below rather than by the inflater, so bind receives
    // the dialog root itself; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.dialog_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if tv_top_product is missing, the title and top payment lookups succeed, id becomes
    // R.id.tv_top_product, and the break skips the constructor so the message names that id.
    missingId: {
      id = R.id.tv_stats_title;
      TextView tvStatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStatsTitle == null) {
        break missingId;
      }

      id = R.id.tv_top_payment;
      TextView tvTopPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvTopPayment == null) {
        break missingId;
      }

      id = R.id.tv_top_product;
      TextView tvTopProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvTopProduct == null) {
        break missingId;
      }

      id = R.id.tv_total_profit_stats;
      TextView tvTotalProfitStats = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProfitStats == null) {
        break missingId;
      }

      // Any root other than a LinearLayout fails this cast with ClassCastException.
      return new DialogStatsBinding((LinearLayout) rootView, tvStatsTitle, tvTopPayment,
          tvTopProduct, tvTotalProfitStats);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
