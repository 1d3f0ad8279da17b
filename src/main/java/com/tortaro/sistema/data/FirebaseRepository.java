/*
 * Gives the signed-in user's screens one shared gateway to Firebase Auth and Firestore, with all
 * data kept under users/{uid}. init must run once with a Context before getInstance, which throws
 * otherwise. startRealtime attaches snapshot listeners for inventory, pending payments, today's
 * sales, the user document, suppliers and supplier debts. Each listener turns its snapshot into
 * model lists with the Firestore IDs copied in and passes them to one RealtimeListener. All
 * registrations share activeListeners, so stopRealtime and logout detach them together. The
 * remaining methods are one-shot reads and writes of day summaries and the BCV rate, plus a
 * per-user manual rate kept in SharedPreferences.
 */
package com.tortaro.sistema.data;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortaro.sistema.models.DeudaProveedor;
import com.tortaro.sistema.models.PendingPayment;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.models.Proveedor;
import com.tortaro.sistema.models.Venta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FirebaseRepository {
    /**
     * Set by the first init call only; later init calls keep this instance and its context.
     */
    private static FirebaseRepository instance;
    /**
     * Application context, so the singleton never holds on to an Activity; getPrefs depends on it,
     * which is why getInstance refuses to run before init.
     */
    private Context context;

    /**
     * Holds the registrations from both startRealtime and startSharedTasaListener; only
     * stopRealtime removes them and empties the list.
     */
    private final List<ListenerRegistration> activeListeners = new ArrayList<>();
    private final FirebaseAuth auth;

    private final FirebaseFirestore db;
    
    /**
     * Each callback receives the whole current contents of its source on every change, not a diff.
     * The source string passed to onError is one of inventory, pendingPayments, sales, user,
     * suppliers or debts.
     */
    public interface RealtimeListener {
        void onInventoryChanged(List<Producto> productos);
        void onTodaySalesChanged(List<Venta> ventas);
        void onPendingPaymentsChanged(List<PendingPayment> pendientes);
        void onUserSettingsChanged(DocumentSnapshot userSnapshot);
        void onSuppliersChanged(List<Proveedor> proveedores);
        void onSupplierDebtsChanged(List<DeudaProveedor> deudas);
        void onError(String source, Exception e);
    }

    public interface SessionExpiredListener {
        void onSessionExpired();
    }
    private SessionExpiredListener sessionExpiredListener;
    private RealtimeListener realtimeListener;

    private FirebaseRepository() {
        auth = FirebaseAuth.getInstance();
        db = FirebaseFirestore.getInstance();

        // Persistence keeps a local cache, so listeners can deliver cached data and writes queue
        // while offline. Firestore only accepts settings before the instance is first used, so
        // this happens in the constructor.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build();
        db.setFirestoreSettings(settings);
    }

    public static synchronized FirebaseRepository getInstance() {
        if (instance == null) {
            throw new RuntimeException("FirebaseRepository no ha sido inicializado. Llama a init(context) primero.");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new FirebaseRepository();
            instance.context = context.getApplicationContext();
        }
    }

    public FirebaseAuth getAuth() { return auth; }
    public FirebaseFirestore getDb() { return db; }
    
    public String getUserId() {
        FirebaseUser user = auth.getCurrentUser();
        // null means signed out; every per-user method below checks for it and then returns early,
        // returns 0.0 or returns null.
        return user != null ? user.getUid() : null;
    }

    // --- REALTIME ---

    public void setSessionExpiredListener(SessionExpiredListener listener) {
        this.sessionExpiredListener = listener;
    }

    public void startRealtime(RealtimeListener listener) {
        // Stored before the uid check, so even with nobody signed in any registrations still
        // attached start reporting to this new listener.
        this.realtimeListener = listener;
        String uid = getUserId();
        if (uid == null) return;

        // Detaches everything from earlier calls, including the shared-rate listener, so repeated
        // calls don't stack duplicate registrations.
        stopRealtime();

        DocumentReference userRef = db.collection("users").document(uid);

        // Inventario
        activeListeners.add(userRef.collection("inventory").addSnapshotListener((value, error) -> {
            // On error only onError fires and no list is built; Firestore stops delivering to a
            // listener after it reports an error.
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("inventory", error);
                return;
            }
            if (value != null && realtimeListener != null) {
                List<Producto> list = new ArrayList<>();
                for (DocumentSnapshot doc : value.getDocuments()) {
                    Producto p = doc.toObject(Producto.class);
                    // toObject does not fill the ID from the document name, so it is copied in by
                    // hand; documents that convert to null are dropped.
                    if (p != null) { p.setId(doc.getId()); list.add(p); }
                }
                realtimeListener.onInventoryChanged(list);
            }
        }));

        // Pendientes
        activeListeners.add(userRef.collection("pendingPayments").addSnapshotListener((value, error) -> {
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("pendingPayments", error);
                return;
            }
            if (value != null && realtimeListener != null) {
                List<PendingPayment> list = new ArrayList<>();
                for (DocumentSnapshot doc : value.getDocuments()) {
                    PendingPayment p = doc.toObject(PendingPayment.class);
                    if (p != null) { p.setId(doc.getId()); list.add(p); }
                }
                realtimeListener.onPendingPaymentsChanged(list);
            }
        }));

        // Ventas de Hoy
        String today = getDayKey(new Date());
        activeListeners.add(userRef.collection("salesByDay").document(today).collection("sales").addSnapshotListener((value, error) -> {
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("sales", error);
                return;
            }
            if (value != null && realtimeListener != null) {
                List<Venta> list = new ArrayList<>();
                for (DocumentSnapshot doc : value.getDocuments()) {
                    Venta v = doc.toObject(Venta.class);
                    if (v != null) { v.setId(doc.getId()); list.add(v); }
                }
                realtimeListener.onTodaySalesChanged(list);
            }
        }));

        // Configuración de Usuario (Tasas, etc)
        activeListeners.add(userRef.addSnapshotListener((value, error) -> {
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("user", error);
                return;
            }
            // The raw snapshot is passed on, and the receiver reads fields such as exchangeRate,
            // which updateSharedBcvRate writes.
            if (value != null && realtimeListener != null) realtimeListener.onUserSettingsChanged(value);
        }));

        // Proveedores
        activeListeners.add(userRef.collection("suppliers").addSnapshotListener((value, error) -> {
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("suppliers", error);
                return;
            }
            if (value != null && realtimeListener != null) {
                List<Proveedor> list = new ArrayList<>();
                for (DocumentSnapshot doc : value.getDocuments()) {
                    Proveedor p = doc.toObject(Proveedor.class);
                    if (p != null) { p.setId(doc.getId()); list.add(p); }
                }
                realtimeListener.onSuppliersChanged(list);
            }
        }));

        // Deudas Proveedores
        activeListeners.add(userRef.collection("supplierDebts").addSnapshotListener((value, error) -> {
            if (error != null) {
                if (realtimeListener != null) realtimeListener.onError("debts", error);
                return;
            }
            if (value != null && realtimeListener != null) {
                List<DeudaProveedor> list = new ArrayList<>();
                for (DocumentSnapshot doc : value.getDocuments()) {
                    DeudaProveedor d = doc.toObject(DeudaProveedor.class);
                    if (d != null) { d.setId(doc.getId()); list.add(d); }
                }
                realtimeListener.onSupplierDebtsChanged(list);
            }
        }));
    }

    /**
     * With nothing registered the loop does nothing, so extra calls are harmless.
     */
    public void stopRealtime() {
        for (ListenerRegistration lr : activeListeners) {
            lr.remove();
        }
        activeListeners.clear();
    }

    // --- SESSION & UTILS ---

    public void logout() {
        // Listeners are removed before sign-out so none keeps watching the old user's paths.
        stopRealtime();
        auth.signOut();
    }

    public String getDayKey(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII so the keys match stored document IDs.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Day keys follow Caracas time (UTC−4), so an instant at 02:00 UTC is 22:00 the evening
        // before there and gets the previous day's key.
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("America/Caracas"));
        return sdf.format(date);
    }



    /**
     * The range filters on document IDs. It works because yyyy-MM-dd keys sort as strings in date
     * order, and both ends are inclusive.
     */
    public com.google.android.gms.tasks.Task<QuerySnapshot> getDaySummaries(String startKey, String endKey) {
        String uid = getUserId();
        // Returns null, not a failed Task, when signed out, so callers must check before adding
        // listeners.
        if (uid == null) return null;
        return db.collection("users").document(uid).collection("salesByDay")
                 .whereGreaterThanOrEqualTo(com.google.firebase.firestore.FieldPath.documentId(), startKey)
                 .whereLessThanOrEqualTo(com.google.firebase.firestore.FieldPath.documentId(), endKey)
                 .get();
    }

    public com.google.android.gms.tasks.Task<QuerySnapshot> getSalesForDay(String dayKey) {
        String uid = getUserId();
        if (uid == null) return null;
        return db.collection("users").document(uid).collection("salesByDay").document(dayKey)
                 .collection("sales").get();
    }

    // --- TASA BCV EN TIEMPO REAL ---

    public com.google.android.gms.tasks.Task<DocumentSnapshot> getSharedBcvRate() {
        String uid = getUserId();
        if (uid == null) return null;
        return db.collection("users").document(uid).collection("system").document("tasaBCV").get();
    }

    public com.google.android.gms.tasks.Task<Void> updateSharedBcvRate(double rate, String source) {
        String uid = getUserId();
        if (uid == null) return null;

        // The tasaBCV write merges, so other fields in that document survive, and actualizadoEn
        // gets the server's time. The returned Task only tracks the exchangeRate update on the
        // user document; the tasaBCV write is not awaited.
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("valor", rate);
        data.put("fuente", source);
        data.put("actualizadoEn", com.google.firebase.firestore.FieldValue.serverTimestamp());

        // Raíz: users/{uid}/system/tasaBCV
        db.collection("users").document(uid).collection("system").document("tasaBCV")
                .set(data, com.google.firebase.firestore.SetOptions.merge());

        // Raíz: users/{uid}
        return db.collection("users").document(uid).update("exchangeRate", rate);
    }

    public interface OnSharedTasaChangeListener {
        void onTasaChanged(double rate, String source);
    }

    public void startSharedTasaListener(OnSharedTasaChangeListener listener) {
        String uid = getUserId();
        if (uid == null) return;

        // Because this registration goes into activeListeners, a later startRealtime, stopRealtime
        // or logout also removes it.
        activeListeners.add(db.collection("users").document(uid).collection("system").document("tasaBCV")
                .addSnapshotListener((snapshot, e) -> {
                    if (e != null) {
                        android.util.Log.e("FirebaseRepo", "Error en listener de tasa", e);
                        return;
                    }
                    // If the document is missing, the change is only logged and the listener is
                    // not called; a null valor is skipped the same way.
                    if (snapshot != null && snapshot.exists()) {
                        Double valor = snapshot.getDouble("valor");
                        String fuente = snapshot.getString("fuente");
                        android.util.Log.d("FirebaseRepo", "🔔 Snapshot tasaBCV recibida: " + valor + " de " + fuente);
                        if (valor != null && listener != null) {
                            // A missing fuente gets a fixed fallback label, so the listener always
                            // receives a non-null source.
                            listener.onTasaChanged(valor, fuente != null ? fuente : "X (compartida)");
                        }
                    } else {
                        android.util.Log.d("FirebaseRepo", "⚠️ Snapshot tasaBCV no existe o está vacía");
                    }
                }));
    }

    private android.content.SharedPreferences getPrefs() {
        return context.getSharedPreferences("tasa_prefs", Context.MODE_PRIVATE);
    }

    public void setManualRate(double rate) {
        String uid = getUserId();
        if (uid == null) return;
        // Stored as a float under a per-user key, so each account keeps its own rate at float
        // precision.
        getPrefs().edit().putFloat("manual_rate_" + uid, (float) rate).apply();
    }

    /**
     * 0.0 means no user is signed in or no manual rate is stored. The float is read back as the
     * decimal it was typed as (99.35, not 99.3499984741211).
     */
    public double getManualRate() {
        String uid = getUserId();
        if (uid == null) return 0.0;
        // Float.toString gives the shortest decimal that maps back to the stored float, and
        // parseDouble reads that decimal exactly.
        return Double.parseDouble(Float.toString(getPrefs().getFloat("manual_rate_" + uid, 0.0f)));
    }

    public void clearManualRate() {
        String uid = getUserId();
        if (uid == null) return;
        // Once the key is removed, getManualRate falls back to 0.0 for this user.
        getPrefs().edit().remove("manual_rate_" + uid).apply();
    }
}
