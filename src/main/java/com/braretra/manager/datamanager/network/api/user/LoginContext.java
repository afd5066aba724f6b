/*
 * Minimal session contract: a token supplier plus listener callbacks for login and logout.
 */
package com.braretra.manager.datamanager.network.api.user;

public interface LoginContext {

    public interface ContextChangedListener {
        public void onLogin();

        public void onLogout();
    }

    public SSOToken getLoginToken();

}
