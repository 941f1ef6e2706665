package com.renlerex.saf.core.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertyNameAndFormat;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.AbstractPropertyChooserPanel;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;

/**
 * Panel for choosing a property set, one of its properties and a value format. The set names come
 * from the property sets of model entities whose class is in the given list.
 */
@ExtensionInterface
public final class PropertySetChooserPanel extends AbstractPropertyChooserPanel implements
    ItemListener {

    /**
     * Serial version UID, version 1.0.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Template which maps the name of a property set to a set of its properties. The properties are
     * represented as {@link PropertyNameAndFormat}s so that properties with the same name but
     * different formats do not override each other in the map.
     */
    private final HashMap<String, TreeSet<PropertyNameAndFormat>> propertyNamesMap =
        new HashMap<>(101);

    /**
     * ComboBox that lists the names of the property sets of the entities defined in
     * {@link #PropertySetChooserPanel(List, PropertyReference, boolean, Class...)}.
     */
    private final JComboBox<String> psetNameEditor;

    /**
     * ComboBox which lists the properties of the selected property set.
     */
    private final JComboBox<PropertyNameAndFormat> propertyNameEditor;

    /**
     * ListBox which lists the different QuantityFormats available for formatting values.
     */
    private final ColumnClassList columnClassEditor;

    /**
     * Boolean telling whether this panel is the current one.
     */
    public boolean isCurrent = false;

    /**
     * Initializes property set chooser panel.
     *
     * @param entityClasses      list of entity classes to which the entity reference applies
     * @param entityReference    entity reference which is used to initialize component
     * @param withOutputColumn   whether to add output column field
     * @param possibleListValues list of values that can be selected, or null for all possible
     *                           quantityTypes (QuantityFormat-classes)
     */
    public PropertySetChooserPanel(
        List<Class<? extends Entity>> entityClasses,
        PropertyReference entityReference,
        boolean withOutputColumn,
        Class<?>... possibleListValues) {
        loadPropertySets(entityClasses);

        Set<String> keySet = propertyNamesMap.keySet();
        String[] psetNames = keySet.toArray(new String[keySet.size()]);
        // Sorting is required because the binary search below only works on a sorted array. A name
        // added later with addItem goes after these sorted names.
        Arrays.sort(psetNames);
        psetNameEditor = Ui.createComboBox(psetNames, true);
        psetNameEditor.addItemListener(this);

        propertyNameEditor = Ui.createComboBox(null, true);
        propertyNameEditor.addItemListener(this);

        // add list of possible QuantityTypes or they all at once
        if (possibleListValues != null && possibleListValues.length > 0) {
            columnClassEditor = new ColumnClassList(null, possibleListValues);
        } else {
            columnClassEditor = new ColumnClassList(null, true, true);
        }

        // initializing pset names and their related properties
        if (psetNames.length > 0) {
            // Fills the property list for the first set name, so it is not empty when the panel
            // opens.
            loadPropertyNames(psetNames[0]);
        }

        // if 'entityReference' not null, panel will be initialized with suitable variables
        if (entityReference instanceof PropertySetPropertyReference propertyReference) {
            // if pset element is not in table, add it
            if ((propertyReference.getPropertySet() != null)
                && (Arrays.binarySearch(psetNames, 0, psetNames.length,
                    propertyReference.getPropertySet()) < 0)) {
                // A set that no loaded entity has is still offered, so a saved reference can be
                // shown and kept.
                psetNameEditor.addItem(propertyReference.getPropertySet());
            }
            // This must come before any property is added. A change of set fires itemStateChanged,
            // which clears and reloads propertyNameEditor.
            psetNameEditor.setSelectedItem(propertyReference.getPropertySet());
            TreeSet<PropertyNameAndFormat> propertiesOfSelectedSet =
                propertyNamesMap.get(propertyReference.getPropertySet());

            // if same property name but different quantity type, add it
            if (propertyReference.getProperty() != null) {
                // Entries differ by format as well as name, so a property that the set holds only
                // with another quantity type is added as its own entry.
                PropertyNameAndFormat property =
                    new PropertyNameAndFormat(propertyReference.getProperty(),
                        propertyReference.getQuantityType());
                // if current item does not exist, or it does exist but not in order, add it.
                if (propertiesOfSelectedSet == null
                    || !propertiesOfSelectedSet.contains(property)) {
                    propertyNameEditor.addItem(property);
                }
            }
            // Selects by name only; if a String ends up selected, resolvePropertyNameAndFormat
            // turns it into a PropertyNameAndFormat.
            propertyNameEditor.setSelectedItem(propertyReference.getProperty());
            columnClassEditor.setSelectedItem(propertyReference.getQuantityType());
            // set to current because it was initialized with
            // previous selections
            isCurrent = true;
        }

        if (withOutputColumn) {
            addNameField(false);
        }

        // add components
        addField(Application.getResources().getString("ItoColumnDialog.PropertySetName"),
            psetNameEditor, false);
        addField(Application.getResources().getString("ItoColumnDialog.PropertyName"),
            propertyNameEditor, false);
        addField(Application.getResources().getString("ItoColumnDialog.Format"), columnClassEditor,
            true);
    }

    /**
     * Action when a new item is selected. If a property set name is selected, property names of
     * the selected property set are loaded. Then after processing, name field of this panel is set.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        // A missing selection counts as an empty name, so the name field never shows "null".
        String psetName = psetNameEditor.getSelectedItem() == null
            ? ""
            : (String) psetNameEditor.getSelectedItem();

        // Only a change of set reloads the property list. A change of property only updates the
        // name text.
        if (event.getSource() == psetNameEditor) {
            loadPropertyNames(psetName);
        }

        PropertyNameAndFormat pnf =
            resolvePropertyNameAndFormat(propertyNameEditor.getSelectedItem());
        // With no property the text is just the set name. Otherwise it is the set name, a dot and
        // the property's string form.
        setNameFieldText(pnf == null
            ? psetName
            : psetName + "." + pnf);
    }

    /**
     * Resolves the selected item of {@link #propertyNameEditor}. If the selected item is
     * string-type, it is converted to {@link PropertyNameAndFormat}.
     *
     * @param selectedItem object to resolve
     * @return {@link PropertyNameAndFormat} version of the selected property
     */
    private PropertyNameAndFormat resolvePropertyNameAndFormat(Object selectedItem) {
        if (selectedItem == null) {
            return null;
        }
        // Choosing a typed property also moves the format list to that property's format.
        if (selectedItem instanceof PropertyNameAndFormat) {
            PropertyNameAndFormat pnf = (PropertyNameAndFormat) selectedItem;
            columnClassEditor.setSelectedItem(pnf.getFormat());
            return pnf;
        } else {
            // selectedItem is of String type
            String propertyName = (String) selectedItem;
            // If the format of the currently selected property is not determined, set it to be
            // String.
            Class columnFormat;
            // When no format is chosen, a name-only selection falls back to String and the format
            // list shows it.
            if (columnClassEditor.getSelectedItem() == null) {
                columnFormat = String.class;
                columnClassEditor.setSelectedItem(columnFormat);
            } else {
                columnFormat = (Class) columnClassEditor.getSelectedItem();
            }
            PropertyNameAndFormat pnf = new PropertyNameAndFormat(propertyName, columnFormat);
            // The String selection is replaced with the typed object because getPropertyReference
            // casts the selection to PropertyNameAndFormat. This fires itemStateChanged once more,
            // and that pass takes the branch above.
            propertyNameEditor.setSelectedItem(pnf);
            return pnf;
        }
    }

    /**
     * Loads properties related to selected property set name. After every load, new selected
     * property is the first item of the list.
     *
     * @param psetName name of property set
     */
    private void loadPropertyNames(String psetName) {
        // A name not in the map, such as "" or a set added from a reference, leaves the property
        // list empty and with no selection.
        TreeSet<PropertyNameAndFormat> propertyNamesSet = propertyNamesMap.get(psetName);
        propertyNameEditor.removeAllItems();
        if (propertyNamesSet != null && !propertyNamesSet.isEmpty()) {
            for (PropertyNameAndFormat property : propertyNamesSet) {
                propertyNameEditor.addItem(property);
            }
            if (propertyNameEditor.getItemCount() > 0) {
                propertyNameEditor.setSelectedIndex(0);
            }
        }
    }

    /**
     * Loads property sets from
     * {@link ProductModelFactory#getModel()} to {@link #propertyNamesMap}.
     * For property sets that already exist in the map, their properties are added to the
     * existing set.
     *
     * @param entityClasses list of entity classes to which the entity reference applies
     */
    @SuppressWarnings("rawtypes")
    private void loadPropertySets(List<Class<? extends Entity>> entityClasses) {
        // With no model loaded the map stays empty and the set list has no names.
        Model model = ProductModelFactory.getInstance().getModel();
        if (model != null) {
            Enumeration e = model.getEntities(SEntity.class);

            while (e.hasMoreElements()) {
                Entity entity = (Entity) e.nextElement();
                // Entity.class in the list accepts every entity. Otherwise the entity's class must
                // be listed exactly, so subclasses of a listed class are not accepted.
                if (entityClasses.contains(Entity.class)
                    || entityClasses.contains(entity.getClass())) {
                    @SuppressWarnings("unchecked")
                    Iterator<? extends Property> properties = entity.getExtensionProperties();

                    while (properties.hasNext()) {
                        Property property = properties.next();

                        if (property instanceof PropertySet propertySet) {
                            String propertySetName = propertySet.getName();
                            // Property sets with this name are never offered.
                            if (!"SMC_CLASSIFICATION".equals(propertySetName)) {
                                TreeSet<PropertyNameAndFormat> propertyNamesSet =
                                    PropertyNameAndFormat.createPropertyNameAndFormats(propertySet);
                                TreeSet<PropertyNameAndFormat> existum =
                                    propertyNamesMap.get(propertySetName);
                                // The same set name on several entities merges their properties
                                // into one set. The TreeSet keeps them ordered and drops
                                // duplicates.
                                if (existum != null) {
                                    existum.addAll(propertyNamesSet);
                                } else {
                                    propertyNamesMap.put(propertySetName, propertyNamesSet);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns property reference which has the selected property, its property set and the
     * selected quantity type.
     */
    @Override
    public PropertyReference getPropertyReference() {
        // Returns null unless the set name is non-blank after trimming and the property name is
        // non-empty. The quantity type may still be null.
        String psetName = (String) psetNameEditor.getSelectedItem();
        String propertyName = null;

        // if current selected item of propertyNameEditor is not null,
        // then cast it to PropertyNameAndFormat to retrieve the property name
        PropertyNameAndFormat pnf = (PropertyNameAndFormat) propertyNameEditor.getSelectedItem();
        if (pnf != null) {
            propertyName = pnf.getName();
        }
        Class quantityType = (Class) columnClassEditor.getSelectedItem();

        // if pset names or property name is not selected or it is an empty/missing string
        // return null
        if (psetName == null
            || psetName.trim().length() == 0
            || propertyName == null
            || propertyName.length() == 0) {
            return null;
        } else {
            return new PropertySetPropertyReference(psetName, propertyName, quantityType);
        }
    }

    /**
     * Returns whether this panel is the current one.
     */
    @Override
    public boolean isCurrent() {
        return isCurrent;
    }
}
