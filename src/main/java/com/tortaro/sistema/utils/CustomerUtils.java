/*
 * Builds the customer list from a directory plus customers who owe pending payments, matched by a
 * normalized ID. getMergedCustomerList reads the pending payments twice. The first pass collects
 * debtor IDs that set the debt flag on directory entries. The second pass adds debtors missing
 * from the directory. normalizeCedula supplies the keys and isPending decides which statuses
 * count, alongside string and timestamp helpers.
 */
package com.tortaro.sistema.utils;

import com.tortaro.sistema.models.Customer;
import com.tortaro.sistema.models.CustomerItem;
import com.tortaro.sistema.models.PendingPayment;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class CustomerUtils {

    public static String normalizeCedula(String cedula) {
        if (cedula == null) return "";
        // Uppercases and drops whitespace and slashes, so "v 12/34" becomes "V1234"; hyphens and
        // other characters are kept.
        return cedula.toUpperCase(Locale.US)
                .replaceAll("[\\s/]", "");
    }

    public static String stripAccents(String s) {
        if (s == null) return "";
        // NFD splits accented letters into a base letter plus a combining mark, so removing the
        // marks turns "José" into "jose".
        return Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.US);
    }

    public static String getIsoTimestamp() {
        // Formats the current time in UTC with milliseconds and a literal Z; a new formatter is
        // made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static List<CustomerItem> getMergedCustomerList(List<Customer> directory, List<PendingPayment> pendingPayments) {

        // Insertion order keeps directory customers first, in directory order, then the added
        // debtors. A repeated normalized ID replaces the value but keeps its first position.
        Map<String, CustomerItem> map = new LinkedHashMap<>();

        // First, collect all unique normalized customer IDs that have pending debts
        Set<String> debtorsCedulasNorm = new HashSet<>();
        if (pendingPayments != null) {
            for (PendingPayment p : pendingPayments) {
                if (isPending(p.getStatus())) {
                    String norm = normalizeCedula(p.getCustomerId());
                    if (!norm.isEmpty()) {
                        debtorsCedulasNorm.add(norm);
                    }
                }
            }
        }

        // Load customers from the directory
        if (directory != null) {
            for (Customer c : directory) {
                String norm = normalizeCedula(c.getId());
                if (!norm.isEmpty()) {
                    boolean hasDebt = debtorsCedulasNorm.contains(norm);
                    // The item keeps the ID as written, while the map key is the normalized form.
                    map.put(norm, new CustomerItem(c.getId(), c.getName(), c.getPhone(), hasDebt, c.getUpdatedAt()));
                }
            }
        }

        // Add any pending debtors that are not in the directory
        if (pendingPayments != null) {
            for (PendingPayment p : pendingPayments) {
                if (isPending(p.getStatus())) {
                    String norm = normalizeCedula(p.getCustomerId());
                    // Directory entries take priority. Among several pending payments for one
                    // absent customer, the first one's name and phone are used.
                    if (!norm.isEmpty() && !map.containsKey(norm)) {
                        map.put(norm, new CustomerItem(
                                p.getCustomerId(),
                                p.getCustomerName() != null ? p.getCustomerName() : "",
                                p.getCustomerPhone() != null ? p.getCustomerPhone() : "",
                                true,
                                ""
                        ));
                    }
                }
            }
        }

        return new ArrayList<>(map.values());
    }

    private static boolean isPending(String status) {
        if (status == null) return false;
        // Case-insensitive after trimming, accepting either "pending" or "pendiente".
        String s = status.toLowerCase(Locale.US).trim();
        return "pending".equals(s) || "pendiente".equals(s);
    }
}
