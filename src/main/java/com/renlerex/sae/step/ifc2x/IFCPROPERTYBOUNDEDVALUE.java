/*
 * Extends the simple property with an upper bound, a lower bound and a unit, each stored as
 * supplied. The five explicit values come first, in constructor order, followed by the three
 * inherited link vectors. So getAllAttributes returns eight entries while setAllAttributes
 * consumes five.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYBOUNDEDVALUE extends IFCSIMPLEPROPERTY
  {
     public IFCPROPERTYBOUNDEDVALUE() {}

     public IFCPROPERTYBOUNDEDVALUE(IFCIDENTIFIER name, IFCTEXT description, IFCVALUE upperBoundValue, IFCVALUE lowerBoundValue, IFCUNIT unit)
       {
          setName(name);
          setDescription(description);
          setUpperBoundValue(upperBoundValue);
          setLowerBoundValue(lowerBoundValue);
          setUnit(unit);
       }
       
       protected IFCVALUE upperBoundValue;
       protected IFCVALUE lowerBoundValue;
       protected IFCUNIT unit;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCIDENTIFIER)atts.get(0));
         setDescription((IFCTEXT)atts.get(1));
         // Position 2 is the upper bound and position 3 the lower bound, matching the constructor.
         // Both are IFCVALUE, so swapping them in the list would swap the bounds without any cast
         // error.
         setUpperBoundValue((IFCVALUE)atts.get(2));
         setLowerBoundValue((IFCVALUE)atts.get(3));
         setUnit((IFCUNIT)atts.get(4));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getDescription());
         result.add(getUpperBoundValue());
         result.add(getLowerBoundValue());
         result.add(getUnit());
         // The inherited link vectors follow at positions 5 to 7 and may be null.
         result.add(getPropertyForDependance());
         result.add(getPropertyDependsOn());
         result.add(getPartOfComplex());
         return result;
       }

       public void setUpperBoundValue(IFCVALUE par) { upperBoundValue = par; }
       public IFCVALUE getUpperBoundValue() { return upperBoundValue; }
       public void setLowerBoundValue(IFCVALUE par) { lowerBoundValue = par; }
       public IFCVALUE getLowerBoundValue() { return lowerBoundValue; }
       public void setUnit(IFCUNIT par) { unit = par; }
       public IFCUNIT getUnit() { return unit; }
}
