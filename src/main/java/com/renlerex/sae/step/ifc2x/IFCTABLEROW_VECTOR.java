/*
 * Collects table rows from a parenthesised, comma-separated attribute text. Tokens starting with
 * '#' are resolved against the table of instances read so far. Any other token is passed, with the
 * model instance list, to a public IFCTABLEROW constructor found by reflection, and the new row is
 * added both here and to that list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * Set of instances of class IFCTABLEROW.
 * 
 */
@SuppressWarnings("serial") 
public class IFCTABLEROW_VECTOR extends Vector {
	
	public IFCTABLEROW_VECTOR() {}

	public IFCTABLEROW_VECTOR(String ifcIdLine, Hashtable ifcInstances, Vector modelInstanceList) {

	Class classPointer = IFCTABLEROW.class;
	String strippedToken = null;
	String ifcIdentities = ifcIdLine.substring(1,ifcIdLine.length() - 1);
	StringTokenizer parser = new StringTokenizer(ifcIdentities,",");

	while (parser.hasMoreElements()) {
		String identities = parser.nextToken();
		if(identities.trim().startsWith("#") == true) {
			//add linked class object to this vector
			addElement(ifcInstances.get(identities.trim()));
		}else{
			// search until find ', 
			while((identities.trim().startsWith("'") == true) && (identities.trim().endsWith("'") == false)) {
				// Keeps appending tokens until the quoted text closes, so a comma inside a string
				// does not split it.
				identities += "," + parser.nextToken();
			}
			if(identities.trim().startsWith("(")) {
				identities = Utils.reconst(identities,parser);
			}
			strippedToken = identities.trim();
			Class[] parameterTypes = new Class[] {String.class,Vector.class};
			Object[] argList = new Object[] {strippedToken,modelInstanceList};
			Object newIFCTABLEROW = null;
			Constructor defaultConstructor;
		
			try {
				defaultConstructor = classPointer.getConstructor(parameterTypes);
				newIFCTABLEROW = defaultConstructor.newInstance(argList);
				addElement(newIFCTABLEROW);
				modelInstanceList.addElement(newIFCTABLEROW);
			}catch(Exception e) {
				// Any reflection or constructor exception is printed and that token is skipped, so
				// the vector can end with fewer elements than the text has tokens.
				System.out.println(e);
			}
	        
		}
	 }
	 
}
}
