/*
 * Turns a parenthesised list of references or inline instances into a vector of composite curve
 * segments. A '#' item is taken from the instances table. Any other item is reassembled from its
 * split tokens and built through the reflected IFCCOMPOSITECURVESEGMENT(String, Vector)
 * constructor, and the new segment is also appended to lacking.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCOMPOSITECURVESEGMENT_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR {
	public IFCCOMPOSITECURVESEGMENT_VECTOR() {}

	public IFCCOMPOSITECURVESEGMENT_VECTOR(String instruction,Hashtable instances,Vector lacking) {
    
		Class classname = IFCCOMPOSITECURVESEGMENT.class;
    
		// Assumes the text is wrapped in one pair of parentheses and removes them before
		// tokenising.
		instruction = instruction.substring(1, instruction.length()-1);
    
		StringTokenizer st = new StringTokenizer(instruction, ",");
		while(st.hasMoreElements()) {
			String st1 = st.nextToken();
			if (st1.trim().startsWith("#")) {
				addElement(instances.get(st1.trim()));
			} else {
				while (st1.trim().startsWith("'") && !st1.trim().endsWith("'")) st1 += "," + st.nextToken();
				// The quote loop above rejoins a quoted string that was split at its commas. This
				// call rebuilds a nested parenthesised group so it reaches the constructor as one
				// text.
				if (st1.trim().startsWith("(")) st1 = Utils.reconst(st1,st);
				String instructiontext = st1.trim();
				
				Class[] formalpars ={String.class,Vector.class};
				Object[] actualpars = {instructiontext,lacking};
				Constructor cons; IFCCOMPOSITECURVESEGMENT a = null; 
        
				try {
					cons = classname.getConstructor(formalpars);
					a = (IFCCOMPOSITECURVESEGMENT) cons.newInstance(actualpars); 
					// The segment is appended here and to lacking only when the constructor
					// succeeds; an exception skips both.
					this.addElement(a); lacking.addElement(a);
				} catch(Exception e) { System.out.println(e);}
			}
		}
	}
}
