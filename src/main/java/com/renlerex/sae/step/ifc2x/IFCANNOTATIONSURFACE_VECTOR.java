/*
 * Builds a vector of annotation surfaces from a parenthesised, comma-separated parameter string. A
 * token starting with # is resolved through the entities table. Any other token is rejoined across
 * quoted commas or passed to Utils.reconst when it opens a parenthesis. It is then given, together
 * with shallowFileBuffer, to the IFCANNOTATIONSURFACE constructor that takes (String, Vector),
 * which is looked up by reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCANNOTATIONSURFACE_VECTOR extends IFCGEOMETRICREPRESENTATIONITEM_VECTOR {

    public IFCANNOTATIONSURFACE_VECTOR() {
    }

    public IFCANNOTATIONSURFACE_VECTOR(String parameterString, Hashtable entities, Vector shallowFileBuffer) {

        Constructor cons;
        Class cl;

        cl = com.renlerex.sae.step.ifc2x.IFCANNOTATIONSURFACE.class;

        // Removes the outer characters, which are expected to be parentheses; "(#5,#6)" becomes
        // "#5,#6".
        String parametersString = parameterString.substring(1, parameterString.length() - 1);

        StringTokenizer st = new StringTokenizer(parametersString, ",");

        while (st.hasMoreElements()) {
            String el = st.nextToken();

            if (el.trim().startsWith("#")) {
                // An unknown key adds a null element, because Hashtable.get returns null.
                addElement(entities.get(el.trim()));
            } else {

                // rejoin quoted strings that were split at commas
                while (el.trim().startsWith("'") && !el.trim().endsWith("'")) {
                    // Keeps appending tokens until the trimmed text ends with a quote; if the
                    // string runs out first, nextToken throws NoSuchElementException.
                    el = el + "," + st.nextToken();
                }
                if (el.trim().startsWith("(")) {

                    el = Utils.reconst(el, st);
                }

                String attr = el.trim();

                Class[] paramType2 = {String.class, Vector.class};
                Object[] paramObj2 = {attr, shallowFileBuffer};
                Object newObj = null;
                try {
                    cons = cl.getConstructor(paramType2);
                    newObj = cons.newInstance(paramObj2);
                    addElement(newObj);
                    // Records the new object in the shared buffer as well as in this vector.
                    shallowFileBuffer.addElement(newObj);
                } catch (Exception e) {
                    // Errors are only printed and the token is dropped, so no exception reaches
                    // the caller.
                    System.out.println(e);
                }
            }

        }
    }
}
