/*
 * Parses a bracketed, comma-separated STEP list into styled entities. References such as #12 are
 * looked up in instances_backup, and any other value is built by reflection and also appended to
 * the shared instances vector. Quoted values containing commas are rejoined before use.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR extends Vector {
	public IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR() {}

	public IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR(String str, Hashtable instances_backup, 
			Vector instances) {
		Class classfile = IFCPRESENTATIONSTYLEASSIGNMENT.class;
		Class[]	params = {String.class, Vector.class};
		// Drops the first and last characters, so "(#12,#15)" becomes "#12,#15". A string shorter
		// than two characters makes substring throw.
		String strippedStr = str.substring(1,str.length()-1);
		StringTokenizer tokens = new StringTokenizer(strippedStr,",");
		while(tokens.hasMoreElements()) {
			String token = tokens.nextToken();
			if(token.trim().startsWith("#")) {
				addElement(instances_backup.get(token.trim()));
			} else {
				// Rejoins a quoted value that the tokenizer split: 'a and b' become 'a,b'.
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

	@Override
	public synchronized int hashCode() {
		return SuperRoot.hashCode(this);
	}

	public synchronized boolean equals(IFCREPRESENTATIONITEM_VECTOR obj) {
		return SuperRoot.equals(this, obj);
	}
}
