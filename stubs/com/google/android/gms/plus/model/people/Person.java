// Stand-in for Google Play services (plus.model.people): a Google+ person, its id and its image.
// The stand-in people have no profile photo, so the image's address is empty.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id;
    private final Image image;

    public Person(String id, String imageUrl) {
        this.id = id;
        this.image = new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
