/*
 * Shows sales reports for a chosen period: summary totals, a list of sales, a statistics dialog, a
 * shareable PDF report, and per-sale actions to return a sale or share its receipt. Data comes
 * from the activity-scoped InventarioViewModel. Each state emission, and each change of date or
 * payment-method filter, runs updateUI. updateUI combines stored day summaries for past days with
 * the loaded sales for today, then filters the loaded sales for the list. The fields
 * currentFilter, methodFilter, manualDateFrom and manualDateTo are shared by every filter and
 * report method. Day keys are yyyy-MM-dd strings in the America/Caracas zone.
 */
package com.tortaro.sistema.ui.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortaro.sistema.R;
import com.tortaro.sistema.adapters.SalesAdapter;
import com.tortaro.sistema.databinding.FragmentReportsBinding;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.DaySummary;
import com.tortaro.sistema.models.Venta;
import com.tortaro.sistema.utils.InvoicePdfGenerator;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ReportsFragment extends Fragment {

    private FragmentReportsBinding binding;
    private InventarioViewModel viewModel;
    private SalesAdapter adapter;
    /**
     * Takes "today", "week", "month" or "manual". The filter helpers treat any other value as
     * today only, and loadSummariesForCurrentFilter requests nothing for it.
     */
    private String currentFilter = "today";
    /**
     * Holds the exact dialog label, emoji included, because updateUI compares the raw label first
     * and a cleaned form second.
     */
    private String methodFilter = null; // null = Todos
    
    /**
     * Its time zone is set in onCreateView, so dates shown on screen and in the PDF follow Caracas
     * days whatever the device zone is.
     */
    private final SimpleDateFormat displayDateSdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private final SimpleDateFormat isoSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * Set only by the date picker. From is the start of its day (00:00:00.000) and To is the end
     * of its day (23:59:59.999), both in Caracas time. Manual filtering only takes effect when
     * both are set.
     */
    private Date manualDateFrom = null, manualDateTo = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentReportsBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this fragment shares the same state and sync flag as any
        // other screen that gets the ViewModel from that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(InventarioViewModel.class);
        isoSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayDateSdf.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        adapter = new SalesAdapter();
        // Tapping a sale row opens the return/share dialog for that sale.
        adapter.setOnSaleClickListener(this::showSaleOptionsDialog);
        binding.rvSalesHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvSalesHistory.setAdapter(adapter);

        // Every new AppState redraws the screen. Loads started by the buttons below reach the
        // screen only through this observer.
        viewModel.getState().observe(getViewLifecycleOwner(), this::updateUI);
        viewModel.getSyncing().observe(getViewLifecycleOwner(), isSyncing -> {
            if (isSyncing != null) {
                // A null sync value leaves the progress bar unchanged.
                binding.pbReportsLoading.setVisibility(isSyncing ? View.VISIBLE : View.GONE);
            }
        });

        // Today needs no summary request, because updateUI takes today's figures from the loaded
        // sales and skips today's summary.
        binding.btnFilterToday.setOnClickListener(v -> { 
            currentFilter = "today"; 
            updateUI(viewModel.getState().getValue()); 
        });
        binding.btnFilterWeek.setOnClickListener(v -> { 
            // The request is asynchronous. The redraw right after it uses whatever is already in
            // state, and the observer redraws again when the summaries arrive.
            currentFilter = "week"; 
            loadSummariesForCurrentFilter();
            updateUI(viewModel.getState().getValue()); 
        });
        binding.btnFilterMonth.setOnClickListener(v -> { 
            currentFilter = "month"; 
            loadSummariesForCurrentFilter();
            updateUI(viewModel.getState().getValue()); 
        });
        // This does not switch the filter by itself. The filter becomes "manual" only once the To
        // date is picked.
        binding.btnFilterManual.setOnClickListener(v -> showDateRangePicker());
        
        binding.btnFilterPaymentMethod.setOnClickListener(v -> showMethodFilterDialog());

        binding.btnLoadDetails.setOnClickListener(v -> loadDetailsForCurrentFilter());
        binding.btnGeneratePdf.setOnClickListener(v -> generatePDFReport());
        binding.btnViewStats.setOnClickListener(v -> showStatsDialog());

        binding.btnSelectDateFrom.setOnClickListener(v -> showDatePicker(true));
        binding.btnSelectDateTo.setOnClickListener(v -> showDatePicker(false));
    }

    /**
     * Reveals the manual date row and starts the From → To picker chain.
     */
    private void showDateRangePicker() {
        binding.llManualDate.setVisibility(View.VISIBLE);
        showDatePicker(true);
    }

    /**
     * Opens the picker on the date already stored for that end, or on today in Caracas if nothing
     * is stored yet.
     */
    private void showDatePicker(boolean isFrom) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/Caracas"));
        Date target = isFrom ? manualDateFrom : manualDateTo;
        if (target != null) cal.setTime(target);
        
        DatePickerDialog dpd = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance(TimeZone.getTimeZone("America/Caracas"));
            // Calendar.set(year, month, day) keeps the current time of day, so the branches below
            // must set every time field explicitly.
            selected.set(year, month, dayOfMonth);
            if (isFrom) {
                selected.set(Calendar.HOUR_OF_DAY, 0); selected.set(Calendar.MINUTE, 0);
                selected.set(Calendar.SECOND, 0); selected.set(Calendar.MILLISECOND, 0);
                manualDateFrom = selected.getTime();
                binding.tvDateFrom.setText(displayDateSdf.format(manualDateFrom));
                // Picking From opens the To picker straight away. Example: choosing the 3rd and
                // then the 5th stores 3rd 00:00:00.000 to 5th 23:59:59.999.
                showDatePicker(false);
            } else {
                selected.set(Calendar.HOUR_OF_DAY, 23); selected.set(Calendar.MINUTE, 59);
                selected.set(Calendar.SECOND, 59); selected.set(Calendar.MILLISECOND, 999);
                manualDateTo = selected.getTime();
                binding.tvDateTo.setText(displayDateSdf.format(manualDateTo));
                // Only completing the To date commits the manual filter, requests summaries for
                // the range, and redraws.
                currentFilter = "manual";
                loadSummariesForCurrentFilter();
                updateUI(viewModel.getState().getValue());
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    private void showMethodFilterDialog() {
        String[] methods = {"💳 Débito", "📱 Biopago", "💸 Pago Móvil", "💵 Bs. Efectivo", "💰 $. Efectivo", "🤝 Fiado", "Ver Todos"};
        new AlertDialog.Builder(requireContext())
                .setTitle("Filtrar por Método")
                .setItems(methods, (dialog, which) -> {
                    if (which == methods.length - 1) {
                        methodFilter = null;
                    } else {
                        // Stored verbatim, emoji included. updateUI either matches it exactly or
                        // compares it after removing symbols.
                        methodFilter = methods[which];
                    }
                    updateUI(viewModel.getState().getValue());
                }).show();
    }

    private void showSaleOptionsDialog(Venta v) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sale_management, null);
        TextView tvTotal = dialogView.findViewById(R.id.tv_dialog_sale_total);
        TextView tvDetails = dialogView.findViewById(R.id.tv_dialog_sale_details);
        
        // The dialog shows the dollar total only. The Bs amount and the rate are not displayed
        // here.
        tvTotal.setText(String.format(Locale.US, "$%.2f", v.getTotal()));
        StringBuilder sb = new StringBuilder();
        if (v.getItems() != null) {
            // Joins item names with commas. The length check runs after each name is added, so the
            // preview can exceed 60 characters before "..." is appended.
            for(int k=0; k<v.getItems().size(); k++){
                sb.append(v.getItems().get(k).getName());
                if(k < v.getItems().size()-1) sb.append(", ");
                if(sb.length() > 60) { sb.append("..."); break; }
            }
        }
        tvDetails.setText(sb.toString());

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .create();

        dialogView.findViewById(R.id.btn_dialog_return).setOnClickListener(view -> {
            // The options dialog is dismissed before the next step opens, so the two dialogs are
            // never stacked.
            dialog.dismiss();
            confirmReturn(v);
        });
        dialogView.findViewById(R.id.btn_dialog_share).setOnClickListener(view -> {
            dialog.dismiss();
            shareSaleReceipt(v);
        });

        dialog.show();
    }

    /**
     * The return runs only on the positive button. The ViewModel call both restores stock and
     * deletes the sale, and the list updates through the state observer.
     */
    private void confirmReturn(Venta v) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Confirmar Devolución")
                .setMessage("¿Estás seguro de que deseas anular esta venta y devolver el stock al inventario?")
                .setPositiveButton("Sí, Anular", (dialog, which) -> 
                    viewModel.processReturnAndDelete(v))
                .setNegativeButton("No", null)
                .show();
    }

    private void shareSaleReceipt(Venta v) {
        if (v == null) return;
        
        AppState state = viewModel.getState().getValue();
        // With no state loaded, the invoice uses a rate of 35.50 and null user settings.
        double currentRate = state != null ? state.getExchangeRate() : 35.50;
        AppState.UserSettings userSettings = state != null ? state.getUserSettings() : null;

        // Any failure during generation or sharing is logged and shown as a toast, so it never
        // reaches the caller.
        try {
            File pdfFile = InvoicePdfGenerator.generateInvoicePdf(requireContext(), v, userSettings, currentRate);
            InvoicePdfGenerator.shareInvoicePdf(requireContext(), pdfFile);
        } catch (Exception e) {
            android.util.Log.e("ReportsFragment", "Error al generar PDF de la factura", e);
            Toast.makeText(getContext(), "Error al generar la factura en PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Covers every loaded sale in the current date range, whatever the payment-method filter and
     * status. Sales of days not yet loaded are not counted.
     */
    private void showStatsDialog() {
        AppState state = viewModel.getState().getValue();
        if (state == null) return;

        List<Venta> filteredSales = filterSales(state.getSalesHistory(), currentFilter);
        double totalProfitUSD = 0;
        Map<String, Double> methodTotals = new HashMap<>();
        Map<String, Double> productQuantities = new HashMap<>();

        for (Venta v : filteredSales) {
            // Profit comes from the sale itself, using the current inventory.
            totalProfitUSD += v.calculateProfit(state.getInventory());
            
            // Desglose de métodos
            List<Map<String, Object>> breakdown = getPaymentBreakdown(v, state.getExchangeRate());
            for (Map<String, Object> entry : breakdown) {
                String method = (String) entry.get("method");
                // The breakdown stores "usd" as a boxed Double, so this cast unboxes it.
                double amount = (double) entry.get("usd");
                methodTotals.put(method, methodTotals.getOrDefault(method, 0.0) + amount);
            }

            // Productos
            for (CartItem item : v.getItems()) {
                // Quantities are keyed by item name, so items that share a name are added
                // together.
                productQuantities.put(item.getName(), productQuantities.getOrDefault(item.getName(), 0.0) + item.getQuantity());
            }
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_stats, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_stats_title);
        TextView tvProduct = dialogView.findViewById(R.id.tv_top_product);
        TextView tvPayment = dialogView.findViewById(R.id.tv_top_payment);
        TextView tvProfitStats = dialogView.findViewById(R.id.tv_total_profit_stats);

        // Top 5 Productos Logic
        String top5Text = "Sin datos";
        if (!productQuantities.isEmpty()) {
            List<Map.Entry<String, Double>> list = new ArrayList<>(productQuantities.entrySet());
            // Sorts by quantity, largest first. Collections.sort is stable, so ties keep the map's
            // iteration order.
            Collections.sort(list, (o1, o2) -> o2.getValue().compareTo(o1.getValue()));
            StringBuilder top5Builder = new StringBuilder();
            for (int i = 0; i < Math.min(5, list.size()); i++) {
                top5Builder.append((i + 1)).append(". ").append(list.get(i).getKey())
                      .append(": ").append(String.format(Locale.US, "%.1f", list.get(i).getValue())).append("\n");
            }
            top5Text = top5Builder.toString();
        }

        // Método con mayor monto vendido
        String topPayment = "Sin datos";
        if (!methodTotals.isEmpty()) {
            String best = null;
            // Starting below zero means the first method is always taken. The strict > keeps the
            // first of any methods tied at the top.
            double max = -1;
            for (Map.Entry<String, Double> entry : methodTotals.entrySet()) {
                if (entry.getValue() > max) { max = entry.getValue(); best = entry.getKey(); }
            }
            // The amount shown is the method's dollar total summed from the breakdown entries.
            topPayment = best + " ($" + String.format(Locale.US, "%.2f", max) + ")";
        }

        tvTitle.setText("Estadísticas: " + currentFilter.toUpperCase());
        tvProduct.setText(top5Text);
        tvPayment.setText(topPayment);
        // The Bs profit multiplies the dollar profit by the current rate, not by each sale's own
        // rate.
        tvProfitStats.setText(String.format(Locale.US, "Bs %.2f ($%.2f)", 
                totalProfitUSD * state.getExchangeRate(), totalProfitUSD));

        new AlertDialog.Builder(requireContext())
                .setPositiveButton("Cerrar", null)
                .setView(dialogView)
                .show();
    }

    /**
     * Splits a sale into payment rows, each a map with "method", "usd" and "bs". A sale becomes
     * several rows only when its method contains "Combinados" and its combined-payment list is not
     * empty; otherwise it is one row for the whole sale. The sale's stored rate is used when it is
     * positive, and the current rate otherwise.
     */
    private List<Map<String, Object>> getPaymentBreakdown(Venta v, double currentRate) {
        List<Map<String, Object>> breakdown = new ArrayList<>();
        double saleRate = v.getExchangeRate() > 0 ? v.getExchangeRate() : currentRate;

        if (v.getPaymentMethod() != null && v.getPaymentMethod().contains("Combinados") && 
            v.getCombinedPayments() != null && !v.getCombinedPayments().isEmpty()) {
            for (Venta.PagoCombinado pc : v.getCombinedPayments()) {
                Map<String, Object> entry = new HashMap<>();
                // Labels that already start with a known emoji are kept. Labels that match no
                // keyword below stay unprefixed, so they are counted under a separate key in the
                // statistics.
                String method = pc.getMethod();
                // Estandarizar: añadir el emoji del método si aún no lo tiene
                if (method.startsWith("💳") || method.startsWith("📱") || method.startsWith("💸") || method.startsWith("💵") || method.startsWith("💰")) {
                    // ya tiene prefijo
                } else {
                    // Añadir el prefijo del método reconocido
                    if (method.contains("Débito")) method = "💳 " + method;
                    else if (method.contains("Biopago")) method = "📱 " + method;
                    else if (method.contains("Pago Móvil")) method = "💸 " + method;
                    else if (method.contains("Efectivo") && method.contains("Bs")) method = "💵 " + method;
                    else if (method.contains("Efectivo") && method.contains("$")) method = "💰 " + method;
                }
                entry.put("method", method);
                // Only a currency of exactly "usd" counts as dollars. Any other amount is divided
                // by the rate. Example: 355 Bs at 35.5 gives 10.00 USD and 355.00 Bs.
                double amountUSD = "usd".equals(pc.getCurrency()) ? pc.getAmount() : pc.getAmount() / saleRate;
                entry.put("usd", amountUSD);
                entry.put("bs", amountUSD * saleRate);
                breakdown.add(entry);
            }
        } else {
            Map<String, Object> entry = new HashMap<>();
            entry.put("method", v.getPaymentMethod());
            entry.put("usd", v.getTotal());
            // A stored positive Bs total wins. Otherwise Bs is the dollar total times the sale
            // rate.
            entry.put("bs", v.getTotalBsd() > 0 ? v.getTotalBsd() : v.getTotal() * saleRate);
            breakdown.add(entry);
        }
        return breakdown;
    }

    /**
     * Finds the first summary day in range with a positive count and none of its sales loaded. It
     * requests only that day, then returns. Each new state redraw can call this again from
     * updateUI, so the remaining days load one at a time. If every day with sales already has at
     * least one loaded sale, nothing is requested.
     */
    private void loadDetailsForCurrentFilter() {
        AppState state = viewModel.getState().getValue();
        if (state == null) return;

        List<DaySummary> filteredSummaries = filterSummaries(state.getDaySummaries(), currentFilter);
        List<Venta> loadedSales = state.getSalesHistory();
        
        for (DaySummary summary : filteredSummaries) {
            if (summary.getCount() > 0) {
                boolean hasSales = false;
                for (Venta v : loadedSales) {
                    // A sale belongs to a day when its Caracas yyyy-MM-dd key equals the summary
                    // date.
                    if (summary.getDate().equals(repoDayKey(v.getParsedDate()))) {
                        hasSales = true;
                        break;
                    }
                }
                if (!hasSales) {
                    android.util.Log.d("ReportsFragment", "📥 Cargando detalle para el día: " + summary.getDate());
                    viewModel.loadSalesForDay(summary.getDate());
                    return;
                }
            }
        }
    }

    /**
     * Builds the same yyyy-MM-dd Caracas key that summaries use. These keys sort as strings in
     * date order, which the range checks rely on. A null date gives an empty key instead of
     * throwing.
     */
    private String repoDayKey(Date d) {
        if (d == null) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
        return sdf.format(d);
    }

    /**
     * Builds the totals from two sources: stored summaries for past days in range, and loaded
     * sales for today. When a payment-method filter is active, it replaces both with totals
     * computed only from the loaded sales that match. It then fills the list, shows or hides the
     * load-more button, and may trigger more loading.
     */
    private void updateUI(AppState state) {
        if (state == null) return;

        List<DaySummary> allSummaries = state.getDaySummaries();
        List<DaySummary> filteredSummaries = filterSummaries(allSummaries, currentFilter);

        // CÁLCULO DE TOTALES (Resumen superior)
        String todayStr = repoDayKey(new Date());
        double totalSalesUSD = 0, totalSalesBSD = 0, totalProfitUSD = 0;
        long totalCount = 0;
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(new Locale("es", "VE"));
        nf.setMinimumFractionDigits(2); nf.setMaximumFractionDigits(2);

        for (DaySummary s : filteredSummaries) {
            // Today's summary is skipped because today's figures are added from the loaded sales
            // below. Counting both would double it.
            if (s.getDate().equals(todayStr)) continue;
            totalSalesUSD += s.getTotalUSD();
            totalCount += s.getCount();
            double dayProfit = s.getProfit();
            if (dayProfit <= 0 && s.getTotalUSD() > 0) {
                // Used when a day has sales but no positive stored profit. Example: 100.00 USD in
                // sales counts as 23.80 USD profit.
                dayProfit = s.getTotalUSD() * 0.238;
            }
            totalProfitUSD += dayProfit;
            if (s.getTotalBsd() > 0) {
                totalSalesBSD += s.getTotalBsd();
            } else {
                // Days without a stored Bs total are converted at the current rate.
                totalSalesBSD += s.getTotalUSD() * state.getExchangeRate();
            }
        }

        List<Venta> allSalesInState = state.getSalesHistory();
        // All four known filters set this to true, so the choice below decides whether today's
        // sales are added.
        boolean shouldIncludeLive = "today".equals(currentFilter) || "week".equals(currentFilter) || "month".equals(currentFilter) || "manual".equals(currentFilter);
        if (shouldIncludeLive) {
            boolean includesToday = false;
            if ("today".equals(currentFilter)) includesToday = true;
            else if ("week".equals(currentFilter) || "month".equals(currentFilter)) includesToday = true;
            else if ("manual".equals(currentFilter) && manualDateFrom != null && manualDateTo != null) {
                // Compares string keys, so a manual range adds today's sales only when today falls
                // within From to To, both ends included.
                includesToday = todayStr.compareTo(repoDayKey(manualDateFrom)) >= 0 && todayStr.compareTo(repoDayKey(manualDateTo)) <= 0;
            }
            if (includesToday) {
                for (Venta v : allSalesInState) {
                    if (todayStr.equals(repoDayKey(v.getParsedDate()))) {
                        // Returned sales still appear in the list but add nothing to the totals.
                        if ("returned".equals(v.getStatus())) continue;
                        totalSalesUSD += v.getTotal();
                        totalProfitUSD += v.calculateProfit(state.getInventory());
                        double saleRate = v.getExchangeRate() > 0 ? v.getExchangeRate() : state.getExchangeRate();
                        totalSalesBSD += v.getTotalBsd() > 0 ? v.getTotalBsd() : v.getTotal() * saleRate;
                        totalCount++;
                    }
                }
            }
        }
        
        // Calcular Ventas/Ganancia basadas en lo que hay en pantalla
        List<Venta> dateFilteredSales = filterSales(allSalesInState, currentFilter);
        List<Venta> finalSales = new ArrayList<>();
        if (methodFilter == null) {
            finalSales.addAll(dateFilteredSales);
        } else {
            // Emoji and punctuation are stripped from both sides, which are then compared whole.
            // "💳 Débito" becomes "débito", "💵 Bs. Efectivo" and "Bs. Efectivo" become
            // "bs efectivo", and "💰 $. Efectivo" and "$. Efectivo" become "efectivo".
            java.util.function.Function<String, String> clean = m -> m == null ? null
                    : m.replaceAll("[^\\p{L}\\p{N}\\s]", "").trim().toLowerCase();
            // Never null here, because this branch runs only when methodFilter is set.
            String filterClean = clean.apply(methodFilter);
            for (Venta v : dateFilteredSales) {
                boolean match = false;
                String vMethod = v.getPaymentMethod();
                // The exact comparison catches methods stored with the same emoji label. The
                // cleaned comparison catches plain names such as "Pago Móvil".
                if (vMethod != null && (vMethod.equals(methodFilter) || filterClean.equals(clean.apply(vMethod)))) {
                    match = true;
                } else if (v.getCombinedPayments() != null) {
                    for (Venta.PagoCombinado pc : v.getCombinedPayments()) {
                        // Combined sales match on any single part whose cleaned method equals the
                        // filter.
                        if (filterClean.equals(clean.apply(pc.getMethod()))) {
                            match = true; break;
                        }
                    }
                }
                if (match) finalSales.add(v);
            }
            
            // With a method filter, the summary-based totals are discarded and rebuilt from the
            // matching loaded sales only.
            totalSalesUSD = 0; totalSalesBSD = 0; totalProfitUSD = 0;
            for (Venta v : finalSales) {
                if ("returned".equals(v.getStatus())) continue;
                
                // Si es un pago combinado, calculamos la proporción DE LA PARTE PAGADA con este método
                if (v.getPaymentMethod() != null && v.getPaymentMethod().contains("Combinados") && v.getCombinedPayments() != null) {
                    double saleRate = v.getExchangeRate() > 0 ? v.getExchangeRate() : state.getExchangeRate();
                    double combinedSalesUSD = 0;
                    double combinedSalesBSD = 0;
                    
                    for (Venta.PagoCombinado pc : v.getCombinedPayments()) {
                        if (filterClean.equals(clean.apply(pc.getMethod()))) {
                            double partUSD = "usd".equalsIgnoreCase(pc.getCurrency()) ? pc.getAmount() : pc.getAmount() / saleRate;
                            combinedSalesUSD += partUSD;
                            // The part's stored Bs amount is preferred. Otherwise Bs is the dollar
                            // part times the sale rate.
                            combinedSalesBSD += pc.getAmountBs() > 0 ? pc.getAmountBs() : partUSD * saleRate;
                        }
                    }
                    
                    totalSalesUSD += combinedSalesUSD;
                    totalSalesBSD += combinedSalesBSD;
                    
                    // Para la ganancia, tomamos el profit total y lo prorrateamos según la proporción del monto total
                    // Esto es una aproximación.
                    double ratio = combinedSalesUSD / v.getTotal();
                    totalProfitUSD += v.calculateProfit(state.getInventory()) * ratio;
                } else {
                    totalSalesUSD += v.getTotal();
                    double saleRate = v.getExchangeRate() > 0 ? v.getExchangeRate() : state.getExchangeRate();
                    totalSalesBSD += v.getTotalBsd() > 0 ? v.getTotalBsd() : v.getTotal() * saleRate;
                    totalProfitUSD += v.calculateProfit(state.getInventory());
                }
            }
            // The count is the number of matching sales, including returned ones that the loop
            // above left out of the totals.
            totalCount = finalSales.size();
        }
        // Effective rate of the displayed totals. Example: 710 Bs over 20 USD gives 35.5. The Bs
        // profit uses this rate, and falls back to the current rate when there are no dollar
        // sales.
        double tasaPromedio = totalSalesUSD > 0 ? totalSalesBSD / totalSalesUSD : state.getExchangeRate();
        // The Bs amount is formatted for the es-VE locale with exactly two decimals. The dollar
        // amount always uses Locale.US.
        binding.tvTotalSales.setText(String.format("Bs %s ($%s)", nf.format(totalSalesBSD), String.format(Locale.US, "%.2f", totalSalesUSD)));
        binding.tvTotalProfit.setText(String.format("Bs %s ($%s)", nf.format(totalProfitUSD * tasaPromedio), String.format(Locale.US, "%.2f", totalProfitUSD)));
        binding.tvHistoryTitle.setText((methodFilter == null ? "Historial: " : "Filtrado: ") + totalCount + " ventas");
            // Newest sales first, by parsed date.
            Collections.sort(finalSales, (o1, o2) -> o2.getParsedDate().compareTo(o1.getParsedDate()));
            adapter.setData(finalSales, state.getExchangeRate());
            // Shows how many sales of the period are counted but not yet loaded. Example:
            // totalCount 12 with 4 loaded gives "Cargar 8".
            if (totalCount > 0 && finalSales.size() < totalCount) {
                binding.btnLoadDetails.setVisibility(View.VISIBLE);
                binding.btnLoadDetails.setText("📊 Cargar " + (totalCount - finalSales.size()) + " ventas restantes del periodo");
                // Si no hay ventas en pantalla, o hay pocas fuera de "hoy", cargar automáticamente
                if (finalSales.isEmpty() || (!"today".equals(currentFilter) && finalSales.size() < 5)) {
                    // This loads one more day. Its result fires the observer, which comes back
                    // here, so loading continues while the condition holds.
                    loadDetailsForCurrentFilter();
                }
            } else {
                binding.btnLoadDetails.setVisibility(View.GONE);
            }
            // This branch applies only when the range has neither summaries nor counted sales.
            if (totalCount == 0 && filteredSummaries.isEmpty()) {
            // Si no hay resúmenes para este rango, podemos pedir una "carga básica" del rango completo
            // para poblar pestañas vacías
            // Not while a load runs: its result redraws here and would ask again without end.
            if (!"today".equals(currentFilter) && !Boolean.TRUE.equals(viewModel.getSyncing().getValue())) {
                loadSummariesForCurrentFilter();
            }
        }
    }

    /**
     * Asks the ViewModel for summaries between two Caracas yyyy-MM-dd keys. For week and month the
     * range ends today. It returns without a request for "today", for unknown filters, and for a
     * manual filter missing either date.
     */
    private void loadSummariesForCurrentFilter() {
        android.util.Log.d("ReportsFragment", "🔄 loadSummariesForCurrentFilter: " + currentFilter);
        TimeZone vzlaZone = TimeZone.getTimeZone("America/Caracas");
        Calendar now = Calendar.getInstance(vzlaZone);
        Calendar start = (Calendar) now.clone();
        Calendar end = (Calendar) now.clone();
        
        if ("week".equals(currentFilter)) {
            while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) start.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("month".equals(currentFilter)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("manual".equals(currentFilter)) {
            if (manualDateFrom == null || manualDateTo == null) return;
            start.setTime(manualDateFrom);
            end.setTime(manualDateTo);
        } else return;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(vzlaZone);
        viewModel.loadSummariesForRange(sdf.format(start.getTime()), sdf.format(end.getTime()));
    }

    /**
     * Keeps summaries whose date key lies between the range's start and end keys, both ends
     * included, by string comparison. A manual filter without both dates falls back to today only.
     */
    private List<DaySummary> filterSummaries(List<DaySummary> summaries, String filter) {
        TimeZone vzlaZone = TimeZone.getTimeZone("America/Caracas");
        Calendar now = Calendar.getInstance(vzlaZone);
        Calendar start = (Calendar) now.clone();
        Calendar end = (Calendar) now.clone();

        if ("today".equals(filter)) {
        } else if ("week".equals(filter)) {
            while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) start.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("month".equals(filter)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("manual".equals(filter) && manualDateFrom != null && manualDateTo != null) {
            start.setTime(manualDateFrom);
            end.setTime(manualDateTo);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(vzlaZone);
        String startS = sdf.format(start.getTime());
        String endS = sdf.format(end.getTime());

        List<DaySummary> filtered = new ArrayList<>();
        for (DaySummary s : summaries) {
            if (s.getDate().compareTo(startS) >= 0 && s.getDate().compareTo(endS) <= 0)
                filtered.add(s);
        }
        return filtered;
    }

    /**
     * Filters by milliseconds. The default range runs from today 00:00:00.000 to 23:59:59.999 in
     * Caracas. Week and month only move the start day back, keeping midnight. Manual uses the
     * stored dates, which already carry day-start and day-end times.
     */
    private List<Venta> filterSales(List<Venta> sales, String filter) {
        TimeZone vzlaZone = TimeZone.getTimeZone("America/Caracas");
        Calendar now = Calendar.getInstance(vzlaZone);
        Calendar start = (Calendar) now.clone();
        start.set(Calendar.HOUR_OF_DAY, 0); start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0); start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.HOUR_OF_DAY, 23); end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59); end.set(Calendar.MILLISECOND, 999);

        if ("today".equals(filter)) {
        } else if ("week".equals(filter)) {
            while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) start.add(Calendar.DAY_OF_YEAR, -1);
        } else if ("month".equals(filter)) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("manual".equals(filter) && manualDateFrom != null && manualDateTo != null) {
            start.setTime(manualDateFrom);
            end.setTime(manualDateTo);
        }

        Date startDate = start.getTime();
        Date endDate = end.getTime();

        List<Venta> filtered = new ArrayList<>();
        for (Venta v : sales) {
            Date saleDate = v.getParsedDate();
            // Sales with no parsed date are dropped, so they never reach the list, the statistics
            // or the PDF.
            if (saleDate != null && saleDate.getTime() >= startDate.getTime() && saleDate.getTime() <= endDate.getTime())
                filtered.add(v);
        }
        return filtered;
    }

    /**
     * Draws a PDF report of the loaded sales in the date range, ignoring the payment-method
     * filter, then offers it through a share chooser. For "today" the report is produced even when
     * no sales are loaded, with zero totals.
     */
    private void generatePDFReport() {
        AppState state = viewModel.getState().getValue();
        if (state == null) return;
        List<Venta> filteredSales = filterSales(state.getSalesHistory(), currentFilter);
        if (filteredSales.isEmpty() && !"today".equals(currentFilter)) {
            Toast.makeText(getContext(), "No hay ventas cargadas para este periodo. Presiona 'Cargar ventas restantes'.", Toast.LENGTH_LONG).show();
            return;
        }

        PdfDocument pdfDocument = new PdfDocument();
        Paint paint = new Paint();
        Paint titlePaint = new Paint();
        Paint headerPaint = new Paint();
        
        // An A4-size page in PostScript points. Every x position below assumes this width.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        
        int margin = 40;
        int brandColor = Color.parseColor("#4F46E5"); // Indigo
        
        // Header Section
        headerPaint.setColor(brandColor);
        canvas.drawRect(0, 0, 595, 80, headerPaint);
        
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(18);
        titlePaint.setFakeBoldText(true);
        canvas.drawText("REPORTE DE VENTAS", margin, 45, titlePaint);
        
        titlePaint.setTextSize(10);
        titlePaint.setFakeBoldText(false);
        String periodText = "Periodo: " + currentFilter.toUpperCase();
        canvas.drawText(periodText, margin, 65, titlePaint);
        
        String dateText = "Generado: " + displayDateSdf.format(new Date());
        // Right-aligned by subtracting the measured text width from the right margin.
        canvas.drawText(dateText, 595 - margin - titlePaint.measureText(dateText), 45, titlePaint);
        String rateText = String.format(Locale.US, "Tasa: Bs %.2f", state.getExchangeRate());
        canvas.drawText(rateText, 595 - margin - titlePaint.measureText(rateText), 65, titlePaint);

        int y = 110;
        
        // Stats Summary Section
        paint.setColor(Color.BLACK);
        paint.setTextSize(12);
        paint.setFakeBoldText(true);
        canvas.drawText("RESUMEN EJECUTIVO", margin, y, paint);
        y += 20;
        
        double totalSalesUSD = 0, totalSalesBSD = 0, totalProfitUSD = 0;
        for(Venta v : filteredSales) {
            totalSalesUSD += v.getTotal();
            // Sales without a stored Bs total use the current rate here, unlike the screen totals,
            // which use each sale's own rate.
            totalSalesBSD += v.getTotalBsd() > 0 ? v.getTotalBsd() : v.getTotal() * state.getExchangeRate();
            totalProfitUSD += v.calculateProfit(state.getInventory());
        }
        java.text.NumberFormat nf = java.text.NumberFormat.getInstance(new Locale("es", "VE"));
        nf.setMinimumFractionDigits(2); nf.setMaximumFractionDigits(2);

        paint.setFakeBoldText(false);
        paint.setTextSize(10);
        canvas.drawText("Ventas Totales (USD):", margin, y, paint);
        canvas.drawText(String.format(Locale.US, "$%.2f", totalSalesUSD), 200, y, paint);
        y += 15;
        canvas.drawText("Ventas Totales (Bs):", margin, y, paint);
        canvas.drawText(String.format("Bs %s", nf.format(totalSalesBSD)), 200, y, paint);
        y += 15;
        canvas.drawText("Ganancia Total (USD):", margin, y, paint);
        canvas.drawText(String.format(Locale.US, "$%.2f", totalProfitUSD), 200, y, paint);
        y += 15;
        canvas.drawText("Ganancia Total (Bs):", margin, y, paint);
        // Same weighted rate as on screen: total Bs over total USD, or the current rate when there
        // are no dollar sales.
        double tasaProm = totalSalesUSD > 0 ? totalSalesBSD / totalSalesUSD : state.getExchangeRate();
        canvas.drawText(String.format("Bs %s", nf.format(totalProfitUSD * tasaProm)), 200, y, paint);
        y += 15;
        canvas.drawText("Nro. Transacciones:", margin, y, paint);
        canvas.drawText(String.valueOf(filteredSales.size()), 200, y, paint);
        
        y += 30;

        // List Section
        paint.setFakeBoldText(true);
        canvas.drawText("DETALLE DE TRANSACCIONES", margin, y, paint);
        y += 15;
        
        headerPaint.setColor(Color.LTGRAY);
        headerPaint.setAlpha(100);
        // A translucent grey band behind the column titles, spanning from margin to margin.
        canvas.drawRect(margin, y - 12, 595 - margin, y + 5, headerPaint);
        
        paint.setTextSize(9);
        canvas.drawText("FECHA", margin + 5, y, paint);
        canvas.drawText("CLIENTE", margin + 80, y, paint);
        canvas.drawText("MÉTODO", margin + 200, y, paint);
        canvas.drawText("TOTAL ($)", 595 - margin - 60, y, paint);
        y += 20;
        
        paint.setFakeBoldText(false);
        SimpleDateFormat timeSdf = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
        timeSdf.setTimeZone(TimeZone.getTimeZone("America/Caracas"));

        int count = 0;
        for(Venta v : filteredSales) {
            // Starts a new page before a sale once y passes 780. New pages start at y 50 and
            // repeat neither the header nor the column titles.
            if(y > 780) {
                pdfDocument.finishPage(page);
                page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();
                y = 50;
            }
            
            String rowDate = timeSdf.format(v.getParsedDate());
            String rowCustomer = v.getCustomerName() != null ? v.getCustomerName() : "-";
            if(rowCustomer.length() > 20) rowCustomer = rowCustomer.substring(0, 18) + "..";
            
            List<Map<String, Object>> breakdown = getPaymentBreakdown(v, state.getExchangeRate());
            for (Map<String, Object> entry : breakdown) {
                // A second check, at 800, inside the payment rows, so a combined sale can spill
                // onto a new page.
                if (y > 800) {
                    pdfDocument.finishPage(page);
                    page = pdfDocument.startPage(pageInfo);
                    canvas = page.getCanvas();
                    y = 50;
                }

                String rowMethod = (String) entry.get("method");
                if (rowMethod != null && rowMethod.length() > 20) rowMethod = rowMethod.substring(0, 18) + "..";
                double rowAmount = (double) entry.get("usd");

                canvas.drawText(rowDate, margin + 5, y, paint);
                canvas.drawText(rowCustomer, margin + 80, y, paint);
                canvas.drawText(rowMethod != null ? rowMethod : "-", margin + 200, y, paint);
                
                String totalS = String.format(Locale.US, "$%.2f", rowAmount);
                canvas.drawText(totalS, 595 - margin - paint.measureText(totalS), y, paint);
                
                y += 15;
                // After a sale's first payment row, the date and customer are blanked, so further
                // parts of a combined sale show only method and amount.
                rowDate = ""; rowCustomer = "";
            }
            count++;
            // The check follows the increment, so at most 101 sales are listed, while the summary
            // above covers every filtered sale.
            if(count > 100) break;
        }

        pdfDocument.finishPage(page);
        // The millisecond timestamp keeps repeated reports from overwriting each other in the
        // app's external files directory.
        String fileName = "Reporte_" + currentFilter + "_" + System.currentTimeMillis() + ".pdf";
        File file = new File(requireContext().getExternalFilesDir(null), fileName);

        // Sharing starts only after the write succeeds. The stream closes with the try, and the
        // document closes in finally, whether or not writing failed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdfDocument.writeTo(out);
            sharePDF(file);
        } catch (IOException e) {
            android.util.Log.e("ReportsFragment", "Error creando PDF", e);
            Toast.makeText(getContext(), "Error al generar PDF", Toast.LENGTH_SHORT).show();
        } finally {
            pdfDocument.close();
        }
    }

    private void sharePDF(File file) {
        // FileProvider needs a provider declared with the authority package name + ".provider",
        // and throws if none matches.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI, which the file path alone would
        // not give it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Compartir Reporte PDF"));
    }
}
