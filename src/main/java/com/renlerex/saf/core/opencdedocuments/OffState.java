package com.renlerex.saf.core.opencdedocuments;

import com.google.common.annotations.VisibleForTesting;

/**
 * Off State. Entering it removes the stored server id.
 */
@VisibleForTesting
public class OffState extends CdeState
{
    public OffState()
    {
        // Entering this state removes the remembered server id from preferences.
        preferences.removeValue("serverinfo_uid");
    }
}
