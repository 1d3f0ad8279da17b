package com.tortaro.sistema.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Estado de la app que el ViewModel arma a mano y publica a las pantallas. No se lee de Firestore
 * con toObject.
 */
public class AppState {
    /**
     * 35.50 also marks "not set yet": the ViewModel only takes the rate from the user document
     * while the rate is still this value.
     */
    private double exchangeRate = 35.50;
    private boolean ivaEnabled;
    /**
     * Never null: several screens read it without a check.
     */
    private UserSettings userSettings = new UserSettings();
    /**
     * The lists start empty and mutable, because copyState copies them and the ViewModel changes
     * them in place.
     */
    private List<Producto> inventory = new ArrayList<>();
    private List<Venta> salesHistory = new ArrayList<>();
    private List<PendingPayment> pendingPayments = new ArrayList<>();
    private List<DaySummary> daySummaries = new ArrayList<>();
    private List<Proveedor> suppliers = new ArrayList<>();
    private List<DeudaProveedor> supplierDebts = new ArrayList<>();
    private String role;
    private String status;

    public double getExchangeRate() { return exchangeRate; }
    public void setExchangeRate(double exchangeRate) { this.exchangeRate = exchangeRate; }

    public boolean isIvaEnabled() { return ivaEnabled; }
    public void setIvaEnabled(boolean ivaEnabled) { this.ivaEnabled = ivaEnabled; }

    public UserSettings getUserSettings() { return userSettings; }
    public void setUserSettings(UserSettings userSettings) { this.userSettings = userSettings; }

    public List<Producto> getInventory() { return inventory; }
    public void setInventory(List<Producto> inventory) { this.inventory = inventory; }

    public List<Venta> getSalesHistory() { return salesHistory; }
    public void setSalesHistory(List<Venta> salesHistory) { this.salesHistory = salesHistory; }

    public List<PendingPayment> getPendingPayments() { return pendingPayments; }
    public void setPendingPayments(List<PendingPayment> pendingPayments) { this.pendingPayments = pendingPayments; }

    public List<DaySummary> getDaySummaries() { return daySummaries; }
    public void setDaySummaries(List<DaySummary> daySummaries) { this.daySummaries = daySummaries; }

    public List<Proveedor> getSuppliers() { return suppliers; }
    public void setSuppliers(List<Proveedor> suppliers) { this.suppliers = suppliers; }

    public List<DeudaProveedor> getSupplierDebts() { return supplierDebts; }
    public void setSupplierDebts(List<DeudaProveedor> supplierDebts) { this.supplierDebts = supplierDebts; }

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    /**
     * Ajustes del usuario. En Firestore los umbrales se guardan como lowStockThreshold y
     * lowStockWeightThreshold; aquí los accesores llevan el sufijo "Value".
     */
    public static class UserSettings {
        /**
         * "admin" is the same fallback the password dialogs use when there are no settings.
         */
        private String password = "admin";
        private double lowStockThreshold = 5.0;
        private double lowStockWeightThreshold = 1.0;
        private InvoiceSettings invoiceSettings;
        private BusinessSettings businessSettings;

        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }

        public double getLowStockThresholdValue() { return lowStockThreshold; }
        public void setLowStockThresholdValue(double value) { this.lowStockThreshold = value; }

        public double getLowStockWeightThresholdValue() { return lowStockWeightThreshold; }
        public void setLowStockWeightThresholdValue(double value) { this.lowStockWeightThreshold = value; }

        /**
         * Nothing sets this, so it stays null and invoices fall back to the business settings.
         */
        public InvoiceSettings getInvoiceSettings() { return invoiceSettings; }

        public BusinessSettings getBusinessSettings() { return businessSettings; }
        public void setBusinessSettings(BusinessSettings businessSettings) { this.businessSettings = businessSettings; }
    }

    /**
     * Datos impresos en la factura. Solo se leen.
     */
    public static class InvoiceSettings {
        private String businessName;
        private String address;
        private String phone;
        private String footer;
        private String finalText;

        public String getBusinessName() { return businessName; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public String getFooter() { return footer; }
        public String getFinalText() { return finalText; }
    }

    /**
     * Datos del negocio. Solo el nombre se edita (en Ajustes) y vive en memoria.
     */
    public static class BusinessSettings {
        private String name;
        private String address;
        private String phone;
        private String footer;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAddress() { return address; }
        public String getPhone() { return phone; }
        public String getFooter() { return footer; }
    }
}
