/*
 * Parses a parenthesised, comma-separated list of points into this vector. Tokens starting with
 * '#' are looked up by their trimmed text in the entities table. Other tokens are first rejoined
 * when quotes or nested parentheses span commas. They are then passed to an IFCCARTESIANPOINT
 * constructor taking a String and a Vector, and each new point is added both here and to the
 * shared points vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCARTESIANPOINT_VECTOR extends IFCPOINT_VECTOR {

	public IFCCARTESIANPOINT_VECTOR() {
	}

	public IFCCARTESIANPOINT_VECTOR(String vect, Hashtable entities, Vector points) {
		Class theclass = IFCCARTESIANPOINT.class;
		// Drops the first and last characters, taken as the outer parentheses; "(#1,#2)" becomes
		// "#1,#2".
		String vectstr = vect.substring(1, vect.length() - 1);
		StringTokenizer stok = new StringTokenizer(vectstr, ",");
		while (stok.hasMoreElements()) {
			String tok = stok.nextToken();
			if (tok.trim().startsWith("#")) {
				// A reference that is absent from the table gives null from Hashtable.get.
				Object v = entities.get(tok.trim());
				addElement(v);
			} else {
				// Rejoins the following tokens until the quote closes, so a comma inside a quoted
				// string does not split the value.
				while (tok.trim().startsWith("'") && !tok.trim().endsWith("'")) {
					tok = tok + "," + stok.nextToken();
				}
				if (tok.trim().startsWith("("))
					tok = Utils.reconst(tok, stok);
				tok = tok.trim();
				Class[] parameters = new Class[] { String.class, Vector.class };
				Object args[] = new Object[] { tok, points };
				Object obj = null;
				try {
					Constructor ct = theclass.getConstructor(parameters);
					obj = ct.newInstance(args);
					addElement(obj);
					points.addElement(obj);
				} catch (Exception ex) {
					System.out.println(ex);
				}
			}
		}
	}

	/**
	 * Define equality of role for hashing.
	 */
	public synchronized int hashCode() {
		return SuperRoot.hashCode(this);
	}

	/**
	 * Override equal to implement equality of role, not identity.
	 */
	public synchronized boolean equals(IFCREPRESENTATIONITEM_VECTOR obj) {
		return SuperRoot.equals(this, obj);
	}
}
