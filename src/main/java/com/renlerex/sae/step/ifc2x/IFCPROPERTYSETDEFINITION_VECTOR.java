/*
 * Parses a bracketed, comma-separated list of property set definitions into this vector. Each
 * '#'-prefixed token is resolved through the instances table. Any other token is rebuilt into a
 * whole value and passed reflectively to a (String, Vector) constructor, and the result is added
 * both here and to allInstances.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROPERTYSETDEFINITION_VECTOR extends IFCPROPERTYDEFINITION_VECTOR {

    public IFCPROPERTYSETDEFINITION_VECTOR() { }

    public IFCPROPERTYSETDEFINITION_VECTOR(String param, Hashtable instances, Vector allInstances) {
        Class clazz = IFCPROPERTYSETDEFINITION.class;
        IFCPROPERTYSETDEFINITION instance = null;
        // Drops the first and last characters, so "(#12,#15)" yields tokens "#12" and "#15". "()"
        // yields no tokens and an empty vector, while a param shorter than two characters throws
        // StringIndexOutOfBoundsException.
        StringTokenizer st = new StringTokenizer(param.substring(1,param.length()-1), ",");
        while(st.hasMoreElements()){
            String input = st.nextToken();
            if(input.trim().startsWith("#")){
                // Keys are looked up trimmed, e.g. " #15" as "#15"; Hashtable.get returns null for
                // an unknown key, and that null is added as an element.
                addElement(instances.get(input.trim()));
            }else{
                // Rejoins a quoted string that the tokenizer split, so tokens "'a" and "b'" become
                // "'a,b'". An unclosed quote makes nextToken throw NoSuchElementException out of
                // the constructor.
                while((input.trim().startsWith("'"))&&!(input.trim().endsWith("'")))
                    input+=","+st.nextToken();
                if((input.trim()).startsWith("("))
                    input=Utils.reconst(input,st);
                Object[] args = {input.trim(), allInstances};
                Class[] argType = {String.class , Vector.class };
                try
                {
                    instance = (IFCPROPERTYSETDEFINITION ) clazz.getConstructor (argType).newInstance(args);
                    addElement(instance);
                    allInstances.addElement(instance);
                }
                catch(Exception e)
                {
                    // Failures are only printed; the token is skipped and neither vector receives
                    // it.
                    System.out.println(e);
                }
            }
        }
    }
}
