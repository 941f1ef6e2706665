/*
 * Builds a list of texture-coordinate objects from a bracketed, comma-separated list text. Items
 * that begin with "#" are looked up in hash. Every other item is built by reflection and also
 * added to the shared vect, so the caller's collection gathers each newly made object.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTEXTURECOORDINATE_VECTOR extends Vector {

	public IFCTEXTURECOORDINATE_VECTOR() {
		super();
	}

	/**
	 * str must have one enclosing character at each end, which substring drops. A str shorter than
	 * two characters makes substring throw.
	 */
	public IFCTEXTURECOORDINATE_VECTOR(String str, Hashtable hash, Vector vect) {
		Class theClass = IFCTEXTURECOORDINATE.class;
		// Strip the enclosing parentheses and split the list on commas
		String str2 = str.substring(1, str.length() - 1);
		StringTokenizer st = new StringTokenizer(str2, ",");
		Object obj = null;
		while (st.hasMoreElements()) {
			String tempStr = st.nextToken();
			// The key is the trimmed token, so "(#12, #15)" looks up "#12" and "#15". A key
			// missing from hash adds null.
			if (tempStr.trim().startsWith("#"))
				addElement(hash.get(tempStr.trim()));
			else {
				// Rejoin quoted strings that contained commas
				while (tempStr.trim().startsWith("'")
						&& tempStr.trim().endsWith("'") == false) {
					tempStr += "," + st.nextToken();
				}
				;
				if (tempStr.trim().startsWith("(")) {
					tempStr = Utils.reconst(tempStr, st);
				}
				;
				String ifcClassStr = tempStr.trim();
				Class[] classArray = new Class[2];
				classArray[0] = new java.lang.String().getClass();
				classArray[1] = Vector.class;
				Object[] initArgs = new Object[2];
				initArgs[0] = ifcClassStr;
				initArgs[1] = vect;
				Class ifcClass = null;
				Constructor constru = null;
				try {
					// Needs a public (String, Vector) constructor. If lookup or creation fails,
					// the exception is only printed and the item joins neither list.
					constru = theClass.getConstructor(classArray);
					obj = constru.newInstance(initArgs);
					addElement(obj);
					vect.addElement(obj);
				} catch (Exception e) {
					System.out.println(e);
				}
				;
			}
			;
		}
		;
	}
}
