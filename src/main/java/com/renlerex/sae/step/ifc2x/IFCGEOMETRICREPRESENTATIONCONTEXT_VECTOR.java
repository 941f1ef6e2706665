/*
 * Turns one comma-separated attribute list wrapped in parentheses into a vector. Each '#' token is
 * looked up in rootsTable and added as found, or as null if the key is absent. Any other token is
 * first rejoined, then handed with banVector to a (String, Vector) constructor of
 * IFCGEOMETRICREPRESENTATIONCONTEXT found by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCGEOMETRICREPRESENTATIONCONTEXT_VECTOR extends IFCREPRESENTATIONCONTEXT_VECTOR
{
    public IFCGEOMETRICREPRESENTATIONCONTEXT_VECTOR()
    {
    }

    public IFCGEOMETRICREPRESENTATIONCONTEXT_VECTOR(String spfLine, Hashtable rootsTable, Vector banVector)
    {
        Class rootClass = IFCGEOMETRICREPRESENTATIONCONTEXT.class;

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
                // Commas inside quotes split a value. For (#3,'a,b') the tokens after stripping
                // are #3, 'a and b', and this loop joins the last two into 'a,b'. An unclosed
                // quote exhausts the tokenizer, and nextToken then throws.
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

                    // Only a successful construction adds the object, both here and to banVector;
                    // any exception is printed and that token is dropped.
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
