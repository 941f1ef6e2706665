/*
 * Chooser panel that builds a relation property reference from a relation, a direction and a table
 * of component-type filters. Each field is created lazily by its getter and is preselected from
 * the reference passed in when one is given. isCurrent is true exactly when such a reference
 * exists, which lets the dialog select this panel. getPropertyReference builds a new reference
 * from the fields each time it is called.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Panel for choosing a property by relation
 */
@ExtensionInterface
public class RelationChooserPanel
    extends AbstractPropertyChooserPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Null when nothing is preselected, and never changed after construction.
     */
    private RelationPropertyReference current;

    private JComboBox<RelationReference> relationComboBox = null;
    private FilterTablePanel filterTablePanel = null;
    private JComboBox<RelationPropertyReference.Direction> directionComboBox = null;

    /**
     * Constructor
     *
     * @param current the relation property which is pre-selected
     */
    public RelationChooserPanel(RelationPropertyReference current)
    {
        this.current = current;

        setLayout(new GridBagLayout());
        addLabeledField("RelationChooserPanel.relation", getRelationComboBox(), false);
        addLabeledField("RelationChooserPanel.direction", getDirectionComboBox(), false);
        // Only the filter table gets extra vertical weight, so it takes the spare height.
        addLabeledField("RelationChooserPanel.componentType", getFilterTablePanel(), true);
    }

    private void addLabeledField(String resourceKey, JComponent field, boolean weightY)
    {
        // Looks up the localized label text before placing the labeled field.
        String label = FilteringPlugin.getInstance().getString(resourceKey);
        addField(label, field, weightY);
    }

    private JComboBox<RelationReference> getRelationComboBox()
    {
        if (relationComboBox == null) {
            // The relation combo box is filled with the known relations. It only preselects when a
            // current reference exists.
            relationComboBox = new JComboBox<>(RelationReference.getRelationReferences());
            if (current != null) {
                relationComboBox.setSelectedItem(current.getRelationReference());
            }
        }
        return relationComboBox;
    }

    private JComboBox<RelationPropertyReference.Direction> getDirectionComboBox()
    {
        if (directionComboBox == null) {
            // Offers the directions from getValuesNoAutomatic.
            directionComboBox = new JComboBox<>(RelationPropertyReference.Direction.getValuesNoAutomatic());
            if (current != null) {
                directionComboBox.setSelectedItem(current.getDirection());
            }
        }
        return directionComboBox;
    }

    private FilterTablePanel getFilterTablePanel()
    {
        if (filterTablePanel == null) {
            // The filters are copied into a new Vector, so an empty list is used when there is no
            // current reference.
            Vector filters = new Vector<>(
                    current != null ? current.getFilters() : List.of());
            filterTablePanel = new FilterTablePanel(filters, null);
            filterTablePanel.setEnabled(true);
        }

        return filterTablePanel;
    }

    @Override
    public boolean isCurrent()
    {
        // When true, the dialog selects this panel's button.
        return current != null;
    }

    @Override
    public PropertyReference getPropertyReference()
    {
        // Reads the field values at the time of the call, so edits made after construction are
        // included.
        RelationReference relationReference =
            (RelationReference)getRelationComboBox().getSelectedItem();
        RelationPropertyReference.Direction direction =
            (RelationPropertyReference.Direction)getDirectionComboBox().getSelectedItem();
        // Builds a new reference from the chosen relation, direction and the table's filters, with
        // the flag passed as false.
        return new RelationPropertyReference(relationReference,
            direction, false, this.getFilterTablePanel().getFilters());
    }
}
