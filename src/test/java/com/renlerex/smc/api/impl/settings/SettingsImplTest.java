/*
 * Defines a minimal boolean setting and checks that SettingsImpl hands out one shared instance per
 * setting class. A value set on that instance is therefore seen by every later getSetting call.
 */
package com.renlerex.smc.api.impl.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlerex.smc.api.settings.BooleanSetting;

import org.junit.jupiter.api.Test;

/**
 * An extension reads its setting through the settings of the API: every caller gets the one
 * instance of the setting class, which holds the default until the settings panel sets a value.
 */
class SettingsImplTest {

    /**
     * A boolean setting with a fixed id, name and description, and TRUE as its default, which is
     * the value the first read below expects.
     */
    public static class AutoSync extends BooleanSetting {
        @Override
        public String getUniqueId() {
            return "AUTO-SYNC";
        }

        @Override
        public String getName() {
            return "Synchronize";
        }

        @Override
        public String getDescription() {
            return "Synchronizes automatically";
        }

        @Override
        public Boolean getDefaultValue() {
            return Boolean.TRUE;
        }
    }

    @Test
    void everyCallerSharesTheValueOfASetting() {
        // A new SettingsImpl has no value set yet, so the default shows through.
        SettingsImpl settings = new SettingsImpl();
        AutoSync setting = settings.getSetting(AutoSync.class);
        assertEquals(Boolean.TRUE, setting.getValue());

        setting.setValue(Boolean.FALSE);
        // The same instance comes back after the change, and reading it again gives FALSE rather
        // than the default.
        assertSame(setting, settings.getSetting(AutoSync.class));
        assertEquals(Boolean.FALSE, settings.getSetting(AutoSync.class).getValue());
    }
}
