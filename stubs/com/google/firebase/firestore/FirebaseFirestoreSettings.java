// Stands in for com.google.firebase.firestore.FirebaseFirestoreSettings (Firebase Firestore SDK);
// the in-memory store ignores every setting.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() { }

    public static final class Builder {
        public Builder setPersistenceEnabled(boolean enabled) { return this; }

        public FirebaseFirestoreSettings build() { return new FirebaseFirestoreSettings(); }
    }
}
