package com.renlerex.saf.core.ui.resourceprovider;

/**
 * Defines whether a dialog is used for saving or opening.
 */
public enum Usage
{
    /**
     * This dialog is for saving.
     */
    SAVE,
    /**
     * This dialog is for opening.
     */
    OPEN,
}
