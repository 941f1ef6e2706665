/*
 * Builds a vector of shape aspects from a parenthesised, comma-separated list. Entries starting
 * with "#" are resolved through the instance table. Other entries are built reflectively from
 * their text, and each one built this way is also recorded in the caller's created vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSHAPEASPECT_VECTOR extends Vector
{
	public IFCSHAPEASPECT_VECTOR () {}

	public IFCSHAPEASPECT_VECTOR(String text, Hashtable instances, Vector created) {
		Class cla =IFCSHAPEASPECT.class;
		// Drops the first and last characters, the surrounding parentheses, so "(#4,#9)" yields
		// the tokens "#4" and "#9". Text shorter than two characters throws.
		String reparsed = text.substring(1, text.length()-1);
		StringTokenizer st = new StringTokenizer(reparsed,",");
		while (st.hasMoreElements()) {
			String tmp = st.nextToken();
			if (tmp.trim().startsWith("#"))
				addElement(instances.get(tmp.trim()));
			else {
				// rejoin quoted strings that contained commas
				while(tmp.trim().startsWith("'") && !tmp.trim().endsWith("'")) {
					tmp += (","+st.nextToken());
				}
				if(tmp.trim().startsWith("("))
					tmp = Utils.reconst(tmp, st);

				String si = tmp.trim();
				Object fieldClass;
				Class[] paramTypes = {String.class, Vector.class};
				Object[] params = {si, created};
				Constructor cons;
				try{
					cons = cla.getConstructor( paramTypes );
					fieldClass = cons.newInstance( params );
					addElement(fieldClass);
					// Only newly built objects go into created; references resolved from instances
					// are added to this vector alone.
					created.addElement(fieldClass);
				}catch(Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}
}
