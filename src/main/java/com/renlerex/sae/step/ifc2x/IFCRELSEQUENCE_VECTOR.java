/*
 * Reads a comma-separated text of sequence relationship items into this vector. A '#' token
 * becomes whatever the lookup table holds for it. Other tokens are rejoined where quotes or
 * brackets span commas, then handed with aPersist to a (String, Vector) constructor looked up by
 * reflection. Results keep the order of the text, and each reflectively built object is also
 * appended to aPersist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELSEQUENCE_VECTOR
    extends IFCRELCONNECTS_VECTOR
{

    public IFCRELSEQUENCE_VECTOR()
    {
    }

    public IFCRELSEQUENCE_VECTOR(final String ifcString, final Hashtable aTable,
                                 final java.util.Vector aPersist)
    {
        final Class tClass = IFCRELSEQUENCE.class;
        final String params = ifcString.substring(1, ifcString.length() - 1);
        final StringTokenizer tokens = new StringTokenizer(params, ",");
        while (tokens.hasMoreElements())
            {
            String item = tokens.nextToken();
            // The trimmed token, e.g. "#7" from " #7", is the key. An absent key makes get return
            // null, which is then passed to addElement.
            if (item.trim().startsWith("#"))
                {
                this.addElement(aTable.get(item.trim()));
                }
            else
                {
                // Only quoted items are extended, so "'a" followed by "b'" becomes "'a,b'". A
                // token that is a single quote both starts and ends with it and is left as is.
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
