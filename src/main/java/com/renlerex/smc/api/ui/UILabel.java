/*
 * Declares a description element that exposes the text it shows.
 */
package com.renlerex.smc.api.ui;

/**
 * Shows a text.
 */
public interface UILabel extends UIComponent {

    String getText();
}
