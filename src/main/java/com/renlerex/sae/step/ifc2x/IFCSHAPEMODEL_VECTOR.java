/*
 * Parses a parenthesised list of shape models in the same way, resolving "#" references through
 * the instance table and building inline entries reflectively. It extends
 * IFCREPRESENTATION_VECTOR, so the result can be passed wherever that vector type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSHAPEMODEL_VECTOR extends IFCREPRESENTATION_VECTOR
{
	public IFCSHAPEMODEL_VECTOR () {}

	public IFCSHAPEMODEL_VECTOR(String text, Hashtable instances, Vector created) {
		Class cla =IFCSHAPEMODEL.class;
		String reparsed = text.substring(1, text.length()-1);
		StringTokenizer st = new StringTokenizer(reparsed,",");
		while (st.hasMoreElements()) {
			String tmp = st.nextToken();
			if (tmp.trim().startsWith("#"))
				addElement(instances.get(tmp.trim()));
			else {
				// rejoin quoted strings that contained commas
				while(tmp.trim().startsWith("'") && !tmp.trim().endsWith("'")) {
					// Rejoins a quoted value that the comma split apart. For "'a,b',#3" the tokens
					// "'a" and "b'" are glued back into "'a,b'". The quote must close before the
					// tokens run out, or nextToken throws.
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
					created.addElement(fieldClass);
				}catch(Exception e)
				{
					// Any failure to find or run the constructor, including an exception thrown
					// inside it, is printed to standard output. That entry is skipped and parsing
					// continues with the next token.
					System.out.println(e);
				}
			}
		}
	}
}
