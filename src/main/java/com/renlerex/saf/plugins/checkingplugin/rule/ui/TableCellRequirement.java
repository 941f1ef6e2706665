package com.renlerex.saf.plugins.checkingplugin.rule.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * A class describing a single cell in a requirement.
 */
@ExtensionInterface
public class TableCellRequirement implements Serializable
{
    /**
     * Value types.
     */
    public static final String STRING = "STRING";

    public static final String BOOLEAN = "BOOLEAN";

    public static final String LENGTH = "LENGTH";

    public static final String AREA = "AREA";

    public static final String VOLUME = "VOLUME";

    public static final String SPACE_TYPE = "SPACE_TYPE";

    public static final String SPACE_NAME = "SPACE_NAME";

    public static final String SPACE_NUMBER = "SPACE_NUMBER";

    public static final String SPACE_USAGE = "SPACE_USAGE";

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 8485655027769958446L;

    // The key of the locale dependent name.
    final String nameKey;

    // The value of the cell.
    final Serializable value;

    // The cell value type. Defined in this class.
    final String type;

    /**
     * 
     * @param initialRequirement The requirement used for copying.
     */
    public TableCellRequirement(TableCellRequirement initialRequirement)
    {
        // The copy shares the same value object. A String value is trimmed again, which leaves it
        // unchanged.
        this(initialRequirement.type, initialRequirement.nameKey, initialRequirement.value);
    }

    /**
     * 
     * @param initialRequirement The requirement used for copying.
     * @param serializable New value for the requirement.
     */
    public TableCellRequirement(TableCellRequirement initialRequirement,
        Serializable serializable)
    {
        this(initialRequirement.type, initialRequirement.nameKey, serializable);
    }

    /**
     * 
     * @param type The value type.
     * @param nameKey The key of the locale dependent name of the requirement cell.
     * @param serializable The value of the cell.
     */
    public TableCellRequirement(String type, String nameKey, Serializable serializable)
    {
        // The type should be one of the constants of this class. It is stored without any check.
        this.type = type;
        this.nameKey = nameKey;

        // Strings are trimmed, and a blank string becomes null, so "" and "  " both mean unset.
        // For example, " A1 " is stored as "A1". Values of other types are stored unchanged.
        if (serializable instanceof String)
        {
            String stringValue = ((String)serializable);
            stringValue = stringValue.trim();
            serializable = stringValue.length() > 0 ? stringValue : null;
        }

        this.value = serializable;
    }

    /**
     * Gets the value of the requirement.
     * 
     * @return The value of the requirement.
     */
    public Serializable getValue()
    {
        return this.value;
    }

    /**
     * Gets the name key of the requirement.
     * 
     * @return The name key.
     */
    public String getNameKey()
    {
        return this.nameKey;
    }

    /**
     * Gets the value type.
     * 
     * @return The value type.
     */
    public String getType()
    {
        return this.type;
    }
}
