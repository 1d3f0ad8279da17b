/*
 * Lists customer credits (pending payments) from the shared InventarioViewModel state, with a
 * search box and running totals, and lets the user record payments, share a debt summary, and
 * edit, trim or delete a credit. Data flows one way: the state observer pushes the pending
 * payments and exchange rate into CreditsAdapter and the summary labels, while the dialogs change
 * PendingPayment objects in place and hand them back to the view model to persist. Amounts are
 * kept in USD and turned into Bs with the current exchange rate at display time. Editing and
 * deleting a credit first pass through a password dialog, and removing a product passes through a
 * confirm dialog and then the password dialog.
 */
package com.tortaro.sistema.ui.credits;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortaro.sistema.R;
import com.tortaro.sistema.adapters.CreditsAdapter;
import com.tortaro.sistema.adapters.CustomerAutoCompleteAdapter;
import com.tortaro.sistema.data.CustomerRepository;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.databinding.FragmentCreditsBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.CustomerItem;
import com.tortaro.sistema.models.PendingPayment;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.models.Venta;
import com.tortaro.sistema.utils.CustomerUtils;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no credit data of its own; every list and total is rebuilt from the view model's state on
 * each emission.
 */
public class CreditsFragment extends Fragment {

    private FragmentCreditsBinding binding;
    private InventarioViewModel viewModel;
    private CreditsAdapter adapter;
    /**
     * Formats every timestamp this screen writes: abono dates, sale dates and the paid date of a
     * finished credit.
     */
    private SimpleDateFormat isoSdf;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreditsBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this fragment shares the same state instance with other
        // fragments of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        // The 'Z' is a quoted literal, not a zone field, so the UTC time zone set next is what
        // makes the suffix true.
        isoSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        isoSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new CreditsAdapter();
        // A tap on a credit opens the payment (abono) dialog for it.
        adapter.setOnCreditClickListener(this::showAbonoDialog);
        // Builds a plain-text account statement and opens the share chooser. All Bs figures are
        // recomputed from USD with the current rate, which falls back to 0 when the state is not
        // loaded, turning every Bs amount into 0.00.
        adapter.setOnWhatsAppClickListener((pending, remainingBsVal) -> {
            // remainingBsVal no se usa; se calcula dentro con la tasa actual
            double totalUsd = pending.getTotal();
            double rate = viewModel.getState().getValue() != null
                ? viewModel.getState().getValue().getExchangeRate() : 0.0;
            double totalBs = totalUsd * rate;

            // A null payments list counts as nothing paid.
            double abonadoUsd = 0;
            if (pending.getPayments() != null) {
                for (PendingPayment.Abono a : pending.getPayments()) abonadoUsd += a.getAmount();
            }
            double abonadoBs = abonadoUsd * rate;
            // Example: total 20 USD with abonos of 5 and 3 leaves 12 USD; at a rate of 40 that is
            // 480.00 Bs.
            double restanteUsd = totalUsd - abonadoUsd;
            double restanteBs = restanteUsd * rate;

            StringBuilder sb = new StringBuilder();
            sb.append("Hola ").append(pending.getCustomerName()).append(" 👋, te envío el estado de tu cuenta:\n\n");

            // Detalle de productos
            if (pending.getItems() != null && !pending.getItems().isEmpty()) {
                sb.append("🛒 *Detalle:*\n");
                for (CartItem item : pending.getItems()) {
                    // An item counts as weighed if its type is "weight" or it has grams; grams
                    // print as they are, otherwise quantity is read as kilograms, so 0.25 prints
                    // "250 g".
                    boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                    String qty;
                    if (isWeight) {
                        qty = item.getGrams() > 0 
                            ? String.format(Locale.US, "%.0f g", item.getGrams())
                            : String.format(Locale.US, "%.0f g", item.getQuantity() * 1000);
                    } else {
                        // The tolerance treats a quantity of 1.0 as the singular "1 ud"; other
                        // counts print with no decimals, so 2.5 shows as "3 uds" under %.0f
                        // rounding.
                        qty = Math.abs(item.getQuantity() - 1) < 0.0001 ? "1 ud" : String.format(Locale.US, "%.0f uds", item.getQuantity());
                    }
                    sb.append("• ").append(item.getName()).append(" (").append(qty).append(")");
                    // The line total is price times quantity and is omitted when the item has no
                    // positive price.
                    if (item.getPriceUSD() > 0) {
                        sb.append(": $").append(String.format(Locale.US, "%.2f", item.getPriceUSD() * item.getQuantity()));
                    }
                    sb.append("\n");
                }
                sb.append("\n");
            }

            // Total de la deuda
            sb.append("💰 Total de la deuda: Bs ")
                .append(String.format(Locale.US, "%.2f", totalBs))
                .append(" ($").append(String.format(Locale.US, "%.2f", totalUsd)).append(")\n");

            // Abonado (solo si ya hay algún abono)
            if (abonadoUsd > 0) {
                sb.append("✅ Ya abonado: Bs ")
                    .append(String.format(Locale.US, "%.2f", abonadoBs))
                    .append(" ($").append(String.format(Locale.US, "%.2f", abonadoUsd)).append(")\n");
            }

            // Restante destacado
            sb.append("\n━━━━━━━━━━━━━━━\n");
            sb.append("⚠️ *RESTANTE POR PAGAR*\n");
            sb.append("👉 *Bs ").append(String.format(Locale.US, "%.2f", restanteBs)).append("*\n");
            sb.append("(equivale a $").append(String.format(Locale.US, "%.2f", restanteUsd)).append(")\n");
            sb.append("━━━━━━━━━━━━━━━\n\n");

            // Nota de tasa
            sb.append("📊 Calculado a la tasa de hoy: Bs ").append(String.format(Locale.US, "%.2f", rate)).append("\n");
            sb.append("ℹ️ Si pagas otro día, el monto en Bs puede cambiar según la tasa.\n\n");

            sb.append("¡Gracias! 🙏");

            // Abrir menú compartir de Android
            String message = sb.toString();
            // Any exception while starting the chooser is swallowed, so a failure just leaves
            // nothing on screen.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser shows the app picker every time instead of reusing a default
                // target.
                startActivity(Intent.createChooser(shareIntent, "Enviar deuda con"));
            } catch (Exception ignored) {}
        });
        // A long press opens the options menu (edit, manage products, delete).
        adapter.setOnCreditLongClickListener(this::showCreditOptionsDialog);
        
        binding.rvCredits.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvCredits.setAdapter(adapter);

        // Bound to the view lifecycle, so updates stop once the view is destroyed and resume with
        // the latest value when it is recreated.
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (state != null) {
                adapter.setData(state.getPendingPayments(), state.getExchangeRate());
                // Filtering again with the box's text keeps the search when the credits change.
                adapter.filter(binding.etSearchCredits.getText().toString());
                
                // Only credits with status "pending" enter the totals, each adding its total minus
                // its abonos. Example: pending credits of 10 USD with 4 paid and 5 USD with none
                // give 11 USD and a count of 2; paid credits are skipped.
                double totalActivo = 0;
                int count = 0;
                for (PendingPayment p : state.getPendingPayments()) {
                    if ("pending".equals(p.getStatus())) {
                        double paid = 0;
                        if (p.getPayments() != null) for (PendingPayment.Abono a : p.getPayments()) paid += a.getAmount();
                        totalActivo += (p.getTotal() - paid);
                        count++;
                    }
                }
                // The Bs figure is the USD sum times the rate of this emission, so it moves
                // whenever the rate changes.
                binding.tvTotalCreditsBs.setText(String.format(Locale.US, "Bs %.2f ($%.2f)", totalActivo * state.getExchangeRate(), totalActivo));
                binding.tvActiveCreditsCount.setText(String.valueOf(count));
            }
        });

        // Filters on every keystroke, using the full current text.
        binding.etSearchCredits.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString());
            }
            @Override public void afterTextChanged(android.text.Editable s) {}
        });
    }

    /**
     * Shows the payment form for one credit. Two linked fields convert between USD and Bs at one
     * fixed rate; on "Registrar" the amount is checked against the remaining debt, appended to the
     * credit as an abono, and recorded as a Venta. That sale either finalizes the credit or stays
     * a partial payment.
     */
    private void showAbonoDialog(PendingPayment payment) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_abono, null);
        EditText etBs = dialogView.findViewById(R.id.et_abono_bs);
        EditText etUsd = dialogView.findViewById(R.id.et_abono_usd);
        android.widget.Spinner spMethod = dialogView.findViewById(R.id.sp_payment_method);
        TextView tvTitle = dialogView.findViewById(R.id.tv_abono_title);
        TextView tvRemaining = dialogView.findViewById(R.id.tv_abono_remaining);

        // Configurar Spinner de Métodos de Pago
        String[] methods = {"💳 Débito", "📱 Biopago", "💸 Pago Móvil", "💵 Bs. Efectivo", "💰 $. Efectivo"};
        spMethod.setAdapter(new android.widget.ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, methods));

        // The fallback here is 1.0, so with no state loaded Bs equals USD, unlike the share
        // message's 0.
        double rate = viewModel.getState().getValue() != null ? viewModel.getState().getValue().getExchangeRate() : 1.0;
        
        double totalPaidSoFar = 0;
        if (payment.getPayments() != null) {
            for (PendingPayment.Abono a : payment.getPayments()) totalPaidSoFar += a.getAmount();
        }
        // Computed once when the dialog opens; state changes while it is open do not update this
        // value or the check that uses it.
        double remainingUSD = payment.getTotal() - totalPaidSoFar;
        
        tvTitle.setText("Abono - " + payment.getCustomerName());
        tvRemaining.setText(String.format(Locale.US, "Restante: $%.2f (Bs %.2f)", remainingUSD, remainingUSD * rate));

        // A one-element array so the lambdas can change it. It stops each watcher's setText from
        // firing the other watcher back and forth without end.
        final boolean[] isSelfUpdating = {false};

        etUsd.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSelfUpdating[0]) return;
                isSelfUpdating[0] = true;
                try {
                    // Empty input counts as 0 and fills the other field with "0.00"; text that
                    // fails to parse clears it. Example: 5 at rate 40 writes "200.00" into the Bs
                    // field.
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    etBs.setText(String.format(Locale.US, "%.2f", val * rate));
                } catch (Exception e) { etBs.setText(""); }
                isSelfUpdating[0] = false;
            }
            @Override public void afterTextChanged(android.text.Editable s) {}
        });

        etBs.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isSelfUpdating[0]) return;
                isSelfUpdating[0] = true;
                try {
                    double val = s.length() > 0 ? Double.parseDouble(s.toString()) : 0;
                    // The reverse conversion: 200 Bs at rate 40 writes "5.00" into the USD field.
                    etUsd.setText(String.format(Locale.US, "%.2f", val / rate));
                } catch (Exception e) { etUsd.setText(""); }
                isSelfUpdating[0] = false;
            }
            @Override public void afterTextChanged(android.text.Editable s) {}
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(dialogView);

        // An AlertDialog positive button closes the dialog after this runs, so the early returns
        // below still close the form without recording anything.
        builder.setPositiveButton("Registrar", (dialog, which) -> {
            try {
                String usdStr = etUsd.getText().toString();
                String bsdStr = etBs.getText().toString();
                // Both fields must hold text; normally they do, because the watchers fill each
                // other.
                if (usdStr.isEmpty() || bsdStr.isEmpty()) return;

                double amountUSD = Double.parseDouble(usdStr);
                double amountBSD = Double.parseDouble(bsdStr);

                // Redondeo para evitar errores de coma flotante
                double roundedAmount = Math.round(amountUSD * 100.0) / 100.0;
                double roundedRemaining = Math.round(remainingUSD * 100.0) / 100.0;

                if (roundedAmount > roundedRemaining + 0.01) {
                    Toast.makeText(getContext(), "El abono no puede ser mayor a la deuda", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The abono keeps the rounded USD amount, the rate used and the method, with the
                // current UTC time.
                PendingPayment.Abono abono = new PendingPayment.Abono();
                abono.setAmount(roundedAmount);
                abono.setExchangeRate(rate);
                abono.setDate(isoSdf.format(new Date()));
                abono.setMethod(spMethod.getSelectedItem().toString());

                // The list is created when missing, and the abono is added to the same object the
                // state holds, so the in-memory credit changes before any save call.
                if (payment.getPayments() == null) {
                    payment.setPayments(new ArrayList<>());
                }
                payment.getPayments().add(abono);

                // Crear Venta para historial
                Venta vAbono = new Venta();
                vAbono.setId(String.valueOf(System.currentTimeMillis()));
                vAbono.setDate(isoSdf.format(new Date()));
                vAbono.setCustomerName(payment.getCustomerName());
                vAbono.setTotal(amountUSD);
                vAbono.setSubtotal(amountUSD);
                vAbono.setTotalBsd(amountBSD);
                vAbono.setTotalPaid(amountUSD);
                vAbono.setOriginalTotal(amountUSD);
                vAbono.setPaymentMethod(abono.getMethod());
                vAbono.setExchangeRate(rate);
                vAbono.setFixedExchangeRate(true);
                vAbono.setRelatedPaymentId(payment.getId());
                vAbono.setWasCredit(true);
                vAbono.setClienteCedula(payment.getCustomerId());
                vAbono.setClienteTelefono(payment.getCustomerPhone());
                vAbono.setVersion("2.0");
                vAbono.setDeviceId("android_apk");
                vAbono.setStatus("paid");
                vAbono.setCurrency("USD");

                // Example: remaining 12.00 minus a payment of 12.00 leaves 0, which is at or below
                // the 0.005 margin and finishes the credit.
                double newRemainingUSD = roundedRemaining - roundedAmount;
                if (newRemainingUSD <= 0.005) {
                    payment.setStatus("paid");
                    payment.setPaidDate(isoSdf.format(new Date()));
                    
                    // The final payment carries the credit's items and original profit, so the
                    // credit's profit is booked with this sale; partial payments book zero profit
                    // and no items.
                    vAbono.setFinalPayment(true);
                    vAbono.setPartialPayment(false);
                    vAbono.setHasProducts(true);
                    vAbono.setTotalPaid(amountUSD);
                    vAbono.setOriginalTotal(amountUSD);
                    vAbono.setOriginalProfit(payment.getOriginalProfit());
                    vAbono.setConcept("✅ Pago Finalizado - " + payment.getCustomerName());
                    // The sale gets its own list (empty for a credit with none), but the CartItem
                    // objects in it are still shared with the credit.
                    vAbono.setItems(payment.getItems() != null ? new ArrayList<>(payment.getItems()) : new ArrayList<>());
                    vAbono.setRemainingBalance(0);
                    
                    // Finishing goes through one view-model call that receives both the paid
                    // credit and the sale.
                    viewModel.finalizeCreditWithSale(payment, vAbono);
                } else {
                    vAbono.setPartialPayment(true);
                    vAbono.setFinalPayment(false);
                    vAbono.setHasProducts(false);
                    vAbono.setRemainingBalance(newRemainingUSD);
                    vAbono.setConcept("💳 Abono parcial - " + payment.getCustomerName());
                    vAbono.setOriginalProfit(0);
                    vAbono.setItems(new ArrayList<>());
                    
                    // A partial payment saves the updated credit and registers the sale in two
                    // separate calls.
                    viewModel.updatePendingPayment(payment);
                    viewModel.registerSale(vAbono);
                }
            } catch (Exception e) {
                // Reached when parsing fails, for example for text with a comma such as "1,5".
                Toast.makeText(getContext(), "Error al procesar el pago", Toast.LENGTH_SHORT).show();
            }
        })
        .setNegativeButton("Cerrar", null)
        .show();
    }

    /**
     * Each option closes this menu before opening its next step, so only one custom dialog is on
     * screen at a time.
     */
    private void showCreditOptionsDialog(PendingPayment payment) {
        View v = getLayoutInflater().inflate(R.layout.dialog_credit_options, null);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(v)
                .create();

        if (dialog.getWindow() != null) {
            // A transparent window lets the layout's own background shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        v.findViewById(R.id.btn_option_edit).setOnClickListener(view -> {
            dialog.dismiss();
            // Editing and deleting are gated by the password; managing products opens directly,
            // and the password is asked when a product is removed.
            showPasswordProtectionDialog(() -> showEditCustomerDialog(payment));
        });

        v.findViewById(R.id.btn_option_manage).setOnClickListener(view -> {
            dialog.dismiss();
            showManageProductsDialog(payment);
        });

        v.findViewById(R.id.btn_option_delete).setOnClickListener(view -> {
            dialog.dismiss();
            showPasswordProtectionDialog(() -> confirmDeleteCredit(payment));
        });

        v.findViewById(R.id.btn_option_cancel).setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Runs the callback only when the typed text equals the password from the user settings, or
     * the built-in default when state or settings are missing. A wrong entry keeps the dialog open
     * with a toast.
     */
    private void showPasswordProtectionDialog(Runnable onCorrectPassword) {
        View v = getLayoutInflater().inflate(R.layout.dialog_security_password, null);
        EditText etPass = v.findViewById(R.id.et_security_password);
        
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(v)
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // Cancelling closes the dialog without running the callback.
        v.findViewById(R.id.btn_security_cancel).setOnClickListener(view -> dialog.dismiss());

        v.findViewById(R.id.btn_security_confirm).setOnClickListener(view -> {
            String inputPass = etPass.getText().toString();
            String correctPass = "admin"; // Default
            if (viewModel.getState().getValue() != null && viewModel.getState().getValue().getUserSettings() != null) {
                correctPass = viewModel.getState().getValue().getUserSettings().getPassword();
            }

            if (inputPass.equals(correctPass)) {
                dialog.dismiss();
                onCorrectPassword.run();
            } else {
                Toast.makeText(getContext(), "Clave incorrecta", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    /**
     * Null icon or button text keeps the layout's own defaults. The negative button only
     * dismisses, and the positive button dismisses before running the action.
     */
    private void showStyledConfirmDialog(String title, String message, String positiveBtnText, String icon, Runnable onPositive) {
        View v = getLayoutInflater().inflate(R.layout.dialog_confirm_styled, null);
        
        TextView tvTitle = v.findViewById(R.id.tv_confirm_title);
        TextView tvMessage = v.findViewById(R.id.tv_confirm_message);
        TextView tvIcon = v.findViewById(R.id.tv_confirm_icon);
        android.widget.Button btnPos = v.findViewById(R.id.btn_confirm_positive);
        android.widget.Button btnNeg = v.findViewById(R.id.btn_confirm_negative);

        tvTitle.setText(title);
        tvMessage.setText(message);
        if (icon != null) tvIcon.setText(icon);
        if (positiveBtnText != null) btnPos.setText(positiveBtnText);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(v)
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        btnNeg.setOnClickListener(view -> dialog.dismiss());
        btnPos.setOnClickListener(view -> {
            dialog.dismiss();
            onPositive.run();
        });

        dialog.show();
    }

    private void showManageProductsDialog(PendingPayment payment) {
        // Credits with no items show a toast and no dialog.
        if (payment.getItems() == null || payment.getItems().isEmpty()) {
            Toast.makeText(getContext(), "Esta deuda no tiene productos registrados", Toast.LENGTH_SHORT).show();
            return;
        }

        View v = getLayoutInflater().inflate(R.layout.dialog_manage_credit_products, null);
        androidx.recyclerview.widget.RecyclerView rv = v.findViewById(R.id.rv_manage_products);
        rv.setLayoutManager(new LinearLayoutManager(requireContext()));

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(v)
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        // The adapter is given the credit's live item list, not a copy, so a removal changes the
        // credit directly. The dialog is passed along so the removal flow can close it.
        ManageProductsAdapter innerAdapter = new ManageProductsAdapter(payment.getItems(), new OnManageItemRemoveListener() {
            @Override
            public void onRemove(CartItem item, int index) {
                confirmRemoveProductFromCredit(payment, item, index, dialog);
            }
        });
        rv.setAdapter(innerAdapter);

        v.findViewById(R.id.btn_close_manage).setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    private interface OnManageItemRemoveListener {
        void onRemove(CartItem item, int index);
    }

    /**
     * Rows read straight from the list passed in; it is never notified of changes, so the dialog
     * is rebuilt after each removal instead.
     */
    private static class ManageProductsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<ManageProductsAdapter.VH> {
        private final List<CartItem> itemsList;
        private final OnManageItemRemoveListener removeListener;

        public ManageProductsAdapter(List<CartItem> items, OnManageItemRemoveListener listener) {
            this.itemsList = items;
            this.removeListener = listener;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_credit_product, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            CartItem item = itemsList.get(position);
            holder.tvName.setText(item.getName());

            // The same weight rule as the shared message, but unit counts always use the plural
            // "uds".
            boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
            String qty;
            if (isWeight) {
                qty = item.getGrams() > 0 ? String.format(Locale.US, "%.0f g", item.getGrams()) : String.format(Locale.US, "%.0f g", item.getQuantity() * 1000);
            } else {
                qty = String.format(Locale.US, "%.0f uds", item.getQuantity());
            }
            holder.tvInfo.setText(qty + " x $" + String.format(Locale.US, "%.2f", item.getPriceUSD()));
            holder.tvTotal.setText("$" + String.format(Locale.US, "%.2f", item.getPriceUSD() * item.getQuantity()));

            // The position captured at bind time is used as the index removed from the credit's
            // list.
            holder.btnRemove.setOnClickListener(v -> removeListener.onRemove(item, position));
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        static class VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            TextView tvName, tvInfo, tvTotal;
            android.widget.ImageButton btnRemove;

            VH(View v) {
                super(v);
                tvName = v.findViewById(R.id.tv_manage_item_name);
                tvInfo = v.findViewById(R.id.tv_manage_item_info);
                tvTotal = v.findViewById(R.id.tv_manage_item_total);
                btnRemove = v.findViewById(R.id.btn_remove_manage_item);
            }
        }
    }

    /**
     * The order is confirm, then password, then stock return, item removal, recomputed totals,
     * save, and finally closing and reopening the manage dialog.
     */
    private void confirmRemoveProductFromCredit(PendingPayment payment, CartItem item, int index, AlertDialog manageDialog) {
        String msg = "¿Deseas quitar '" + item.getName() + "' de esta deuda? El stock será devuelto al inventario.";
        showStyledConfirmDialog("Confirmar Eliminación", msg, "SÍ, QUITAR", "📦", () -> {
            // Pedir password antes de proceder
            showPasswordProtectionDialog(() -> {
                // 1. Devolver stock al inventario
                AppState state = viewModel.getState().getValue();
                if (state != null) {
                    // Stock goes back to the first inventory product whose id matches the item's;
                    // with no match, inventory is left unchanged but the item is still removed.
                    for (Producto prod : state.getInventory()) {
                        if (prod.getId().equals(item.getId())) {
                            prod.setQuantity(prod.getQuantity() + item.getQuantity());
                            // Each stock change is saved through the view model on its own.
                            viewModel.updateProduct(prod);
                            break;
                        }
                    }
                }

                // 2. Quitar de la lista y recalcular totales
                payment.getItems().remove(index);

                double newSubtotal = 0;
                double newProfit = 0;
                for (CartItem ci : payment.getItems()) {
                    newSubtotal += ci.getPriceUSD() * ci.getQuantity();
                    // A non-positive unit cost falls back to 70% of the price. Example: price 10,
                    // quantity 2, no cost gives cost 7 and profit 6.
                    double cost = ci.getUnitCostUSD() > 0 ? ci.getUnitCostUSD() : (ci.getPriceUSD() * 0.7);
                    newProfit += (ci.getPriceUSD() - cost) * ci.getQuantity();
                }

                // IVA is 16% of the subtotal when enabled, and the discount percent applies to
                // subtotal plus IVA. Example: subtotal 100, IVA 16, 10% off gives 11.60 discount
                // and a total of 104.40.
                double iva = payment.isIvaEnabled() ? newSubtotal * 0.16 : 0;
                double discount = (newSubtotal + iva) * (payment.getDiscountPercent() / 100.0);

                payment.setSubtotal(newSubtotal);
                payment.setIva(iva);
                payment.setDiscount(discount);
                // Abonos already made are not touched; the remaining debt shown elsewhere is still
                // this new total minus them.
                payment.setTotal((newSubtotal + iva) - discount);
                payment.setOriginalProfit(newProfit);

                viewModel.updatePendingPayment(payment);
                Toast.makeText(getContext(), "Producto eliminado", Toast.LENGTH_SHORT).show();

                // Both branches close the dialog; only a credit with items left gets the dialog
                // reopened with a fresh adapter.
                if (payment.getItems().isEmpty()) {
                    manageDialog.dismiss();
                } else {
                    manageDialog.dismiss();
                    showManageProductsDialog(payment); // Refrescar dialogo
                }
            });
        });
    }

    /**
     * Deletes by credit id only after the styled confirmation; cancelling there leaves the credit
     * as it is.
     */
    private void confirmDeleteCredit(PendingPayment payment) {
        String msg = "¿Estás seguro de eliminar permanentemente la deuda de " + payment.getCustomerName() + "?";
        showStyledConfirmDialog("Eliminar Deuda", msg, "SÍ, ELIMINAR", "🗑️", () -> {
            viewModel.deletePendingPayment(payment.getId());
            Toast.makeText(getContext(), "Deuda eliminada", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Prefills the form from the credit, with nulls shown as empty text, and then loads customer
     * suggestions in the background.
     */
    private void showEditCustomerDialog(PendingPayment payment) {
        View view = getLayoutInflater().inflate(R.layout.dialog_customer_info, null);
        
        AutoCompleteTextView etName = view.findViewById(R.id.et_customer_name);
        AutoCompleteTextView etId = view.findViewById(R.id.et_customer_id);
        EditText etPhone = view.findViewById(R.id.et_customer_phone);

        // Cargar datos actuales
        etName.setText(payment.getCustomerName() != null ? payment.getCustomerName() : "");
        etId.setText(payment.getCustomerId() != null ? payment.getCustomerId() : "");
        etPhone.setText(payment.getCustomerPhone() != null ? payment.getCustomerPhone() : "");

        // Cargar Autocompletado
        String uid = FirebaseRepository.getInstance().getUserId();
        // A snapshot of the credits at open time, merged with the directory to build the
        // suggestions.
        final List<PendingPayment> payments = viewModel.getState().getValue() != null ? 
            viewModel.getState().getValue().getPendingPayments() : new ArrayList<>();

        CustomerRepository.getInstance().loadCustomers(uid, directoryCustomers -> {
            // The callback can arrive after the fragment is detached; returning early avoids
            // requireContext throwing.
            if (!isAdded() || getContext() == null) return;
            List<CustomerItem> mergedList = CustomerUtils.getMergedCustomerList(directoryCustomers, payments);
            
            // Both adapters share one merged list; the name field is given true and the id field
            // false.
            CustomerAutoCompleteAdapter nameAdapter = new CustomerAutoCompleteAdapter(requireContext(), mergedList, true);
            CustomerAutoCompleteAdapter idAdapter = new CustomerAutoCompleteAdapter(requireContext(), mergedList, false);
            
            etName.setAdapter(nameAdapter);
            etId.setAdapter(idAdapter);

            android.widget.AdapterView.OnItemClickListener itemClickListener = (parent, v, position, id) -> {
                CustomerItem selected = (CustomerItem) parent.getItemAtPosition(position);
                if (selected != null) {
                    // Passing false sets the text without filtering, so the dropdown does not
                    // reopen on the text just chosen.
                    etName.setText(selected.getName(), false);
                    etId.setText(selected.getId(), false);
                    etPhone.setText(selected.getPhone() != null ? selected.getPhone() : "");
                    etName.dismissDropDown();
                    etId.dismissDropDown();
                }
            };
            etName.setOnItemClickListener(itemClickListener);
            etId.setOnItemClickListener(itemClickListener);
        });

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Editar Cliente")
                .setView(view)
                .setPositiveButton("Guardar", null) // El listener se asigna tras show() para validar sin cerrar
                .setNegativeButton("Cancelar", null)
                .create();

        dialog.show();

        // Set after show() because getButton returns the button only once the dialog is shown.
        // Replacing the click listener means a failed check keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newName = etName.getText().toString().trim();
            String newId = etId.getText().toString().trim();
            String newPhone = etPhone.getText().toString().trim();

            // Name and id are required; phone may stay empty.
            if (newName.isEmpty() || newId.isEmpty()) {
                Toast.makeText(getContext(), "Nombre y Cédula son obligatorios", Toast.LENGTH_SHORT).show();
                return;
            }

            // Guardar en directorio para persistencia y sugerencias
            com.tortaro.sistema.models.Customer savedCust = CustomerRepository.getInstance().saveOrUpdateCustomer(uid, newId, newName, newPhone);
            
            // Si el directorio devuelve un teléfono, usar ese.
            if (savedCust != null && savedCust.getPhone() != null) {
                newPhone = savedCust.getPhone();
            }

            // Actualizar deuda
            payment.setCustomerName(newName);
            payment.setCustomerId(newId);
            payment.setCustomerPhone(newPhone);
            
            // The credit is changed in place, saved through the view model, and only then is the
            // dialog closed.
            viewModel.updatePendingPayment(payment);
            Toast.makeText(getContext(), "Datos actualizados", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
    }
}
