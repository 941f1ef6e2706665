/*
 * Records that one property depends on another, along with a label, a description and an
 * expression text. The five attributes appear in the same order in the constructor,
 * setAllAttributes and getAllAttributes, so the two lists round-trip.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYDEPENDENCYRELATIONSHIP extends com.renlerex.ifc.ifc.SuperRoot
  {
     public IFCPROPERTYDEPENDENCYRELATIONSHIP() {}

     public IFCPROPERTYDEPENDENCYRELATIONSHIP(IFCPROPERTY dependingProperty, IFCPROPERTY dependantProperty, IFCLABEL name, IFCTEXT description, IFCTEXT expression)
       {
          setDependingProperty(dependingProperty);
          setDependantProperty(dependantProperty);
          setName(name);
          setDescription(description);
          setExpression(expression);
       }
       
       /**
        * dependingProperty is position 0 and dependantProperty is position 1. Both are
        * IFCPROPERTY, so exchanging them runs without error but reverses the direction of the
        * dependency.
        */
       protected IFCPROPERTY dependingProperty;
       protected IFCPROPERTY dependantProperty;
       protected IFCLABEL name;
       protected IFCTEXT description;
       /**
        * Position 4, kept only as text; nothing here evaluates it.
        */
       protected IFCTEXT expression;

       @Override
       public void setAllAttributes(List atts)
       { setDependingProperty((IFCPROPERTY)atts.get(0));
         setDependantProperty((IFCPROPERTY)atts.get(1));
         setName((IFCLABEL)atts.get(2));
         setDescription((IFCTEXT)atts.get(3));
         setExpression((IFCTEXT)atts.get(4));
       }

       @Override
       public List getAllAttributes()
       { ArrayList result = new ArrayList();
         result.add(getDependingProperty());
         result.add(getDependantProperty());
         result.add(getName());
         result.add(getDescription());
         result.add(getExpression());
         return result;
       }

       /**
        * Setting either property only assigns the field. It does not add this relationship to that
        * property's propertyForDependance or propertyDependsOn vector, which are set separately.
        */
       public void setDependingProperty(IFCPROPERTY par) { dependingProperty = par; }
       public IFCPROPERTY getDependingProperty() { return dependingProperty; }
       public void setDependantProperty(IFCPROPERTY par) { dependantProperty = par; }
       public IFCPROPERTY getDependantProperty() { return dependantProperty; }
       public void setName(IFCLABEL par) { name = par; }
       public IFCLABEL getName() { return name; }
       public void setDescription(IFCTEXT par) { description = par; }
       public IFCTEXT getDescription() { return description; }
       public void setExpression(IFCTEXT par) { expression = par; }
       public IFCTEXT getExpression() { return expression; }
}
