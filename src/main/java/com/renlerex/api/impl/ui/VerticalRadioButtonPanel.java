package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.ui.UIRadioButtonPanelVertical;

/**
 * The default implementation of radio button panel which shows radio buttons on top of each other
 * from top to bottom.
 */
final class VerticalRadioButtonPanel extends RadioButtonPanel implements UIRadioButtonPanelVertical {

	/**
	 * Option images and parameter storage come from RadioButtonPanel; only the layout type
	 * differs.
	 */
	VerticalRadioButtonPanel(EnumerationParameter ruleParameter) {
		super(ruleParameter);
	}

}
