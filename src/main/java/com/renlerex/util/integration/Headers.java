/*
 * Builds the user-agent string from the installer's compiled version variable, falling back to a
 * dev-build label when reading it fails.
 */
package com.renlerex.util.integration;

import com.install4j.api.launcher.Variables;

import java.io.IOException;

public class Headers
{
	private Headers()
	{
	}

	public static String getUserAgent()
	{
		try {
			return "Northwind Desktop Client " + Variables.getCompilerVariable( "sys.version" );
		} catch( IOException e ) {
			return "Northwind Desktop Client dev build";
		}
	}
}
