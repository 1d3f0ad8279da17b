/*
 * Runs the point-of-sale screen, where the cashier builds a cart from the shared inventory and
 * records the sale. The activity-scoped InventarioViewModel's state and cart LiveData drive the
 * filtered inventory list, the cart list and the USD/Bs totals. Products enter the cart by tap,
 * long press or barcode scan through viewModel.addToCart. Checkout opens a payment-method dialog
 * that leads to processSaleWithBreakdown, either directly, through the combined-payment dialog or
 * through the customer dialog for credit. That method builds a Venta or a PendingPayment and
 * passes it to the ViewModel. The operation-status observer then clears the cart on success, and
 * the syncing observer re-enables checkout.
 */
package com.tortaro.sistema.ui.pos;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.tortaro.sistema.R;
import com.tortaro.sistema.adapters.CartAdapter;
import com.tortaro.sistema.adapters.CustomerAutoCompleteAdapter;
import com.tortaro.sistema.adapters.ProductoAdapter;
import com.tortaro.sistema.data.CustomerRepository;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.databinding.FragmentPosBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.CustomerItem;
import com.tortaro.sistema.models.PendingPayment;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.models.Venta;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One cart total formula is used in three places: updateTotal, the combined-payment dialog and
 * processSaleWithBreakdown. In each, IVA is 16% of the subtotal and the discount percent applies
 * to subtotal plus IVA, so a change to the formula must be made in all three.
 */
public class PosFragment extends Fragment {
    /**
     * Created in onCreateView and set to null in onDestroyView, so delayed or asynchronous
     * callbacks check it before touching views.
     */
    private FragmentPosBinding binding;
    /**
     * Comes from the activity's ViewModelProvider, so cart and state survive this view being
     * recreated and are shared with anything else using the same activity.
     */
    private InventarioViewModel viewModel;
    private ProductoAdapter inventoryAdapter;
    private CartAdapter cartAdapter;
    private GmsBarcodeScanner scanner;
    private ToneGenerator toneGenerator;
    /**
     * Percent typed in etDiscount, for example 10 for 10%. It becomes 0 when the field is empty or
     * not a number, and it has no upper or lower limit.
     */
    private double currentDiscountPercent = 0.0;
    /**
     * The pending hide of the top notification, removed when a newer notification is shown.
     */
    private Runnable hideTopNotification;
    /**
     * The pattern prints a literal 'Z', so the UTC zone set in onCreateView is what makes the
     * timestamps really UTC. It formats the date of each Venta and each new PendingPayment.
     */
    private SimpleDateFormat isoSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPosBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        scanner = GmsBarcodeScanning.getClient(requireContext());
        // A new tone generator is created with each view and released in onDestroyView, so it only
        // exists while the view does.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        // Must run before any sale is formatted, otherwise local time would be written with a 'Z'
        // suffix.
        isoSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adaptador Inventario
        inventoryAdapter = new ProductoAdapter();
        binding.rvInventory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvInventory.setAdapter(inventoryAdapter);

        // Adaptador Carrito
        cartAdapter = new CartAdapter();
        binding.rvCart.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCart.setAdapter(cartAdapter);

        // Configurar listener de clic en el adaptador DESPUÉS de crear la instancia
        inventoryAdapter.setOnProductoClickListener(this::onProductSelected);
        inventoryAdapter.setOnProductoLongClickListener(this::showUnitQuantityDialog);
        cartAdapter.setOnItemRemoveListener(item -> {
            // Removal is by product id, so it targets that product's entry in the ViewModel cart,
            // not a list position.
            viewModel.removeFromCart(item.getId());
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke against the current state's inventory.
                filterInventory(s.toString());
            }
            public void afterTextChanged(Editable s) {}
        });

        binding.btnScanPos.setOnClickListener(v -> startScanning());

        binding.etDiscount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Recomputes the displayed totals at once. Checkout and the combined dialog
                    // read this field later, so they use the latest discount.
                    currentDiscountPercent = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    updateTotal(viewModel.getCart().getValue());
                } catch (Exception e) { currentDiscountPercent = 0; }
            }
            public void afterTextChanged(Editable s) {}
        });

        // Only the displayed total is recalculated here, but the sale computation reads the
        // checkbox again at checkout time.
        binding.cbIvaPos.setOnCheckedChangeListener((v, isChecked) -> updateTotal(viewModel.getCart().getValue()));

        binding.btnCheckout.setOnClickListener(v -> showPaymentDialog());

        // Observers
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                // Reapplies the current search text, so an inventory refresh from the ViewModel
                // keeps the cashier's filter.
                filterInventory(binding.etSearch.getText().toString());
                // If the stored IVA flag differs from the checkbox, this also fires the checkbox
                // listener, which recomputes the total.
                binding.cbIvaPos.setChecked(state.isIvaEnabled());
                // Needed as well because the exchange rate in the new state changes the Bs total
                // even when the cart is unchanged.
                updateTotal(viewModel.getCart().getValue());
            }
        });

        viewModel.getOperationStatus().observe(getViewLifecycleOwner(), status -> {
            if (status == null) return;
            
            // On success the cart is emptied. Clearing the discount text fires the discount
            // watcher, which resets currentDiscountPercent to 0 before the next sale.
            if ("SALE_SUCCESS".equals(status)) {
                viewModel.clearCart();
                binding.etDiscount.setText("");
                showTopToast("¡Venta exitosa!");
            } else if (status.startsWith("ERROR")) {
                showTopToast("❌ Error: " + status);
                Log.e("PosFragment", "Error en venta: " + status);
            }
            
            // Resetting the status keeps the same result from being handled twice, for example
            // when the LiveData redelivers its last value to the observer of a recreated view.
            viewModel.clearOperationStatus();
        });

        viewModel.getSyncing().observe(getViewLifecycleOwner(), isSyncing -> {
            // processSaleWithBreakdown disables checkout and shows a waiting label. Only a false
            // value from this syncing LiveData restores the button.
            if (isSyncing != null && !isSyncing) {
                binding.btnCheckout.setEnabled(true);
                binding.btnCheckout.setText("COBRAR");
            }
        });

        viewModel.getCart().observe(getViewLifecycleOwner(), cart -> {
            if (cart != null) {
                binding.llCartListSection.setVisibility(cart.isEmpty() ? View.GONE : View.VISIBLE);
                // Fallback exchange rate used only while the state is not yet loaded, kept in step
                // with the fallback in updateTotal.
                double rate = 35.5;
                if (viewModel.getState().getValue() != null) {
                    rate = viewModel.getState().getValue().getExchangeRate();
                }
                cartAdapter.setData(cart, rate);
                updateTotal(cart);
                // Scrolls to the last entry so a newly added item is visible.
                if (!cart.isEmpty()) binding.rvCart.smoothScrollToPosition(cart.size() - 1);
            }
        });
    }

    private void onProductSelected(Producto p) {
        // Products of type "unit" are added one at a time with a grams value of 0. Every other
        // type is treated as sold by weight and asks for grams.
        if ("unit".equals(p.getType())) {
            viewModel.addToCart(p, 1.0, 0);
            showTopToast("✅ Añadido: " + p.getName());
        } else {
            showWeightSelectorDialog(p);
        }
    }

    private void showTopToast(String message) {
        // Returns early once the view is destroyed, because scan and sale callbacks can arrive
        // after that.
        if (binding == null) return;
        
        binding.tvTopNotification.setText(message);
        binding.cvTopNotification.setVisibility(View.VISIBLE);
        
        // Animación de entrada
        binding.cvTopNotification.setAlpha(0f);
        // Starts 50 px above and fully transparent, then fades and slides into place over 300 ms.
        binding.cvTopNotification.setTranslationY(-50f);
        binding.cvTopNotification.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .start();

        // Ocultar después de 2 segundos
        binding.cvTopNotification.removeCallbacks(hideTopNotification);
        // The hide is stored in a field so the next call can cancel exactly this Runnable. It
        // checks binding twice because the view may be destroyed during the delay and again during
        // the fade-out.
        hideTopNotification = () -> {
            if (binding != null) {
                binding.cvTopNotification.animate()
                        .alpha(0f)
                        .translationY(-50f)
                        .setDuration(300)
                        .withEndAction(() -> {
                            if (binding != null) binding.cvTopNotification.setVisibility(View.GONE);
                        })
                        .start();
            }
        };
        binding.cvTopNotification.postDelayed(hideTopNotification, 2000);
    }

    private void showWeightSelectorDialog(Producto p) {
        View v = getLayoutInflater().inflate(R.layout.dialog_quantity_selector, null);
        TextView tvName = v.findViewById(R.id.tv_dialog_product_name);
        TextView tvInstruction = v.findViewById(R.id.tv_dialog_instruction);
        TextView tvUnit = v.findViewById(R.id.tv_dialog_unit);
        EditText etQuantity = v.findViewById(R.id.et_dialog_quantity);
        Button btnAdd = v.findViewById(R.id.btn_dialog_add);
        Button btnCancel = v.findViewById(R.id.btn_dialog_cancel);

        tvName.setText(p.getName());
        tvInstruction.setText("Ingrese los gramos a vender");
        tvUnit.setText("g");
        // Defaults to 100 g with the cursor at the end, so the cashier can edit or confirm
        // quickly.
        etQuantity.setText("100");
        etQuantity.requestFocus();
        etQuantity.setSelection(etQuantity.getText().length());

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(v).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnCancel.setOnClickListener(view -> dialog.dismiss());
        btnAdd.setOnClickListener(view -> {
            try {
                // Non-numeric text throws and shows "Valor inválido". Zero or a negative value
                // returns silently. In both cases the dialog stays open.
                double grams = Double.parseDouble(etQuantity.getText().toString());
                if (grams <= 0) return;
                // Cart quantity for weighed products is in kilograms; for example 250 g becomes
                // 0.25. The raw grams value is passed too, as the third argument.
                double qtyInKg = grams / 1000.0;
                viewModel.addToCart(p, qtyInKg, grams);
                showTopToast("✅ Añadido: " + p.getName() + " (" + grams + "g)");
                dialog.dismiss();
            } catch (Exception e) {
                showTopToast("Valor inválido");
            }
        });

        dialog.show();
    }
    private void showUnitQuantityDialog(Producto p) {
        View v = getLayoutInflater().inflate(R.layout.dialog_quantity_selector, null);
        TextView tvName = v.findViewById(R.id.tv_dialog_product_name);
        TextView tvInstruction = v.findViewById(R.id.tv_dialog_instruction);
        TextView tvUnit = v.findViewById(R.id.tv_dialog_unit);
        EditText etQuantity = v.findViewById(R.id.et_dialog_quantity);
        Button btnAdd = v.findViewById(R.id.btn_dialog_add);
        Button btnCancel = v.findViewById(R.id.btn_dialog_cancel);

        tvName.setText(p.getName());
        tvInstruction.setText("Ingrese cantidad a vender");
        tvUnit.setText("uds");
        etQuantity.setText("1");
        // Only digits can be typed here, so the quantity is a whole number even though it is
        // parsed as a double.
        etQuantity.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        etQuantity.requestFocus();
        etQuantity.setSelection(etQuantity.getText().length());

        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(v).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnCancel.setOnClickListener(view -> dialog.dismiss());
        btnAdd.setOnClickListener(view -> {
            try {
                double qty = Double.parseDouble(etQuantity.getText().toString());
                // A zero quantity is ignored and the dialog stays open for correction.
                if (qty <= 0) return;
                viewModel.addToCart(p, qty, 0);
                // The cast only affects the message, because the quantity passed to addToCart is
                // the parsed double.
                showTopToast("✅ Añadido: " + p.getName() + " (x" + (int)qty + ")");
                dialog.dismiss();
            } catch (Exception e) {
                showTopToast("Valor inválido");
            }
        });

        dialog.show();
    }

    private void startScanning() {
        // Opens the ML Kit code-scanner UI. A failure shows a message, and a cancelled scan fires
        // neither listener shown here.
        scanner.startScan().addOnSuccessListener(barcode -> {
            // A scan with no raw value, or one answered after onDestroyView (binding and
            // toneGenerator are null then), is ignored without a beep or a message.
            String raw = barcode.getRawValue();
            if (raw != null && binding != null) {
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                findAndAddProduct(raw);
            }
        }).addOnFailureListener(e -> showTopToast("Error al escanear"));
    }

    private void findAndAddProduct(String barcode) {
        AppState state = viewModel.getState().getValue();
        if (state == null || state.getInventory() == null) return;
        for (Producto p : state.getInventory()) {
            // Matching is an exact string comparison, and the first product with that barcode
            // wins. Products with a null barcode never match.
            if (barcode.equals(p.getBarcode())) {
                onProductSelected(p);
                return;
            }
        }
        // Reached only when no product matched, so the cashier sees the scanned value.
        showTopToast("❌ Producto no encontrado: " + barcode);
    }

    private void filterInventory(String query) {
        AppState state = viewModel.getState().getValue();
        // Nothing is shown until the state and its inventory exist; the state observer calls this
        // again once they do.
        if (state == null || state.getInventory() == null) return;
        
        List<Producto> filtered = new ArrayList<>();
        for (Producto p : state.getInventory()) {
            // The name match ignores case, the barcode match is a case-sensitive substring, and an
            // empty query keeps every product.
            if (p.getName().toLowerCase().contains(query.toLowerCase()) || 
                (p.getBarcode() != null && p.getBarcode().contains(query))) {
                filtered.add(p);
            }
        }
        
        // Low-stock thresholds default to 5 units and 1 kg when no user settings are loaded.
        double thresholdUnits = 5.0;
        double thresholdKg = 1.0;
        if (state.getUserSettings() != null) {
            thresholdUnits = state.getUserSettings().getLowStockThresholdValue();
            thresholdKg = state.getUserSettings().getLowStockWeightThresholdValue();
        }
        
        // The unit threshold is truncated to an int, for example 2.9 becomes 2, while the weight
        // threshold keeps its decimals.
        inventoryAdapter.setProductos(filtered, state.getExchangeRate(), (int)thresholdUnits, thresholdKg);
    }

    private void updateTotal(List<CartItem> cart) {
        if (cart == null) return;
        double subtotalUSD = 0;
        // Worked example: subtotal 10.00, IVA on gives 1.60, total before discount 11.60, a 10%
        // discount takes 1.16, final 10.44 USD. At a rate of 36 that is Bs 375.84.
        for (CartItem item : cart) subtotalUSD += (item.getPriceUSD() * item.getQuantity());
        double iva = binding.cbIvaPos.isChecked() ? (subtotalUSD * 0.16) : 0;
        double totalBeforeDiscount = subtotalUSD + iva;
        double discount = (totalBeforeDiscount * currentDiscountPercent) / 100.0;
        double finalTotalUSD = totalBeforeDiscount - discount;
        
        double rate = 35.5;
        if (viewModel.getState().getValue() != null) {
            rate = viewModel.getState().getValue().getExchangeRate();
        }
        
        // Locale.US keeps the dot as the decimal separator whatever the device locale is.
        binding.tvTotalBs.setText(String.format(Locale.US, "TOTAL: Bs %.2f", finalTotalUSD * rate));
        binding.tvTotalUsd.setText(String.format(Locale.US, "($%.2f USD)", finalTotalUSD));
    }

    private void showPaymentDialog() {
        // Stops before any dialog when there is nothing to charge.
        if (viewModel.getCart().getValue() == null || viewModel.getCart().getValue().isEmpty()) {
            showTopToast("Carrito vacío");
            return;
        }
        // The five single-method buttons record the sale at once with their emoji label as the
        // payment method. The label text matters later, because credit sales are recognised by it.
        View v = getLayoutInflater().inflate(R.layout.dialog_metodos_pago, null);
        EditText etCustomerName = v.findViewById(R.id.et_customer_name_dialog);
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(v).create();
        
        v.findViewById(R.id.btn_pay_debito).setOnClickListener(view -> {
            processSale("💳 Débito", etCustomerName.getText().toString(), null);
            dialog.dismiss();
        });
        v.findViewById(R.id.btn_pay_pago_movil).setOnClickListener(view -> {
            processSale("💸 Pago Móvil", etCustomerName.getText().toString(), null);
            dialog.dismiss();
        });
        v.findViewById(R.id.btn_pay_efectivo_bs).setOnClickListener(view -> {
            processSale("💵 Bs. Efectivo", etCustomerName.getText().toString(), null);
            dialog.dismiss();
        });
        v.findViewById(R.id.btn_pay_efectivo_usd).setOnClickListener(view -> {
            processSale("💰 $. Efectivo", etCustomerName.getText().toString(), null);
            dialog.dismiss();
        });
        v.findViewById(R.id.btn_pay_biopago).setOnClickListener(view -> {
            processSale("📱 Biopago", etCustomerName.getText().toString(), null);
            dialog.dismiss();
        });
        // Credit needs customer identity, so it opens the customer dialog and passes on the name
        // typed here.
        v.findViewById(R.id.btn_pay_fiado).setOnClickListener(view -> {
            showCustomerInfoDialog(etCustomerName.getText().toString());
            dialog.dismiss();
        });
        // Split payments go to their own dialog with the typed name. That dialog records the sale
        // with no customer data.
        v.findViewById(R.id.btn_pay_combinado).setOnClickListener(view -> {
            showCombinedPaymentDialog(etCustomerName.getText().toString());
            dialog.dismiss();
        });
        
        dialog.show();
    }
    private void showCombinedPaymentDialog(String customerName) {
        View v = getLayoutInflater().inflate(R.layout.dialog_pago_combinado, null);
        TextView tvNeeded = v.findViewById(R.id.tv_combined_total_needed);
        TextView tvStatus = v.findViewById(R.id.tv_combined_status);
        TextView tvChange = v.findViewById(R.id.tv_combined_change);
        EditText etDebito = v.findViewById(R.id.et_pay_debito);
        EditText etPagoMovil = v.findViewById(R.id.et_pay_pago_movil);
        EditText etEfBs = v.findViewById(R.id.et_pay_efectivo_bs);
        EditText etEfUsd = v.findViewById(R.id.et_pay_efectivo_usd);
        EditText etBio = v.findViewById(R.id.et_pay_biopago);
        
        // The rate is read once when the dialog opens and used for both the live status and the
        // final check, even if the state changes meanwhile.
        double rate = viewModel.getState().getValue().getExchangeRate();
        
        // Calcular total correcto (subtotal + iva - descuento)
        List<CartItem> cart = viewModel.getCart().getValue();
        double totalUSD = 0;
        if (cart != null) {
            double subtotalUSD = 0;
            for (CartItem item : cart) subtotalUSD += (item.getPriceUSD() * item.getQuantity());
            double iva = binding.cbIvaPos.isChecked() ? (subtotalUSD * 0.16) : 0;
            double discount = ((subtotalUSD + iva) * currentDiscountPercent) / 100.0;
            totalUSD = subtotalUSD + iva - discount;
        }
        
        double totalBS = totalUSD * rate;
        tvNeeded.setText(String.format(Locale.US, "Bs %.2f ($%.2f)", totalBS, totalUSD));

        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    double debito = etDebito.getText().length() > 0 ? Double.parseDouble(etDebito.getText().toString()) : 0;
                    double pagoMovil = etPagoMovil.getText().length() > 0 ? Double.parseDouble(etPagoMovil.getText().toString()) : 0;
                    double efectivoBs = etEfBs.getText().length() > 0 ? Double.parseDouble(etEfBs.getText().toString()) : 0;
                    double efectivoUsd = etEfUsd.getText().length() > 0 ? Double.parseDouble(etEfUsd.getText().toString()) : 0;
                    double biopago = etBio.getText().length() > 0 ? Double.parseDouble(etBio.getText().toString()) : 0;
                    
                    // Every field is in Bs except USD cash, which is converted with the rate.
                    // Example: total Bs 375.84, debit 200 and 5 USD at 36 give 380.00, so the
                    // difference 4.16 is shown as change.
                    double totalEnteredBS = debito + pagoMovil + efectivoBs + (efectivoUsd * rate) + biopago;
                    double diff = totalEnteredBS - totalBS;

                    // A shortfall of up to 0.01 Bs still counts as complete, and change is shown
                    // only above 0.01 Bs, which absorbs rounding.
                    if (diff >= -0.01) {
                        tvStatus.setText("✅ Monto completado");
                        tvStatus.setTextColor(getResources().getColor(R.color.success));
                        if (diff > 0.01) {
                            tvChange.setVisibility(View.VISIBLE);
                            tvChange.setText(String.format(Locale.US, "Cambio: Bs %.2f", diff));
                        } else {
                            tvChange.setVisibility(View.GONE);
                        }
                    } else {
                        tvStatus.setText(String.format(Locale.US, "Faltan: Bs %.2f", Math.abs(diff)));
                        tvStatus.setTextColor(getResources().getColor(R.color.danger));
                        tvChange.setVisibility(View.GONE);
                    }
                } catch (Exception e) {}
            }
            public void afterTextChanged(Editable s) {}
        };

        etDebito.addTextChangedListener(watcher);
        etPagoMovil.addTextChangedListener(watcher);
        etEfBs.addTextChangedListener(watcher);
        etEfUsd.addTextChangedListener(watcher);
        etBio.addTextChangedListener(watcher);

        new AlertDialog.Builder(requireContext())
                .setView(v)
                .setPositiveButton("Procesar", (dialog, which) -> {
                    try {
                        double debito = etDebito.getText().length() > 0 ? Double.parseDouble(etDebito.getText().toString()) : 0;
                        double pagoMovil = etPagoMovil.getText().length() > 0 ? Double.parseDouble(etPagoMovil.getText().toString()) : 0;
                        double efectivoBs = etEfBs.getText().length() > 0 ? Double.parseDouble(etEfBs.getText().toString()) : 0;
                        double efectivoUsd = etEfUsd.getText().length() > 0 ? Double.parseDouble(etEfUsd.getText().toString()) : 0;
                        double biopago = etBio.getText().length() > 0 ? Double.parseDouble(etBio.getText().toString()) : 0;
                        
                        double totalEnteredBS = debito + pagoMovil + efectivoBs + (efectivoUsd * rate) + biopago;
                        // This check allows a shortfall of up to 0.1 Bs, wider than the 0.01 of
                        // the live status. A payment 0.05 Bs short shows "Faltan" but is still
                        // processed.
                        if (totalEnteredBS < totalBS - 0.1) {
                            Toast.makeText(getContext(), "Monto insuficiente", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        
                        // Lista de métodos usados
                        List<String> usedMethodNames = new ArrayList<>();
                        
                        // Crear el desglose estructurado para el objeto Venta
                        List<Venta.PagoCombinado> breakdown = new ArrayList<>();
                        
                        // Only positive amounts go into the breakdown. amountBs is always in Bs,
                        // and for USD cash it is efectivoUsd * rate.
                        if(debito > 0) {
                            usedMethodNames.add("💳 Débito");
                            Venta.PagoCombinado p = new Venta.PagoCombinado();
                            p.setMethod("Débito");
                            p.setAmount(debito);
                            p.setCurrency("bsd");
                            p.setAmountBs(debito);
                            breakdown.add(p);
                        }
                        
                        if(pagoMovil > 0) {
                            usedMethodNames.add("💸 Pago Móvil");
                            Venta.PagoCombinado p = new Venta.PagoCombinado();
                            p.setMethod("Pago Móvil");
                            p.setAmount(pagoMovil);
                            p.setCurrency("bsd");
                            p.setAmountBs(pagoMovil);
                            breakdown.add(p);
                        }
                        
                        if(efectivoBs > 0) {
                            usedMethodNames.add("💵 Bs. Efectivo");
                            Venta.PagoCombinado p = new Venta.PagoCombinado();
                            p.setMethod("Bs. Efectivo");
                            p.setAmount(efectivoBs);
                            p.setCurrency("bsd");
                            p.setAmountBs(efectivoBs);
                            breakdown.add(p);
                        }
                        
                        if(efectivoUsd > 0) {
                            usedMethodNames.add("💰 $. Efectivo");
                            Venta.PagoCombinado p = new Venta.PagoCombinado();
                            p.setMethod("$. Efectivo");
                            p.setAmount(efectivoUsd);
                            p.setCurrency("usd");
                            p.setAmountBs(efectivoUsd * rate);
                            breakdown.add(p);
                        }
                        
                        if(biopago > 0) {
                            usedMethodNames.add("📱 Biopago");
                            Venta.PagoCombinado p = new Venta.PagoCombinado();
                            p.setMethod("Biopago");
                            p.setAmount(biopago);
                            p.setCurrency("bsd");
                            p.setAmountBs(biopago);
                            breakdown.add(p);
                        }
                        
                        // The label has neither "Fiado" nor "🤝" and the customer is null, so this
                        // always goes through the normal-sale path with the breakdown attached.
                        processSaleWithBreakdown("🔄 Pagos Combinados", customerName, null, breakdown);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Monto inválido", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    private void showCustomerInfoDialog(String prefilledName) {
        View v = getLayoutInflater().inflate(R.layout.dialog_customer_info, null);
        AutoCompleteTextView etName = v.findViewById(R.id.et_customer_name);
        AutoCompleteTextView etId = v.findViewById(R.id.et_customer_id);
        EditText etPhone = v.findViewById(R.id.et_customer_phone);

        // --- Limpieza forzada antes de mostrar ---
        etId.setText("");
        etPhone.setText("");
        if (prefilledName != null && !prefilledName.trim().isEmpty()) {
            etName.setText(prefilledName);
        } else {
            etName.setText("");
        }
        // -----------------------------------------

        // Deudas pendientes ya cargadas en el estado
        String userId = FirebaseRepository.getInstance().getUserId();
        AppState state = viewModel.getState().getValue();
        // Pending debts are taken from the state as it is when the dialog opens; later changes do
        // not reach the suggestions.
        List<PendingPayment> pendingPayments = state != null ? state.getPendingPayments() : new ArrayList<>();
        
        // Cargar el directorio de clientes
        CustomerRepository.getInstance().loadCustomers(userId, directoryCustomers -> {
            if (!isAdded() || getContext() == null) return;
            
            // Usar la utilidad centralizada para mezclar
            List<CustomerItem> mergedList = com.tortaro.sistema.utils.CustomerUtils.getMergedCustomerList(directoryCustomers, pendingPayments);

            // Crear los adaptadores para Nombre y C.I
            CustomerAutoCompleteAdapter nameAdapter = new CustomerAutoCompleteAdapter(requireContext(), mergedList, true);
            CustomerAutoCompleteAdapter idAdapter = new CustomerAutoCompleteAdapter(requireContext(), mergedList, false);
            
            etName.setAdapter(nameAdapter);
            etId.setAdapter(idAdapter);

            // Lógica de auto-llenado al seleccionar CUALQUIERA de los dos
            AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
                CustomerItem selected = (CustomerItem) parent.getItemAtPosition(position);
                if (selected != null) {
                    etName.setText(selected.getName(), false);
                    etId.setText(selected.getId(), false);
                    etPhone.setText(selected.getPhone() != null ? selected.getPhone() : "");
                    
                    // Al elegir uno, cerramos ambos desplegables
                    etName.dismissDropDown();
                    etId.dismissDropDown();
                }
            };

            etName.setOnItemClickListener(itemClickListener);
            etId.setOnItemClickListener(itemClickListener);
        });

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(v)
                .setPositiveButton("Confirmar", null) // Ponemos null aquí para sobrescribir el comportamiento después
                .setNegativeButton("Cancelar", null)
                .create();

        dialog.show();

        // Obtener el botón positivo y sobrescribir su onClick
        Button btnConfirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnConfirm.setOnClickListener(view -> {
            String name = etName.getText().toString().trim();
            String id = etId.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();

            // Name and ID are required; the phone may be empty.
            if (name.isEmpty() || id.isEmpty()) {
                showTopToast("Nombre y Cédula son obligatorios");
                return;
            }

            // Guardar en el repositorio para que quede para el futuro
            com.tortaro.sistema.models.Customer savedCustomer = CustomerRepository.getInstance().saveOrUpdateCustomer(userId, id, name, phone);
            
            // Usar el teléfono que devolvió el repositorio si existe
            String finalPhone = (savedCustomer != null && savedCustomer.getPhone() != null) ? savedCustomer.getPhone() : phone;

            // The label contains both "Fiado" and "🤝", and a customer is given, so
            // processSaleWithBreakdown takes the debt path.
            processSale("🤝 Fiado", name, new PendingPayment.CustomerData(name, id, finalPhone));
            dialog.dismiss();
        });
    }

    private void processSale(String method, String customerName, PendingPayment.CustomerData customer) {
        // A null breakdown means the Venta gets no combined-payment list.
        processSaleWithBreakdown(method, customerName, customer, null);
    }

    private void processSaleWithBreakdown(String method, String customerName, PendingPayment.CustomerData customer, List<Venta.PagoCombinado> combinedBreakdown) {
        Log.d("PosFragment", "🚀 Iniciando processSale: method=" + method);
        
        AppState state = viewModel.getState().getValue();
        List<CartItem> cartItems = viewModel.getCart().getValue();
        
        if (state == null) {
            Toast.makeText(getContext(), "Error: Estado de la aplicación no cargado", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (cartItems == null || cartItems.isEmpty()) {
            Toast.makeText(getContext(), "El carrito está vacío", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled only after both guards pass. Only the syncing observer restores the button, so
        // a tap during processing cannot start a second sale.
        binding.btnCheckout.setEnabled(false);
        binding.btnCheckout.setText("⏳...");

        double subtotalUSD = 0;
        double grossProfitUSD = 0;
        
        for (CartItem item : cartItems) {
            subtotalUSD += item.getPriceUSD() * item.getQuantity();
            
            // Intentar obtener el costo real
            double cost = item.getUnitCostUSD();
            if (cost <= 0.0) {
                Producto p = state.getInventory().stream()
                        .filter(prod -> prod.getId().equals(item.getId()))
                        .findFirst()
                        .orElse(null);
                if (p != null) {
                    cost = p.getUnitCost();
                }
            }
            
            // Si todavía no hay costo, usar el valor de compatibilidad (70% del precio)
            if (cost <= 0.0) {
                cost = item.getPriceUSD() * 0.7;
            }
            
            grossProfitUSD += (item.getPriceUSD() - cost) * item.getQuantity();
        }

        double iva = binding.cbIvaPos.isChecked() ? (subtotalUSD * 0.16) : 0;
        double totalBeforeDiscount = subtotalUSD + iva;
        double discount = (totalBeforeDiscount * currentDiscountPercent) / 100.0;
        
        // Ajustar el profit por el descuento global si existe
        double netProfitUSD = grossProfitUSD;
        // discountRatio equals currentDiscountPercent / 100, so profit shrinks by the same share
        // as the total. For example, a gross profit of 3.00 with 10% off gives 2.70.
        if (discount > 0 && subtotalUSD > 0) {
            // Repartir el descuento proporcionalmente en el cálculo del profit
            double discountRatio = discount / totalBeforeDiscount;
            netProfitUSD = grossProfitUSD * (1.0 - discountRatio);
        }
        
        double totalUSD = subtotalUSD + iva - discount;

        String nowIso = isoSdf.format(new Date());
        // A credit sale needs both a matching label and customer data; a credit label without a
        // customer falls through to the normal-sale path.
        boolean isFiado = (method != null && (method.contains("Fiado") || method.contains("🤝")));

        if (isFiado && customer != null) {
            Log.d("PosFragment", "🤝 Registrando Fiado para: " + customer.name);
            
            // Buscar cuenta existente
            PendingPayment ppToProcess = null;
            boolean isNew = true;
            
            // Looks for the first open account, with status "pending" or "pendiente", whose
            // customer ID matches, so one customer builds up one running debt.
            for (PendingPayment p : state.getPendingPayments()) {
                if (("pending".equals(p.getStatus()) || "pendiente".equals(p.getStatus())) &&
                        (p.getCustomerId() != null && p.getCustomerId().equals(customer.id))) {
                    ppToProcess = p;
                    isNew = false;
                    break;
                }
            }

            // An existing account gets the new items appended and its subtotal, IVA, discount,
            // total and profit added to. Its date, discount percent, exchange rate and method are
            // left as they were.
            if (ppToProcess != null) {
                // ACTUALIZAR EXISTENTE
                if (ppToProcess.getItems() == null) ppToProcess.setItems(new ArrayList<>());
                ppToProcess.getItems().addAll(new ArrayList<>(cartItems));
                ppToProcess.setSubtotal(ppToProcess.getSubtotal() + subtotalUSD);
                ppToProcess.setIva(ppToProcess.getIva() + iva);
                ppToProcess.setDiscount(ppToProcess.getDiscount() + discount);
                ppToProcess.setTotal(ppToProcess.getTotal() + totalUSD);
                ppToProcess.setOriginalProfit(ppToProcess.getOriginalProfit() + netProfitUSD);
            } else {
                // CREAR NUEVA
                ppToProcess = new PendingPayment();
                // The current time in milliseconds serves as the new account's id, as it does for
                // the Venta below.
                ppToProcess.setId(String.valueOf(System.currentTimeMillis()));
                ppToProcess.setDate(nowIso);
                ppToProcess.setCustomerName(customer.name);
                ppToProcess.setCustomerId(customer.id);
                ppToProcess.setCustomerPhone(customer.phone);
                ppToProcess.setItems(new ArrayList<>(cartItems));
                ppToProcess.setSubtotal(subtotalUSD);
                ppToProcess.setIva(iva);
                ppToProcess.setDiscount(discount);
                ppToProcess.setDiscountPercent(currentDiscountPercent);
                ppToProcess.setTotal(totalUSD);
                ppToProcess.setStatus("pending");
                ppToProcess.setExchangeRate(state.getExchangeRate());
                ppToProcess.setIvaEnabled(binding.cbIvaPos.isChecked());
                ppToProcess.setPayments(new ArrayList<>());
                ppToProcess.setOriginalProfit(netProfitUSD);
                ppToProcess.setPaymentMethod(method);
            }

            // Llamar al ViewModel con la bandera isNew
            viewModel.processCompletePendingPayment(ppToProcess, isNew, cartItems);

        } else {
            Log.d("PosFragment", "💰 Registrando Venta normal: " + method);
            
            Venta venta = new Venta();
            venta.setId(String.valueOf(System.currentTimeMillis()));
            venta.setDate(nowIso);
            // An empty name is stored as null rather than as an empty string.
            venta.setCustomerName(customerName != null && !customerName.isEmpty() ? customerName : null);
            venta.setPaymentMethod(method);
            venta.setItems(new ArrayList<>(cartItems));
            venta.setSubtotal(subtotalUSD);
            venta.setIva(iva);
            venta.setDiscount(discount);
            venta.setDiscountPercent(currentDiscountPercent);
            venta.setTotal(totalUSD);
            // The Bs total uses the state's rate at checkout time, and the rate is stored
            // alongside it.
            venta.setTotalBsd(state.getExchangeRate() * totalUSD);
            venta.setOriginalProfit(netProfitUSD);
            venta.setIvaEnabled(binding.cbIvaPos.isChecked());
            venta.setWasCredit(false);
            venta.setExchangeRate(state.getExchangeRate());
            
            // Añadir el desglose de pagos combinados si existe
            if (combinedBreakdown != null) {
                venta.setCombinedPayments(combinedBreakdown);
            }
            
            // Customer ID and phone are copied onto the Venta only when customer data was passed.
            if (customer != null) {
                venta.setClienteCedula(customer.id);
                venta.setClienteTelefono(customer.phone);
            }
            
            // Llamar al ViewModel
            viewModel.processCompleteSale(venta, cartItems);
        }
    }

    @Override public void onDestroyView() { 
        super.onDestroyView(); 
        // Releasing frees the tone generator's audio resources. The scan callback checks binding
        // before using it, and binding is cleared just below.
        if (toneGenerator != null) { 
            toneGenerator.release(); 
            toneGenerator = null; 
        } 
        // Clearing binding makes the null checks in showTopToast, the hide animation and the scan
        // callback skip work once the view is gone.
        binding = null; 
    }
}
