/*
 * Binds fragment_credits, exposing its LinearLayout root and four children: a search EditText, a
 * RecyclerView and two TextViews. inflate builds the tree, and bind resolves each child by id
 * before the private constructor stores them in final fields. A missing child stops bind with an
 * exception naming its id, so no partly filled binding is returned.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class FragmentCreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearchCredits;

  @NonNull
  public final RecyclerView rvCredits;

  @NonNull
  public final TextView tvActiveCreditsCount;

  @NonNull
  public final TextView tvTotalCreditsBs;

  private FragmentCreditsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearchCredits, @NonNull RecyclerView rvCredits,
      @NonNull TextView tvActiveCreditsCount, @NonNull TextView tvTotalCreditsBs) {
    this.rootView = rootView;
    this.etSearchCredits = etSearchCredits;
    this.rvCredits = rvCredits;
    this.tvActiveCreditsCount = tvActiveCreditsCount;
    this.tvTotalCreditsBs = tvTotalCreditsBs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: layout parameters from a parent are not applied, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; attaching happens in addView so the fragment root,
    // not the parent, reaches bind. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is search field, list, count, total; if only rv_credits is missing, the search
    // lookup passes, id is left at R.id.rv_credits, and the break goes straight to the throw.
    missingId: {
      id = R.id.et_search_credits;
      EditText etSearchCredits = ViewBindings.findChildViewById(rootView, id);
      if (etSearchCredits == null) {
        break missingId;
      }

      id = R.id.rv_credits;
      RecyclerView rvCredits = ViewBindings.findChildViewById(rootView, id);
      if (rvCredits == null) {
        break missingId;
      }

      id = R.id.tv_active_credits_count;
      TextView tvActiveCreditsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveCreditsCount == null) {
        break missingId;
      }

      id = R.id.tv_total_credits_bs;
      TextView tvTotalCreditsBs = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCreditsBs == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new FragmentCreditsBinding((LinearLayout) rootView, etSearchCredits, rvCredits,
          tvActiveCreditsCount, tvTotalCreditsBs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
