package com.renlerex.saf.plugins.java3dplugin.ardor3d;

/**
 * An object that wishes to be notified whenever the rendering loop runs a cycle.
 */
interface FrameListener
{
    /**
     * Notifies the listeners that a frame rendering has finished
     */
    void frameRendered();
}
