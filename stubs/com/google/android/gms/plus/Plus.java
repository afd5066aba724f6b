// Stand-in for Google Play services (plus): the Google+ API, its sign-in scope, the signed-in
// person and clearing the chosen account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class PlusOptions {
        final List<String> activityTypes;

        PlusOptions(List<String> activityTypes) {
            this.activityTypes = activityTypes;
        }

        public static final class Builder {
            private final List<String> activityTypes = new ArrayList<String>();

            public Builder addActivityTypes(String... types) {
                activityTypes.addAll(Arrays.asList(types));
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions(activityTypes);
            }
        }
    }

    public static final class People {
        /** The person of the chosen account, or null when the client is not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            String account = client.isConnected() ? GoogleApiClient.getDefaultAccount(client.getContext()) : null;
            // The id is the account name's hash read as an unsigned 32-bit number (a hash of -1
            // gives "4294967295"), not a Google+ profile id.
            return account == null ? null : new Person(Long.toString(account.hashCode() & 0xffffffffL), "");
        }
    }

    public static final class Account {
        public void clearDefaultAccount(GoogleApiClient client) {
            GoogleApiClient.setDefaultAccount(client.getContext(), null);
        }
    }
}
