/*
 * Renders a list of Venta records as RecyclerView rows, each showing a customer label, an item
 * summary, a time-and-payment line, totals in Bs and dollars, a colored indicator and a click
 * callback. setData replaces the whole list and the fallback exchange rate, then redraws every
 * row. onBindViewHolder builds every text from the Venta at that position. It uses parseDate to
 * read the sale's timestamp and displaySdf to show it in Caracas time. Bs amounts prefer values
 * stored on the sale or payment, and only otherwise multiply dollars by the sale's own rate or the
 * adapter rate.
 */
package com.tortaro.sistema.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.R;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.Venta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SalesAdapter extends RecyclerView.Adapter<SalesAdapter.VH> {
    private List<Venta> lista = new ArrayList<>();
    /**
     * Shared by all rows; the constructor sets its zone, so bound times appear as America/Caracas
     * local time on a 12-hour clock with AM/PM, then day and short month name.
     */
    private SimpleDateFormat displaySdf = new SimpleDateFormat("hh:mm a | dd MMM", Locale.getDefault());
    /**
     * Fallback multiplier from dollars to Bs, used when a sale has no positive rate of its own;
     * setData replaces it.
     */
    private double rate = 35.5;
    /**
     * Stays null until setOnSaleClickListener is called, and row clicks do nothing while it is
     * null.
     */
    private OnSaleClickListener listener;

    public interface OnSaleClickListener {
        void onSaleClick(Venta venta);
    }

    public void setOnSaleClickListener(OnSaleClickListener l) { this.listener = l; }

    public SalesAdapter() {
        displaySdf.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
    }

    /**
     * Timestamps are read as UTC unless they end in an offset such as "-04:00", which is applied.
     * Returns null for null, empty or unparseable input, and the caller then shows the raw string.
     */
    public static Date parseDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return null;
        try {
            // Digits past milliseconds are cut, so ".123456" reads as 123 ms, not 123456.
            String clean = dateStr.replace("T", " ").replace("Z", "").replaceFirst("(\\.\\d{3})\\d+", "$1");
            // Milliseconds are in the pattern only when a dot survives the cleanup, so an input
            // like "…T10:15:30.123456Z" becomes "… 10:15:30.123" and is read with the .SSS
            // pattern.
            String pattern = clean.contains(".") ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss";
            if (clean.matches(".*[+-]\\d{2}:\\d{2}")) {
                pattern += "XXX";
            }
            // Locale.US keeps digit and separator parsing independent of the device locale; the
            // UTC zone only matters when the string has no offset of its own.
            SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            return parser.parse(clean);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The list is stored as given, not copied, and every row is redrawn rather than diffed.
     */
    public void setData(List<Venta> lista, double rate) {
        this.lista = lista;
        this.rate = rate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_venta, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        Venta v = lista.get(pos);
        
        // 1. Customer name
        String customer;
        if (v.getCustomerName() != null && !v.getCustomerName().isEmpty()) {
            customer = v.getCustomerName();
        } else {
            // Without a name, the label uses the last six characters of the id, or the whole id
            // when it is shorter, e.g. id 1234567890 gives "Venta #567890".
            customer = "Venta #" + String.valueOf(v.getId()).substring(Math.max(0, String.valueOf(v.getId()).length() - 6));
        }
        h.tvCustomer.setText(customer);

        // 2. Build Product Description string (with quantities)
        StringBuilder sb = new StringBuilder();
        // The three branches differ only in the prefix and the customer color. Final payments get
        // a checkmark prefix and the success color, partial payments get an "Abono Parcial"
        // prefix, and the rest get no prefix. Only the last branch falls back to the concept text
        // when there are no items; the other two then show just their prefix.
        if (v.isFinalPayment()) {
            h.tvCustomer.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.success));
            sb.append("✅ PAGO FINALIZADO: ");
            if (v.getItems() != null && !v.getItems().isEmpty()) {
                for (int i = 0; i < v.getItems().size(); i++) {
                    CartItem item = v.getItems().get(i);
                    // An item counts as weighed if its type is "weight" or it has positive grams.
                    // Grams print directly, otherwise quantity is read as kilograms, e.g. 0.25
                    // prints "250g". Other items print units rounded half up, so 1.5 prints
                    // "2uds".
                    boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                    String qtyLabel;
                    if (isWeight) {
                        if (item.getGrams() > 0) {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getGrams());
                        } else {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getQuantity() * 1000.0);
                        }
                    } else {
                        qtyLabel = String.format(Locale.US, "%.0fuds", item.getQuantity());
                    }
                    sb.append(item.getName()).append(" (").append(qtyLabel).append(")");
                    if (i < v.getItems().size() - 1) sb.append(", ");
                }
            }
        } else if (v.isPartialPayment()) {
            h.tvCustomer.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.text_color));
            sb.append("Abono Parcial: ");
            if (v.getItems() != null && !v.getItems().isEmpty()) {
                for (int i = 0; i < v.getItems().size(); i++) {
                    CartItem item = v.getItems().get(i);
                    boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                    String qtyLabel;
                    if (isWeight) {
                        if (item.getGrams() > 0) {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getGrams());
                        } else {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getQuantity() * 1000.0);
                        }
                    } else {
                        qtyLabel = String.format(Locale.US, "%.0fuds", item.getQuantity());
                    }
                    sb.append(item.getName()).append(" (").append(qtyLabel).append(")");
                    if (i < v.getItems().size() - 1) sb.append(", ");
                }
            }
        } else {
            if (v.getItems() != null && !v.getItems().isEmpty()) {
                for (int i = 0; i < v.getItems().size(); i++) {
                    CartItem item = v.getItems().get(i);
                    boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                    String qtyLabel;
                    if (isWeight) {
                        if (item.getGrams() > 0) {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getGrams());
                        } else {
                            qtyLabel = String.format(Locale.US, "%.0fg", item.getQuantity() * 1000.0);
                        }
                    } else {
                        qtyLabel = String.format(Locale.US, "%.0fuds", item.getQuantity());
                    }
                    sb.append(item.getName()).append(" (").append(qtyLabel).append(")");
                    if (i < v.getItems().size() - 1) sb.append(", ");
                }
                // The color is set on every bind because recycled holders may still carry the red
                // or success color of a sale drawn earlier.
                h.tvCustomer.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.text_color));
            } else {
                sb.append(v.getConcept() != null ? v.getConcept() : "Sin detalles de productos");
                h.tvCustomer.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.text_color));
            }
        }
        h.tvProducts.setText(sb.toString());

        // 3. Time and detailed breakdown
        Date date = parseDate(v.getDate());
        // A missing or unparseable date falls back to the raw string, then to "--:--" when it is
        // null; an empty string shows as empty text.
        String dateText = date != null ? displaySdf.format(date) : (v.getDate() != null ? v.getDate() : "--:--");
        
        // Fixed Exchange Rate Calculation
        double currentRate = rate;
        // A positive per-sale rate replaces the adapter rate whether or not the sale is marked
        // fixed. Zero or negative keeps the rate passed to setData.
        if (v.isFixedExchangeRate() && v.getExchangeRate() > 0) {
            currentRate = v.getExchangeRate();
        } else if (v.getExchangeRate() > 0) {
            currentRate = v.getExchangeRate();
        }

        // Combined Payments breakdown if it's a combined payment
        String methodDisplay = v.getPaymentMethod();
        // With combined payments, the time line lists each part on its own line in place of the
        // single payment method.
        if (v.getCombinedPayments() != null && !v.getCombinedPayments().isEmpty()) {
            StringBuilder methodsText = new StringBuilder();
            for (int i = 0; i < v.getCombinedPayments().size(); i++) {
                Venta.PagoCombinado pc = v.getCombinedPayments().get(i);
                
                // Normalizar el nombre del método de pago con el ícono correspondiente
                String methodName = pc.getMethod();
                // Names that already carry one of the five icons are kept as they are. Otherwise
                // the first matching keyword, checked case-sensitively, adds its icon, and names
                // with no matching keyword pass unchanged.
                if (methodName != null && !methodName.contains("💳") && !methodName.contains("📱") && !methodName.contains("💸") && !methodName.contains("💵") && !methodName.contains("💰")) {
                    if (methodName.contains("Débito")) {
                        methodName = "💳 " + methodName;
                    } else if (methodName.contains("Biopago")) {
                        methodName = "📱 " + methodName;
                    } else if (methodName.contains("Pago Móvil")) {
                        methodName = "💸 " + methodName;
                    } else if (methodName.contains("Bs. Efectivo")) {
                        methodName = "💵 " + methodName;
                    } else if (methodName.contains("$. Efectivo")) {
                        methodName = "💰 " + methodName;
                    }
                }

                // Calculate Bs equivalent dynamically using the fixed rate
                double amountBs = pc.getAmountBs() > 0 ? pc.getAmountBs() : ("usd".equalsIgnoreCase(pc.getCurrency()) ? pc.getAmount() * currentRate : pc.getAmount());
                methodsText.append(String.format(Locale.US, "%s: Bs %.2f", methodName, amountBs));
                if (i < v.getCombinedPayments().size() - 1) {
                    methodsText.append("\n");
                }
            }
            methodDisplay = methodsText.toString();
        }

        h.tvTime.setText(dateText + " | " + methodDisplay);

        // 4. Price Columns (Total in dynamic Bs and dollars)
        double priceBs = v.getTotalBsd() > 0 ? v.getTotalBsd() : (v.getTotal() * currentRate);
        h.tvPriceBs.setText(String.format(Locale.US, "Bs %.2f", priceBs));
        h.tvPriceUsd.setText(String.format(Locale.US, "$%.2f", v.getTotal()));

        // 5. Indicator Color
        String method = v.getPaymentMethod() != null ? v.getPaymentMethod().toLowerCase() : "";
        int color;
        if (method.contains("efectivo")) {
            color = R.color.success;
        } else if (method.contains("pago móvil")) {
            color = R.color.info;
        } else if (method.contains("fiado") || method.contains("crédito")) {
            color = R.color.warning;
        } else {
            color = R.color.primary;
        }
        h.viewIndicator.setBackgroundColor(ContextCompat.getColor(h.itemView.getContext(), color));

        // Strike-through is cleared explicitly in the else branch because holders are reused.
        // Without that, a normal sale could keep the crossed-out prices of a returned sale bound
        // to the same holder earlier.
        if ("returned".equals(v.getStatus())) {
            h.tvCustomer.setText("⚠️ [DEVUELTA] " + customer);
            h.tvCustomer.setTextColor(ContextCompat.getColor(h.itemView.getContext(), android.R.color.holo_red_dark));
            h.tvPriceUsd.setPaintFlags(h.tvPriceUsd.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            h.tvPriceBs.setPaintFlags(h.tvPriceBs.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            h.tvPriceUsd.setPaintFlags(h.tvPriceUsd.getPaintFlags() & (~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG));
            h.tvPriceBs.setPaintFlags(h.tvPriceBs.getPaintFlags() & (~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG));
        }

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The sale passed is the one captured at bind time, not re-read by position.
        h.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onSaleClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Looks up the row's views once per holder so that binding does not repeat findViewById.
     */
    static class VH extends RecyclerView.ViewHolder {
        TextView tvCustomer, tvProducts, tvTime, tvPriceBs, tvPriceUsd;
        View viewIndicator;

        VH(@NonNull View v) {
            super(v);
            tvCustomer = v.findViewById(R.id.tv_sale_customer);
            tvProducts = v.findViewById(R.id.tv_sale_products);
            tvTime = v.findViewById(R.id.tv_sale_time);
            tvPriceBs = v.findViewById(R.id.tv_sale_price_bs);
            tvPriceUsd = v.findViewById(R.id.tv_sale_price_usd);
            viewIndicator = v.findViewById(R.id.view_method_indicator);
        }
    }
}
