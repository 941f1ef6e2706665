package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.Utils;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFCPROPERTYDEFINITION_VECTOR extends IFCROOT_VECTOR
  {
    public IFCPROPERTYDEFINITION_VECTOR() { super(); }
    /**
     * Elements are IFCPROPERTYDEFINITION and are stored through the addElement this class
     * inherits. The outer parentheses are cut off without checking, so s must be two characters or
     * longer, and an unknown "#n" adds null.
     */
    public IFCPROPERTYDEFINITION_VECTOR(String s, Hashtable lines, Vector return_vec)
    { Class inst_class = IFCPROPERTYDEFINITION.class;
      String s1 = s.substring(1,s.length()-1);
      StringTokenizer stk = new StringTokenizer(s1,",");
      while (stk.hasMoreElements())
      { String dp = stk.nextToken();
        if (dp.trim().startsWith("#")) { addElement(lines.get(dp.trim())); }  // here the real created  objects are placed in the aggregate
        else 
        { 
          // A quote that is never closed consumes every token, and nextToken then throws
          // NoSuchElementException.
          while ((dp.trim().startsWith("'"))&&(!dp.trim().endsWith("'")))
          { String tmp = dp + "," + stk.nextToken(); dp = tmp; } // rejoin a quoted string that contained commas
          if(dp.trim().startsWith("(")) dp = Utils.reconst(dp, stk); // rebuild a parenthesized value split by the tokenizer
          // Reflection failures are only printed, so a bad inline value drops out of both this
          // aggregate and return_vec.
          Class[] constr_param = {String.class,Vector.class};
          Object[] constr_val = {dp.trim(),return_vec};
          Object temp = null; 
          try
          { Constructor constr = inst_class.getConstructor(constr_param); 
            temp = constr.newInstance(constr_val); // here a "new" object is created
            addElement(temp);
            return_vec.addElement(temp);
          }
          catch(Exception e) { System.out.println(e); } 
        }
      }// end while
    } // end constructor
}
