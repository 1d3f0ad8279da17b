/*
 * Supplies suggestions for a customer autocomplete field, matching either by name or by id
 * depending on searchByName. performFiltering scans allCustomers on the Filter's worker thread and
 * keeps at most six matches. publishResults then replaces suggestions on the UI thread. getCount,
 * getItem and getView read only suggestions, so the list given to the constructor is never what
 * the dropdown shows. Picking a suggestion puts its name or id into the field, following the same
 * search mode.
 */
package com.tortaro.sistema.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortaro.sistema.R;
import com.tortaro.sistema.models.CustomerItem;
import com.tortaro.sistema.utils.CustomerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerAutoCompleteAdapter extends ArrayAdapter<CustomerItem> {

    /**
     * Replaced whole by updateData, never changed in place, so a filtering pass on the worker
     * thread keeps iterating the list it started with.
     */
    private volatile List<CustomerItem> allCustomers;
    private final List<CustomerItem> suggestions = new ArrayList<>();
    /**
     * True matches accent-stripped names; false matches normalized ids, both through
     * CustomerUtils.
     */
    private final boolean searchByName;

    public CustomerAutoCompleteAdapter(@NonNull Context context, @NonNull List<CustomerItem> customers, boolean searchByName) {
        super(context, R.layout.item_customer_suggestion, customers);
        // The copy means filtering never iterates the caller's list.
        this.allCustomers = new ArrayList<>(customers);
        this.searchByName = searchByName;
    }

    /**
     * A null list leaves no customers to match. The current suggestions stay until the next
     * filtering pass replaces them.
     */
    public void updateData(List<CustomerItem> newCustomers) {
        List<CustomerItem> copy = new ArrayList<>();
        if (newCustomers != null) {
            copy.addAll(newCustomers);
        }
        allCustomers = copy;
    }

    @Override
    public int getCount() {
        // Counts suggestions, not the backing list, so the dropdown holds only the latest filter
        // results and is empty before any pass.
        return suggestions.size();
    }

    @Nullable
    @Override
    public CustomerItem getItem(int position) {
        // Out-of-range positions return null instead of throwing, and getView checks for that
        // null.
        if (position >= 0 && position < suggestions.size()) {
            return suggestions.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as is. When the item is non-null, every field below is set
        // again, so phone and badge visibility do not carry over from another customer.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_customer_suggestion, parent, false);
        }

        CustomerItem item = getItem(position);
        if (item != null) {
            TextView tvName = convertView.findViewById(R.id.tv_suggestion_name);
            TextView tvId = convertView.findViewById(R.id.tv_suggestion_id);
            TextView tvPhone = convertView.findViewById(R.id.tv_suggestion_phone);
            TextView tvBadge = convertView.findViewById(R.id.tv_suggestion_debt_badge);

            tvName.setText(item.getName());
            tvId.setText("C.I/RIF: " + item.getId());

            // A phone that is blank or only whitespace hides the phone line.
            if (item.getPhone() != null && !item.getPhone().trim().isEmpty()) {
                tvPhone.setText("📞 " + item.getPhone());
                tvPhone.setVisibility(View.VISIBLE);
            } else {
                tvPhone.setVisibility(View.GONE);
            }

            if (item.hasPendingDebt()) {
                tvBadge.setVisibility(View.VISIBLE);
            } else {
                tvBadge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // No text or fewer than two characters yields an empty result, which clears the
                // dropdown.
                if (constraint != null && constraint.length() >= 2) {
                    String query = constraint.toString();
                    List<CustomerItem> matches = new ArrayList<>();

                    if (searchByName) {
                        // The query and each name go through the same stripAccents call so they
                        // compare alike. The test is a substring match, so the query may hit
                        // anywhere in the name.
                        String cleanQuery = CustomerUtils.stripAccents(query);
                        for (CustomerItem c : allCustomers) {
                            String cleanName = CustomerUtils.stripAccents(c.getName());
                            if (cleanName.contains(cleanQuery)) {
                                matches.add(c);
                            }
                        }
                    } else {
                        // The same normalization is applied to the query and to each id, so
                        // differently written ids can still match.
                        String cleanQuery = CustomerUtils.normalizeCedula(query);
                        for (CustomerItem c : allCustomers) {
                            String cleanId = CustomerUtils.normalizeCedula(c.getId());
                            if (cleanId.contains(cleanQuery)) {
                                matches.add(c);
                            }
                        }
                    }

                    // Ordenar sugerencias primero las que tienen deuda pendiente
                    Collections.sort(matches, (c1, c2) -> {
                        // A debtor named "Zoe" sorts ahead of a non-debtor named "Ana"; two
                        // customers with the same debt state are ordered by name, ignoring case.
                        if (c1.hasPendingDebt() != c2.hasPendingDebt()) {
                            return c1.hasPendingDebt() ? -1 : 1;
                        }
                        return c1.getName().compareToIgnoreCase(c2.getName());
                    });

                    // Limitar los resultados a los 6 primeros
                    if (matches.size() > 6) {
                        // subList is a view of matches, so it is copied into a standalone list of
                        // six.
                        matches = new ArrayList<>(matches.subList(0, 6));
                    }

                    results.values = matches;
                    results.count = matches.size();
                } else {
                    results.values = Collections.emptyList();
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Clearing first means an empty or non-list result leaves the dropdown empty
                // rather than showing earlier matches.
                suggestions.clear();
                if (results != null && results.count > 0 && results.values instanceof List) {
                    suggestions.addAll((List<CustomerItem>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // When searching by name the field receives the name, otherwise the id, so the
                // text matches what was being typed.
                if (resultValue instanceof CustomerItem) {
                    CustomerItem item = (CustomerItem) resultValue;
                    return searchByName ? item.getName() : item.getId();
                }
                return super.convertResultToString(resultValue);
            }
        };
    }
}
