/*
 * Builds a list of IFCRELCONNECTSSTRUCTURALELEMENT entries from a parenthesized, comma-separated
 * string. A "#" reference is resolved through srl and added. Any other token is rebuilt where
 * quotes or parentheses were split by commas, then constructed by reflection through a (String,
 * Vector) constructor and added to both this vector and model.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR extends IFCRELCONNECTS_VECTOR
{
	public IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR()
	{

	}


	public IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR(String args,Hashtable srl, Vector model)
	{
		// remove outer braces
		args = args.substring(1,args.length()-1);
		StringTokenizer st = new StringTokenizer(args,",");
		
		Class c = IFCRELCONNECTSSTRUCTURALELEMENT.class;
		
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
					// Each pass puts back the comma the tokenizer removed, so "'a" and "b'" become
					// "'a,b'". If no token is left before a closing quote, nextToken throws
					// NoSuchElementException outside the try and ends the constructor.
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
