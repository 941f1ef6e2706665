/*
 * Static helpers that read and rewrite the query part of URL strings with Apache URIBuilder, used
 * to carry extra parameters onto browsed links. Each method catches URISyntaxException, logs a
 * warning and returns a fallback value instead of throwing.
 */
package com.renlerex.webbrowser;

import com.renlerex.util.extensions.ExtensionInterface;

import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class BrowserUtils {
    private static final Logger logger = LoggerFactory.getLogger(BrowserUtils.class);

    public static String extractParametersAsString(String urlString) {
        try {
            URIBuilder uriBuilder = new URIBuilder(urlString);
            List<NameValuePair> queryparams = uriBuilder.getQueryParams();
            StringBuilder paramBuilder = new StringBuilder();
            for (NameValuePair keyValuePair : queryparams) {
                paramBuilder.append(keyValuePair.getName() + "=" + keyValuePair.getValue() + "&");
            }
            if (paramBuilder.length() > 0) {
                return paramBuilder.substring(0, paramBuilder.length() - 1);
            }
        } catch (URISyntaxException e) {
            logger.warn("Could not extract parameters from url.");
        }
        return "";
    }

    /**
     * True only when the parsed query holds at least one pair; a URL that cannot be parsed counts
     * as having none.
     */
    public static boolean hasParameters(String urlString) {
        try {
            URIBuilder uriBuilder = new URIBuilder(urlString);
            List<NameValuePair> queryparams = uriBuilder.getQueryParams();
            return queryparams != null && !queryparams.isEmpty();
        } catch (URISyntaxException e) {
            logger.warn("Could not determine if url has parameters.");
        }
        return false;
    }

    public static String extractPlainUrl(String urlString) {
        String plainUrl = null;
        try {
            URIBuilder uriBuilder = new URIBuilder(urlString);
            if (uriBuilder.getHost() == null || uriBuilder.getPath() == null) {
                return urlString;
            }
            plainUrl = uriBuilder.getScheme() + "://" + uriBuilder.getHost() + uriBuilder.getPath();
        } catch (URISyntaxException e) {
            logger.warn("Could not extract plain url from url.");
        }
        return plainUrl;
    }

    public static String addParameter(String urlString, String key, String value) {
        try {
            URIBuilder uriBuilder = new URIBuilder(urlString);
            uriBuilder.addParameter(key, value);
            return uriBuilder.build().toString();
        } catch (URISyntaxException e) {
            logger.warn("Could not add parameter to url.");
        }
        return urlString;
    }

    /**
     * Splits on '&' and then on '=' and adds only pieces with exactly two parts, so
     * "a=1&flag&b=x=y" adds just a=1; null or empty parameters, or an unparsable URL, return the
     * input unchanged.
     */
    public static String addParametersAsString(String urlString, String parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return urlString;
        }
        try {
            URIBuilder uriBuilder = new URIBuilder(urlString);
            for (String keyValuePair : parameters.split("&")) {
                String[] pair = keyValuePair.split("=");
                if (pair != null && pair.length == 2) {
                    uriBuilder.addParameter(pair[0], pair[1]);
                }
            }
            return uriBuilder.build().toString();
        } catch (URISyntaxException e) {
            logger.warn("Could not add parameter as string to url.");
        }
        return urlString;
    }
}
