/*
 * Turns a bracketed, comma-separated STEP value list into a vector of select values. #-references
 * come from instances_backup by their trimmed text. Other tokens go through reflective
 * construction, where any exception is printed and the token is dropped.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPRESENTATIONSTYLESELECT_VECTOR extends Vector {
	public IFCPRESENTATIONSTYLESELECT_VECTOR() {}

	public IFCPRESENTATIONSTYLESELECT_VECTOR(String str, Hashtable instances_backup, 
			Vector instances) {
		Class classfile = IFCPRESENTATIONSTYLESELECT.class;
		Class[]	params = {String.class, Vector.class};
		String strippedStr = str.substring(1,str.length()-1);
		StringTokenizer tokens = new StringTokenizer(strippedStr,",");
		while(tokens.hasMoreElements()) {
			String token = tokens.nextToken();
			if(token.trim().startsWith("#")) {
				addElement(instances_backup.get(token.trim()));
			} else {
				// A quoted token that never closes keeps pulling tokens until nextToken throws
				// NoSuchElementException, which is outside the try and leaves the constructor.
				while(token.trim().startsWith("'") && !token.trim().endsWith("'")) {
					token += ",";
					token += tokens.nextToken();
				}
				if(token.trim().startsWith("(")) {
					token = Utils.reconst(token,tokens);
				}
				String initStr = token.trim();
				Object[] init = {initStr, instances};
				Object	classObj = null;
				try {
					classObj = classfile.getConstructor(params).newInstance(init);
					addElement(classObj);
					instances.addElement(classObj);
				} catch (Exception classEx) {
					System.out.println(classEx);
				}
			}
		}
	}

}
