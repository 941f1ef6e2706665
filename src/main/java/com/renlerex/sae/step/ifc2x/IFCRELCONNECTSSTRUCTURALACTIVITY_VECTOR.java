/*
 * Builds a list of IFCRELCONNECTSSTRUCTURALACTIVITY entries from a parenthesized, comma-separated
 * argument string. A token starting with "#" is looked up in srl and added as is. Any other token
 * is first joined back together where commas split it. It is then passed to the element class's
 * public (String, Vector) constructor, found by reflection, and the result goes into both this
 * vector and the shared model.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR extends IFCRELCONNECTS_VECTOR
{
	public IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR()
	{

	}


	public IFCRELCONNECTSSTRUCTURALACTIVITY_VECTOR(String args,Hashtable srl, Vector model)
	{
		// remove outer braces
		args = args.substring(1,args.length()-1);
		// StringTokenizer drops empty tokens, so "(#1,,#2)" yields only "#1" and "#2", and "()"
		// yields none, leaving this vector empty.
		StringTokenizer st = new StringTokenizer(args,",");
		
		Class c = IFCRELCONNECTSSTRUCTURALACTIVITY.class;
		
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
					args2 = Utils.reconst(args2,st);
				}
				
				String args3 = args2.trim();
				
				
				Class params[]= {String.class, Vector.class};
		        Object paramsObj[]= {args3,model};
		        Object iClass = null;
				
				try {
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
