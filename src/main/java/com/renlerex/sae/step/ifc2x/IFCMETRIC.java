/*
 * Represents a metric constraint: seven inherited constraint attributes plus a benchmark, a value
 * source label and a data value. The full constructor, setAllAttributes and getAllAttributes share
 * one ten-slot order. The getter appends six inherited relationship values after those ten, so its
 * sixteen-entry list is longer than what the setter reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMETRIC
    extends IFCCONSTRAINT {

    protected IFCBENCHMARKENUM benchmark;
    protected IFCLABEL valueSource;
    /**
     * Typed as the IFCMETRICVALUESELECT interface, which declares no methods, so any class
     * implementing it can be stored. Callers must test the runtime type to use the value.
     */
    protected IFCMETRICVALUESELECT dataValue;


    public IFCMETRIC() {
        super();
    }

    /**
     * Arguments map to slots 0 to 9 of setAllAttributes in the same order. The last three are the
     * fields declared here.
     */
    public IFCMETRIC(
        IFCLABEL name, 
        IFCTEXT description, 
        IFCCONSTRAINTENUM constraintGrade, 
        IFCLABEL constraintSource, 
        IFCACTORSELECT creatingActor, 
        IFCDATETIMESELECT creationTime, 
        IFCLABEL userDefinedGrade, 
        IFCBENCHMARKENUM benchmark, 
        IFCLABEL valueSource, 
        IFCMETRICVALUESELECT dataValue) {

        super();
        this.setName( name );
        this.setDescription( description );
        this.setConstraintGrade( constraintGrade );
        this.setConstraintSource( constraintSource );
        this.setCreatingActor( creatingActor );
        this.setCreationTime( creationTime );
        this.setUserDefinedGrade( userDefinedGrade );
        this.setBenchmark( benchmark );
        this.setValueSource( valueSource );
        this.setDataValue( dataValue );
    }

    /**
     * Casts each of indices 0 to 9. A wrong type in any slot throws ClassCastException, leaving
     * the attributes before it already set. Entries past index 9 are ignored.
     */
    @Override
    public void setAllAttributes( List all ) {
        this.setName((IFCLABEL)all.get(0));
        this.setDescription((IFCTEXT)all.get(1));
        this.setConstraintGrade((IFCCONSTRAINTENUM)all.get(2));
        this.setConstraintSource((IFCLABEL)all.get(3));
        this.setCreatingActor((IFCACTORSELECT)all.get(4));
        this.setCreationTime((IFCDATETIMESELECT)all.get(5));
        this.setUserDefinedGrade((IFCLABEL)all.get(6));
        this.setBenchmark((IFCBENCHMARKENUM)all.get(7));
        this.setValueSource((IFCLABEL)all.get(8));
        this.setDataValue((IFCMETRICVALUESELECT)all.get(9));
    }

    /**
     * Entries 0 to 9 mirror setAllAttributes and entries 10 to 15 are inherited relationship
     * values, so a round trip through setAllAttributes restores only the first ten.
     */
    @Override
    public List getAllAttributes( ) {
        List attrs = new ArrayList();
        attrs.add( this.getName() );
        attrs.add( this.getDescription() );
        attrs.add( this.getConstraintGrade() );
        attrs.add( this.getConstraintSource() );
        attrs.add( this.getCreatingActor() );
        attrs.add( this.getCreationTime() );
        attrs.add( this.getUserDefinedGrade() );
        attrs.add( this.getBenchmark() );
        attrs.add( this.getValueSource() );
        attrs.add( this.getDataValue() );
        // inherited attributes
        attrs.add( this.getClassifiedAs() );
        attrs.add( this.getRelatesConstraints() );
        attrs.add( this.getIsRelatedWith() );
        attrs.add( this.getPropertiesForConstraint() );
        attrs.add( this.getAggregates() );
        attrs.add( this.getIsAggregatedIn() );
        return attrs;
    }

    public void setBenchmark(IFCBENCHMARKENUM attribute) {
        this.benchmark = attribute;
    }

    public IFCBENCHMARKENUM getBenchmark() {
        return benchmark;
    }

    public void setValueSource(IFCLABEL attribute) {
        this.valueSource = attribute;
    }

    public IFCLABEL getValueSource() {
        return valueSource;
    }

    public void setDataValue(IFCMETRICVALUESELECT attribute) {
        this.dataValue = attribute;
    }

    public IFCMETRICVALUESELECT getDataValue() {
        return dataValue;
    }

}
