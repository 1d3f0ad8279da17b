package com.tortaro.sistema;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tortaro.sistema.auth.LoginActivity;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.databinding.ActivityTrialExpiredBinding;

/**
 * Shown instead of the app when the account's trial has ended: the user can ask for a renewal on
 * WhatsApp or log out.
 */
public class TrialExpiredActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTrialExpiredBinding binding = ActivityTrialExpiredBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnContactWhatsapp.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://wa.me/?text=" + Uri.encode("Hola, mi período de prueba terminó y quiero renovar mi licencia.")))));
        binding.btnLogoutExpired.setOnClickListener(v -> {
            FirebaseRepository.getInstance().logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }
}
