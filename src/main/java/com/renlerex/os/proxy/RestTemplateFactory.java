/*
 * Builds a Spring RestTemplate whose HTTP transport follows the given proxy settings. create wraps
 * whatever createRequestFactory picks in a buffering factory. The pick is a JDK factory with no
 * proxy, a JDK factory with an HTTP or SOCKS proxy, or an Apache HttpClient factory when an HTTP
 * proxy needs a username and password. Invalid settings are logged and give a factory with no
 * proxy rather than an exception.
 */
package com.renlerex.os.proxy;

import com.renlerex.util.proxy.ProxySettings;

import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.ProxyAuthenticationStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public final class RestTemplateFactory
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RestTemplateFactory.class);

    public static RestTemplate create(ProxySettings proxySettings)
    {
        // Buffering keeps each response body in memory so it can be read more than once.
        final BufferingClientHttpRequestFactory requestFactory = new BufferingClientHttpRequestFactory(createRequestFactory(proxySettings));

        return new RestTemplate(requestFactory);
    }

    private static ClientHttpRequestFactory createRequestFactory(ProxySettings proxySettings)
    {
        // Null settings or a disabled proxy skip straight to the plain factory at the end.
        if (proxySettings != null && proxySettings.isUseProxy())
        {
            String host = proxySettings.getHost();
            int port = proxySettings.getPort();

            // Only a missing host or a non-positive port is rejected here, e.g. port 0 gives no
            // proxy.
            if (host == null || host.isEmpty() || port <= 0)
            {
                LOGGER.error("Invalid proxy settings: Host: {}, Port: {}", host, port);
                return new SimpleClientHttpRequestFactory();
            }

            // Only the exact string "HTTP(S) Connect" selects an HTTP proxy; any other type value,
            // null included, selects SOCKS.
            Proxy.Type proxyType = "HTTP(S) Connect".equals(proxySettings.getType()) ? Proxy.Type.HTTP : Proxy.Type.SOCKS;

            // Credentials are used for HTTP proxies only, so a SOCKS proxy with credentials
            // enabled gets the plain proxy factory and its credentials are ignored.
            if (!proxySettings.isUseCredentials() || !Proxy.Type.HTTP.equals(proxyType))
            {
                return createSimpleRequestFactory(proxyType, host, port);
            }

            String username = proxySettings.getUsername();
            String password = proxySettings.getPassword();

            // A null password is rejected but an empty one is accepted, while the username must be
            // non-null and non-empty.
            if (password == null || username == null || username.isEmpty())
            {
                // The password is never written to the log, only the placeholder.
                LOGGER.error("Invalid proxy settings: Host: {}, Port: {}, Username: {}, Password: [MASKED]", host, port, username);
                return new SimpleClientHttpRequestFactory();
            }

            return createAuthenticatedRequestFactory(host, port, username, password);
        }

        return new SimpleClientHttpRequestFactory();
    }

    private static ClientHttpRequestFactory createSimpleRequestFactory(Proxy.Type proxyType, String host, int port)
    {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setProxy(new Proxy(proxyType, new InetSocketAddress(host, port)));
        return requestFactory;
    }

    /**
     * AuthScope limits the credentials to this proxy host and port, and
     * ProxyAuthenticationStrategy makes the client answer the proxy's 407 challenges with them.
     */
    private static HttpComponentsClientHttpRequestFactory createAuthenticatedRequestFactory(String host, int port, String username, String password)
    {
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        credentialsProvider.setCredentials(new AuthScope(host, port), credentials);

        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
        httpClientBuilder.useSystemProperties();
        httpClientBuilder.setProxy(new HttpHost(host, port));
        httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
        httpClientBuilder.setProxyAuthenticationStrategy(new ProxyAuthenticationStrategy());
        CloseableHttpClient httpClient = httpClientBuilder.build();

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        requestFactory.setHttpClient(httpClient);
        return requestFactory;
    }
}
