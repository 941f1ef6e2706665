/*
 * Parses a comma-separated attribute string into a vector. Tokens starting with '#' are looked up
 * in instancehash. Other tokens are rejoined, turned into a trimmed string and passed to a
 * reflectively found constructor, and each object built this way is also appended to the shared ss
 * vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCOBJECTPLACEMENT_VECTOR extends Vector
{
	public IFCOBJECTPLACEMENT_VECTOR()
	{
		super();
	}

	public IFCOBJECTPLACEMENT_VECTOR(String attrval, Hashtable instancehash, Vector ss)
	{
		super();
		Class cls = com.renlerex.sae.step.ifc2x.IFCOBJECTPLACEMENT.class;

		// Drops the first and last characters, so input such as "(#1,#2)" becomes "#1,#2"; "()"
		// leaves an empty string and adds no elements.
		attrval = attrval.substring(1, attrval.length() - 1);

		StringTokenizer st = new StringTokenizer(attrval, ",");
		while (st.hasMoreElements())
		{
			String element = st.nextToken();
			// entity instance
			if (element.trim().startsWith("#"))
			{
				// A key missing from instancehash adds null, since Hashtable.get returns null.
				addElement(instancehash.get(element.trim()));
			} else
			{
				// A comma inside a quoted value splits it, so tokens are rejoined until one ends
				// with a quote: "'a,b'" arrives as "'a" and "b'" and is rebuilt as "'a,b'".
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
					addElement(obj);
					ss.addElement(obj);
				}
				catch (Exception e)
				{
					// A failed lookup or construction is only printed; the element goes into
					// neither this vector nor ss, and parsing continues with the next token.
					System.out.println(e);
				}
				;
			}
		}
	}

}
