// Stands in for com.google.firebase.firestore.ListenerRegistration (Firebase Firestore SDK).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; snapshots already queued for it are dropped. */
    void remove();
}
