/*
 * Builds a list of IFCRELCONNECTSWITHREALIZINGELEMENTS entries from a parenthesized,
 * comma-separated string. "#" references are taken from srl, while other values are reassembled
 * and constructed by reflection from (String, Vector). Created objects are also appended to the
 * shared model.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR extends IFCRELCONNECTSELEMENTS_VECTOR
{
	public IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR()
	{

	}


	public IFCRELCONNECTSWITHREALIZINGELEMENTS_VECTOR(String args,Hashtable srl, Vector model)
	{
		// remove outer braces
		args = args.substring(1,args.length()-1);
		StringTokenizer st = new StringTokenizer(args,",");
		
		Class c = IFCRELCONNECTSWITHREALIZINGELEMENTS.class;
		
		while (st.hasMoreElements()) 
		{
			// go through the elements
			String args2 = st.nextToken();

			if (args2.trim().startsWith("#"))
			{
				// entry of vector is instance
				addElement(srl.get(args2.trim()));
			}
			else
			{
				// reconstruct string if the value is ( xyz, abc)
				while ((args2.trim().startsWith("'") && ! args2.trim().endsWith("'")))
				{
					args2 = args2 + "," + st.nextToken();
				}
				if (args2.trim().startsWith("("))
				{
					// Utils.reconst receives the shared tokenizer, so any tokens it reads to
					// finish the parenthesized value are skipped by the outer loop rather than
					// parsed again.
					args2 = Utils.reconst(args2,st);
				}
				
				String args3 = args2.trim();
				
				
				Class params[]= {String.class, Vector.class};
		        Object paramsObj[]= {args3,model};
		        Object iClass = null;
				
				try {
				// A failed lookup or construction is caught and printed, and nothing is added for
				// that token.
				Constructor con = c.getConstructor(params);
				iClass = con.newInstance(paramsObj);
				
				addElement(iClass);
				model.addElement(iClass);
				}
				catch (Exception ex)
				{
					System.out.println(ex);
				}
			}
		}

	}

}
