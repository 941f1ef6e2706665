package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create and use to check the HTTP response to a {@code GET} request to a given url.
 */
@ExtensionInterface
public final class HttpResponseStatusContents {

    private static final Logger logger =
            LoggerFactory.getLogger(HttpResponseStatusContents.class);

    /**
     * Both empty means no response was received; a present status means a response was read,
     * whatever its code.
     */
    private final Optional<Integer> status;
    private final Optional<String> contents;

    private HttpResponseStatusContents(Integer status, String contents) {
        this.status = Optional.ofNullable(status);
        this.contents = Optional.ofNullable(contents);
    }

    /**
     * Check if the HTTP response to a {@code GET} request was received and the response status
     * is in the 2xx range.
     */
    public boolean statusOk() {
        // 1xx and 3xx codes are neither ok nor error, so browse treats them like no response.
        return status.isPresent() && status.get() >= 200 && status.get() < 300;
    }

    /**
     * Check if the HTTP response to a {@code GET} request was received.
     */
    public boolean responseReceived() {
        return status.isPresent();
    }

    /**
     * Check if the HTTP response to a {@code GET} request was received and the response status
     * is in the 4xx/5xx range.
     */
    public boolean statusError() {
        return status.isPresent() && status.get() >= 400 && status.get() < 600;
    }

    /**
     * Send a {@code GET} request to a url and return the response, if received.
     *
     * @param url pointing to the target resource.
     * @return The response to the url, including the status code and the contents of the received
     *         resource.
     */
    public static HttpResponseStatusContents getUrl(String url) {
        // A new client per call, closed in finally. useSystemProperties makes it use the JVM's
        // proxy and TLS system properties.
        CloseableHttpClient client = HttpClients.custom().useSystemProperties().build();
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = client.execute(get);
            int responseCode = response.getStatusLine().getStatusCode();
            String contents = null;
            // Read the whole body as one token, if the response has one
            if (response.getEntity() != null) {
                try (InputStream inputStream = response.getEntity().getContent();
                        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");) {
                    // An empty body yields no token, so the contents become "".
                    contents = scanner.hasNext() ? scanner.next() : "";
                }
            }
            return new HttpResponseStatusContents(responseCode, contents);
        } catch (IOException e) {
            // The missing response is handled by the browser on browse.
            logger.warn("Could not open {}.", url, e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                logger.warn("Could not close httpclient.", e);
            }
        }
        // Reached only after an IOException, so getStatus gives 0 and getContents gives "".
        return new HttpResponseStatusContents(null, null);
    }

    /**
     * @return The status code of the HTTP response to a {@code GET} request to a given url,
     *         or 0 if the response was not received.
     */
    public int getStatus() {
        return status.isPresent() ? status.get() : 0;
    }

    /**
     * @return The body of the HTTP response to a {@code GET} request to a given url,
     *         or an empty string if the response was not received.
     */
    public String getContents() {
        return contents.isPresent() ? contents.get() : "";
    }
}
