package com.renlerex.util.net;

import java.lang.invoke.MethodHandles;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostName
{
	private static String hostName;
	private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

	/**
	 * Method to get host name. It is read from the HOSTNAME (COMPUTERNAME on Windows) environment
	 * variable, falling back to the local host name without its domain part, and finally to "UNKNOWN".
	 * The result is cached.
	 *
	 * @return the host name
	 */
	public static String getHostName()
	{
		if( hostName == null ) {
			String os = System.getProperty( "os.name" );
			hostName = null;

			String hostVariable = "HOSTNAME";
			if( os.toLowerCase().contains( "win" ) ) {
				hostVariable = "COMPUTERNAME";
			}

			// An environment value is used as is, unlike the fallback, which is shortened and
			// lower-cased.
			hostName = System.getenv().get( hostVariable );
			if( hostName == null ) {
				hostName = getLocalHostName();
			}

			if( hostName == null ) {
				// Both sources gave nothing, so this fixed value is cached and returned from then
				// on.
				hostName = "UNKNOWN";
			}
		}

		return hostName;
	}

	static String getLocalHostName()
	{
		try {
			String host = InetAddress.getLocalHost().getHostName();
			if( host != null ) {
				// Keeps the text before the first dot, so "pc7.office" becomes "pc7" before it is
				// lower-cased.
				int idx = host.indexOf( '.' );
				if( idx >= 0 ) {
					host = host.substring( 0, idx );
				}
				host = host.toLowerCase();
			}
			return host;
		} catch( UnknownHostException e ) {
			logger.error( "UnknownHostException from InetAddress.getLocalHost()", e );
			// Returning null lets getHostName fall back to "UNKNOWN".
			return null;
		}
	}
}
