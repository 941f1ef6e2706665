package com.renlerex.saf.plugins.checkingplugin.actions;

/**
 * Marker interface for view elements of the "Check Model" action.
 */
public interface CheckModelActionViewElementInterface
{
}
