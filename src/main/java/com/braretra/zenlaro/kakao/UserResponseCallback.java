/*
 * Builds a User from only the "id" entry of a successful response map.
 */
package com.braretra.zenlaro.kakao;

import com.braretra.zenlaro.kakao.http.HttpResponseHandler;

import java.util.Map;

public abstract class UserResponseCallback extends HttpResponseHandler<Map> {
    @Override
    protected void onHttpSuccess(final Map resultMap) {
        // Casting to Number accepts Integer and Long values alike; a missing "id" gives null, and
        // longValue then throws NullPointerException.
        Number userId = (Number) resultMap.get("id");
        onSuccessUser(new User(userId.longValue()));
    }

    protected abstract void onSuccessUser(User result);
}
