package com.tortaro.sistema;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tortaro.sistema.stubs.RateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test): Robolectric stands in for the device. The launcher activity that
 * the manifest names runs through InventarioApplication, and its screen is saved as
 * target/start.png. With -Dstart.user=email:password that user registers on the login screen; the
 * app then refreshes its rate from the stand-in rate server, and Ajustes is saved as
 * target/start-ajustes.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        RateServer.start(36.50, 36.85, 36.60);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().visible().get();
        save(activity, "target/start.png");

        String user = System.getProperty("start.user");
        if (user == null) return;
        ((EditText) activity.findViewById(R.id.et_email)).setText(user.split(":")[0]);
        ((EditText) activity.findViewById(R.id.et_password)).setText(user.split(":")[1]);
        activity.findViewById(R.id.btn_register).performClick();
        run(1);
        Activity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        run(5);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        run(1);
        save(main, "target/start-ajustes.png");
    }

    /** Lets the main thread run for some seconds, as the app's background fetches answer. */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
