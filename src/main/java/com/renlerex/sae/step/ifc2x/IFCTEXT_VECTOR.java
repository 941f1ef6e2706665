/*
 * Builds a list of text values from a bracketed, comma-separated list text. "#" items come from
 * hash. Quoted items split by commas inside them are rejoined, and each other item is built
 * reflectively and added to vect.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTEXT_VECTOR extends Vector {

	public IFCTEXT_VECTOR() {
		super();
	}

	/**
	 * str must have one enclosing character at each end, or substring throws for lengths under
	 * two.
	 */
	public IFCTEXT_VECTOR(String str, Hashtable hash, Vector vect) {
		Class theClass = IFCTEXT.class;
		// Strip the enclosing parentheses and split the list on commas
		String str2 = str.substring(1, str.length() - 1);
		StringTokenizer st = new StringTokenizer(str2, ",");
		Object obj = null;
		while (st.hasMoreElements()) {
			String tempStr = st.nextToken();
			// For "(#3,'a,b')" the tokens are "#3", "'a" and "b'". The last two are rejoined into
			// "'a,b'" before construction.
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
					// Needs a public (String, Vector) constructor on IFCTEXT. A failure prints the
					// exception and drops only that item.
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
