/*
 * Holds a lazily created settings singleton (base path with a default, plus token, refresh-token
 * and authorization URLs set through chainable setters) and a lazily created shared ApiClient. The
 * shared client is built on first request, with or without a proxy depending on the proxy settings
 * read from SMC at that moment; setDefaultApiClient replaces it.
 */
package com.evrinex.client;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.settings.proxy.HttpProxy;
import com.renlerex.smc.api.settings.proxy.ProxySettings;
import com.renlerex.smc.api.settings.proxy.Socks4Proxy;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class Configuration {

    /**
     * Read and written only inside the synchronized static accessors.
     */
    private static ApiClient defaultApiClient;
    /**
     * Created on the first getConfiguration call and then returned on every later call.
     */
    private static Configuration configuration;

    private String basePath;
    private String tokenUrl;
    private String refreshTokenUrl;
    private String authorizationUrl;

    public String getBasePath() {
        return basePath;
    }

    public Configuration setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public Configuration setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
        return this;
    }

    public String getRefreshTokenUrl() {
        return refreshTokenUrl;
    }

    public Configuration setRefreshTokenUrl(String refreshTokenUrl) {
        this.refreshTokenUrl = refreshTokenUrl;
        return this;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }

    public Configuration setAuthorizationUrl(String authorizationUrl) {
        this.authorizationUrl = authorizationUrl;
        return this;
    }


    private Configuration() {
        this.basePath = "https://developer.api.evrinex.com";
    }

    public static Configuration getConfiguration() {
        if(configuration == null) configuration = new Configuration();
        return configuration;
    }

    /**
     * Proxy settings are read only when the client is first built, so later proxy changes have no
     * effect until a different client (or null, which forces a rebuild here) is set.
     */
    public static synchronized ApiClient getDefaultApiClient() {
        if (defaultApiClient == null) {
            ProxyConfiguration proxyConfiguration = buildProxyConfiguration();
            if (proxyConfiguration != null) {
                defaultApiClient = new ApiClient(proxyConfiguration);
            } else {
                defaultApiClient = new ApiClient();
            }
        }
        return defaultApiClient;
    }

    public static synchronized void setDefaultApiClient(ApiClient apiClient) {
        defaultApiClient = apiClient;
    }

    /**
     * Returns null when neither proxy is active; when both are active the HTTP proxy wins.
     * Username and password are always taken from the HTTP proxy, even for SOCKS, and the last
     * argument is true only for an active HTTP proxy with a non-empty username and password.
     * Example: only SOCKS active gives type name "SOCKS" and false.
     */
    private static ProxyConfiguration buildProxyConfiguration() {
        ProxySettings proxySettings = SMC.getSettings().getProxySettings();
        HttpProxy httpProxy = proxySettings.getHttpProxy();
        Socks4Proxy socks4Proxy = proxySettings.getSocks4Proxy();
        boolean httpProxyExists = httpProxy.isActive();
        boolean socks4ProxyExists = socks4Proxy.isActive();

        if(!httpProxyExists && !socks4ProxyExists) {
            return null;
        }

        String address = httpProxyExists ? httpProxy.getAddress() : socks4Proxy.getAddress();
        int port = httpProxyExists ? httpProxy.getPort() : socks4Proxy.getPort();
        InetSocketAddress inetSocketAddress = new InetSocketAddress(address, port);
        Proxy proxy = new Proxy(httpProxyExists ? Proxy.Type.HTTP : Proxy.Type.SOCKS, inetSocketAddress);
        String username = httpProxy.getUsername();
        String password = httpProxy.getPassword();
        if(httpProxyExists && username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
            return new ProxyConfiguration(true, proxy.type().name(), address, port, username, password, true);
        } else {
            return new ProxyConfiguration(true, proxy.type().name(), address, port, username, password, false);
        }
    }
}
