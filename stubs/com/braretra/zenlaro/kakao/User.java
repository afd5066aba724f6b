// Stand-in for the Kakao SDK (renamed package): a Kakao user, known by id.
package com.braretra.zenlaro.kakao;

public class User {
    private final long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() { return id; }
}
