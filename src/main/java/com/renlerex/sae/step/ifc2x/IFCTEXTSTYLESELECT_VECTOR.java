/*
 * Builds a list of text style values from a parenthesised, comma-separated text. Entries of the
 * form #n are looked up in hash and added as found, or as null if absent. Other entries are
 * rebuilt and passed, with vect, to a reflective constructor, and each value it creates is added
 * both here and to vect.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTEXTSTYLESELECT_VECTOR extends Vector {
	public IFCTEXTSTYLESELECT_VECTOR() { super(); }
	
	public IFCTEXTSTYLESELECT_VECTOR(String text, Hashtable hash, Vector vect) {
		super();
		
		Class cl = IFCTEXTSTYLESELECT.class;
		// Drops the first and last characters, the outer parentheses. For example, "(#12,#15)"
		// becomes "#12,#15", which splits into "#12" and "#15"; "()" leaves an empty string and an
		// empty list.
		String textStr = text.substring(1, (text.length()-1));
		StringTokenizer tok = new StringTokenizer(textStr, ",");
		
		while (tok.hasMoreElements()) {
			String element = tok.nextToken();
			if (element.trim().startsWith("#")) {
				Object inst = hash.get(element.trim());
				addElement(inst);
			} else {
				// rejoin quoted strings that contained commas
				while (element.trim().startsWith("'") && (!element.trim().endsWith("'"))) {
					String append = tok.nextToken();
					element = element + "," + append;
				}
				if (element.trim().startsWith("(")) {
					element = Utils.reconst(element, tok);
				}
				
				Object constrArg = (Object)element.trim();
				Class[] constrType = {String.class, Vector.class};
				Object[] constrPar = {constrArg, vect};
				Constructor constr;
				Object inst = null;
				try {
					constr = cl.getConstructor(constrType);
					inst = constr.newInstance(constrPar);
					addElement(inst);
					vect.addElement(inst);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
	}
}
