/*
 * Modal dialog that lets the user choose what a classification column shows, then builds the
 * matching ClassificationColumn from the chosen panel. The constructor fixes the candidate entity
 * classes, and takes the property to preselect from the existing column. refreshDialog pushes both
 * into the inherited chooser and copies the column's name into the selected panel's name field. On
 * OK, okPressed calls createColumn and rejects an empty name with a warning; for property set
 * columns it also rejects a missing reference. Only when both checks pass does it hand over to the
 * inherited OK handling.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PropertySetChooserPanel;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ComponentClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.PropertyClassificationColumn;
import com.renlerex.saf.plugins.classificationplugin.PropertySetClassificationColumn;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.ui.AbstractPropertyChooserPanel;
import com.renlerex.saf.plugins.filteringplugin.ui.ClassificationPanel;
import com.renlerex.saf.plugins.filteringplugin.ui.CustomPropertyChooserPanel;
import com.renlerex.saf.plugins.filteringplugin.ui.IdentificationPropertyChooserPanel;
import com.renlerex.saf.plugins.filteringplugin.ui.PanelReferringButtonModel;
import com.renlerex.saf.plugins.filteringplugin.ui.PropertyChooserDialog;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.util.ui.NoOptionPane;

import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ClassificationPropertyChooserDialog extends PropertyChooserDialog {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(ClassificationPropertyChooserDialog.class);

    /**
     * Property to preselect when refreshDialog runs; null when no column was passed in.
     */
    private final PropertyReference property;
    private final ClassificationColumn column;
    /**
     * Entity classes offered in the chooser, fixed at construction and passed to setClass on every
     * refresh.
     */
    private final List<Class<? extends Entity>> classes;

    ClassificationPropertyChooserDialog(String title, Classification classification, ClassificationColumn column) {
        super(Application.getApplication().getFrame(), title, true);

        this.column = column;

        Class[] classificationClasses = classification.getClassificationClasses();

        // A classification that lists Entity.class itself is widened to every class from
        // BuildingIndustryDomains. For example, classes {Entity.class} become the full domain
        // list, while a list without Entity.class is kept as given.
        if (ArrayUtils.contains(classificationClasses, Entity.class)) {
            classificationClasses = BuildingIndustryDomains.getAllClasses();
        }

        this.classes = Arrays.asList(classificationClasses);

        // With no column there is no property to preselect. refreshDialog then leaves the name
        // field empty.
        this.property = column != null ? column.getPropertyReference() : null;
    }

    /**
     * Maps the panel behind the selected radio button to a column type. ComponentPanel gives a
     * ComponentClassificationColumn with no property, and the custom and identification panels
     * both give a PropertyClassificationColumn. The property set and classification panels cast
     * their reference to the specific type their column expects. The column is named from the
     * panel's name field. Any other panel type, or no panel, yields null and an error log entry.
     */
    ClassificationColumn createColumn() {
        AbstractPropertyChooserPanel panel =
                ((PanelReferringButtonModel) buttons.getSelection()).getPanel();

        ClassificationColumn column = null;

        if (panel instanceof ComponentPanel) {
            column = new ComponentClassificationColumn();
        } else if (panel instanceof CustomPropertyChooserPanel) {
            column = new PropertyClassificationColumn(panel.getPropertyReference());
        } else if (panel instanceof IdentificationPropertyChooserPanel) {
            column = new PropertyClassificationColumn(panel.getPropertyReference());
        } else if (panel instanceof PropertySetChooserPanel) {
            column = new PropertySetClassificationColumn((PropertySetPropertyReference) panel.getPropertyReference());
        } else if (panel instanceof ClassificationPanel) {
            column = new ClassificationClassificationColumn((ClassificationPropertyReference) panel.getPropertyReference());
        }

        // The panel != null test only matters for the log text, since a null panel already fails
        // every instanceof above and leaves column null.
        if (column != null && panel != null) {
            column.setName(panel.getNameFieldText());
        } else {
            String panelDescription = (panel == null) ? "Panel is null." : ("Panel instance of " + panel.getClass().getName());
            logger.error("Could not set the name for the classification column. {}", panelDescription);
        }

        return column;
    }

    /**
     * Applies the classes and the preselected property first, then writes the name into whichever
     * panel is selected after that.
     */
    void refreshDialog() {
        super.setClass(classes, property);
        getSelectedPanel().setNameFieldText(column != null ? column.getName() : "");
    }

    @Override
    protected void okPressed() {
        // A new column is built on every press, and nothing is kept when validation fails.
        ClassificationColumn column = createColumn();

        String name = column.getName();

        if (column instanceof PropertySetClassificationColumn) {
            // A property set column needs both a property reference and a name.
            PropertySetClassificationColumn psColumn = (PropertySetClassificationColumn) column;
            // For example, a property set column named Walls but with no set chosen is rejected
            // with the FIELDS_CANNOT_BE_EMPTY message.
            if (psColumn.getPropertyReference() == null || name.length() == 0) {
                String msg = ClassificationPlugin.getInstance().getString("ClassificationPropertyChooserDialog.FIELDS_CANNOT_BE_EMPTY");
                NoOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg, "", JOptionPane.WARNING_MESSAGE);
                // Returning here skips super.okPressed, so the inherited OK handling does not run
                // and the user can correct the input.
                return;
            }
        } else {
            if (name.length() == 0) {
                String msg = ClassificationPlugin.getInstance().getString("ClassificationPropertyChooserDialog.EMPTY_FIELD");
                NoOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), msg, "", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        super.okPressed();
    }
}
