/*
 * Holds one set of sound properties: the four identity attributes shared with its parent, plus an
 * attenuation flag, a scale and a list of sound values. Values come in through the full
 * constructor or setAllAttributes, and both pass them through the setters. getAllAttributes
 * returns the same seven in the same order, followed by three relation getters, so index i on the
 * way out matches index i on the way in for the first seven.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSOUNDPROPERTIES extends IFCPROPERTYSETDEFINITION {
	protected IFCBOOLEAN isAttenuating;
	protected IFCSOUNDSCALEENUM soundScale;
	/**
	 * Starts as an empty vector, so an instance made with the no-argument constructor returns a
	 * non-null list; the full constructor and setSoundValues replace it with whatever is passed,
	 * null included.
	 */
	protected IFCSOUNDVALUE_VECTOR soundValues = new IFCSOUNDVALUE_VECTOR();


	public IFCSOUNDPROPERTIES() {

	}

	public IFCSOUNDPROPERTIES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCBOOLEAN isAttenuating, IFCSOUNDSCALEENUM soundScale, IFCSOUNDVALUE_VECTOR soundValues) {
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setIsAttenuating(isAttenuating);
		setSoundScale(soundScale);
		setSoundValues(soundValues);

	}



	/**
	 * Expects at least seven entries in the order getAllAttributes produces; a shorter list throws
	 * IndexOutOfBoundsException, and a wrongly typed entry throws ClassCastException partway
	 * through, with the earlier setters already applied.
	 */
	public void setAllAttributes(List v) {

		setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
		setOwnerHistory((IFCOWNERHISTORY) v.get(1));
		setName((IFCLABEL) v.get(2));
		setDescription((IFCTEXT) v.get(3));
		setIsAttenuating((IFCBOOLEAN) v.get(4));
		setSoundScale((IFCSOUNDSCALEENUM) v.get(5));
		setSoundValues((IFCSOUNDVALUE_VECTOR) v.get(6));

	}

	public List getAllAttributes() {
		List v = new ArrayList(11);
		v.add(getGlobalId());
		v.add(getOwnerHistory());
		v.add(getName());
		v.add(getDescription());
		v.add(getIsAttenuating());
		v.add(getSoundScale());
		v.add(getSoundValues());
		v.add(getHasAssociations());
		v.add(getPropertyDefinitionOf());
		v.add(getDefinesType());
		return v;
	}


	public void setIsAttenuating(IFCBOOLEAN isAttenuating) {
		this.isAttenuating = isAttenuating;
	}
	public IFCBOOLEAN getIsAttenuating() {
		return isAttenuating;
	}

	public void setSoundScale(IFCSOUNDSCALEENUM soundScale) {
		this.soundScale = soundScale;
	}
	public IFCSOUNDSCALEENUM getSoundScale() {
		return soundScale;
	}

	public void setSoundValues(IFCSOUNDVALUE_VECTOR soundValues) {
		this.soundValues = soundValues;
	}
	public IFCSOUNDVALUE_VECTOR getSoundValues() {
		return soundValues;
	}

}
