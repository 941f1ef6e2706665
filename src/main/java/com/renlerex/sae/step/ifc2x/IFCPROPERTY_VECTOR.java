/*
 * Parses a bracketed, comma-separated list of properties into a Vector, building IFCPROPERTY
 * instances for inline values by the same token rules as the property set definition vector.
 * Referenced instances come from the instances table, and each newly built one is also appended to
 * allInstances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROPERTY_VECTOR extends Vector {

    public IFCPROPERTY_VECTOR() { }

    public IFCPROPERTY_VECTOR(String param, Hashtable instances, Vector allInstances) {
        Class clazz = IFCPROPERTY.class;
        IFCPROPERTY instance = null;
        // The first and last characters of param are removed, e.g. "(#3,'x,y')" becomes "#3,'x,y'"
        // before splitting on commas into "#3", "'x" and "y'".
        StringTokenizer st = new StringTokenizer(param.substring(1,param.length()-1), ",");
        while(st.hasMoreElements()){
            String input = st.nextToken();
            if(input.trim().startsWith("#")){
                addElement(instances.get(input.trim()));
            }else{
                // Tokens are appended untrimmed with the comma restored, so the quoted text keeps
                // its inner spaces; the loop ends once the trimmed token ends in a quote.
                while((input.trim().startsWith("'"))&&!(input.trim().endsWith("'")))
                    input+=","+st.nextToken();
                if((input.trim()).startsWith("("))
                    input=Utils.reconst(input,st);
                Object[] args = {input.trim(), allInstances};
                Class[] argType = {String.class , Vector.class };
                try
                {
                    // getConstructor finds only a public IFCPROPERTY constructor taking (String,
                    // Vector); the trimmed text and allInstances are passed to it.
                    instance = (IFCPROPERTY) clazz.getConstructor (argType).newInstance(args);
                    addElement(instance);
                    allInstances.addElement(instance);
                }
                catch(Exception e)
                {
                    // A failed token is printed and dropped, so the vector can end shorter than
                    // the number of tokens.
                    System.out.println(e);
                }
            }
        }
    }

}
