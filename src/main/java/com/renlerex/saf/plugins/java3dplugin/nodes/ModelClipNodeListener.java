package com.renlerex.saf.plugins.java3dplugin.nodes;

/**
 * Listeners are called in the order they were added, before the canvas renders once.
 */
public interface ModelClipNodeListener
{
    /**
     * Called when one or more properties of the listened plane have been
     * changed.
     */
    void modelClipModified(ModelClipModifiedEvent event);
}
