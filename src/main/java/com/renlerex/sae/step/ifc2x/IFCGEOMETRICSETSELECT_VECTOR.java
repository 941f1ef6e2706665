/*
 * Parses a comma-separated list wrapped in parentheses into a plain Vector of select values.
 * Tokens starting with '#' are resolved through rootsTable. Other tokens are rejoined where quotes
 * or parentheses were split, then go to a reflective (String, Vector) constructor lookup on
 * IFCGEOMETRICSETSELECT, with banVector passed in.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCGEOMETRICSETSELECT_VECTOR extends Vector
{
    public IFCGEOMETRICSETSELECT_VECTOR()
    {
    }

    public IFCGEOMETRICSETSELECT_VECTOR(String spfLine, Hashtable rootsTable, Vector banVector)
    {
        Class rootClass = IFCGEOMETRICSETSELECT.class;

        spfLine = spfLine.substring(1,spfLine.length()-1);
        StringTokenizer st = new StringTokenizer(spfLine,",");
        while(st.hasMoreElements())
        {
            String token = st.nextToken();

            // A '#' reference is added as whatever rootsTable maps it to, since this vector is
            // untyped.
            if(token.trim().startsWith("#"))
            {
                addElement(rootsTable.get(token.trim()));
            }
            else
            {
                // For example, the tokens 'p and q' are joined back into 'p,q'; a quote that never
                // closes makes nextToken throw.
                while(token.trim().startsWith("'") && !token.trim().endsWith("'"))
                {
                    token = token+","+st.nextToken();
                }
                // reconstruction of '(...)'
                if(token.trim().startsWith("("))
                {
                    token = Utils.reconst(token,st);
                }

                String temp = token.trim();
                Class[] params = new Class[] {String.class, Vector.class};
                Object[] args = new Object[] {temp, banVector};
                Object oo = null;

                try
                {
                    java.lang.reflect.Constructor cc = rootClass.getConstructor(params);

                    Object base = cc.newInstance(args);
                    addElement(base);
                    banVector.addElement(base);
                }
                catch(Exception e)
                {
                    System.out.println(e);
                }
            }
        }
    }

}
