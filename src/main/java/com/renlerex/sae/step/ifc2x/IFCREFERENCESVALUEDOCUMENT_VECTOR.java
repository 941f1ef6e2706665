/*
 * Parses a parenthesized, comma-separated list string into this Vector. Tokens starting with "#"
 * are looked up in the hashtable; other tokens are built by reflection, and each object built that
 * way is also appended to the shared vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCREFERENCESVALUEDOCUMENT_VECTOR extends Vector
{
	public IFCREFERENCESVALUEDOCUMENT_VECTOR()
	{}

	public IFCREFERENCESVALUEDOCUMENT_VECTOR(String arg, Hashtable hashtable, Vector vector) 
	{
		Class cls = IFCREFERENCESVALUEDOCUMENT.class;
		String param = null;
		Object[] constPar = null;
		Class[] constDecl = null;

		// Drops the first and last characters, the enclosing parentheses. For "(#12,#15)" the
		// tokens are "#12" and "#15", and each is trimmed before it is used as a hashtable key.
		String sublist = arg.substring(1,arg.length()-1);
		StringTokenizer st = new StringTokenizer(sublist,",");
		while (st.hasMoreElements())
		{
			String token = st.nextToken();
			if (token.trim().startsWith("#"))
			{
				// reference to an already parsed instance
				addElement(hashtable.get(token.trim()));
			}
			else
			{
				// rejoin quoted strings and nested lists split by the tokenizer
				while (token.trim().startsWith("'") && !token.trim().endsWith("'"))
				{
					// Rejoins a quoted value that the tokenizer split at its commas, so "'a" and
					// "b'" become "'a,b'".
					token = token + "," + st.nextToken();
				}
				if (token.trim().startsWith("("))
				{
					token = Utils.reconst(token,st);
				}
				param = token.trim(); 
				constDecl = new Class[]{String.class,Vector.class};
				constPar = new Object[]{param,vector}; 
				Object obj = null;
				try
				{
					obj = cls.getConstructor(constDecl).newInstance(constPar);
					addElement(obj);
					vector.addElement(obj);
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
			}
		}
	}
}
