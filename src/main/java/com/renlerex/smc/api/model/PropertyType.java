package com.renlerex.smc.api.model;

import com.renlerex.smc.api.internal.SMCInternal;

import java.text.Format;

/**
 * Data type of a property. Instead of implementing their own means of formatting, plugin developers
 * should use {@link PropertyType#getFormat() } together with {@link PropertyType#getDataType() }.
 */
public enum PropertyType {

    BOOLEAN(Boolean.class),
    INT(Integer.class),
    DOUBLE(Double.class),
    /**
     * DATE and DATE_TIME hold Long values, so isNumberType returns true for them as well.
     */
    DATE(Long.class),
    DATE_TIME(Long.class),
    STRING(String.class),
    AREA(Double.class),
    LENGTH(Double.class),
    PERCENTAGE(Double.class),
    PLANE_ANGLE(Double.class),
    SOLID_ANGLE(Double.class),
    TIME(Double.class),
    VOLUME(Double.class),
    /**
     * UNKNOWN maps to Object, which isNumberType reports as non-numeric.
     */
    UNKNOWN(Object.class);

    private final Class<?> dataTypeClass;

    private PropertyType(Class<?> type) {
        dataTypeClass = type;
    }

    /**
     * @return The data type of this property.
     */
    public Class<?> getDataType() {
        return dataTypeClass;
    }

    /**
     * @return True if this property is numeric, otherwise false.
     */
    public boolean isNumberType() {
        // True when the data class is Number or a subclass: Integer, Double and Long give true;
        // Boolean, String and Object give false.
        return Number.class.isAssignableFrom(dataTypeClass);
    }

    /**
     * Use this format for all string parsings. Refrain from using the already encoded default
     * formats, as they affect users globally.
     *
     * @return The property formatter for this property type.
     */
    public Format getFormat() {
        return SMCInternal.INSTANCE.getFormat(this);
    }

}
