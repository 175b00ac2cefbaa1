/*
 * Stand-in for the Firebase sign-in service: a signed-in user, identified by the Google account's id.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
