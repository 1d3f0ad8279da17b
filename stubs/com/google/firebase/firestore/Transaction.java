// Stands in for com.google.firebase.firestore.Transaction (Firebase Firestore SDK): reads the
// store directly and keeps its writes until FirebaseFirestore.runTransaction applies them together.
package com.google.firebase.firestore;

import java.util.Map;

/**
 * Reads go straight to the store and may follow queued writes, whereas Firestore requires every
 * read before any write; writes wait in one WriteBatch.
 */
public class Transaction {
    final WriteBatch batch = new WriteBatch();

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    Transaction() { }

    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        return FirebaseFirestore.read(ref.path);
    }

    public Transaction set(DocumentReference ref, Object data) {
        batch.set(ref, data);
        return this;
    }

    public Transaction set(DocumentReference ref, Object data, SetOptions options) {
        batch.set(ref, data, options);
        return this;
    }

    public Transaction update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        batch.update(ref, field, value, moreFieldsAndValues);
        return this;
    }

    public Transaction update(DocumentReference ref, Map<String, Object> data) {
        batch.update(ref, data);
        return this;
    }

    public Transaction delete(DocumentReference ref) {
        batch.delete(ref);
        return this;
    }
}
