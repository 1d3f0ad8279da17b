// Stands in for com.google.firebase.firestore.DocumentReference (Firebase Firestore SDK): one
// document path of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() { return path.substring(path.lastIndexOf('/') + 1); }

    public CollectionReference collection(String name) {
        return new CollectionReference(path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(FirebaseFirestore.read(path));
    }

    /** Replaces the document with a Map or a bean's properties. */
    public Task<Void> set(Object data) {
        return new WriteBatch().set(this, data).commit();
    }

    /** With SetOptions.merge() only the given fields change, and nested maps are merged. */
    public Task<Void> set(Object data, SetOptions options) {
        return new WriteBatch().set(this, data, options).commit();
    }

    /** Fails when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return new WriteBatch().update(this, field, value, moreFieldsAndValues).commit();
    }

    public Task<Void> update(Map<String, Object> data) {
        return new WriteBatch().update(this, data).commit();
    }

    public Task<Void> delete() {
        return new WriteBatch().delete(this).commit();
    }

    /** Called with the current state now (exists() may be false) and again after every write to it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.listen(path, null, listener);
    }
}
