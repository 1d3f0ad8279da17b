// Stands in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK): email/password accounts
// kept in memory for the process, with one signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Registered accounts by email. */
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private static final class Account {
        final FirebaseUser user;
        final String password;

        Account(FirebaseUser user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private FirebaseAuth() { }

    public static FirebaseAuth getInstance() { return INSTANCE; }

    /** Null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    /** Fails when the email is already registered; otherwise the new user is signed in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("Ya existe una cuenta con este correo."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email);
        accounts.put(email, new Account(user, password));
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** Fails for an unknown email or a wrong password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = accounts.get(email);
        if (account == null) {
            return Tasks.forException(new Exception("No existe una cuenta con este correo."));
        }
        if (!account.password.equals(password)) {
            return Tasks.forException(new Exception("La contraseña es incorrecta."));
        }
        currentUser = account.user;
        return Tasks.forResult(new AuthResult(account.user));
    }

    public synchronized void signOut() { currentUser = null; }
}
