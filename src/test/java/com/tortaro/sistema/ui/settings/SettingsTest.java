/*
 * Tests the Ajustes screen under Robolectric, reaching it through the real login flow. The open
 * helper registers a user, writes the user settings and a shared rate, enters the main activity
 * and switches to the settings tab. The tests check that stored values are shown and that the BCV
 * refresh queries the RateServer only when the shared rate is stale, keeping the highest answer.
 * They also check that a manual rate is shared and outranks lower ones, that saving feeds the sale
 * and inventory screens, and that force sync shows two status texts. Background answers are
 * awaited by alternating idle() with short sleeps.
 */
package com.tortaro.sistema.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.tortaro.sistema.AppTest;
import com.tortaro.sistema.R;
import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.stubs.RateServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class SettingsTest extends AppTest {

    @After
    public void stopRates() {
        // Runs after every test, including failing ones, so a rate server one test started cannot
        // answer the next test's refresh.
        RateServer.stop();
    }

    /**
     * Registers, stores the user document and a shared rate {@code hours} old before the app
     * starts (a fresh one keeps the start from asking the rate services), then opens Ajustes.
     */
    private void open(double shared, int hours) {
        // The login activity is set up first so the registration click has a screen; its next
        // started activity is entered only after the data below is written.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_email), UUID.randomUUID() + "@tienda.com");
        type(login.findViewById(R.id.et_password), "secreta1");
        click(login.findViewById(R.id.btn_register));
        // Written before entering so the screen finds it on start; the integer 3 comes back shown
        // as "3.0" in showsStoredSettings.
        store("", Map.of("exchangeRate", shared, "ivaEnabled", true, "userSettings",
                Map.of("password", "1234", "lowStockThreshold", 3, "lowStockWeightThreshold", 2.5)));
        // With hours 0 the shared rate is fresh, so entering the app does not ask the rate
        // services.
        share(shared, hours);
        enter(shadowOf(login).getNextStartedActivity());
        tab(R.id.navigation_settings);
    }

    /** Another device's shared rate, {@code hours} old. */
    private void share(double rate, int hours) {
        // The long literal keeps the product in long arithmetic: 4 hours gives 14,400,000 ms
        // before now.
        store("system/tasaBCV", Map.of("valor", rate, "fuente", "BCV",
                "actualizadoEn", new Date(System.currentTimeMillis() - hours * 3_600_000L)));
    }

    /** Runs the main thread for up to 5 s while the background rate fetch answers. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Fifty rounds of idle plus 100 ms come to about 5 s; idle runs first so callbacks posted
        // by the fetch reach the views, and the check after the loop fails the test on timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first row of a list. */
    private View row(int list) {
        // findViewHolderForAdapterPosition gives null when no first row is laid out, so this
        // throws on an empty list.
        return ((RecyclerView) view(list)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void showsStoredSettings() {
        open(41.5, 0);
        assertEquals("41.5", text(R.id.et_rate));
        assertTrue(((CheckBox) view(R.id.cb_iva)).isChecked());
        assertEquals("3.0", text(R.id.et_threshold_units));
        assertEquals("2.5", text(R.id.et_threshold_kg));
        assertEquals("1234", text(R.id.et_admin_password));
    }

    @Test
    public void refreshAsksTheServicesOnlyWithoutAFreshSharedRateAndTheHighestAnswerWins() throws Exception {
        open(38, 0);
        // Rewriting the shared rate 4 hours old makes it stale, so the next refresh goes to the
        // services; of their answers 36.5, 36.85 and 36.6 the highest must land in the field, the
        // shared document and the user document.
        share(38, 4);
        RateServer.start(36.5, 36.85, 36.6);
        click(view(R.id.btn_update_bcv));
        await(() -> text(R.id.et_rate).equals("36.85"));
        assertEquals(36.85, read("system/tasaBCV").getDouble("valor"), 0);
        assertEquals(36.85, read("").getDouble("exchangeRate"), 0);

        // The rate just shared is fresh: the services (now higher) are not asked.
        RateServer.start(39, 39, 39);
        click(view(R.id.btn_update_bcv));
        // Nothing should change here, so there is no condition to await: about one second of
        // idling, then the field must still read 36.85 and not 39.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("36.85", text(R.id.et_rate));

        // Stale again, with DolarApi answering a malformed rate: the highest of the other two wins.
        share(36.85, 4);
        RateServer.start(37.2, Double.NaN, 36.6);
        click(view(R.id.btn_update_bcv));
        await(() -> text(R.id.et_rate).equals("37.2"));
    }

    @Test
    public void manualRateIsSharedAndStillWinsOverLowerRates() throws Exception {
        open(38, 0);
        // Kept as a float, 100.62 would read 100.62000274658203: it is shown and shared as typed.
        type(view(R.id.et_rate), "100.62");
        click(view(R.id.btn_save_rate_only));
        assertEquals("Tasa manual fijada y compartida: 100.62", ShadowToast.getTextOfLatestToast());
        assertEquals("manual", read("system/tasaBCV").getString("fuente"));
        assertEquals(100.62, read("").getDouble("exchangeRate"), 0);
        assertEquals("100.62", text(R.id.et_rate));

        // A lower rate from another device, then from the services, leaves the manual one.
        share(39, 4);
        assertEquals("100.62", text(R.id.et_rate));
        RateServer.start(36.5, 36.85, 36.6);
        click(view(R.id.btn_update_bcv));
        // The shared document was just marked BCV, so this waits until the refresh writes the
        // manual rate back.
        await(() -> "manual".equals(read("system/tasaBCV").getString("fuente")));
        assertEquals("100.62", text(R.id.et_rate));
        assertEquals(100.62, read("system/tasaBCV").getDouble("valor"), 0);
    }

    @Test
    public void saveAllIsStoredAndUsedByTheOtherScreens() {
        open(38, 0);
        store("inventory/1", Map.of("name", "Harina", "type", "unit", "quantity", 8, "priceUSD", 2));
        type(view(R.id.et_rate), "40");
        // A units threshold of 10 makes the 8-unit item below low stock, which the inventory
        // indicator later shows in the warning color.
        type(view(R.id.et_threshold_units), "10");
        type(view(R.id.et_threshold_kg), "2");
        type(view(R.id.et_admin_password), "9999");
        type(view(R.id.et_business_name), "Bodega Ana");
        click(view(R.id.btn_save));
        assertEquals("¡Configuración guardada!", ShadowToast.getTextOfLatestToast());
        assertEquals(40, read("").getDouble("exchangeRate"), 0);
        // Typed as "10" and "2", the thresholds are stored as doubles; Map equality would fail
        // against Long values.
        assertEquals(Map.of("password", "9999", "lowStockThreshold", 10.0, "lowStockWeightThreshold", 2.0),
                read("").get("userSettings"));

        tab(R.id.navigation_pos);
        click(row(R.id.rv_inventory));
        assertEquals("TOTAL: Bs 92.80", text(R.id.tv_total_bs)); // 2 $ + 16 % IVA at 40 Bs
        tab(R.id.navigation_inventory);
        assertEquals(main.getColor(R.color.warning),
                ((ColorDrawable) row(R.id.rv_full_inventory).findViewById(R.id.view_stock_indicator)
                        .getBackground()).getColor());
        tab(R.id.navigation_settings);
        assertEquals("Bodega Ana", text(R.id.et_business_name));
    }

    @Test
    public void forceSyncShowsSyncingThenSynced() {
        open(38, 0);
        // performClick plus a single main-looper task lets the test read the status between the
        // two steps; idle() then runs the rest.
        view(R.id.btn_force_sync).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("⏳ Sincronizando...", text(R.id.tv_sync_status));
        idle();
        assertEquals("✅ Todo sincronizado", text(R.id.tv_sync_status));
    }
}
