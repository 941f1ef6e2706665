/*
 * Holds a named property with an optional description and three link slots that tie it to
 * dependency relationships and complex properties. It exposes these values as a positional
 * attribute list. setAllAttributes reads only positions 0 and 1, but getAllAttributes returns five
 * entries, with the three link vectors after name and description. Subclasses extend both lists
 * and keep name and description first.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTY extends com.renlerex.ifc.ifc.SuperRoot
  {
     public IFCPROPERTY() {}

     public IFCPROPERTY(IFCIDENTIFIER name, IFCTEXT description)
       {
          setName(name);
          setDescription(description);
       }
       
       protected IFCIDENTIFIER name;
       protected IFCTEXT description;
       /**
        * These three link vectors start as null and are set only through their own setters, so
        * getAllAttributes returns nulls at positions 2 to 4 until then.
        */
       protected IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR propertyForDependance = null;
       protected IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR propertyDependsOn = null;
       protected IFCCOMPLEXPROPERTY_VECTOR partOfComplex = null;

       @Override
       public void setAllAttributes(List atts)
       { setName((IFCIDENTIFIER)atts.get(0));
         setDescription((IFCTEXT)atts.get(1));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getName());
         result.add(getDescription());
         result.add(getPropertyForDependance());
         result.add(getPropertyDependsOn());
         result.add(getPartOfComplex());
         return result;
       }

       public void setName(IFCIDENTIFIER par) { name = par; }
       public IFCIDENTIFIER getName() { return name; }
       public void setDescription(IFCTEXT par) { description = par; }
       public IFCTEXT getDescription() { return description; }
       public void setPropertyForDependance(IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR par) { propertyForDependance = par; }
       public IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR getPropertyForDependance() { return propertyForDependance; }
       public void setPropertyDependsOn(IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR par) { propertyDependsOn = par; }
       public IFCPROPERTYDEPENDENCYRELATIONSHIP_VECTOR getPropertyDependsOn() { return propertyDependsOn; }
       public void setPartOfComplex(IFCCOMPLEXPROPERTY_VECTOR par) { partOfComplex = par; }
       public IFCCOMPLEXPROPERTY_VECTOR getPartOfComplex() { return partOfComplex; }
}
