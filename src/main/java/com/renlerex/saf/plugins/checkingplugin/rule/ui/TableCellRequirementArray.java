package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * An array of requirements for a requirement table.
 */
@ExtensionInterface
public class TableCellRequirementArray implements Serializable
{
    private static final long serialVersionUID = 120236326230133894L;

    // Requirement instances for all columns (properties).
    private final TableCellRequirement[] requirements;

    /**
     * Constructor.
     * 
     * @param requirements The requirement data.
     */
    public TableCellRequirementArray(TableCellRequirement[] requirements)
    {
        this.requirements = requirements;
    }

    /**
     * Constructor.
     * 
     * @param baseRequirements Requirement rules used for copying.
     * @param newRequirements New requirement rules for the columns
     */

    public TableCellRequirementArray(TableCellRequirementArray baseRequirements,
        Serializable[] newRequirements)
    {
        // Build new requirements based on the base requirement values and the
        // new values.
        this.requirements = new TableCellRequirement[newRequirements.length];

        // The result has newRequirements.length columns. baseRequirements must have at least that
        // many.
        for (int i = 0; i < this.requirements.length; i++)
        {
            Serializable value = baseRequirements.requirements[i].value;
            Serializable newValue = i < newRequirements.length ? newRequirements[i] : null;

            // An unchanged value (same reference, equal, or both null) keeps a copy of the base
            // cell. A changed value goes through the trimming constructor, so a blank string
            // becomes null.
            if (value == newValue || (value != null && value.equals(newValue)))
            {
                this.requirements[i] = new TableCellRequirement(
                    baseRequirements.requirements[i]);
            }
            else
            {
                this.requirements[i] = new TableCellRequirement(
                    baseRequirements.requirements[i], newValue);
            }
        }
    }

    /**
     * Returns the number of columns.
     * 
     * @return Number of columns.
     */
    public int length()
    {
        return this.requirements.length;
    }

    /**
     * Checks if the given values match the requirements.
     * 
     * @param cellValues The values for cells.
     * 
     * @return True if all values match their requirements.
     */
    public boolean matches(String[] cellValues)
    {
        // More values than columns fails at once. Fewer values checks only the leading columns.
        boolean result = cellValues.length <= this.requirements.length;

        for (int i = 0; i < cellValues.length && result; i++)
        {
            TableCellRequirement cellReguirement = this.requirements[i];
            Serializable cellValuePattern = cellReguirement.value;
            String pattern = cellValuePattern != null ? cellValuePattern.toString() : null;

            // A null, empty or "*" pattern accepts any value. The loop stops at the first
            // mismatch.
            if (pattern != null && pattern.length() != 0 && !"*".equals(pattern))
            {
                // Match the cell value against the pattern.
                String match = cellValues[i];
                result = Operators.MATCHES.accept(match, pattern);
            }
        }

        return result;
    }

    /**
     * Gets the value by the given column.
     * 
     * @param column The column.
     * @param defaultRequirementTable Default table where a value can be found,
     *            if the default is set.
     * @return The value by the given column.
     */
    public Serializable getValue(int column, TableCellRequirementArray defaultRequirementTable)
    {
        // Get the value by the given column.
        Serializable value = null;

        if (column >= 0 && column < this.requirements.length)
        {
            value = this.requirements[column].value;
        }

        // A null value, or a column out of range here, falls back to the same column of the
        // default table. That table must be non-null and must hold the column.
        return value != null ? value : defaultRequirementTable.requirements[column].value;
    }

    /**
     * Gets the value by the given column.
     * 
     * @param column The column.
     * @return The value by the given column.
     */
    public Serializable getValue(int column)
    {
        // An out-of-range column returns null, the same as an unset cell.
        return column >= 0 && column < this.requirements.length ? this.requirements[column].value
            : null;
    }

    /**
     * Gets the requirements by column.
     * 
     * @return The requirements by column.
     */
    public TableCellRequirement[] getRequirements()
    {
        // This returns the internal array, so changes to it alter this object.
        return this.requirements;
    }

    /**
     * Gets the requirements by the given column.
     * 
     * @param column The column.
     * @return The requirements by the given column.
     */
    public TableCellRequirement getRequirement(int column)
    {
        return column >= 0 && column < this.requirements.length ? this.requirements[column] : null;
    }

    /**
     * Gets the list of the values for the object.
     * 
     * @return List of values.
     */
    public Serializable[] getValues()
    {
        Serializable[] values = new Serializable[this.requirements.length];

        for (int i = 0; i < this.requirements.length; i++)
        {
            values[i] = this.requirements[i].value;
        }

        return values;
    }

    public String toString()
    {

        // Non-null formatted values are joined with commas and unset ones are skipped. For
        // example, values "A1", null and "B" give "A1,B".
        StringBuilder appendedValues = new StringBuilder();

        for (int i = 0; i < this.requirements.length; i++)
        {
            String value = formatValue(this.requirements[i]);

            if (value != null)
            {
                if (appendedValues.length() > 0)
                {
                    appendedValues.append(',');
                }

                appendedValues.append(value);
            }
        }

        return appendedValues.toString();
    }

    /**
     * Formats the cell value based on its type.
     * 
     * @param requirement The requirement to get the value from.
     * @return The cell value as a string.
     */
    private String formatValue(TableCellRequirement requirement)
    {
        String value = null;

        if (requirement.value instanceof String)
        {
            value = (String)requirement.value;

            if (value.length() <= 0)
            {
                value = null;
            }
        }
        else if (requirement.value instanceof Boolean)
        {
            // Convert the boolean to "true" or unspecified.
            value = (Boolean)requirement.value ? SaeRes.getString("TRUE") : null;
        }
        else
        {
            if (TableCellRequirement.LENGTH.equals(requirement.type))
            {
                // A value that is not a Number, including null, formats as 0. An unset LENGTH cell
                // therefore shows a formatted zero instead of being skipped.
                double lengthValue = (requirement.value instanceof Number)
                    ? ((Number)requirement.value).doubleValue() : 0;
                // The output follows the current unit settings, so the same value can read
                // differently after the units change.
                value = UnitSettingPlugin.getInstance().getLengthFormat().format(lengthValue);
            }
            else if (TableCellRequirement.AREA.equals(requirement.type))
            {
                double areaValue = (requirement.value instanceof Number)
                    ? ((Number)requirement.value).doubleValue() : 0;
                value = UnitSettingPlugin.getInstance().getAreaFormat().format(areaValue);
            }
            else if (TableCellRequirement.VOLUME.equals(requirement.type))
            {
                double volumeValue = (requirement.value instanceof Number)
                    ? ((Number)requirement.value).doubleValue() : 0;
                value = UnitSettingPlugin.getInstance().getVolumeFormat().format(volumeValue);
            }
        }

        return value;
    }
}
