/*
 * Turns a successful response map into a UserProfile with UserProfile.createFromResponse and
 * passes it to subclasses through onSuccessUserProfile.
 */
package com.braretra.zenlaro.kakao;

import com.braretra.zenlaro.kakao.http.HttpResponseHandler;

import java.util.Map;

public abstract class UserProfileResponseCallback extends HttpResponseHandler<Map> {

    @Override
    protected void onHttpSuccess(final Map resultMap) {
        onSuccessUserProfile(UserProfile.createFromResponse(resultMap));
    }

    protected abstract void onSuccessUserProfile(UserProfile result);
}
