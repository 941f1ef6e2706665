/*
 * Holds a calendar date as separate day, month and year components and converts it to and from a
 * three-element positional list. The constructor and setAllAttributes both go through the setters.
 * getAllAttributes returns the components in the same day, month, year order, so its output can be
 * passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCALENDARDATE extends SuperRoot implements IFCDATETIMESELECT, IFCOBJECTREFERENCESELECT {

	protected IFCDAYINMONTHNUMBER dayComponent;

	protected IFCMONTHINYEARNUMBER monthComponent;

	protected IFCYEARNUMBER yearComponent;

	public IFCCALENDARDATE() {
	};

	public IFCCALENDARDATE(IFCDAYINMONTHNUMBER dayComponent, IFCMONTHINYEARNUMBER monthComponent, IFCYEARNUMBER yearComponent) {
		setDayComponent(dayComponent);
		setMonthComponent(monthComponent);
		setYearComponent(yearComponent);
	}

	/**
	 * Reads indexes 0, 1 and 2 as day, month and year and stores them as given. A shorter list
	 * throws IndexOutOfBoundsException after the earlier components are already set.
	 */
	public void setAllAttributes(List attributes) {
		setDayComponent((IFCDAYINMONTHNUMBER) attributes.get(0));
		setMonthComponent((IFCMONTHINYEARNUMBER) attributes.get(1));
		setYearComponent((IFCYEARNUMBER) attributes.get(2));
	}

	public List getAllAttributes() {
		List result = new ArrayList();
		result.add(getDayComponent());
		result.add(getMonthComponent());
		result.add(getYearComponent());
		return result;
	}

	public void setDayComponent(IFCDAYINMONTHNUMBER dayComponent) {
		this.dayComponent = dayComponent;
	}

	public IFCDAYINMONTHNUMBER getDayComponent() {
		return dayComponent;
	}

	public void setMonthComponent(IFCMONTHINYEARNUMBER monthComponent) {
		this.monthComponent = monthComponent;
	}

	public IFCMONTHINYEARNUMBER getMonthComponent() {
		return monthComponent;
	}

	public void setYearComponent(IFCYEARNUMBER yearComponent) {
		this.yearComponent = yearComponent;
	}

	public IFCYEARNUMBER getYearComponent() {
		return yearComponent;
	}
}
