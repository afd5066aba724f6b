// Stand-in for the Facebook SDK (renamed package): the outcome of a Facebook login.
package com.braretra.zenlaro.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
