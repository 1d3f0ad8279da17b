// Stands in for com.google.firebase.firestore.WriteBatch (Firebase Firestore SDK): writes kept
// until commit() applies them all together.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues writes for FirebaseFirestore.commit, which applies them all or none; unlike Firestore,
 * update keeps dotted names as literal keys and drops an unpaired trailing argument instead of
 * throwing.
 */
public class WriteBatch {
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch() { }

    public WriteBatch set(DocumentReference ref, Object data) {
        writes.add(new FirebaseFirestore.Write(ref.path, FirebaseFirestore.SET, Beans.serialize(data)));
        return this;
    }

    /** SetOptions.merge() is the only option. */
    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(new FirebaseFirestore.Write(ref.path, FirebaseFirestore.MERGE, Beans.serialize(data)));
        return this;
    }

    public WriteBatch update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(ref, data);
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        writes.add(new FirebaseFirestore.Write(ref.path, FirebaseFirestore.UPDATE, Beans.serialize(data)));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        writes.add(new FirebaseFirestore.Write(ref.path, FirebaseFirestore.DELETE, null));
        return this;
    }

    /** Fails, writing nothing, when an update names a missing document. */
    public Task<Void> commit() {
        try {
            FirebaseFirestore.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
