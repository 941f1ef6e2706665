package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.ui.UILabel;

/**
 * The default impl for user interface label components.
 */
final class LabelComponent extends AbstractUIComponent implements UILabel {

	private final String text;

	LabelComponent(String text) {
		// The text is stored as given; null is accepted.
		this.text = text;
	}

	@Override
	public String getText() {
		return this.text;
	}

}
