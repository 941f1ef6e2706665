/*
 * Stores the attributes of a simple property template as plain fields, on top of root attributes
 * (global id, owner history, name, description) set through inherited setters. Values come in
 * through the full constructor or through setAllAttributes, which reads a positional list of
 * twelve items. Values go out through getAllAttributes, which returns the same twelve in the same
 * order and then four inverse relationships. The positional order is the only contract between the
 * two list methods, and every setter is a bare assignment with no checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSIMPLEPROPERTYTEMPLATE extends IFCPROPERTYTEMPLATE {

    protected IFCSIMPLEPROPERTYTEMPLATETYPEENUM templateType;
    protected IFCLABEL primaryMeasureType;
    protected IFCLABEL secondaryMeasureType;
    protected IFCPROPERTYENUMERATION enumerators;
    protected IFCUNIT primaryUnit;
    protected IFCUNIT secondaryUnit;
    protected IFCLABEL expression;
    protected IFCSTATEENUM accessState;

    public IFCSIMPLEPROPERTYTEMPLATE() {
    }

    /**
     * Constructor.
     */
    public IFCSIMPLEPROPERTYTEMPLATE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCSIMPLEPROPERTYTEMPLATETYPEENUM templateType, IFCLABEL primaryMeasureType, IFCLABEL secondaryMeasureType, IFCPROPERTYENUMERATION enumerators, IFCUNIT primaryUnit, IFCUNIT secondaryUnit, IFCLABEL expression, IFCSTATEENUM accessState) {
        // The four root attributes go through inherited setters and the other eight through the
        // setters below, so null is accepted for any of them.
        setGlobalId ( globalId );
        setOwnerHistory ( ownerHistory );
        setName ( name );
        setDescription ( description );
        setTemplateType ( templateType );
        setPrimaryMeasureType ( primaryMeasureType );
        setSecondaryMeasureType ( secondaryMeasureType );
        setEnumerators ( enumerators );
        setPrimaryUnit ( primaryUnit );
        setSecondaryUnit ( secondaryUnit );
        setExpression ( expression );
        setAccessState ( accessState );
    }

    /**
     * Needs at least twelve elements at indexes 0 to 11, each of the type it is cast to. A wrong
     * type at an index throws ClassCastException, a shorter list throws IndexOutOfBoundsException,
     * and a null element is stored as null. Elements after index 11 are never read.
     */
    public void setAllAttributes(List list) {
        setGlobalId( (IFCGLOBALLYUNIQUEID) list.get(0) );
        setOwnerHistory( (IFCOWNERHISTORY) list.get(1) );
        setName( (IFCLABEL) list.get(2) );
        setDescription( (IFCTEXT) list.get(3) );
        setTemplateType( (IFCSIMPLEPROPERTYTEMPLATETYPEENUM) list.get(4) );
        setPrimaryMeasureType( (IFCLABEL) list.get(5) );
        setSecondaryMeasureType( (IFCLABEL) list.get(6) );
        setEnumerators( (IFCPROPERTYENUMERATION) list.get(7) );
        setPrimaryUnit( (IFCUNIT) list.get(8) );
        setSecondaryUnit( (IFCUNIT) list.get(9) );
        setExpression( (IFCLABEL) list.get(10) );
        setAccessState( (IFCSTATEENUM) list.get(11) );
    }

    /**
     * Returns sixteen entries: indexes 0 to 11 match the positions setAllAttributes reads, and 12
     * to 15 hold inverse values from inherited getters. Because setAllAttributes ignores anything
     * past index 11, a list returned here can be passed back to it unchanged.
     */
    public List getAllAttributes() {
        List list = new ArrayList();
        list.add( getGlobalId() );
        list.add( getOwnerHistory() );
        list.add( getName() );
        list.add( getDescription() );
        list.add( getTemplateType() );
        list.add( getPrimaryMeasureType() );
        list.add( getSecondaryMeasureType() );
        list.add( getEnumerators() );
        list.add( getPrimaryUnit() );
        list.add( getSecondaryUnit() );
        list.add( getExpression() );
        list.add( getAccessState() );

        // INVERSE
        list.add( getHasContext() );
        // The inverse values are only read here; neither the constructor nor setAllAttributes
        // assigns them.
        list.add( getHasAssociations() );
        list.add( getPartOfComplexTemplate() );
        list.add( getPartOfPsetTemplate() );

        return list;
    }

    public void setTemplateType(IFCSIMPLEPROPERTYTEMPLATETYPEENUM templateType) {
        this.templateType=templateType;
    }
    public IFCSIMPLEPROPERTYTEMPLATETYPEENUM getTemplateType() {
        return templateType;
    }
    public void setPrimaryMeasureType(IFCLABEL primaryMeasureType) {
        this.primaryMeasureType=primaryMeasureType;
    }
    public IFCLABEL getPrimaryMeasureType() {
        return primaryMeasureType;
    }
    public void setSecondaryMeasureType(IFCLABEL secondaryMeasureType) {
        this.secondaryMeasureType=secondaryMeasureType;
    }
    public IFCLABEL getSecondaryMeasureType() {
        return secondaryMeasureType;
    }
    public void setEnumerators(IFCPROPERTYENUMERATION enumerators) {
        this.enumerators=enumerators;
    }
    public IFCPROPERTYENUMERATION getEnumerators() {
        return enumerators;
    }
    public void setPrimaryUnit(IFCUNIT primaryUnit) {
        this.primaryUnit=primaryUnit;
    }
    public IFCUNIT getPrimaryUnit() {
        return primaryUnit;
    }
    public void setSecondaryUnit(IFCUNIT secondaryUnit) {
        this.secondaryUnit=secondaryUnit;
    }
    public IFCUNIT getSecondaryUnit() {
        return secondaryUnit;
    }
    public void setExpression(IFCLABEL expression) {
        this.expression=expression;
    }
    public IFCLABEL getExpression() {
        return expression;
    }
    public void setAccessState(IFCSTATEENUM accessState) {
        this.accessState=accessState;
    }
    public IFCSTATEENUM getAccessState() {
        return accessState;
    }
}
