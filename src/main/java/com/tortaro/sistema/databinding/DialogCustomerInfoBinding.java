/*
 * Gives typed access to the views of the dialog_customer_info layout: a LinearLayout root with two
 * AutoCompleteTextView fields for customer id and name and a Material TextInputEditText for phone,
 * kept in final fields. inflate builds the layout and passes its root to bind, and bind resolves
 * the three ids in order and throws on the first absent one. No adapters, text or listeners are
 * set here; callers configure the fields through the returned binding.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortaro.sistema.R;

public final class DialogCustomerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id and name fields are AutoCompleteTextView, so they are the ones able to take a
   * suggestion adapter from the caller.
   */
  @NonNull
  public final AutoCompleteTextView etCustomerId;

  @NonNull
  public final AutoCompleteTextView etCustomerName;

  /**
   * TextInputEditText comes from the Material components library. The layout must use that type at
   * this id, or the cast in the lookup fails.
   */
  @NonNull
  public final TextInputEditText etCustomerPhone;

  private DialogCustomerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView etCustomerId, @NonNull AutoCompleteTextView etCustomerName,
      @NonNull TextInputEditText etCustomerPhone) {
    this.rootView = rootView;
    this.etCustomerId = etCustomerId;
    this.etCustomerName = etCustomerName;
    this.etCustomerPhone = etCustomerPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the inflater returns this layout's own root; parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_customer_info, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomerInfoBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so the error below can name the missing view.
    int id;
    // Any failed lookup breaks to the throw with id on that view. For example, a missing
    // et_customer_name is reported even if et_customer_phone is also absent, because the phone
    // field is checked later.
    missingId: {
      id = R.id.et_customer_id;
      AutoCompleteTextView etCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerId == null) {
        break missingId;
      }

      id = R.id.et_customer_name;
      AutoCompleteTextView etCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerName == null) {
        break missingId;
      }

      id = R.id.et_customer_phone;
      TextInputEditText etCustomerPhone = ViewBindings.findChildViewById(rootView, id);
      if (etCustomerPhone == null) {
        break missingId;
      }

      // Requires a LinearLayout root, or the cast throws a ClassCastException.
      return new DialogCustomerInfoBinding((LinearLayout) rootView, etCustomerId, etCustomerName,
          etCustomerPhone);
    }
    // Resource name of the missing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
