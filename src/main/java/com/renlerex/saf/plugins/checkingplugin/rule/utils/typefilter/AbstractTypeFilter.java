package com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Common abstract superclass for type filters.
 */
@ExtensionInterface
public abstract class AbstractTypeFilter implements EntityFilterInterface
{
    private static final long serialVersionUID = -5060305220329339205L;

    /**
     * Declared as Object, so subclasses can store values other than strings here. Readers go
     * through getTargetType(), which returns the string form.
     */
    public Object targetType;


    /**
     * Default constructor declared as package-level visibility to make extending this class
     * possible only inside this package.
     */
    AbstractTypeFilter(String type)
    {
        targetType = getNonEmptyString(type);
    }

    /**
     * Blank input is treated as absent. For example "  Wall " becomes "Wall", while "   " and ""
     * become null.
     */
    protected String getNonEmptyString(String str)
    {
        if (str != null)
        {
            /*
             * We trim the data to avoid problems with user-typed field values with possible
             * spaces in them.
             */
            str = str.trim();
            if (str.length() == 0)
            {
                str = null;
            }
        }
        return str;
    }

    /**
     * Returns the target type of the filter or null, if it has not been initialized,
     * e.g. because of corrupted data.
     *
     * @return type of the filter
     */
    public String getTargetType()
    {
        return targetType != null ? targetType.toString() : null;
    }

    @Override
    public String toString()
    {
        return getTargetType() != null ? getTargetType().toString() : "";
    }
}
