/*
 * Edits the shared settings: exchange rate, IVA toggle, low-stock thresholds for units and weight,
 * admin password and business name. It also offers a BCV rate check, forced sync, supplier
 * navigation and logout. A state observer on the activity-scoped InventarioViewModel copies values
 * into the fields, skipping any field that has focus so typing is not overwritten. Save reads
 * every field back into UserSettings and passes it, with IVA and rate, to updateUserSettings. A
 * separate button sets only a manual rate. A second observer on the syncing flag drives the status
 * text and enables force-sync only while idle.
 */
package com.tortaro.sistema.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.tortaro.sistema.R;
import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.databinding.FragmentSettingsBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

public class SettingsFragment extends Fragment {

    /**
     * View binding, non-null only from onCreateView until onDestroyView clears it.
     */
    private FragmentSettingsBinding binding;
    private InventarioViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        // Activity-scoped, so it is the same view model instance other fragments of this activity
        // observe and update.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                // A focused field is left alone so a state update does not replace what the user
                // is typing. Clearing focus after saving lets later updates refresh it.
                if (!binding.etRate.hasFocus()) {
                    binding.etRate.setText(String.valueOf(state.getExchangeRate()));
                }
                // The checkbox has no focus guard, so any unsaved toggle is reset whenever new
                // state arrives.
                binding.cbIva.setChecked(state.isIvaEnabled());
                
                if (state.getUserSettings() != null) {
                    if (!binding.etThresholdUnits.hasFocus()) {
                        binding.etThresholdUnits.setText(String.valueOf(state.getUserSettings().getLowStockThresholdValue()));
                    }
                    if (!binding.etThresholdKg.hasFocus()) {
                        binding.etThresholdKg.setText(String.valueOf(state.getUserSettings().getLowStockWeightThresholdValue()));
                    }
                    if (!binding.etAdminPassword.hasFocus()) {
                        binding.etAdminPassword.setText(state.getUserSettings().getPassword());
                    }
                    if (state.getUserSettings().getBusinessSettings() != null) {
                        if (!binding.etBusinessName.hasFocus()) {
                            binding.etBusinessName.setText(state.getUserSettings().getBusinessSettings().getName());
                        }
                    }
                }
            }
        });

        binding.btnUpdateBcv.setOnClickListener(v -> {
            binding.btnUpdateBcv.setEnabled(false);
            binding.btnUpdateBcv.setText("...");
            viewModel.checkBcvRate();
            // The button is re-enabled after a fixed 2 seconds regardless of when checkBcvRate
            // finishes. The toast only reports that the check was started.
            new Handler().postDelayed(() -> {
                // The view may have been destroyed during the delay
                if (binding != null) {
                    binding.btnUpdateBcv.setEnabled(true);
                    binding.btnUpdateBcv.setText("🔄 BCV");
                    Toast.makeText(getContext(), "Verificación de tasa iniciada", Toast.LENGTH_SHORT).show();
                }
            }, 2000);
        });

        binding.btnSaveRateOnly.setOnClickListener(v -> {
            // An empty field does nothing. Text that Double.parseDouble rejects, such as "36,5"
            // with a comma, lands in the catch and shows "Valor inválido".
            String rateStr = binding.etRate.getText().toString();
            if (!rateStr.isEmpty()) {
                try {
                    double newRate = Double.parseDouble(rateStr);
                    viewModel.setManualExchangeRate(newRate);
                    Toast.makeText(getContext(), "Tasa manual fijada y compartida: " + newRate, Toast.LENGTH_SHORT).show();
                    binding.etRate.clearFocus();
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Valor inválido", Toast.LENGTH_SHORT).show();
                }
            }
        });

        binding.btnSave.setOnClickListener(v -> saveSettings());
        binding.btnForceSync.setOnClickListener(v -> {
            viewModel.forceSync();
            Toast.makeText(getContext(), "Intentando reconectar...", Toast.LENGTH_SHORT).show();
        });
        // Navigates using the view passed to onViewCreated, which the lambda captures.
        binding.btnSuppliers.setOnClickListener(v -> Navigation.findNavController(view).navigate(R.id.navigation_suppliers));
        viewModel.getSyncing().observe(getViewLifecycleOwner(), isSyncing -> {
            // While syncing, force-sync is disabled so another request cannot be started until the
            // flag turns false.
            if (isSyncing) {
                binding.tvSyncStatus.setText("⏳ Sincronizando...");
                binding.tvSyncStatus.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_dark));
                binding.btnForceSync.setEnabled(false);
            } else {
                binding.tvSyncStatus.setText("✅ Todo sincronizado");
                binding.tvSyncStatus.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_green_dark));
                binding.btnForceSync.setEnabled(true);
            }
        });

        binding.btnLogout.setOnClickListener(v -> {
            // Logs out, opens LoginActivity and finishes this activity, so Back does not return to
            // the signed-in screens.
            FirebaseRepository.getInstance().logout();
            Intent intent = new Intent(requireContext(), LoginActivity.class);
            startActivity(intent);
            requireActivity().finish();
        });
    }

    /**
     * Saves only when state exists. Any parse failure in rate or thresholds aborts before
     * updateUserSettings, so nothing partial is sent.
     */
    private void saveSettings() {
        AppState currentState = viewModel.getState().getValue();
        if (currentState == null) return;
        try {
            // The rate field is required here. Empty or invalid text throws and shows the error
            // toast.
            double rate = Double.parseDouble(binding.etRate.getText().toString());
            boolean iva = binding.cbIva.isChecked();
            // The current UserSettings object is modified in place and then passed on. A fresh one
            // is used only when none exists.
            AppState.UserSettings settings = currentState.getUserSettings() != null ? currentState.getUserSettings() : new AppState.UserSettings();
            
            String unitsStr = binding.etThresholdUnits.getText().toString();
            String kgStr = binding.etThresholdKg.getText().toString();
            String passStr = binding.etAdminPassword.getText().toString();

            // Empty threshold fields fall back to 5.0 units and 1.0 for weight instead of failing.
            settings.setLowStockThresholdValue(unitsStr.isEmpty() ? 5.0 : Double.parseDouble(unitsStr));
            settings.setLowStockWeightThresholdValue(kgStr.isEmpty() ? 1.0 : Double.parseDouble(kgStr));
            // An empty password field keeps the stored password.
            if (!passStr.isEmpty()) settings.setPassword(passStr);
            
            // The business settings object is created if missing so the name can always be set.
            if (settings.getBusinessSettings() == null) settings.setBusinessSettings(new AppState.BusinessSettings());
            settings.getBusinessSettings().setName(binding.etBusinessName.getText().toString());
            
            viewModel.updateUserSettings(settings, iva, rate);
            binding.etRate.clearFocus();
            binding.etBusinessName.clearFocus();
            binding.etThresholdUnits.clearFocus();
            binding.etThresholdKg.clearFocus();
            Toast.makeText(getContext(), "¡Configuración guardada!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error: Verifica los datos ingresados", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view. The delayed BCV callback checks for null because it may run after
        // this.
        binding = null;
    }
}
