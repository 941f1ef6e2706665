/*
 * Holds one set of proxy settings, filled in by the constructor and then only read through
 * getters, as no setter exists. The three type strings are readable names of the proxy kinds, and
 * the two digit strings carry a SOCKS version.
 */
package com.renlerex.util.proxy;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ProxySettings {

	public static final String HTTPS_PROXY_TYPE = "HTTP(S) Connect";
	public static final String SOCKS4_PROXY_TYPE = "Socks v4";
	public static final String SOCKS5_PROXY_TYPE = "Socks v5";

	/**
	 * The version as a bare digit, kept apart from the longer type names above.
	 */
	public static final String SOCKS_PROXY_TYPE_4 = "4";
	public static final String SOCKS_PROXY_TYPE_5 = "5";

	private boolean useProxy = false;
	private String type;
	private String host;
	private int port;
	private String username;
	private String password;
	/**
	 * The constructor stores username and password whatever this flag says.
	 */
	private boolean useCredentials;

	public ProxySettings(String type, String host, int port, boolean useProxy, String username, String password, boolean useCredentials) {
		this.type = type;
		this.useProxy = useProxy;
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.useCredentials = useCredentials;
	}

	public boolean isUseProxy() {
		return useProxy;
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

	public boolean isUseCredentials() {
		return useCredentials;
	}
}
