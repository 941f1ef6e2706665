/*
 * Turns a comma-separated attribute text into a vector of relationship objects, walking its tokens
 * once from left to right. A '#' token is resolved through the caller's lookup table. Any other
 * token is first joined back together where quotes or brackets span commas, then passed with
 * aPersist to a constructor found by reflection. Each object built that way is added first to this
 * vector and then to aPersist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELPROJECTSELEMENT_VECTOR
    extends IFCRELCONNECTS_VECTOR
{

    public IFCRELPROJECTSELEMENT_VECTOR()
    {
    }

    public IFCRELPROJECTSELEMENT_VECTOR(final String ifcString, final Hashtable aTable,
                                        final java.util.Vector aPersist)
    {
        final Class tClass = IFCRELPROJECTSELEMENT.class;
        // Cuts off the first and last characters, e.g. "(#1,#2)" gives "#1,#2"; the text needs at
        // least two characters or substring throws.
        final String params = ifcString.substring(1, ifcString.length() - 1);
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
                    // Any exception from finding or running the (String, Vector) constructor is
                    // caught and printed to standard output, and that item is then added to
                    // neither vector.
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
