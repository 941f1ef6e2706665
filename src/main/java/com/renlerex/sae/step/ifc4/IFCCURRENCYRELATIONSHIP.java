/*
 * Holds a relationship between two monetary units, with an exchange rate, the rate's date-time and
 * its source, plus an inherited name and description. The constructor and setAllAttributes fill
 * seven slots in one order. getAllAttributes returns exactly those seven in the same order, so its
 * output can be passed to setAllAttributes on another instance to give it the same attribute
 * objects. No conversion is computed here: the rate is only stored and returned.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCURRENCYRELATIONSHIP
 */
public class IFCCURRENCYRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP {

    /**
     * The relating and related units are separate slots, 2 and 3, of the same type, so swapping
     * them in a list passes the casts and silently reverses the pair.
     */
    protected IFCMONETARYUNIT relatingMonetaryUnit;
    protected IFCMONETARYUNIT relatedMonetaryUnit;
    /**
     * Stored as given; this class performs no arithmetic with it and does not check that it is
     * positive.
     */
    protected IFCPOSITIVERATIOMEASURE exchangeRate;
    protected IFCDATETIME rateDateTime;
    protected IFCLIBRARYINFORMATION rateSource;

    public IFCCURRENCYRELATIONSHIP() {
        super();
    }

    /**
     * Every argument goes through its setter in list order, so overridden setters apply; null
     * values are kept.
     */
    public IFCCURRENCYRELATIONSHIP(final IFCLABEL name,
                                   final IFCTEXT description,
                                   final IFCMONETARYUNIT relatingMonetaryUnit,
                                   final IFCMONETARYUNIT relatedMonetaryUnit,
                                   final IFCPOSITIVERATIOMEASURE exchangeRate,
                                   final IFCDATETIME rateDateTime,
                                   final IFCLIBRARYINFORMATION rateSource) {
        super();
        setName(name);
        setDescription(description);
        setRelatingMonetaryUnit(relatingMonetaryUnit);
        setRelatedMonetaryUnit(relatedMonetaryUnit);
        setExchangeRate(exchangeRate);
        setRateDateTime(rateDateTime);
        setRateSource(rateSource);
    }

    @Override
    public void setAllAttributes(final List list) {
        // A list shorter than seven elements throws IndexOutOfBoundsException, and a wrong element
        // class throws ClassCastException, with the earlier setters already applied.
        setName((IFCLABEL) list.get(0));
        setDescription((IFCTEXT) list.get(1));
        setRelatingMonetaryUnit((IFCMONETARYUNIT) list.get(2));
        setRelatedMonetaryUnit((IFCMONETARYUNIT) list.get(3));
        setExchangeRate((IFCPOSITIVERATIOMEASURE) list.get(4));
        setRateDateTime((IFCDATETIME) list.get(5));
        setRateSource((IFCLIBRARYINFORMATION) list.get(6));
    }

    @Override
    public List getAllAttributes() {
        // The list holds the same object references returned by the getters, not copies of the
        // attribute values.
        final List list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getRelatingMonetaryUnit());
        list.add(getRelatedMonetaryUnit());
        list.add(getExchangeRate());
        list.add(getRateDateTime());
        list.add(getRateSource());
        return list;
    }

    public void setRelatingMonetaryUnit(final IFCMONETARYUNIT relatingMonetaryUnit) {
        this.relatingMonetaryUnit = relatingMonetaryUnit;
    }

    public IFCMONETARYUNIT getRelatingMonetaryUnit() {
        return relatingMonetaryUnit;
    }

    public void setRelatedMonetaryUnit(final IFCMONETARYUNIT relatedMonetaryUnit) {
        this.relatedMonetaryUnit = relatedMonetaryUnit;
    }

    public IFCMONETARYUNIT getRelatedMonetaryUnit() {
        return relatedMonetaryUnit;
    }

    public void setExchangeRate(final IFCPOSITIVERATIOMEASURE exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public IFCPOSITIVERATIOMEASURE getExchangeRate() {
        return exchangeRate;
    }

    public void setRateDateTime(final IFCDATETIME rateDateTime) {
        this.rateDateTime = rateDateTime;
    }

    public IFCDATETIME getRateDateTime() {
        return rateDateTime;
    }

    public void setRateSource(final IFCLIBRARYINFORMATION rateSource) {
        this.rateSource = rateSource;
    }

    public IFCLIBRARYINFORMATION getRateSource() {
        return rateSource;
    }
}
