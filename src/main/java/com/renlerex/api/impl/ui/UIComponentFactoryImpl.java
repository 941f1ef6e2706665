/*
 * Creates the concrete user interface components behind the public factory interface, returning
 * each one typed as its API interface. Every call builds a new object. Because components compare
 * by identity, two results are never equal, even when built from the same arguments.
 */
package com.renlerex.api.impl.ui;

import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.RuleParameter;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.ui.UILabel;
import com.renlerex.smc.api.ui.UIRadioButtonPanel;
import com.renlerex.smc.api.ui.UIRadioButtonPanelHorizontal;
import com.renlerex.smc.api.ui.UIRadioButtonPanelVertical;
import com.renlerex.smc.api.ui.UIRuleParameter;
import com.renlerex.smc.api.ui.internal.UIComponentFactory;

import java.net.URL;

/**
 * Stateless, so one instance can serve any number of calls.
 */
public final class UIComponentFactoryImpl implements UIComponentFactory {

	/**
	 * Empty title and BorderType.NONE; a null title or border type passed to the overloads below
	 * throws NullPointerException in the container's setters.
	 */
	@Override
	public UIContainerVertical createUIContainerVertical() {
		return new VerticalContainer();
	}

	@Override
	public UIContainerVertical createUIContainerVertical(String title) {
		return new VerticalContainer(title);
	}

	@Override
	public UIContainerVertical createUIContainerVertical(String title, BorderType borderType) {
		return new VerticalContainer(title, borderType);
	}

	/**
	 * Horizontal containers follow the same defaults as the vertical ones above.
	 */
	@Override
	public UIContainerHorizontal createUIContainerHorizontal() {
		return new HorizontalContainer();
	}

	@Override
	public UIContainerHorizontal createUIContainerHorizontal(String title) {
		return new HorizontalContainer(title);
	}

	@Override
	public UIContainerHorizontal createUIContainerHorizontal(String title, BorderType borderType) {
		return new HorizontalContainer(title, borderType);
	}

	@Override
	public UIImage createUIImage(URL url) {
		return new ImageComponent(url);
	}

	@Override
	public UILabel createUILabel(String text) {
		return new LabelComponent(text);
	}

	/**
	 * Gives the base panel, which is neither of the vertical or horizontal subtypes created below.
	 */
	@Override
	public UIRadioButtonPanel createUIRadioButtonPanel(EnumerationParameter parameter) {
		return new RadioButtonPanel(parameter);
	}

	/**
	 * Gives the top-to-bottom panel subtype; the horizontal variant below works the same way but
	 * lays out side by side.
	 */
	@Override
	public UIRadioButtonPanelVertical createUIRadioButtonPanelVertical(EnumerationParameter parameter) {
		return new VerticalRadioButtonPanel(parameter);
	}

	@Override
	public UIRadioButtonPanelHorizontal createUIRadioButtonPanelHorizontal(EnumerationParameter parameter) {
		return new HorizontalRadioButtonPanel(parameter);
	}

	/**
	 * Accepts any rule parameter, unlike the radio panels, which require an enumeration parameter.
	 */
	@Override
	public UIRuleParameter createUIRuleParameter(RuleParameter< ? > parameter) {
		return new RuleParameterComponent(parameter);
	}

}
