package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class for opening files with the operating system's program. Mainly it is used to open e.g. explanation
 * document or image. Opening graph files etc is done through proper commands with arguments as menu entries. This class
 * shouldn't be taken as a source code template but it indeed has so many utility methods which can be borrowed to
 * e.g. converting from file to url and checking if the desktop api is supported on the underlying os and layer.
 */
@ExtensionInterface
public class BrowserLauncher
{
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** The process of open chm file */
    private static Process process;

    /**
     * Private constructor because no instance of this class is made
     */
    private BrowserLauncher()
    {
        super();
    }

    /**
     * Converts file object to URL object.
     * <p>
     * Only white spaces in the path are escaped, e.g. for an install directory having white spaces on windows or
     * linux.
     * 
     * @param urlFile File path of url to be converted
     * @return Converted URL.
     * @throws MalformedURLException if the URL cannot be created.
     */
    public static URL converToURL(final File urlFile)
        throws MalformedURLException
    {
        String path = urlFile.getAbsolutePath();

        // Avoids white space path issue which may fail to open in windows desktop.
        int sepLoc = -1;
        // Spaces are replaced one at a time, for example "C:\My Docs\a b" becomes
        // "C:\My%20Docs\a%20b".
        while ((sepLoc = path.indexOf(' ')) > 0)
        {
            path = path.substring(0, sepLoc) + "%20" + path.substring(sepLoc + 1);
        }

        // Backslash separators become the forward slashes a URL path uses.
        path = path.replace('\\', '/');

        final String protocol = "file";
        final String host = "/";
        return new URL(protocol, host, path);
    }

    /**
     * Opens the given file with the application associated with it, unless the system property
     * "disableFileOpening" is set to true.
     *
     * @param file The file be opened.
     */
    public static void openURL(final File file) throws IOException
    {
        // The property being unset, or anything other than "true" (case-insensitive), allows
        // opening.
        final boolean disabled = Boolean.parseBoolean(System.getProperty("disableFileOpening"));
        if (!disabled)
        {
            // An IOException from Desktop.open reaches the caller.
            Desktop.getDesktop().open(file);
        }
    }

    /**
     * Opens the given url with the default browser of the operating system. On Windows, compiled help (chm) urls are
     * opened with hh.exe. A url without a scheme is opened as http.
     *
     * @param urlStr The url to open.
     */
    public static void openURL(String urlStr) throws IOException
    {
        if (urlStr != null)
        {
            urlStr = urlStr.trim();
        }
        // Compiled help is opened with hh.exe only on Windows, and only when the URL contains both
        // ".chm" and "::".
        if (Utils.isWindows && urlStr.contains(".chm") && urlStr.contains("::"))
        {
            // Open explanation or IFC-HTML file
            if (urlStr.contains("::") && urlStr.startsWith("file:///"))
            {
                urlStr = urlStr.substring(8, urlStr.length());
            }

            // Only one help viewer process is tracked; the previous one is destroyed before a new
            // one starts.
            if (BrowserLauncher.process != null)
            {
                BrowserLauncher.process.destroy();
                BrowserLauncher.process = null;
            }
            // A single-string exec splits the command line on whitespace.
            BrowserLauncher.process = Runtime.getRuntime().exec("hh.exe " + urlStr);
        }
        else
        {
            try
            {
                URI uri = new URI(urlStr);
                String protocol = uri.getScheme();
                if (protocol == null || protocol.isEmpty())
                {
                    uri = new URI("http://" + urlStr);
                }
                // IOException and UnsupportedOperationException from browse reach the caller.
                Desktop.getDesktop().browse(uri);
            }
            catch (URISyntaxException e)
            {
                //TODO handle the exception properly when we refactor the code.
                // possibly we could alert to the user but not throwing a RuntimeExeption().
                log.error("Invalid URI: {}", urlStr, e);
            }
        }
    }
}
