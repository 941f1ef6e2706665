package com.renlerex.saf.core.ui;

/**
 * Marker interface for SAF windows.
 */
public interface FixedWindow {
}
