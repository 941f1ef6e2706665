/*
 * Asks whether resources that use a classification should be updated after the classification
 * changed: its own name, the classification names it holds, or both. The constructor picks one of
 * three layouts from the rename data, and getCustomComponent shows a count of affected resources
 * by type, a read-only old/new name table and, where held names changed, an editable table whose
 * new-name cells offer the new names plus a do-not-rename choice. Yes copies the edited name pairs
 * into the rename data, and getRenameOption turns the pressed button into a RenameOption for the
 * caller.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.google.common.collect.Multimap;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

class RenameResourcesUsingClassificationDialog extends OkCancelDialog {

    // Dialog that prompts to whether to rename resources that are using the classification and classification names used in
    // those resources

    private enum RenameCase {
        RenameClassificationAndClassificationNames,
        RenameClassification,
        RenameClassificationNames
    }

    private static final long serialVersionUID = 1L;

    /**
     * Null stands for do-not-rename in the new-name column; it is placed first in the combo box,
     * and both renderers show dontRenameLabel in its place.
     */
    private static final String dontRenameMarker = null;
    private static final String dontRenameLabel =
        ClassificationPlugin.getInstance().getString("ConfirmRenamingDialog.DoNotRename");

    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient RenameCase renameCase;
    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient Multimap<RenameResourceType, ClassificationRenameSupport> resourcesByType;
    /**
     * Holds the old and new names; applyClassificationNames writes the user's choices back into
     * it.
     */
    private transient ClassificationRenameData renameData;
    /**
     * Built once in the constructor and shared by the editable table and applyClassificationNames,
     * so what the user edits in the table is what Yes applies.
     */
    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED")
    private transient TableModel classificationNamesModel;

    private JButton yesButton = null;
    private JButton noButton = null;

    // Determine which case is needed based on whether the classification name was changed also
    private static RenameCase determineRenameCase(ClassificationRenameData renameData) {
        // Both changed gives the combined case; only the held names changed gives
        // RenameClassificationNames; otherwise, including when neither changed,
        // RenameClassification.
        final boolean classificationNameModified = renameData.isRenamed();
        final boolean classificationNamesModified = renameData.isClassificationNamesModified();
        if (classificationNameModified && classificationNamesModified) {
          return RenameCase.RenameClassificationAndClassificationNames;
        } else if (classificationNamesModified) {
          return RenameCase.RenameClassificationNames;
        } else {
          return RenameCase.RenameClassification;
        }
    }

    RenameResourcesUsingClassificationDialog(
            final Window frame,
            final ClassificationRenameData renameData,
            final Multimap<RenameResourceType, ClassificationRenameSupport> resourcesByType) {
        // The layout case is computed here and handed to the private constructor.
        this(frame, renameData, resourcesByType, determineRenameCase(renameData));
    }

    @SuppressFBWarnings(value = "MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    private RenameResourcesUsingClassificationDialog(
            final Window frame,
            final ClassificationRenameData renameData,
            final Multimap<RenameResourceType, ClassificationRenameSupport> resourcesByType,
            final RenameCase renameCase) {
        // The title key embeds the case name, for example
        // ConfirmRenamingDialog.RenameClassification.Title.
        super(
            frame,
            ClassificationPlugin.getInstance()
                    .getString("ConfirmRenamingDialog." + determineRenameCase(renameData) + ".Title"));
        // renameCase must be set before the names model is built, because its header keys include
        // the case name; all four fields are set before initialize().
        this.renameCase = renameCase;
        this.renameData = renameData;
        this.resourcesByType = resourcesByType;
        this.classificationNamesModel = createClassificationNamesTableModel();

        initialize();
    }

    /**
     * Created once; pressing it runs onYesPressed.
     */
    protected JButton getYesButton() {
        if (yesButton == null) {
            yesButton = new JButton(SaeRes.getString("YES"));
            yesButton.addActionListener(event -> onYesPressed());
        }
        return yesButton;
    }

    protected JButton getNoButton() {
        if (noButton == null) {
            noButton = new JButton(SaeRes.getString("NO"));
            noButton.addActionListener(event -> onNoPressed());
        }
        return noButton;
    }

    private void onYesPressed() {
        applyClassificationNames();
        // Code 1 is what getRenameOption maps to RENAME_ALL.
        button = 1;
        setVisible(false);
    }

    private void applyClassificationNames() {
        // Copies every row's old name and chosen new name into the rename data; the new name can
        // be null, the do-not-rename marker.
        for (int i = 0; i < classificationNamesModel.getRowCount(); ++i) {
            final String oldName = (String) classificationNamesModel.getValueAt(i, 0);
            final String newName = (String) classificationNamesModel.getValueAt(i, 1);
            renameData.putClassificationNames(oldName, newName);
        }
    }

    private void onNoPressed() {
        // Code 2 is what getRenameOption maps to DONT_RENAME.
        button = 2;
        setVisible(false);
    }

    @Override
    protected Vector<JButton> getButtons() {
        // The buttons are Yes, No and Cancel, in that order.
        final Vector<JButton> result = new Vector<>();

        result.add(getYesButton());

        result.add(getNoButton());
        result.add(getCancelButton());

        return result;
    }

    @Override
    protected JComponent getCustomComponent() {
        final ClassificationPlugin mainPlugin = ClassificationPlugin.getInstance();

        final JPanel result = new JPanel(new GridBagLayout());
        final int inset = Theme.getInset();
        GridBagConstraints constraints =
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1,
                0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(inset, inset, inset, inset),
                0,
                0);

        // Only the classification's own name changed: a description and a one-row read-only table,
        // with HORIZONTAL fill so the table does not stretch into the extra height.
        if (renameCase == RenameCase.RenameClassification) {
            final String description = mainPlugin.getString(
                "ConfirmRenamingDialog." + renameCase + ".ClassificationDescription",
                buildResourceTypeSummary());
            result.add(createMessageLabel(description), constraints);
            constraints.gridy++;
            constraints.weighty = 1;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            result.add(createTablePane(createClassificationTableModel(), false), constraints);
            result.setPreferredSize(new Dimension(350, 255));
        } else if (renameCase == RenameCase.RenameClassificationNames) {
            final String description = mainPlugin.getString(
                "ConfirmRenamingDialog." + renameCase + ".ClassificationNamesDescription",
                buildResourceTypeSummary());
            result.add(createMessageLabel(description), constraints);
            constraints.gridy++;
            constraints.weighty = 1;
            result.add(createTablePane(classificationNamesModel, true), constraints);
            result.setPreferredSize(new Dimension(350, 255));
        } else if (renameCase == RenameCase.RenameClassificationAndClassificationNames) {
            final String classificationDescription = mainPlugin.getString(
                "ConfirmRenamingDialog." + renameCase + ".ClassificationDescription",
                buildResourceTypeSummary());
            result.add(createMessageLabel(classificationDescription), constraints);
            constraints.gridy++;
            result.add(createTablePane(createClassificationTableModel(), false), constraints);
            constraints.gridy++;
            final String classificationNamesDescription = mainPlugin.getString(
                "ConfirmRenamingDialog." + renameCase + ".ClassificationNamesDescription");
            result.add(createMessageLabel(classificationNamesDescription), constraints);
            constraints.gridy++;
            constraints.weighty = 1;
            result.add(createTablePane(classificationNamesModel, true), constraints);
            result.setPreferredSize(new Dimension(350, 350));
        }
        return result;
    }

    private JLabel createMessageLabel(String text) {
        // The html tags let the label wrap and render the summary's list markup.
        return new JLabel("<html>" + text + "</html>");
    }

    private TableModel createClassificationTableModel() {
        final ClassificationPlugin mainPlugin = ClassificationPlugin.getInstance();
        final DefaultTableModel tableModel = new DefaultTableModel();
        tableModel.setColumnIdentifiers(
            new String[] {
                mainPlugin.getString("ConfirmRenamingDialog." + renameCase + ".ClassificationTable.Header.OldName"),
                mainPlugin.getString("ConfirmRenamingDialog." + renameCase + ".ClassificationTable.Header.NewName")
            });
        // The single row is the classification's old name and new name.
        tableModel.addRow(new String[] { renameData.getOldName(), renameData.getNewName() });
        return tableModel;
    }

    private TableModel createClassificationNamesTableModel() {
        final DefaultTableModel tableModel = createEditableTableModel();
        final ClassificationPlugin mainPlugin = ClassificationPlugin.getInstance();
        tableModel.setColumnIdentifiers(
            new String[] {
                mainPlugin.getString(
                    "ConfirmRenamingDialog." + renameCase + ".ClassificationNamesTable.Header.OldName"),
                mainPlugin.getString(
                    "ConfirmRenamingDialog." + renameCase + ".ClassificationNamesTable.Header.NewName")
            });

        // One row per referred name, in list order, pre-filled from the names map; a name with no
        // mapping starts as null and so shows as do-not-rename.
        for (final String oldName : renameData.getReferredClassificationNamesList()) {
            final String newName = renameData.getClassificationNamesMap().get(oldName);
            tableModel.addRow(new String[] { oldName, newName });
        }

        return tableModel;
    }

    private DefaultTableModel createEditableTableModel() {
        final DefaultTableModel tableModel = new DefaultTableModel() {

            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the new-name column can be edited; old names stay fixed.
                return column == 1;
            }
        };
        return tableModel;
    }

    private String buildResourceTypeSummary() {
        final ClassificationPlugin mainPlugin = ClassificationPlugin.getInstance();
        final StringBuilder summary = new StringBuilder();
        // Builds an HTML bullet list with one item per resource type; three rules look up
        // RenameResourcetype.Rule.Plural and give an item with that text followed by (3), while a
        // count of 1 uses the Singular key. Guava's asMap holds only keys that have values, so no
        // count is zero.
        summary.append("<br><br><ul>");
        for (final Map.Entry<RenameResourceType, Collection<ClassificationRenameSupport>> resourceEntry
            : resourcesByType.asMap().entrySet()) {
            final int count = resourceEntry.getValue().size();
            final String pluralType = (count == 1) ? "Singular" : "Plural";
            final String singularOrPluralResourceTypeName = mainPlugin
                .getString(
                    "RenameResourcetype." + resourceEntry.getKey().toString() + "." + pluralType);
            summary.append("<li> " + singularOrPluralResourceTypeName + " (" + count + ")</li>");
        }
        summary.append("</ul><br>");
        return summary.toString();
    }

    private JScrollPane createTablePane(TableModel model, boolean showNewNameColumn) {
        final SafTable table = new SafTable(model);
        table.setCellSelectionEnabled(false);
        // The editable table gets a combo box editor and the null-marker renderer on its new-name
        // column; any other table is made read-only.
        if (showNewNameColumn) {
            TableColumn newNameColumn = table.getColumn(1);
            newNameColumn.setCellEditor(createNewNameCellEditor());
            newNameColumn.setCellRenderer(new DontRenameTableCellRenderer());
        } else {
            table.setEditable(false);
        }
        final JScrollPane scrollPane = Ui.createScrollPane(table, table.getRowCount(), true);
        // A single-row table gets a 55-pixel minimum height, any other table 100 pixels.
        int preferredHeight = (model.getRowCount() == 1) ? 55 : 100;
        scrollPane.setMinimumSize(new Dimension(350, preferredHeight));
        return scrollPane;
    }

    @SuppressFBWarnings(value = "NCMU_NON_COLLECTION_METHOD_USE")
    private DefaultCellEditor createNewNameCellEditor() {
        // Copies the new names and puts the null marker at index 0, so the first choice in the
        // list is do-not-rename.
        final Vector<String> newNamesPlusOneEmpty = new Vector<>(renameData.getNewClassificationNamesList());
        newNamesPlusOneEmpty.insertElementAt(dontRenameMarker, 0);
        JComboBox<String> comboBox = new JComboBox<>(newNamesPlusOneEmpty);
        comboBox.setRenderer(new DontRenameListCellRenderer());
        return new DefaultCellEditor(comboBox);
    }

    RenameOption getRenameOption() {
        RenameOption result;
        // 0 maps to CANCEL, 1 (Yes) to RENAME_ALL, and 2 (No) or any other code to DONT_RENAME.
        switch (getButton()) {
            case 0:
                result = RenameOption.CANCEL;
                break;
            case 1:
                result = RenameOption.RENAME_ALL;
                break;
            case 2:
                result = RenameOption.DONT_RENAME;
                break;
            default:
                result = RenameOption.DONT_RENAME;
                break;
        }
        return result;
    }

    /**
     * Shows dontRenameLabel in table cells whose value is the null marker; other values render
     * unchanged.
     */
    private static final class DontRenameTableCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            if (value == dontRenameMarker) {
                value = dontRenameLabel;
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Same substitution for the combo box's list entries.
     */
    private static final class DontRenameListCellRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value == dontRenameMarker) {
                value = dontRenameLabel;
            }
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
