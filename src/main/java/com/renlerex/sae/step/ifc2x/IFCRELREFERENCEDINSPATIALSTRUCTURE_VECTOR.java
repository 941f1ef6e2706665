/*
 * Builds a vector of spatial-structure reference records from a comma-separated text, resolving
 * '#' tokens through a lookup table and creating other items reflectively. Tokens are consumed
 * once in order, so the vector keeps the order of the text. Quoted and bracketed items are first
 * rejoined from the pieces the comma split produced. Every object created reflectively goes into
 * this vector and then into the caller's aPersist vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR
    extends IFCRELCONNECTS_VECTOR
{

    public IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR()
    {
    }

    public IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR(final String ifcString,
                                                     final Hashtable aTable,
                                                     final java.util.Vector aPersist)
    {
        final Class tClass = IFCRELREFERENCEDINSPATIALSTRUCTURE.class;
        final String params = ifcString.substring(1, ifcString.length() - 1);
        // StringTokenizer never returns empty tokens, so "#1,,#2" yields just "#1" and "#2".
        final StringTokenizer tokens = new StringTokenizer(params, ",");
        while (tokens.hasMoreElements())
            {
            String item = tokens.nextToken();
            if (item.trim().startsWith("#"))
                {
                this.addElement(aTable.get(item.trim()));
                }
            else
                {
                if (!item.trim().startsWith("'"))
                    {

                    }
                else
                    {
                    // rejoin a quoted string that contained commas
                    for (; !item.trim().endsWith("'"); item += "," + tokens.nextToken())
                        {

                        }
                    }

                // Runs after the quote step, so it sees the possibly rejoined item. Utils.reconst
                // gets the tokenizer itself, so it can take further tokens, and its return value
                // replaces item.
                if (item.trim().startsWith("("))
                    {
                    item = Utils.reconst(item, tokens);
                    }
                final String nOut = item.trim();
                final Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = Vector.class;
                final Object[] arguments = new Object[2];
                arguments[0] = nOut;
                arguments[1] = aPersist;
                Object constructor = null;
                try
                    {
                    constructor = tClass.getConstructor(paramTypes).newInstance(
                            arguments);
                    this.addElement(constructor);
                    aPersist.addElement(constructor);
                    }
                catch (final Exception e)
                    {
                    System.out.println(e);
                    }
                }
            }
    }
}
