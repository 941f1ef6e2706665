/*
 * Parses a parenthesised comma list into document references and adds them through the addElement
 * inherited from IFCEXTERNALREFERENCE_VECTOR. Tokens starting with # come from ifcEntities, and
 * other items come from a reflective (String, Vector) constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDOCUMENTREFERENCE_VECTOR extends IFCEXTERNALREFERENCE_VECTOR
{

	public IFCDOCUMENTREFERENCE_VECTOR() {}

	public IFCDOCUMENTREFERENCE_VECTOR(String attributeValue, Hashtable ifcEntities, Vector referencedEntityList)
	{
		final Class structClass = IFCDOCUMENTREFERENCE.class;
		Object structObject;
		String structAsString;
		String arg;
		Class[] partypes;
		Object[] arglist;
		attributeValue = attributeValue.substring(1, attributeValue.length() - 1);
		StringTokenizer st = new StringTokenizer(attributeValue, ",");
		while (st.hasMoreElements())
		{
			arg = st.nextToken();
			if (arg.trim().startsWith("#"))
			{
				// A key not present in ifcEntities adds null.
				addElement(ifcEntities.get(arg.trim()));
				continue;
			}
			// Joins tokens until the quoted item closes, which keeps commas that sit inside
			// quotes.
			while (arg.trim().startsWith("'") && !arg.trim().endsWith("'"))
				arg += "," + st.nextToken();
			if (arg.trim().startsWith("("))
				arg = Utils.reconst(arg, st);
			structAsString = arg.trim();
			partypes = new Class[] {String.class, Vector.class};
			arglist = new Object[] {structAsString, referencedEntityList};
			structObject = null;
			try
			{
				structObject = structClass.getConstructor(partypes).newInstance(arglist);
				addElement(structObject);
				referencedEntityList.addElement(structObject);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

}
