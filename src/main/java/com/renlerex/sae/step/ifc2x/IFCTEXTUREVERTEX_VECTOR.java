/*
 * Builds a list of texture vertices from a bracketed, comma-separated list text. "#" items are
 * resolved through hash. Every other item is built by reflection and also added to the shared
 * vect, keeping the text's order.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTEXTUREVERTEX_VECTOR extends Vector {

	public IFCTEXTUREVERTEX_VECTOR() {
		super();
	}

	/**
	 * str must carry one enclosing character at each end. A str shorter than two characters makes
	 * substring throw.
	 */
	public IFCTEXTUREVERTEX_VECTOR(String str, Hashtable hash, Vector vect) {
		Class theClass = IFCTEXTUREVERTEX.class;
		// Strip the enclosing parentheses and split the list on commas
		String str2 = str.substring(1, str.length() - 1);
		StringTokenizer st = new StringTokenizer(str2, ",");
		Object obj = null;
		while (st.hasMoreElements()) {
			String tempStr = st.nextToken();
			// The lookup key is the trimmed token, for example "#7" from " #7". A missing key adds
			// a null element.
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
					// IFCTEXTUREVERTEX needs a public (String, Vector) constructor. On any failure
					// the exception is printed and the item is skipped in both lists.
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
