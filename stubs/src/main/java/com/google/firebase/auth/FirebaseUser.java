/*
 * Stand-in for the Firebase sign-in service: a signed-in user.
 */
package com.google.firebase.auth;

public class FirebaseUser {
}
