/*
 * Holds one sound reading: identity attributes shared with its parent, plus a time series, a
 * frequency and a single derived level value. The full constructor and setAllAttributes both pass
 * each value through its setter in positional order 0 to 6. getAllAttributes returns those seven
 * followed by three relation getters, so its output can be fed back into setAllAttributes, which
 * reads only the first seven entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSOUNDVALUE extends IFCPROPERTYSETDEFINITION {
	/**
	 * The time series and the single value are separate fields, and nothing here requires one or
	 * the other, so either may be null.
	 */
	protected IFCTIMESERIES soundLevelTimeSeries;
	protected IFCFREQUENCYMEASURE frequency;
	protected IFCDERIVEDMEASUREVALUE soundLevelSingleValue;


	public IFCSOUNDVALUE() {

	}

	public IFCSOUNDVALUE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCTIMESERIES soundLevelTimeSeries, IFCFREQUENCYMEASURE frequency, IFCDERIVEDMEASUREVALUE soundLevelSingleValue) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setSoundLevelTimeSeries(soundLevelTimeSeries);
		setFrequency(frequency);
		setSoundLevelSingleValue(soundLevelSingleValue);

	}



	/**
	 * Casts by position, so entry 4 must be a time series, entry 5 a frequency and entry 6 a
	 * derived measure value; a mismatch throws ClassCastException after the earlier setters have
	 * already run.
	 */
	public void setAllAttributes(List v) {

		setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
		setOwnerHistory((IFCOWNERHISTORY) v.get(1));
		setName((IFCLABEL) v.get(2));
		setDescription((IFCTEXT) v.get(3));
		setSoundLevelTimeSeries((IFCTIMESERIES) v.get(4));
		setFrequency((IFCFREQUENCYMEASURE) v.get(5));
		setSoundLevelSingleValue((IFCDERIVEDMEASUREVALUE) v.get(6));

	}

	public List getAllAttributes() {
		List v = new ArrayList(11);
		v.add(getGlobalId());
		v.add(getOwnerHistory());
		v.add(getName());
		v.add(getDescription());
		v.add(getSoundLevelTimeSeries());
		v.add(getFrequency());
		v.add(getSoundLevelSingleValue());
		v.add(getHasAssociations());
		v.add(getPropertyDefinitionOf());
		v.add(getDefinesType());
		return v;
	}


	public void setSoundLevelTimeSeries(IFCTIMESERIES soundLevelTimeSeries) {
		this.soundLevelTimeSeries = soundLevelTimeSeries;
	}
	public IFCTIMESERIES getSoundLevelTimeSeries() {
		return soundLevelTimeSeries;
	}

	public void setFrequency(IFCFREQUENCYMEASURE frequency) {
		this.frequency = frequency;
	}
	public IFCFREQUENCYMEASURE getFrequency() {
		return frequency;
	}

	public void setSoundLevelSingleValue(IFCDERIVEDMEASUREVALUE soundLevelSingleValue) {
		this.soundLevelSingleValue = soundLevelSingleValue;
	}
	public IFCDERIVEDMEASUREVALUE getSoundLevelSingleValue() {
		return soundLevelSingleValue;
	}

}
