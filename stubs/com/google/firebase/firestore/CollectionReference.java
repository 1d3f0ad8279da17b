// Stands in for com.google.firebase.firestore.CollectionReference (Firebase Firestore SDK).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path, null, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(collectionPath + "/" + id);
    }
}
