/*
 * Builds a vector of subcontext entries from a comma-separated list wrapped in parentheses. '#'
 * tokens come from rootsTable. Other tokens, once reassembled, go to a reflective (String, Vector)
 * constructor lookup on IFCGEOMETRICREPRESENTATIONSUBCONTEXT.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR extends IFCGEOMETRICREPRESENTATIONCONTEXT_VECTOR
{
    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR()
    {
    }

    public IFCGEOMETRICREPRESENTATIONSUBCONTEXT_VECTOR(String spfLine, Hashtable rootsTable, Vector banVector)
    {
        Class rootClass = IFCGEOMETRICREPRESENTATIONSUBCONTEXT.class;

        spfLine = spfLine.substring(1,spfLine.length()-1);
        StringTokenizer st = new StringTokenizer(spfLine,",");
        while(st.hasMoreElements())
        {
            String token = st.nextToken();

            // Keys are matched after trimming, so "#5" and " #5" hit the same entry; an absent key
            // adds null.
            if(token.trim().startsWith("#"))
            {
                addElement(rootsTable.get(token.trim()));
            }
            else
            {
                // Rejoins values split at commas inside quotes. For 'x,y,z', the tokens 'x, y and
                // z' are glued back with commas until one ends in a quote.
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

                    // banVector receives the same object and is also passed into the constructor;
                    // a thrown exception is printed and that token is skipped.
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
