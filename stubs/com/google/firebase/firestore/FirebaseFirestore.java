// Stands in for com.google.firebase.firestore.FirebaseFirestore (Firebase Firestore SDK): an
// in-memory document store shared by the whole process. Snapshot listeners run on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document data by full path ("users/u1/inventory/p1"); sorted, so a collection lists by id. */
    private static final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private static final List<Registration> registrations = new ArrayList<>();

    public static FirebaseFirestore getInstance() { return INSTANCE; }

    /** Settings have no effect: the store lives in memory only. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) { }

    public CollectionReference collection(String path) { return new CollectionReference(path); }

    public WriteBatch batch() { return new WriteBatch(); }

    /**
     * Runs the function at once; its writes are applied together when it returns. If it throws, or
     * a write fails, the task fails and nothing is written.
     */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        synchronized (docs) {
            Transaction transaction = new Transaction();
            try {
                TResult result = function.apply(transaction);
                commit(transaction.batch.writes);
                return Tasks.forResult(result);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
    }

    /** Empties the store and drops every listener, for tests that need a fresh state. */
    public static void clear() {
        synchronized (docs) {
            docs.clear();
            registrations.clear();
        }
    }

    // --- the store, used by the references, batches and transactions of this package ---

    static final int SET = 0, MERGE = 1, UPDATE = 2, DELETE = 3;

    /** One pending write; data holds plain values and may hold FieldValue sentinels. */
    static final class Write {
        final String path;
        final int kind;
        final Map<String, Object> data;

        Write(String path, int kind, Map<String, Object> data) {
            this.path = path;
            this.kind = kind;
            this.data = data;
        }
    }

    static DocumentSnapshot read(String path) {
        synchronized (docs) {
            return new DocumentSnapshot(path, docs.get(path));
        }
    }

    static QuerySnapshot read(Query query) {
        synchronized (docs) {
            List<QueryDocumentSnapshot> list = new ArrayList<>();
            String prefix = query.collectionPath + "/";
            for (Map.Entry<String, Map<String, Object>> e : docs.subMap(prefix, prefix + '\uffff').entrySet()) {
                String id = e.getKey().substring(prefix.length());
                if (id.indexOf('/') < 0 && query.matches(id)) list.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
            return new QuerySnapshot(list);
        }
    }

    /**
     * Applies all writes in order on a staged copy, then stores them together. Fails with nothing
     * stored when an update names a missing document.
     */
    static void commit(List<Write> writes) throws FirebaseFirestoreException {
        synchronized (docs) {
            Date now = new Date();
            Map<String, Map<String, Object>> staged = new HashMap<>();
            for (Write w : writes) {
                Map<String, Object> current = staged.containsKey(w.path) ? staged.get(w.path) : docs.get(w.path);
                Map<String, Object> next = null;
                if (w.kind == UPDATE && current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + w.path);
                }
                if (w.kind == SET) {
                    next = resolveMap(null, w.data, false, now);
                } else if (w.kind == MERGE) {
                    next = resolveMap(current, w.data, true, now);
                } else if (w.kind == UPDATE) {
                    next = new HashMap<>(current);
                    for (Map.Entry<String, Object> e : w.data.entrySet()) {
                        next.put(e.getKey(), resolve(current.get(e.getKey()), e.getValue(), false, now));
                    }
                }
                staged.put(w.path, next);
            }
            Set<String> changedCollections = new HashSet<>();
            for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
                if (e.getValue() == null) docs.remove(e.getKey());
                else docs.put(e.getKey(), e.getValue());
                changedCollections.add(e.getKey().substring(0, Math.max(0, e.getKey().lastIndexOf('/'))));
            }
            for (Registration r : registrations) {
                if (r.query != null ? changedCollections.contains(r.query.collectionPath) : staged.containsKey(r.docPath)) {
                    r.deliver();
                }
            }
        }
    }

    /** Builds the stored value of a written one: sentinels resolved, maps merged into base if asked. */
    private static Object resolve(Object base, Object value, boolean merge, Date now) {
        if (value instanceof FieldValue) return ((FieldValue) value).resolve(base, now);
        if (value instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) value;
            return resolveMap(merge && base instanceof Map ? castMap(base) : null, map, merge, now);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(resolve(null, item, false, now));
            return list;
        }
        return value;
    }

    private static Map<String, Object> resolveMap(Map<String, Object> base, Map<String, Object> data, boolean merge,
            Date now) {
        Map<String, Object> result = base != null ? new HashMap<>(base) : new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            result.put(e.getKey(), resolve(result.get(e.getKey()), e.getValue(), merge, now));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) { return (Map<String, Object>) map; }

    static ListenerRegistration listen(String docPath, Query query, EventListener<?> listener) {
        synchronized (docs) {
            Registration r = new Registration(docPath, query, listener);
            registrations.add(r);
            r.deliver();
            return r;
        }
    }

    /** A snapshot listener on one document (docPath) or on a collection query. */
    private static final class Registration implements ListenerRegistration {
        final String docPath;
        final Query query;
        final EventListener<Object> listener;
        volatile boolean active = true;

        @SuppressWarnings("unchecked")
        Registration(String docPath, Query query, EventListener<?> listener) {
            this.docPath = docPath;
            this.query = query;
            this.listener = (EventListener<Object>) listener;
        }

        /** Takes the snapshot now and hands it to the listener on the main thread. */
        void deliver() {
            Object snapshot = query != null ? read(query) : read(docPath);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (active) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (docs) {
                registrations.remove(this);
            }
        }
    }
}
