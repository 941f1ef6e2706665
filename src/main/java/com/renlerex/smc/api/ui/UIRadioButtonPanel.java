/*
 * Shows an enumeration parameter as radio buttons; images added to it are read back as the option
 * images.
 */
package com.renlerex.smc.api.ui;

import java.util.List;

/**
 * Shows the options of an enumeration parameter as radio buttons, each with an optional image.
 */
public interface UIRadioButtonPanel extends UIRuleParameter {

    void addOptionImages(List<UIImage> images);

    List<UIImage> getOptionImages();
}
