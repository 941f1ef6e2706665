/*
 * Builds a vector of annotation occurrences from a parenthesised, comma-separated parameter
 * string. A token that starts with # is looked up in the entities table by its trimmed text. Any
 * other token is first rejoined across commas inside quotes, and a token that starts with ( is
 * handed to Utils.reconst along with the tokenizer. The result is then passed by reflection to the
 * IFCANNOTATIONOCCURRENCE constructor that takes a String and a Vector.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCANNOTATIONOCCURRENCE_VECTOR extends IFCSTYLEDITEM_VECTOR {

    public IFCANNOTATIONOCCURRENCE_VECTOR() {
    }

    public IFCANNOTATIONOCCURRENCE_VECTOR(String parameterString, Hashtable entities, Vector shallowFileBuffer) {

        Constructor cons;
        Class cl;

        cl = com.renlerex.sae.step.ifc2x.IFCANNOTATIONOCCURRENCE.class;

        // Drops the first and last characters, which are taken to be the enclosing parentheses;
        // "(#1,#2)" becomes "#1,#2".
        String parametersString = parameterString.substring(1, parameterString.length() - 1);

        StringTokenizer st = new StringTokenizer(parametersString, ",");

        while (st.hasMoreElements()) {
            String el = st.nextToken();

            if (el.trim().startsWith("#")) {
                // A reference with no entry in entities adds null, because Hashtable.get returns
                // null for a missing key.
                addElement(entities.get(el.trim()));
            } else {

                // rejoin quoted strings that were split at commas
                while (el.trim().startsWith("'") && !el.trim().endsWith("'")) {
                    // If a quote is never closed before the string ends, nextToken throws
                    // NoSuchElementException.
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
                    // Each new element is also appended to shallowFileBuffer, the same buffer that
                    // was passed to its constructor.
                    shallowFileBuffer.addElement(newObj);
                } catch (Exception e) {
                    // Any failure, including the lack of a (String, Vector) constructor, is
                    // printed and the token is skipped, so the vector can hold fewer elements than
                    // there were tokens.
                    System.out.println(e);
                }
            }

        }
    }
}
