/*
 * Builds a vector of annotation symbol occurrences by splitting a parenthesised parameter string
 * at commas. Entries starting with # become the objects stored under that key in entities. Other
 * entries are rejoined across quoted commas or passed through Utils.reconst, then built by
 * reflection using the IFCANNOTATIONSYMBOLOCCURRENCE constructor that takes (String, Vector).
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCANNOTATIONSYMBOLOCCURRENCE_VECTOR extends IFCANNOTATIONOCCURRENCE_VECTOR {

    public IFCANNOTATIONSYMBOLOCCURRENCE_VECTOR() {
    }

    public IFCANNOTATIONSYMBOLOCCURRENCE_VECTOR(String parameterString, Hashtable entities, Vector shallowFileBuffer) {

        Constructor cons;
        Class cl;

        cl = com.renlerex.sae.step.ifc2x.IFCANNOTATIONSYMBOLOCCURRENCE.class;

        // Trims off the first and last characters; "(#7,'a,b')" becomes "#7,'a,b'", which then
        // splits into "#7", "'a" and "b'".
        String parametersString = parameterString.substring(1, parameterString.length() - 1);

        StringTokenizer st = new StringTokenizer(parametersString, ",");

        while (st.hasMoreElements()) {
            String el = st.nextToken();

            if (el.trim().startsWith("#")) {
                // Missing keys yield null elements, because Hashtable.get returns null for them.
                addElement(entities.get(el.trim()));
            } else {

                // rejoin quoted strings that were split at commas
                while (el.trim().startsWith("'") && !el.trim().endsWith("'")) {
                    // For "'a" followed by "b'", this rebuilds "'a,b'" before construction.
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
                    // The element goes into both this vector and shallowFileBuffer.
                    shallowFileBuffer.addElement(newObj);
                } catch (Exception e) {
                    // Failures from lookup or construction are printed and the token is skipped.
                    System.out.println(e);
                }
            }

        }
    }
}
