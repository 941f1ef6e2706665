/*
 * Parses a bracketed, comma-separated list of sound values into this vector, resolving '#'
 * references through the lookup table and building every other entry reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSOUNDVALUE_VECTOR extends IFCPROPERTYSETDEFINITION_VECTOR {
	public IFCSOUNDVALUE_VECTOR() {
		super();

	}

	public IFCSOUNDVALUE_VECTOR(String s, Hashtable hash, Vector createdData) {
		super();

		Class cls = IFCSOUNDVALUE.class;

		// Drops the first and last characters, the enclosing brackets, so an input of "()" becomes
		// empty and yields an empty vector.
		s = s.substring(1, s.length() - 1);

		StringTokenizer st = new StringTokenizer(s, ",");
		String token;
		while (st.hasMoreElements()) {
			token = st.nextToken();

			if (token.trim().startsWith("#")) {

				// The token is trimmed before the lookup, so " #12" finds the key "#12".
				addElement(hash.get(token.trim()));
			} else {
				if (token.trim().startsWith("'")) {
					// Rejoins pieces that were split at commas inside a quoted string: 'a,b'
					// arrives as 'a and b' and is glued back with its comma; a quote that is never
					// closed makes nextToken throw outside the try.
					while (token.trim().startsWith("'") && !token.trim().endsWith("'")) {
						token += "," + st.nextToken();
					}
				}

				if (token.trim().startsWith("(")) {
					token = Utils.reconst(token, st);

				}
				token = token.trim();
				Class[] cz = new Class[] { String.class, Vector.class };
				Object[] obj = new Object[] { token, createdData };
				Object o = null;
				// Needs a public IFCSOUNDVALUE(String, Vector) constructor; any failure is only
				// printed, so that element is skipped and parsing continues.
				try {

					Constructor cs = cls.getConstructor(cz);
					o = cs.newInstance(obj);
					addElement(o);
					createdData.addElement(o);


				} catch (Exception ex) {
				
					System.out.println(ex);
				}

			}
		}
	}
	
}
