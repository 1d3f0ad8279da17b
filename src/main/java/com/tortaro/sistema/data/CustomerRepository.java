/*
 * Keeps each user's customer list in three tiers: a map in memory, a JSON copy in
 * SharedPreferences, and the user's Firestore "customers" collection. init must run once with a
 * Context before getInstance is used. loadCustomers can call its listener twice, first with local
 * data and then with fresh data, and records the fetch time only after a successful download.
 * saveOrUpdateCustomer matches customers by normalized id and does nothing when the fields are
 * unchanged. Otherwise it updates both local tiers at once and then sends a merge write to
 * Firestore, whose outcome is only logged.
 */
package com.tortaro.sistema.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortaro.sistema.models.Customer;
import com.tortaro.sistema.utils.CustomerUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repositorio Centralizado de Clientes (Cache-Aside Pattern).
 *
 * Optimización de Lecturas:
 * 1. Carga siempre los clientes locales primero (desde SharedPreferences).
 * 2. Consulta Firestore SOLO si no existen clientes locales o si han pasado más de 7 días
 *    desde la última sincronización exitosa.
 * 3. Actualiza la caché local por UID de usuario.
 * 4. Usa la colección 'customers' de cada usuario.
 */
public class CustomerRepository {

    private static final String TAG = "CustomerRepository";
    private static final String PREFS_NAME = "customers_cache_prefs";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long SEVEN_DAYS_MS = 7L * 24L * 60L * 60L * 1000L;

    private static CustomerRepository instance;
    private final Context context;
    private final Gson gson;

    // Caché en memoria (RAM) por UID para evitar releer SharedPreferences
    private final Map<String, List<Customer>> memoryCache = new HashMap<>();

    public interface OnCustomersLoadedListener {
        void onLoaded(List<Customer> customers);
    }

    private CustomerRepository(Context context) {
        // Only the application context is kept, so the static instance does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.gson = new Gson();
    }

    /**
     * Once the instance exists, later calls are ignored along with the context they pass.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CustomerRepository(context);
        }
    }

    public static synchronized CustomerRepository getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomerRepository no ha sido inicializado. Llama a init(context) primero.");
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Carga clientes existentes aplicando el algoritmo de refresco por tiempo.
     */
    public void loadCustomers(String uid, OnCustomersLoadedListener listener) {
        // A null or empty uid gets an empty list and touches neither the caches nor Firestore.
        if (uid == null || uid.isEmpty()) {
            if (listener != null) listener.onLoaded(new ArrayList<>());
            return;
        }

        // 1. Obtener local rápido (desde disco SharedPreferences a RAM)
        List<Customer> localList = getLocalCustomers(uid);
        SharedPreferences prefs = getPrefs();
        // The fetch time is stored per uid, so each user refreshes on its own schedule; 0 means
        // never fetched.
        long lastFetchTime = prefs.getLong("customers_last_fetch_" + uid, 0L);
        long currentTime = System.currentTimeMillis();

        // Evaluar si es necesario descargar desde Firestore
        boolean needsFetch = localList.isEmpty() || lastFetchTime == 0L || (currentTime - lastFetchTime > SEVEN_DAYS_MS);

        // For example, a list fetched three days ago is served as is, while one fetched eight days
        // ago is refetched. An empty local list refetches every time, even right after a fetch
        // that returned no customers.
        if (!needsFetch) {
            Log.d(TAG, "⚡ Usando copia local de clientes (" + localList.size() + " clientes, descargado hace "
                    + ((currentTime - lastFetchTime) / (60L * 60L * 1000L)) + " hrs). Cero lecturas de Firestore.");
            if (listener != null) {
                listener.onLoaded(localList);
            }
            return;
        }

        // 2. Si necesitamos descargar de Firestore pero ya tenemos locales, mostramos rápido los locales
        if (!localList.isEmpty() && listener != null) {
            // Stale cached data is delivered first, so the listener may be called a second time
            // with the Firestore result.
            listener.onLoaded(localList);
        }

        Log.d(TAG, "🌐 Descargando colección 'customers' de Firestore para UID: " + uid);
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("users")
                .document(uid)
                .collection("customers")
                .get()
                .addOnSuccessListener(querySnapshot -> {
                    List<Customer> fetchedList = new ArrayList<>();
                    for (DocumentSnapshot document : querySnapshot.getDocuments()) {
                        Customer customer = document.toObject(Customer.class);
                        if (customer != null) {
                            if (customer.getId() == null || customer.getId().isEmpty()) {
                                // Documents whose stored id is missing or empty take the Firestore
                                // document id instead.
                                customer.setId(document.getId());
                            }
                            fetchedList.add(customer);
                        }
                    }
                    Log.d(TAG, "✅ Clientes descargados de Firestore: " + fetchedList.size());

                    // Guardar localmente (RAM + Disco) y actualizar timestamp
                    saveLocalCustomers(uid, fetchedList);
                    // The timestamp is written only on success, so after a failed fetch the next
                    // load tries again.
                    prefs.edit().putLong("customers_last_fetch_" + uid, System.currentTimeMillis()).apply();

                    if (listener != null) {
                        listener.onLoaded(fetchedList);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "❌ Error al descargar clientes de Firestore, usando copia local", e);
                    // When local data exists the listener already received it above, so a failure
                    // adds no second call. With no local data the listener still receives the
                    // empty list.
                    if (listener != null && localList.isEmpty()) {
                        listener.onLoaded(localList); // Devolver locales aunque fallen vacíos
                    }
                });
    }

    /**
     * Devuelve la lista actual de clientes almacenada localmente de forma instantánea.
     */
    public List<Customer> getLocalCustomers(String uid) {
        if (uid == null) return new ArrayList<>();
        if (memoryCache.containsKey(uid) && memoryCache.get(uid) != null) {
            // A copy is returned so callers can change the list without altering the cache; the
            // Customer objects inside are shared.
            return new ArrayList<>(memoryCache.get(uid));
        }
        String jsonLocal = getPrefs().getString("customers_json_" + uid, null);
        if (jsonLocal != null && !jsonLocal.isEmpty()) {
            try {
                // The parsed list is kept in memory so later reads skip the JSON. A parse error is
                // logged and gives an empty list, and the stored string is left as it is.
                Type listType = new TypeToken<List<Customer>>(){}.getType();
                List<Customer> parsed = gson.fromJson(jsonLocal, listType);
                if (parsed != null) {
                    memoryCache.put(uid, parsed);
                    return new ArrayList<>(parsed);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error al parsear JSON local de clientes", e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Guarda o actualiza un cliente de forma inteligente y optimizada.
     * Evita escrituras si no hay cambios.
     */
    public Customer saveOrUpdateCustomer(String uid, String rawId, String rawName, String rawPhone) {
        // Returns null when uid is null, or when id or name is null or blank after trimming; a
        // null phone becomes empty.
        if (uid == null || rawId == null || rawName == null) return null;
        String cleanId = rawId.trim();
        String cleanName = rawName.trim();
        String cleanPhone = rawPhone != null ? rawPhone.trim() : "";

        if (cleanId.isEmpty() || cleanName.isEmpty()) return null;

        // The normalized id is both the match key against cached customers and the Firestore
        // document id, while the trimmed raw id is what gets stored in the "id" field.
        String docIdNormalized = CustomerUtils.normalizeCedula(cleanId);

        // 1. Buscar si ya existe en nuestra caché en RAM o Local
        List<Customer> currentList = getLocalCustomers(uid);
        Customer existingCustomer = null;
        int existingIndex = -1;
        for (int i = 0; i < currentList.size(); i++) {
            Customer c = currentList.get(i);
            if (CustomerUtils.normalizeCedula(c.getId()).equals(docIdNormalized)) {
                existingCustomer = c;
                existingIndex = i;
                break;
            }
        }

        // 2. Evaluar si hay cambios reales para evitar consultas/operaciones innecesarias (Optimización)
        if (existingCustomer != null) {
            // An empty incoming phone keeps the stored phone, so a caller can change a name
            // without wiping the number.
            if (cleanPhone.isEmpty() && existingCustomer.getPhone() != null && !existingCustomer.getPhone().trim().isEmpty()) {
                cleanPhone = existingCustomer.getPhone().trim();
            }
            String checkName = existingCustomer.getName() != null ? existingCustomer.getName().trim() : "";
            String checkCedula = existingCustomer.getId() != null ? existingCustomer.getId().trim() : "";
            String checkPhone = existingCustomer.getPhone() != null ? existingCustomer.getPhone().trim() : "";

            // The comparison uses the trimmed raw id. An id that normalizes the same but is
            // written differently therefore counts as a change and overwrites the same document.
            if (cleanName.equals(checkName) && cleanId.equals(checkCedula) && cleanPhone.equals(checkPhone)) {
                Log.d(TAG, "ℹ️ Cliente sin cambios (" + cleanId + "). Omitiendo escritura en Firestore.");
                return existingCustomer;
            }
        }

        String nowIso = CustomerUtils.getIsoTimestamp();

        // 3. Preparar objeto actualizado
        Customer updatedCustomer = new Customer(cleanId, cleanName, cleanPhone, nowIso);

        // 4. Actualizar la copia local en RAM y Local Storage de inmediato
        if (existingIndex >= 0) {
            // An existing entry is replaced in place so list order is kept; new customers are
            // appended.
            currentList.set(existingIndex, updatedCustomer);
        } else {
            currentList.add(updatedCustomer);
        }
        // Local tiers change before the Firestore call, so getLocalCustomers already shows the
        // update even if the write is still pending or fails.
        saveLocalCustomers(uid, currentList);

        // 5. Guardar en Firestore con los campos: id, name, phone y updatedAt.
        Map<String, Object> customerData = new HashMap<>();
        customerData.put("id", cleanId);
        customerData.put("name", cleanName);
        customerData.put("phone", cleanPhone);
        customerData.put("updatedAt", nowIso);

        Log.d(TAG, "💾 Guardando/Actualizando cliente en Firestore: users/" + uid + "/customers/" + docIdNormalized);
        // The merge keeps any other fields already in the document. The call is not awaited, so
        // the returned customer comes from local data whatever the write's outcome.
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(uid)
                .collection("customers")
                .document(docIdNormalized)
                .set(customerData, SetOptions.merge())
                .addOnSuccessListener(aVoid -> Log.d(TAG, "✅ Cliente guardado con éxito en Firestore: " + docIdNormalized))
                .addOnFailureListener(e -> Log.e(TAG, "❌ Error guardando cliente en Firestore (persistirá offline)", e));

        return updatedCustomer;
    }

    private void saveLocalCustomers(String uid, List<Customer> customers) {
        // Memory holds its own copy, so later changes to the passed list do not alter the cache;
        // apply writes the JSON in the background.
        memoryCache.put(uid, new ArrayList<>(customers));
        String json = gson.toJson(customers);
        getPrefs().edit().putString("customers_json_" + uid, json).apply();
    }

}
