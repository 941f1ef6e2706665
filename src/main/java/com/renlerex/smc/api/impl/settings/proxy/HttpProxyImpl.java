/*
 * Reads the shared proxy settings from ProxySettingUtils anew on every getter call and reports
 * them only when their type is the string "HTTP(S) Connect"; otherwise each getter returns a
 * neutral default.
 */
package com.renlerex.smc.api.impl.settings.proxy;

import com.renlerex.smc.api.settings.proxy.HttpProxy;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

public class HttpProxyImpl implements HttpProxy
{
    @Override
    public boolean isActive()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        // Missing settings or any other type make this proxy inactive even when useProxy is set.
        // As a result, this class and Socks4ProxyImpl are never both active for the same settings.
        if (proxySettings == null || !"HTTP(S) Connect".equals(proxySettings.getType())) {
            return false;
        }
        return proxySettings.isUseProxy();
    }

    @Override
    public String getAddress()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || !"HTTP(S) Connect".equals(proxySettings.getType())) {
            // Gives an empty string rather than null when there is no HTTP proxy, and the port
            // getter below gives 0 in the same case.
            return "";
        }
        return proxySettings.getHost();
    }

    @Override
    public int getPort()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || !"HTTP(S) Connect".equals(proxySettings.getType())) {
            return 0;
        }
        return proxySettings.getPort();
    }

    @Override
    public String getUsername()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || !"HTTP(S) Connect".equals(proxySettings.getType())) {
            return "";
        }
        return proxySettings.getUsername();
    }

    @Override
    public String getPassword()
    {
        final ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings == null || !"HTTP(S) Connect".equals(proxySettings.getType())) {
            return "";
        }
        return proxySettings.getPassword();
    }
}
