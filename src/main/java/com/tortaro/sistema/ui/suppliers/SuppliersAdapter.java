/*
 * Shows suppliers in a RecyclerView list, one row each, with name, phone and the unpaid debt
 * summed from a separate debt list. setData replaces both lists and the fallback exchange rate,
 * then redraws every row. On each bind, onBindViewHolder scans the whole debt list for the row's
 * supplier. The row's two buttons and a long press pass that supplier to the registered listener.
 */
package com.tortaro.sistema.ui.suppliers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.R;
import com.tortaro.sistema.models.DeudaProveedor;
import com.tortaro.sistema.models.Proveedor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuppliersAdapter extends RecyclerView.Adapter<SuppliersAdapter.VH> {

    public interface OnSupplierActionListener {
        void onAddDebt(Proveedor supplier);
        void onViewDebts(Proveedor supplier);
        void onDeleteSupplier(Proveedor supplier);
    }

    private List<Proveedor> suppliers = new ArrayList<>();
    private List<DeudaProveedor> allDebts = new ArrayList<>();
    /**
     * Fallback rate for the Bs total, used only when a debt has no positive exchange rate of its
     * own; setData overwrites it.
     */
    private double rate = 35.5;
    private OnSupplierActionListener listener;

    public void setOnSupplierActionListener(OnSupplierActionListener l) { this.listener = l; }

    public void setData(List<Proveedor> suppliers, List<DeudaProveedor> debts, double currentRate) {
        // Null input becomes an empty list, so getItemCount and the bind loop never see null; the
        // lists passed in are held, not copied.
        this.suppliers = suppliers != null ? suppliers : new ArrayList<>();
        this.allDebts = debts != null ? debts : new ArrayList<>();
        this.rate = currentRate;
        // All rows are redrawn, since the supplier list, the debts and the rate may all have
        // changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_supplier, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Proveedor p = suppliers.get(position);
        holder.tvName.setText(p.getName());
        holder.tvPhone.setText("Tel: " + (p.getPhone() != null && !p.getPhone().isEmpty() ? p.getPhone() : "--"));

        double debtUsd = 0, debtBs = 0;
        for (DeudaProveedor d : allDebts) {
            // Skips debts of other suppliers and those whose status is exactly "paid"; the
            // comparison is case-sensitive, and p.getId() must not be null.
            if (!p.getId().equals(d.getSupplierId()) || "paid".equals(d.getStatus())) continue;
            double remainingUsd = d.getAmount() - d.getPaidAmount();
            debtUsd += remainingUsd;
            // A debt with 10 USD remaining and rate 0 adds 10 × 35.5 = 355 Bs with the default
            // rate; with its own rate 40 it adds 400 Bs.
            debtBs += remainingUsd * (d.getExchangeRate() > 0 ? d.getExchangeRate() : rate);
        }
        holder.tvDebt.setText(String.format(Locale.US, "$%.2f (Bs %.2f)", debtUsd, debtBs));

        // Listeners are set again on every bind because holders are recycled, so each lambda must
        // capture this position's supplier.
        holder.btnAddDebt.setOnClickListener(v -> {
            if (listener != null) listener.onAddDebt(p);
        });
        holder.btnViewDebts.setOnClickListener(v -> {
            if (listener != null) listener.onViewDebts(p);
        });
        // The long press is consumed only when a listener exists; otherwise false lets other
        // long-click handling run.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onDeleteSupplier(p);
                return true;
            }
            return false;
        });
    }

    @Override
    public int getItemCount() { return suppliers.size(); }

    static class VH extends RecyclerView.ViewHolder {
        TextView tvName, tvDebt, tvPhone;
        View btnAddDebt, btnViewDebts;
        VH(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_supplier_name);
            tvDebt = v.findViewById(R.id.tv_supplier_debt);
            tvPhone = v.findViewById(R.id.tv_supplier_phone);
            btnAddDebt = v.findViewById(R.id.btn_add_debt);
            btnViewDebts = v.findViewById(R.id.btn_view_debts);
        }
    }
}
