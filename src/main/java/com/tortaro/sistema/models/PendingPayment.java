/*
 * Holds one credit sale as a bean Firestore can read and write: each stored property has a getter
 * and setter pair, and unknown document fields are ignored on read. The items list keeps the cart
 * lines sold on credit, and payments keeps the partial payments (Abono) made against it, each with
 * its own amount and rate. The money fields are stored as given, and nothing here recomputes them
 * from items or payments. CustomerData has only a constructor with arguments and public fields, so
 * it suits in-memory use only.
 */
package com.tortaro.sistema.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Crédito (fiado) de un cliente - mapea users/{uid}/pendingPayments/{id} en Firestore. status es
 * "pending" mientras está abierto y "paid" al cerrarse.
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class PendingPayment {
    private String id;
    private String userId;
    /**
     * Receives FieldValue.serverTimestamp() before a write.
     */
    private Object updatedAt;
    private String dayKey;
    private String date;
    private String paidDate;
    private String status;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * Both lists start empty and are changed in place (add, addAll, remove).
     */
    private List<Abono> payments = new ArrayList<>();
    /**
     * When a document has no items or payments field, Firestore does not call the setter, so these
     * empty defaults remain and callers can add without a null check.
     */
    private List<CartItem> items = new ArrayList<>();
    /**
     * Total, subtotal, iva and discount are independent numbers here; nothing ties total to
     * subtotal, iva or discount, so whoever writes one must keep the others consistent.
     */
    private double total;
    private double subtotal;
    private double iva;
    private double discount;
    private double discountPercent;
    /**
     * Same name as Venta.originalProfit, which Venta.calculateProfit returns directly when it is
     * above zero.
     */
    private double originalProfit;
    private boolean ivaEnabled;
    /**
     * The credit's own rate; each Abono stores a separate exchangeRate, so payments on one credit
     * can carry different rates.
     */
    private double exchangeRate;
    private String paymentMethod;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    /**
     * Typed Object so one property can hold the server-timestamp sentinel on write and the
     * Timestamp Firestore returns on read.
     */
    public Object getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Object updatedAt) { this.updatedAt = updatedAt; }

    public String getDayKey() { return dayKey; }
    public void setDayKey(String dayKey) { this.dayKey = dayKey; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public String getPaidDate() { return paidDate; }
    public void setPaidDate(String paidDate) { this.paidDate = paidDate; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getCustomerId() { return customerId; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public String getCustomerPhone() { return customerPhone; }
    public void setCustomerPhone(String customerPhone) { this.customerPhone = customerPhone; }

    public List<Abono> getPayments() { return payments; }
    public void setPayments(List<Abono> payments) { this.payments = payments; }

    public List<CartItem> getItems() { return items; }
    public void setItems(List<CartItem> items) { this.items = items; }

    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }

    public double getSubtotal() { return subtotal; }
    public void setSubtotal(double subtotal) { this.subtotal = subtotal; }

    public double getIva() { return iva; }
    public void setIva(double iva) { this.iva = iva; }

    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }

    public double getDiscountPercent() { return discountPercent; }
    public void setDiscountPercent(double discountPercent) { this.discountPercent = discountPercent; }

    public double getOriginalProfit() { return originalProfit; }
    public void setOriginalProfit(double originalProfit) { this.originalProfit = originalProfit; }

    /**
     * Firestore maps this boolean getter to the property "ivaEnabled".
     */
    public boolean isIvaEnabled() { return ivaEnabled; }
    public void setIvaEnabled(boolean ivaEnabled) { this.ivaEnabled = ivaEnabled; }

    public double getExchangeRate() { return exchangeRate; }
    public void setExchangeRate(double exchangeRate) { this.exchangeRate = exchangeRate; }

    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }

    /**
     * Un abono (pago parcial) al crédito. amount está en USD; method es la etiqueta del método tal
     * como se mostró, con emoji.
     */
    @com.google.firebase.firestore.IgnoreExtraProperties
    public static class Abono {
        private double amount;
        /**
         * Stored per payment, independent of the enclosing credit's exchangeRate.
         */
        private double exchangeRate;
        private String date;
        /**
         * Unlike Venta.PagoCombinado.method, which has no emoji, so labels from the two cannot be
         * compared as plain strings.
         */
        private String method;

        public double getAmount() { return amount; }
        public void setAmount(double amount) { this.amount = amount; }

        public double getExchangeRate() { return exchangeRate; }
        public void setExchangeRate(double exchangeRate) { this.exchangeRate = exchangeRate; }

        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }

        public String getMethod() { return method; }
        public void setMethod(String method) { this.method = method; }
    }

    /**
     * Cliente elegido en el POS para una venta a crédito. No se guarda en Firestore.
     */
    public static class CustomerData {
        /**
         * Public, mutable fields with no getters, read and written directly by callers.
         */
        public String name;
        public String id;
        public String phone;

        /**
         * Arguments come as name, id, phone, not in the id, name, phone order of PendingPayment's
         * customer fields; all three are String, so a swapped call still compiles.
         */
        public CustomerData(String name, String id, String phone) {
            this.name = name;
            this.id = id;
            this.phone = phone;
        }
    }
}
