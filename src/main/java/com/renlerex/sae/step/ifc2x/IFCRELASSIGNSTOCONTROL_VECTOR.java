/*
 * Parses the text of a parenthesised, comma-separated list into this vector of relationship
 * records. Entries that begin with '#' are looked up in the given table and added as they are. Any
 * other entry is turned into a new element object by reflection, and that object is appended both
 * here and to the shared select list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNSTOCONTROL_VECTOR extends IFCRELASSIGNS_VECTOR
{

	public IFCRELASSIGNSTOCONTROL_VECTOR() 
	{
	}

	public IFCRELASSIGNSTOCONTROL_VECTOR(String str,Hashtable htable,Vector selectlist) 
	{
		Class thisClass=com.renlerex.sae.step.ifc2x.IFCRELASSIGNSTOCONTROL.class;
		// Drops the first and last characters, the brackets. For example, "(#12,#15)" becomes
		// "#12,#15", which splits into the tokens "#12" and "#15". Input shorter than two
		// characters makes substring throw.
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
