package com.renlerex.smc.api.settings.proxy;

/**
 * The proxy settings of the application.
 */
public interface ProxySettings {

    Socks4Proxy getSocks4Proxy();

    HttpProxy getHttpProxy();
}
