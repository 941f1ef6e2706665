/*
 * Panel for choosing a classification as the filtering property, listing every classification from
 * ClassificationPlugin in a combo box sorted by its string form. Each selection change rewrites
 * the name field with the text of a new ClassificationPropertyReference for the selected item.
 * When built from a ClassificationPropertyReference, the panel selects that classification and
 * reports itself as current; otherwise it fills the name field from the default selection.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComboBox;

@ExtensionInterface
public class ClassificationPanel
    extends AbstractPropertyChooserPanel
    implements ItemListener
{
    private static final long serialVersionUID = 1L;

    private final JComboBox classificationEditor;

    /**
     * Public and mutable; it is set only in the constructor, when the incoming reference is a
     * classification reference.
     */
    public boolean isCurrent = false;

    /**
     * Creates a ClassificationPanel in Swing.
     */
    public ClassificationPanel(PropertyReference propRef, boolean nameField)
    {
        Collection<Classification> classifications = ClassificationPlugin.getInstance().getClassifications();
        Classification[] classArray = classifications.toArray(new Classification[classifications.size()]);
        Arrays.sort(classArray, StringUtils.getToStringComparator());

        classificationEditor = new JComboBox(classArray);
        // The listener is registered before preselection, so setSelectedItem below can already
        // update the name field.
        classificationEditor.addItemListener(this);

        if (nameField) {
            addNameField(false);
        }
        addField(
            FilteringPlugin.getInstance().getString("ClassificationPanel.Classification"),
            classificationEditor,
            true);

        if (propRef instanceof ClassificationPropertyReference) {
            ClassificationPropertyReference classifPropRef = (ClassificationPropertyReference) propRef;
            Classification classification = classifPropRef.getClassification();
            if (classification != null) {
                classificationEditor.setSelectedItem(classification);
            }
            isCurrent = true;
        }
        else {
            // Seeds the name field from the combo's initial selection, since no item event fires
            // for it.
            itemStateChanged(null);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent arg0)
    {
        // Null when there are no classifications, and in that case the name field keeps its text.
        PropertyReference ref = getPropertyReference();
        if (ref != null) {
            setNameFieldText(ref.toString());
        }
    }

    @Override
    public boolean isCurrent()
    {
        return isCurrent;
    }

    @Override
    public PropertyReference getPropertyReference()
    {
        // A new reference is built on every call, so callers get distinct objects for the same
        // selection.
        Classification selected = (Classification) classificationEditor.getSelectedItem();
        return selected != null ? new ClassificationPropertyReference(selected) : null;
    }
}
