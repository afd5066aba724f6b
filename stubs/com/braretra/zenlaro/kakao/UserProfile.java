// Stand-in for the Kakao SDK (renamed package): a user with the properties of a "me" reply.
package com.braretra.zenlaro.kakao;

import java.util.Map;

public class UserProfile extends User {
    private final Map properties;

    public UserProfile(long id, Map properties) {
        super(id);
        this.properties = properties;
    }

    public static UserProfile createFromResponse(Map result) {
        Object props = result.get("properties");
        return new UserProfile(((Number) result.get("id")).longValue(), props instanceof Map ? (Map) props : new java.util.HashMap());
    }

    public String getProfileImagePath() { return (String) properties.get("profile_image"); }
}
