package com.renlerex.smc.api.ui;

/**
 * Radio buttons from top to bottom.
 */
public interface UIRadioButtonPanelVertical extends UIRadioButtonPanel {
}
