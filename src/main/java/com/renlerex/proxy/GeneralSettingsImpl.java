/*
 * General settings taken from the running application: the thread count equals the application's
 * core count, and the user comes from a shared utility.
 */
package com.renlerex.proxy;

import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.smc.api.settings.GeneralSettings;

public class GeneralSettingsImpl implements GeneralSettings {

    @Override
    public int getThreadCount() {
        return Application.getApplication().getCores();
    }

    @Override
    public String getCurrentUser() {
        return Utils.getCurrentUser();
    }
}
