/*
 * Parses a parenthesised, comma-separated list into a vector of complex properties. An item
 * starting with '#' is looked up in instances by its trimmed text. Any other item is rebuilt into
 * one token and passed to an IFCCOMPLEXPROPERTY(String, Vector) constructor found by reflection.
 * Each object built this way is added both here and to lacking.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCOMPLEXPROPERTY_VECTOR extends IFCPROPERTY_VECTOR {
	public IFCCOMPLEXPROPERTY_VECTOR() {}

	public IFCCOMPLEXPROPERTY_VECTOR(String instruction,Hashtable instances,Vector lacking) {
    
		Class classname = IFCCOMPLEXPROPERTY.class;
    
		// Drops the first and last characters, the outer parentheses; for "(#1,#2)" the tokens
		// become "#1" and "#2".
		instruction = instruction.substring(1, instruction.length()-1);
    
		StringTokenizer st = new StringTokenizer(instruction, ",");
		while(st.hasMoreElements()) {
			String st1 = st.nextToken();
			if (st1.trim().startsWith("#")) {
				// Hashtable.get returns null for a key it does not hold, so an unknown reference
				// yields a null lookup.
				addElement(instances.get(st1.trim()));
			} else {
				while (st1.trim().startsWith("'") && !st1.trim().endsWith("'")) st1 += "," + st.nextToken();
				// The tokenizer splits quoted text at its commas, and the loop above rejoins the
				// pieces: "'a" and "b'" become "'a,b'". A nested list starting with "(" is rebuilt
				// by Utils.reconst.
				if (st1.trim().startsWith("(")) st1 = Utils.reconst(st1,st);
				String instructiontext = st1.trim();
				
				Class[] formalpars ={String.class,Vector.class};
				Object[] actualpars = {instructiontext,lacking};
				Constructor cons; IFCCOMPLEXPROPERTY a = null; 
        
				try {
					cons = classname.getConstructor(formalpars);
					a = (IFCCOMPLEXPROPERTY) cons.newInstance(actualpars); 
					this.addElement(a); lacking.addElement(a);
				} catch(Exception e) { System.out.println(e);}
			}
		}
	}
}
