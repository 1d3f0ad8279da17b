/*
 * Shows the supplier list with a running total of unpaid supplier debt, and drives the dialogs for
 * adding suppliers, recording invoices as debts, paying them and deleting either. All data comes
 * from an activity-scoped InventarioViewModel whose AppState LiveData is observed. The fragment
 * keeps no supplier or debt data of its own: it calls view-model methods and redraws when the next
 * state arrives. Dialogs read the current state once when they open to get the exchange rate,
 * convert between USD and Bs with text watchers, and store amounts in USD. Deletions pass through
 * a confirmation dialog and then a password dialog before the view-model is called.
 */
package com.tortaro.sistema.ui.suppliers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.R;
import com.tortaro.sistema.databinding.FragmentSuppliersBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.DeudaProveedor;
import com.tortaro.sistema.models.Proveedor;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.util.Calendar;

public class SuppliersFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the fragment's
     * view exists. The state observer that writes to it is tied to the view lifecycle owner, so it
     * stops before the binding is cleared.
     */
    private FragmentSuppliersBinding binding;
    /**
     * Obtained through the activity's ViewModelProvider, so the same instance and state are shared
     * with anything else scoped to that activity and outlive this fragment's view.
     */
    private InventarioViewModel viewModel;
    /**
     * Created anew in each onViewCreated. It receives the suppliers, debts and rate on every state
     * change and reports row actions back through OnSupplierActionListener.
     */
    private SuppliersAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSuppliersBinding.inflate(inflater, container, false);
        // Because it is scoped to requireActivity() rather than to this fragment, the state
        // survives the fragment's view being destroyed and recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back arrow delegates to the activity's back dispatcher, so it behaves like the
        // system back action.
        binding.toolbarSuppliers.setNavigationOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());

        adapter = new SuppliersAdapter();
        binding.rvSuppliers.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSuppliers.setAdapter(adapter);

        // Bound to the view lifecycle owner, so this observer stops when the view is destroyed,
        // and a fresh one is added on the next onViewCreated without old ones piling up.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                // The adapter gets the raw lists and the rate; the summary total below is computed
                // separately here.
                adapter.setData(state.getSuppliers(), state.getSupplierDebts(), state.getExchangeRate());
                
                // Actualizar resumen total con lógica de integridad
                double totalDebt = 0;
                java.util.List<String> existingSupplierIds = new java.util.ArrayList<>();
                for (Proveedor p : state.getSuppliers()) {
                    existingSupplierIds.add(p.getId());
                }

                // Example: a debt of 100 with 30 paid adds 70, and at rate 40 the label reads
                // "$70.00 (Bs 2800.00)". A debt with status "paid" adds nothing, even when its
                // paid amount is below its amount.
                for (DeudaProveedor d : state.getSupplierDebts()) {
                    // Solo contar si el proveedor aún existe y no está pagada
                    if (!"paid".equals(d.getStatus()) && existingSupplierIds.contains(d.getSupplierId())) {
                        totalDebt += (d.getAmount() - d.getPaidAmount());
                    }
                }
                // Locale.US keeps the decimal point as "." whatever the device locale is.
                binding.tvTotalDebtAllSuppliers.setText(String.format(java.util.Locale.US, "$%.2f (Bs %.2f)", 
                    totalDebt, totalDebt * state.getExchangeRate()));
            }
        });

        binding.fabAddSupplier.setOnClickListener(v -> showAddSupplierDialog());

        // Each row action from the supplier list opens one of this fragment's dialogs for that
        // supplier.
        adapter.setOnSupplierActionListener(new SuppliersAdapter.OnSupplierActionListener() {
            @Override public void onAddDebt(Proveedor p) { showAddDebtDialog(p); }
            @Override public void onViewDebts(Proveedor p) { showDebtsDialog(p); }
            @Override public void onDeleteSupplier(Proveedor p) { showDeleteSupplierConfirmation(p); }
        });
    }

    /**
     * Removal takes two steps. This dialog confirms the intent, then the password dialog opens,
     * and the view-model call runs only from the password dialog's callback, so cancelling or a
     * wrong password deletes nothing.
     */
    private void showDeleteSupplierConfirmation(Proveedor p) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_delete, null);
        ((TextView) dialogView.findViewById(R.id.tv_confirm_message)).setText("¿Eliminar a " + p.getName() + " y todas sus deudas?");
        // The buttons are custom views in the layout rather than AlertDialog buttons, so each one
        // has to dismiss the dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        dialogView.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_confirm_action).setOnClickListener(v -> {
            dialog.dismiss();
            showPasswordProtectionDialog(() -> {
                // Stays an empty list if no state has been published yet.
                java.util.List<DeudaProveedor> allDebts = new java.util.ArrayList<>();
                if (viewModel.getState().getValue() != null) {
                    allDebts = viewModel.getState().getValue().getSupplierDebts();
                }
                // The debt list of every supplier is passed together with this supplier's id;
                // picking out the matching debts is left to the view-model.
                viewModel.deleteProveedorAndDebts(p.getId(), allDebts);
                Toast.makeText(getContext(), "Proveedor y sus deudas eliminados", Toast.LENGTH_SHORT).show();
            });
        });
        dialog.show();
    }

    private void showAddSupplierDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_supplier, null);
        EditText etName = dialogView.findViewById(R.id.et_supplier_name);
        EditText etPhone = dialogView.findViewById(R.id.et_supplier_phone);

        // Campos opcionales para factura inicial
        EditText etProductName = dialogView.findViewById(R.id.et_debt_product_name);
        EditText etQuantity = dialogView.findViewById(R.id.et_debt_quantity);
        EditText etUnitPrice = dialogView.findViewById(R.id.et_debt_unit_price);
        EditText etUnitPriceBs = dialogView.findViewById(R.id.et_debt_unit_price_bs);
        EditText etUsdTotal = dialogView.findViewById(R.id.et_debt_amount_usd);
        EditText etBsTotal = dialogView.findViewById(R.id.et_debt_amount_bs);
        EditText etDebtNotes = dialogView.findViewById(R.id.et_debt_notes);
        TextView tvDate = dialogView.findViewById(R.id.tv_debt_date_label);

        // This rate is used when no state value exists yet. Otherwise the current state's rate is
        // read once here and kept for the life of the dialog, so later rate changes do not reach
        // it.
        double exchangeRate = 35.5;
        if (viewModel.getState().getValue() != null) {
            exchangeRate = viewModel.getState().getValue().getExchangeRate();
        }
        // Copied into a final local so the watcher and button lambdas can capture it.
        final double rate = exchangeRate;

        // Sincronización bidireccional Precio USD <-> Bs
        
        // 1. Cambios manuales en USD (Cálculo automático Cantidad x Precio Unit)
        // Reads quantity and USD unit price straight from the fields, so its callback arguments
        // are ignored. Example: 3 x 2.50 = 7.50 USD, which at rate 40 is 300.00 Bs. Empty fields
        // count as 0. Text that cannot be parsed leaves both totals unchanged.
        final TextWatcher autoCalcWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    double q = etQuantity.getText().length() > 0 ? Double.parseDouble(etQuantity.getText().toString()) : 0;
                    double unitPrice = etUnitPrice.getText().length() > 0 ? Double.parseDouble(etUnitPrice.getText().toString()) : 0;
                    double totalUsd = q * unitPrice;
                    etUsdTotal.setText(String.format(java.util.Locale.US, "%.2f", totalUsd));
                    etBsTotal.setText(String.format(java.util.Locale.US, "%.2f", totalUsd * rate));
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        };

        // Only the quantity field triggers the total directly; the unit-price fields reach it
        // through their own watchers below.
        etQuantity.addTextChangedListener(autoCalcWatcher);
        
        etUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reacts only to the user's typing. When the Bs watcher writes this field it is
                // not focused, so this watcher returns instead of writing the Bs price back, which
                // would otherwise bounce between the two fields.
                if (!etUnitPrice.hasFocus()) return;
                try {
                    double usd = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    // Example: 2.50 USD at rate 40 gives 100.00 Bs. An unparseable value jumps to
                    // the catch before the totals are recomputed.
                    etUnitPriceBs.setText(String.format(java.util.Locale.US, "%.2f", usd * rate));
                    
                    // Llamar manual al autoCalc
                    autoCalcWatcher.onTextChanged(s, start, before, count);
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // 2. Cambios manuales en Bs (Recalcule USD Unit)
        etUnitPriceBs.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same focus guard as on the USD price field, so programmatic writes from that
                // watcher do not come back here.
                if (!etUnitPriceBs.hasFocus()) return;
                try {
                    double bs = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    // Example: 100 Bs at rate 40 gives 2.50 USD. The autoCalc call comes after
                    // this setText, so the totals use the new USD price rather than the previous
                    // one.
                    etUnitPrice.setText(String.format(java.util.Locale.US, "%.2f", bs / rate));
                    
                    // Llamar manual al autoCalc
                    autoCalcWatcher.onTextChanged(s, start, before, count);
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Selector de Fecha para Factura Inicial
        final String[] selectedDate = { new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(new java.util.Date()) };
        tvDate.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            // The picker opens on today's date each time, not on the last date chosen.
            // DatePickerDialog passes a zero-based month, which is also what Calendar.set expects.
            new android.app.DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
                Calendar res = Calendar.getInstance();
                res.set(year, month, dayOfMonth);
                selectedDate[0] = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(res.getTime());
                tvDate.setText("📅 Fecha: " + selectedDate[0]);
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        });

        // The positive button closes the dialog once its handler has run, including when the
        // handler returns early on bad input.
        new AlertDialog.Builder(requireContext())
                .setTitle("Nuevo Proveedor")
                .setView(dialogView)
                .setPositiveButton("Guardar Todo", (dialog, which) -> {
                    String name = etName.getText().toString();
                    // An empty name does nothing: no supplier, no debt and no message.
                    if (!name.isEmpty()) {
                        // The current time in milliseconds serves as the supplier id.
                        String supplierId = String.valueOf(System.currentTimeMillis());
                        Proveedor p = new Proveedor();
                        p.setId(supplierId);
                        p.setName(name);
                        p.setPhone(etPhone.getText().toString());

                        // Si llenó datos de factura, crear la deuda
                        DeudaProveedor d = null;
                        String prodName = etProductName.getText().toString();
                        // The invoice is optional. With no product name d stays null and only the
                        // supplier is registered.
                        if (!prodName.isEmpty()) {
                            try {
                                // Quantity and unit price are parsed from their own fields, not
                                // from the computed totals. An empty or non-numeric value throws,
                                // and the return in the catch also skips registering the supplier.
                                double q = Double.parseDouble(etQuantity.getText().toString());
                                double unitPrice = Double.parseDouble(etUnitPrice.getText().toString());
                                double totalUsd = q * unitPrice;
                                d = new DeudaProveedor();
                                // The debt id is read from the clock again and offset by one. The
                                // debt is linked to the new supplier through supplierId and name.
                                d.setId(String.valueOf(System.currentTimeMillis() + 1));
                                d.setSupplierId(supplierId);
                                d.setSupplierName(name);
                                // The amount is stored in USD. The rate in force is saved
                                // alongside it, and the debt list falls back to that rate when no
                                // state is available.
                                d.setAmount(totalUsd);
                                d.setPaidAmount(0);
                                d.setStatus("pending");
                                d.setDate(selectedDate[0]);
                                d.setProducts(prodName);
                                d.setQuantity(q);
                                d.setUnitPrice(unitPrice);
                                d.setNotes(etDebtNotes.getText().toString());
                                d.setExchangeRate(rate);
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Cantidad o precio inválido", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        viewModel.registerSupplierWithDebt(p, d);
                        Toast.makeText(getContext(), "Proveedor registrado correctamente", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Records a new invoice for an existing supplier. The field wiring and USD/Bs sync match the
     * supplier dialog, but here product name, quantity and unit price are all required.
     */
    private void showAddDebtDialog(Proveedor p) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_debt, null);
        EditText etProductName = dialogView.findViewById(R.id.et_debt_product_name);
        EditText etQuantity = dialogView.findViewById(R.id.et_debt_quantity);
        EditText etUnitPrice = dialogView.findViewById(R.id.et_debt_unit_price);
        EditText etUnitPriceBs = dialogView.findViewById(R.id.et_debt_unit_price_bs);
        EditText etUsdTotal = dialogView.findViewById(R.id.et_debt_amount_usd);
        EditText etBsTotal = dialogView.findViewById(R.id.et_debt_amount_bs);
        EditText etNotes = dialogView.findViewById(R.id.et_debt_notes);
        TextView tvDate = dialogView.findViewById(R.id.tv_debt_date_label);

        double exchangeRate = 35.5;
        if (viewModel.getState().getValue() != null) {
            exchangeRate = viewModel.getState().getValue().getExchangeRate();
        }
        final double rate = exchangeRate;
        // Computes the same total as the supplier dialog, quantity times USD unit price. For
        // example, 4 x 1.25 = 5.00 USD, or 200.00 Bs at rate 40, with empty fields read as 0.
        final TextWatcher autoCalcWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    double q = etQuantity.getText().length() > 0 ? Double.parseDouble(etQuantity.getText().toString()) : 0;
                    double unitPrice = etUnitPrice.getText().length() > 0 ? Double.parseDouble(etUnitPrice.getText().toString()) : 0;
                    double totalUsd = q * unitPrice;
                    etUsdTotal.setText(String.format(java.util.Locale.US, "%.2f", totalUsd));
                    etBsTotal.setText(String.format(java.util.Locale.US, "%.2f", totalUsd * rate));
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        };

        etQuantity.addTextChangedListener(autoCalcWatcher);
        etUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The focus guard keeps the USD and Bs price watchers from triggering each other
                // when one writes the other.
                if (!etUnitPrice.hasFocus()) return;
                try {
                    double usd = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    etUnitPriceBs.setText(String.format(java.util.Locale.US, "%.2f", usd * rate));
                    autoCalcWatcher.onTextChanged(s, start, before, count);
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        etUnitPriceBs.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!etUnitPriceBs.hasFocus()) return;
                try {
                    double bs = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    etUnitPrice.setText(String.format(java.util.Locale.US, "%.2f", bs / rate));
                    autoCalcWatcher.onTextChanged(s, start, before, count);
                } catch (Exception ignored) {}
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Holds the chosen purchase date for the button lambda and defaults to today.
        final String[] selectedDate = { new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(new java.util.Date()) };
        tvDate.setOnClickListener(v -> {
            Calendar cal = Calendar.getInstance();
            new android.app.DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
                Calendar res = Calendar.getInstance();
                res.set(year, month, dayOfMonth);
                selectedDate[0] = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(res.getTime());
                tvDate.setText("Fecha de compra: " + selectedDate[0]);
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
        });

        new AlertDialog.Builder(requireContext())
                .setTitle("Nueva Deuda: " + p.getName())
                .setView(dialogView)
                .setPositiveButton("Registrar", (dialog, which) -> {
                    try {
                        String prodName = etProductName.getText().toString();
                        String qtyStr = etQuantity.getText().toString();
                        String unitPriceStr = etUnitPrice.getText().toString();

                        // Only emptiness is checked here. The totals shown in the form are
                        // ignored, and the amount is recomputed from quantity and unit price.
                        if (prodName.isEmpty() || qtyStr.isEmpty() || unitPriceStr.isEmpty()) {
                            Toast.makeText(getContext(), "Por favor complete los datos del producto", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A parse failure goes to the outer catch, so nothing is saved and an
                        // error is shown.
                        double q = Double.parseDouble(qtyStr);
                        double unitPrice = Double.parseDouble(unitPriceStr);
                        double totalUsd = q * unitPrice;

                        // The debt starts unpaid. Its id comes from the current time, and its
                        // supplier id and name are copied from p.
                        DeudaProveedor d = new DeudaProveedor();
                        d.setId(String.valueOf(System.currentTimeMillis()));
                        d.setSupplierId(p.getId());
                        d.setSupplierName(p.getName());
                        d.setAmount(totalUsd);
                        d.setPaidAmount(0);
                        d.setStatus("pending");
                        d.setDate(selectedDate[0]);
                        d.setProducts(prodName);
                        d.setQuantity(q);
                        d.setUnitPrice(unitPrice);
                        d.setNotes(etNotes.getText().toString());
                        d.setExchangeRate(rate);

                        // The list and the summary total refresh when the view-model publishes the
                        // next state.
                        viewModel.registerDeudaProveedor(d);
                        Toast.makeText(getContext(), "Deuda registrada correctamente", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Cantidad o precio inválido", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * The list is filtered from every state while the dialog is open, so payments and deletions
     * made from it show at once. Closing the dialog stops the updates.
     */
    private void showDebtsDialog(Proveedor p) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_supplier_debts, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_supplier_debts_title);
        RecyclerView rv = dialogView.findViewById(R.id.rv_dialog_debts_list);
        tvTitle.setText("Deudas de " + p.getName());
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The observer below fills this list in place. The adapter holds this same list, so
        // clearing and refilling it and then calling notifyDataSetChanged redraws the rows.
        java.util.List<DeudaProveedor> supplierDebts = new java.util.ArrayList<>();
        DebtsAdapter debtsAdapter = new DebtsAdapter(supplierDebts, this::showPayDebtDialog, this::showDeleteDebtConfirmation);
        rv.setAdapter(debtsAdapter);

        // Keeps only debts whose supplierId equals p's id; Objects.equals also matches when both
        // ids are null. A null state just empties the list.
        androidx.lifecycle.Observer<AppState> refill = state -> {
            supplierDebts.clear();
            if (state != null) {
                for (DeudaProveedor d : state.getSupplierDebts()) {
                    if (java.util.Objects.equals(d.getSupplierId(), p.getId())) supplierDebts.add(d);
                }
            }
            debtsAdapter.notifyDataSetChanged();
        };
        // LiveData hands its current value to a newly added observer while the lifecycle is
        // active, so the list fills at once without a separate initial load.
        viewModel.getState().observe(getViewLifecycleOwner(), refill);

        // The observer is tied to the view lifecycle owner. Without this removal it would go on
        // refilling a closed dialog's list until the view is destroyed.
        new AlertDialog.Builder(requireContext()).setView(dialogView).setPositiveButton("Cerrar", null)
                .setOnDismissListener(di -> viewModel.getState().removeObserver(refill)).show();
    }

    /**
     * Adds a partial or full payment to one debt. The amount may be typed in either currency, but
     * only the USD field is read when saving.
     */
    private void showPayDebtDialog(DeudaProveedor d) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_abono, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_abono_title);
        TextView tvRemaining = dialogView.findViewById(R.id.tv_abono_remaining);
        EditText etBs = dialogView.findViewById(R.id.et_abono_bs);
        EditText etUsd = dialogView.findViewById(R.id.et_abono_usd);

        // Ocultar selección de método para deudas de proveedor
        dialogView.findViewById(R.id.tv_label_payment_method).setVisibility(View.GONE);
        dialogView.findViewById(R.id.sp_payment_method).setVisibility(View.GONE);

        double exchangeRate = 35.5;
        if (viewModel.getState().getValue() != null) {
            exchangeRate = viewModel.getState().getValue().getExchangeRate();
        }
        final double rate = exchangeRate;

        // The remaining balance is computed once when the dialog opens and is not refreshed while
        // it is showing. Example: 100 owed, 30 paid and rate 40 shows "$70.00 (Bs 2800.00)".
        double remainingUsd = d.getAmount() - d.getPaidAmount();
        tvTitle.setText("Abonar a Factura");
        tvRemaining.setText(String.format(java.util.Locale.US, "$%.2f (Bs %.2f)", remainingUsd, remainingUsd * rate));

        // The two watchers share this flag. Each sets it before writing the other field, so the
        // other watcher sees it and returns instead of writing back in an endless loop.
        final boolean[] isSelfUpdating = {false};
        etUsd.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSelfUpdating[0]) return;
                isSelfUpdating[0] = true;
                try {
                    double usd = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    // Example: 10 USD at rate 40 shows 400.00 Bs. Text that does not parse clears
                    // the Bs field.
                    etBs.setText(String.format(java.util.Locale.US, "%.2f", usd * rate));
                } catch (Exception e) {
                    etBs.setText("");
                }
                isSelfUpdating[0] = false;
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        etBs.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSelfUpdating[0]) return;
                isSelfUpdating[0] = true;
                try {
                    double bs = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    // Example: 400 Bs at rate 40 shows 10.00 USD. Because that value is rounded to
                    // two decimals, a payment entered in Bs is saved as the rounded USD value.
                    etUsd.setText(String.format(java.util.Locale.US, "%.2f", bs / rate));
                } catch (Exception e) {
                    etUsd.setText("");
                }
                isSelfUpdating[0] = false;
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setPositiveButton("Abonar", (dialog, which) -> {
                    try {
                        String val = etUsd.getText().toString();
                        // An empty field closes the dialog with no save and no message.
                        if (val.isEmpty()) return;
                        double payUsd = Double.parseDouble(val);
                        
                        // The payment is added onto d's paid amount, and that same object is
                        // passed to updateDeudaProveedor.
                        d.setPaidAmount(d.getPaidAmount() + payUsd);
                        // The 0.01 tolerance absorbs two-decimal rounding. A debt of 3 x 4.115 =
                        // 12.345 paid with 12.34 reaches 12.34, which is at least 12.335, so it is
                        // marked "paid". Otherwise the status is left as it was.
                        if (d.getPaidAmount() >= d.getAmount() - 0.01) d.setStatus("paid");
                        viewModel.updateDeudaProveedor(d);
                        Toast.makeText(getContext(), "Pago registrado", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Monto inválido", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null).show();
    }

    /**
     * Follows the same confirm-then-password sequence as supplier deletion, but removes only this
     * debt, by its id.
     */
    private void showDeleteDebtConfirmation(DeudaProveedor d) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_delete, null);
        ((TextView) dialogView.findViewById(R.id.tv_confirm_message)).setText("¿Deseas eliminar permanentemente esta deuda?");
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        dialogView.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_confirm_action).setOnClickListener(v -> {
            dialog.dismiss();
            showPasswordProtectionDialog(() -> {
                viewModel.deleteDeudaProveedor(d.getId());
                Toast.makeText(getContext(), "Deuda eliminada", Toast.LENGTH_SHORT).show();
            });
        });
        dialog.show();
    }

    /**
     * Runs the given action only when the typed text matches the stored password. The buttons are
     * custom views, so a wrong password leaves the dialog open for another try.
     */
    private void showPasswordProtectionDialog(Runnable onCorrectPassword) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_security_password, null);
        EditText etPass = dialogView.findViewById(R.id.et_security_password);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(dialogView).create();
        dialogView.findViewById(R.id.btn_security_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_security_confirm).setOnClickListener(v -> {
            AppState state = viewModel.getState().getValue();
            // The password is read at the moment confirm is tapped, so a settings change applies
            // to the next attempt. A fixed default string is compared against when there is no
            // state or no user settings.
            String correctPass = (state != null && state.getUserSettings() != null) ? state.getUserSettings().getPassword() : "admin";
            if (etPass.getText().toString().equals(correctPass)) {
                // The dialog is dismissed before the action runs, so the action's own toast
                // appears after it has closed.
                dialog.dismiss();
                onCorrectPassword.run();
            } else {
                Toast.makeText(getContext(), "Clave incorrecta", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Holds the caller's list by reference without copying it, so changes to that list show after
     * a notify call. Pay taps go to listener and long presses go to deleteListener.
     */
    private class DebtsAdapter extends RecyclerView.Adapter<DebtsAdapter.VH> {
        private java.util.List<DeudaProveedor> debts;
        private java.util.function.Consumer<DeudaProveedor> listener;
        private java.util.function.Consumer<DeudaProveedor> deleteListener;

        public DebtsAdapter(java.util.List<DeudaProveedor> debts, java.util.function.Consumer<DeudaProveedor> listener, java.util.function.Consumer<DeudaProveedor> deleteListener) {
            this.debts = debts;
            this.listener = listener;
            this.deleteListener = deleteListener;
        }

        @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier_debt, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH h, int pos) {
            DeudaProveedor d = debts.get(pos);
            h.tvDate.setText(d.getDate());
            
            // Traducir status
            String s = d.getStatus();
            // Only "pending" and "paid" are translated, case-insensitively; any other status is
            // shown upper-cased as it is.
            if ("pending".equalsIgnoreCase(s)) s = "PENDIENTE";
            else if ("paid".equalsIgnoreCase(s)) s = "PAGADO";
            h.tvStatus.setText(s.toUpperCase());
            // Green for paid, red for every other status.
            h.tvStatus.setTextColor(ContextCompat.getColor(requireContext(), "paid".equalsIgnoreCase(d.getStatus()) ? android.R.color.holo_green_dark : android.R.color.holo_red_dark));
            
            // Tasa actual; si no hay estado, la tasa guardada en la deuda
            AppState cur = viewModel.getState().getValue();
            // Rate order: the current state's rate, else the rate stored on the debt if it is
            // positive, else 1. With 1, the Bs figure equals the USD one.
            double liveRate = 1;
            if (cur != null) liveRate = cur.getExchangeRate();
            else if (d.getExchangeRate() > 0) liveRate = d.getExchangeRate();

            h.tvAmount.setText(String.format(java.util.Locale.US, "Monto: $%.2f (Bs %.2f)", d.getAmount(), d.getAmount() * liveRate));
            
            // Formatear detalles de producto
            String detailText = d.getProducts();
            if (d.getQuantity() > 0 && d.getUnitPrice() > 0) {
                // Whole quantities print with no decimals and others with three, so 3 shows as "3"
                // and 2.5 as "2.500". A row might read "Harina (3 x $2.50)".
                String qtyText = (d.getQuantity() % 1 == 0) ? String.format(java.util.Locale.US, "%.0f", d.getQuantity()) : String.format(java.util.Locale.US, "%.3f", d.getQuantity());
                detailText += String.format(java.util.Locale.US, " (%s x $%.2f)", qtyText, d.getUnitPrice());
            }
            h.tvProducts.setText("Producto: " + (detailText != null ? detailText : "Sin detalle"));
            
            double remaining = d.getAmount() - d.getPaidAmount();
            // Uses the same live rate as the amount line. Example: 50 owed, 20 paid and rate 36
            // gives "Resta: $30.00 (Bs 1080.00)".
            h.tvRemaining.setText(String.format(java.util.Locale.US, "Resta: $%.2f (Bs %.2f)", remaining, remaining * liveRate));
            // The pay button is hidden once the status is "paid", which leaves only the long press
            // for deletion on fully paid invoices.
            h.btnPay.setVisibility("paid".equals(d.getStatus()) ? View.GONE : View.VISIBLE);
            h.btnPay.setOnClickListener(v -> listener.accept(d));
            // Returning true marks the long press as handled; with no delete listener it is passed
            // on.
            h.itemView.setOnLongClickListener(v -> {
                if (deleteListener != null) { deleteListener.accept(d); return true; }
                return false;
            });
        }

        @Override public int getItemCount() { return debts.size(); }

        /**
         * Looks up the row's views once per holder, so binding a row does no findViewById calls.
         */
        class VH extends RecyclerView.ViewHolder {
            TextView tvDate, tvStatus, tvAmount, tvProducts, tvRemaining;
            Button btnPay;
            VH(View v) {
                super(v);
                tvDate = v.findViewById(R.id.tv_debt_date);
                tvStatus = v.findViewById(R.id.tv_debt_status);
                tvAmount = v.findViewById(R.id.tv_debt_amount);
                tvProducts = v.findViewById(R.id.tv_debt_products);
                tvRemaining = v.findViewById(R.id.tv_debt_remaining);
                btnPay = v.findViewById(R.id.btn_pay_debt);
            }
        }
    }

    /**
     * Clearing the binding lets the view hierarchy be released while the fragment object itself
     * stays alive, for example on the back stack.
     */
    @Override public void onDestroyView() { super.onDestroyView(); binding = null; }
}
