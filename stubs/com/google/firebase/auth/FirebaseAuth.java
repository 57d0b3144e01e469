// Stand-in for Firebase Auth's FirebaseAuth (a sign-in service): in-process accounts by e-mail.
// Creating an account signs it in; creating an existing e-mail or signing in with a wrong
// password fails the returned play-services Task with a message.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The returned Tasks are already finished, whereas Firebase Auth's complete later, after a server
 * round trip.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Accepts any password, unlike Firebase Auth, which rejects passwords shorter than six
     * characters as weak.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String mail = email.toLowerCase();
        if (users.containsKey(mail)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), email);
        users.put(mail, user);
        passwords.put(mail, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String mail = email.toLowerCase();
        if (!users.containsKey(mail)) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(mail).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        currentUser = users.get(mail);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
