/*
 * Sets the length unit on the unit setting plugin and formats a value through the SMC unit
 * settings. This is done once in millimetres and once in metres, each time with no decimals.
 */
package com.renlerex.smc.api.impl.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.unitsettingplugin.DecimalType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.SMC;

import org.junit.jupiter.api.Test;

/**
 * The unit formats of the API, which rules and views use for their fields, follow the unit that
 * the user chose in the unit settings of the running application, behind the licence check.
 */
class UnitSettingsImplTest {

    @Test
    void lengthFormatFollowsTheChosenUnit() throws Exception {
        SignedInApplication.start();
        UnitSettingPlugin units = UnitSettingPlugin.getInstance();
        units.setLengthFormat(LengthUnitType.MILLIMETER, DecimalType.DECIMAL_0);
        // 250.0 formats as 250 mm, so the value given to the format is in millimetres.
        assertEquals("250 mm", SMC.getSettings().getUnitSettings().getLenghtFormat().getFormat().format(250.0));
        units.setLengthFormat(LengthUnitType.METER, DecimalType.DECIMAL_0);
        // The input is in millimetres here as well: 2000.0 becomes 2 m with no decimals. The
        // format is fetched again after the unit change, and it follows the unit the plugin holds
        // now.
        assertEquals("2 m", SMC.getSettings().getUnitSettings().getLenghtFormat().getFormat().format(2000.0));
    }
}
