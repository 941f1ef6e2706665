/*
 * Builds IFCMATERIALDEFINITIONREPRESENTATION elements from a bracketed, comma-separated STEP list,
 * in list order. A "#" reference is looked up in IFCHash; any other entry is rebuilt into one
 * string and handed by reflection to the class's (String, Vector) constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCMATERIALDEFINITIONREPRESENTATION_VECTOR 
extends IFCPRODUCTREPRESENTATION_VECTOR{
    
    /**
     * Constructor creates this vector includes empty elements.
     */
    public IFCMATERIALDEFINITIONREPRESENTATION_VECTOR() {}

    /**
     * Constructor creates this vector includes elements.
     */
    public IFCMATERIALDEFINITIONREPRESENTATION_VECTOR(String entString,
            Hashtable IFCHash,
            java.util.Vector super_IFCHash) {
        Class cl = IFCMATERIALDEFINITIONREPRESENTATION.class;
        entString = entString.substring(1, (entString.length()-1));
        StringTokenizer st = new StringTokenizer(entString, ",");
        while (st.hasMoreElements()) {
            String string = st.nextToken();
            if (string.trim().startsWith("#")) this.addElement(IFCHash.get(string.trim()));
            else {
                while (string.trim().startsWith("\'")) {
                    if (string.trim().endsWith("\'")) break;
                    else string += ("," + st.nextToken());
                }
                // A value opening with "(" is handed, along with the tokenizer itself, to
                // Utils.reconst, and the loop then continues from wherever the tokenizer stands.
                if (string.trim().startsWith("(")) string = Utils.reconst(string, st);
                string = string.trim();
                try {
                    // The lookup and the call both sit in the try: any failure is printed, and
                    // that entry adds nothing to either collection.
                    Constructor constructor = cl.getConstructor(new Class[]{String.class, Vector.class});
                    Object object = constructor.newInstance(new Object[]{string, super_IFCHash});
                    this.addElement(object);
                    super_IFCHash.addElement(object);
                } catch(Exception exc) { System.out.println(exc); }
            }
        }
    }
}
