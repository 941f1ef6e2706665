/*
 * HTTP proxy values: on/off state, address and port, and credentials as plain strings.
 */
package com.renlerex.smc.api.settings.proxy;

/**
 * The HTTP proxy of the proxy settings.
 */
public interface HttpProxy {

    boolean isActive();

    String getAddress();

    int getPort();

    String getUsername();

    String getPassword();
}
