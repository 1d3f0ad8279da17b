// Stands in for com.google.firebase.firestore.FieldValue (Firebase Firestore SDK): sentinels that
// the store resolves when a write is applied.
package com.google.firebase.firestore;

import java.util.Date;

public final class FieldValue {
    /** The amount to add (Long or Double), or null for the server timestamp. */
    private final Number increment;

    private FieldValue(Number increment) {
        this.increment = increment;
    }

    /** Stores the time of the write, as a Date. */
    public static FieldValue serverTimestamp() { return new FieldValue(null); }

    public static FieldValue increment(long l) { return new FieldValue(l); }

    public static FieldValue increment(double l) { return new FieldValue(l); }

    /** A missing or non-number value counts as 0; a Long plus a Long stays a Long. */
    Object resolve(Object current, Date now) {
        if (increment == null) return new Date(now.getTime());
        if (!(current instanceof Number)) return increment;
        if (current instanceof Long && increment instanceof Long) return (Long) current + (Long) increment;
        return ((Number) current).doubleValue() + increment.doubleValue();
    }
}
