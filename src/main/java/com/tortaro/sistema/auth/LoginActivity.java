/*
 * Decides at launch whether the form is needed: if FirebaseAuth already has a current user, it
 * opens MainActivity and returns before any layout is inflated. Otherwise both buttons call
 * submit, which checks the two fields and starts account creation or sign-in, and success goes
 * through the same openMain path as the launch check.
 */
package com.tortaro.sistema.auth;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.tortaro.sistema.MainActivity;
import com.tortaro.sistema.data.FirebaseRepository;
import com.tortaro.sistema.databinding.ActivityLoginBinding;

/**
 * Launcher screen: a signed-in user goes straight on to MainActivity; otherwise the user logs in
 * or registers with email and password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Stays null when onCreate skipped the form for a signed-in user, but submit runs only from
     * the buttons, so it never sees that case.
     */
    private ActivityLoginBinding binding;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auth = FirebaseRepository.getInstance().getAuth();
        if (auth.getCurrentUser() != null) {
            openMain();
            return;
        }
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.btnLogin.setOnClickListener(v -> submit(false));
        binding.btnRegister.setOnClickListener(v -> submit(true));
    }

    private void submit(boolean register) {
        // The email is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String email = binding.etEmail.getText().toString().trim();
        String password = binding.etPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Ingrese correo y contraseña", Toast.LENGTH_SHORT).show();
            return;
        }
        (register ? auth.createUserWithEmailAndPassword(email, password)
                : auth.signInWithEmailAndPassword(email, password))
                .addOnCompleteListener(this, task -> {
                    // The listener is registered with this activity, so Firebase drops it when the
                    // activity stops instead of calling back into a dead screen.
                    if (task.isSuccessful()) {
                        openMain();
                    } else {
                        // A failed task carries the FirebaseAuth exception, and its message is
                        // shown after the cross mark without translation.
                        Toast.makeText(this, "❌ " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Removing the login screen keeps Back in MainActivity from returning to it.
        finish();
    }
}
