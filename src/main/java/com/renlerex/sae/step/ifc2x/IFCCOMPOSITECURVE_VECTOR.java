/*
 * Converts a parenthesised, comma-separated list into a vector of composite curves. A '#' item is
 * resolved through the instances table. Any other item is rejoined across quoted commas and nested
 * parentheses, then built by the reflected IFCCOMPOSITECURVE(String, Vector) constructor, and each
 * result is recorded in lacking as well.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCOMPOSITECURVE_VECTOR extends IFCBOUNDEDCURVE_VECTOR {
	public IFCCOMPOSITECURVE_VECTOR() {}

	public IFCCOMPOSITECURVE_VECTOR(String instruction,Hashtable instances,Vector lacking) {
    
		Class classname = IFCCOMPOSITECURVE.class;
    
		// Trims the outer parentheses, so for "(#5,#6)" the tokens become "#5" and "#6".
		instruction = instruction.substring(1, instruction.length()-1);
    
		StringTokenizer st = new StringTokenizer(instruction, ",");
		while(st.hasMoreElements()) {
			String st1 = st.nextToken();
			if (st1.trim().startsWith("#")) {
				// An unknown key makes Hashtable.get return null, which is what gets added.
				addElement(instances.get(st1.trim()));
			} else {
				while (st1.trim().startsWith("'") && !st1.trim().endsWith("'")) st1 += "," + st.nextToken();
				if (st1.trim().startsWith("(")) st1 = Utils.reconst(st1,st);
				String instructiontext = st1.trim();
				
				Class[] formalpars ={String.class,Vector.class};
				Object[] actualpars = {instructiontext,lacking};
				Constructor cons; IFCCOMPOSITECURVE a = null; 
        
				try {
					cons = classname.getConstructor(formalpars);
					a = (IFCCOMPOSITECURVE) cons.newInstance(actualpars); 
					// Only a successfully built curve reaches either vector.
					this.addElement(a); lacking.addElement(a);
				} catch(Exception e) { System.out.println(e);}
			}
		}
	}
}
