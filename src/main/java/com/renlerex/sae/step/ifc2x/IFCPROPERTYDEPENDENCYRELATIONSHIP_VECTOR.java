package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR extends java.util.Vector
  { public IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR() { }
    /**
     * Splits "(...)" on commas after dropping the first and last characters, so s shorter than two
     * characters throws. A "#n" reference missing from lines adds null.
     */
    public IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR(String s, Hashtable lines, Vector inst_vec)
    { Class inst_class = IFCPROPERTYDEPENDENCYRELATIONSHIP.class;
      String s1 = s.substring(1,s.length()-1);
      StringTokenizer stk = new StringTokenizer(s1,",");
      while (stk.hasMoreElements())
      { String dp = stk.nextToken();
        if (dp.trim().startsWith("#")) { addElement(lines.get(dp.trim())); }  // here the real created  objects are placed in the aggregate
        else 
        { 
          // An unclosed quote keeps pulling tokens until nextToken throws NoSuchElementException.
          while ((dp.trim().startsWith("'"))&&(!dp.trim().endsWith("'")))
          { String tmp = dp + "," + stk.nextToken(); dp = tmp; } // rejoin a quoted string that contained commas
          if(dp.trim().startsWith("(")) dp = Utils.reconst(dp, stk); // rebuild a parenthesized value split by the tokenizer
          // The class must have a public (String, Vector) constructor. A failed build is printed
          // and skipped, leaving the aggregate one element short.
          Class[] constr_param = {String.class,Vector.class};
          Object[] constr_val = {dp.trim(),inst_vec};
          Object temp = null; 
          try
          { Constructor constr = inst_class.getConstructor(constr_param); 
            temp = constr.newInstance(constr_val); // here a "new" object is created
            addElement(temp);
            inst_vec.addElement(temp);
          }
          catch(Exception e) { System.out.println(e); } 
        }
      }// end while
    } // end constructor
  } // end class
