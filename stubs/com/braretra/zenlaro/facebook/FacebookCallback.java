// Stand-in for the Facebook SDK (renamed package): result of a login.
package com.braretra.zenlaro.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
