/*
 * Parses a parenthesised, comma-separated list into this vector. "#" references are resolved
 * through ht, and other values are rebuilt by reflection from their text and table. Each
 * reflectively built object is also added to table, so later lookups can see it.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELATIONSHIP_VECTOR 
	extends IFCROOT_VECTOR {

	public IFCRELATIONSHIP_VECTOR() {}

	public IFCRELATIONSHIP_VECTOR(String temp,Hashtable ht, Vector table) {
		final java.lang.Class clazz= IFCRELATIONSHIP.class;
		String un= temp.substring(1, temp.length()-1);
		StringTokenizer st= new StringTokenizer(un,",");
		while (st.hasMoreElements()) {
			String nt= st.nextToken();
			// Trims before testing and looking up, so " #7" and "#7" resolve through the same key.
			if (nt.trim().startsWith("#")) 
				addElement(ht.get(nt.trim()));
			else  {
				while (nt.trim().startsWith("'") && !(nt.trim().endsWith("'"))) 
					nt= nt+","+st.nextToken();
				if (nt.trim().startsWith("("))
					nt= Utils.reconst(nt, st);
				java.lang.Class[] paramTypes= { String.class, Vector.class};
				Object[] inits= new Object[] { nt.trim(), table };
				Object suc= null;
				// Any exception from the reflective lookup or the call is printed, and that token
				// adds nothing to either vector.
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
