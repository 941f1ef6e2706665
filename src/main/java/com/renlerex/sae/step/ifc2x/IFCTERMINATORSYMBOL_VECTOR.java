/*
 * Parses a bracketed, comma-separated list into a vector, looking up "#" references in the
 * supplied instance table and building other entries reflectively from the token text.
 */
package com.renlerex.sae.step.ifc2x;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCTERMINATORSYMBOL_VECTOR extends IFCANNOTATIONSYMBOLOCCURRENCE_VECTOR
{
    public IFCTERMINATORSYMBOL_VECTOR()
    {
    }

    public IFCTERMINATORSYMBOL_VECTOR(String _encodedValue, java.util.Hashtable _instances,
            java.util.Vector _instancesVector)
    {
        Class classObj = IFCTERMINATORSYMBOL.class;
        // Drops the first and last characters, so "(#12,#15)" becomes "#12,#15" and yields two
        // lookups. Input shorter than two characters throws StringIndexOutOfBoundsException.
        _encodedValue = _encodedValue.substring(1, _encodedValue.length() - 1);
        Class[] classArray = {String.class, Vector.class };
        StringTokenizer tokenizer = new StringTokenizer(_encodedValue, ",");
        while (tokenizer.hasMoreElements())
        {
            String tmp = tokenizer.nextToken();
            if (tmp.trim().startsWith("#"))
            {
                // A key absent from the table makes Hashtable.get return null, and that null is
                // added as an element.
                addElement(_instances.get(tmp.trim()));
            }
            else
            {
                // Rejoin quoted strings that contain commas
                while (tmp.trim().startsWith("'") && !tmp.trim().endsWith("'"))
                {
                    // For example, 'a,b' splits into 'a and b' and is rejoined here. A quote that
                    // never closes exhausts the tokenizer, and nextToken throws
                    // NoSuchElementException.
                    tmp += "," + tokenizer.nextToken();
                }
                if (tmp.trim().startsWith("("))
                {
                    tmp = com.renlerex.ifc.ifc.Utils.reconst(tmp, tokenizer);
                }
                Object[] arrays = {tmp.trim(), _instancesVector};
                Object obj = null;
                try
                {
                    Constructor constructor = classObj.getConstructor(classArray);
                    obj = constructor.newInstance(arrays);
                    addElement(obj);
                    _instancesVector.addElement(obj);
                }
                catch (Exception e)
                {
                    // A failure in the constructor lookup or the construction is printed and the
                    // token is dropped, so the vector can hold fewer entries than the input
                    // listed.
                    System.out.println(e);
                }
            }
        }
    }
}
