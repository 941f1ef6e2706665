/*
 * Parses a comma-separated attribute string into a vector that is also an
 * IFCOBJECTDEFINITION_VECTOR. It follows the same token rules as the other vector parsers: '#'
 * references are resolved through instancehash, and other values are built reflectively and
 * recorded in ss as well.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCOBJECT_VECTOR extends IFCOBJECTDEFINITION_VECTOR
{
	public IFCOBJECT_VECTOR()
	{
		super();
	}

	public IFCOBJECT_VECTOR(String attrval, Hashtable instancehash, Vector ss)
	{
		super();
		// Values that are not references are built as IFCOBJECT through a constructor taking a
		// String and a Vector.
		Class cls = com.renlerex.sae.step.ifc2x.IFCOBJECT.class;

		attrval = attrval.substring(1, attrval.length() - 1);

		StringTokenizer st = new StringTokenizer(attrval, ",");
		while (st.hasMoreElements())
		{
			String element = st.nextToken();
			// entity instance
			if (element.trim().startsWith("#"))
			{
				// Reference tokens such as "#12" are looked up by their trimmed text; a missing
				// key adds null.
				addElement(instancehash.get(element.trim()));
			} else
			{
				// Rejoins a quoted value that the comma split broke apart, for example "'x,y'"
				// rebuilt from "'x" and "y'".
				while (element.trim().startsWith("'") && !element.trim().endsWith("'"))
				{
					element = element + "," + st.nextToken();
				}
				if (element.trim().startsWith("("))
				{
					element = Utils.reconst(element, st);
				}

				String attr = element.trim();
				Object obj = null;
				try
				{
					java.lang.reflect.Constructor cons = cls.getConstructor(new Class[]
					{ String.class, Vector.class });

					obj = cons.newInstance(new Object[]
					{ attr, ss });
					// Each built object goes into this vector and then into ss; if getConstructor
					// or newInstance throws, neither happens and the exception is only printed.
					addElement(obj);
					ss.addElement(obj);
				}
				catch (Exception e)
				{
					System.out.println(e);
				}
				;
			}
		}
	}
}
