// Stands in for com.google.firebase.firestore.EventListener (Firebase Firestore SDK).
package com.google.firebase.firestore;

public interface EventListener<T> {
    /** The in-memory store never reports an error, so error is always null here. */
    void onEvent(T value, FirebaseFirestoreException error);
}
