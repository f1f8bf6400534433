/*
 * Callback contract for callers that need only the successful typed result.
 */
package com.android.commonbase.Utils.callback;

public interface SuccessCallback<T> {
    void onSuccess(T t);
}
