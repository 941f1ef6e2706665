/*
 * Uses the same parsing scheme for document-information entries. For example, "(#3,#7)" loses its
 * outer parentheses and splits into "#3" and "#7", and each trimmed key is fetched from
 * ifcEntities, with a missing key adding null.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDOCUMENTINFORMATION_VECTOR extends Vector
{

	public IFCDOCUMENTINFORMATION_VECTOR() {}

	public IFCDOCUMENTINFORMATION_VECTOR(String attributeValue, Hashtable ifcEntities, Vector referencedEntityList)
	{
		final Class structClass = IFCDOCUMENTINFORMATION.class;
		Object structObject;
		String structAsString;
		String arg;
		Class[] partypes;
		Object[] arglist;
		// Needs at least two characters; shorter input makes substring throw.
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
			// Each object built here is appended both to this vector and to the caller's
			// referencedEntityList, and that same list is also passed into every new object.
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
