/*
 * Holds proxy settings as plain immutable values for the ApiClient constructor. It routes through
 * host and port only when enabled is true, and hands username and password to the HTTP client only
 * when authenticated is also true.
 */
package com.evrinex.client;

/**
 * The proxy that the shared ApiClient sends its requests through, as read from the proxy settings.
 */
public class ProxyConfiguration {
    private final boolean enabled;
    private final String type;
    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final boolean authenticated;

    public ProxyConfiguration(boolean enabled, String type, String host, int port, String username, String password,
            boolean authenticated) {
        this.enabled = enabled;
        this.type = type;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.authenticated = authenticated;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * A true value has no effect without an enabled proxy, since the credentials are read only for
     * an enabled proxy.
     */
    public boolean isAuthenticated() {
        return authenticated;
    }
}
