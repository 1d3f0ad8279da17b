/*
 * Inflates the main layout, ties the toolbar and the bottom navigation view to the NavController
 * taken from the nav host fragment, then starts the InventarioViewModel listener and watches its
 * state for an expired status. Up navigation goes through the same NavController, so onCreate must
 * have run before onSupportNavigateUp can use it.
 */
package com.tortaro.sistema;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.tortaro.sistema.databinding.ActivityMainBinding;
import com.tortaro.sistema.viewmodel.InventarioViewModel;

/**
 * Hosts every screen under one NavController and the activity-scoped InventarioViewModel.
 * A user whose document says status "expired" is sent to the trial-expired screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by onSupportNavigateUp.
     */
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main)).getNavController();
        // These five top-level destinations show no Up arrow in the action bar, while any other
        // destination gets one.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_pos, R.id.navigation_inventory, R.id.navigation_credits,
                R.id.navigation_reports, R.id.navigation_settings).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);
        // Proveedores has its own toolbar with a back arrow.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> binding.toolbar
                .setVisibility(destination.getId() == R.id.navigation_suppliers ? View.GONE : View.VISIBLE));

        InventarioViewModel viewModel = new ViewModelProvider(this).get(InventarioViewModel.class);
        // A null bundle means a first creation rather than a recreation, and the ViewModel from
        // ViewModelProvider outlives recreation, so startListening is not called a second time on
        // the same ViewModel.
        if (savedInstanceState == null) {
            viewModel.startListening();
        }
        viewModel.getState().observe(this, state -> {
            // AppState.status starts null, so the literal goes first and a null status is treated
            // as not expired instead of throwing.
            if ("expired".equals(state.getStatus())) {
                startActivity(new Intent(this, TrialExpiredActivity.class));
                // Closing this activity keeps Back on the expired screen from returning to the
                // app.
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The NavController pops its own back stack first, and the default activity behaviour runs
        // only when it cannot navigate up.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
