package com.renlerex.smc.api.ui;

/**
 * Radio buttons from left to right.
 */
public interface UIRadioButtonPanelHorizontal extends UIRadioButtonPanel {
}
