package com.tortaro.sistema.models;

/**
 * Fila de la lista de autocompletado: un cliente del directorio o de un crédito, con la marca de
 * deuda pendiente. No se guarda.
 */
public class CustomerItem {
    private final String id;
    private final String name;
    private final String phone;
    private final boolean hasPendingDebt;
    /**
     * Kept as given; nothing reads it back.
     */
    private final String updatedAt;

    public CustomerItem(String id, String name, String phone, boolean hasPendingDebt, String updatedAt) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.hasPendingDebt = hasPendingDebt;
        this.updatedAt = updatedAt;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public boolean hasPendingDebt() { return hasPendingDebt; }
}
