/*
 * Parses a parenthesised, comma-separated list of texture entries into this Vector. Entries
 * starting with # are resolved from the definitions table, and other entries are built
 * reflectively.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCSURFACETEXTURE_VECTOR extends Vector
{


	public IFCSURFACETEXTURE_VECTOR()
	{
		super();
	}


	public IFCSURFACETEXTURE_VECTOR(
		String value, Hashtable definitions, Vector rels)
	{
		// Drops the first and last characters, so "(#5,#7)" becomes "#5,#7". The value must be at
		// least two characters long.
		String content = value.substring(1, value.length() - 1);
		StringTokenizer tk = new StringTokenizer(content, ",");
		while (tk.hasMoreElements())
		{
			String v = tk.nextToken();
			if (v.trim().startsWith("#"))
			{
				this.addElement(definitions.get(v.trim()));
			}
			else
			{
				// Rejoins a quoted token that was split at inner commas, so "'a" and "b'" become
				// "'a,b'". An unclosed quote exhausts the tokenizer, and nextToken then throws
				// NoSuchElementException.
				while (v.trim().startsWith("'") && !v.trim().endsWith("'"))
				{
					v = (v + "," + tk.nextToken());
				}
				if (v.trim().startsWith("("))
				{
					v = Utils.reconst(v, tk);
				}
				try
				{
					Class c = IFCSURFACETEXTURE.class;
					Class[] parameterTypes =
					{
						String.class, Vector.class
					};
					Object[] parameters =
					{
						v.trim(), rels
					};
					Object o = null;
					Constructor co = c.getConstructor(parameterTypes);
					o = co.newInstance(parameters);
					this.addElement(o);
					rels.addElement(o);
				}
				catch (Exception e)
				{
					// A failure in lookup or construction is printed and that token is skipped, so
					// the vector can hold fewer entries than the input.
					System.out.println(e);
				}
			}
		}
	}
}
