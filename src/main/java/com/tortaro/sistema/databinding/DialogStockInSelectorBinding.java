/*
 * Wraps the dialog_stock_in_selector layout, whose root is a FrameLayout, and exposes nothing but
 * that root. inflate builds the tree and passes it to bind, which only checks for null and casts.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortaro.sistema.R;

public final class DialogStockInSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogStockInSelectorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStockInSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStockInSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stock_in_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStockInSelectorBinding bind(@NonNull View rootView) {
    // No child ids are resolved, so the only failures are this null check and a ClassCastException
    // from the cast when the root is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogStockInSelectorBinding((FrameLayout) rootView);
  }
}
