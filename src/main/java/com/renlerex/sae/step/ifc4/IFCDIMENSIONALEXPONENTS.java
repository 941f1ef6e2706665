/*
 * Holds seven integer exponents, one per base quantity, as a plain attribute record with no
 * checks. Values enter through the full constructor or setAllAttributes and leave through
 * getAllAttributes. All three use the same fixed order: length, mass, time, electric current,
 * thermodynamic temperature, amount of substance, luminous intensity. Each slot holds the INTEGER
 * reference it was given and may be null. Nothing in the class combines or validates the
 * exponents.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDIMENSIONALEXPONENTS extends SuperRoot
{
    /**
     * Each exponent stays null until it is set, so the no-argument constructor leaves all seven
     * null.
     */
    protected   INTEGER   lengthExponent;
    protected   INTEGER   massExponent;
    protected   INTEGER   timeExponent;
    protected   INTEGER   electricCurrentExponent;
    protected   INTEGER   thermodynamicTemperatureExponent;
    protected   INTEGER   amountOfSubstanceExponent;
    protected   INTEGER   luminousIntensityExponent;

    public IFCDIMENSIONALEXPONENTS()
    {
    }

    /**
     * Goes through the setters rather than assigning the fields, so a subclass that overrides a
     * setter also sees the constructor's values.
     */
    public IFCDIMENSIONALEXPONENTS(INTEGER lengthExponent, INTEGER massExponent, INTEGER timeExponent, INTEGER electricCurrentExponent, INTEGER thermodynamicTemperatureExponent, INTEGER amountOfSubstanceExponent, INTEGER luminousIntensityExponent)
    {
        setLengthExponent(lengthExponent);
        setMassExponent(massExponent);
        setTimeExponent(timeExponent);
        setElectricCurrentExponent(electricCurrentExponent);
        setThermodynamicTemperatureExponent(thermodynamicTemperatureExponent);
        setAmountOfSubstanceExponent(amountOfSubstanceExponent);
        setLuminousIntensityExponent(luminousIntensityExponent);
    }

    /**
     * Reads positions 0 to 6 in the fixed order. A list shorter than seven throws
     * IndexOutOfBoundsException, and an element that is not an INTEGER throws ClassCastException.
     * Elements past index 6 are ignored, and a null element is accepted and clears that exponent.
     */
    public void setAllAttributes(List values)
    {
        setLengthExponent((INTEGER) values.get(0));
        setMassExponent((INTEGER) values.get(1));
        setTimeExponent((INTEGER) values.get(2));
        setElectricCurrentExponent((INTEGER) values.get(3));
        setThermodynamicTemperatureExponent((INTEGER) values.get(4));
        setAmountOfSubstanceExponent((INTEGER) values.get(5));
        setLuminousIntensityExponent((INTEGER) values.get(6));
    }

    /**
     * Returns a new list of exactly seven entries in the order setAllAttributes reads. Passing the
     * result to setAllAttributes on another instance therefore gives it the same INTEGER
     * references. An exponent that was never set appears as a null entry.
     */
    public List getAllAttributes()
    {
        List values = new ArrayList();
        values.add(getLengthExponent());
        values.add(getMassExponent());
        values.add(getTimeExponent());
        values.add(getElectricCurrentExponent());
        values.add(getThermodynamicTemperatureExponent());
        values.add(getAmountOfSubstanceExponent());
        values.add(getLuminousIntensityExponent());
        return values;
    }

    public void setLengthExponent(INTEGER lengthExponent)
    {
        this.lengthExponent = lengthExponent;
    }

    public INTEGER getLengthExponent()
    {
        return lengthExponent;
    }

    public void setMassExponent(INTEGER massExponent)
    {
        this.massExponent = massExponent;
    }

    public INTEGER getMassExponent()
    {
        return massExponent;
    }

    public void setTimeExponent(INTEGER timeExponent)
    {
        this.timeExponent = timeExponent;
    }

    public INTEGER getTimeExponent()
    {
        return timeExponent;
    }

    public void setElectricCurrentExponent(INTEGER electricCurrentExponent)
    {
        this.electricCurrentExponent = electricCurrentExponent;
    }

    public INTEGER getElectricCurrentExponent()
    {
        return electricCurrentExponent;
    }

    public void setThermodynamicTemperatureExponent(INTEGER thermodynamicTemperatureExponent)
    {
        this.thermodynamicTemperatureExponent = thermodynamicTemperatureExponent;
    }

    public INTEGER getThermodynamicTemperatureExponent()
    {
        return thermodynamicTemperatureExponent;
    }

    public void setAmountOfSubstanceExponent(INTEGER amountOfSubstanceExponent)
    {
        this.amountOfSubstanceExponent = amountOfSubstanceExponent;
    }

    public INTEGER getAmountOfSubstanceExponent()
    {
        return amountOfSubstanceExponent;
    }

    public void setLuminousIntensityExponent(INTEGER luminousIntensityExponent)
    {
        this.luminousIntensityExponent = luminousIntensityExponent;
    }

    public INTEGER getLuminousIntensityExponent()
    {
        return luminousIntensityExponent;
    }

}
