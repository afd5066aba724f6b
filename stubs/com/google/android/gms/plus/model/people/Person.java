// Stand-in for Google+ (play-services-plus, not served): a signed-in person.
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
