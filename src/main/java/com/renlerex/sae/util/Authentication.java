package com.renlerex.sae.util;

import java.lang.invoke.MethodHandles;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Optional;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to help deal with common tasks with authentication tasks.
 */
public class Authentication
{
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Gets the code from the given uri if it is present in the query parameters.
     *
     * @param uri URI to parse
     * @return code if present or empty.
     */
    public static Optional<String> getCodeFromUri(final String uri)
    {
        try
        {
            // Only the first "code" parameter counts, and the name must match case exactly. Values
            // are decoded as UTF-8. A parameter without a value maps to null and so gives an empty
            // Optional.
            return URLEncodedUtils.parse(new URI(uri), Charset.forName("UTF-8"))
                    .stream()
                    .filter(param -> param.getName().equals("code"))
                    .findFirst()
                    .map(NameValuePair::getValue);
        }
        catch (URISyntaxException e)
        {
            // Only URI syntax errors are caught; they are logged and treated as "no code".
            log.error("Failed to parse URI", e);
            return Optional.empty();
        }
    }

    private Authentication()
    {
    }
}
