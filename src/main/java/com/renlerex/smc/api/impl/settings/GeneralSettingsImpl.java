package com.renlerex.smc.api.impl.settings;

import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.smc.api.settings.GeneralSettings;

/**
 * Settings are read live on each call: the thread count is the application's core count, and the
 * user comes from Utils.
 */
public class GeneralSettingsImpl
    implements
        GeneralSettings
{
    @Override
    public int getThreadCount()
    {
        return Application.getApplication().getCores();
    }

    @Override
    public String getCurrentUser()
    {
        return Utils.getCurrentUser();
    }
}
