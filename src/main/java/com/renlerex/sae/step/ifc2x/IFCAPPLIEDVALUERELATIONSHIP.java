/*
 * Links one applied value, the total, to a vector of component values through an arithmetic
 * operator, with a name and description. The constructor, setAllAttributes and getAllAttributes
 * share one five-position order: total, components, operator, name, description. The read list has
 * no extra entries, so writing it back restores every field.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCAPPLIEDVALUERELATIONSHIP extends SuperRoot {
    protected IFCAPPLIEDVALUE componentOfTotal;
    /**
     * Starts as an empty vector, so the no-argument constructor leaves a non-null collection.
     * setComponents and setAllAttributes replace this reference and can set it to null.
     */
    protected IFCAPPLIEDVALUE_VECTOR components = new IFCAPPLIEDVALUE_VECTOR();
    protected IFCARITHMETICOPERATORENUM arithmeticOperator;
    protected IFCLABEL name;
    protected IFCTEXT description;


    public IFCAPPLIEDVALUERELATIONSHIP() {
    }

    public IFCAPPLIEDVALUERELATIONSHIP(IFCAPPLIEDVALUE componentOfTotal,
                                       IFCAPPLIEDVALUE_VECTOR components,
                                       IFCARITHMETICOPERATORENUM arithmeticOperator,
                                       IFCLABEL name,
                                       IFCTEXT description) {
        setComponentOfTotal(componentOfTotal);
        setComponents(components);
        setArithmeticOperator(arithmeticOperator);
        setName(name);
        setDescription(description);

    }

    @Override
    public void setAllAttributes(List list) {
        setComponentOfTotal((IFCAPPLIEDVALUE) list.get(0));
        // The given vector is stored by reference without copying, so later changes to it are
        // visible through getComponents.
        setComponents((IFCAPPLIEDVALUE_VECTOR) list.get(1));
        setArithmeticOperator((IFCARITHMETICOPERATORENUM) list.get(2));
        setName((IFCLABEL) list.get(3));
        setDescription((IFCTEXT) list.get(4));
    }

    @Override
    public List getAllAttributes() {
        // Five entries, with index 1 holding the components vector itself and not its elements.
        List list = new ArrayList();

        list.add(getComponentOfTotal());
        list.add(getComponents());
        list.add(getArithmeticOperator());
        list.add(getName());
        list.add(getDescription());

        return list;
    }

    public void setComponentOfTotal(IFCAPPLIEDVALUE componentOfTotal) {
        this.componentOfTotal = componentOfTotal;
    }

    public IFCAPPLIEDVALUE getComponentOfTotal() {
        return componentOfTotal;
    }

    public void setComponents(IFCAPPLIEDVALUE_VECTOR components) {
        this.components = components;
    }

    public IFCAPPLIEDVALUE_VECTOR getComponents() {
        return components;
    }

    public void setArithmeticOperator(IFCARITHMETICOPERATORENUM arithmeticOperator) {
        this.arithmeticOperator = arithmeticOperator;
    }

    public IFCARITHMETICOPERATORENUM getArithmeticOperator() {
        return arithmeticOperator;
    }

    public void setName(IFCLABEL name) {
        this.name = name;
    }

    public IFCLABEL getName() {
        return name;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return description;
    }


}
