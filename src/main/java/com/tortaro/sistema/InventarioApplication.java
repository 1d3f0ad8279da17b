package com.tortaro.sistema;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.tortaro.sistema.data.CustomerRepository;
import com.tortaro.sistema.data.FirebaseRepository;

/**
 * Application principal con modo claro por defecto e inicialización de los repositorios
 */
public class InventarioApplication extends Application {

    /**
     * Runs once per process before any activity is created, so the light theme and both
     * repositories are set before any screen uses them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Establecer modo claro por defecto
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        
        // Inicializar repositorio de Firebase
        FirebaseRepository.init(this);
        
        // Inicializar repositorio de clientes
        CustomerRepository.init(this);
    }
}
