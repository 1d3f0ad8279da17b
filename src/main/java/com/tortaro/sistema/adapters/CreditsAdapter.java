/*
 * Lists credit sales with the balance still owed in USD and Bs, a product summary and a status
 * badge, and narrows them by customer. setData keeps a full copy and a shown copy; filter rebuilds
 * the shown copy from the full one, and every bind reads the shown one. Taps, long presses and the
 * WhatsApp button hand the bound credit to three separate listeners, and the WhatsApp listener
 * also gets the Bs balance computed for that row.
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
import com.tortaro.sistema.models.PendingPayment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.VH> {

    private List<PendingPayment> fullList = new ArrayList<>();
    private List<PendingPayment> lista = new ArrayList<>();
    /**
     * USD-to-Bs multiplier for balances; setData replaces it.
     */
    private double rate = 35.5;
    private OnCreditClickListener listener;
    private OnWhatsAppClickListener whatsappListener;
    private OnCreditLongClickListener longClickListener;

    public interface OnCreditClickListener {
        void onClick(PendingPayment credit);
    }

    public interface OnWhatsAppClickListener {
        void onClick(PendingPayment credit, double remainingBs);
    }

    public interface OnCreditLongClickListener {
        void onLongClick(PendingPayment credit);
    }

    public void setOnCreditClickListener(OnCreditClickListener listener) {
        this.listener = listener;
    }

    public void setOnWhatsAppClickListener(OnWhatsAppClickListener listener) {
        this.whatsappListener = listener;
    }

    public void setOnCreditLongClickListener(OnCreditLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Both lists are copies. fullList is the source for filter and lista is what is shown, so new
     * data shows the full list until filter is called again.
     */
    public void setData(List<PendingPayment> lista, double rate) {
        this.fullList = new ArrayList<>(lista);
        this.lista = new ArrayList<>(lista);
        this.rate = rate;
        notifyDataSetChanged();
    }

    /**
     * Matches case-insensitively on a substring of the customer name or of the customer id,
     * skipping a null id; empty text restores the whole list.
     */
    public void filter(String text) {
        // lista is the adapter's own copy, so clearing it leaves fullList and the caller's list
        // untouched, and the matches below are appended into it.
        lista.clear();
        if (text.isEmpty()) {
            lista.addAll(fullList);
        } else {
            String s = text.toLowerCase();
            for (PendingPayment p : fullList) {
                if (p.getCustomerName().toLowerCase().contains(s) ||
                        (p.getCustomerId() != null && p.getCustomerId().toLowerCase().contains(s))) {
                    lista.add(p);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_credit, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH h, int pos) {
        PendingPayment p = lista.get(pos);

        // The balance is the total minus the sum of all abonos, and a null payment list counts as
        // nothing paid; e.g. total 20 with abonos 5 and 3 leaves 12 USD, which at rate 40 shows
        // "Bs 480.00".
        double totalPaid = 0;
        if (p.getPayments() != null) {
            for (PendingPayment.Abono a : p.getPayments()) {
                totalPaid += a.getAmount();
            }
        }
        double remainingUSD = p.getTotal() - totalPaid;
        double remainingBs = remainingUSD * rate;

        h.tvName.setText(p.getCustomerName());
        h.tvId.setText("ID: " + p.getCustomerId());
        h.tvRemaining.setText(String.format(Locale.US, "Bs %.2f", remainingBs));
        // This view gets the remaining USD balance, not the credit total.
        h.tvTotal.setText(String.format(Locale.US, "$%.2f", remainingUSD));

        StringBuilder productsStr = new StringBuilder("Productos: ");
        if (p.getItems() != null && !p.getItems().isEmpty()) {
            for (int i = 0; i < p.getItems().size(); i++) {
                CartItem item = p.getItems().get(i);
                // A line counts as sold by weight if its type is "weight" or it has grams. Without
                // grams its quantity is scaled by 1000, so 0.75 shows "750g". A unit line with
                // quantity 2 shows "2uds".
                boolean isWeight = "weight".equals(item.getType()) || item.getGrams() > 0;
                String qtyLabel;
                if (isWeight) {
                    if (item.getGrams() > 0) {
                        qtyLabel = String.format(Locale.US, "%.0fg", item.getGrams());
                    } else {
                        qtyLabel = String.format(Locale.US, "%.0fg", item.getQuantity() * 1000);
                    }
                } else {
                    qtyLabel = String.format(Locale.US, "%.0fuds", item.getQuantity());
                }
                productsStr.append(item.getName()).append(" (").append(qtyLabel).append(")");
                // The separator goes between entries only, never after the last one.
                if (i < p.getItems().size() - 1) productsStr.append(", ");
            }
        } else {
            productsStr.append("Sin detalles de productos");
        }
        h.tvProducts.setText(productsStr.toString());

        String status = p.getStatus();
        // Only "paid" or "pagado" count as paid; any other status, including null, shows as
        // pending.
        if ("paid".equals(status) || "pagado".equals(status)) {
            h.tvStatus.setText("PAGADO");
            h.tvStatus.setBackgroundResource(R.drawable.bg_badge_success);
        } else {
            h.tvStatus.setText("PENDIENTE");
            h.tvStatus.setBackgroundResource(R.drawable.bg_badge_pending);
        }

        boolean isPending = !("paid".equals(status) || "pagado".equals(status));
        // The button shows only for pending credits with a positive balance. Both branches set
        // visibility, so a recycled row does not keep the state of the row it came from.
        if (isPending && remainingUSD > 0) {
            h.btnWhatsApp.setVisibility(View.VISIBLE);
        } else {
            h.btnWhatsApp.setVisibility(View.GONE);
        }

        h.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(p);
        });

        // Returns true only when a listener took the press, marking it consumed; otherwise it
        // reports the press as not handled.
        h.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClick(p);
                return true;
            }
            return false;
        });

        // remainingBs is the value computed at this bind, so the listener receives the balance as
        // displayed.
        h.btnWhatsApp.setOnClickListener(v -> {
            if (whatsappListener != null) whatsappListener.onClick(p, remainingBs);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvId, tvRemaining, tvTotal, tvStatus, tvProducts;
        ImageButton btnWhatsApp;

        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_customer_name);
            tvId = v.findViewById(R.id.tv_customer_id);
            tvRemaining = v.findViewById(R.id.tv_remaining_bs);
            tvTotal = v.findViewById(R.id.tv_total_usd);
            tvStatus = v.findViewById(R.id.tv_status_badge);
            tvProducts = v.findViewById(R.id.tv_owed_products);
            btnWhatsApp = v.findViewById(R.id.btn_whatsapp);
        }
    }
}
