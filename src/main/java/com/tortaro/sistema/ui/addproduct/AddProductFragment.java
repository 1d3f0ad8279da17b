/*
 * Shows a form that creates an inventory product, or edits one when a "productId" argument names
 * it. Cost fields come in USD/Bs pairs that text watchers keep in step through the exchange rate
 * of the shared view model state, and each change refreshes a suggested sale price. The type
 * spinner switches between unit fields (pack cost split by units per pack) and per-Kg fields.
 * Saving parses the form, sets priceUSD to unit cost times (1 + margin/100), then either adds the
 * product and clears the form or updates it and goes back. The binding and the tone generator
 * exist only from onCreateView to onDestroyView.
 */
package com.tortaro.sistema.ui.addproduct;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.tortaro.sistema.databinding.FragmentAddProductBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.util.Locale;

public class AddProductFragment extends Fragment {
    private FragmentAddProductBinding binding;
    private InventarioViewModel viewModel;
    private GmsBarcodeScanner scanner;
    private ToneGenerator toneGenerator;
    // Keeps the paired USD/Bs fields from updating each other in a loop
    private boolean isUpdating = false;
    /**
     * Null means a new product is being created; otherwise it is the id looked up in the state's
     * inventory to load and to save.
     */
    private String editingProductId = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAddProductBinding.inflate(inflater, container, false);
        // Scoped to the activity, so it is the same view model instance that the activity's other
        // fragments get.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        scanner = GmsBarcodeScanning.getClient(requireContext());
        // A fresh generator is made for each view and released in onDestroyView.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);

        if (getArguments() != null) {
            // A missing key gives null, which keeps the form in create mode.
            editingProductId = getArguments().getString("productId", null);
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Position 0 means unit pricing and any other position means weight; loadProductForEditing
        // and saveProduct rely on the same mapping.
        binding.spProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    binding.llUnitFields.setVisibility(View.VISIBLE);
                    binding.llWeightFields.setVisibility(View.GONE);
                } else {
                    binding.llUnitFields.setVisibility(View.GONE);
                    binding.llWeightFields.setVisibility(View.VISIBLE);
                }
                // The visible cost fields changed, so the preview is recomputed from the fields of
                // the new type.
                updateSuggestedPrice();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        binding.btnScanAdd.setOnClickListener(v -> startScanning());

        // The watchers are attached before the product is loaded, so the setText calls in
        // loadProductForEditing also fill the Bs fields and the suggested price.
        setupConversionWatchers();

        if (editingProductId != null) {
            loadProductForEditing();
            binding.btnSaveProduct.setText("Actualizar Producto");
        }

        binding.btnSaveProduct.setOnClickListener(v -> saveProduct());
    }

    private void loadProductForEditing() {
        // Reads the current snapshot; if the state or inventory is not there yet, the form stays
        // empty with no message.
        AppState state = viewModel.getState().getValue();
        if (state == null || state.getInventory() == null) return;

        Producto p = null;
        for (Producto item : state.getInventory()) {
            if (item.getId().equals(editingProductId)) {
                p = item;
                break;
            }
        }

        if (p == null) return;

        binding.etProductName.setText(p.getName());
        binding.etProductBarcode.setText(p.getBarcode());
        binding.etProfitMargin.setText(String.valueOf(p.getProfitMargin()));

        // Any type other than "unit" is loaded into the weight fields.
        if ("unit".equals(p.getType())) {
            binding.spProductType.setSelection(0);
            binding.etUnitStock.setText(String.valueOf(p.getQuantity()));
            binding.etCostUsd.setText(String.valueOf(p.getCostPerPack()));
            binding.etUnitsPerPack.setText(String.valueOf(p.getUnitsPerPack()));
        } else {
            binding.spProductType.setSelection(1);
            binding.etWeightStock.setText(String.valueOf(p.getQuantity()));
            binding.etCostPerKgUsd.setText(String.valueOf(p.getCostPerUnitWeight()));
        }
    }

    private void startScanning() {
        // Opens the ML Kit code scanner, and a successful read fills the barcode field.
        scanner.startScan()
            .addOnSuccessListener(barcode -> {
                String raw = barcode.getRawValue();
                // The beep plays only when the scan returned a raw value. A scan answered after
                // onDestroyView, when binding and toneGenerator are null, is dropped.
                if (raw != null && binding != null) {
                    toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                    binding.etProductBarcode.setText(raw);
                }
            })
            .addOnFailureListener(e -> Toast.makeText(getContext(), "Error al escanear", Toast.LENGTH_SHORT).show());
    }

    private void setupConversionWatchers() {
        // USD to Bs: for example 10 at a rate of 35.5 writes "355.00". Empty text counts as 0 and
        // gives "0.00", and text that does not parse clears the Bs field.
        binding.etCostUsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) return;
                // The flag is set before setText, so the Bs watcher this write fires returns at
                // once. It is cleared again before the price update.
                isUpdating = true;
                double rate = getRate();
                try {
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    binding.etCostBs.setText(String.format(Locale.US, "%.2f", val * rate));
                } catch (Exception e) {
                    binding.etCostBs.setText("");
                }
                isUpdating = false;
                updateSuggestedPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Bs to USD: for example 71 at a rate of 35.5 writes "2.00". With a rate of 0 or less the
        // USD field is left as it was, but the preview still refreshes.
        binding.etCostBs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) return;
                isUpdating = true;
                double rate = getRate();
                try {
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    if (rate > 0) binding.etCostUsd.setText(String.format(Locale.US, "%.2f", val / rate));
                } catch (Exception e) {
                    binding.etCostUsd.setText("");
                }
                isUpdating = false;
                updateSuggestedPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same conversion as the pack cost pair, applied to the per-Kg cost in USD.
        binding.etCostPerKgUsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) return;
                isUpdating = true;
                double rate = getRate();
                try {
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    binding.etCostPerKgBs.setText(String.format(Locale.US, "%.2f", val * rate));
                } catch (Exception e) {
                    binding.etCostPerKgBs.setText("");
                }
                isUpdating = false;
                updateSuggestedPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same as the Bs pack cost watcher, for the per-Kg pair.
        binding.etCostPerKgBs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isUpdating) return;
                isUpdating = true;
                double rate = getRate();
                try {
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    if (rate > 0) binding.etCostPerKgUsd.setText(String.format(Locale.US, "%.2f", val / rate));
                } catch (Exception e) {
                    binding.etCostPerKgUsd.setText("");
                }
                isUpdating = false;
                updateSuggestedPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Units per pack and margin have no currency pair, so one shared watcher only refreshes
        // the preview.
        TextWatcher suggestedPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSuggestedPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.etUnitsPerPack.addTextChangedListener(suggestedPriceWatcher);
        binding.etProfitMargin.addTextChangedListener(suggestedPriceWatcher);
    }

    private double getRate() {
        AppState state = viewModel.getState().getValue();
        // 35.5 is used only when the state has no value yet; otherwise the state's rate is
        // returned as is.
        return state != null ? state.getExchangeRate() : 35.5;
    }

    /**
     * Example for unit type: pack cost 12, units 6, margin 30 gives a cost of 2, a suggestion of
     * 2.60 USD, and Bs 92.30 at a rate of 35.5. An empty margin counts as 0 and empty units as 1.
     * Units of 0 or less leave the cost at 0, and any parse error resets both labels to zero.
     */
    private void updateSuggestedPrice() {
        try {
            double costUSD = 0;
            double margin = 0;
            String marginStr = binding.etProfitMargin.getText().toString();
            if (!marginStr.isEmpty()) margin = Double.parseDouble(marginStr);

            int typeIndex = binding.spProductType.getSelectedItemPosition();
            if (typeIndex == 0) {
                String packCostStr = binding.etCostUsd.getText().toString();
                String unitsStr = binding.etUnitsPerPack.getText().toString();
                double packCost = packCostStr.isEmpty() ? 0 : Double.parseDouble(packCostStr);
                double units = unitsStr.isEmpty() ? 1 : Double.parseDouble(unitsStr);
                if (units > 0) costUSD = packCost / units;
            } else {
                String costKgStr = binding.etCostPerKgUsd.getText().toString();
                if (!costKgStr.isEmpty()) costUSD = Double.parseDouble(costKgStr);
            }

            // The margin is a percentage, so 30 multiplies the cost by 1.3.
            double suggestedUSD = costUSD * (1 + (margin / 100));
            double rate = getRate();
            binding.tvSuggestedPriceBs.setText(String.format(Locale.US, "💰 Precio Sugerido: Bs %.2f", suggestedUSD * rate));
            binding.tvSuggestedPriceUsd.setText(String.format(Locale.US, "($%.2f)", suggestedUSD));
        } catch (Exception e) {
            binding.tvSuggestedPriceBs.setText("💰 Precio Sugerido: Bs 0.00");
            binding.tvSuggestedPriceUsd.setText("($0.00)");
        }
    }

    private void saveProduct() {
        try {
            String name = binding.etProductName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(getContext(), "Nombre obligatorio", Toast.LENGTH_SHORT).show();
                return;
            }

            AppState state = viewModel.getState().getValue();
            // With no state yet, the save stops without a message.
            if (state == null) return;

            boolean isNew = (editingProductId == null);
            Producto p;

            if (!isNew) {
                p = null;
                for (Producto item : state.getInventory()) {
                    if (item.getId().equals(editingProductId)) {
                        p = item;
                        break;
                    }
                }
                if (p == null) {
                    Toast.makeText(getContext(), "Error: Producto no encontrado", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                p = new Producto();
                // The id is the current time in milliseconds, written as a string.
                p.setId(String.valueOf(System.currentTimeMillis()));
            }

            // The numbers are read before the product changes: an edit works on the state's own
            // product, which a refused save must leave as it was. Unlike the preview, empty fields
            // get no default here. parseDouble throws, the catch below reports a data error, and
            // nothing is saved.
            boolean isUnit = binding.spProductType.getSelectedItemPosition() == 0;
            double margin = Double.parseDouble(binding.etProfitMargin.getText().toString());
            double quantity = Double.parseDouble((isUnit ? binding.etUnitStock : binding.etWeightStock).getText().toString());
            double cost = Double.parseDouble((isUnit ? binding.etCostUsd : binding.etCostPerKgUsd).getText().toString());
            // The weight type has no units per pack; 0 only fills the variable and is never
            // stored.
            double units = isUnit ? Double.parseDouble(binding.etUnitsPerPack.getText().toString()) : 0;
            // As in the preview, 0 or negative units give no unit cost; here the save is refused.
            if (isUnit && units <= 0) {
                Toast.makeText(getContext(), "Error en los datos", Toast.LENGTH_SHORT).show();
                return;
            }

            p.setName(name);
            p.setBarcode(binding.etProductBarcode.getText().toString());
            p.setProfitMargin(margin);

            if (isUnit) {
                p.setType("unit");
                p.setQuantity(quantity);
                p.setCostPerPack(cost);
                p.setUnitsPerPack(units);
                // The units > 0 check above keeps this divisor non-zero. For example 12 / 6 * 1.3
                // gives 2.6.
                p.setPriceUSD((p.getCostPerPack() / p.getUnitsPerPack()) * (1 + (p.getProfitMargin() / 100)));
            } else {
                p.setType("weight");
                p.setQuantity(quantity);
                p.setCostPerUnitWeight(cost);
                // Weight products are always stored per Kg, matching the per-Kg cost fields.
                p.setWeightUnit("Kg");
                p.setPriceUSD(p.getCostPerUnitWeight() * (1 + (p.getProfitMargin() / 100)));
            }

            if (isNew) {
                // After adding, the form is cleared so the next product can be entered in the same
                // screen.
                viewModel.addProduct(p);
                Toast.makeText(getContext(), "Producto guardado", Toast.LENGTH_SHORT).show();
                clearForm();
            } else {
                viewModel.updateProduct(p);
                Toast.makeText(getContext(), "Producto actualizado", Toast.LENGTH_SHORT).show();
                // An edit closes the form by going back, instead of clearing it.
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error en los datos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing fires the currency watchers. Emptying the USD cost writes "0.00" to Bs, and
     * emptying Bs then writes "0.00" back to USD when the rate is above 0. So the USD cost fields
     * end as "0.00" and the Bs fields end empty.
     */
    private void clearForm() {
        binding.etProductName.setText("");
        binding.etProductBarcode.setText("");
        binding.etUnitStock.setText("");
        binding.etWeightStock.setText("");
        binding.etCostUsd.setText("");
        binding.etCostBs.setText("");
        binding.etCostPerKgUsd.setText("");
        binding.etCostPerKgBs.setText("");
        // The defaults of 1 unit per pack and a 30 percent margin also fire the preview watcher,
        // so the suggestion shows 0.00 again.
        binding.etUnitsPerPack.setText("1");
        binding.etProfitMargin.setText("30");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the generator is released here and rebuilt by the
        // next onCreateView.
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        // Nulling the binding drops the view references; the scan callback checks this to ignore
        // late results.
        binding = null;
    }
}
