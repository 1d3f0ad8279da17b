package com.tortaro.sistema;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.data.CustomerRepository;
import com.tortaro.sistema.data.FirebaseRepository;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the screen tests: a fresh store and session, the app entered through its login screen as
 * a user would, and small helpers to tap, type and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected MainActivity main;

    @Before
    public void freshApp() {
        FirebaseFirestore.clear();
        FirebaseAuth.getInstance().signOut();
        // The repositories are process singletons: bind them to this test's application.
        ReflectionHelpers.setStaticField(FirebaseRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(CustomerRepository.class, "instance", null);
        FirebaseRepository.init(RuntimeEnvironment.getApplication());
        CustomerRepository.init(RuntimeEnvironment.getApplication());
        // FileProvider caches its roots, which name an earlier test's files folder.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Registers a new account on the login screen and returns the MainActivity it opens. */
    protected MainActivity registerAndEnter() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_email), UUID.randomUUID() + "@tienda.com");
        type(login.findViewById(R.id.et_password), "secreta1");
        click(login.findViewById(R.id.btn_register));
        return enter(shadowOf(login).getNextStartedActivity());
    }

    protected MainActivity enter(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle();
        return main;
    }

    /** The document at a path under users/{uid}; "" is the user document itself. */
    protected DocumentReference doc(String path) {
        String[] p = ("users/" + uid() + (path.isEmpty() ? "" : "/" + path)).split("/");
        DocumentReference d = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) {
            d = d.collection(p[i]).document(p[i + 1]);
        }
        return d;
    }

    /** Writes stored data that the app then reads. */
    protected void store(String path, Map<String, Object> data) {
        doc(path).set(data);
        idle();
    }

    protected DocumentSnapshot read(String path) {
        return doc(path).get().getResult();
    }

    protected String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The ACTION_SEND of the given type that the share chooser the app just started carries. */
    protected Intent shared(String type) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        return send;
    }

    /** The PDF file behind the share chooser the app just started, offered through the FileProvider. */
    protected File sharedPdf() {
        Uri uri = shared("application/pdf").getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.tortaro.sistema.provider", uri.getAuthority());
        return new File(main.getExternalFilesDir(null), uri.getLastPathSegment());
    }

    /** Types the password in the open security dialog and confirms it. */
    protected void password(String pass) {
        type(view(R.id.et_security_password), pass);
        click(view(R.id.btn_security_confirm));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tab(int id) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        idle();
    }

    protected Fragment screen() {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        T v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return v != null ? v : main.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(View field, String value) {
        ((EditText) field).setText(value);
        idle();
    }

    protected void click(View v) {
        v.performClick();
        idle();
    }
}
