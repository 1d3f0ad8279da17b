/*
 * Exercises the credits tab over credits stored under users/{uid}/pendingPayments. It covers the
 * list with its totals and search, and abonos that record partial and final sales and remove a
 * credit once paid off. It also covers the shared statement text and the password-guarded actions:
 * edit, product removal and delete. Credits are written straight to the store by credit() after
 * the tab is open, and the screen follows the store, so each case checks both the stored documents
 * and the rows shown. Every stored credit and payment uses an exchange rate of 40.
 */
package com.tortaro.sistema.ui.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;
import com.tortaro.sistema.data.FirebaseRepository;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tall screen, so every row of a short list is laid out. */
@Config(qualifiers = "h2000dp")
public class CreditsTest extends AppTest {

    /**
     * Builds one cart item as a map. The unit cost is always 60 % of the price, and grams above
     * zero make it a weight item, otherwise a unit item.
     */
    private static Map<String, Object> item(String id, String name, double price, double qty, double grams) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", name);
        m.put("priceUSD", price);
        m.put("unitCostUSD", price * 0.6);
        m.put("quantity", qty);
        m.put("grams", grams);
        m.put("type", grams > 0 ? "weight" : "unit");
        return m;
    }

    /** Stores a pending credit of the given items with the given abonos (USD) already paid. */
    private void credit(String id, String name, String cedula, double total, List<Map<String, Object>> items,
                        double... paid) {
        // Each abono becomes a payment with rate 40 and a fixed method. It is copied into a
        // HashMap, which is mutable where the Map.of result is not.
        List<Map<String, Object>> payments = new ArrayList<>();
        for (double p : paid) {
            payments.add(new HashMap<>(Map.of("amount", p, "exchangeRate", 40.0, "method", "💳 Débito")));
        }
        Map<String, Object> m = new HashMap<>();
        m.put("customerName", name);
        m.put("customerId", cedula);
        m.put("customerPhone", "04141234567");
        m.put("items", items);
        // Subtotal and total both take the total passed in, which need not match the items. The
        // amount shown as owed is this total minus the abonos, as with 50 − 20 = $30.00 below.
        m.put("subtotal", total);
        m.put("total", total);
        m.put("status", "pending");
        m.put("payments", payments);
        m.put("exchangeRate", 40.0);
        m.put("date", "2026-01-05T14:00:00.000Z");
        // Written after open(), so the document reaches the credits screen that is already shown
        // once idle runs.
        store("pendingPayments/" + id, m);
    }

    private RecyclerView list() {
        return main.findViewById(R.id.rv_credits);
    }

    /** The shown row of the credit of this customer, or null. */
    private View row(String name) {
        // Only rows laid out as children of the list are searched, which is why the class asks for
        // a tall screen.
        for (int i = 0; i < list().getChildCount(); i++) {
            View v = list().getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.tv_customer_name)).getText().toString())) return v;
        }
        return null;
    }

    /**
     * Works only while the newest dialog is the AlertDialog in question.
     */
    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void longPress(String name) {
        row(name).performLongClick();
        idle();
    }

    /**
     * Tapping a row opens the abono dialog. The amount is typed in USD and confirmed with the
     * positive button.
     */
    private void abono(String name, String usd) {
        click(row(name));
        type(view(R.id.et_abono_usd), usd);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private void open() {
        registerAndEnter();
        tab(R.id.navigation_credits);
    }

    @Test
    public void listShowsWhatIsOwedWithActiveTotalsAndSearches() {
        open();
        credit("1", "Ana Pérez", "V-111", 50, List.of(item("101", "Arroz", 5, 10, 0)), 20);
        credit("2", "Luis Gómez", "V-222", 15, List.of(item("101", "Arroz", 5, 3, 0)));
        credit("3", "Eva Ruiz", "V-333", 10, List.of(item("101", "Arroz", 5, 2, 0)));
        // Eva's credit is marked paid by a direct update. It still appears in the list, with the
        // PAGADO badge.
        doc("pendingPayments/3").update("status", "paid");
        idle();

        assertEquals(3, list().getChildCount());
        assertEquals("$30.00", ((TextView) row("Ana Pérez").findViewById(R.id.tv_total_usd)).getText().toString());
        assertEquals("Productos: Arroz (10uds)",
                ((TextView) row("Ana Pérez").findViewById(R.id.tv_owed_products)).getText().toString());
        assertEquals("PAGADO", ((TextView) row("Eva Ruiz").findViewById(R.id.tv_status_badge)).getText().toString());
        // Only pending credits count: 30 + 15.
        assertEquals("2", text(R.id.tv_active_credits_count));
        assertTrue(text(R.id.tv_total_credits_bs), text(R.id.tv_total_credits_bs).endsWith("($45.00)"));

        type(view(R.id.et_search_credits), "luis");
        assertEquals(1, list().getChildCount());
        assertNotNull(row("Luis Gómez"));
        // The search matches the cedula too. "V-11" is found only in V-111.
        type(view(R.id.et_search_credits), "V-11");
        assertEquals(1, list().getChildCount());
        assertNotNull(row("Ana Pérez"));
        // A change of the credits keeps the search.
        abono("Ana Pérez", "2");
        assertEquals(1, list().getChildCount());
        assertEquals("$28.00", ((TextView) row("Ana Pérez").findViewById(R.id.tv_total_usd)).getText().toString());
    }

    @Test
    public void abonoRecordsSalesAndTheFinalOneRemovesTheCredit() {
        open();
        credit("1", "Ana Pérez", "V-111", 30, List.of(item("101", "Arroz", 5, 6, 0)));
        // Sales are filed under the day key for today.
        String day = FirebaseRepository.getInstance().getDayKey(new Date());

        // 40 exceeds the 30 owed, so it is refused and no payment is stored.
        abono("Ana Pérez", "40");
        assertEquals("El abono no puede ser mayor a la deuda", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((List<?>) read("pendingPayments/1").get("payments")).size());

        // Paying 10 of 30 appends the payment and writes a sale flagged partialPayment, with
        // remainingBalance 30 − 10 = 20.
        abono("Ana Pérez", "10");
        List<?> payments = (List<?>) read("pendingPayments/1").get("payments");
        assertEquals(10.0, ((Number) ((Map<?, ?>) payments.get(0)).get("amount")).doubleValue(), 0.001);
        List<DocumentSnapshot> sales = doc("salesByDay/" + day).collection("sales").get().getResult().getDocuments();
        assertEquals(1, sales.size());
        assertEquals(Boolean.TRUE, sales.get(0).getBoolean("partialPayment"));
        assertEquals(20.0, sales.get(0).getDouble("remainingBalance"), 0.001);
        assertEquals("$20.00", ((TextView) row("Ana Pérez").findViewById(R.id.tv_total_usd)).getText().toString());

        // Sale ids are the time in milliseconds: let the clock move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        abono("Ana Pérez", "20");
        // Paying the last 20 deletes the credit document.
        assertFalse(read("pendingPayments/1").exists());
        sales = doc("salesByDay/" + day).collection("sales").get().getResult().getDocuments();
        assertEquals(2, sales.size());
        // Document order is not relied on; the final sale is picked by its finalPayment flag. It
        // carries the items and a total of 20, and the day's totalUSD is 10 + 20 = 30.
        DocumentSnapshot last = sales.get(0).getBoolean("finalPayment") ? sales.get(0) : sales.get(1);
        assertEquals(20.0, last.getDouble("total"), 0.001);
        assertEquals(1, ((List<?>) last.get("items")).size());
        assertEquals(30.0, read("salesByDay/" + day).getDouble("totalUSD"), 0.001);
        assertNull(row("Ana Pérez"));
    }

    @Test
    public void finalPaymentOfACreditWithoutItemsRemovesIt() {
        open();
        // A credit with a null items list can still be paid off and removed.
        credit("1", "Ana Pérez", "V-111", 30, null);
        abono("Ana Pérez", "30");
        assertFalse(read("pendingPayments/1").exists());
        assertNull(row("Ana Pérez"));
    }

    @Test
    public void whatsappSharesTheStatementText() {
        open();
        // The total of 12 is 5 × 2 for Arroz plus 8 × 0.25 for Queso, with 2 already paid.
        credit("1", "Ana Pérez", "V-111", 12,
                List.of(item("101", "Arroz", 5, 2, 0), item("102", "Queso", 8, 0.25, 250)), 2);

        click(row("Ana Pérez").findViewById(R.id.btn_whatsapp));
        String text = shared("text/plain").getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Hola Ana Pérez"));
        // Unit items show their count and weight items their grams; each amount is price ×
        // quantity.
        assertTrue(text, text.contains("• Arroz (2 uds): $10.00\n• Queso (250 g): $2.00\n"));
        assertTrue(text, text.contains("($12.00)\n✅ Ya abonado: Bs "));
        // $10.00 is the 12 − 2 still owed.
        assertTrue(text, text.contains("(equivale a $10.00)"));
    }

    @Test
    public void editingTheCustomerNeedsTheStoredPassword() {
        open();
        // userSettings.password on the user document sets the key that the security dialog asks
        // for.
        store("", Map.of("userSettings", Map.of("password", "1234")));
        credit("1", "Ana Pérez", "V-111", 30, List.of(item("101", "Arroz", 5, 6, 0)));

        longPress("Ana Pérez");
        click(view(R.id.btn_option_edit));
        // A wrong key gives "Clave incorrecta", and the next password call still finds the
        // security fields.
        password("admin");
        assertEquals("Clave incorrecta", ShadowToast.getTextOfLatestToast());
        password("1234");
        type(view(R.id.et_customer_name), "Ana María Pérez");
        type(view(R.id.et_customer_id), "V-999");
        type(view(R.id.et_customer_phone), "04240000000");
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));

        DocumentSnapshot c = read("pendingPayments/1");
        assertEquals("Ana María Pérez", c.getString("customerName"));
        assertEquals("V-999", c.getString("customerId"));
        assertEquals("04240000000", c.getString("customerPhone"));
        assertEquals("Datos actualizados", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAProductReturnsItsStockAndRecomputesTheTotals() {
        open();
        // Queso starts with 4 in stock, and the credit holds 2 more.
        store("inventory/102", new HashMap<>(Map.of("name", "Queso", "type", "unit", "quantity", 4.0,
                "priceUSD", 8.0)));
        credit("1", "Ana Pérez", "V-111", 26,
                List.of(item("101", "Arroz", 5, 2, 0), item("102", "Queso", 8, 2, 0)));

        longPress("Ana Pérez");
        click(view(R.id.btn_option_manage));
        RecyclerView rv = view(R.id.rv_manage_products);
        // Position 1 of the manage list is Queso. Its removal is confirmed first and then guarded
        // by the password. With no password stored, "admin" is accepted, while it is refused once
        // another key is stored.
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_remove_manage_item));
        click(view(R.id.btn_confirm_positive));
        password("admin");

        // The 2 Queso go back to stock: 4 + 2 = 6.
        assertEquals(6.0, read("inventory/102").getDouble("quantity"), 0.001);
        DocumentSnapshot c = read("pendingPayments/1");
        assertEquals(1, ((List<?>) c.get("items")).size());
        // Only Arroz remains, 5 × 2 = 10. originalProfit is 10 − 2 × 3 = 4, since the unit cost is
        // 60 % of 5.
        assertEquals(10.0, c.getDouble("total"), 0.001);
        assertEquals(4.0, c.getDouble("originalProfit"), 0.001);
        assertEquals("$10.00", ((TextView) row("Ana Pérez").findViewById(R.id.tv_total_usd)).getText().toString());
    }

    @Test
    public void deletingACreditNeedsThePassword() {
        open();
        credit("1", "Ana Pérez", "V-111", 30, List.of(item("101", "Arroz", 5, 6, 0)));

        longPress("Ana Pérez");
        click(view(R.id.btn_option_delete));
        // For deletion, the password comes before the confirmation, the reverse of the order used
        // for product removal.
        password("admin");
        click(view(R.id.btn_confirm_positive));

        assertFalse(read("pendingPayments/1").exists());
        assertEquals("Deuda eliminada", ShadowToast.getTextOfLatestToast());
        // The deleted credit also disappears from the list, leaving it empty.
        assertEquals(0, list().getChildCount());
    }
}
