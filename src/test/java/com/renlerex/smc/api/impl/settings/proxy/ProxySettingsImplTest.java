/*
 * Stores a proxy in the preferences through ProxySettingUtils and reads it back through
 * SMC.getSettings. It then stores a proxy of the other kind and reads it through the same object.
 * The preferences are cleared at the end, so later tests start with no stored proxy.
 */
package com.renlerex.smc.api.impl.settings.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.proxy.ProxySettings;
import com.renlerex.util.proxy.ProxySettingUtils;

import org.junit.jupiter.api.Test;

/**
 * The proxy that the user stored in the proxy settings reaches the API, which the BCF and cloud
 * clients read: an HTTP(S) proxy with its credentials, or else a SOCKS proxy, never both.
 */
class ProxySettingsImplTest {

    @Test
    void storedProxyIsTheHttpOrTheSocksProxyOfTheApi() {
        ProxySettingUtils.storeProxySettingToPreferences(new com.renlerex.util.proxy.ProxySettings(
            com.renlerex.util.proxy.ProxySettings.HTTPS_PROXY_TYPE, "proxy.example.test", 3128, true, "anna", "s3cret", true), false);
        // This object is read again after the second store, so its getters give the preferences as
        // they are now, not as they were when it was fetched.
        ProxySettings proxy = SMC.getSettings().getProxySettings();
        assertTrue(proxy.getHttpProxy().isActive());
        // Address, port, user name and password are joined into one string, so one assertion
        // checks them all.
        assertEquals("proxy.example.test:3128 anna s3cret", proxy.getHttpProxy().getAddress() + ":" + proxy.getHttpProxy().getPort()
            + " " + proxy.getHttpProxy().getUsername() + " " + proxy.getHttpProxy().getPassword());
        assertFalse(proxy.getSocks4Proxy().isActive());

        // The second store replaces the first with a SOCKS4 proxy on its own port.
        ProxySettingUtils.storeProxySettingToPreferences(new com.renlerex.util.proxy.ProxySettings(
            com.renlerex.util.proxy.ProxySettings.SOCKS4_PROXY_TYPE, "socks.example.test", 1080, true, "", "", false), false);
        assertTrue(proxy.getSocks4Proxy().isActive());
        assertEquals("socks.example.test:1080", proxy.getSocks4Proxy().getAddress() + ":" + proxy.getSocks4Proxy().getPort());
        assertFalse(proxy.getHttpProxy().isActive());
        assertEquals("", proxy.getHttpProxy().getAddress());
        ProxySettingUtils.clearProxySettingFromPreferences();
    }
}
