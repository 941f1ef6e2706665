/*
 * Builds a list of placement items from the text of a parenthesised, comma-separated list. Tokens
 * that start with # are looked up in sHash. Any other token is rebuilt and passed to a
 * String-and-Vector constructor of IFCPLACEMENT found by reflection, and each new object is also
 * appended to modelLines.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPLACEMENT_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR {

	public IFCPLACEMENT_VECTOR() {
	}

	public IFCPLACEMENT_VECTOR( String value, Hashtable sHash, Vector modelLines ) {
		Class cls = IFCPLACEMENT.class;
		// Strips the first and last characters, the enclosing parentheses. "()" gives an empty
		// string and no items, while text shorter than two characters throws.
		value = value.substring( 1, value.length() - 1 );
		StringTokenizer st = new StringTokenizer( value, "," );
		while ( st.hasMoreElements() ) {
			String vpart = st.nextToken();
			if ( vpart.trim().startsWith( "#" ) ) {
				addElement( sHash.get( vpart.trim() ) );
			} else {
				// Rejoins a quoted string that the tokenizer split at an inner comma.
				while ( vpart.trim().startsWith( "'" ) && !vpart.trim().endsWith( "'" ) ) {
					vpart += "," + st.nextToken();
				}
				if ( vpart.trim().startsWith( "(" ) ) {
					vpart = Utils.reconst( vpart, st );
				}

				String arg = vpart.trim();
				Class argType[] = { String.class, Vector.class };
				Object arglist[] = { arg, modelLines };
				Object retobj = null;
				try {
					Constructor ct = cls.getConstructor( argType );
					retobj = ct.newInstance( arglist );
					addElement( retobj );
					modelLines.addElement( retobj );
				} catch ( Exception e ) {
					// If the constructor is missing or throws, the error is printed and the item
					// is left out.
					System.out.println( e );
				}
			}
		}
	}
}
