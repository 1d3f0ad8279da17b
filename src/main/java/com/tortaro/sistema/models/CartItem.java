package com.tortaro.sistema.models;

/**
 * Línea del carrito. También se guarda dentro de las ventas y los créditos (lista "items").
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class CartItem {
    /**
     * The inventory document id, used to lower the product's stock.
     */
    private String id;
    private String name;
    private double priceUSD;
    private double unitCostUSD;
    /**
     * Units, or kilograms for weighed goods (grams / 1000). The line total is priceUSD * quantity.
     */
    private double quantity;
    /**
     * The grams typed for a weighed item, 0 for unit items.
     */
    private double grams;
    private String type; // "unit" o "weight"
    /**
     * Read by the invoice ("lb"/"libras" prints "/lb"); the cart never sets it.
     */
    private String unit;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public double getPriceUSD() { return priceUSD; }
    public void setPriceUSD(double priceUSD) { this.priceUSD = priceUSD; }

    public double getUnitCostUSD() { return unitCostUSD; }
    public void setUnitCostUSD(double unitCostUSD) { this.unitCostUSD = unitCostUSD; }

    public double getQuantity() { return quantity; }
    public void setQuantity(double quantity) { this.quantity = quantity; }

    public double getGrams() { return grams; }
    public void setGrams(double grams) { this.grams = grams; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
}
