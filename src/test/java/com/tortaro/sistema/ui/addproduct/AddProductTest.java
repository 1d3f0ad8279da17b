/*
 * Exercises the add-product form reached from the inventory tab: its validation toasts, the live
 * conversion between Bs and USD costs, the suggested price, and what each product type writes to
 * users/{uid}/inventory. It also covers editing an existing document and the barcode scanner. The
 * scanner's answer comes from the system property scanner.code. It is set inside a case and
 * cleared after every case, so it cannot carry over to the next one; with no property set, a scan
 * fails. Products are read straight from the store through doc("").
 */
package com.tortaro.sistema.ui.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;
import com.tortaro.sistema.ui.inventory.InventoryFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class AddProductTest extends AppTest {

    /**
     * Runs even when an assertion failed, so a code set by one case never answers a scan in
     * another.
     */
    @After
    public void noScannedCode() {
        System.clearProperty("scanner.code");
    }

    private void openForm() {
        registerAndEnter();
        tab(R.id.navigation_inventory);
        click(view(R.id.fab_add_product));
    }

    /**
     * Index 0 and 1 below rely on the two saves landing as two separate documents, in the order
     * they were saved.
     */
    private List<DocumentSnapshot> products() {
        return doc("").collection("inventory").get().getResult().getDocuments();
    }

    private void save() {
        click(view(R.id.btn_save_product));
    }

    @Test
    public void addUnitAndWeightProductsWithConvertedCostsAndSuggestedPrice() {
        openForm();
        save();
        // With every field empty, the name check answers first and nothing is written.
        assertEquals("Nombre obligatorio", ShadowToast.getTextOfLatestToast());
        assertTrue(products().isEmpty());

        // Unit type: a pack of 10 typed in Bs (rate 35.50), margin 50 %; an empty stock is refused.
        type(view(R.id.et_product_name), "Harina PAN");
        // With a name but an empty stock, the save is refused with the general data error.
        save();
        assertEquals("Error en los datos", ShadowToast.getTextOfLatestToast());
        assertTrue(products().isEmpty());
        type(view(R.id.et_unit_stock), "24");
        type(view(R.id.et_cost_bs), "710");
        // Typing Bs fills the USD cost at once: 710 / 35.50 = 20.00.
        assertEquals("20.00", text(R.id.et_cost_usd));
        type(view(R.id.et_units_per_pack), "10");
        type(view(R.id.et_profit_margin), "50");
        // A pack of 10 costing 20 USD makes 2.00 per unit. Adding 50 % gives 3.00 USD, and 3.00 ×
        // 35.50 = Bs 106.50.
        assertEquals("💰 Precio Sugerido: Bs 106.50", text(R.id.tv_suggested_price_bs));
        assertEquals("($3.00)", text(R.id.tv_suggested_price_usd));
        save();
        assertEquals("Producto guardado", ShadowToast.getTextOfLatestToast());
        DocumentSnapshot unit = products().get(0);
        assertEquals("Harina PAN", unit.getString("name"));
        assertEquals("unit", unit.getString("type"));
        assertEquals(24.0, unit.getDouble("quantity"), 1e-9);
        // costPerPack keeps the pack price of 20, not the unit cost of 2. The unit cost is derived
        // from the pack price and unitsPerPack.
        assertEquals(20.0, unit.getDouble("costPerPack"), 1e-9);
        assertEquals(10.0, unit.getDouble("unitsPerPack"), 1e-9);
        assertEquals(3.0, unit.getDouble("priceUSD"), 1e-9);
        // A new product leaves the form cleared for the next one.
        assertEquals("", text(R.id.et_product_name));
        // The margin field resets to 30 rather than to empty.
        assertEquals("30", text(R.id.et_profit_margin));

        // Weight type: cost per kg typed in USD. Ids are the clock's milliseconds: let it move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spinner) view(R.id.sp_product_type)).setSelection(1);
        idle();
        assertEquals(View.GONE, view(R.id.ll_unit_fields).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_weight_fields).getVisibility());
        type(view(R.id.et_product_name), "Queso");
        type(view(R.id.et_weight_stock), "2.5");
        type(view(R.id.et_cost_per_kg_usd), "4");
        // Typing the USD cost per kg fills the Bs field: 4 × 35.50 = 142.00.
        assertEquals("142.00", text(R.id.et_cost_per_kg_bs));
        type(view(R.id.et_profit_margin), "25");
        // 4 USD plus 25 % is 5.00 USD, and 5.00 × 35.50 = Bs 177.50. The stored priceUSD is 5.
        assertEquals("💰 Precio Sugerido: Bs 177.50", text(R.id.tv_suggested_price_bs));
        save();
        DocumentSnapshot weight = products().get(1);
        assertEquals("weight", weight.getString("type"));
        assertEquals(2.5, weight.getDouble("quantity"), 1e-9);
        assertEquals(4.0, weight.getDouble("costPerUnitWeight"), 1e-9);
        // The unit Kg is stored even though it was never typed.
        assertEquals("Kg", weight.getString("weightUnit"));
        assertEquals(5.0, weight.getDouble("priceUSD"), 1e-9);
    }

    @Test
    public void editOpensFilledFormAndUpdatesTheSameDocument() {
        registerAndEnter();
        // Stored as the app saves it, with its unit cost too.
        store("inventory/p1", Map.of("name", "Harina PAN", "barcode", "7591", "type", "unit", "quantity", 10,
                "costPerPack", 12, "unitsPerPack", 12, "profitMargin", 50, "priceUSD", 1.5, "unitCost", 1.0));
        tab(R.id.navigation_inventory);
        RecyclerView list = view(R.id.rv_full_inventory);
        // Tapping the first row opens a detail dialog. Its edit button moves to
        // AddProductFragment, filled from the product p1.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        click(view(R.id.btn_dialog_edit));

        assertTrue(screen() instanceof AddProductFragment);
        assertEquals("Actualizar Producto", text(R.id.btn_save_product));
        assertEquals("Harina PAN", text(R.id.et_product_name));
        assertEquals("7591", text(R.id.et_product_barcode));
        // Stock and pack cost are shown as raw doubles (10.0, 12.0), while Bs is formatted to two
        // decimals: 12 × 35.50 = 426.00.
        assertEquals("10.0", text(R.id.et_unit_stock));
        assertEquals("12.0", text(R.id.et_cost_usd));
        assertEquals("426.00", text(R.id.et_cost_bs));
        // $1.50 equals 12 / 12 units = 1.00 per unit plus the stored 50 %.
        assertEquals("($1.50)", text(R.id.tv_suggested_price_usd));

        type(view(R.id.et_product_name), "Harina PAN 1kg");
        // Raising the pack cost to 24 makes the unit cost 2.00. With the stored 50 % margin, that
        // gives priceUSD 3.00.
        type(view(R.id.et_cost_usd), "24");
        save();
        assertEquals("Producto actualizado", ShadowToast.getTextOfLatestToast());
        // Unlike a new product, an update leaves the form and returns to the inventory list.
        assertTrue(screen() instanceof InventoryFragment);
        // There is still one document: the update wrote to p1 instead of adding a new id.
        assertEquals(1, products().size());
        assertEquals("Harina PAN 1kg", read("inventory/p1").getString("name"));
        assertEquals(3.0, read("inventory/p1").getDouble("priceUSD"), 1e-9);
        // The stored unit cost went into neither cost field: the pack cost shown above, the weight cost here.
        assertEquals(0.0, read("inventory/p1").getDouble("costPerUnitWeight"), 1e-9);
    }

    @Test
    public void refusedEditLeavesTheProductAsItWas() {
        registerAndEnter();
        store("inventory/p1", Map.of("name", "Harina PAN", "type", "unit", "quantity", 10,
                "costPerPack", 12, "unitsPerPack", 12, "profitMargin", 50, "priceUSD", 1.5));
        tab(R.id.navigation_inventory);
        click(((RecyclerView) view(R.id.rv_full_inventory)).findViewHolderForAdapterPosition(0).itemView);
        click(view(R.id.btn_dialog_edit));
        type(view(R.id.et_product_name), "Harina PAN 1kg");
        // Blanking the stock makes the save fail validation while the new name exists only in the
        // form.
        type(view(R.id.et_unit_stock), "");
        save();
        assertEquals("Error en los datos", ShadowToast.getTextOfLatestToast());

        // Left without saving, the product opens again as it is stored.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        click(((RecyclerView) view(R.id.rv_full_inventory)).findViewHolderForAdapterPosition(0).itemView);
        click(view(R.id.btn_dialog_edit));
        assertEquals("Harina PAN", text(R.id.et_product_name));
    }

    @Test
    public void scanFillsTheBarcodeField() {
        openForm();
        click(view(R.id.btn_scan_add));
        // With no scanner.code set, the scan reports an error toast.
        assertEquals("Error al escanear", ShadowToast.getTextOfLatestToast());

        System.setProperty("scanner.code", "7590001234567");
        click(view(R.id.btn_scan_add));
        assertEquals("7590001234567", text(R.id.et_product_barcode));
    }

    @Test
    public void scanAnsweredAfterTheFormIsGoneIsDropped() {
        openForm();
        System.setProperty("scanner.code", "7590001234567");
        // The form goes away (as when the screen turns) before the scanner answers.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The scan is triggered right after back and before idle, so its answer arrives once the
        // form has left. The check is that the inventory screen stays and nothing fails.
        view(R.id.btn_scan_add).performClick();
        idle();
        assertTrue(screen() instanceof InventoryFragment);

        // A newly opened form still scans normally afterwards.
        click(view(R.id.fab_add_product));
        click(view(R.id.btn_scan_add));
        assertEquals("7590001234567", text(R.id.et_product_barcode));
    }
}
