/*
 * Stand-in for the Firebase sign-in service: a Google id token to sign in with.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
