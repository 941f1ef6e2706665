/*
 * Radio button panel bound to an enumeration parameter, with an ordered list of images for the
 * options. Images only accumulate, through addOptionImages.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UIRadioButtonPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation for radio button panels.
 */
class RadioButtonPanel extends RuleParameterComponent implements UIRadioButtonPanel {

	private final List<UIImage> optionImages = new ArrayList< >();

	RadioButtonPanel(EnumerationParameter ruleParameter) {
		super(ruleParameter);
	}

	@Override
	public void addOptionImages(List<UIImage> images) {
		// Appends in the given order and keeps duplicates; a null list throws
		// NullPointerException.
		optionImages.addAll(images);
	}

	@Override
	public List<UIImage> getOptionImages() {
		// Returns the internal list itself, so changes made by the caller alter this panel's
		// images.
		return optionImages;
	}

}
