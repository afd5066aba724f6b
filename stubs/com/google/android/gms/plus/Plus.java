// Stand-in for Google+ (play-services-plus, not served): account access; no Google account is
// kept here, so clearing it only checks the client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
    public interface Account {
        void clearDefaultAccount(GoogleApiClient client);
    }

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
            if (client == null)
                throw new IllegalArgumentException("client");
        }
    };
}
