package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCRELAXATION_VECTOR extends Vector {
    public IFCRELAXATION_VECTOR() {
    }

    /**
     * Construct a vector from the STEP physical file representation of that
     * vector.
     * {on convertit une liste STEP en vecteur de types Java}
     */
    public IFCRELAXATION_VECTOR(String s, Hashtable h, Vector _instances) {
        // remove outer brackets {parentheses ouvrantes et fermantes}
        String s0 = s.substring(1, s.length() - 1);
        // split into components separated by ,
        StringTokenizer st = new StringTokenizer(s0, ",");
        // s must hold at least its two bracket characters, and "()" gives an empty vector. For
        // example, "(#12,#15)" yields the tokens "#12" and "#15".
        String sNew;
        Class cl = IFCRELAXATION.class;
        while (st.hasMoreElements()) {
            String token = st.nextToken();
            // References are looked up with the leading "#" kept, and a key missing from h adds a
            // null element.
            if (token.trim().startsWith("#")) {
                // it's an entity, get it from hashtable {c'est une entite}
                // {il y a un seul jeton et ca commence par #}
                // {il y a un seul parametre et c'est une reference}
                this.addElement(h.get(token.trim()));
            }
            else { // must build object from string in Java way {il faut construire une
                   // instance en Java a partir de la chaine}
                // reconstitute string if needed {reconstruire si besoin} !!!
                while (token.trim().startsWith("'") && ! token.trim().endsWith("'")) {
                    // Rejoins a quoted string the tokenizer split at its commas, so "'a" and "b'"
                    // become "'a,b'". An unclosed quote runs out of tokens and throws
                    // NoSuchElementException.
                    token = token + "," + st.nextToken();
                }
                // {les chaines contiennent les virgules, il faut donc recombiner}
                if (token.trim().startsWith("(")) {
                    sNew = Utils.reconst(token, st);
                    token = sNew;
                }
                String work = token.trim(); // {suppression espaces avant et apres}
                Class[] param_types = { String.class, Vector.class };
                Object[] construct_param = { work, _instances };
                Object instance = null;
                try {
                    // cl must have a public (String, Vector) constructor. Any failure is printed
                    // and that token adds no element, so the vector can be shorter than the list.
                    java.lang.reflect.Constructor co = cl.getConstructor(param_types);
                    instance = co.newInstance(construct_param);
                    // Only newly built instances go into _instances; references taken from h do
                    // not.
                    this.addElement(instance);
                    // add last built instance to the _instances vector
                    // ajouter la derniere instance construite
                    _instances.addElement(instance);
                }
                catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }
}
