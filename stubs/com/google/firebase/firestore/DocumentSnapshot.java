// Stands in for com.google.firebase.firestore.DocumentSnapshot (Firebase Firestore SDK): one
// document's stored fields at the time of a read. Values come back as copies.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    /** The stored map (never changed in place by the store), or null when the document is missing. */
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public boolean exists() { return data != null; }

    /** Null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Beans.copy(data);
    }

    public Object get(String field) {
        return data == null ? null : Beans.copy(data.get(field));
    }

    public String getString(String field) { return (String) get(field); }

    public Boolean getBoolean(String field) { return (Boolean) get(field); }

    /** Any stored number. */
    public Double getDouble(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.doubleValue();
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    /** Server timestamps are stored as Dates. */
    public Date getDate(String field) { return (Date) get(field); }

    /** Null when the document does not exist; otherwise a new bean filled through its setters. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Beans.toObject(data, valueType);
    }
}
