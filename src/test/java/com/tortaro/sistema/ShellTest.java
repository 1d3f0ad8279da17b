package com.tortaro.sistema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.ui.pos.PosFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShellTest extends AppTest {

    @Test
    public void registerOpensPosAndTabsSwitchScreensAndTitles() {
        registerAndEnter();
        assertTrue(screen() instanceof PosFragment);
        tab(R.id.navigation_settings);
        assertEquals("Ajustes", main.getSupportActionBar().getTitle().toString());
    }
}
