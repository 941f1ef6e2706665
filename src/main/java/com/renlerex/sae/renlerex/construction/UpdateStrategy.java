/*
 * Lists the update strategies; labels and tooltips are localized text looked up by keys built from
 * the constant name.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.construction.res.ConstructionRes;

/**
 * Update strategies for the live updates of BIM components.
 */
public enum UpdateStrategy
{
    UPDATE,
    PROMPT_FOR_UPDATE,
    AUTOMATIC,
    DONT_UPDATE;

    @Override
    public String toString()
    {
        // AUTOMATIC shows the text under key UpdateStrategy.AUTOMATIC.
        return ConstructionRes.getString("UpdateStrategy." + name());
    }

    public String getToolTip()
    {
        return ConstructionRes.getString("UpdateStrategy.TOOLTIP." + name());
    }
}
