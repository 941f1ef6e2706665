/*
 * Parses a parenthesised comma list into document-select values. Tokens starting with # are
 * resolved through ifcEntities, and other items go to a (String, Vector) constructor looked up on
 * IFCDOCUMENTSELECT by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDOCUMENTSELECT_VECTOR extends Vector
{

	public IFCDOCUMENTSELECT_VECTOR() {}

	public IFCDOCUMENTSELECT_VECTOR(String attributeValue, Hashtable ifcEntities, Vector referencedEntityList)
	{
		final Class structClass = IFCDOCUMENTSELECT.class;
		Object structObject;
		String structAsString;
		String arg;
		Class[] partypes;
		Object[] arglist;
		// Strips the outer parentheses, so "(#4,#9)" yields the tokens "#4" and "#9".
		attributeValue = attributeValue.substring(1, attributeValue.length() - 1);
		StringTokenizer st = new StringTokenizer(attributeValue, ",");
		while (st.hasMoreElements())
		{
			arg = st.nextToken();
			if (arg.trim().startsWith("#"))
			{
				addElement(ifcEntities.get(arg.trim()));
				continue;
			}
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
