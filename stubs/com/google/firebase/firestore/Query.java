// Stands in for com.google.firebase.firestore.Query (Firebase Firestore SDK): the documents of one
// collection, optionally limited to a range of document ids (string order, bounds inclusive).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class Query {
    final String collectionPath;
    private final String lowId;
    private final String highId;

    Query(String collectionPath, String lowId, String highId) {
        this.collectionPath = collectionPath;
        this.lowId = lowId;
        this.highId = highId;
    }

    /** Only FieldPath.documentId() exists, so the bound is always on the document id. */
    public Query whereGreaterThanOrEqualTo(FieldPath fieldPath, Object value) {
        return new Query(collectionPath, value.toString(), highId);
    }

    public Query whereLessThanOrEqualTo(FieldPath fieldPath, Object value) {
        return new Query(collectionPath, lowId, value.toString());
    }

    boolean matches(String id) {
        return (lowId == null || id.compareTo(lowId) >= 0) && (highId == null || id.compareTo(highId) <= 0);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(FirebaseFirestore.read(this));
    }

    /** Called with the current documents now and again after every write to this collection. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirebaseFirestore.listen(null, this, listener);
    }
}
