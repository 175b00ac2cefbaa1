/*
 * Stand-in for the Firebase sign-in service: credentials from a Google sign-in.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
