/*
 * Tests the Proveedores screen: suppliers, their debts in USD and Bs, payments, and deletion
 * behind an admin password. openWithPolar enters the app with one supplier and opens the list from
 * Ajustes. debt writes debt documents directly, with a stored exchange rate of 40. Supplier rows
 * convert at each debt's stored rate, while the overall total, the debt dialog and the entry
 * fields convert at the current rate, which the figures put at 35.5 Bs per dollar (2840 / 80).
 * Dialogs are driven through ShadowDialog, so the order in which they open matters.
 */
package com.tortaro.sistema.ui.suppliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;
import com.tortaro.sistema.ui.inventory.InventoryFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SuppliersTest extends AppTest {

    /** Enters the app with supplier s1 "Polar" and opens Proveedores from Ajustes. */
    private void openWithPolar() {
        // The debts tests write after this call still reach the open list, so the screen follows
        // changes to the stored documents.
        registerAndEnter();
        store("suppliers/s1", Map.of("name", "Polar", "phone", "0414"));
        tab(R.id.navigation_settings);
        click(view(R.id.btn_suppliers));
    }

    private void debt(String id, String supplierId, double amount, double paid, String status) {
        // unitPrice is amount / 4 to match quantity 4, so 100 shows as "4 x $25.00"; exchangeRate
        // 40 is the rate the supplier rows convert with.
        store("supplierDebts/" + id, Map.of("supplierId", supplierId, "amount", amount, "paidAmount", paid,
                "status", status, "date", "02/01/2024", "products", "Harina", "quantity", 4, "unitPrice", amount / 4,
                "exchangeRate", 40));
    }

    private View row(int list, int position) {
        return ((RecyclerView) view(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private void positive() {
        // Presses OK on the most recently shown dialog, which must be an AlertDialog at that
        // moment.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private List<DocumentSnapshot> all(String collection) {
        // getResult is called at once, so the query task must already be complete when get()
        // returns.
        return doc("").collection(collection).get().getResult().getDocuments();
    }

    @Test
    public void listShowsEachSuppliersUnpaidDebtAndTheTotal() {
        openWithPolar();
        store("suppliers/s2", Map.of("name", "Mavesa"));
        debt("d1", "s1", 100, 40, "pending");
        debt("d2", "s1", 50, 50, "paid");
        debt("d3", "s2", 20, 0, "pending");
        // No supplier document has the id "gone".
        debt("d4", "gone", 10, 0, "pending");
        assertEquals("Polar", rowText(R.id.rv_suppliers, 0, R.id.tv_supplier_name));
        assertEquals("Tel: 0414", rowText(R.id.rv_suppliers, 0, R.id.tv_supplier_phone));
        // 100 − 40 leaves 60 unpaid on d1, the paid d2 adds nothing, and 60 × 40 = 2400 Bs at the
        // debt's stored rate.
        assertEquals("$60.00 (Bs 2400.00)", rowText(R.id.rv_suppliers, 0, R.id.tv_supplier_debt));
        // Mavesa was stored without a phone, so "--" is shown.
        assertEquals("Tel: --", rowText(R.id.rv_suppliers, 1, R.id.tv_supplier_phone));
        // d3 gives 20 × 40 = 800 Bs. The total below is 60 + 20 = 80 $ with d4 left out, and 2840
        // Bs = 80 × 35.5.
        assertEquals("$20.00 (Bs 800.00)", rowText(R.id.rv_suppliers, 1, R.id.tv_supplier_debt));
        // A debt whose supplier is gone is left out of the total, which uses today's rate.
        assertEquals("$80.00 (Bs 2840.00)", text(R.id.tv_total_debt_all_suppliers));
    }

    @Test
    public void addSupplierAloneAndWithFirstDebtFromInventoryCard() {
        registerAndEnter();
        tab(R.id.navigation_inventory);
        // Proveedores is opened from the inventory card here, so the back arrow must return to
        // InventoryFragment.
        click(view(R.id.cv_supplier_debts));
        click(view(R.id.fab_add_supplier));
        type(view(R.id.et_supplier_name), "Polar");
        positive();
        assertEquals("Proveedor registrado correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(1, all("suppliers").size());
        // A supplier added without product data writes no debt.
        assertTrue(all("supplierDebts").isEmpty());

        // Ids are the clock's milliseconds: let it move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(view(R.id.fab_add_supplier));
        type(view(R.id.et_supplier_name), "Mavesa");
        type(view(R.id.et_debt_product_name), "Aceite");
        type(view(R.id.et_debt_quantity), "3");
        EditText unitBs = view(R.id.et_debt_unit_price_bs);
        // The Bs price is focused before typing, making it the source: 142 / 35.5 = 4.00 $ a unit,
        // × 3 = 12.00 $, and 12 × 35.5 = 426.00 Bs.
        unitBs.requestFocus();
        type(unitBs, "142");
        assertEquals("4.00", text(R.id.et_debt_unit_price));
        assertEquals("12.00", text(R.id.et_debt_amount_usd));
        assertEquals("426.00", text(R.id.et_debt_amount_bs));
        type(view(R.id.et_debt_notes), "factura 7");
        // Kept before the date picker opens, since getLatestDialog then returns the picker.
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView date = view(R.id.tv_debt_date_label);
        click(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January and the label reads 15/01/2024.
        picker.updateDate(2024, 0, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("📅 Fecha: 15/01/2024", date.getText().toString());
        click(add.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(2, all("suppliers").size());
        DocumentSnapshot d = all("supplierDebts").get(0);
        // The debt's supplierId must point at the new supplier, whose id came from the clock.
        DocumentSnapshot s = read("suppliers/" + d.getString("supplierId"));
        assertEquals("Mavesa", s.getString("name"));
        assertEquals(12.0, d.getDouble("amount"), 1e-9);
        assertEquals("pending", d.getString("status"));
        assertEquals("15/01/2024", d.getString("date"));
        assertEquals("factura 7", d.getString("notes"));
        // The new debt was saved at 35.5, so Mavesa's row shows 12 × 35.5 = 426.00 Bs.
        assertEquals("$12.00 (Bs 426.00)", rowText(R.id.rv_suppliers, 1, R.id.tv_supplier_debt));
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility()); // only the screen's own bar
        // The back arrow returns to where Proveedores was opened.
        ArrayList<View> back = new ArrayList<>();
        // The toolbar's back arrow has no id to look up, so it is found by its content
        // description.
        view(R.id.toolbar_suppliers).findViewsWithText(back, "Volver", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        click(back.get(0));
        assertTrue(screen() instanceof InventoryFragment);
    }

    @Test
    public void addSupplierWithAnUnreadableFirstDebtSavesNothing() {
        openWithPolar();
        click(view(R.id.fab_add_supplier));
        type(view(R.id.et_supplier_name), "Mavesa");
        type(view(R.id.et_debt_product_name), "Aceite");
        type(view(R.id.et_debt_quantity), "3");
        // With no price the debt cannot be read, and the new supplier is not saved either: only
        // Polar remains.
        positive();
        assertEquals("Cantidad o precio inválido", ShadowToast.getTextOfLatestToast());
        assertEquals(1, all("suppliers").size());
        assertTrue(all("supplierDebts").isEmpty());
    }

    @Test
    public void addDebtToSupplierNeedsProductQuantityAndPrice() {
        openWithPolar();
        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_add_debt));
        // OK on an empty debt form is refused and writes nothing.
        positive();
        assertEquals("Por favor complete los datos del producto", ShadowToast.getTextOfLatestToast());
        assertTrue(all("supplierDebts").isEmpty());

        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_add_debt));
        type(view(R.id.et_debt_product_name), "Harina");
        type(view(R.id.et_debt_quantity), "2");
        // Focusing the USD price makes it the source: 5 × 35.5 = 177.50 Bs a unit, × 2 = 355.00
        // Bs.
        EditText unit = view(R.id.et_debt_unit_price);
        unit.requestFocus();
        type(unit, "5");
        assertEquals("177.50", text(R.id.et_debt_unit_price_bs));
        assertEquals("355.00", text(R.id.et_debt_amount_bs));
        positive();
        assertEquals("Deuda registrada correctamente", ShadowToast.getTextOfLatestToast());
        DocumentSnapshot d = all("supplierDebts").get(0);
        assertEquals("s1", d.getString("supplierId"));
        assertEquals(10.0, d.getDouble("amount"), 1e-9);
        // The new debt is 2 × 5 = 10 $ for supplier s1, and its row uses the saved rate: 10 × 35.5
        // = 355.
        assertEquals("$10.00 (Bs 355.00)", rowText(R.id.rv_suppliers, 0, R.id.tv_supplier_debt));
    }

    @Test
    public void viewDebtsShowsStatusProductsAndRemaining() {
        openWithPolar();
        debt("d1", "s1", 100, 40, "pending");
        debt("d2", "s1", 50, 50, "paid");
        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_view_debts));
        assertEquals("Deudas de Polar", text(R.id.tv_supplier_debts_title));
        assertEquals("02/01/2024", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_date));
        assertEquals("PENDIENTE", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_status));
        // The dialog converts at today's rate, not the stored 40: 100 × 35.5 = 3550, and the
        // remaining 60 × 35.5 = 2130.
        assertEquals("Monto: $100.00 (Bs 3550.00)", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_amount));
        assertEquals("Producto: Harina (4 x $25.00)", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_products));
        assertEquals("Resta: $60.00 (Bs 2130.00)", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_remaining));
        assertEquals("PAGADO", rowText(R.id.rv_dialog_debts_list, 1, R.id.tv_debt_status));
        // A paid debt offers no pay button.
        assertEquals(View.GONE, row(R.id.rv_dialog_debts_list, 1).findViewById(R.id.btn_pay_debt).getVisibility());
    }

    @Test
    public void payDebtPartlyThenFully() {
        openWithPolar();
        debt("d1", "s1", 100, 40, "pending");
        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_view_debts));
        // Kept so the test can later check that this still-open list updates.
        RecyclerView debts = view(R.id.rv_dialog_debts_list);
        click(row(R.id.rv_dialog_debts_list, 0).findViewById(R.id.btn_pay_debt));
        assertEquals("$60.00 (Bs 2130.00)", text(R.id.tv_abono_remaining));
        assertEquals(View.GONE, view(R.id.sp_payment_method).getVisibility());
        type(view(R.id.et_abono_usd), "20");
        // 20 $ × 35.5 = 710.00 Bs.
        assertEquals("710.00", text(R.id.et_abono_bs));
        positive();
        assertEquals("Pago registrado", ShadowToast.getTextOfLatestToast());
        // 40 already paid + 20 = 60, and 40 remains, so the status stays pending.
        assertEquals(60.0, read("supplierDebts/d1").getDouble("paidAmount"), 1e-9);
        assertEquals("pending", read("supplierDebts/d1").getString("status"));
        // The list still open shows the payment.
        assertEquals("Resta: $40.00 (Bs 1420.00)",
                ((TextView) debts.getChildAt(0).findViewById(R.id.tv_debt_remaining)).getText().toString());

        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_view_debts));
        assertEquals("Resta: $40.00 (Bs 1420.00)", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_remaining));
        click(row(R.id.rv_dialog_debts_list, 0).findViewById(R.id.btn_pay_debt));
        // Paying in Bs: 1420 / 35.5 = 40 $ covers the remainder, so the debt becomes paid.
        type(view(R.id.et_abono_bs), "1420");
        positive();
        assertEquals("paid", read("supplierDebts/d1").getString("status"));
        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_view_debts));
        assertEquals("PAGADO", rowText(R.id.rv_dialog_debts_list, 0, R.id.tv_debt_status));
        assertEquals(View.GONE, row(R.id.rv_dialog_debts_list, 0).findViewById(R.id.btn_pay_debt).getVisibility());
        // With the only debt paid, the total drops to zero.
        assertEquals("$0.00 (Bs 0.00)", text(R.id.tv_total_debt_all_suppliers));
    }

    @Test
    public void deleteDebtAndSupplierBehindPassword() {
        openWithPolar();
        store("suppliers/s2", Map.of("name", "Mavesa"));
        debt("d1", "s1", 100, 0, "pending");
        debt("d2", "s1", 50, 0, "pending");
        debt("d3", "s2", 20, 0, "pending");

        click(row(R.id.rv_suppliers, 0).findViewById(R.id.btn_view_debts));
        RecyclerView debts = view(R.id.rv_dialog_debts_list);
        // A long press on a debt asks for confirmation, then for the password.
        row(R.id.rv_dialog_debts_list, 0).performLongClick();
        click(view(R.id.btn_confirm_action));
        // A wrong password leaves d1 stored.
        password("clave");
        assertEquals("Clave incorrecta", ShadowToast.getTextOfLatestToast());
        assertTrue(read("supplierDebts/d1").exists());
        password("admin");
        assertEquals("Deuda eliminada", ShadowToast.getTextOfLatestToast());
        assertFalse(read("supplierDebts/d1").exists());
        // The list still open drops it.
        assertEquals(1, debts.getChildCount());

        row(R.id.rv_suppliers, 0).performLongClick();
        assertEquals("¿Eliminar a Polar y todas sus deudas?", text(R.id.tv_confirm_message));
        click(view(R.id.btn_confirm_action));
        password("admin");
        assertEquals("Proveedor y sus deudas eliminados", ShadowToast.getTextOfLatestToast());
        assertFalse(read("suppliers/s1").exists());
        // Deleting Polar removes its remaining debt d2 but not Mavesa's d3.
        assertFalse(read("supplierDebts/d2").exists());
        assertTrue(read("supplierDebts/d3").exists());
        // With Polar gone, Mavesa moves up to the first row.
        assertEquals("Mavesa", rowText(R.id.rv_suppliers, 0, R.id.tv_supplier_name));
    }
}
