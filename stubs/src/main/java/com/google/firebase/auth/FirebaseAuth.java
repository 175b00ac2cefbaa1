/*
 * Stand-in for the Firebase sign-in service: accepts the id token of the account last signed in
 * with Google and signs that account in; any other token fails.
 */
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null || account.getIdToken() == null || !account.getIdToken().equals(credential.idToken)) {
            return new Task<AuthResult>(null, new IllegalArgumentException("Invalid credential"));
        }
        currentUser = new FirebaseUser();
        return new Task<AuthResult>(new AuthResult(), null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
