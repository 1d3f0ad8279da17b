package com.tortaro.sistema.models;

/**
 * Proveedor - mapea users/{uid}/suppliers/{id} en Firestore. Sus deudas (DeudaProveedor) lo
 * referencian con supplierId.
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class Proveedor {
    private String id;
    private String name;
    private String phone;
    private String userId;
    /**
     * Receives FieldValue.serverTimestamp() before a write; kept raw on read.
     */
    private Object updatedAt;

    public String getId() { return id; }
    /**
     * Same rule as DeudaProveedor.setId, so an id stored as a number still matches the debts'
     * supplierId: Long 42 and Double 42.0 both give "42".
     */
    public void setId(Object id) { this.id = robustString(id); }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    @com.google.firebase.firestore.PropertyName("userId")
    public String getUserId() { return userId; }

    @com.google.firebase.firestore.PropertyName("userId")
    public void setUserId(Object val) { this.userId = robustString(val); }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public Object getUpdatedAt() { return updatedAt; }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public void setUpdatedAt(Object val) { this.updatedAt = val; }

    private String robustString(Object value) {
        if (value == null) return null;
        if (value instanceof Long) return String.valueOf(value);
        if (value instanceof Double) return String.format(java.util.Locale.US, "%.0f", value);
        return value.toString();
    }
}
