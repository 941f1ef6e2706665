/*
 * Fills the vector from one parenthesised attribute list. '#' tokens are resolved through
 * rootsTable. Other tokens are reassembled and offered, together with banVector, to the (String,
 * Vector) constructor of IFCGEOMETRICREPRESENTATIONITEM via reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCGEOMETRICREPRESENTATIONITEM_VECTOR extends IFCREPRESENTATIONITEM_VECTOR
{
    public IFCGEOMETRICREPRESENTATIONITEM_VECTOR()
    {
    }

    public IFCGEOMETRICREPRESENTATIONITEM_VECTOR(String spfLine, Hashtable rootsTable, Vector banVector)
    {
        Class rootClass = IFCGEOMETRICREPRESENTATIONITEM.class;

        // Strips the outer parentheses, so the line must be at least two characters long; "()"
        // produces no tokens and leaves the vector empty.
        spfLine = spfLine.substring(1,spfLine.length()-1);
        StringTokenizer st = new StringTokenizer(spfLine,",");
        while(st.hasMoreElements())
        {
            String token = st.nextToken();

            if(token.trim().startsWith("#"))
            {
                addElement(rootsTable.get(token.trim()));
            }
            else
            {
                while(token.trim().startsWith("'") && !token.trim().endsWith("'"))
                {
                    token = token+","+st.nextToken();
                }
                // reconstruction of '(...)'
                if(token.trim().startsWith("("))
                {
                    // A token that opens with a parenthesis is a nested list cut at its commas;
                    // Utils.reconst receives the tokenizer so it can consume the following tokens
                    // of that list.
                    token = Utils.reconst(token,st);
                }

                String temp = token.trim();
                Class[] params = new Class[] {String.class, Vector.class};
                Object[] args = new Object[] {temp, banVector};
                Object oo = null;

                try
                {
                    java.lang.reflect.Constructor cc = rootClass.getConstructor(params);

                    // The instance is added here before banVector. If either the constructor
                    // lookup or the call fails, the exception is printed and nothing is added.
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
