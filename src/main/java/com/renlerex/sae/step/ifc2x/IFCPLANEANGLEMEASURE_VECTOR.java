/*
 * Parses the text of a parenthesised list into a Vector of angle measures. Items written as #
 * references are taken from sHash, and they are stored as null when the key is absent. Other items
 * become IFCPLANEANGLEMEASURE objects through their String-and-Vector constructor and are also
 * appended to modelLines.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPLANEANGLEMEASURE_VECTOR extends Vector {

	public IFCPLANEANGLEMEASURE_VECTOR() {
	}

	public IFCPLANEANGLEMEASURE_VECTOR( String value, Hashtable sHash, Vector modelLines ) {
		Class cls = IFCPLANEANGLEMEASURE.class;
		value = value.substring( 1, value.length() - 1 );
		StringTokenizer st = new StringTokenizer( value, "," );
		while ( st.hasMoreElements() ) {
			String vpart = st.nextToken();
			if ( vpart.trim().startsWith( "#" ) ) {
				addElement( sHash.get( vpart.trim() ) );
			} else {
				// Joins following tokens back on when a quoted item contained a comma and the
				// tokenizer split it.
				while ( vpart.trim().startsWith( "'" ) && !vpart.trim().endsWith( "'" ) ) {
					vpart += "," + st.nextToken();
				}
				if ( vpart.trim().startsWith( "(" ) ) {
					// Hands a token that opens with a parenthesis, together with the tokenizer, to
					// Utils.reconst to rebuild a nested list before the token is converted.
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
					// A failed construction is printed and the item is dropped, so the vector can
					// end up shorter than the source list.
					System.out.println( e );
				}
			}
		}
	}
}
