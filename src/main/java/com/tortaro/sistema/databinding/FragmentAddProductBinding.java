/*
 * Binds fragment_add_product: a ScrollView root and eighteen required children (two buttons, ten
 * EditTexts, three LinearLayout containers, a Spinner and two TextViews), all kept as final
 * fields. inflate builds the tree and passes it to bind, which looks the children up by id one by
 * one and then calls the private constructor with them. Any missing child stops bind with an
 * exception, so a returned binding never has a null field, and each field refers to the same view
 * for the binding's whole life.
 */
package com.tortaro.sistema.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortaro.sistema.R;

public final class FragmentAddProductBinding implements ViewBinding {
  /**
   * The scroll container at the top of the layout; getRoot returns it, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSaveProduct;

  @NonNull
  public final ImageButton btnScanAdd;

  @NonNull
  public final EditText etCostBs;

  @NonNull
  public final EditText etCostPerKgBs;

  @NonNull
  public final EditText etCostPerKgUsd;

  @NonNull
  public final EditText etCostUsd;

  @NonNull
  public final EditText etProductBarcode;

  @NonNull
  public final EditText etProductName;

  @NonNull
  public final EditText etProfitMargin;

  @NonNull
  public final EditText etUnitStock;

  @NonNull
  public final EditText etUnitsPerPack;

  @NonNull
  public final EditText etWeightStock;

  /**
   * The three LinearLayouts are found like any other child, so a missing ll_ id fails bind just as
   * a missing input field would.
   */
  @NonNull
  public final LinearLayout llSuggestedPrice;

  @NonNull
  public final LinearLayout llUnitFields;

  @NonNull
  public final LinearLayout llWeightFields;

  /**
   * The declared type matters: findChildViewById returns whatever the id points to, and the
   * assignment to Spinner in bind throws ClassCastException, rather than the missing-view error,
   * if sp_product_type is some other widget.
   */
  @NonNull
  public final Spinner spProductType;

  @NonNull
  public final TextView tvSuggestedPriceBs;

  @NonNull
  public final TextView tvSuggestedPriceUsd;

  /**
   * Argument order must match the call in bind; ten parameters are EditText, so swapping two of
   * them still compiles but wires the wrong views to the fields.
   */
  private FragmentAddProductBinding(@NonNull ScrollView rootView, @NonNull Button btnSaveProduct,
      @NonNull ImageButton btnScanAdd, @NonNull EditText etCostBs, @NonNull EditText etCostPerKgBs,
      @NonNull EditText etCostPerKgUsd, @NonNull EditText etCostUsd,
      @NonNull EditText etProductBarcode, @NonNull EditText etProductName,
      @NonNull EditText etProfitMargin, @NonNull EditText etUnitStock,
      @NonNull EditText etUnitsPerPack, @NonNull EditText etWeightStock,
      @NonNull LinearLayout llSuggestedPrice, @NonNull LinearLayout llUnitFields,
      @NonNull LinearLayout llWeightFields, @NonNull Spinner spProductType,
      @NonNull TextView tvSuggestedPriceBs, @NonNull TextView tvSuggestedPriceUsd) {
    this.rootView = rootView;
    this.btnSaveProduct = btnSaveProduct;
    this.btnScanAdd = btnScanAdd;
    this.etCostBs = etCostBs;
    this.etCostPerKgBs = etCostPerKgBs;
    this.etCostPerKgUsd = etCostPerKgUsd;
    this.etCostUsd = etCostUsd;
    this.etProductBarcode = etProductBarcode;
    this.etProductName = etProductName;
    this.etProfitMargin = etProfitMargin;
    this.etUnitStock = etUnitStock;
    this.etUnitsPerPack = etUnitsPerPack;
    this.etWeightStock = etWeightStock;
    this.llSuggestedPrice = llSuggestedPrice;
    this.llUnitFields = llUnitFields;
    this.llWeightFields = llWeightFields;
    this.spProductType = spProductType;
    this.tvSuggestedPriceBs = tvSuggestedPriceBs;
    this.tvSuggestedPriceUsd = tvSuggestedPriceUsd;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below so the ScrollView itself is returned; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order, from btn_save_product to tv_suggested_price_usd; each sets
    // id first, so the break reports the earliest missing id even if later ones are absent too.
    missingId: {
      id = R.id.btn_save_product;
      Button btnSaveProduct = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProduct == null) {
        break missingId;
      }

      id = R.id.btn_scan_add;
      ImageButton btnScanAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnScanAdd == null) {
        break missingId;
      }

      id = R.id.et_cost_bs;
      EditText etCostBs = ViewBindings.findChildViewById(rootView, id);
      if (etCostBs == null) {
        break missingId;
      }

      id = R.id.et_cost_per_kg_bs;
      EditText etCostPerKgBs = ViewBindings.findChildViewById(rootView, id);
      if (etCostPerKgBs == null) {
        break missingId;
      }

      id = R.id.et_cost_per_kg_usd;
      EditText etCostPerKgUsd = ViewBindings.findChildViewById(rootView, id);
      if (etCostPerKgUsd == null) {
        break missingId;
      }

      id = R.id.et_cost_usd;
      EditText etCostUsd = ViewBindings.findChildViewById(rootView, id);
      if (etCostUsd == null) {
        break missingId;
      }

      id = R.id.et_product_barcode;
      EditText etProductBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etProductBarcode == null) {
        break missingId;
      }

      id = R.id.et_product_name;
      EditText etProductName = ViewBindings.findChildViewById(rootView, id);
      if (etProductName == null) {
        break missingId;
      }

      id = R.id.et_profit_margin;
      EditText etProfitMargin = ViewBindings.findChildViewById(rootView, id);
      if (etProfitMargin == null) {
        break missingId;
      }

      // etUnitStock, etUnitsPerPack and etWeightStock are plain EditTexts; nothing here ties them
      // to the llUnitFields or llWeightFields containers, which are looked up separately.
      id = R.id.et_unit_stock;
      EditText etUnitStock = ViewBindings.findChildViewById(rootView, id);
      if (etUnitStock == null) {
        break missingId;
      }

      id = R.id.et_units_per_pack;
      EditText etUnitsPerPack = ViewBindings.findChildViewById(rootView, id);
      if (etUnitsPerPack == null) {
        break missingId;
      }

      id = R.id.et_weight_stock;
      EditText etWeightStock = ViewBindings.findChildViewById(rootView, id);
      if (etWeightStock == null) {
        break missingId;
      }

      id = R.id.ll_suggested_price;
      LinearLayout llSuggestedPrice = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestedPrice == null) {
        break missingId;
      }

      id = R.id.ll_unit_fields;
      LinearLayout llUnitFields = ViewBindings.findChildViewById(rootView, id);
      if (llUnitFields == null) {
        break missingId;
      }

      id = R.id.ll_weight_fields;
      LinearLayout llWeightFields = ViewBindings.findChildViewById(rootView, id);
      if (llWeightFields == null) {
        break missingId;
      }

      // Example: if sp_product_type is absent, the first fifteen lookups succeed, id is
      // R.id.sp_product_type, and control jumps past the constructor to the throw.
      id = R.id.sp_product_type;
      Spinner spProductType = ViewBindings.findChildViewById(rootView, id);
      if (spProductType == null) {
        break missingId;
      }

      id = R.id.tv_suggested_price_bs;
      TextView tvSuggestedPriceBs = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestedPriceBs == null) {
        break missingId;
      }

      id = R.id.tv_suggested_price_usd;
      TextView tvSuggestedPriceUsd = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestedPriceUsd == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; a different root type throws ClassCastException even
      // though all eighteen children were found.
      return new FragmentAddProductBinding((ScrollView) rootView, btnSaveProduct, btnScanAdd,
          etCostBs, etCostPerKgBs, etCostPerKgUsd, etCostUsd, etProductBarcode, etProductName,
          etProfitMargin, etUnitStock, etUnitsPerPack, etWeightStock, llSuggestedPrice,
          llUnitFields, llWeightFields, spProductType, tvSuggestedPriceBs, tvSuggestedPriceUsd);
    }
    // The numeric id becomes a package:type/entry resource name so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
