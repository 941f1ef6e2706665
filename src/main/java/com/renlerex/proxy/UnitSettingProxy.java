package com.renlerex.proxy;

import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AngleUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.DateFormatTypes;
import com.renlerex.saf.plugins.unitsettingplugin.DecimalType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.TimeFormatTypes;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Format;

/**
 * Access to the user's unit and format settings; the static helpers fetch the instance from user
 * preferences on every call.
 */
public interface UnitSettingProxy
{
    /**
     * Gets the proxy instance from the user preferences.
     * 
     * @return the UnitSettingProxy.
     */
    public static UnitSettingProxy get()
    {
        // No caching in this method: every call asks UserPreference, so a changed preference is
        // seen by the next call.
        return UserPreference.getUnitSettingProxy();
    }


    /**
     * Gets the Format used for this DoubleProperty according to its quantity type.
     * 
     * @param property the property to format
     * @return the Format for formatting this value.
     */
    public static Format getFormat(DoubleProperty property)
    {
        Format format;
        // Quantity type codes 1 to 5 select length, area, volume, percent and angle formats; any
        // other code, including 0 or a negative one, falls back to the plain decimal format.
        switch (property.getQuantityType())
        {
            case 1:
                format = get().getLengthFormat();
                break;
            case 2:
                format = get().getAreaFormat();
                break;
            case 3:
                format = get().getVolumeFormat();
                break;
            case 4:
                format = get().getPercentFormat();
                break;
            case 5:
                // Angle is the only case that unwraps: the AngleFormat is asked for its Format,
                // while the other unit formats are returned as they are.
                format = get().getAngleFormat().getFormat();
                break;
            default:
                // Unknown quantity types get the user's decimal format instead of an error, so new
                // type codes are still formatted.
                format = get().getDecimalFormat();
                break;
        }
        return format;
    }

    /**
     * Returns the length format according to the user settings.
     * 
     * @return the current length format
     */
    public LengthFormat getLengthFormat();


    /**
     * Returns the area format according to the user settings.
     * 
     * @return the current area format
     */
    public AreaFormat getAreaFormat();


    /**
     * Returns the decimal format chosen by the user in the settings.
     * 
     * @return the current decimal format
     */
    public DecimalFormat getDecimalFormat();


    /**
     * Returns the percent format according to the user settings.
     * 
     * @return the current percent format
     */
    public PercentFormat getPercentFormat();


    /**
     * Returns the date only format chosen by the user in the settings.
     * 
     * @return the date only format
     */
    public DateFormat getDateOnlyFormat();


    /**
     * Returns the volume format according to the user settings.
     * 
     * @return the current volume format
     */
    public VolumeFormat getVolumeFormat();


    /**
     * Returns the date format chosen by the user in the settings.
     * 
     * @return the date format
     */
    public DateFormat getDateFormat();


    /**
     * Returns the time only format chosen by the user in the settings.
     * 
     * @return the time only format
     */
    public DateFormat getTimeOnlyFormat();


    /**
     * Returns the angle format according to the user settings.
     * 
     * @return the current angle format
     */
    public AngleFormat getAngleFormat();


    /**
     * Sets the length units.
     * 
     * @param setting to be set for length units
     */
    public void setLengthSetting(UnitSetting<LengthUnitType> setting);

    /**
     * Sets the volume units.
     * 
     * @param setting to be set for volume units
     */
    public void setVolumeSetting(UnitSetting<VolumeUnitType> setting);

    /**
     * Sets the area units.
     * 
     * @param setting to be set for area units
     */
    public void setAreaSetting(UnitSetting<AreaUnitType> setting);

    /**
     * Sets the date format.
     * 
     * @param format to be set for date formatting
     */
    public void setDateFormat(DateFormatTypes format);

    /**
     * Sets the percent format.
     * 
     * @param format to be set for percent formatting
     */
    public void setPercentFormat(DecimalType format);

    /**
     * Sets the time format.
     * 
     * @param format to be set for time formatting
     */
    public void setTimeFormat(TimeFormatTypes format);

    /**
     * Sets the angle units.
     * 
     * @param setting to be set for the angle units
     */
    public void setAngleSetting(UnitSetting<AngleUnitType> setting);

}
