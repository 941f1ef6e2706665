/*
 * Parses a parenthesised comma list into relationship entries. Tokens starting with # are looked
 * up in ifcEntities, and other items are built through a (String, Vector) constructor found by
 * reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR extends Vector
{

	public IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR() {}

	public IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR(String attributeValue, Hashtable ifcEntities, Vector referencedEntityList)
	{
		final Class structClass = IFCDOCUMENTINFORMATIONRELATIONSHIP.class;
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
				addElement(ifcEntities.get(arg.trim()));
				continue;
			}
			// Rejoins a quoted item that the tokenizer split at an inner comma, so 'a and b'
			// become 'a,b'. An unclosed quote exhausts the tokenizer and throws outside the try
			// block.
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
