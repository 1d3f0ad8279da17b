/*
 * Holds typed references to one customer suggestion row: a LinearLayout root containing four
 * TextViews. inflate builds the row from R.layout.item_customer_suggestion and passes the root to
 * bind. bind finds each TextView by ID and throws on the first one absent; otherwise the private
 * constructor stores them in public final fields for callers to fill.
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

public final class ItemCustomerSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSuggestionDebtBadge;

  @NonNull
  public final TextView tvSuggestionId;

  @NonNull
  public final TextView tvSuggestionName;

  @NonNull
  public final TextView tvSuggestionPhone;

  /**
   * Private, so rows come only from bind after all four TextViews have been found.
   */
  private ItemCustomerSuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSuggestionDebtBadge, @NonNull TextView tvSuggestionId,
      @NonNull TextView tvSuggestionName, @NonNull TextView tvSuggestionPhone) {
    this.rootView = rootView;
    this.tvSuggestionDebtBadge = tvSuggestionDebtBadge;
    this.tvSuggestionId = tvSuggestionId;
    this.tvSuggestionName = tvSuggestionName;
    this.tvSuggestionPhone = tvSuggestionPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the suggestion row as the returned view so that bind searches it. Passing
    // attachToParent true adds the row to parent afterwards and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_customer_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerSuggestionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Lookups follow the written order. A layout missing tv_suggestion_name and
    // tv_suggestion_phone fails at the third lookup and reports only tv_suggestion_name.
    missingId: {
      id = R.id.tv_suggestion_debt_badge;
      TextView tvSuggestionDebtBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionDebtBadge == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_id;
      TextView tvSuggestionId = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionId == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_name;
      TextView tvSuggestionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionName == null) {
        break missingId;
      }

      id = R.id.tv_suggestion_phone;
      TextView tvSuggestionPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionPhone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a LinearLayout.
      return new ItemCustomerSuggestionBinding((LinearLayout) rootView, tvSuggestionDebtBadge,
          tvSuggestionId, tvSuggestionName, tvSuggestionPhone);
    }
    // The message names the failed ID, for example com.tortaro.sistema:id/tv_suggestion_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
