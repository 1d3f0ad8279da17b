/*
 * Shows cart lines in a RecyclerView: setData copies the list and takes the rate, and each bind
 * fills one row. The remove button only forwards the row's item to the listener, so the rows
 * change only when setData is called again.
 */
package com.tortaro.sistema.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.R;
import com.tortaro.sistema.models.CartItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.VH> {

    private List<CartItem> lista = new ArrayList<>();
    /**
     * USD-to-Bs multiplier for subtotals; this default applies until setData supplies a rate.
     */
    private double rate = 35.5;
    private OnItemRemoveListener listener;

    public interface OnItemRemoveListener {
        void onRemove(CartItem item);
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        this.listener = listener;
    }

    public void setData(List<CartItem> lista, double rate) {
        // The copy keeps later changes to the caller's list out of the rows until the next
        // setData.
        this.lista = new ArrayList<>(lista);
        this.rate = rate;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        CartItem item = lista.get(pos);

        h.tvName.setText(item.getName());

        String qtyText;
        // Items with grams above zero show the gram count; the rest show the quantity rounded to a
        // whole number.
        if (item.getGrams() > 0) {
            qtyText = item.getGrams() + "g";
        } else {
            qtyText = String.format(Locale.US, "%.0fx", item.getQuantity());
        }
        h.tvQty.setText(qtyText);

        h.tvPriceUnit.setText(String.format(Locale.US, "Precio unit: $%.2f", item.getPriceUSD()));

        // The subtotal always multiplies by quantity, whatever the grams; e.g. price 2.50,
        // quantity 3 and rate 40 give 7.50 USD, shown as "Bs 300.00".
        double subtotalUSD = item.getPriceUSD() * item.getQuantity();
        double subtotalBS = subtotalUSD * rate;
        h.tvSubtotalBs.setText(String.format(Locale.US, "Bs %.2f", subtotalBS));

        // The lambda captures this row's item, so the listener gets the item bound here; with no
        // listener the tap does nothing.
        h.btnRemove.setOnClickListener(v -> {
            if (listener != null) listener.onRemove(item);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvQty, tvPriceUnit, tvSubtotalBs;
        ImageButton btnRemove;

        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_cart_item_name);
            tvQty = v.findViewById(R.id.tv_cart_item_qty);
            tvPriceUnit = v.findViewById(R.id.tv_cart_item_subtotal_usd);
            tvSubtotalBs = v.findViewById(R.id.tv_cart_item_subtotal_bs);
            btnRemove = v.findViewById(R.id.btn_remove_item);
        }
    }
}
