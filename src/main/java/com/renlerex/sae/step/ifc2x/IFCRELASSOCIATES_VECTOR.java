/*
 * Parses a parenthesised, comma-separated list of values into this vector. Tokens starting with
 * "#" are looked up in ht and whatever they map to is appended. Other tokens are rejoined where
 * quotes or brackets split them and passed, together with table, to a constructor found by
 * reflection. Objects built that way are appended both here and to table.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSOCIATES_VECTOR 
	extends IFCRELATIONSHIP_VECTOR {

	public IFCRELASSOCIATES_VECTOR() {}

	public IFCRELASSOCIATES_VECTOR(String temp,Hashtable ht, Vector table) {
		final java.lang.Class clazz= IFCRELASSOCIATES.class;
		// Drops the first and last characters, so "(#12,#15)" becomes "#12,#15". An input of "()"
		// yields no tokens and an empty vector.
		String un= temp.substring(1, temp.length()-1);
		StringTokenizer st= new StringTokenizer(un,",");
		while (st.hasMoreElements()) {
			String nt= st.nextToken();
			if (nt.trim().startsWith("#")) 
				addElement(ht.get(nt.trim()));
			else  {
				// Rejoins quoted text that contained commas. For example, the tokens "'a" and "b'"
				// become "'a,b'". An unterminated quote makes nextToken throw
				// NoSuchElementException outside the try.
				while (nt.trim().startsWith("'") && !(nt.trim().endsWith("'"))) 
					nt= nt+","+st.nextToken();
				if (nt.trim().startsWith("("))
					nt= Utils.reconst(nt, st);
				java.lang.Class[] paramTypes= { String.class, Vector.class};
				Object[] inits= new Object[] { nt.trim(), table };
				Object suc= null;
				try {
					java.lang.reflect.Constructor con= clazz.getConstructor(paramTypes);
					suc= con.newInstance(inits);
					addElement(suc);
					table.addElement(suc);	
				} catch (Exception e) { System.out.println(e);}
			}
		}
	}
}
