// Stand-in for Google+ (play-services-plus, not served): the API, its options and the account
// and people calls; no Google account is ever connected here.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;

public class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final class PlusOptions {
        final ArrayList<String> activityTypes;

        PlusOptions(ArrayList<String> activityTypes) {
            this.activityTypes = activityTypes;
        }

        public static final class Builder {
            private final ArrayList<String> types = new ArrayList<String>();

            public Builder addActivityTypes(String... activityTypes) {
                types.addAll(Arrays.asList(activityTypes));
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions(types);
            }
        }
    }

    public interface Account {
        void clearDefaultAccount(GoogleApiClient client);
    }

    public interface People {
        Person getCurrentPerson(GoogleApiClient client);
    }

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
            if (!client.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    };
}
