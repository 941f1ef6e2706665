/*
 * Energy property set extended with eight electrical values: current type, input voltage and
 * frequency, full-load and minimum circuit current, maximum and rated power input, and input
 * phase. The first six attributes are stored through inherited setters and the eight new ones in
 * this class's fields. The 14-argument constructor and setAllAttributes both assign in that fixed
 * order. getAllAttributes returns the same 14 values in order and then three more from inherited
 * getters.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCELECTRICALBASEPROPERTIES extends IFCENERGYPROPERTIES {
    // One of the IFCELECTRICCURRENTENUM values, or null until set.
    protected IFCELECTRICCURRENTENUM electricCurrentType;
    protected IFCELECTRICVOLTAGEMEASURE inputVoltage;
    protected IFCFREQUENCYMEASURE inputFrequency;
    protected IFCELECTRICCURRENTMEASURE fullLoadCurrent;
    protected IFCELECTRICCURRENTMEASURE minimumCircuitCurrent;
    protected IFCPOWERMEASURE maximumPowerInput;
    protected IFCPOWERMEASURE ratedPowerInput;
    // Plain INTEGER rather than a measure type; nothing here restricts its range.
    protected INTEGER inputPhase;

    public IFCELECTRICALBASEPROPERTIES() {}

    // Calls setters rather than assigning fields, so a subclass that overrides any of them sees
    // these calls during construction.
    public IFCELECTRICALBASEPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCENERGYSEQUENCEENUM energySequence, IFCLABEL userDefinedEnergySequence, IFCELECTRICCURRENTENUM electricCurrentType, IFCELECTRICVOLTAGEMEASURE inputVoltage, IFCFREQUENCYMEASURE inputFrequency, IFCELECTRICCURRENTMEASURE fullLoadCurrent, IFCELECTRICCURRENTMEASURE minimumCircuitCurrent, IFCPOWERMEASURE maximumPowerInput, IFCPOWERMEASURE ratedPowerInput, INTEGER inputPhase) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setEnergySequence(energySequence);
        setUserDefinedEnergySequence(userDefinedEnergySequence);
        setElectricCurrentType(electricCurrentType);
        setInputVoltage(inputVoltage);
        setInputFrequency(inputFrequency);
        setFullLoadCurrent(fullLoadCurrent);
        setMinimumCircuitCurrent(minimumCircuitCurrent);
        setMaximumPowerInput(maximumPowerInput);
        setRatedPowerInput(ratedPowerInput);
        setInputPhase(inputPhase);
    }

    // Indices 0 to 5 go to inherited setters and 6 to 13 to this class, so a list needs at least
    // 14 entries. For example, a list of 13 runs the first thirteen setters, then args.get(13)
    // throws IndexOutOfBoundsException; inputPhase keeps its old value while the others are
    // already replaced. Null entries are accepted, since casting null succeeds.
    public void setAllAttributes(List args) {
        setGlobalId((IFCGLOBALLYUNIQUEID)(args.get(0)));
        setOwnerHistory((IFCOWNERHISTORY)(args.get(1)));
        setName((IFCLABEL)(args.get(2)));
        setDescription((IFCTEXT)(args.get(3)));
        setEnergySequence((IFCENERGYSEQUENCEENUM)(args.get(4)));
        setUserDefinedEnergySequence((IFCLABEL)(args.get(5)));
        setElectricCurrentType((IFCELECTRICCURRENTENUM)(args.get(6)));
        setInputVoltage((IFCELECTRICVOLTAGEMEASURE)(args.get(7)));
        setInputFrequency((IFCFREQUENCYMEASURE)(args.get(8)));
        setFullLoadCurrent((IFCELECTRICCURRENTMEASURE)(args.get(9)));
        setMinimumCircuitCurrent((IFCELECTRICCURRENTMEASURE)(args.get(10)));
        setMaximumPowerInput((IFCPOWERMEASURE)(args.get(11)));
        setRatedPowerInput((IFCPOWERMEASURE)(args.get(12)));
        setInputPhase((INTEGER)(args.get(13)));
    }

    // setAllAttributes never writes entries 14 to 16, which come from inherited getters, so
    // feeding the returned 17-entry list back to it does not restore them.
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getGlobalId());
        attrs.add(getOwnerHistory());
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getEnergySequence());
        attrs.add(getUserDefinedEnergySequence());
        attrs.add(getElectricCurrentType());
        attrs.add(getInputVoltage());
        attrs.add(getInputFrequency());
        attrs.add(getFullLoadCurrent());
        attrs.add(getMinimumCircuitCurrent());
        attrs.add(getMaximumPowerInput());
        attrs.add(getRatedPowerInput());
        attrs.add(getInputPhase());
        attrs.add(getHasAssociations());
        attrs.add(getPropertyDefinitionOf());
        attrs.add(getDefinesType());
        return attrs;
    }

    public void setElectricCurrentType(IFCELECTRICCURRENTENUM electricCurrentType){
        this.electricCurrentType =  electricCurrentType;
    }

    public IFCELECTRICCURRENTENUM getElectricCurrentType(){
        return electricCurrentType;
    }

    // Each setter stores the reference it receives with no check or copy, so a measure object
    // shared with other code stays shared.
    public void setInputVoltage(IFCELECTRICVOLTAGEMEASURE inputVoltage){
        this.inputVoltage =  inputVoltage;
    }

    public IFCELECTRICVOLTAGEMEASURE getInputVoltage(){
        return inputVoltage;
    }

    public void setInputFrequency(IFCFREQUENCYMEASURE inputFrequency){
        this.inputFrequency =  inputFrequency;
    }

    public IFCFREQUENCYMEASURE getInputFrequency(){
        return inputFrequency;
    }

    public void setFullLoadCurrent(IFCELECTRICCURRENTMEASURE fullLoadCurrent){
        this.fullLoadCurrent =  fullLoadCurrent;
    }

    public IFCELECTRICCURRENTMEASURE getFullLoadCurrent(){
        return fullLoadCurrent;
    }

    public void setMinimumCircuitCurrent(IFCELECTRICCURRENTMEASURE minimumCircuitCurrent){
        this.minimumCircuitCurrent =  minimumCircuitCurrent;
    }

    public IFCELECTRICCURRENTMEASURE getMinimumCircuitCurrent(){
        return minimumCircuitCurrent;
    }

    public void setMaximumPowerInput(IFCPOWERMEASURE maximumPowerInput){
        this.maximumPowerInput =  maximumPowerInput;
    }

    public IFCPOWERMEASURE getMaximumPowerInput(){
        return maximumPowerInput;
    }

    public void setRatedPowerInput(IFCPOWERMEASURE ratedPowerInput){
        this.ratedPowerInput =  ratedPowerInput;
    }

    public IFCPOWERMEASURE getRatedPowerInput(){
        return ratedPowerInput;
    }

    // Zero, negative or null values are all stored as given.
    public void setInputPhase(INTEGER inputPhase){
        this.inputPhase =  inputPhase;
    }

    public INTEGER getInputPhase(){
        return inputPhase;
    }

}
