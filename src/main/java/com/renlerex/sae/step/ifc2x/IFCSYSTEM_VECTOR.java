/*
 * Builds a list of systems from a parenthesised, comma-separated attribute text. References are
 * looked up in a table of instances already read, and other tokens become new IFCSYSTEM objects
 * made by reflection, which are also appended to the shared model instance list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSYSTEM_VECTOR extends IFCGROUP_VECTOR {
	
	public IFCSYSTEM_VECTOR() {}

	public IFCSYSTEM_VECTOR(String ifcIdLine, Hashtable ifcInstances, Vector modelInstanceList) {

		Class classPointer = IFCSYSTEM.class;
		String strippedToken = null;
		// Drops the first and last characters, so "(#5,#9)" becomes "#5,#9".
		String ifcIdentities = ifcIdLine.substring(1,ifcIdLine.length() - 1);
		StringTokenizer parser = new StringTokenizer(ifcIdentities,",");
	
		while (parser.hasMoreElements()) {
			String identities = parser.nextToken();
			// A reference missing from the table adds null, because Hashtable.get returns null for
			// an absent key.
			if(identities.trim().startsWith("#") == true) {
				//add linked class object to this vector
				addElement(ifcInstances.get(identities.trim()));
			}else{
				// search until find ', 
				while((identities.trim().startsWith("'") == true) && (identities.trim().endsWith("'") == false)) {
					// Rejoins a quoted string that the tokenizer split, so "'a" followed by "b'"
					// becomes "'a,b'".
					identities += "," + parser.nextToken();
				}
				if(identities.trim().startsWith("(")) {
					identities = Utils.reconst(identities,parser);
				}
				strippedToken = identities.trim();
				Class[] parameterTypes = new Class[] {String.class,Vector.class};
				Object[] argList = new Object[] {strippedToken,modelInstanceList};
				Object newIFCSYSTEM = null;
				Constructor defaultConstructor;
			
				try {
					defaultConstructor = classPointer.getConstructor(parameterTypes);
					newIFCSYSTEM = defaultConstructor.newInstance(argList);
					addElement(newIFCSYSTEM);
					modelInstanceList.addElement(newIFCSYSTEM);
				}catch(Exception e) {
					System.out.println(e);
				}
			}
		}
	 }
}
