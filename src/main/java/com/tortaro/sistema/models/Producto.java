/*
 * Models a stock item that Firestore maps through annotated accessors, sold either by unit or by
 * weight depending on whether type equals "unit". That one check steers getUnitCost, setUnitCost
 * and getStockText. Unit items derive their cost from costPerPack divided by unitsPerPack, while
 * every other type, null included, uses costPerUnitWeight directly. Incoming values pass through
 * robustString and robustDouble so that numbers or text in the document land in the String and
 * double fields. On save, the id goes back out as a Long when it is numeric.
 */
package com.tortaro.sistema.models;

@com.google.firebase.firestore.IgnoreExtraProperties
public class Producto {
    private String id;
    private String name;
    private String barcode;
    private String type; // "unit" para productos por unidad
    private double quantity; // Cantidad o Kilos
    private double priceUSD; 
    
    // Campos de Costo
    private double costPerPack; // Costo del paquete (unidad)
    private double unitsPerPack; // Cantidad por paquete (unidad)
    private String weightUnit;
    private double costPerUnitWeight; // Costo base por KG o por Unidad (si no es por paquete)
    private double profitMargin; // Ganancia configurada
    
    private String userId;
    private Object updatedAt;

    @com.google.firebase.firestore.PropertyName("id")
    public Object getIdForFirestore() {
        // Para Firestore: si el ID es numérico, devolvemos Long
        try {
            // A digit id such as "42" is written as Long 42. Text like "A-7" fails parsing and is
            // written unchanged, and a null id also lands in the catch and writes null.
            return Long.parseLong(id);
        } catch (Exception e) {
            return id; 
        }
    }

    /**
     * Excluded so that only getIdForFirestore supplies the id property on save.
     */
    @com.google.firebase.firestore.Exclude
    public String getId() { return id; }
    
    @com.google.firebase.firestore.PropertyName("id")
    public void setId(Object id) { 
        this.id = robustString(id);
    }
    
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    
    public String getBarcode() { return barcode; }
    public void setBarcode(Object barcode) { 
        // A barcode stored as Double 7591234567890.0 becomes "7591234567890", not the exponent
        // form String.valueOf would give.
        this.barcode = robustString(barcode);
    }
    
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    
    public double getQuantity() { return quantity; }
    public void setQuantity(Object quantity) { this.quantity = robustDouble(quantity); }
    
    @com.google.firebase.firestore.PropertyName("priceUSD")
    public double getPriceUSD() { return priceUSD; }

    @com.google.firebase.firestore.PropertyName("priceUSD")
    public void setPriceUSD(Object val) { this.priceUSD = robustDouble(val); }
    
    @com.google.firebase.firestore.PropertyName("costPerPack")
    public double getCostPerPack() { return costPerPack; }

    @com.google.firebase.firestore.PropertyName("costPerPack")
    public void setCostPerPack(Object val) { this.costPerPack = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("unitsPerPack")
    public double getUnitsPerPack() { return unitsPerPack; }

    @com.google.firebase.firestore.PropertyName("unitsPerPack")
    public void setUnitsPerPack(Object val) { this.unitsPerPack = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("weightUnit")
    public String getWeightUnit() { return weightUnit; }

    @com.google.firebase.firestore.PropertyName("weightUnit")
    public void setWeightUnit(String val) { this.weightUnit = val; }

    @com.google.firebase.firestore.PropertyName("costPerUnitWeight")
    public double getCostPerUnitWeight() { return costPerUnitWeight; }

    @com.google.firebase.firestore.PropertyName("costPerUnitWeight")
    public void setCostPerUnitWeight(Object val) { this.costPerUnitWeight = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("profitMargin")
    public double getProfitMargin() { return profitMargin; }

    @com.google.firebase.firestore.PropertyName("profitMargin")
    public void setProfitMargin(Object val) { this.profitMargin = robustDouble(val); }
    
    @com.google.firebase.firestore.PropertyName("userId")
    public String getUserId() { return userId; }

    @com.google.firebase.firestore.PropertyName("userId")
    public void setUserId(Object val) { this.userId = robustString(val); }
    
    @com.google.firebase.firestore.PropertyName("updatedAt")
    public Object getUpdatedAt() { return updatedAt; }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public void setUpdatedAt(Object val) { this.updatedAt = val; }

    // Nombres alternativos para Firestore querySnapshot.toObjects()
    @com.google.firebase.firestore.PropertyName("user_id")
    public void setUserId_snake(Object val) { this.userId = robustString(val); }

    /**
     * The snake_case setters write the same fields as the camelCase ones; when a document has both
     * names, the later call overwrites the earlier.
     */
    @com.google.firebase.firestore.PropertyName("price_usd")
    public void setPriceUSD_snake(Object val) { this.priceUSD = robustDouble(val); }

    /**
     * Obtiene el costo unitario neto (por unidad o kg)
     */
    public double getUnitCost() {
        if ("unit".equals(this.type)) {
            // For example, costPerPack 12 with unitsPerPack 24 gives 0.5 per unit, and an
            // unitsPerPack of 0 or less returns 0 instead of dividing by zero.
            return unitsPerPack > 0 ? costPerPack / unitsPerPack : 0;
        } else {
            // Por peso
            return costPerUnitWeight;
        }
    }

    /**
     * Through getUnitCost, Firestore also writes unitCost on save. Reads skip it: it is worked out
     * from type and unitsPerPack, which may not be set yet when it would be read back.
     */
    @com.google.firebase.firestore.Exclude
    public void setUnitCost(double cost) {
        if ("unit".equals(this.type)) {
            // Inverse of getUnitCost: cost 0.5 with unitsPerPack 24 stores costPerPack 12, and
            // with no positive unitsPerPack the pack counts as one unit. Set type and unitsPerPack
            // before calling, or the cost lands in costPerUnitWeight or is scaled by 1.
            this.costPerPack = cost * (unitsPerPack > 0 ? unitsPerPack : 1);
        } else {
            this.costPerUnitWeight = cost;
        }
    }

    /**
     * As a public getter, this text is also written by Firestore as a stockText field on save; on
     * read it is skipped through IgnoreExtraProperties since no setter exists.
     */
    public String getStockText() {
        if ("unit".equals(this.type)) {
            // Locale.US keeps the decimal point fixed: quantity 12.0 shows as "12 uds", while the
            // weight branch shows 1.5 as "1.500 kg".
            return String.format(java.util.Locale.US, "%.0f uds", quantity);
        } else {
            return String.format(java.util.Locale.US, "%.3f kg", quantity);
        }
    }

    private String robustString(Object value) {
        if (value == null) return null;
        if (value instanceof Long) return String.valueOf(value);
        if (value instanceof Double) return String.format(java.util.Locale.US, "%.0f", value);
        return value.toString();
    }

    private double robustDouble(Object value) {
        if (value == null) return 0.0;
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(value.toString());
        } catch (Exception e) {
            return 0.0;
        }
    }
}
