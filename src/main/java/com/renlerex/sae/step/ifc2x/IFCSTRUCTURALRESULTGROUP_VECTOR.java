/*
 * Builds a vector from a parenthesised, comma-separated list. A "#" token is resolved through
 * idTable. Any other token is reassembled and passed to a reflectively found
 * IFCSTRUCTURALRESULTGROUP(String, Vector) constructor. The new element is also appended to
 * processedInstances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSTRUCTURALRESULTGROUP_VECTOR extends IFCGROUP_VECTOR
{

	public IFCSTRUCTURALRESULTGROUP_VECTOR()
	{
	}

	public IFCSTRUCTURALRESULTGROUP_VECTOR( String input, Hashtable idTable, Vector processedInstances )
	{
		Class objectClass = IFCSTRUCTURALRESULTGROUP.class;
		// Drops the first and last characters, assuming they are the enclosing brackets. Input
		// shorter than two characters throws StringIndexOutOfBoundsException.
		String copy = input.substring( 1, input.length() - 1 );
		StringTokenizer tokenizer = new StringTokenizer( copy, "," );
		while( tokenizer.hasMoreElements() )
		{
			String token = tokenizer.nextToken();
			if ( token.trim().startsWith( "#" ) )
			{
				// An id absent from idTable yields null from Hashtable.get, and that null is added
				// as an element.
				addElement( idTable.get( token.trim() ) );
			}
			else
			{
				// Rejoins a quoted string that the comma split apart, so "'a" followed by "b'"
				// becomes "'a,b'". A quote that is never closed exhausts the tokenizer, and
				// nextToken then throws NoSuchElementException.
				while( token.trim().startsWith( "'" ) && !token.trim().endsWith( "'" ) )
				{
					token = token.concat( "," );
					token = token.concat( tokenizer.nextToken() );
				}
				if ( token.trim().startsWith( "(" ) )
				{
					token = Utils.reconst( token, tokenizer );
				}
				token = token.trim();
				Class[] argumentType = { String.class, Vector.class };
				Object[] tempArr = { token, processedInstances };
				Object newObject = null;
				try
				{
					// Dynamically create new entity class
					newObject = objectClass.getConstructor( argumentType ).newInstance( tempArr );
					addElement( newObject );
					processedInstances.addElement( newObject );
				}
				catch( Exception e )
				{
					System.out.println( e );
				}
			}
		}
	}
}
