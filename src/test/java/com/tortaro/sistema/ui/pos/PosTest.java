/*
 * Robolectric tests of the point-of-sale screen on a phone-sized layout. Before each test,
 * enterWithProducts registers, stores a unit product (Arroz, $2, 10 units) and a weight product
 * (Queso, $8/kg, 5 kg), and reads the rate the app holds, so the Bs expectations follow it. Tests
 * tap, long-press, scan through the "scanner.code" system property and answer the checkout
 * dialogs. They then check the top banner, the cart, the totals and the documents written for
 * sales, day summaries, stock, customers and pending payments.
 */
package com.tortaro.sistema.ui.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.MainActivity;
import com.tortaro.sistema.R;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.models.CustomerItem;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A phone-sized screen, so the product list keeps rows above the cart. */
@Config(qualifiers = "w411dp-h891dp")
public class PosTest extends AppTest {

    /** The exchange rate the app holds (35.5 until a rate is fetched). */
    private double rate;

    @Before
    public void enterWithProducts() {
        registerAndEnter();
        store("inventory/p1", Map.of("id", "p1", "name", "Arroz", "barcode", "7591", "type", "unit",
                "quantity", 10.0, "priceUSD", 2.0));
        store("inventory/p2", Map.of("id", "p2", "name", "Queso", "barcode", "7592", "type", "weight",
                "quantity", 5.0, "priceUSD", 8.0));
        // The rate is read only after registerAndEnter, once the activity has created the view
        // model and its state.
        rate = new ViewModelProvider(main).get(InventarioViewModel.class).getState().getValue().getExchangeRate();
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    private View row(int id, int i) {
        // Returns null for a row that is not laid out, which is why the class uses a tall
        // phone-sized screen.
        return list(id).findViewHolderForAdapterPosition(i).itemView;
    }

    private String banner() {
        return text(R.id.tv_top_notification);
    }

    /** Long-presses a product and asks for n units (or grams) in the quantity dialog. */
    private void addUnits(int i, String n) {
        row(R.id.rv_inventory, i).performLongClick();
        // For a unit product n counts units; for a weight product it counts grams.
        type(view(R.id.et_dialog_quantity), n);
        click(view(R.id.btn_dialog_add));
    }

    private List<DocumentSnapshot> all(String collection) {
        // getResult reads the query's task at once, so this works only if the task has already
        // completed when get returns.
        return doc("").collection(collection).get().getResult().getDocuments();
    }

    private List<DocumentSnapshot> todaySales() {
        // The day key comes from the same repository method the app uses to file sales, so both
        // sides name the same day document.
        String day = FirebaseRepository.getInstance().getDayKey(new Date());
        return doc("salesByDay/" + day).collection("sales").get().getResult().getDocuments();
    }

    private void pay(int method) {
        // The checkout button opens the payment-method choice, and the second click picks one
        // method by its button id.
        click(view(R.id.btn_checkout));
        click(view(method));
    }

    /** Types into a customer field and returns the name of the single suggestion. */
    private String suggestion(AutoCompleteTextView field, String query) {
        type(field, query);
        // Exactly one suggestion must match, so the returned name is unambiguous.
        assertEquals(1, field.getAdapter().getCount());
        return ((CustomerItem) field.getAdapter().getItem(0)).getName();
    }

    private void confirm() {
        // Clicks the positive button of the most recent AlertDialog, which is how the payment
        // dialogs are confirmed.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void searchMatchesNameOrBarcode() {
        type(view(R.id.et_search), "arr");
        assertEquals(1, list(R.id.rv_inventory).getAdapter().getItemCount());
        assertEquals("Arroz", text(R.id.tv_product_name));
        type(view(R.id.et_search), "7592");
        assertEquals(1, list(R.id.rv_inventory).getAdapter().getItemCount());
        assertEquals("Queso", text(R.id.tv_product_name));
    }

    @Test
    public void tapAddsAUnitOrAsksGrams() {
        // Tapping the weight product asks for grams: 250 g at $8/kg is $2. Tapping the unit
        // product then adds one unit without a dialog, for another $2 and a $4 total.
        click(row(R.id.rv_inventory, 1));
        type(view(R.id.et_dialog_quantity), "250");
        click(view(R.id.btn_dialog_add));
        click(row(R.id.rv_inventory, 0));
        assertEquals("✅ Añadido: Arroz", banner());
        assertEquals(View.VISIBLE, view(R.id.ll_cart_list_section).getVisibility());
        assertEquals(2, list(R.id.rv_cart).getAdapter().getItemCount());
        // The weight line comes first in the cart and shows its quantity in grams.
        assertEquals("250.0g", ((TextView) row(R.id.rv_cart, 0)
                .findViewById(R.id.tv_cart_item_qty)).getText().toString());
        assertEquals("($4.00 USD)", text(R.id.tv_total_usd));
    }

    @Test
    public void longPressAsksAQuantity() {
        // Three units at $2 give $6, and the banner names the count.
        addUnits(0, "3");
        assertEquals("✅ Añadido: Arroz (x3)", banner());
        assertEquals("($6.00 USD)", text(R.id.tv_total_usd));
    }

    @Test
    public void scanAddsTheMatchingProductOrSaysWhy() {
        try {
            // The scan button takes its result from this property, so each scan here answers with
            // the code set just before it.
            System.setProperty("scanner.code", "7591");
            click(view(R.id.btn_scan_pos));
            assertEquals("✅ Añadido: Arroz", banner());
            System.setProperty("scanner.code", "999");
            click(view(R.id.btn_scan_pos));
            assertEquals("❌ Producto no encontrado: 999", banner());
        } finally {
            // Clearing the property makes the next scan fail with "Error al escanear". Only the
            // first scan matched a product, so the cart holds one line.
            System.clearProperty("scanner.code");
        }
        click(view(R.id.btn_scan_pos));
        assertEquals("Error al escanear", banner());
        assertEquals(1, list(R.id.rv_cart).getAdapter().getItemCount());
    }

    @Test
    public void scanAnsweredAfterTheScreenTurnsIsDropped() {
        try {
            System.setProperty("scanner.code", "7591");
            // The screen turns before the scanner answers; then the new screen scans.
            main.recreate();
            // performClick on the recreated screen starts a scan whose answer is delivered only
            // after the screen has changed.
            view(R.id.btn_scan_pos).performClick();
            idle();
            // Robolectric's activity controller holds the activity built by recreate; main must
            // point to it before the next lookup.
            main = ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(main), "controller").get();
            click(view(R.id.btn_scan_pos));
            assertEquals("✅ Añadido: Arroz", banner());
        } finally {
            System.clearProperty("scanner.code");
        }
        // A $2 total means only one Arroz was added, so the scan answered on the earlier screen
        // added nothing.
        assertEquals("($2.00 USD)", text(R.id.tv_total_usd));
    }

    @Test
    public void removeDropsTheCartLine() {
        click(row(R.id.rv_inventory, 0));
        // Removing the only line empties the cart, which hides the cart section and zeroes the
        // total.
        click(row(R.id.rv_cart, 0).findViewById(R.id.btn_remove_item));
        assertEquals(0, list(R.id.rv_cart).getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.ll_cart_list_section).getVisibility());
        assertEquals("($0.00 USD)", text(R.id.tv_total_usd));
    }

    @Test
    public void ivaAndDiscountChangeTheTotals() {
        addUnits(0, "5");
        // Five units make $10, and checking IVA raises that to $11.60. A 10 discount then gives
        // 11.60 × 0.9 = $10.44.
        click(view(R.id.cb_iva_pos));
        assertEquals("($11.60 USD)", text(R.id.tv_total_usd));
        type(view(R.id.et_discount), "10");
        assertEquals("($10.44 USD)", text(R.id.tv_total_usd));
        // The Bs total is the USD total times the app's rate, printed with two decimals.
        assertEquals(String.format(Locale.US, "TOTAL: Bs %.2f", 10.44 * rate), text(R.id.tv_total_bs));
    }

    @Test
    public void checkoutSavesTheSaleAndLowersStock() {
        // With an empty cart, checkout only shows a banner.
        click(view(R.id.btn_checkout));
        assertEquals("Carrito vacío", banner());
        addUnits(0, "2");
        // Two units at $2 make a $4 sale. The day summary counts 1 sale of $4, and stock drops
        // from 10 to 8.
        pay(R.id.btn_pay_debito);
        DocumentSnapshot sale = todaySales().get(0);
        assertEquals("💳 Débito", sale.getString("paymentMethod"));
        assertEquals(4.0, sale.getDouble("total"), 1e-9);
        // Each sale stores its dayKey, which names its day-summary document.
        DocumentSnapshot day = read("salesByDay/" + sale.getString("dayKey"));
        assertEquals(1L, (long) day.getLong("count"));
        assertEquals(4.0, day.getDouble("totalUSD"), 1e-9);
        assertEquals(8.0, read("inventory/p1").getDouble("quantity"), 1e-9);
        assertEquals("¡Venta exitosa!", banner());
        assertEquals(0, list(R.id.rv_cart).getAdapter().getItemCount());
    }

    @Test
    public void checkoutOfAProductDeletedMeanwhileWritesNothing() {
        addUnits(0, "2");
        // The product document is gone when checkout runs. The sale, the day summary and the stock
        // write all fail together, and the cart keeps its line for another try.
        doc("inventory/p1").delete();
        pay(R.id.btn_pay_debito);
        assertEquals("❌ Error: ERROR_FIREBASE", banner());
        assertTrue(todaySales().isEmpty());
        assertTrue(all("salesByDay").isEmpty());
        assertEquals(1, list(R.id.rv_cart).getAdapter().getItemCount());
    }

    @Test
    public void combinedPaymentNeedsTheFullSum() {
        click(row(R.id.rv_inventory, 0));
        pay(R.id.btn_pay_combinado);
        // One Arroz is $2, which is 2 × rate in Bs. Paying rate Bs by debit leaves rate Bs
        // missing, so the confirm is refused and no sale is stored.
        type(view(R.id.et_pay_debito), String.valueOf(rate));
        assertEquals(String.format(Locale.US, "Faltan: Bs %.2f", rate), text(R.id.tv_combined_status));
        confirm();
        assertEquals("Monto insuficiente", ShadowToast.getTextOfLatestToast());
        assertTrue(todaySales().isEmpty());

        pay(R.id.btn_pay_combinado);
        type(view(R.id.et_pay_debito), String.valueOf(rate));
        // Adding $1.50 in cash brings the paid amount to rate + 1.5 × rate = 2.5 × rate against 2
        // × rate owed. The change is 0.5 × rate, and the sale keeps both parts.
        type(view(R.id.et_pay_efectivo_usd), "1.5");
        assertEquals(String.format(Locale.US, "Cambio: Bs %.2f", rate / 2), text(R.id.tv_combined_change));
        confirm();
        DocumentSnapshot sale = todaySales().get(0);
        assertEquals("🔄 Pagos Combinados", sale.getString("paymentMethod"));
        assertEquals(2, ((List<?>) sale.get("combinedPayments")).size());
        assertEquals(9.0, read("inventory/p1").getDouble("quantity"), 1e-9);
    }

    @Test
    public void fiadoSuggestsCustomersAndOpensOrExtendsTheCredit() {
        // One customer exists as a customer document and another only as the name on a pending
        // payment; both must be offered as suggestions.
        store("customers/V101", Map.of("id", "V101", "name", "Ana", "phone", "0414"));
        store("pendingPayments/pp0", Map.of("id", "pp0", "customerId", "V202", "customerName", "Beto",
                "status", "pending", "total", 5.0));
        click(row(R.id.rv_inventory, 0));
        pay(R.id.btn_pay_fiado);
        confirm();
        // Confirming with the name and ID empty is refused with a banner.
        assertEquals("Nombre y Cédula son obligatorios", banner());
        AutoCompleteTextView name = view(R.id.et_customer_name);
        assertEquals("Ana", suggestion(name, "an"));
        assertEquals("Beto", suggestion(name, "be"));
        // A new name and ID create customers/V303, lower stock to 9 and add a second pending
        // payment next to pp0.
        type(name, "Carla");
        type(view(R.id.et_customer_id), "V303");
        confirm();
        assertEquals("Carla", read("customers/V303").getString("name"));
        assertEquals(9.0, read("inventory/p1").getDouble("quantity"), 1e-9);
        assertEquals(2, all("pendingPayments").size());

        click(row(R.id.rv_inventory, 0));
        pay(R.id.btn_pay_fiado);
        name = view(R.id.et_customer_name);
        type(name, "car");
        // The dropdown is shown by hand and the main looper is run so the popup's list exists
        // before it is clicked.
        name.showDropDown();
        idle();
        // A tap on the first row of the name field's dropdown.
        ((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).performItemClick(0);
        // Choosing a suggestion also fills the ID field with that customer's ID.
        assertEquals("V303", text(R.id.et_customer_id));
        confirm();
        DocumentSnapshot credit = all("pendingPayments").get(0); // a millisecond id sorts before pp0
        assertEquals("V303", credit.getString("customerId"));
        // The second credit sale for V303 extends the same pending payment: $2 + $2 = $4, with two
        // item lines, and stock falls from 9 to 8.
        assertEquals(4.0, credit.getDouble("total"), 1e-9);
        assertEquals(2, ((List<?>) credit.get("items")).size());
        assertEquals(8.0, read("inventory/p1").getDouble("quantity"), 1e-9);
    }
}
