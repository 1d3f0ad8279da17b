/*
 * Checks two pieces of Venta logic with plain JUnit and no Android: how getParsedDate reads
 * ISO-8601 UTC strings, and which cost calculateProfit takes for each cart item.
 */
package com.tortaro.sistema.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

public class VentaTest {

    /**
     * Builds a CartItem with only the fields that calculateProfit reads. A unit cost of 0 makes
     * profit look further for a cost.
     */
    private static CartItem item(String id, double price, double unitCost, double quantity) {
        CartItem item = new CartItem();
        item.setId(id);
        item.setPriceUSD(price);
        item.setUnitCostUSD(unitCost);
        item.setQuantity(quantity);
        return item;
    }

    @Test
    public void parsedDateReadsTheIsoUtcTheAppWrites() {
        Venta v = new Venta();
        v.setDate("2024-03-05T02:30:00.250Z");
        // The microsecond form gives the same value, so digits past the milliseconds are dropped.
        // A string with no fraction reads as .000.
        assertEquals(1709605800250L, v.getParsedDate().getTime());
        v.setDate("2024-03-05T02:30:00.250999Z");
        assertEquals(1709605800250L, v.getParsedDate().getTime());
        v.setDate("2024-03-05T02:30:00Z");
        assertEquals(1709605800000L, v.getParsedDate().getTime());
        // A string that cannot be parsed gives null instead of throwing.
        v.setDate("ayer");
        assertNull(v.getParsedDate());
    }

    @Test
    public void profitTakesItemCostThenInventoryCostThenSeventyPercent() {
        Producto arroz = new Producto();
        arroz.setId("2");
        arroz.setType("weight");
        arroz.setCostPerUnitWeight(1.5);
        Venta v = new Venta();
        v.setItems(List.of(item("1", 3, 2, 2), item("2", 2, 0, 1), item("3", 10, 0, 1)));
        // 2 x (3 - 2) + (2 - 1.5 from the inventory) + 30 % of 10
        assertEquals(5.5, v.calculateProfit(List.of(arroz)), 1e-9);

        // Once originalProfit is set, it is returned instead of the per-item computation.
        v.setOriginalProfit(4.2);
        assertEquals(4.2, v.calculateProfit(List.of(arroz)), 1e-9);
    }
}
