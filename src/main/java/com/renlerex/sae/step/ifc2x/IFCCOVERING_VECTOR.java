/*
 * Parses a parenthesised, comma-separated text value into covering objects. Items starting with
 * "#" are references resolved through the index table. Other items are reassembled from their
 * comma-split pieces and built through a constructor found by reflection. Each object built that
 * way is added both here and to toBeConnectedTo.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCCOVERING_VECTOR
    extends IFCBUILDINGELEMENT_VECTOR
{
    public IFCCOVERING_VECTOR()
    {
    }

    public IFCCOVERING_VECTOR(String p, Hashtable index, Vector toBeConnectedTo)
    {
        Class classSpecification = IFCCOVERING.class;
        // For example, "(#12,#15)" becomes "#12,#15"; input shorter than two characters throws
        // StringIndexOutOfBoundsException.
        p = p.substring(1, p.length() - 1);
        StringTokenizer items = new StringTokenizer(p, ",");

        while (items.hasMoreElements())
        {
            String zw = items.nextToken();

            if (zw.trim().startsWith("#"))
            {
                // An unknown key adds null, since Hashtable.get returns null for it.
                addElement(index.get(zw.trim()));
            }
            else
            {
                // rejoin quoted strings that were split at commas
                while (zw.trim().startsWith("'") && !zw.trim().endsWith("'"))
                {
                    // If the tokens run out before a closing quote, nextToken throws
                    // NoSuchElementException, which the try block below does not catch.
                    zw = zw + "," + items.nextToken();
                }

                if (zw.trim().startsWith("("))

                {
                    zw = Utils.reconst(zw, items);
                }

                String zw1 = zw.trim();
                Class[] argumentClass = { String.class, Vector.class };
                Object[] arguments = { zw1, toBeConnectedTo };
                Object emulator = null;

                // Any exception from the lookup or the construction is printed, that item is left
                // out, and parsing goes on with the next token.
                try
                {
                    Constructor constructor = classSpecification.getConstructor(argumentClass);
                    emulator = constructor.newInstance(arguments);
                    addElement(emulator);
                    toBeConnectedTo.addElement(emulator);
                }
                catch (Exception ex)
                {
                    System.out.println(ex);
                }
            }
        }
    }

}
