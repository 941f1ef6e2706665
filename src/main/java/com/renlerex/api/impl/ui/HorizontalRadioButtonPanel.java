package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.ui.UIRadioButtonPanelHorizontal;

/**
 * The default implementation of radio button panel which shows radio buttons side by side from left
 * to right.
 */
final class HorizontalRadioButtonPanel extends RadioButtonPanel implements UIRadioButtonPanelHorizontal {

	/**
	 * Option images and parameter storage come from RadioButtonPanel; only the layout type
	 * differs.
	 */
	HorizontalRadioButtonPanel(EnumerationParameter ruleParameter) {
		super(ruleParameter);
	}

}
