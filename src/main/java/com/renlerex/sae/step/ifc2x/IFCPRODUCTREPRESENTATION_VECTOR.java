/*
 * Reads a bracketed STEP list of product representations. #-references come from instances_backup,
 * and inline values are constructed reflectively, each new object going both into this vector and
 * into the shared instances vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPRODUCTREPRESENTATION_VECTOR extends Vector {
	public IFCPRODUCTREPRESENTATION_VECTOR() {}

	public IFCPRODUCTREPRESENTATION_VECTOR(String str, Hashtable instances_backup, 
			Vector instances) {
		Class classfile = IFCPRODUCTREPRESENTATION.class;
		Class[]	params = {String.class, Vector.class};
		String strippedStr = str.substring(1,str.length()-1);
		StringTokenizer tokens = new StringTokenizer(strippedStr,",");
		while(tokens.hasMoreElements()) {
			String token = tokens.nextToken();
			if(token.trim().startsWith("#")) {
				// The key is the trimmed token text, such as #7, and an unknown key adds null to
				// the vector.
				addElement(instances_backup.get(token.trim()));
			} else {
				while(token.trim().startsWith("'") && !token.trim().endsWith("'")) {
					token += ",";
					token += tokens.nextToken();
				}
				// A token that opens a nested bracket is passed with the same tokenizer to
				// Utils.reconst and replaced by its result before construction.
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
