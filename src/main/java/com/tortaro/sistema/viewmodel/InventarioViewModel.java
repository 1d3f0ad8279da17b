package com.tortaro.sistema.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.models.AppState;
import com.tortaro.sistema.models.CartItem;
import com.tortaro.sistema.models.DaySummary;
import com.tortaro.sistema.models.DeudaProveedor;
import com.tortaro.sistema.models.PendingPayment;
import com.tortaro.sistema.models.Producto;
import com.tortaro.sistema.models.Proveedor;
import com.tortaro.sistema.models.Venta;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventarioViewModel extends ViewModel {

    /**
     * Observers get only snapshots built by copyState; it is posted with postValue from Firestore
     * callbacks, so several posts before the main thread runs collapse into the last one.
     */
    private final MutableLiveData<AppState> state = new MutableLiveData<>(new AppState());
    /**
     * Held only in memory and never written to Firestore; the cart methods change the list in
     * place and then set it again so observers are notified.
     */
    private final MutableLiveData<List<CartItem>> cart = new MutableLiveData<>(new ArrayList<>());
    /**
     * One flag shared by the full refresh, the range and day loads and every write; whichever
     * finishes last sets it, so it is not a per-operation counter.
     */
    private final MutableLiveData<Boolean> isSyncing = new MutableLiveData<>(false);
    /**
     * Carries one-shot result codes such as "SALE_SUCCESS", "ERROR_FIREBASE" and "SALES_LOADED";
     * the view is expected to call clearOperationStatus after handling one so the same code is not
     * acted on twice.
     */
    private final MutableLiveData<String> operationStatus = new MutableLiveData<>();

    /**
     * The single mutable state that every load, listener and rate decision updates; it is never
     * posted directly, only through copyState.
     */
    private final AppState masterState = new AppState();

    /**
     * Bound to the main looper, so syncRunnable and its repeated rate checks run on the main
     * thread.
     */
    private final android.os.Handler syncHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Reposts itself after each run, which gives a repeating check every 10,800,000 ms (3 × 60 ×
     * 60 × 1000); the check is skipped while no user is signed in, but the timer keeps running.
     */
    private final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if (repo.getUserId() != null) {
                android.util.Log.d("InventarioVM", "⏰ Chequeo horario de tasa BCV...");
                checkBcvRate();
            }
            // Volver a chequear en 3 horas
            syncHandler.postDelayed(this, 3 * 60 * 60 * 1000);
        }
    };

    /**
     * Counts the seven outstanding loads of a full refresh; it is set under the object lock in
     * refreshAllData and decremented in the synchronized checkSyncFinished.
     */
    private int syncPendingCount = 0;

    public LiveData<AppState> getState() {
        return state;
    }

    public LiveData<List<CartItem>> getCart() {
        return cart;
    }

    public LiveData<Boolean> getSyncing() {
        return isSyncing;
    }

    public LiveData<String> getOperationStatus() {
        return operationStatus;
    }

    /**
     * Source of the user id, the Firestore instance, day keys, the locally stored manual rate and
     * the shared rate document and listener.
     */
    private final FirebaseRepository repo;

    public InventarioViewModel() {
        // Taken from the repository singleton, so every instance of this ViewModel works on the
        // same repository.
        this.repo = FirebaseRepository.getInstance();
    }

    public void clearOperationStatus() {
        // Uses setValue, so it must be called from the main thread.
        operationStatus.setValue(null);
    }

    /**
     * Does nothing without a signed-in user; the order matters because the local manual rate gives
     * the UI a value before the asynchronous rate check and data loads answer.
     */
    public void startListening() {
        if (repo.getUserId() == null)
            return;

        // 1. Cargar tasa local primero para tener algo que mostrar
        loadInitialTasa();

        // 2. Chequear tasa en Firebase de forma asíncrona (BCV)
        checkBcvRate();

        // 3. Cargar datos masivos de contingencia UNA SOLA VEZ
        refreshAllData();

        // 4. Iniciar escucha en tiempo real de inventario, ventas, proveedores y configuración
        repo.startRealtime(new FirebaseRepository.RealtimeListener() {
            @Override
            public void onInventoryChanged(List<Producto> products) {
                android.util.Log.d("InventarioVM", "🔔 Inventario actualizado vía Realtime: " + products.size());
                // Realtime snapshots replace the whole inventory list, so a product deleted
                // elsewhere disappears here too.
                masterState.setInventory(products);
                state.postValue(copyState(masterState));
            }

            @Override
            public void onPendingPaymentsChanged(List<PendingPayment> pending) {
                // Same full replacement as inventory: the listener's list becomes the pending
                // payments list.
                masterState.setPendingPayments(pending);
                state.postValue(copyState(masterState));
            }

            @Override
            public void onTodaySalesChanged(List<Venta> sales) {
                // Actualizamos solo las ventas del día en la lista global
                List<Venta> currentHistory = new ArrayList<>(masterState.getSalesHistory());
                // Today's key is taken at callback time, so after midnight a listener still bound
                // to the previous day would replace a different day's sales.
                String todayKey = repo.getDayKey(new Date());

                // Remover ventas viejas de hoy y poner las nuevas
                currentHistory.removeIf(v -> todayKey.equals(repo.getDayKey(v.getParsedDate())));
                currentHistory.addAll(sales);

                masterState.setSalesHistory(currentHistory);
                state.postValue(copyState(masterState));
            }

            @Override
            public void onUserSettingsChanged(DocumentSnapshot doc) {
                // A missing user document is ignored, leaving the previous role, status and
                // settings in place.
                if (doc.exists()) {
                    updateStateWithUserDoc(doc);
                }
            }

            @Override
            public void onSuppliersChanged(List<Proveedor> suppliers) {
                // Suppliers and their debts are replaced as whole lists, each by its own listener.
                masterState.setSuppliers(suppliers);
                state.postValue(copyState(masterState));
            }

            @Override
            public void onSupplierDebtsChanged(List<DeudaProveedor> debts) {
                masterState.setSupplierDebts(debts);
                state.postValue(copyState(masterState));
            }

            @Override
            public void onError(String collection, Exception e) {
                // Errors are only logged; the state keeps whatever the last successful load or
                // snapshot gave.
                android.util.Log.e("InventarioVM", "❌ Error en listener de " + collection, e);
            }
        });

        // Iniciar escucha de tasa compartida
        startSharedTasaListener();

        // 5. Iniciar timer de sincronización (chequea cada 3 horas)
        syncHandler.removeCallbacks(syncRunnable);
        // removeCallbacks first keeps a second call to startListening from stacking timers; the
        // first timed check runs after 60,000 ms and then every three hours.
        syncHandler.postDelayed(syncRunnable, 1 * 60 * 1000); // 1 minuto
    }

    public void refreshAllData() {
        // Non-forced refresh, skipped while isSyncing is true; forceSync also comes here.
        refreshAllData(false);
    }

    /**
     * With force set, a refresh starts even while another is running and resets syncPendingCount
     * to seven, so the flag clears when the new seven loads finish.
     */
    public void refreshAllData(boolean force) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        // The check and the counter reset are done under the lock so two callers cannot both pass
        // the isSyncing test between the read and the reset.
        synchronized (this) {
            if (!force && Boolean.TRUE.equals(isSyncing.getValue())) {
                android.util.Log.d("InventarioVM", "⏭️ Sincronización omitida (ya hay una en curso)");
                return;
            }

            android.util.Log.d("InventarioVM", "🔄 Iniciando sincronización completa (force=" + force + ")...");
            // Must equal the number of load calls below, because each of them calls
            // checkSyncFinished exactly once; a higher value would leave isSyncing true, a lower
            // one would clear it before all loads finish.
            syncPendingCount = 7; // Inventario, Pagos pendientes, Ventas, Proveedores, Deudas, Usuario, Resumen del Día
            isSyncing.postValue(true);
        }

        loadInventory();
        loadPendingPayments();
        loadTodaySales();
        loadSuppliers();
        loadSupplierDebts();
        loadUserSettings();
        loadTodaySummaryOnly();
    }

    /**
     * One-shot read of the full inventory collection; documents that fail to map are logged and
     * skipped, so the rest still load.
     */
    private void loadInventory() {
        String uid = repo.getUserId();
        android.util.Log.d("InventarioVM", "📦 Cargando inventario para UID: " + uid);

        repo.getDb().collection("users").document(uid).collection("inventory").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        List<Producto> products = new ArrayList<>();
                        android.util.Log.d("InventarioVM", "📦 Documentos de inventario recibidos: " + task.getResult().size());
                        for (DocumentSnapshot doc : task.getResult()) {
                            // The try block keeps one badly shaped document from aborting the loop
                            // and losing the whole inventory.
                            try {
                                Producto p = doc.toObject(Producto.class);
                                if (p != null) {
                                    // The Firestore document id is copied into the model because
                                    // mapping with toObject does not fill it.
                                    p.setId(doc.getId());
                                    products.add(p);
                                } else {
                                    android.util.Log.e("InventarioVM", "⚠️ Producto nulo al mapear: " + doc.getId());
                                }
                            } catch (Exception e) {
                                android.util.Log.e("InventarioVM", "❌ Error mapeando producto " + doc.getId(), e);
                            }
                        }
                        masterState.setInventory(products);
                        state.postValue(copyState(masterState));
                    } else {
                        android.util.Log.e("InventarioVM", "❌ Error cargando inventario", task.getException());
                    }
                    // Called on success and on failure so the refresh counter always reaches zero.
                    checkSyncFinished();
                });
    }

    /**
     * Reads only the sales subcollection of today's day document; older days are fetched on demand
     * by loadSalesForDay.
     */
    private void loadTodaySales() {
        String uid = repo.getUserId();
        String today = repo.getDayKey(new Date());
        repo.getDb().collection("users").document(uid).collection("salesByDay").document(today).collection("sales")
                .get().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        List<Venta> sales = new ArrayList<>();
                        for (DocumentSnapshot doc : task.getResult()) {
                            Venta v = doc.toObject(Venta.class);
                            if (v != null) {
                                v.setId(doc.getId());
                                sales.add(v);
                            }
                        }
                        // Only today's sales are replaced: earlier days loaded by loadSalesForDay stay.
                        List<Venta> history = new ArrayList<>(masterState.getSalesHistory());
                        // A sale whose parsed date falls on today is dropped before the fresh list
                        // is added, so reloading today does not duplicate entries.
                        history.removeIf(old -> today.equals(repo.getDayKey(old.getParsedDate())));
                        history.addAll(sales);
                        masterState.setSalesHistory(history);
                        state.postValue(copyState(masterState));
                    }
                    checkSyncFinished();
                });
    }

    /**
     * Replaces the supplier list on success; on failure the previous list stays and only the
     * counter moves.
     */
    private void loadSuppliers() {
        String uid = repo.getUserId();
        repo.getDb().collection("users").document(uid).collection("suppliers").get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                List<Proveedor> suppliers = new ArrayList<>();
                for (DocumentSnapshot doc : task.getResult()) {
                    Proveedor p = doc.toObject(Proveedor.class);
                    if (p != null) {
                        p.setId(doc.getId());
                        suppliers.add(p);
                    }
                }
                masterState.setSuppliers(suppliers);
                state.postValue(copyState(masterState));
            }
            checkSyncFinished();
        });
    }

    /**
     * Same pattern as loadSuppliers, for supplier debts.
     */
    private void loadSupplierDebts() {
        String uid = repo.getUserId();
        repo.getDb().collection("users").document(uid).collection("supplierDebts").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        List<DeudaProveedor> debts = new ArrayList<>();
                        for (DocumentSnapshot doc : task.getResult()) {
                            DeudaProveedor d = doc.toObject(DeudaProveedor.class);
                            if (d != null) {
                                d.setId(doc.getId());
                                debts.add(d);
                            }
                        }
                        masterState.setSupplierDebts(debts);
                        state.postValue(copyState(masterState));
                    }
                    checkSyncFinished();
                });
    }

    /**
     * Same pattern, for pending payments; document ids are copied into each model.
     */
    private void loadPendingPayments() {
        String uid = repo.getUserId();
        repo.getDb().collection("users").document(uid).collection("pendingPayments").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        List<PendingPayment> pending = new ArrayList<>();
                        for (DocumentSnapshot doc : task.getResult()) {
                            PendingPayment p = doc.toObject(PendingPayment.class);
                            if (p != null) {
                                p.setId(doc.getId());
                                pending.add(p);
                            }
                        }
                        masterState.setPendingPayments(pending);
                        state.postValue(copyState(masterState));
                    }
                    checkSyncFinished();
                });
    }

    /**
     * Applies the user document shared by the one-shot load and the realtime settings listener,
     * then posts one snapshot for all fields.
     */
    private void updateStateWithUserDoc(DocumentSnapshot doc) {
        // Solo tomamos la tasa desde Firebase si la tasa en memoria sigue en 35.50
        if (masterState.getExchangeRate() == 35.50) {
            // The document rate is used only while the in-memory rate still equals 35.50 and only
            // if it is positive and itself not 35.50; once any other rate is set, the document
            // value is ignored.
            Double rateObj = doc.getDouble("exchangeRate");
            if (rateObj != null && rateObj > 0 && rateObj != 35.50) {
                setExchangeRate(rateObj);
            }
        }

        // A missing or null ivaEnabled field reads as false.
        masterState.setIvaEnabled(Boolean.TRUE.equals(doc.getBoolean("ivaEnabled")));
        masterState.setRole(doc.getString("role"));
        masterState.setStatus(doc.getString("status"));

        // userSettings is only applied when it is a map; the existing UserSettings object in
        // masterState is updated in place rather than replaced.
        Object settingsObj = doc.get("userSettings");
        if (settingsObj instanceof Map) {
            Map<String, Object> settingsMap = (Map<String, Object>) settingsObj;
            AppState.UserSettings settings = masterState.getUserSettings();
            settings.setPassword((String) settingsMap.get("password"));
            // Numbers are read through Number so both integer and decimal values stored in
            // Firestore work; missing thresholds default to 5.0 and 1.0.
            settings.setLowStockThresholdValue(
                    settingsMap.get("lowStockThreshold") != null ? ((Number) settingsMap.get("lowStockThreshold"))
                            .doubleValue() : 5.0);
            settings.setLowStockWeightThresholdValue(
                    settingsMap.get("lowStockWeightThreshold") != null
                            ? ((Number) settingsMap.get("lowStockWeightThreshold")).doubleValue()
                            : 1.0);
        }
        state.postValue(copyState(masterState));
    }

    private void loadUserSettings() {
        String uid = repo.getUserId();
        // Reads the user's own document, which holds the rate, IVA flag, role, status and settings
        // map.
        repo.getDb().collection("users").document(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null && task.getResult().exists()) {
                updateStateWithUserDoc(task.getResult());
            }
            checkSyncFinished();
        });
    }

    /**
     * Synchronized because completion listeners may arrive interleaved with refreshAllData
     * resetting the counter; the flag is cleared at zero or below.
     */
    private synchronized void checkSyncFinished() {
        syncPendingCount--;
        if (syncPendingCount <= 0) {
            isSyncing.postValue(false);
        }
    }

    private void loadTodaySummaryOnly() {
        String today = repo.getDayKey(new Date());
        // Asks the repository for summaries from today to today, so at most today's summary comes
        // back.
        repo.getDaySummaries(today, today).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                List<DaySummary> summaries = new ArrayList<>();
                for (DocumentSnapshot doc : task.getResult()) {
                    DaySummary s = doc.toObject(DaySummary.class);
                    if (s != null) {
                        s.setDate(doc.getId());
                        summaries.add(s);
                    }
                }
                // Only today's summary is replaced: summaries loaded for a range stay.
                List<DaySummary> current = new ArrayList<>(masterState.getDaySummaries());
                // Summaries are matched by date, which was set from the document id above.
                current.removeIf(old -> today.equals(old.getDate()));
                current.addAll(summaries);
                masterState.setDaySummaries(current);
                state.postValue(copyState(masterState));
            }
            checkSyncFinished();
        });
    }

    /**
     * Loads summaries for any key range and merges them by date into the existing list, replacing
     * entries with the same date and appending new ones.
     */
    public void loadSummariesForRange(String startKey, String endKey) {
        android.util.Log.d("InventarioVM", "🔍 Buscando resúmenes de: " + startKey + " a " + endKey);
        isSyncing.postValue(true);
        repo.getDaySummaries(startKey, endKey).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                // Obtenemos la lista actual para no perder datos de otros meses
                List<DaySummary> current = masterState.getDaySummaries();

                // For each returned document, the inner loop searches current for the same date,
                // so the merge costs one linear scan per summary.
                for (DocumentSnapshot doc : task.getResult()) {
                    DaySummary s = doc.toObject(DaySummary.class);
                    if (s != null) {
                        s.setDate(doc.getId());

                        boolean found = false;
                        for (int i = 0; i < current.size(); i++) {
                            if (current.get(i).getDate().equals(s.getDate())) {
                                current.set(i, s);
                                found = true;
                                break;
                            }
                        }
                        if (!found)
                            current.add(s);
                    }
                }

                masterState.setDaySummaries(current);
                state.postValue(copyState(masterState));
            }
            // Cleared on success or failure; the flag does not wait for any other operation in
            // progress.
            isSyncing.postValue(false);
        });
    }

    // Carga los resúmenes diarios del rango en lugar de las ventas individuales
    public void loadSalesForRange(String startKey, String endKey) {
        // Only summaries are fetched here; individual sales for a day come from loadSalesForDay.
        loadSummariesForRange(startKey, endKey);
    }

    public void loadSalesForDay(String dayKey) {
        String uid = repo.getUserId();
        // Returns silently while any sync is running, so a day requested during a refresh is not
        // loaded and the caller must ask again.
        if (uid == null || Boolean.TRUE.equals(isSyncing.getValue()))
            return;

        android.util.Log.d("InventarioVM", "📥 Descargando ventas del día: " + dayKey);
        isSyncing.postValue(true);

        repo.getSalesForDay(dayKey).addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                // Works on a copy of the history so the list already posted to observers is not
                // changed.
                List<Venta> currentSales = new ArrayList<>(masterState.getSalesHistory());

                for (DocumentSnapshot doc : task.getResult()) {
                    Venta v = doc.toObject(Venta.class);
                    if (v != null) {
                        v.setId(doc.getId());
                        // Evitar duplicados en la lista global (importante porque ya cargamos "Hoy")
                        boolean exists = false;
                        // A sale already in the history, matched by document id, is kept as it is
                        // and the downloaded copy is dropped.
                        for (Venta existing : currentSales) {
                            if (existing.getId().equals(v.getId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            currentSales.add(v);
                        }
                    }
                }

                masterState.setSalesHistory(currentSales);
                state.postValue(copyState(masterState));

                // Notificar a la vista para que se despierte
                operationStatus.postValue("SALES_LOADED");
            }
            // Cleared whether the download succeeded or not; "SALES_LOADED" is posted only on
            // success.
            isSyncing.postValue(false);
        });
    }

    /**
     * Capa Protectora de Datos
     * Evita race conditions en multi-hilo
     */
    private synchronized AppState copyState(AppState s) {
        // Each list is copied into a new ArrayList so later changes to masterState's lists do not
        // reach a snapshot already given to observers; synchronized so two threads do not copy
        // while one is between field reads.
        AppState c = new AppState();
        c.setExchangeRate(s.getExchangeRate());
        c.setIvaEnabled(s.isIvaEnabled());
        c.setUserSettings(s.getUserSettings());
        c.setInventory(new ArrayList<>(s.getInventory()));
        c.setSalesHistory(new ArrayList<>(s.getSalesHistory()));
        c.setPendingPayments(new ArrayList<>(s.getPendingPayments()));
        c.setDaySummaries(new ArrayList<>(s.getDaySummaries()));
        c.setSuppliers(new ArrayList<>(s.getSuppliers()));
        c.setSupplierDebts(new ArrayList<>(s.getSupplierDebts()));
        c.setRole(s.getRole());
        c.setStatus(s.getStatus());
        return c;
    }

    /**
     * Writes the product under its own id with merge, so fields absent from the object are kept on
     * an existing document; the server timestamp is filled in by Firestore on write.
     */
    public void addProduct(Producto p) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        p.setUserId(uid);
        p.setUpdatedAt(FieldValue.serverTimestamp());
        repo.getDb().collection("users").document(uid).collection("inventory").document(p.getId())
                .set(p, SetOptions.merge())
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    public void updateProduct(Producto p) {
        // Same merge write as addProduct; creating and updating are not distinguished.
        addProduct(p);
    }

    public void deleteProduct(String id) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        // Only the Firestore document is deleted; the inventory list changes when the realtime
        // listener reports it.
        repo.getDb().collection("users").document(uid).collection("inventory").document(id).delete()
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Records a sale under today's day document and adds it to that day's totals once, using a
     * transaction so the existence check and the writes see the same data.
     */
    public void registerSale(Venta v) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        v.setUserId(uid);
        String dayKey = repo.getDayKey(new Date());

        // Firestore may run this function more than once when the documents change under it, so
        // everything inside only sets fields and queues writes and has no other side effects.
        repo.getDb().runTransaction(transaction -> {
            DocumentReference saleRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey)
                    .collection("sales").document(v.getId());

            DocumentReference summaryRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey);

            // The read comes before any write because Firestore transactions require all reads
            // first.
            DocumentSnapshot snap = transaction.get(saleRef);
            // Decides whether the day totals are incremented: the first call for a sale id adds,
            // for example, count +1 and totalUSD +12.5 for a 12.5 USD sale, while a second call
            // with the same id only touches updatedAt.
            boolean isNewSale = !snap.exists();

            v.setUpdatedAt(FieldValue.serverTimestamp());
            v.setSyncedAt(FieldValue.serverTimestamp());
            v.setDayKey(dayKey);

            // Merge keeps fields of an existing sale document that the object does not carry.
            transaction.set(saleRef, v, SetOptions.merge());

            if (isNewSale) {
                // Primero aseguramos que el documento padre (summaryRef) exista
                transaction.set(summaryRef, new HashMap<String, Object>() {
                    {
                        put("date", dayKey);
                        put("updatedAt", FieldValue.serverTimestamp());
                    }
                }, SetOptions.merge());

                // Ahora actualizamos los contadores con incrementos atómicos
                transaction.update(summaryRef,
                        "count", FieldValue.increment(1),
                        "totalUSD", FieldValue.increment(v.getTotal()),
                        "totalBsd", FieldValue.increment(v.getTotalBsd()),
                        "iva", FieldValue.increment(v.getIva()),
                        "profit", FieldValue.increment(v.getOriginalProfit()),
                        "updatedAt", FieldValue.serverTimestamp());
            } else {
                // Si es edición, solo actualizamos la marca de tiempo del resumen
                transaction.update(summaryRef, "updatedAt", FieldValue.serverTimestamp());
            }

            // The transaction has no result value; callers learn the outcome through
            // operationStatus.
            return null;
        }).addOnSuccessListener(aVoid -> {
            operationStatus.postValue("SALE_SUCCESS");
            isSyncing.postValue(false);
        }).addOnFailureListener(e -> {
            android.util.Log.e("InventarioVM", "Error en registerSale", e);
            operationStatus.postValue("ERROR_FIREBASE");
            isSyncing.postValue(false);
        });
    }

    /**
     * Same sale and day-summary logic as registerSale, plus the stock deduction for every cart
     * item, all in one transaction so either all of them apply or none do.
     */
    public void processCompleteSale(Venta venta, List<CartItem> cartItems) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        venta.setUserId(uid);
        String dayKey = repo.getDayKey(new Date());

        FirebaseFirestore db = repo.getDb();
        db.runTransaction(transaction -> {
            DocumentReference saleRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey)
                    .collection("sales").document(venta.getId());

            DocumentReference summaryRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey);

            // Must stay before the writes below, as in registerSale.
            DocumentSnapshot snap = transaction.get(saleRef);
            boolean isNewSale = !snap.exists();

            venta.setUpdatedAt(FieldValue.serverTimestamp());
            venta.setSyncedAt(FieldValue.serverTimestamp());
            venta.setDayKey(dayKey);

            transaction.set(saleRef, venta, SetOptions.merge());

            // As in registerSale, the merge set creates the day document first so the following
            // update, which needs an existing document, cannot fail on a new day.
            if (isNewSale) {
                // Inicializar el resumen del día si no existe
                transaction.set(summaryRef, new HashMap<String, Object>() {
                    {
                        put("date", dayKey);
                        put("updatedAt", FieldValue.serverTimestamp());
                    }
                }, SetOptions.merge());

                transaction.update(summaryRef,
                        "count", FieldValue.increment(1),
                        "totalUSD", FieldValue.increment(venta.getTotal()),
                        "totalBsd", FieldValue.increment(venta.getTotalBsd()),
                        "iva", FieldValue.increment(venta.getIva()),
                        "profit", FieldValue.increment(venta.getOriginalProfit()),
                        "updatedAt", FieldValue.serverTimestamp());
            } else {
                // An edited sale keeps the day totals unchanged even if its amounts differ from
                // the stored ones.
                transaction.update(summaryRef, "updatedAt", FieldValue.serverTimestamp());
            }

            // Descontar stock de cada producto en la misma transacción (Atomic)
            for (CartItem item : cartItems) {
                // Each item lowers its product's quantity by the cart amount, for example 2 units
                // becomes increment(-2); if a product document no longer exists the update fails
                // and the whole transaction, sale included, is not applied.
                DocumentReference prodRef = repo.getDb().collection("users").document(uid)
                        .collection("inventory").document(item.getId());
                transaction.update(prodRef,
                        "quantity", FieldValue.increment(-item.getQuantity()),
                        "updatedAt", FieldValue.serverTimestamp());
            }

            return null;
        }).addOnSuccessListener(aVoid -> {
            operationStatus.postValue("SALE_SUCCESS");
            isSyncing.postValue(false);
        }).addOnFailureListener(e -> {
            android.util.Log.e("InventarioVM", "Error en transacción de venta", e);
            operationStatus.postValue("ERROR_FIREBASE");
            isSyncing.postValue(false);
        });
    }

    /**
     * Undoes a sale: deletes it, subtracts its amounts from its day's totals and puts its item
     * quantities back into stock, all in one batch.
     */
    public void processReturnAndDelete(Venta v) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        // The day key comes from the sale's own date, so a sale from an earlier day is removed
        // from that day's document and totals, not today's.
        String dayKey = repo.getDayKey(v.getParsedDate());

        WriteBatch batch = repo.getDb().batch();

        // Borramos la venta del historial, descontamos el resumen y devolvemos el stock
        DocumentReference saleRef = repo.getDb().collection("users").document(uid)
                .collection("salesByDay").document(dayKey)
                .collection("sales").document(v.getId());
        batch.delete(saleRef);

        DocumentReference summaryRef = repo.getDb().collection("users").document(uid)
                .collection("salesByDay").document(dayKey);
        // Each total is lowered by the sale's value, the mirror of the increments done when the
        // sale was first recorded; the batch fails if the day document is missing.
        batch.update(summaryRef,
                "count", FieldValue.increment(-1),
                "totalUSD", FieldValue.increment(-v.getTotal()),
                "totalBsd", FieldValue.increment(-v.getTotalBsd()),
                "iva", FieldValue.increment(-v.getIva()),
                "profit", FieldValue.increment(-v.getOriginalProfit()),
                "updatedAt", FieldValue.serverTimestamp());

        // Stock is restored with positive increments, for example 2 units sold gives increment(2).
        for (CartItem item : v.getItems()) {
            batch.update(repo.getDb().collection("users").document(uid).collection("inventory").document(item.getId()),
                    "quantity", FieldValue.increment(item.getQuantity()),
                    "updatedAt", FieldValue.serverTimestamp());
        }

        batch.commit().addOnSuccessListener(aVoid -> {
            // The local history is edited in place only after the commit succeeds, since the day
            // listener covers today's sales only and loaded earlier days would otherwise keep the
            // removed sale.
            masterState.getSalesHistory().removeIf(s -> v.getId().equals(s.getId()));
            state.postValue(copyState(masterState));
            isSyncing.postValue(false);
        }).addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Saves a supplier and, when a debt is given, that debt in one batch, so both documents are
     * written together or neither is.
     */
    public void registerSupplierWithDebt(Proveedor p, DeudaProveedor d) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        WriteBatch batch = repo.getDb().batch();

        p.setUserId(uid);
        p.setUpdatedAt(FieldValue.serverTimestamp());
        batch.set(repo.getDb().collection("users").document(uid).collection("suppliers").document(p.getId()), p,
                SetOptions.merge());

        // A null debt saves only the supplier.
        if (d != null) {
            d.setUserId(uid);
            d.setUpdatedAt(FieldValue.serverTimestamp());
            batch.set(repo.getDb().collection("users").document(uid).collection("supplierDebts").document(d.getId()), d,
                    SetOptions.merge());
        }

        batch.commit().addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Merge write of the supplier under its own id; updateProveedor uses the same path.
     */
    public void registerProveedor(Proveedor p) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        p.setUserId(uid);
        p.setUpdatedAt(FieldValue.serverTimestamp());
        repo.getDb().collection("users").document(uid).collection("suppliers").document(p.getId())
                .set(p, SetOptions.merge())
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    public void updateProveedor(Proveedor p) {
        // Same merge write as registerProveedor; creating and updating are not distinguished.
        registerProveedor(p);
    }

    /**
     * Deletes only the supplier document; any of its debts remain unless deleteProveedorAndDebts
     * is used.
     */
    public void deleteProveedor(String id) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        repo.getDb().collection("users").document(uid).collection("suppliers").document(id).delete()
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Deletes the supplier and, in the same batch, each debt from the given list whose supplier id
     * matches; debts not present in that list are not touched.
     */
    public void deleteProveedorAndDebts(String id, List<DeudaProveedor> list) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        WriteBatch batch = repo.getDb().batch();
        batch.delete(repo.getDb().collection("users").document(uid).collection("suppliers").document(id));

        for (DeudaProveedor d : list) {
            if (d.getSupplierId().equals(id)) {
                batch.delete(repo.getDb().collection("users").document(uid).collection("supplierDebts")
                        .document(d.getId()));
            }
        }

        batch.commit().addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Merge write of one supplier debt under its own id, stamped with the user id and a server
     * timestamp.
     */
    public void registerDeudaProveedor(DeudaProveedor d) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        d.setUserId(uid);
        d.setUpdatedAt(FieldValue.serverTimestamp());
        repo.getDb().collection("users").document(uid).collection("supplierDebts").document(d.getId())
                .set(d, SetOptions.merge())
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    public void updateDeudaProveedor(DeudaProveedor d) {
        // Same merge write as registerDeudaProveedor; creating and updating are not distinguished.
        registerDeudaProveedor(d);
    }

    /**
     * Deletes one debt document; the debts list changes when its realtime listener reports it.
     */
    public void deleteDeudaProveedor(String id) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        repo.getDb().collection("users").document(uid).collection("supplierDebts").document(id).delete()
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Merge write of a pending payment; on success it reports "SALE_SUCCESS" like a sale, on
     * failure it only clears isSyncing.
     */
    public void registerPendingPayment(PendingPayment p) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        p.setUserId(uid);
        p.setUpdatedAt(FieldValue.serverTimestamp());
        repo.getDb().collection("users").document(uid).collection("pendingPayments").document(p.getId())
                .set(p, SetOptions.merge())
                .addOnSuccessListener(aVoid -> {
                    operationStatus.postValue("SALE_SUCCESS");
                    isSyncing.postValue(false);
                })
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    public void updatePendingPayment(PendingPayment p) {
        // Same merge write as registerPendingPayment; creating and updating are not distinguished.
        registerPendingPayment(p);
    }

    /**
     * Deletes the pending payment document without touching stock or sales.
     */
    public void deletePendingPayment(String id) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        repo.getDb().collection("users").document(uid).collection("pendingPayments").document(id).delete()
                .addOnSuccessListener(aVoid -> isSyncing.postValue(false))
                .addOnFailureListener(e -> isSyncing.postValue(false));
    }

    /**
     * Finalizar crédito con venta atómica
     */
    public void finalizeCreditWithSale(PendingPayment p, Venta vAbono) {
        // Records the closing payment as a sale in today's day document with the same once-only
        // totals logic as registerSale, and deletes the pending payment in the same transaction so
        // the credit cannot disappear without its sale.
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        vAbono.setUserId(uid);
        String dayKey = repo.getDayKey(new Date());

        FirebaseFirestore db = repo.getDb();
        db.runTransaction(transaction -> {
            DocumentReference saleRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey)
                    .collection("sales").document(vAbono.getId());

            DocumentReference summaryRef = repo.getDb()
                    .collection("users").document(uid)
                    .collection("salesByDay").document(dayKey);

            DocumentReference pendingRef = repo.getDb().collection("users").document(uid)
                    .collection("pendingPayments").document(p.getId());

            DocumentSnapshot snap = transaction.get(saleRef);
            boolean isNewSale = !snap.exists();

            vAbono.setUpdatedAt(FieldValue.serverTimestamp());
            vAbono.setSyncedAt(FieldValue.serverTimestamp());
            vAbono.setDayKey(dayKey);

            transaction.set(saleRef, vAbono, SetOptions.merge());

            if (isNewSale) {
                transaction.set(summaryRef, new HashMap<String, Object>() {
                    {
                        put("date", dayKey);
                        put("updatedAt", FieldValue.serverTimestamp());
                    }
                }, SetOptions.merge());

                transaction.update(summaryRef,
                        "count", FieldValue.increment(1),
                        "totalUSD", FieldValue.increment(vAbono.getTotal()),
                        "totalBsd", FieldValue.increment(vAbono.getTotalBsd()),
                        "iva", FieldValue.increment(vAbono.getIva()),
                        "profit", FieldValue.increment(vAbono.getOriginalProfit()),
                        "updatedAt", FieldValue.serverTimestamp());
            } else {
                transaction.update(summaryRef, "updatedAt", FieldValue.serverTimestamp());
            }

            // The pending payment is deleted whether the payment sale is new or an edit.
            transaction.delete(pendingRef);
            return null;
        }).addOnSuccessListener(aVoid -> {
            operationStatus.postValue("SALE_SUCCESS");
            isSyncing.postValue(false);
        }).addOnFailureListener(e -> {
            android.util.Log.e("InventarioVM", "Error en finalizeCreditWithSale", e);
            operationStatus.postValue("ERROR_FIREBASE");
            isSyncing.postValue(false);
        });
    }

    /**
     * Saves a pending payment stamped with today's day key and deducts the cart quantities from
     * stock in one batch; no sale document or day totals are written here.
     */
    public void processCompletePendingPayment(PendingPayment p, boolean isNew, List<CartItem> cartItems) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        isSyncing.postValue(true);
        p.setUserId(uid);
        String dayKey = repo.getDayKey(new Date());

        // A batch is enough because nothing is read before writing; the stock updates still fail
        // the whole batch if any product document is missing.
        WriteBatch batch = repo.getDb().batch();

        p.setUpdatedAt(FieldValue.serverTimestamp());
        p.setDayKey(dayKey);

        DocumentReference pendingRef = repo.getDb().collection("users").document(uid)
                .collection("pendingPayments").document(p.getId());

        batch.set(pendingRef, p, SetOptions.merge());

        for (CartItem item : cartItems) {
            DocumentReference prodRef = repo.getDb().collection("users").document(uid)
                    .collection("inventory").document(item.getId());
            batch.update(prodRef,
                    "quantity", FieldValue.increment(-item.getQuantity()),
                    "updatedAt", FieldValue.serverTimestamp());
        }

        batch.commit().addOnSuccessListener(aVoid -> {
            operationStatus.postValue("SALE_SUCCESS");
            isSyncing.postValue(false);
        }).addOnFailureListener(e -> {
            android.util.Log.e("InventarioVM", "Error en processCompletePendingPayment", e);
            operationStatus.postValue("ERROR_FIREBASE");
            isSyncing.postValue(false);
        });
    }

    /**
     * Uses the manual rate kept on the device; zero or a negative value means no manual rate, and
     * the current rate is left as it is.
     */
    private void loadInitialTasa() {
        double manual = repo.getManualRate();
        if (manual > 0) {
            android.util.Log.d("InventarioVM", "📍 Tasa manual local encontrada: " + manual);
            setExchangeRate(manual);
        }
    }

    /**
     * Reads the shared rate document first and only calls the external services when it is
     * missing, stale or invalid, or when reading it fails.
     */
    public void checkBcvRate() {
        android.util.Log.d("InventarioVM", "🔍 Verificando frescura de tasa en Firebase...");

        repo.getSharedBcvRate().addOnCompleteListener(task -> {
            // A successful read of a missing document counts as missing, so the external services
            // are queried.
            if (task.isSuccessful() && task.getResult().exists()) {
                DocumentSnapshot doc = task.getResult();
                Double valor = doc.getDouble("valor");
                Date updatedAt = doc.getDate("actualizadoEn");

                // A missing timestamp yields Long.MAX_VALUE, which always fails the freshness test
                // below.
                long diffMillis = updatedAt != null ? System.currentTimeMillis() - updatedAt.getTime() : Long.MAX_VALUE;

                // Si existe y tiene menos de 3 horas, solo la procesamos (no hace fetch)
                if (valor != null && valor > 0 && diffMillis < (3 * 60 * 60 * 1000)) {
                    // Fresh means a positive value written less than 10,800,000 ms ago; such a
                    // rate is processed as not fetched, so it is not written back to the shared
                    // document.
                    android.util.Log.d("InventarioVM",
                            "✅ Tasa en Firebase fresca (" + (diffMillis / 60000) + " min). No hace falta fetch.");
                    processNewBcvRate(valor, doc.getString("fuente"), false, null);
                } else {
                    android.util.Log.d("InventarioVM",
                            "🔄 Tasa compartida no existe o es inválida, consultando APIs externas...");
                    fetchExternalBcv(null);
                }
            } else {
                android.util.Log.e("InventarioVM", "❌ Error al leer tasa compartida: "
                        + (task.getException() != null ? task.getException().getMessage() : "Desconocido"));
                // Como fallback si falla Firebase, intentar ir por la API
                fetchExternalBcv(null);
            }
        });
    }

    /**
     * Runs the three network reads on a new thread because Android forbids network access on the
     * main thread, then hands the highest rate back to the main thread.
     */
    private void fetchExternalBcv(BcvCallback callback) {
        new Thread(() -> {
            List<Double> validRates = new ArrayList<>();
            // The source label tracks whichever service gave the highest rate so far; a later
            // service wins ties because of the >= test.
            String bestSource = "API Desconocida";

            try {
                double r = fetchFromPyDolar();
                validRates.add(r);
                bestSource = "PyDolar (BCV)";
            } catch (Exception ignored) {
            }

            try {
                double r = fetchFromDolarApi();
                validRates.add(r);
                // validRates already holds r, so the test passes when r is the highest so far; for
                // example 36.1 then 36.5 moves the source to the second service, and a third value
                // of 36.2 leaves it there.
                if (r >= java.util.Collections.max(validRates))
                    bestSource = "DolarApi (BCV)";
            } catch (Exception ignored) {
            }

            try {
                double r = fetchFromGlobalApi();
                validRates.add(r);
                if (r >= java.util.Collections.max(validRates))
                    bestSource = "GlobalApi (BCV)";
            } catch (Exception ignored) {
            }

            // Stays -1 when all three services fail, which sends the error path below instead of a
            // rate.
            double maxRate = -1;
            for (double r : validRates) {
                if (r > maxRate)
                    maxRate = r;
            }

            final double finalRate = maxRate;
            final String source = bestSource;

            // Posting to the main looper makes processNewBcvRate and the callback run on the main
            // thread, matching the timer and listener paths.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (finalRate > 0) {
                    processNewBcvRate(finalRate, source, true, callback);
                } else {
                    if (callback != null)
                        callback.onError("Error al obtener tasa");
                }
            });
        }).start();
    }

    /**
     * Decides which rate the app uses: a manual rate at least as high as the incoming one is kept,
     * a higher incoming rate clears the manual one, and with no manual rate the incoming rate is
     * used.
     */
    private void processNewBcvRate(double bcvRate, String source, boolean isRealFetch, BcvCallback callback) {
        double manual = repo.getManualRate();

        android.util.Log
                .d("InventarioVM", "⚙️ Procesando tasa: BCV=" + bcvRate + ", Manual=" + manual + ", Fuente=" + source);

        if (manual > 0) {
            // The shared listener echoes the manual rate itself back: compared as the float it is
            // kept as, it still wins.
            if ((float) manual >= (float) bcvRate) {
                // For example, manual 36.5 against 36.4 keeps 36.5; the shared document is
                // rewritten with it only after a real external fetch.
                android.util.Log.d("InventarioVM", "🏆 Gana Tasa Manual local (" + manual + " > " + bcvRate + ")");
                setExchangeRate(manual);
                // Asegurarse de que la manual también esté en Firebase para otros
                // dispositivos
                if (isRealFetch)
                    repo.updateSharedBcvRate(manual, "manual");
            } else {
                // For example, manual 36.0 against 36.4 clears the stored manual value and adopts
                // 36.4; this branch writes the shared document even when the rate came from
                // Firestore.
                android.util.Log.d("InventarioVM", "🔄 BCV superó a Manual, desactivando manual local...");
                repo.clearManualRate();
                setExchangeRate(bcvRate);
                repo.updateSharedBcvRate(bcvRate, source);
            }
        } else {
            android.util.Log.d("InventarioVM", "✅ No hay manual, usando BCV: " + bcvRate);
            setExchangeRate(bcvRate);
            // Without a manual rate, only a real fetch is written back, so rates read from
            // Firestore are not echoed into the shared document again.
            if (isRealFetch) {
                repo.updateSharedBcvRate(bcvRate, source);
            }
        }
        // The callback receives the rate that ended up in masterState, which may be the manual one
        // rather than the fetched one.
        if (callback != null)
            callback.onSuccess(masterState.getExchangeRate());
    }

    /**
     * Stores the manual rate on the device, applies it locally and writes it to the shared rate
     * document labelled "manual".
     */
    public void setManualExchangeRate(double manualRate) {
        repo.setManualRate(manualRate);
        setExchangeRate(manualRate);
        // Actualizar la nube para que otros dispositivos no se queden atrás
        repo.updateSharedBcvRate(manualRate, "manual");
    }

    /**
     * Escucha el documento maestro de tasa compartida para que todos los
     * dispositivos se sincronicen al instante.
     */
    private void startSharedTasaListener() {
        // Each change of the shared rate goes through processNewBcvRate, so a higher local manual
        // rate still overrides it.
        repo.startSharedTasaListener((valor, fuente) -> {
            android.util.Log.d("InventarioVM", "🔔 Tasa compartida actualizada en Firebase: " + valor);
            // Se procesa como tasa no obtenida de las APIs externas
            processNewBcvRate(valor, fuente, false, null);
        });
    }

    /**
     * Goes straight to the external services, skipping the freshness check on the shared document,
     * and reports the final rate or an error to the callback.
     */
    @Deprecated
    public void updateBcvRate(BcvCallback callback) {
        fetchExternalBcv(callback);
    }

    /**
     * Both methods are called on the main thread, since fetchExternalBcv posts there before
     * calling back.
     */
    public interface BcvCallback {
        void onSuccess(double rate);

        void onError(String msg);
    }

    /**
     * Blocking HTTP read on the calling thread with a 5,000 ms connect timeout; any network or
     * parse failure is thrown and counted as a missing rate by fetchExternalBcv.
     */
    private double fetchFromPyDolar() throws Exception {
        java.net.URL url = new java.net.URL("https://pydolarve.org/api/v1/dollar?page=bcv");
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        conn.setConnectTimeout(5000);
        java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            sb.append(line);
        reader.close();
        org.json.JSONObject json = new org.json.JSONObject(sb.toString());
        // Accepts both response shapes: monitors inside a data object, or monitors at the top
        // level.
        org.json.JSONObject monitors = json.has("data")
                ? json.getJSONObject("data").getJSONObject("monitors")
                : json.getJSONObject("monitors");
        return monitors.getJSONObject("bcv").getDouble("price");
    }

    private double fetchFromDolarApi() throws Exception {
        long timestamp = System.currentTimeMillis();
        // The current time in milliseconds is appended as a query parameter so each request URL is
        // different.
        java.net.URL url = new java.net.URL("https://ve.dolarapi.com/v1/dolares/oficial?t=" + timestamp);
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        conn.setConnectTimeout(5000);
        java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            sb.append(line);
        reader.close();
        org.json.JSONObject json = new org.json.JSONObject(sb.toString());
        // Uses the "promedio" field when present and falls back to "venta".
        return json.getDouble(json.has("promedio") ? "promedio" : "venta");
    }

    /**
     * Reads the VES entry from the rates object of a USD-based response, with the same blocking
     * read and 5,000 ms connect timeout.
     */
    private double fetchFromGlobalApi() throws Exception {
        java.net.URL url = new java.net.URL("https://open.er-api.com/v6/latest/USD");
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        conn.setConnectTimeout(5000);
        java.io.BufferedReader reader = new java.io.BufferedReader(
                new java.io.InputStreamReader(conn.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            sb.append(line);
        reader.close();
        org.json.JSONObject json = new org.json.JSONObject(sb.toString());
        return json.getJSONObject("rates").getDouble("VES");
    }

    /**
     * Changes only the in-memory rate and posts a snapshot; nothing is stored locally or in
     * Firestore here.
     */
    public void setExchangeRate(double rate) {
        masterState.setExchangeRate(rate);
        state.postValue(copyState(masterState));
    }

    /**
     * Applies settings, IVA flag and rate locally first so the UI updates at once, then writes the
     * user document and the user's tasaBCV system document in one batch.
     */
    public void updateUserSettings(AppState.UserSettings settings, boolean ivaEnabled, double rate) {
        String uid = repo.getUserId();
        if (uid == null)
            return;

        // Actualizar estado local inmediatamente para que la UI refleje el cambio
        masterState.setUserSettings(settings);
        masterState.setIvaEnabled(ivaEnabled);
        // The rate is also saved as the device's manual rate, so later rate checks weigh it
        // against the external rates.
        repo.setManualRate(rate);
        setExchangeRate(rate);
        state.postValue(copyState(masterState));

        WriteBatch batch = repo.getDb().batch();
        DocumentReference userRef = repo.getDb().collection("users").document(uid);

        // 1. Guardar tasa manual en Firebase para que los otros dispositivos la lean
        DocumentReference tasaRef = userRef.collection("system").document("tasaBCV");

        // Field names here match the ones updateStateWithUserDoc reads back, so a round trip
        // through Firestore restores the same values.
        Map<String, Object> userData = new HashMap<>();
        userData.put("exchangeRate", rate);
        userData.put("ivaEnabled", ivaEnabled);
        userData.put("userSettings", new HashMap<String, Object>() {
            {
                put("password", settings.getPassword());
                put("lowStockThreshold", settings.getLowStockThresholdValue());
                put("lowStockWeightThreshold", settings.getLowStockWeightThresholdValue());
            }
        });

        batch.set(userRef, userData, SetOptions.merge());

        // Guardar los datos de tasa en la subcolección de sistema para ser leídos por
        // todos
        Map<String, Object> tasaData = new HashMap<>();
        // Same valor, fuente and actualizadoEn fields that checkBcvRate reads, with "manual" as
        // the source.
        tasaData.put("valor", rate);
        tasaData.put("fuente", "manual"); // Identificador para indicar que es fija por el usuario
        tasaData.put("actualizadoEn", FieldValue.serverTimestamp());

        batch.set(tasaRef, tasaData, SetOptions.merge());

        // The commit result is not observed, so a failed write is neither reported nor cleared
        // from isSyncing.
        batch.commit();
    }

    /**
     * Merges by product id: adding a product already in the cart increases its quantity and, when
     * grams is positive, its grams; otherwise a new item copies name, price, unit cost and type
     * from the product.
     */
    public void addToCart(Producto p, double quantity, double grams) {
        List<CartItem> items = cart.getValue();
        if (items == null)
            items = new ArrayList<>();
        CartItem existing = null;
        for (CartItem i : items) {
            // Only the first matching item is updated, so the cart keeps at most one entry per
            // product id when filled through this method.
            if (i.getId().equals(p.getId())) {
                existing = i;
                break;
            }
        }
        if (existing != null) {
            existing.setQuantity(existing.getQuantity() + quantity);
            if (grams > 0)
                existing.setGrams(existing.getGrams() + grams);
        } else {
            CartItem i = new CartItem();
            i.setId(p.getId());
            i.setName(p.getName());
            i.setPriceUSD(p.getPriceUSD());
            i.setUnitCostUSD(p.getUnitCost());
            i.setQuantity(quantity);
            i.setGrams(grams);
            i.setType(p.getType());
            items.add(i);
        }
        // The same list instance is set again; setValue notifies observers and must run on the
        // main thread.
        cart.setValue(items);
    }

    public void removeFromCart(String id) {
        List<CartItem> c = cart.getValue();
        if (c != null) {
            // Removes every item with that id; a null cart value is left untouched.
            c.removeIf(i -> i.getId().equals(id));
            cart.setValue(c);
        }
    }

    public void clearCart() {
        // A new empty list replaces the old one instead of clearing it in place.
        cart.setValue(new ArrayList<>());
    }

    public void forceSync() {
        // Same as the non-forced refresh, so it is skipped while any sync is in progress.
        refreshAllData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the repeating rate timer and the realtime listeners so no callback reaches this
        // ViewModel after it is cleared.
        syncHandler.removeCallbacks(syncRunnable);
        repo.stopRealtime();
    }
}
