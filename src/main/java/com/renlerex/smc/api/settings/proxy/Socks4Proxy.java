/*
 * SOCKS4 proxy values: on/off state, address and port, without credentials.
 */
package com.renlerex.smc.api.settings.proxy;

/**
 * The SOCKS4 proxy of the proxy settings.
 */
public interface Socks4Proxy {

    boolean isActive();

    String getAddress();

    int getPort();
}
