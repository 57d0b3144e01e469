// Stand-in for Firebase Auth's AuthResult: the result of a sign-up or sign-in task.
package com.google.firebase.auth;

/**
 * No getUser here, unlike Firebase Auth's AuthResult.
 */
public class AuthResult {

    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
