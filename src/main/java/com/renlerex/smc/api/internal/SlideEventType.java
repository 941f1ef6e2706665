/*
 * Kinds of slide change passed to SMCInternal.slideUpdated alongside the affected slide.
 */
package com.renlerex.smc.api.internal;

import com.renlerex.smc.api.Internal;

@Internal
public enum SlideEventType
{
    DATA_CHANGED,
    TITLE_CHANGED,
    DESCRIPTION_CHANGED
}
