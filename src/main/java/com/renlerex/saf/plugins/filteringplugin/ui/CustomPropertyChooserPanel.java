/*
 * Panel for picking one of a caller-supplied list of property references from a combo box, with an
 * optional name field that mirrors the selected reference's text. If the current reference is in
 * the list, it is preselected and the panel reports itself as current.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;

public class CustomPropertyChooserPanel
    extends  AbstractPropertyChooserPanel
    implements ItemListener
{
    private static final long serialVersionUID = 1L;

    private final JComboBox<PropertyReference> comboBox;
    private boolean isCurrent = false;
    
    /**
     * Creates a JPanel in Swing.
     */
    @SuppressFBWarnings(
        value = "LSYC_LOCAL_SYNCHRONIZED_COLLECTION",
        justification = "customrefs has to be Vector, since it is passed to Swing.")
    public CustomPropertyChooserPanel(
            List<PropertyReference> customRefs,
            String nameOfProperty,
            PropertyReference current,
            boolean nameField)
    {
        // The list is copied into a Vector for the combo model, so later changes to customRefs do
        // not show up here.
        comboBox = new JComboBox<>(new Vector<PropertyReference>(customRefs));
        comboBox.addItemListener(this);

        // contains uses equals, so an equal but distinct reference also counts as current.
        if (customRefs.contains(current)) {
            comboBox.setSelectedItem(current);
            isCurrent = true;
        }

        if (nameField) {
            addNameField(false);
        }
        addField(FilteringPlugin.getInstance().getString("FilteringViewPanel.CustomProperty"), comboBox, true);

        // Sets the Swing component name, which is separate from the name field text.
        setName(nameOfProperty);
        // Requires a non-empty list: with nothing selected, getPropertyReference returns null and
        // toString throws.
        setNameFieldText(getPropertyReference().toString());
    }

    @Override
    public final PropertyReference getPropertyReference()
    {
        return (PropertyReference) getComboBox().getSelectedItem();
    }

    @Override
    public boolean isCurrent()
    {
        return isCurrent;
    }
    
    /**
     * Runs for both deselect and select events, and the select event writes the new reference's
     * text last.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        setNameFieldText(getPropertyReference().toString());
    }

    public final JComboBox<PropertyReference> getComboBox()
    {
        return comboBox;
    }
}
