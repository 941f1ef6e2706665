/*
 * Two-column property and value table model behind the component viewer, filled from
 * identification types, user-defined information, a string-to-value map or an entity's properties.
 * Alongside the rows it keeps a parallel list of property references, one entry per row and null
 * where a row has none, which getSelectedReferences uses to turn selected row indexes into
 * references. The value column is reported as Property, so rows built from properties hold the
 * Property object itself. Only properties with a status below 3 and a TimeConsumingCalculator are
 * editable, and getDisplayValue returns those unformatted while it evaluates and formats all the
 * others.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.TimeConsumingCalculator;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerUtils;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.smc.api.info.Information;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

@ExtensionInterface
class ComponentViewTableModel extends DefaultTableModel
    implements RowPropertySource
{
    private static final long serialVersionUID = 1L;

    /**
     * Loaded once, when the class is initialised, so the plugin instance must exist before the
     * first model is created.
     */
    private static final ResourceBundle resources =
        ComponentViewerPlugin.getInstance().getResources();

    /**
     * Filled lazily by the first constructor call and then shared as the column identifiers of
     * every instance.
     */
    private static Vector<String> columnNames = null;

    /**
     * Parallel to the rows: entry i belongs to row i, so each constructor must append exactly one
     * entry per row, with null for rows that have no reference.
     */
    private final List<PropertyReference> propertyReferences = new ArrayList<>();
    /**
     * Stays null for models built from a plain map; getEntity then returns an empty Optional.
     */
    private Entity entity = null;

    /**
     * Creates a JTable model with the given amount of rows and the column count set to two.
     */
    ComponentViewTableModel(int pRowCount)
    {
        super(pRowCount, 2);

        if (columnNames == null)
        {
            List<String> name = new ArrayList<>(2);
            name.add(resources.getString("ComponentViewTableModel.PROPERTY_COLUMN")); //$NON-NLS-1$
            name.add(resources.getString("ComponentViewTableModel.VALUE_COLUMN")); //$NON-NLS-1$
            columnNames = new Vector<>(name);
        }
        columnIdentifiers = columnNames;
    }

    ComponentViewTableModel(Entity pEntity, IdentificationType[] pTypes)
    {
        // Starts with zero rows, because addIdentificationRow appends both the row and its
        // reference.
        this(0);
        entity = pEntity;
        IdentificationType[] identificationTypes = pTypes;
        for (IdentificationType identificationType : identificationTypes)
        {
            addIdentificationRow(identificationType);
        }
    }

    /**
     * Create a new table model for user defined information.
     *
     * @param pInformation
     */
    ComponentViewTableModel(List<Information> pInformation, Entity pEntity)
    {
        // Rows are preallocated, so setValueAt writes into existing rows rather than appending.
        // The value text is computed for the given entity when the model is built.
        this(pInformation.size());
        entity = pEntity;
        for (int i = 0; i < pInformation.size(); i++)
        {
            Information info = pInformation.get(i);
            propertyReferences.add(new CustomPropertyReference(info));

            String name = info.getName();
            String value = info.getInformationAsString(pEntity);
            setValueAt(name, i, 0);
            setValueAt(value, i, 1);
        }
    }

    /**
     * Create a new table model for user defined information in a batch mode.
     *
     * @param pUserDefinedInfo
     */
    ComponentViewTableModel(Map<String, Object> pUserDefinedInfo)
    {
        this(pUserDefinedInfo.size());
        int index = 0;
        for (Map.Entry<String, Object> entry : pUserDefinedInfo.entrySet())
        {
            setValueAt(entry.getKey(), index, 0);
            setValueAt(entry.getValue(), index, 1);
            // Map rows carry no reference, so they are never returned from getSelectedReferences.
            // Row order follows the map's iteration order.
            propertyReferences.add(null);
            index++;
        }
    }

    ComponentViewTableModel(Entity pEntity, Property[] properties)
    {
        this(properties.length);
        entity = pEntity;
        for (int i = 0; i < properties.length; i++)
        {
            // Column 0 holds the localized property name and column 1 holds the Property itself,
            // which isCellEditable and getDisplayValue inspect.
            setValueAt(ConstructionUtils.getPropertyLocalizedName(properties[i].getName()), i, 0);
            setValueAt(properties[i], i, 1);
            // With a null entity the rows get null references, because DoublePropertyReference
            // needs the entity's class.
            propertyReferences.add(entity == null ? null : new DoublePropertyReference(properties[i].getName(), entity.getClass()));
        }
    }

    void addIdentificationRow(IdentificationType pIdType)
    {
        Vector<String> row = new Vector<>(2);
        row.add(pIdType.getName());
        row.add(pIdType.getStringValue(entity));
        addRow(row);
        // The three bounding-box dimensions get a DoubleIdentificationPropertyReference with the
        // argument 1; every other type gets a plain IdentificationPropertyReference.
        if (pIdType == IdentificationType.BOUNDING_BOX_WIDTH
            || pIdType == IdentificationType.BOUNDING_BOX_HEIGHT
            || pIdType == IdentificationType.BOUNDING_BOX_LENGTH)
            propertyReferences.add(new DoubleIdentificationPropertyReference(
                pIdType, 1));
        else
            propertyReferences.add(new IdentificationPropertyReference(pIdType));
    }

    @Override
    public List<PropertyReference> getSelectedReferences(int... pSelectedRows)
    {
        final List<PropertyReference> selectedReferences = new ArrayList<>();
        // Indexes outside the reference list and rows with a null reference are dropped, so the
        // result can be shorter than the input. For example, references [r0, null] with selected
        // rows {0, 1, 5} give [r0].
        for (int index : pSelectedRows)
        {
            if (index < 0 || index >= propertyReferences.size())
            {
                // Skip indexes outside the rows known to this model
                continue;
            }

            final PropertyReference reference = propertyReferences.get(index);
            if (reference != null)
            {
                selectedReferences.add(reference);
            }
        }
        return selectedReferences;
    }

    @Override
    public Optional<Entity> getEntity()
    {
        return Optional.ofNullable(entity);
    }

    @Override
    public boolean isCellEditable(int pRowIndex, int pColumnIndex)
    {
        Object value = getValueAt(pRowIndex, pColumnIndex);
        // Only cells that hold a Property can be editable; names, strings and map values never
        // are.
        if (value instanceof Property)
            return isEditableProperty((Property)value);
        return false;
    }

    private boolean isEditableProperty(Property pProperty)
    {
        return pProperty.getStatus() < 3
            && pProperty.getCalculator() instanceof TimeConsumingCalculator;
    }

    @Override
    public Class getColumnClass(int pColumnIndex)
    {
        // Column 1 is reported as Property even for rows that hold strings, so renderers and
        // editors registered for Property handle every value cell.
        return pColumnIndex == 1 ? Property.class : super.getColumnClass(pColumnIndex);
    }

    Object getDisplayValue(Property pProperty)
    {
        Object value = null;
        try
        {
            // Editable properties are returned as they are; the others are evaluated. An exception
            // from getValue is printed and the value is treated as null.
            value = isEditableProperty(pProperty) ? pProperty : pProperty.getValue();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (value instanceof Property)
        {
            return value;
        }
        else if (value != null)
        {
            // Non-null values are formatted together with their property; a null value yields
            // null.
            return ComponentViewerUtils.formatPropertyValue(pProperty, value);
        }
        return null;
    }
}
