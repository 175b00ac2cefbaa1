package com.google.android.gms.tasks;

/**
 * Stand-in for the Google sign-in service's tasks: told when a task completes.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
