/*
 * Parses a parenthesised list of simple values into a vector. References starting with "#" are
 * resolved from the instance table, and other entries are built through a reflective (String,
 * Vector) constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSIMPLEVALUE_VECTOR extends Vector
{
	public IFCSIMPLEVALUE_VECTOR () {}

	public IFCSIMPLEVALUE_VECTOR(String text, Hashtable instances, Vector created) {
		Class cla =IFCSIMPLEVALUE.class;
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

				// Trims the entry so that spaces around commas, as in "( 'x' , 'y' )", do not
				// reach the constructor.
				String si = tmp.trim();
				Object fieldClass;
				Class[] paramTypes = {String.class, Vector.class};
				Object[] params = {si, created};
				Constructor cons;
				try{
					cons = cla.getConstructor( paramTypes );
					fieldClass = cons.newInstance( params );
					addElement(fieldClass);
					created.addElement(fieldClass);
				}catch(Exception e)
				{
					// The error is only printed. The vector keeps whatever elements were added
					// before and after the failing entry.
					System.out.println(e);
				}
			}
		}
	}
}
