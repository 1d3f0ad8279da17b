/*
 * Maps one supplier debt record that Firestore reads and writes through its accessors and Gson
 * through its fields. The id, userId, supplierId and supplierName values pass through
 * robustString, or the matching logic in setId, so numbers in the document come back as plain
 * digit strings. Amount, price, rate and quantity values go through robustDouble, which defaults
 * to zero. Fields without @PropertyName still map to Firestore under their bean names, so amount,
 * quantity, products and status keep their field spelling.
 */
package com.tortaro.sistema.models;

@com.google.firebase.firestore.IgnoreExtraProperties
public class DeudaProveedor {
    /**
     * Gson reads and writes these field names; Firestore ignores these annotations and goes
     * through the public accessors instead.
     */
    @com.google.gson.annotations.SerializedName("id")
    private String id;

    @com.google.gson.annotations.SerializedName("userId")
    private String userId;

    @com.google.gson.annotations.SerializedName("supplierId")
    private String supplierId;

    @com.google.gson.annotations.SerializedName("supplierName")
    private String supplierName;

    private double amount;
    
    @com.google.gson.annotations.SerializedName("paidAmount")
    private double paidAmount;
    private String date;
    @com.google.gson.annotations.SerializedName("dueDate")
    private String dueDate;
    private String products;
    private double quantity;
    @com.google.gson.annotations.SerializedName("unitPrice")
    private double unitPrice;
    @com.google.gson.annotations.SerializedName("exchangeRate")
    private double exchangeRate;
    private String status;
    private String notes;
    private Object updatedAt;

    @com.google.firebase.firestore.PropertyName("userId")
    public String getUserId() { return userId; }

    @com.google.firebase.firestore.PropertyName("userId")
    public void setUserId(Object val) { this.userId = robustString(val); }

    @com.google.firebase.firestore.PropertyName("unitPrice")
    public double getUnitPrice() { return unitPrice; }

    @com.google.firebase.firestore.PropertyName("unitPrice")
    public void setUnitPrice(Object val) { this.unitPrice = robustDouble(val); }

    public double getQuantity() { return quantity; }
    public void setQuantity(Object val) { this.quantity = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("exchangeRate")
    public double getExchangeRate() { return exchangeRate; }

    @com.google.firebase.firestore.PropertyName("exchangeRate")
    public void setExchangeRate(Object val) { this.exchangeRate = robustDouble(val); }

    public String getProducts() { return products; }
    public void setProducts(String products) { this.products = products; }

    public String getId() { return id; }
    public void setId(Object id) { 
        // Numeric ids become digit strings: Long 57 gives "57", Double 57.0 gives "57" rather than
        // "57.0", and Double 1.0E15 gives "1000000000000000" rather than exponent form. A
        // fractional Double is rounded, so 12.6 gives "13".
        if (id instanceof Long) this.id = String.valueOf(id);
        else if (id instanceof Double) this.id = String.format(java.util.Locale.US, "%.0f", id);
        else this.id = (id != null) ? id.toString() : null;
    }

    @com.google.firebase.firestore.PropertyName("supplierId")
    public String getSupplierId() { return supplierId; }

    @com.google.firebase.firestore.PropertyName("supplierId")
    public void setSupplierId(Object val) { this.supplierId = robustString(val); }

    @com.google.firebase.firestore.PropertyName("supplierName")
    public String getSupplierName() { return supplierName; }

    @com.google.firebase.firestore.PropertyName("supplierName")
    public void setSupplierName(Object val) { this.supplierName = robustString(val); }

    public double getAmount() { return amount; }
    public void setAmount(Object val) { this.amount = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("paidAmount")
    public double getPaidAmount() { return paidAmount; }

    @com.google.firebase.firestore.PropertyName("paidAmount")
    public void setPaidAmount(Object val) { this.paidAmount = robustDouble(val); }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    @com.google.firebase.firestore.PropertyName("dueDate")
    public String getDueDate() { return dueDate; }

    /**
     * Takes String, so unlike the Object setters it gets no conversion from other stored types;
     * date, products, status and notes work the same way.
     */
    @com.google.firebase.firestore.PropertyName("dueDate")
    public void setDueDate(String val) { this.dueDate = val; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public Object getUpdatedAt() { return updatedAt; }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public void setUpdatedAt(Object val) { this.updatedAt = val; }

    private String robustString(Object value) {
        if (value == null) return null;
        if (value instanceof Long) return String.valueOf(value);
        // Same rule as setId: %.0f drops the trailing .0 and the exponent that String.valueOf
        // would produce for a Double.
        if (value instanceof Double) return String.format(java.util.Locale.US, "%.0f", value);
        return value.toString();
    }

    private double robustDouble(Object value) {
        if (value == null) return 0.0;
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            // Numeric text such as "15.75" is accepted, while unparseable text like "abc" ends in
            // the catch and reads as 0.0.
            return Double.parseDouble(value.toString());
        } catch (Exception e) {
            return 0.0;
        }
    }
}
