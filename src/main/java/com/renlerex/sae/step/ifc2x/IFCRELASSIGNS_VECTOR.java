/*
 * Parses the text of a bracketed, comma-separated list into a vector of general assignment
 * relationships. Each '#' reference is resolved by its trimmed text through the table. Every other
 * token is regrouped if quoted or bracketed, then constructed by reflection. Each new object is
 * added both here and to the shared select list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNS_VECTOR extends IFCRELATIONSHIP_VECTOR
{

	public IFCRELASSIGNS_VECTOR() 
	{
	}

	public IFCRELASSIGNS_VECTOR(String str,Hashtable htable,Vector selectlist) 
	{
		Class thisClass=com.renlerex.sae.step.ifc2x.IFCRELASSIGNS.class;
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
					constructor=thisClass.getConstructor(classes);
 					// The trimmed token and the select list are the two constructor arguments. The
 					// select list can therefore be seen by the new object while it is being built.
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
