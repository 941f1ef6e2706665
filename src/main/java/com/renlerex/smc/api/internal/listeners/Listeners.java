/*
 * Registers and unregisters SlideModifiedListener callbacks; SMCInternal.getListeners returns this
 * object.
 */
package com.renlerex.smc.api.internal.listeners;

public interface Listeners
{
    void addSlideModifiedListener(SlideModifiedListener slideModifiedListener);

    void removeSlideModifiedListener(SlideModifiedListener slideModifiedListener);
}
