/*
 * Holds seven integer exponents as a plain record whose order is fixed by its positional list
 * methods. setAllAttributes and getAllAttributes use the same seven positions, so a list returned
 * by one can be fed to the other to copy an instance. No field is checked or combined with
 * another. Each setter just stores the reference it is given.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONALEXPONENTS extends SuperRoot
{
    /**
     * The no-argument constructor leaves all seven fields null, and they stay null until a setter
     * or setAllAttributes fills them. Until then getAllAttributes returns null in those positions.
     */
    protected INTEGER lengthExponent;
    protected INTEGER massExponent;
    protected INTEGER timeExponent;
    protected INTEGER electricCurrentExponent;
    protected INTEGER thermodynamicTemperatureExponent;
    protected INTEGER amountOfSubstanceExponent;
    protected INTEGER luminousIntensityExponent;

    public IFCDIMENSIONALEXPONENTS()
    {
    }

    /**
     * Arguments come in the same order as list positions 0 to 6, from length first to luminous
     * intensity last.
     */
    public IFCDIMENSIONALEXPONENTS(INTEGER lengthExponent, 
            INTEGER massExponent, 
            INTEGER timeExponent, 
            INTEGER electricCurrentExponent, 
            INTEGER thermodynamicTemperatureExponent, 
            INTEGER amountOfSubstanceExponent, 
            INTEGER luminousIntensityExponent)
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
     * Expects at least seven entries, each an INTEGER or null. A shorter list throws
     * IndexOutOfBoundsException partway through, leaving the earlier fields already set. A wrong
     * type throws ClassCastException at that position.
     */
    public void setAllAttributes(List list)
    {
        setLengthExponent((INTEGER)list.get(0));
        setMassExponent((INTEGER)list.get(1));
        setTimeExponent((INTEGER)list.get(2));
        setElectricCurrentExponent((INTEGER)list.get(3));
        setThermodynamicTemperatureExponent((INTEGER)list.get(4));
        setAmountOfSubstanceExponent((INTEGER)list.get(5));
        setLuminousIntensityExponent((INTEGER)list.get(6));
    }

    /**
     * Builds a new seven-entry list on each call in the constructor's order, so index 4 is always
     * the thermodynamic temperature exponent. Changing the order here without changing
     * setAllAttributes breaks the round trip between the two.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getLengthExponent());
        list.add(getMassExponent());
        list.add(getTimeExponent());
        list.add(getElectricCurrentExponent());
        list.add(getThermodynamicTemperatureExponent());
        list.add(getAmountOfSubstanceExponent());
        list.add(getLuminousIntensityExponent());
        return list;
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
