/*
 * Forwards adding and removing slide-modified listeners through static calls on
 * SlideModifiedHandler, keeping no state of its own.
 */
package com.renlerex.smc.api.impl.listeners;

import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.smc.api.internal.listeners.Listeners;
import com.renlerex.smc.api.internal.listeners.SlideModifiedListener;

public class ListenersImpl implements Listeners
{
    @Override
    public void addSlideModifiedListener(final SlideModifiedListener slideModifiedListener)
    {
        SlideModifiedHandler.addSlideModifiedListener(slideModifiedListener);
    }

    @Override
    public void removeSlideModifiedListener(final SlideModifiedListener slideModifiedListener)
    {
        SlideModifiedHandler.removeSlideModifiedListener(slideModifiedListener);
    }
}
