/*
 * Hooks the hyperlink menu calls after its actions; each does nothing by default, so implementers
 * override only what they track.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

/**
 * Tracking interface for hyperlink related actions.
 */
public interface AbstractHyperlinkTracking
{
	default void trackNewHyperlinkAction()
	{
	}

	/**
	 * The menu calls this only after the link opens without throwing.
	 */
	default void trackShowHyperlinkAction()
	{
	}

	default void trackEditHyperlinkAction()
	{
	}

	default void trackRemoveHyperlinkAction()
	{
	}
}
