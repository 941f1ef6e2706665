/*
 * Parses a parenthesised list of shape representations into a representation vector. "#"
 * references are looked up in the instance table, and inline entries are built through a
 * reflective (String, Vector) constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSHAPEREPRESENTATION_VECTOR extends IFCREPRESENTATION_VECTOR
{
	public IFCSHAPEREPRESENTATION_VECTOR () {}

	public IFCSHAPEREPRESENTATION_VECTOR(String text, Hashtable instances, Vector created) {
		Class cla =IFCSHAPEREPRESENTATION.class;
		String reparsed = text.substring(1, text.length()-1);
		StringTokenizer st = new StringTokenizer(reparsed,",");
		while (st.hasMoreElements()) {
			String tmp = st.nextToken();
			// The trimmed token, such as "#12", is the lookup key. An unknown key makes
			// Hashtable.get return null, and that null is added as an element.
			if (tmp.trim().startsWith("#"))
				addElement(instances.get(tmp.trim()));
			else {
				// rejoin quoted strings that contained commas
				while(tmp.trim().startsWith("'") && !tmp.trim().endsWith("'")) {
					tmp += (","+st.nextToken());
				}
				// A token opening with a parenthesis is passed, together with the tokenizer, to
				// Utils.reconst and replaced by its result. Because the tokenizer is passed, that
				// call can consume the tokens that follow.
				if(tmp.trim().startsWith("("))
					tmp = Utils.reconst(tmp, st);

				String si = tmp.trim();
				Object fieldClass;
				Class[] paramTypes = {String.class, Vector.class};
				Object[] params = {si, created};
				Constructor cons;
				try{
					// getConstructor finds only a public constructor whose parameters are exactly
					// String and Vector. The trimmed entry text and the shared created vector are
					// passed to it.
					cons = cla.getConstructor( paramTypes );
					fieldClass = cons.newInstance( params );
					addElement(fieldClass);
					created.addElement(fieldClass);
				}catch(Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}
}
