/*
 * Parses a bracketed, comma-separated list into a vector of product-assignment records. Entries
 * that start with '#' are fetched from the given table by their trimmed text. Other entries are
 * rebuilt when quoted or bracketed, then passed to a (String, Vector) constructor of the element
 * class. The new object is appended here and to the shared select list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNSTOPRODUCT_VECTOR extends IFCRELASSIGNS_VECTOR
{

	public IFCRELASSIGNSTOPRODUCT_VECTOR() 
	{
	}

	public IFCRELASSIGNSTOPRODUCT_VECTOR(String str,Hashtable htable,Vector selectlist) 
	{
		Class thisClass=com.renlerex.sae.step.ifc2x.IFCRELASSIGNSTOPRODUCT.class;
		str=str.substring(1,str.length()-1);
		StringTokenizer st=new StringTokenizer(str,",");
		while(st.hasMoreElements())
		{
			String temp=st.nextToken();
			if(temp.trim().startsWith("#"))
			{
				this.addElement(htable.get(temp.trim()));
			}
			else
			{
				while(temp.trim().startsWith("'"))
				{
					if(temp.trim().endsWith("'"))
						break;
					else
						temp+=","+st.nextToken();
				}
				if(temp.trim().startsWith("("))
				{
					temp=Utils.reconst(temp,st);
				}
				String classname=temp.trim();
				Class[] classes={String.class,Vector.class};
				Object[] objects={classname,selectlist};
				Constructor constructor=null;
				try
				{
					// getConstructor finds only a public constructor with exactly these parameter
					// types. Any exception from the lookup or the call is printed, and that token
					// then adds nothing to either vector.
					constructor=thisClass.getConstructor(classes);
 					Object instance=constructor.newInstance(objects);
					this.addElement(instance);
					selectlist.addElement(instance);
				}
				catch(Exception e)
				{
					System.out.println(e);
				}
			}
		}


	}

}
