package com.tortaro.sistema.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Venta registrada - mapea users/{uid}/salesByDay/{dayKey}/sales/{id} en Firestore. Cada campo que
 * se asigna antes de guardar tiene getter, porque Firestore guarda solo lo que expone un getter.
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class Venta {
    private String id;
    private String userId;
    /**
     * ISO-8601 in UTC, as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
     */
    private String date;
    private String dayKey;
    /**
     * These receive FieldValue.serverTimestamp() before a write, and a Timestamp on read.
     */
    private Object updatedAt;
    private Object syncedAt;
    private double total;
    private double totalBsd;
    private double subtotal;
    private double iva;
    private double discount;
    private double discountPercent;
    private double originalProfit;
    private String customerName;
    private String paymentMethod;
    private List<CartItem> items = new ArrayList<>();
    private List<PagoCombinado> combinedPayments;
    private double exchangeRate;
    private boolean fixedExchangeRate;
    private boolean ivaEnabled;
    private String status;
    private String concept;
    private boolean finalPayment;
    private boolean partialPayment;
    private boolean wasCredit;
    private boolean hasProducts;
    private String clienteCedula;
    private String clienteTelefono;
    private double totalPaid;
    private double originalTotal;
    private double remainingBalance;
    private String relatedPaymentId;
    private String version;
    private String deviceId;
    private String currency;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    /**
     * Parses date as UTC, with or without milliseconds; digits past milliseconds are cut, so
     * ".250999" reads as 250 ms. Null only when date is null or does not parse. Excluded, so
     * Firestore does not store a "parsedDate" field.
     */
    @com.google.firebase.firestore.Exclude
    public Date getParsedDate() {
        if (date == null) return null;
        String pattern = date.contains(".") ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.parse(date.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Profit in USD: the stored originalProfit when above zero. Otherwise each item counts
     * (priceUSD - cost) * quantity, where cost is the item's unitCostUSD, else the unit cost of the
     * inventory product with the same id, else 70% of the price (the first of these above zero),
     * as the POS does for a new sale. Not a getter, so it is not stored.
     */
    public double calculateProfit(List<Producto> inventory) {
        if (originalProfit > 0) return originalProfit;
        double profit = 0;
        for (CartItem item : items) {
            double cost = item.getUnitCostUSD();
            if (cost <= 0) {
                for (Producto p : inventory) {
                    if (java.util.Objects.equals(p.getId(), item.getId())) {
                        cost = p.getUnitCost();
                        break;
                    }
                }
            }
            if (cost <= 0) cost = item.getPriceUSD() * 0.7;
            profit += (item.getPriceUSD() - cost) * item.getQuantity();
        }
        return profit;
    }

    public String getDayKey() { return dayKey; }
    public void setDayKey(String dayKey) { this.dayKey = dayKey; }

    public Object getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Object updatedAt) { this.updatedAt = updatedAt; }

    public Object getSyncedAt() { return syncedAt; }
    public void setSyncedAt(Object syncedAt) { this.syncedAt = syncedAt; }

    public double getTotal() { return total; }
    public void setTotal(double total) { this.total = total; }

    public double getTotalBsd() { return totalBsd; }
    public void setTotalBsd(double totalBsd) { this.totalBsd = totalBsd; }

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

    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public String getPaymentMethod() { return paymentMethod; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }

    public List<CartItem> getItems() { return items; }
    public void setItems(List<CartItem> items) { this.items = items; }

    public List<PagoCombinado> getCombinedPayments() { return combinedPayments; }
    public void setCombinedPayments(List<PagoCombinado> combinedPayments) { this.combinedPayments = combinedPayments; }

    public double getExchangeRate() { return exchangeRate; }
    public void setExchangeRate(double exchangeRate) { this.exchangeRate = exchangeRate; }

    public boolean isFixedExchangeRate() { return fixedExchangeRate; }
    public void setFixedExchangeRate(boolean fixedExchangeRate) { this.fixedExchangeRate = fixedExchangeRate; }

    public boolean isIvaEnabled() { return ivaEnabled; }
    public void setIvaEnabled(boolean ivaEnabled) { this.ivaEnabled = ivaEnabled; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getConcept() { return concept; }
    public void setConcept(String concept) { this.concept = concept; }

    public boolean isFinalPayment() { return finalPayment; }
    public void setFinalPayment(boolean finalPayment) { this.finalPayment = finalPayment; }

    public boolean isPartialPayment() { return partialPayment; }
    public void setPartialPayment(boolean partialPayment) { this.partialPayment = partialPayment; }

    /**
     * Firestore names this property "wasCredit" (the "is" prefix is dropped).
     */
    public boolean isWasCredit() { return wasCredit; }
    public void setWasCredit(boolean wasCredit) { this.wasCredit = wasCredit; }

    /**
     * Firestore names this property "hasProducts".
     */
    public boolean isHasProducts() { return hasProducts; }
    public void setHasProducts(boolean hasProducts) { this.hasProducts = hasProducts; }

    public String getClienteCedula() { return clienteCedula; }
    public void setClienteCedula(String clienteCedula) { this.clienteCedula = clienteCedula; }

    public String getClienteTelefono() { return clienteTelefono; }
    public void setClienteTelefono(String clienteTelefono) { this.clienteTelefono = clienteTelefono; }

    public double getTotalPaid() { return totalPaid; }
    public void setTotalPaid(double totalPaid) { this.totalPaid = totalPaid; }

    public double getOriginalTotal() { return originalTotal; }
    public void setOriginalTotal(double originalTotal) { this.originalTotal = originalTotal; }

    public double getRemainingBalance() { return remainingBalance; }
    public void setRemainingBalance(double remainingBalance) { this.remainingBalance = remainingBalance; }

    public String getRelatedPaymentId() { return relatedPaymentId; }
    public void setRelatedPaymentId(String relatedPaymentId) { this.relatedPaymentId = relatedPaymentId; }

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }

    /**
     * Una parte de un pago combinado. method va sin emoji ("Débito", "Pago Móvil", ...), currency
     * es "usd" o "bsd", amount está en esa moneda y amountBs siempre en Bs.
     */
    @com.google.firebase.firestore.IgnoreExtraProperties
    public static class PagoCombinado {
        private String method;
        private double amount;
        private String currency;
        private double amountBs;

        public String getMethod() { return method; }
        public void setMethod(String method) { this.method = method; }

        public double getAmount() { return amount; }
        public void setAmount(double amount) { this.amount = amount; }

        public String getCurrency() { return currency; }
        public void setCurrency(String currency) { this.currency = currency; }

        public double getAmountBs() { return amountBs; }
        public void setAmountBs(double amountBs) { this.amountBs = amountBs; }
    }
}
