/*
 * Robolectric tests of the inventory screen that seed product, supplier and debt documents, open
 * the Inventario tab and check the list, the valuation cards, search, deletion behind the admin
 * password and the low-stock shopping-list PDF. Every test starts with openWithProducts, which
 * registers, stores two products and switches tab. The row helpers read the RecyclerView only
 * after that. All Bs figures come from the app's rate of 35.5; for example, Bs 426.00 / $12.00 =
 * 35.5.
 */
package com.tortaro.sistema.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;
import com.tortaro.sistema.ui.suppliers.SuppliersFragment;

import org.apache.pdfbox.Loader;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class InventoryTest extends AppTest {

    /** Enters the app with a unit product (cost $1, price $1.50) and a weight one, on Inventario. */
    private void openWithProducts(double units, double kilos) {
        registerAndEnter();
        // Unit product: 12 / 12 gives a cost of $1 per unit. With 10 units that is $10 at cost and
        // $15 at the $1.50 price.
        store("inventory/p1", Map.of("name", "Harina PAN", "barcode", "7591", "type", "unit", "quantity", units,
                "costPerPack", 12, "unitsPerPack", 12, "priceUSD", 1.5));
        // Weight product: 0.5 kg at $4/kg costs $2 and sells for $3 at $6/kg.
        store("inventory/p2", Map.of("name", "Queso", "type", "weight", "quantity", kilos,
                "costPerUnitWeight", 4, "priceUSD", 6));
        tab(R.id.navigation_inventory);
    }

    private RecyclerView list() {
        return view(R.id.rv_full_inventory);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen or this throws a NullPointerException.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsValuationAndUnpaidSupplierDebt() {
        openWithProducts(10, 0.5);
        store("suppliers/s1", Map.of("name", "Polar"));
        // The outstanding part of a debt is amount minus paidAmount, so d1 adds 100 - 40 = 60.
        // That is the whole $60.00 expected below.
        store("supplierDebts/d1", Map.of("supplierId", "s1", "amount", 100, "paidAmount", 40, "status", "pending"));
        store("supplierDebts/d2", Map.of("supplierId", "s1", "amount", 30, "paidAmount", 0, "status", "paid"));
        store("supplierDebts/d3", Map.of("supplierId", "gone", "amount", 10, "paidAmount", 0, "status", "pending"));

        assertEquals(2, list().getAdapter().getItemCount());
        // Row 0 is the unit product; its Bs price is 1.50 × 35.5 = 53.25.
        assertEquals("Stock: 10 uds", rowText(0, R.id.tv_product_stock));
        assertEquals("Bs 53.25", rowText(0, R.id.tv_product_price_bs));
        assertEquals("2", text(R.id.tv_total_products_count));
        // Cost is 10 × $1 + 0.5 × $4 = $12 and sale value is $15 + $3 = $18, so profit is $6. At
        // 35.5 these become Bs 426, 639 and 213.
        assertEquals("$12.00", text(R.id.tv_total_cost_usd));
        assertEquals("Bs 426.00", text(R.id.tv_total_cost_bs));
        assertEquals("$18.00", text(R.id.tv_total_sale_usd));
        assertEquals("Bs 639.00", text(R.id.tv_total_sale_bs));
        assertEquals("$6.00", text(R.id.tv_potential_profit_usd));
        assertEquals("Bs 213.00", text(R.id.tv_potential_profit_bs));
        // Paid debts and debts of a supplier that no longer exists are left out.
        assertEquals("$60.00", text(R.id.tv_total_supplier_debt));

        // Tapping the debt card leaves Inventario and shows the suppliers screen.
        click(view(R.id.cv_supplier_debts));
        assertTrue(screen() instanceof SuppliersFragment);
    }

    @Test
    public void searchByNameOrBarcode() {
        openWithProducts(10, 0.5);
        // Matching ignores case: "QUESO" finds "Queso". The totals are recomputed over the
        // filtered rows only, so sale value is 0.5 × $6 = $3.
        type(view(R.id.et_search_inventory), "QUESO");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("1", text(R.id.tv_total_products_count));
        assertEquals("$3.00", text(R.id.tv_total_sale_usd));
        assertEquals("Stock: 0.500 kg", rowText(0, R.id.tv_product_stock));

        // A barcode prefix matches: "759" finds 7591. The weight product has no barcode, so it
        // drops out.
        type(view(R.id.et_search_inventory), "759");
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Código: 7591", rowText(0, R.id.tv_product_barcode));

        // With no match, the totals fall to zero rather than keeping the earlier values.
        type(view(R.id.et_search_inventory), "arroz");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals("$0.00", text(R.id.tv_total_cost_usd));
    }

    @Test
    public void deleteProductNeedsAdminPassword() {
        openWithProducts(10, 0.5);
        // Tapping a row opens the product dialog for that product.
        click(row(0));
        assertEquals("Harina PAN", text(R.id.tv_product_title));
        click(view(R.id.btn_dialog_delete));
        assertEquals("¿Estás seguro de que quieres eliminar Harina PAN?", text(R.id.tv_confirm_message));
        click(view(R.id.btn_confirm_action));
        // A wrong password shows a toast and keeps the document; only "admin" deletes it.
        password("clave");
        assertEquals("Clave incorrecta", ShadowToast.getTextOfLatestToast());
        assertTrue(read("inventory/p1").exists());

        password("admin");
        assertEquals("Producto eliminado", ShadowToast.getTextOfLatestToast());
        assertFalse(read("inventory/p1").exists());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void shoppingListPdfOfProductsAtOrBelowThresholds() throws Exception {
        // Defaults: 5 units and 1 kg.
        openWithProducts(6, 1.5);
        // 6 units is above the 5-unit threshold and 1.5 kg is above 1 kg, so nothing is low. The
        // app shows a toast and starts no share activity.
        click(view(R.id.fab_shopping_list));
        assertEquals("No hay productos con stock bajo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A quantity of exactly 5 equals the unit threshold, and that is enough to list the
        // product.
        store("inventory/p1", Map.of("name", "Harina PAN", "type", "unit", "quantity", 5));
        click(view(R.id.fab_shopping_list));
        File pdf = sharedPdf();
        assertEquals("Lista_Compras.pdf", pdf.getName());
        assertEquals(1, Loader.loadPDF(pdf).getNumberOfPages());

        // A list longer than one page goes on to a second page.
        for (int i = 0; i < 30; i++) store("inventory/x" + i, Map.of("name", "Arroz " + i, "type", "unit", "quantity", 1));
        // Thirty-one low-stock products (p1 plus the 30 added) no longer fit on one page.
        click(view(R.id.fab_shopping_list));
        assertEquals(2, Loader.loadPDF(sharedPdf()).getNumberOfPages());
    }
}
