/*
 * Token whose toString text ApiCommon sends as the Cookie header.
 */
package com.braretra.manager.datamanager.network.api.user;

public interface SSOToken {
    public String toString();
}
