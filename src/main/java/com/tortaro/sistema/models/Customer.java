package com.tortaro.sistema.models;

/**
 * Cliente del directorio - mapea users/{uid}/customers/{cédula normalizada} en Firestore y se
 * guarda también en caché local con Gson (que serializa los campos).
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class Customer {
    /**
     * The cédula as typed (trimmed); the document id is its normalized form.
     */
    private String id;
    private String name;
    private String phone;
    /**
     * An ISO-8601 UTC string, not a server timestamp.
     */
    private String updatedAt;

    public Customer() {}

    public Customer(String id, String name, String phone, String updatedAt) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.updatedAt = updatedAt;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
}
