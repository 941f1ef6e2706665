/*
 * Holds one SOCKS4 proxy view and one HTTP proxy view, both created with this object. Both views
 * read the live proxy settings on each call, so the same instances can be returned every time.
 */
package com.renlerex.smc.api.impl.settings.proxy;

import com.renlerex.smc.api.settings.proxy.HttpProxy;
import com.renlerex.smc.api.settings.proxy.ProxySettings;
import com.renlerex.smc.api.settings.proxy.Socks4Proxy;

public class ProxySettingsImpl implements ProxySettings
{

    private final Socks4Proxy socks4Proxy = new Socks4ProxyImpl();
    private final HttpProxy httpProxy = new HttpProxyImpl();

    @Override
    public Socks4Proxy getSocks4Proxy()
    {
        return socks4Proxy;
    }

    @Override
    public HttpProxy getHttpProxy()
    {
        return httpProxy;
    }
}
