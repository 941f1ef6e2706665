/*
 * Builds localized HTML error pages for a failed connection and for an HTTP error. Each method
 * reads an HTML template from the classpath through loadResource, then fills the template's
 * MessageFormat placeholders with strings from the bundle that OsApiIntegration supplies.
 */
package com.renlerex.os.integration;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

@ExtensionInterface
class ErrorPages {

    /**
     * Fetched once when the class is initialized and reused by both pages.
     */
    private static final ResourceBundle resourceBundle = OsApiIntegration.getResourceBundle();

     static String connectionFailedPage() {
        String resource = loadResource("/com/renlerex/os/integration/ConnectionFailed.html");
       // The six strings fill placeholders {0} to {5} in this order. Because MessageFormat parses
       // the template, single quotes in the HTML act as quoting characters, and every pair of
       // braces must be a placeholder.
       return new MessageFormat(resource)
                .format(new Object[]{ resourceBundle.getString("ConnectionFailed.Title"),
                resourceBundle.getString("ConnectionFailed.Header"),
                resourceBundle.getString("ConnectionFailed.Line1"),
                resourceBundle.getString("ConnectionFailed.Line2"),
                resourceBundle.getString("ConnectionFailed.Close"),
                resourceBundle.getString("ConnectionFailed.ProxySettings")
        });
    }

    static String httpErrorPage() {
        String resource = loadResource("/com/renlerex/os/integration/HttpError.html");
        // Seven arguments fill {0} to {6}. The close and proxy-settings texts reuse the
        // ConnectionFailed keys, so both pages show the same labels for them.
        return new MessageFormat(resource)
                .format(new Object[]{resourceBundle.getString("HttpError.Title"),
                        resourceBundle.getString("HttpError.Header"),
                        resourceBundle.getString("HttpError.Line1"),
                        resourceBundle.getString("HttpError.Line2"),
                        resourceBundle.getString("HttpError.Line3"),
                        resourceBundle.getString("ConnectionFailed.Close"),
                        resourceBundle.getString("ConnectionFailed.ProxySettings")
                });
    }

    private static String loadResource(String resourceName) {
        InputStream resourceStream = ErrorPages.class.getResourceAsStream(resourceName);
        // Lines are joined again with "\n", so CRLF endings in the template come out as LF and no
        // trailing newline is kept.
        return new BufferedReader(new InputStreamReader(resourceStream, StandardCharsets.UTF_8))
                .lines().collect(Collectors.joining("\n"));
    }
}
