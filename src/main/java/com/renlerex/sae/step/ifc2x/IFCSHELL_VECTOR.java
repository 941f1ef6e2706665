/*
 * Parses a parenthesised, comma-separated list of shells into a vector. "#" references come from
 * the instance table, and other entries are built reflectively and also recorded in created.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSHELL_VECTOR extends Vector
{
	public IFCSHELL_VECTOR () {}

	public IFCSHELL_VECTOR(String text, Hashtable instances, Vector created) {
		Class cla =IFCSHELL.class;
		String reparsed = text.substring(1, text.length()-1);
		StringTokenizer st = new StringTokenizer(reparsed,",");
		while (st.hasMoreElements()) {
			String tmp = st.nextToken();
			if (tmp.trim().startsWith("#"))
				addElement(instances.get(tmp.trim()));
			else {
				// rejoin quoted strings that contained commas
				while(tmp.trim().startsWith("'") && !tmp.trim().endsWith("'")) {
					// Keeps appending tokens until the trimmed text ends with a quote, which
					// restores commas that sat inside quoted strings.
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
					// The created vector is shared with the caller and collects each object built
					// here, in parse order.
					created.addElement(fieldClass);
				}catch(Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}
}
