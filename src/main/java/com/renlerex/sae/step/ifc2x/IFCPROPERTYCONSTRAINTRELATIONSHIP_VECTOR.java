package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR extends java.util.Vector
  { public IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR() { }
    /**
     * Parses an aggregate such as "(#12,#15)". The first and last characters are dropped without
     * checking, so s needs at least two characters. A "#n" with no key in lines adds null.
     */
    public IFCPROPERTYCONSTRAINTRELATIONSHIP_VECTOR(String s, Hashtable lines, Vector inst_vec)
    { Class inst_class = IFCPROPERTYCONSTRAINTRELATIONSHIP.class;
      String s1 = s.substring(1,s.length()-1);
      StringTokenizer stk = new StringTokenizer(s1,",");
      while (stk.hasMoreElements())
      { String dp = stk.nextToken();
        if (dp.trim().startsWith("#")) { addElement(lines.get(dp.trim())); }  // here the real created  objects are placed in the aggregate
        else 
        { 
          // If the closing quote never comes, nextToken throws NoSuchElementException out of the
          // constructor.
          while ((dp.trim().startsWith("'"))&&(!dp.trim().endsWith("'")))
          { String tmp = dp + "," + stk.nextToken(); dp = tmp; } // rejoin a quoted string that contained commas
          if(dp.trim().startsWith("(")) dp = Utils.reconst(dp, stk); // rebuild a parenthesized value split by the tokenizer
          // Needs a public (String, Vector) constructor. Any failure is printed and the element
          // skipped, so the aggregate can end up shorter than the input.
          Class[] constr_param = {String.class,Vector.class};
          Object[] constr_val = {dp.trim(),inst_vec};
          Object temp = null; 
          try
          { Constructor constr = inst_class.getConstructor(constr_param); 
            temp = constr.newInstance(constr_val); // here a "new" object is created
            addElement(temp);
            // Inline instances also go into inst_vec so the caller can track every object created
            // during parsing.
            inst_vec.addElement(temp);
          }
          catch(Exception e) { System.out.println(e); } 
        }
      }// end while
    } // end constructor
  } // end class
