package com.renlerex.util.version;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable and comparable version which consists of major part followed by a dot (".") and a minor
 * part.
 */
@ExtensionInterface
public class Version implements Comparable<Version>
{

    /**
     * {@link IllegalArgumentException} indicating problem in parsing a string into a version.
     */
    public static class IllegalVersionFormatException extends IllegalArgumentException
    {
        private static final long serialVersionUID = 1L;

        IllegalVersionFormatException()
        {
            super();
        }
    }

    /**
     * Either part may be negative, since no range check is made.
     */
    private final int major;
    private final int minor;

    /**
     * Parses the given string into a version
     * 
     * @param version
     *            Version in string format
     * @throws IllegalVersionFormatException
     *             If the given version is null or has no dot-separated parts
     */
    public Version(String version)
    {
        if (version == null)
        {
            throw new IllegalVersionFormatException();
        }

        // split drops trailing empty strings, so "3." gives one part and is read as 3.0. "." gives
        // no parts and throws. Parts after the second are ignored, so "3.1.7" becomes 3.1.
        String[] parts = version.split("\\.");
        if (parts.length == 1)
        {
            // A non-numeric or empty part throws NumberFormatException, not
            // IllegalVersionFormatException.
            major = Integer.parseInt(parts[0]);
            minor = 0;
        }
        else if (parts.length > 1)
        {
            major = Integer.parseInt(parts[0]);
            minor = Integer.parseInt(parts[1]);
        }
        else
        {
            throw new IllegalVersionFormatException();
        }
    }

    public Version(int major, int minor)
    {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString()
    {
        return major + "." + minor;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + major;
        result = prime * result + minor;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        Version other = (Version) obj;
        if (major != other.major)
        {
            return false;
        }

        if (minor != other.minor)
        {
            return false;
        }

        return true;
    }

    @Override
    public int compareTo(Version o)
    {
        // Major decides first and minor only breaks ties, so 2.0 sorts after 1.9.
        if (major != o.major)
        {
            return major - o.major;
        }

        if (minor != o.minor)
        {
            return minor - o.minor;
        }

        return 0;
    }

    /**
     * Parses the input version string and returns an ascending sorted list of versions.
     * A leading 'prefix' is removed from each input part. If an input token contains a
     * hyphen ("-"), only portion preceding the hyphen is considered. Finally the remaining
     * portion is considered a version.
     * 
     * @param input
     *            Version string where versions are separated with a comma (",").
     *            E.g. "version1".
     * @param prefix
     *            Version prefix
     */
    static List<Version> parseVersions(String input, String prefix)
    {
        List<Version> parsedVersions = new ArrayList<>();
        // input and prefix must not be null. Each comma-separated token is trimmed before the
        // prefix is stripped.
        String[] versionStrings = input.split(",");

        final String HYPHEN = "-";
        for (String versionString : versionStrings)
        {
            String version = versionString.trim();
            if (version.startsWith(prefix))
            {
                version = version.substring(prefix.length());
            }

            // remove postfix
            if (version.contains(HYPHEN))
            {
                // Only the text before the first hyphen counts, so "2.1-beta" becomes 2.1.
                version = version.split(HYPHEN)[0];
            }

            Version parsedVersion = null;
            try
            {
                // Only IllegalVersionFormatException is skipped. A non-numeric token throws
                // NumberFormatException out of the whole parse.
                parsedVersion = new Version(version);
            }
            catch (IllegalVersionFormatException e)
            {
                //ignored as parsedVersion == null
            }

            if (parsedVersion != null)
            {
                parsedVersions.add(parsedVersion);
            }
        }
        Collections.sort(parsedVersions);
        return parsedVersions;
    }

    /**
     * Utility method for returning the maximum version from a comma-separated version string
     * 
     * @param input
     *            Input version string from where to extract the maximum version
     * @param prefix
     *            Prefix to remove from input elements
     * @return The maximum version extracted from the input list
     */
    public static Version getMaxVersion(String input, String prefix)
    {
        // Collections.max throws NoSuchElementException when no token yields a version.
        return Collections.max(parseVersions(input, prefix));
    }

}
