package com.renlerex.smc.api.info;

import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.PropertyType;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.ResourceBundle;

/**
 * Information provided by a custom check or custom view.
 *
 * @param <T> The type of information.
 */
public interface Information<T>
{
    /**
     * The unique id of the information.
     */
    String getUniqueId();

    /**
     * The name of the information.
     *
     * @return The name of the information.
     */
    default String getName()
    {
        try
        {
            // The bundle's base name is the implementing class's canonical name. It is loaded in
            // the default locale with the thread's context class loader, and its NAME key gives
            // the display name.
            return ResourceBundle.getBundle(
                    getClass().getCanonicalName(), Locale.getDefault(), Thread.currentThread().getContextClassLoader()
            ).getString("NAME");
        }
        catch (MissingResourceException e)
        {
            // Either a missing bundle or a missing NAME key ends here, so the name falls back to
            // the unique id.
            return getUniqueId();
        }
    }

    /**
     * The information of the information.
     *
     * @param component The component.
     * @return Information. Optional.empty if no information.
     */
    Optional<T> getInformation(Component component);

    /**
     * Get string representation of information.
     * @param component Component object
     *
     * @return string representation of information.
     */
    default String getInformationAsString(Component component)
    {
        Optional<T> value = getInformation(component);
        if (!value.isPresent())
        {
            // An absent value is shown as an empty string, never as "null".
            return "";
        }
        PropertyType propertyType = getType();
        // Only these numeric, angle, date, time and percentage types go through the product
        // formatter. Every other type, including the STRING default, goes through String.valueOf.
        if (PropertyType.LENGTH == propertyType ||
                PropertyType.AREA == propertyType ||
                PropertyType.VOLUME == propertyType ||
                PropertyType.DOUBLE == propertyType ||
                PropertyType.PLANE_ANGLE == propertyType ||
                PropertyType.SOLID_ANGLE == propertyType ||
                PropertyType.DATE == propertyType ||
                PropertyType.DATE_TIME == propertyType ||
                PropertyType.TIME == propertyType ||
                PropertyType.PERCENTAGE == propertyType)
        {
            // getType() is called a second time here, so an override must return the same type on
            // every call.
            return SMCInternal.INSTANCE.getFormat(getType()).format(value.get());
        }
        else
        {
            return String.valueOf(value.get());
        }
    }

    /**
     * Gets the custom information.
     *
     * @param component the component.
     * @return the custom information.
     */
    default Object getCustomInformation(Component component)
    {
        Optional<T> value = getInformation(component);
        if (value.isPresent())
        {
            return value.get();
        }
        // Callers get a plain Object, which is null when there is no information.
        return null;
    }

    /**
     * The type of information. String type by default.
     *
     * @return The type of information.
     */
    default PropertyType getType()
    {
        return PropertyType.STRING;
    }

}
