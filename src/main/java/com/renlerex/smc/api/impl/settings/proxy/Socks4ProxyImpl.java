/*
 * Counterpart of HttpProxyImpl: the shared proxy settings count as SOCKS4 whenever they exist and
 * their type is anything other than "HTTP(S) Connect".
 */
package com.renlerex.smc.api.impl.settings.proxy;

import com.renlerex.smc.api.settings.proxy.Socks4Proxy;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

public class Socks4ProxyImpl implements Socks4Proxy
{
    @Override
    public boolean isActive()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        // A null type also passes this test, because equals on the literal returns false for null,
        // so settings with no type are treated as SOCKS4.
        if (proxySettings == null || "HTTP(S) Connect".equals(proxySettings.getType())) {
            return false;
        }
        return proxySettings.isUseProxy();
    }

    @Override
    public String getAddress()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || "HTTP(S) Connect".equals(proxySettings.getType())) {
            return "";
        }
        return proxySettings.getHost();
    }

    @Override
    public int getPort()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || "HTTP(S) Connect".equals(proxySettings.getType())) {
            // The port is 0 when there are no SOCKS4 settings.
            return 0;
        }
        return proxySettings.getPort();
    }
}
