/*
 * Stand-in for the Google sign-in service: a failed call; its message is the status code.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
    }
}
