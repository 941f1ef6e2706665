/*
 * Column whose value is the entity's runtime class and whose text is the entity's localized class
 * name. Matching compares classes by equality, and a null pattern or the base Entity class matches
 * everything. The column supplies no cell editor and no property reference.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.classificationplugin.listmodels.InfoClassGetter;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import javax.swing.table.TableCellEditor;

/**
 * {@code ClassificationColumn} which represents the component class.
 */
@ExtensionInterface
public final class ComponentClassificationColumn extends ClassificationColumn
{
    private static final long serialVersionUID = 3892240577562361674L;

    public ComponentClassificationColumn()
    {
        // The display name comes from the classification plugin's resource bundle.
        this.setName(ResourceBundles.getString(PluginResourceBundles.CLASSIFICATION_PLUGIN,
                                               "ClassificationPopupMenu.NAME"));
    }

    @Override
    public TableCellEditor getCellEditor(Classification classification, InfoClassGetter infoClassGetter)
    {
        return null;
    }

    @Override
    public boolean matchesValue(Object value, Object patternValue)
    {
        // With pattern SSpace.class, value SSpace.class matches, but a subclass or a null value
        // does not, because Class.equals is identity. With pattern null or Entity.class, every
        // value matches, including null.
        if (patternValue != null && Entity.class != patternValue)
        {
            if (value != null)
            {
                return patternValue.equals(value);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return true;
        }
    }

    @Override
    Object getWildcardValue()
    {
        // A null wildcard agrees with matchesValue, which treats a null pattern as matching any
        // value.
        return null;
    }

    @Override
    public Class<?> getColumnClass()
    {
        // Class.class matches getValue, which returns the entity's class object.
        return Class.class;
    }

    @Override
    public PropertyReference getPropertyReference()
    {
        return null;
    }

    @Override
    public String getStringValue(SEntity object)
    {
        return object != null ? object.getLocalizedClassName() : null;
    }

    @Override
    public Object getValue(SEntity object)
    {
        return object != null ? object.getClass() : null;
    }
}
