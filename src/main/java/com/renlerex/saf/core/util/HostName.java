package com.renlerex.saf.core.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Keeps track of the host name.
 */
@ExtensionInterface
public class HostName
{
    /**
     * Cached for the life of the class after the first call, including the "UNKNOWN" fallback, so
     * a failed lookup is never retried.
     */
    private static String hostName = null;

    /**
     * Returns the host name Renlerex Model Checker is running on. If there's problems with
     * identifying the host name, this method will return the string "UNKNOWN".
     *
     * @return The host name.
     */
    public static String getHostName()
    {
        if( hostName == null )
        {
            final String os = System.getProperty( "os.name" );
            hostName = null;

            // Assume the host name is an environment variable 'HOSTNAME'.
            String envVariableName = "HOSTNAME";

            // If the OS name contains "win", we have Windows.
            // In Windows, the 'HOSTNAME' is called 'COMPUTERNAME'.
            if( os.toLowerCase().contains( "win" ) )
            {
                envVariableName = "COMPUTERNAME";
            }

            // Try to obtain the host name from the environment variable.
            hostName = System.getenv().get( envVariableName );

            if( hostName == null )
            {
                // Environment variable was not found. Try another way.
                hostName = lookUpLocalHostName();
            }

            // Guarantees the method never returns null.
            if( hostName == null )
            {
                hostName = "UNKNOWN";
            }
        }

        return hostName;
    }

    /**
     * Finds out the name of this machine using InetAddress.getLocalHost().
     * 
     * @return hostname, or null if not found
     */
    static String lookUpLocalHostName()
    {
        try
        {
            String name = InetAddress.getLocalHost().getHostName();
            if( name != null )
            {
                // Take only "leaf DNS level" name of the domain.
                // In other words, filter out everything after first . (dot), if any.
                int leafEnd = name.indexOf( '.' );
                // E.g. "Build01.Dept.Local" becomes "Build01", then "build01" after lowercasing; a
                // name without a dot is kept whole.
                if( leafEnd >= 0 )
                {
                    name = name.substring( 0, leafEnd );
                }
                // Use lower case, uniformly on all platforms
                name = name.toLowerCase();
            }
            return name;
        }
        catch( UnknownHostException e )
        {
            // Should be ignored and localhost name set as UNKNOWN.
            e.printStackTrace();
        }

        // Reached only when the local host name cannot be resolved; the caller then falls back to
        // "UNKNOWN".
        return null;
    }

}
