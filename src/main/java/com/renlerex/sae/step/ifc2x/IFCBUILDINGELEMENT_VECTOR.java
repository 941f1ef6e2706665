/*
 * Parses a parenthesised, comma-separated list into a vector of building elements. Tokens
 * beginning with '#' are resolved through the shared instance table. Other tokens are rebuilt and
 * turned into new IFCBUILDINGELEMENT objects by reflection; each new object is also appended to
 * the caller's select vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCBUILDINGELEMENT_VECTOR extends IFCELEMENT_VECTOR
{
	public IFCBUILDINGELEMENT_VECTOR()
	{
	}
	
	public IFCBUILDINGELEMENT_VECTOR(String line, Hashtable instancesRef , Vector select)
	{
		Class cls = IFCBUILDINGELEMENT.class;
		// Drops the first and last characters, normally the surrounding parentheses. For example,
		// "(#12,#15)" becomes "#12,#15", giving the tokens "#12" and "#15". The line must be at
		// least two characters long, or substring throws.
		String item = line.substring(1 , line.length() - 1);
		StringTokenizer st = new StringTokenizer(item , ",");
		while (st.hasMoreElements())
		{
			String el = st.nextToken();
			if (el.trim().startsWith("#"))
			{
				// Looks up the trimmed reference, such as "#12". A key missing from instancesRef
				// adds null rather than failing.
				this.addElement(instancesRef.get(el.trim()));
			}
			else
			{
				// rejoin quoted strings that contained commas
				while (el.trim().startsWith("'")&&(!el.trim().endsWith("'"))) el = el+","+st.nextToken();
				if (el.trim().startsWith("(")) el = Utils.reconst(el , st);
				el = el.trim();
				Class[] argumentsclass = new Class[]{String.class , Vector.class};
				Object[] arguments = new Object[] {el , select};
				Object object = null;
				try
				{
					// Requires a public IFCBUILDINGELEMENT(String, Vector) constructor. If
					// construction throws, the exception is printed and that item is left out of
					// both vectors.
					object = cls.getConstructor(argumentsclass).newInstance(arguments);
					this.addElement(object);
					// The select vector is shared with the caller, so it collects every inline
					// object created here.
					select.addElement(object);
				}
				catch (Exception e) {System.out.println(e);}
			}
		}
	}
}
