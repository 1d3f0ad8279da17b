/*
 * Holds one day's closing totals read from a Firestore document: a sale count, totals in USD and
 * Bsd, IVA, profit and an update marker. Firestore calls the annotated setters, and each takes
 * Object so that whatever type the document holds reaches robustDouble or robustLong, which turn
 * it into a number or fall back to zero. The snake_case setters fill the same fields as their
 * camelCase twins, while the getters write back camelCase names only.
 */
package com.tortaro.sistema.models;

/**
 * Resumen de cierre diario - mapea el documento de daySummary en Firestore.
 * Acepta tanto los nombres camelCase como los alternativos en snake_case.
 */
@com.google.firebase.firestore.IgnoreExtraProperties
public class DaySummary {
    private String date;
    private long count;
    private double totalUSD;
    private double totalBsd;
    private double iva;
    private double profit;
    /**
     * Kept as the raw stored object with no conversion, so its type depends on what the document
     * holds.
     */
    private Object updatedAt;

    @com.google.firebase.firestore.PropertyName("date")
    public String getDate() { return date; }

    @com.google.firebase.firestore.PropertyName("date")
    public void setDate(Object val) { this.date = (val != null) ? val.toString() : null; }

    @com.google.firebase.firestore.PropertyName("count")
    public long getCount() { return count; }

    @com.google.firebase.firestore.PropertyName("count")
    public void setCount(Object val) { this.count = robustLong(val); }

    @com.google.firebase.firestore.PropertyName("totalUSD")
    public double getTotalUSD() { return totalUSD; }

    @com.google.firebase.firestore.PropertyName("totalUSD")
    public void setTotalUSD(Object val) { this.totalUSD = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("totalBsd")
    public double getTotalBsd() { return totalBsd; }

    @com.google.firebase.firestore.PropertyName("totalBsd")
    public void setTotalBsd(Object val) { this.totalBsd = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("iva")
    public double getIva() { return iva; }

    @com.google.firebase.firestore.PropertyName("iva")
    public void setIva(Object val) { this.iva = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("profit")
    public double getProfit() { return profit; }

    @com.google.firebase.firestore.PropertyName("profit")
    public void setProfit(Object val) { this.profit = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public Object getUpdatedAt() { return updatedAt; }

    @com.google.firebase.firestore.PropertyName("updatedAt")
    public void setUpdatedAt(Object val) { this.updatedAt = val; }

    // Nombres alternativos para Firestore querySnapshot.toObjects()
    @com.google.firebase.firestore.PropertyName("total_usd")
    public void setTotal_snake(Object val) { this.totalUSD = robustDouble(val); }

    /**
     * If a document carries both total_bsd and totalBsd, both setters write totalBsd and whichever
     * Firestore calls last wins.
     */
    @com.google.firebase.firestore.PropertyName("total_bsd")
    public void setTotalBsd_snake(Object val) { this.totalBsd = robustDouble(val); }

    @com.google.firebase.firestore.PropertyName("updated_at")
    public void setUpdatedAt_snake(Object val) { this.updatedAt = val; }

    private double robustDouble(Object value) {
        if (value == null) return 0.0;
        if (value instanceof Number) return ((Number) value).doubleValue();
        // Numeric text such as "12.5" parses to 12.5, while unparseable text like "n/a" is caught
        // and read as 0.0, so a bad field does not throw out of the setter.
        try { return Double.parseDouble(value.toString()); }
        catch (Exception e) { return 0.0; }
    }

    private long robustLong(Object value) {
        if (value == null) return 0L;
        if (value instanceof Number) return ((Number) value).longValue();
        // Fractions are handled differently by type: a Double 3.9 becomes 3 through longValue, but
        // the string "3.9" fails Long.parseLong and yields 0.
        try { return Long.parseLong(value.toString()); }
        catch (Exception e) { return 0L; }
    }
}
