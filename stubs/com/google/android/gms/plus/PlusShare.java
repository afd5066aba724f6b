// Stand-in for Google Play services (plus): the share to Google+. The intent is the one for the
// Google+ app; building it logs what would be posted.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class PlusShare {

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);

        public Builder(Activity activity) {
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setType(String mimeType) {
            intent.setType(mimeType);
            return this;
        }

        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", deepLinkId);
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_TITLE", title);
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_DESCRIPTION", description);
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_METADATA_THUMBNAIL_URL", String.valueOf(thumbnailUri));
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", String.valueOf(uri));
            return this;
        }

        public Intent getIntent() {
            // Logs the post, which the Play services builder does not do; it only returns the
            // intent.
            Log.i("GooglePlus", "share: " + intent.getCharSequenceExtra(Intent.EXTRA_TEXT) + " "
                    + intent.getStringExtra("com.google.android.apps.plus.CONTENT_URL"));
            return intent;
        }
    }
}
