/*
 * Lets the user pick one property reference for one or more entity classes, with the choices split
 * into groups that are switched by radio buttons. setClass gathers references into one vector per
 * group and drops those outside an optional quantity type filter. It then sorts each group by
 * display text and calls buildChooserPanels, which rebuilds the content panel as a CardLayout of
 * chooser panels next to a column of buttons. Each button's model points to its chooser panel, and
 * getPropertyReference asks the panel behind the selected button. setQuantityTypes must be called
 * before setClass to have any effect, and the button group is only created inside
 * buildChooserPanels.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.ui.PropertySetChooserPanel;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ui.ComponentPanel;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

@ExtensionInterface
public class PropertyChooserDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * When true, a component panel is added as the first group, and the flag is passed on to the
     * identification, classification and property set panels.
     */
    private final boolean isClassification;
    /**
     * When true, buildChooserPanels adds a relations group.
     */
    private boolean includeRelations;
    /**
     * setClass empties and refills this vector and the four below it on every call, so they only
     * ever hold the last classes given.
     */
    private final Vector<PropertyReference> identificationRefs = new Vector<>();
    private final Vector<PropertyReference> locationRefs = new Vector<>();
    /**
     * Null means no filter. setQuantityTypes only replaces it when given at least one type.
     */
    private List<Class<?>> quantityTypes = null;
    private final Vector<PropertyReference> quantityRefs = new Vector<>();
    private final Vector<PropertyReference> spaceBoundaryAreaRefs = new Vector<>();
    private final Vector<PropertyReference> classificationRefs = new Vector<>();
    /**
     * Every button added to this group has a PanelReferringButtonModel, which getSelectedPanel and
     * getPropertyReference rely on when they cast the selection.
     */
    protected ButtonGroup buttons;
    /**
     * Returned by getCustomComponent. It stays the same object, but its children are removed and
     * rebuilt on every setClass.
     */
    private JPanel panel;

    public PropertyChooserDialog(Window owner, String title, boolean isClassification,
        boolean includeRelations)
    {
        super(owner, title);

        this.isClassification = isClassification;
        this.includeRelations = includeRelations;

        // The panel is created before initialize() runs, and it stays empty until setClass fills
        // it.
        panel = new JPanel(new BorderLayout(10, 0));
        initialize();
    }

    public PropertyChooserDialog(Window owner, String title, boolean isClassification)
    {
        // Uses the plugin's localized title and leaves the relations group out.
        this(
            owner,
            FilteringPlugin.getInstance().getString("PropertyChooserDialog.title"),
            isClassification,
            false);
    }

    public PropertyChooserDialog(Window owner, boolean includeRelations)
    {
        this(
            owner,
            FilteringPlugin.getInstance().getString("PropertyChooserDialog.title"),
            false,
            includeRelations);
    }

    public PropertyChooserDialog(Window owner)
    {
        this(owner, FilteringPlugin.getInstance().getString("PropertyChooserDialog.title"), false,
            false);
    }

    public PropertyChooserDialog(Window owner, boolean isClassification, boolean includeRelations)
    {
        this(
            owner,
            FilteringPlugin.getInstance().getString("PropertyChooserDialog.title"),
            isClassification,
            includeRelations);
    }

    /**
     * Fills the groups with this order of steps: built-in identification and location types, then
     * each class's own references, then the filter, then sorting, then the panels. When a
     * reference already chosen is passed as current, its panel is preselected.
     */
    public void setClass(List<Class<? extends Entity>> entities, PropertyReference current)
    {
        // Clearing first keeps repeated calls from adding to the lists of an earlier call.
        identificationRefs.clear();
        locationRefs.clear();
        quantityRefs.clear();
        spaceBoundaryAreaRefs.clear();
        classificationRefs.clear();

        // Add identification values
        for (IdentificationType type : IdentificationType.getIdentificationValues()) {
            // Every identification type is offered, whatever classes are passed.
            IdentificationPropertyReference r = new IdentificationPropertyReference(type);
            identificationRefs.add(r);
        }

        // Records the location types so that a class's DoubleIdentificationPropertyReference for
        // one of them is not added a second time as a quantity.
        Set<IdentificationType> handledTypes = new HashSet<>(
            IdentificationType.getLocationValues().length);

        // Add location values
        for (IdentificationType type : IdentificationType.getLocationValues()) {
            // Numeric location types become double references, created with 2 for area types and 1
            // for other types. Non-numeric types stay plain identification references.
            if (type.isNumber()) {
                if (type.isArea()) {
                    locationRefs.add(
                        new DoubleIdentificationPropertyReference(type, 2));
                } else {
                    locationRefs.add(
                        new DoubleIdentificationPropertyReference(type, 1));
                }
            } else {
                locationRefs.add(new IdentificationPropertyReference(type));
            }
            handledTypes.add(type);
        }

        for (Class<? extends Entity> clazz : entities) {
            PropertyReference[] refs = FilteringPlugin.getInstance().getPropertiesForClass(clazz);
            for (PropertyReference ref : refs) {
                // An identification reference goes into the first group whose type list holds its
                // type: identification, then space boundary area, then bounding box into
                // quantities. If none of these lists holds it, it is dropped.
                if (ref instanceof IdentificationPropertyReference identificationReference) {
                    if (!addMatchingIdentificationReference(
                            identificationReference,
                            IdentificationType.getIdentificationValues(),
                            identificationRefs)) {

                        if (!addMatchingIdentificationReference(
                                identificationReference,
                                IdentificationType.getSpaceBoundaryAreaValues(),
                                spaceBoundaryAreaRefs)) {

                            addMatchingIdentificationReference(
                                identificationReference,
                                IdentificationType.getBoundingBoxValues(),
                                quantityRefs);
                        }
                    }
                } else if (ref instanceof DoubleIdentificationPropertyReference) {
                    // Skipped when its type is a location type, because the location group already
                    // offers it.
                    if (!handledTypes.contains(
                        ((DoubleIdentificationPropertyReference)ref).getType()))
                    {
                        addQuantityReference(ref);
                    }
                } else if (ref instanceof DoublePropertyReference) {
                    addQuantityReference(ref);
                } else if (ref instanceof ClassificationPropertyReference) {
                    // Duplicates are detected with equals, so a reference shared by several
                    // classes is listed once.
                    if (!classificationRefs.contains(ref)) {
                        classificationRefs.add(ref);
                    }
                }
            }
        }

        // If there is a quantity type filter, only allow the selection of matching references
        filterByQuantityTypes(
            identificationRefs,
            locationRefs,
            quantityRefs,
            spaceBoundaryAreaRefs,
            classificationRefs);

        // Sorting runs after filtering, so only the remaining references are ordered.
        sortReferences(
            identificationRefs,
            locationRefs,
            quantityRefs,
            spaceBoundaryAreaRefs,
            classificationRefs);

        buildChooserPanels(entities, current);
    }

    /**
     * Two references count as duplicates when their toString text matches, even if equals would
     * tell them apart. The one added first stays.
     */
    private void addQuantityReference(PropertyReference ref)
    {
        String string = ref.toString();
        boolean found = false;
        for (int i = 0; i < quantityRefs.size(); ++i) {
            if (quantityRefs.get(i).toString().equals(string)) {
                found = true;
                break;
            }
        }

        if (!found) {
            quantityRefs.add(ref);
        }
    }

    @SafeVarargs
    private void filterByQuantityTypes(Vector<PropertyReference>... lists)
    {
        // With no filter set, every list is left untouched.
        if (quantityTypes != null) {
            for (Vector<PropertyReference> list : lists) {
                ListIterator<PropertyReference> i = list.listIterator();
                while (i.hasNext()) {
                    PropertyReference ref = i.next();
                    // Property set references are always kept. Others stay only if their quantity
                    // type is in the filter: with a filter of [Double], a reference whose quantity
                    // type is String is removed.
                    if (!(ref instanceof PropertySetPropertyReference
                        || quantityTypes.contains(ref.getQuantityType())))
                    {
                        // Removing through the iterator lets entries be dropped while the loop
                        // walks the same list.
                        i.remove();
                    }
                }
            }
        }
    }

    @SafeVarargs
    private void sortReferences(Vector<PropertyReference>... lists)
    {
        for (Vector<PropertyReference> list : lists) {
            // Uses String.compareTo on the display text, so the order is case-sensitive: "Zone"
            // sorts before "area".
            Collections.sort(list, (PropertyReference r1, PropertyReference r2) -> r1.toString().compareTo(r2.toString()));
        }
    }

    public void setQuantityTypes(Class<?>... types)
    {
        // A call with no types leaves any earlier filter in place.
        if (types.length > 0) {
            this.quantityTypes = Arrays.asList(types);
        }
    }

    public void setClass(Class<? extends Entity> clazz, PropertyReference current)
    {
        // Wraps the single class in a one-element list for the list form of setClass.
        List<Class<? extends Entity>> entities = new ArrayList<>(1);
        entities.add(clazz);
        setClass(entities, current);
    }

    /**
     * Returns true as soon as the type matches an entry, even when the reference was already
     * present, so the caller stops trying the other groups. Types are compared by identity.
     */
    private boolean addMatchingIdentificationReference(
        IdentificationPropertyReference reference,
        IdentificationType[] types,
        List<PropertyReference> refs)
    {
        IdentificationType type = reference.getType();
        for (IdentificationType value : types) {
            if (type == value) {
                if (!refs.contains(reference)) {
                    refs.add(reference);
                }
                return true;
            }
        }
        return false;
    }

    private void buildChooserPanels(
        List<Class<? extends Entity>> entities,
        PropertyReference current)
    {
        // Removing the old children lets each setClass call replace the previous groups rather
        // than add to them.
        panel.removeAll();
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        JPanel center = new JPanel(new CardLayout());
        FilteringPlugin instance = FilteringPlugin.getInstance();
        buttonPanel.setBorder(
            BorderFactory.createTitledBorder(
                instance.getString("PropertyChooserDialog.PropertyGroup")));
        center.setBorder(
            BorderFactory.createTitledBorder(
                instance.getString("FilteringViewPanel.Property")));
        panel.add(buttonPanel, BorderLayout.WEST);
        panel.add(center, BorderLayout.CENTER);

        // Create button group
        buttons = new ButtonGroup();

        // Create and add chooser buttons with assigned chooser panels to the box
        GridBagConstraints gbc = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1,
            0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 0, 5),
            0,
            0);
        // Parallel with groupTitles, so index i pairs a list with its title.
        Vector<PropertyReference>[] propertyLists = new Vector[] { identificationRefs, locationRefs,
            quantityRefs, spaceBoundaryAreaRefs };
        String[] groupTitles = { instance.getString("PropertyChooserDialog.Identification"),
            instance.getString("PropertyChooserDialog.Location"),
            instance.getString("PropertyChooserDialog.Quantities"),
            instance.getString("PropertyChooserDialog.SpaceBoundaryValues") };

        // Tracks the button to select at the end, which is either the first one added or the last
        // one whose panel reports isCurrent.
        JRadioButton firstEnabledButton = null;
        if (isClassification) {
            // The component panel is told only whether any current reference exists.
            ComponentPanel panel = new ComponentPanel(current == null);
            String key = ClassificationPlugin.getInstance().getString("ComponentPanel.Component");
            firstEnabledButton = addChooserButton(
                buttonPanel,
                center,
                gbc,
                firstEnabledButton,
                panel,
                key);
        }
        for (int i = 0; i < groupTitles.length; i++) {
            // Groups with no references get neither a button nor a card.
            if (!propertyLists[i].isEmpty()) {
                IdentificationPropertyChooserPanel panel = new IdentificationPropertyChooserPanel(
                    propertyLists[i],
                    groupTitles[i],
                    current,
                    isClassification);
                firstEnabledButton = addChooserButton(
                    buttonPanel,
                    center,
                    gbc,
                    firstEnabledButton,
                    panel,
                    groupTitles[i]);
            }
        }

        // Classification panel, only included without a quantity type filter or if it contains Strings
        if (quantityTypes == null || quantityTypes.contains(String.class)) {
            ClassificationPanel panel = new ClassificationPanel(current, isClassification);
            String key = instance.getString("PropertyChooserDialog.Classification");
            firstEnabledButton = addChooserButton(
                buttonPanel,
                center,
                gbc,
                firstEnabledButton,
                panel,
                key);
        }

        // Property set panel
        PropertySetChooserPanel propSetPanel = new PropertySetChooserPanel(
            entities,
            current,
            isClassification,
            quantityTypes != null ? quantityTypes.toArray(new Class[quantityTypes.size()]) : null);
        String key = instance.getString("PropertyChooserDialog.PropertySets");
        firstEnabledButton = addChooserButton(
            buttonPanel,
            center,
            gbc,
            firstEnabledButton,
            propSetPanel,
            key);

        // Relation panel
        if (includeRelations) {
            // The relation panel only preselects when current is a relation reference. Otherwise
            // it starts empty.
            RelationChooserPanel panel = new RelationChooserPanel(
                current instanceof RelationPropertyReference ? (RelationPropertyReference)current
                    : null);
            key = instance.getString("PropertyChooserDialog.Relations");
            firstEnabledButton = addChooserButton(
                buttonPanel,
                center,
                gbc,
                firstEnabledButton,
                panel,
                key);
        }

        // Custom properties
        List<PropertyReference> customProperties = CustomPropertyReference.loadCustomPropertyReferences();
        // This group only appears when at least one custom property reference is loaded.
        if (!customProperties.isEmpty()) {
            key = instance.getString("PropertyChooserDialog.CustomProperties");
            CustomPropertyChooserPanel customPropertyPanel =
                new CustomPropertyChooserPanel(customProperties, key, current, true);
            firstEnabledButton = addChooserButton(
                buttonPanel,
                center,
                gbc,
                firstEnabledButton,
                customPropertyPanel,
                key);
        }

        // An empty filler with vertical weight 1 takes the leftover height, which keeps the
        // buttons at the top of their column.
        gbc.weighty = 1;
        buttonPanel.add(new JPanel(), gbc);

        // Select the button of the current panel, or else the first button
        if (firstEnabledButton != null) {
            // Stays null only if no button was added. The property set group is always added, so
            // that cannot happen here.
            firstEnabledButton.setSelected(true);
        }

        // Resizes the dialog to fit the rebuilt groups.
        pack();
    }

    private JRadioButton addChooserButton(
        JPanel buttonPanel,
        JPanel center,
        GridBagConstraints gbc,
        JRadioButton firstEnabledButton,
        AbstractPropertyChooserPanel panel,
        String key)
    {
        // The group title serves as both the card name and the button label, so it also ties the
        // button to its card.
        center.add(panel, key);

        // The model holds the panel, which lets later code find the chooser behind the selected
        // button.
        PanelReferringButtonModel model = new PanelReferringButtonModel(panel, key);
        JRadioButton button = new JRadioButton(key);
        button.setModel(model);
        buttons.add(button);
        button.setFocusPainted(false);

        // A panel holding the current reference takes over from the default first button, and a
        // later such panel overrides an earlier one.
        if (panel.isCurrent() || firstEnabledButton == null) {
            firstEnabledButton = button;
        }
        buttonPanel.add(button, gbc);
        // Moves the constraints down one row so the next button sits below this one.
        ++gbc.gridy;
        return firstEnabledButton;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        return panel;
    }

    protected AbstractPropertyChooserPanel getSelectedPanel()
    {
        // Reads the chooser panel from the selected button's model.
        PanelReferringButtonModel model = (PanelReferringButtonModel)buttons.getSelection();
        return model.panel;
    }

    public PropertyReference getPropertyReference()
    {
        PanelReferringButtonModel model = (PanelReferringButtonModel)buttons.getSelection();
        // The result comes from whichever chooser panel is selected when the method is called.
        return model.panel.getPropertyReference();
    }

}
