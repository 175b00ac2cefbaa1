package com.google.firebase.auth;

/**
 * Stand-in for the Firebase sign-in service: a Google id token to sign in with.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
