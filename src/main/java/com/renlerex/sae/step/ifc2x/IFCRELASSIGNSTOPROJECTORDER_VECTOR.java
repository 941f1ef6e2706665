/*
 * Parses a bracketed list of project-order records into this vector. It tokenises on commas after
 * dropping the first and last characters, and resolves '#' references through the given table. Any
 * other token is built by reflection as a new element and recorded both here and in the select
 * list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELASSIGNSTOPROJECTORDER_VECTOR extends IFCRELASSIGNSTOCONTROL_VECTOR
{

	public IFCRELASSIGNSTOPROJECTORDER_VECTOR() 
	{
	}

	public IFCRELASSIGNSTOPROJECTORDER_VECTOR(String str,Hashtable htable,Vector selectlist) 
	{
		Class thisClass=com.renlerex.sae.step.ifc2x.IFCRELASSIGNSTOPROJECTORDER.class;
		str=str.substring(1,str.length()-1);
		StringTokenizer st=new StringTokenizer(str,",");
		while(st.hasMoreElements())
		{
			String temp=st.nextToken();
			if(temp.trim().startsWith("#"))
			{
				// Hashtable.get returns null when the key is absent, so an unknown reference adds
				// a null element. The key must match the trimmed token exactly, as in "#15".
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
