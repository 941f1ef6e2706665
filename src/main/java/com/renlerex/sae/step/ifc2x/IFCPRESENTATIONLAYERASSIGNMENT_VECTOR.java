/*
 * Builds a list of layer assignments from a parenthesised, comma-separated text value. Each
 * #reference is resolved through the link table. Every other element is turned into an
 * IFCPRESENTATIONLAYERASSIGNMENT by reflection and is also appended to vRemaining for the caller.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPRESENTATIONLAYERASSIGNMENT_VECTOR extends Vector {
    
    public IFCPRESENTATIONLAYERASSIGNMENT_VECTOR() {
    }
    
    public IFCPRESENTATIONLAYERASSIGNMENT_VECTOR( String value, Hashtable link, Vector vRemaining ) {
        Class processorClass = IFCPRESENTATIONLAYERASSIGNMENT.class;
        // Drops the first and last characters without checking them, so value must hold at least
        // two characters. For "(#1,#2)" the tokens are "#1" and "#2".
        String vectorString = value.substring(1, value.length()-1); // remove the brackets at the beginning and at the end
        StringTokenizer tokenizer = new StringTokenizer(vectorString,",");
        while( tokenizer.hasMoreElements() ) {
            String tmp = tokenizer.nextToken();
            if (tmp.trim().startsWith("#")) // reference
                addElement(link.get(tmp.trim()));
            else {
                // Rejoins a quoted string that was split at its own commas: "'a,b'" arrives as
                // "'a" and "b'" and becomes "'a,b'" again. If no closing quote ever comes,
                // nextToken throws NoSuchElementException.
                while (tmp.trim().startsWith("'") && ! tmp.trim().endsWith("'"))
                    tmp = tmp+","+tokenizer.nextToken();
                if (tmp.trim().startsWith("(")) // handling list in list
                    tmp = Utils.reconst(tmp, tokenizer);
                String argument = tmp.trim();
                Class[] parameterTypes = { String.class, Vector.class };
                Object[] parameters = { argument, vRemaining };
                Object tmpObject = null;
                // Any exception from the constructor lookup or from creating the object is
                // printed, and that element is skipped. The vector can therefore come out shorter
                // than the token count.
                try {
                    Constructor constructor = processorClass.getConstructor(parameterTypes);
                    tmpObject = constructor.newInstance(parameters);
                    addElement(tmpObject);
                    vRemaining.addElement(tmpObject);
                } catch (Exception e) { System.out.println (e); }
            }
        }
    }
    
    public synchronized int hashCode() {
        return SuperRoot.hashCode(this);
    }
    
    public synchronized boolean equals( IFCREPRESENTATIONITEM_VECTOR v ) {
        return SuperRoot.equals(this, v);
    }
}
