/*
 * Declares the single test a filter applies to decide whether one slide is included.
 */
package com.renlerex.saf.plugins.presentationplugin;

public interface SlideFilterInterface
{
    public boolean accept(Slide slide);
}
