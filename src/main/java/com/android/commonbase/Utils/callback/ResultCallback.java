/*
 * Callback contract reporting either a typed result or a failure code with its message.
 */
package com.android.commonbase.Utils.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onFailed(String code, String msg);
}
