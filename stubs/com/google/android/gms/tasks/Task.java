// Stand-in for the Google Play services Task: a finished task holding a result or an exception; listeners
// are posted to the main looper, as on a phone.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult m_result;
    private final Exception m_exception;

    public Task(TResult result, Exception exception) {
        m_result = result;
        m_exception = exception;
    }

    public boolean isSuccessful() {
        return m_exception == null;
    }

    public TResult getResult() {
        if (m_exception != null) {
            // A failed task throws IllegalStateException in this stub, unlike Play services, which
            // throws RuntimeExecutionException.
            throw new IllegalStateException(m_exception);
        }
        return m_result;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(m_exception)) {
            throw exceptionType.cast(m_exception);
        }
        return getResult();
    }

    /**
     * The activity is ignored here, unlike Play services, which drops the listener when that
     * activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            post(() -> listener.onSuccess(m_result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            post(() -> listener.onFailure(m_exception));
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
