/*
 * Wraps one plugin settings object and reads its id, name and description live on each call rather
 * than copying them.
 */
package com.renlerex.api.impl.ito;

import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.smc.api.ito.ItoDefinition;

import java.util.UUID;

public class SMCItoDefinition implements ItoDefinition {

    /** Internal settings object. */
    private final ItoSettings settings;

    public SMCItoDefinition(ItoSettings settings) {
        this.settings = settings;
    }

    /**
     * calculate passes this id to the view action as its target.
     */
    @Override
    public UUID getUniqueId() {
        return settings.getUUID();
    }

    @Override
    public String getName() {
        return settings.getName();
    }

    public String getDescription() {
        return settings.getDescription();
    }

}
