/*
 * Builds a list of object definitions from a parenthesised, comma-separated attribute text. Tokens
 * starting with # are looked up in resTable. Other elements are rejoined if a quote or bracket was
 * split, then constructed reflectively and added both to this list and to objVec.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCOBJECTDEFINITION_VECTOR
    extends IFCROOT_VECTOR
{

    public IFCOBJECTDEFINITION_VECTOR()
    {
        super();
    }

    public IFCOBJECTDEFINITION_VECTOR(String str, Hashtable resTable, Vector objVec)
    {
        super();
        Class<?> aux = IFCOBJECTDEFINITION.class;
        //take out the brackets
        str = str.substring(1, str.length() - 1);
        StringTokenizer st = new StringTokenizer(str, ",");

        while (st.hasMoreElements())
        {
            String element = st.nextToken();
            if (element.trim().startsWith("#"))
            {
                // A key missing from resTable adds null, because Hashtable.get returns null for a
                // missing key. Referenced objects are not added to objVec.
                addElement(resTable.get(element.trim()));
            }
            else
            {
                // rejoin quoted strings that were split at commas
                while (element.trim().startsWith("'") && !element.trim().endsWith("'"))
                {
                    // For "'a,b',#3" the tokens are 'a and b' and #3; this loop glues the first
                    // two back into 'a,b'.
                    element += "," + st.nextToken();
                }
                if (element.trim().startsWith("("))
                {
                    element = Utils.reconst(element, st);
                }
                element = element.trim();
                Class[] cArgs = { String.class, Vector.class };
                Object[] args = { element, objVec };
                Object targetO = null;
                try
                {
                    targetO = aux.getConstructor(cArgs).newInstance(args);
                    addElement(targetO);
                    objVec.addElement(targetO);
                }
                catch (Exception e)
                {
                    System.out.println(e);
                }
            }
        }
    }
}
