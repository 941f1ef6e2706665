/*
 * Logs each outgoing HTTP exchange at debug level after it completes. intercept lets the request
 * run first, then logRequest builds one text block: method and URI, request headers with the
 * Authorization value masked, request body, response status and headers, and then either a note
 * for image responses or the response body. Any exception raised while logging is rethrown
 * unchanged.
 */
package com.renlerex.bcf.live.connection;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

/**
 * Logging Request interceptor
 */
public class LoggingRequestInterceptor implements ClientHttpRequestInterceptor {

    private static final Logger log = LoggerFactory.getLogger(LoggingRequestInterceptor.class);

    @Override
    public ClientHttpResponse intercept(HttpRequest request,
                                        byte[] body,
                                        ClientHttpRequestExecution execution) throws IOException
    {
        // The exchange runs before logging so status, headers and body exist to log; the same
        // response object is then returned to the caller.
        ClientHttpResponse response = execution.execute(request, body);
        logRequest(request, body, response);
        return response;
    }

    @SuppressFBWarnings("SLF4J_SIGN_ONLY_FORMAT")
    private void logRequest(HttpRequest request, byte[] body, ClientHttpResponse response) {
        try {
            // Copy of the request headers with credentials masked for logging
            HttpHeaders requestHeaders = new HttpHeaders();
            requestHeaders.putAll(request.getHeaders());
            // Only the Authorization header is masked; every other request header is logged with
            // its real value.
            if (requestHeaders.containsKey(HttpHeaders.AUTHORIZATION)) {
                requestHeaders.set(HttpHeaders.AUTHORIZATION, "***");
            }

            StringBuilder sb = new StringBuilder();
            sb.append("-------- NEW REQUEST ------------------------\n")
              .append(request.getMethod())
              .append(' ')
              .append(request.getURI())
              .append('\n');
            sb.append("Request headers: ")
              .append(requestHeaders)
              .append('\n');

            sb.append("Request body: ")
              .append(new String(body, StandardCharsets.UTF_8))
              .append('\n');

            sb.append("Response status: ")
              .append(response.getStatusCode())
              .append(' ')
              .append(response.getStatusText())
              .append('\n');
            sb.append("Response headers: ")
              .append(response.getHeaders())
              .append('\n');

            List<String> contentType = response.getHeaders().get("Content-Type");
            // Matching is on whole header values, so a Content-Type of image/png followed by
            // parameters is not treated as an image and goes to body logging instead.
            if (contentType != null && (contentType.contains("image/png")
                    || contentType.contains("image/jpg")
                    || contentType.contains("image/jpeg"))) {

                List<String> contentLength = response.getHeaders().get("Content-Length");
                if (contentLength != null) {
                    // Only the first Content-Length value is used.
                    sb.append("Received ").append(contentLength.get(0)).append(" bytes of image data.\n");
                } else {
                    sb.append("Received image data.\n");
                }
            } else {
                sb.append("Response body: ");
                // Reads the body stream to its end; readLine drops the original line endings, and
                // each line is appended with a newline.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(response.getBody(), StandardCharsets.UTF_8))) {
                    String line = in.readLine();
                    while (line != null) {
                        sb.append(line).append('\n');
                        line = in.readLine();
                    }
                }
            }
            log.debug("Request logged: {}", sb);
        } catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping, although
            // logRequest declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts it, while the
     * erased cast lets any throwable through; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
