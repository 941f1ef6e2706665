package com.renlerex.saf.core.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is a class wrapping around URL and its user-friendly name.
 */
@ExtensionInterface
public class UrlAndName
{
    private final URL url;
    private final String name;

    /**
     * Constructor.
     * @param url The URL.
     * @param name The user-friendly name.
     */
    UrlAndName( URL url, String name )
    {
        this.url = url;
        this.name = name;
    }

    /**
     * Constructor.
     *
     * @param url The URL as a string.
     * @param name The user-friendly name.
     *
     * @throws MalformedURLException
     */
    public UrlAndName( String url, String name ) throws MalformedURLException
    {
        // A string that is not a valid URL throws MalformedURLException before any field is set.
        this( new URL( url ), name );
    }

    public String getName()
    {
        return this.name;
    }

    public URL getUrl()
    {
        return this.url;
    }
}
