package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.model.PropertyReference;
import com.renlerex.smc.api.rendering.ARGBColor;

/**
 * The ParameterService provides access to the parameter values of the active rule parameter
 * table.
 *
 * @see ParameterTable
 */
public interface ParameterService {

    /**
     * Returns a string value from a property in currently active table. If no such property is
     * found, returns null.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the String value associated to the given path, or null if the path is not valid
     */
    String getString(String name);

    /**
     * Returns a boolean value from a property in currently active table. If no such property is
     * found, returns false.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the boolean value associated to the given path, or false if the path is not valid
     */
    boolean getBoolean(String name);

    /**
     * Returns an ARGB color value from a property in currently active table. If no such property is
     * found, returns a default color.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the ARGB color value associated to the given path, or a default color if the path is
     * not valid
     */
    ARGBColor getColor(String name);

    /**
     * Returns an int value from a property in currently active table. If no such property is found,
     * returns 0.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the int value associated to the given path, or 0 if the path is not valid
     */
    int getInt(String name);

    /**
     * Returns a double value from a property in currently active table. If no such property is
     * found, returns 0.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the double value associated to the given path, or 0 if the path is not valid
     */
    double getDouble(String name);

    /**
     * Returns the table value at the given path. If no table is found at that path, an empty table
     * is returned.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return a {@link ParameterTable} value, or an empty table if the path is not valid
     */
    ParameterTable getTable(String name);

    /**
     * Returns the filter value in {@link EntityFilter} format from a property in currently active
     * table. If no such property is found, returns null.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the EntityFilter value associated to the path, or null if the path is not valid
     */
    EntityFilter getFilter(String name);

    /**
     * Returns a PropertyReference entity from a property in currently active table. If no such
     * property is found, returns null.
     *
     * @param name the path to the value, in the form "tab1.sub1.key"
     * @return the PropertyReference entity associated to the path, or null if the path is not valid
     */
    PropertyReference getPropertyReference(String name);

}
