/*
 * Builds a list of external references from a parenthesized, comma-separated argument. Tokens
 * starting with "#" are resolved through the instances table, and any other element is built by
 * reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCEXTERNALREFERENCE_VECTOR extends Vector
{ 
	public IFCEXTERNALREFERENCE_VECTOR()
	{ 
	}

	public IFCEXTERNALREFERENCE_VECTOR(String argument, Hashtable instances, java.util.Vector refs)
	{ 
		Class cls = IFCEXTERNALREFERENCE.class;
		// Strips the outer parentheses, so "(#3,#7)" becomes "#3,#7", which is tokenized into "#3"
		// and "#7"; "()" gives no tokens and an empty list.
		argument = argument.substring(1,argument.length()-1);
		StringTokenizer strTokr = new StringTokenizer(argument,",");
		while (strTokr.hasMoreElements())
		{
			String strElm = strTokr.nextToken();
			if (strElm.trim().startsWith("#"))
			{
				// A key that is not in the table adds null.
				addElement(instances.get(strElm.trim()));							
			}
			else
			{
				while(strElm.trim().startsWith("'") && !strElm.trim().endsWith("'"))
					strElm += "," + strTokr.nextToken();
				if (strElm.trim().startsWith("("))
					strElm = Utils.reconst(strElm,strTokr);
				Class[] cpc = new Class[]{String.class,Vector.class};
				String strC = strElm.trim();
				Object[] oc = new Object[]{strC,refs};
				Object obj = null;
				try
				{
					obj = cls.getConstructor(cpc).newInstance(oc);
					addElement(obj);
					refs.addElement(obj);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}		
		}
	}



}
