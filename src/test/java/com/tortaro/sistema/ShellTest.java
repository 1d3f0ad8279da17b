/*
 * Drives the app shell through Robolectric: the login screen when it registers, logs in or
 * refuses, the skip of login when a session is already open, the bottom tabs with their titles,
 * the trial-expired screen and logout. Each case starts from the empty store and signed-out
 * session that AppTest prepares. It enters through loginWith or registerAndEnter, then reads where
 * the app went from the next activity it started. FirebaseAuth's current user carries over from
 * one step to the next, so a case that logs in twice signs out in between.
 */
package com.tortaro.sistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.ui.credits.CreditsFragment;
import com.tortaro.sistema.ui.inventory.InventoryFragment;
import com.tortaro.sistema.ui.pos.PosFragment;
import com.tortaro.sistema.ui.reports.ReportsFragment;
import com.tortaro.sistema.ui.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ShellTest extends AppTest {

    /**
     * Builds a new LoginActivity, types both fields and taps the given button. The activity is
     * returned with whatever it started still queued, for next or enter to read.
     */
    private LoginActivity loginWith(String email, String password, int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_email), email);
        type(login.findViewById(R.id.et_password), password);
        click(login.findViewById(button));
        return login;
    }

    /**
     * Gives the class of the next activity this one started, or null when it started none.
     * getNextStartedActivity takes that intent off the shadow's queue, so a second call gives the
     * one after it.
     */
    private Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void registerThenLogInAgainOpensPos() {
        LoginActivity register = loginWith("ana@tienda.com", "clave123", R.id.btn_register);
        assertEquals(MainActivity.class, next(register));
        // After handing over to MainActivity, the login activity is finishing.
        assertTrue(register.isFinishing());

        // Signing out makes the second pass go through the login button instead of the skip for a
        // user who is already signed in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = loginWith("ana@tienda.com", "clave123", R.id.btn_login);
        enter(shadowOf(login).getNextStartedActivity());
        assertTrue(screen() instanceof PosFragment);
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLoginWithMessage() {
        // Registers first, so that the wrong-password attempt below meets an email that exists.
        next(loginWith("beto@tienda.com", "clave123", R.id.btn_register));
        FirebaseAuth.getInstance().signOut();

        LoginActivity wrong = loginWith("beto@tienda.com", "otra", R.id.btn_login);
        // A refused login starts nothing. Only part of the toast text is checked.
        assertNull(next(wrong));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("incorrecta"));

        // Empty fields get their own fixed message.
        LoginActivity empty = loginWith("", "", R.id.btn_login);
        assertNull(next(empty));
        assertEquals("Ingrese correo y contraseña", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedInUserSkipsLoginOnNextStart() {
        registerAndEnter();
        // A new LoginActivity, with the session from registerAndEnter still open, starts
        // MainActivity without any typing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class, next(again));
    }

    @Test
    public void bottomNavigationSwitchesScreensAndTitle() {
        registerAndEnter();
        assertEquals("Punto de Venta", main.getSupportActionBar().getTitle().toString());
        // Each row holds a tab id, the fragment class expected as the primary navigation fragment,
        // and the action bar title. The last row returns to the first tab, so switching back is
        // checked too.
        Object[][] tabs = {
                {R.id.navigation_inventory, InventoryFragment.class, "Inventario"},
                {R.id.navigation_credits, CreditsFragment.class, "Créditos"},
                {R.id.navigation_reports, ReportsFragment.class, "Reportes"},
                {R.id.navigation_settings, SettingsFragment.class, "Ajustes"},
                {R.id.navigation_pos, PosFragment.class, "Punto de Venta"}};
        for (Object[] t : tabs) {
            tab((Integer) t[0]);
            assertEquals(t[1], screen().getClass());
            assertEquals(t[2], main.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void expiredUserIsSentToTrialScreenWhoseButtonsWork() {
        registerAndEnter();
        // Storing status "expired" on the user document users/{uid} is enough: after idle, the
        // open MainActivity starts TrialExpiredActivity and finishes itself.
        store("", Map.of("status", "expired"));
        assertEquals(TrialExpiredActivity.class, next(main));
        assertTrue(main.isFinishing());

        // A separate TrialExpiredActivity is built so its two buttons can be checked.
        TrialExpiredActivity expired = Robolectric.buildActivity(TrialExpiredActivity.class).setup().get();
        click(expired.findViewById(R.id.btn_contact_whatsapp));
        Intent whatsapp = shadowOf(expired).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertTrue(whatsapp.getDataString().startsWith("https://wa.me/"));

        // Logout clears the current user and sends the user to LoginActivity.
        click(expired.findViewById(R.id.btn_logout_expired));
        assertEquals(LoginActivity.class, next(expired));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() {
        registerAndEnter();
        tab(R.id.navigation_settings);
        // view looks in an open dialog first and then falls back to the main activity, so it finds
        // the settings button here.
        click(view(R.id.btn_logout));
        assertEquals(LoginActivity.class, next(main));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
