/*
 * Shows the product catalog with prices in Bs and USD and a color code for stock level.
 * setProductos supplies the list, the exchange rate and two low-stock thresholds. Each bind picks
 * the row's color by comparing the product's quantity with the threshold for its type. Clicks and
 * long presses pass the bound product to whichever listeners were set.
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
import com.tortaro.sistema.models.Producto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductoAdapter extends RecyclerView.Adapter<ProductoAdapter.VH> {

    private List<Producto> lista = new ArrayList<>();
    private double rate = 35.5;
    /**
     * Low-stock limit for products typed "unit"; thresholdKg covers every other type.
     */
    private int thresholdUnits = 5;
    private double thresholdKg = 1.0;
    private OnProductoClickListener listener;
    private OnProductoLongClickListener longListener;

    public interface OnProductoClickListener {
        void onProductoClick(Producto p);
    }

    public interface OnProductoLongClickListener {
        void onProductoLongClick(Producto p);
    }

    public void setOnProductoClickListener(OnProductoClickListener listener) {
        this.listener = listener;
    }

    public void setOnProductoLongClickListener(OnProductoLongClickListener listener) {
        this.longListener = listener;
    }

    public void setProductos(List<Producto> lista, double rate, int thresholdUnits, double thresholdKg) {
        // Stores the caller's list itself rather than a copy, so getItemCount and binds read
        // whatever that list holds at the time.
        this.lista = lista;
        this.rate = rate;
        this.thresholdUnits = thresholdUnits;
        this.thresholdKg = thresholdKg;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_producto, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        Producto p = lista.get(pos);

        h.tvName.setText(p.getName());
        // A null or empty barcode shows "N/A".
        h.tvBarcode.setText("Código: " + (p.getBarcode() != null && !p.getBarcode().isEmpty() ? p.getBarcode() : "N/A"));
        h.tvStock.setText("Stock: " + p.getStockText());

        // E.g. $1.20 at rate 40 shows "Bs 48.00" beside "$1.20".
        double priceBs = p.getPriceUSD() * rate;
        h.tvPriceBs.setText(String.format(Locale.US, "Bs %.2f", priceBs));
        h.tvPriceUsd.setText(String.format(Locale.US, "$%.2f", p.getPriceUSD()));

        // Lógica de Estado de Stock (Semáforo)
        int indicatorColor;
        boolean isLowStock;
        // Only "unit" uses the integer threshold; any other type, including null, is compared with
        // thresholdKg. E.g. a unit product with quantity 3 and threshold 5 counts as low.
        if ("unit".equals(p.getType())) {
            isLowStock = p.getQuantity() <= thresholdUnits;
        } else {
            isLowStock = p.getQuantity() <= thresholdKg;
        }

        // This test runs before the low-stock test because any quantity of zero or less also
        // passes that test; the order makes empty stock show danger instead of warning.
        if (p.getQuantity() <= 0) {
            // Sin stock
            indicatorColor = ContextCompat.getColor(h.itemView.getContext(), R.color.danger);
            h.tvStock.setTextColor(indicatorColor);
        } else if (isLowStock) {
            // Stock bajo
            indicatorColor = ContextCompat.getColor(h.itemView.getContext(), R.color.warning);
            h.tvStock.setTextColor(indicatorColor);
        } else {
            // Stock suficiente
            indicatorColor = ContextCompat.getColor(h.itemView.getContext(), R.color.success);
            // With enough stock, the indicator takes success while the text takes secondary. Every
            // branch sets the text color, so a recycled row never keeps the danger or warning
            // color.
            h.tvStock.setTextColor(ContextCompat.getColor(h.itemView.getContext(), R.color.secondary));
        }

        h.viewIndicator.setBackgroundColor(indicatorColor);

        h.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onProductoClick(p);
        });

        // Returns true only when a listener handled the press; otherwise it reports the press as
        // not consumed.
        h.itemView.setOnLongClickListener(v -> {
            if (longListener != null) {
                longListener.onProductoLongClick(p);
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvBarcode, tvStock, tvPriceBs, tvPriceUsd;
        View viewIndicator;

        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_product_name);
            tvBarcode = v.findViewById(R.id.tv_product_barcode);
            tvStock = v.findViewById(R.id.tv_product_stock);
            tvPriceBs = v.findViewById(R.id.tv_product_price_bs);
            tvPriceUsd = v.findViewById(R.id.tv_product_price_usd);
            viewIndicator = v.findViewById(R.id.view_stock_indicator);
        }
    }
}
