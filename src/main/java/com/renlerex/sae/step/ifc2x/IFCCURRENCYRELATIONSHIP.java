/*
 * Stores a link between two monetary units with an exchange rate, a rate time and a rate source,
 * all as plain object references. Values come in through the five-argument constructor, the
 * setters or setAllAttributes, and go out through the getters or getAllAttributes. Both list
 * methods use the same fixed order, so a list from getAllAttributes can be passed straight back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCURRENCYRELATIONSHIP
	extends SuperRoot
	
{
	protected IFCMONETARYUNIT relatingMonetaryUnit; //IFC Type: IFCMONETARYUNIT
	protected IFCMONETARYUNIT relatedMonetaryUnit; //IFC Type: IFCMONETARYUNIT
	protected IFCPOSITIVERATIOMEASURE exchangeRate; //IFC Type: IFCPOSITIVERATIOMEASURE
	protected IFCDATEANDTIME rateDateTime; //IFC Type: IFCDATEANDTIME
	protected IFCLIBRARYINFORMATION rateSource; //IFC Type: IFCLIBRARYINFORMATION

	/**
	 * Leaves all five fields null until the setters or setAllAttributes fill them.
	 */
	public IFCCURRENCYRELATIONSHIP()
	{
	}

	public IFCCURRENCYRELATIONSHIP(IFCMONETARYUNIT relatingMonetaryUnit, IFCMONETARYUNIT relatedMonetaryUnit, IFCPOSITIVERATIOMEASURE exchangeRate, IFCDATEANDTIME rateDateTime, IFCLIBRARYINFORMATION rateSource)
	{
		this.setRelatingMonetaryUnit(relatingMonetaryUnit);
		this.setRelatedMonetaryUnit(relatedMonetaryUnit);
		this.setExchangeRate(exchangeRate);
		this.setRateDateTime(rateDateTime);
		this.setRateSource(rateSource);
	}

	/**
	 * Reads positions 0 to 4 in field order. A list shorter than five throws
	 * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException. Null entries
	 * are stored as null, and anything past index 4 is ignored.
	 */
	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setRelatingMonetaryUnit((IFCMONETARYUNIT)attributeList.get(0));
		this.setRelatedMonetaryUnit((IFCMONETARYUNIT)attributeList.get(1));
		this.setExchangeRate((IFCPOSITIVERATIOMEASURE)attributeList.get(2));
		this.setRateDateTime((IFCDATEANDTIME)attributeList.get(3));
		this.setRateSource((IFCLIBRARYINFORMATION)attributeList.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		// Built fresh on each call, so changing the returned list does not touch the fields.
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getRelatingMonetaryUnit());
		attributeList.add(this.getRelatedMonetaryUnit());
		attributeList.add(this.getExchangeRate());
		attributeList.add(this.getRateDateTime());
		attributeList.add(this.getRateSource());

		return attributeList;
	}

	public void setRelatingMonetaryUnit(IFCMONETARYUNIT relatingMonetaryUnit)
	{
		this.relatingMonetaryUnit=relatingMonetaryUnit;
	}

	public IFCMONETARYUNIT getRelatingMonetaryUnit()
	{
		return this.relatingMonetaryUnit;
	}

	public void setRelatedMonetaryUnit(IFCMONETARYUNIT relatedMonetaryUnit)
	{
		this.relatedMonetaryUnit=relatedMonetaryUnit;
	}

	public IFCMONETARYUNIT getRelatedMonetaryUnit()
	{
		return this.relatedMonetaryUnit;
	}

	public void setExchangeRate(IFCPOSITIVERATIOMEASURE exchangeRate)
	{
		this.exchangeRate=exchangeRate;
	}

	public IFCPOSITIVERATIOMEASURE getExchangeRate()
	{
		return this.exchangeRate;
	}

	public void setRateDateTime(IFCDATEANDTIME rateDateTime)
	{
		this.rateDateTime=rateDateTime;
	}

	public IFCDATEANDTIME getRateDateTime()
	{
		return this.rateDateTime;
	}

	public void setRateSource(IFCLIBRARYINFORMATION rateSource)
	{
		this.rateSource=rateSource;
	}

	public IFCLIBRARYINFORMATION getRateSource()
	{
		return this.rateSource;
	}
}
