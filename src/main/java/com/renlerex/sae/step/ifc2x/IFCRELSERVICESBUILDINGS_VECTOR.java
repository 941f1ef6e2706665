/*
 * Parses a comma-separated text into a vector of building-service relationship objects, one token
 * at a time in text order. Tokens starting with '#' are looked up in the caller's table. Every
 * other token is first rejoined across quote- or bracket-spanning commas, then passed together
 * with aPersist to a reflectively found constructor. A successfully built object is added to this
 * vector and afterwards to aPersist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELSERVICESBUILDINGS_VECTOR
    extends IFCRELCONNECTS_VECTOR
{

    public IFCRELSERVICESBUILDINGS_VECTOR()
    {
    }

    public IFCRELSERVICESBUILDINGS_VECTOR(final String ifcString, final Hashtable aTable,
                                          final java.util.Vector aPersist)
    {
        final Class tClass = IFCRELSERVICESBUILDINGS.class;
        // Strips one character from each end, e.g. "(#3,#4)" becomes "#3,#4"; a text shorter than
        // two characters makes substring throw.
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
                    // Construction failures of any kind are caught and printed. That item then
                    // reaches neither vector, and parsing continues with the next token.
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
