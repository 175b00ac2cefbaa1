/*
 * Stand-in for the Firebase sign-in service: the result of a sign-in.
 */
package com.google.firebase.auth;

public class AuthResult {
}
