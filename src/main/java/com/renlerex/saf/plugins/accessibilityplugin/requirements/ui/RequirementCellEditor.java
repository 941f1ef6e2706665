package com.renlerex.saf.plugins.accessibilityplugin.requirements.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor class for {@link AccessibilityRequirement}s.
 * <p>
 * Displayed as a button until it is double-clicked, when it will show a dialog where the user can
 * select the desired {@link AccessibilityRequirement}s from the given list.
 */
@ExtensionInterface
public class RequirementCellEditor
    extends AbstractCellEditor
    implements ActionListener, TableCellEditor
{

    /**
     * Fixed serial version; the editor holds Swing components and is not meant to be persisted.
     */
    private static final long serialVersionUID = 1L;

    /** Button component used as the editor component. */
    private JButton button;

    /** Dialog displaying all the requirements in the list given to the editor. */
    private RequirementDialog dialog = null;

    protected static final String EDIT = "edit";

    private final AccessibilityRequirement[] requirements;

    /** All the requirements selected on the dialog. */
    private AccessibilityRequirement[] selectedRequitements = null;

    private JTable table;

    /**
     * Constructor for the class, creating the button component.
     * 
     * @param requirements all requirements to be shown in selection dialog
     */
    public RequirementCellEditor(AccessibilityRequirement[] requirements)
    {
        this.requirements = requirements;
        // Set up the editor (from the table's point of view)
        button = new JButton();
        button.setBorder(null);
        button.setActionCommand(EDIT);
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable table, Object value, boolean isSelected, int row, int column)
    {
        this.table = table;
        // A single requirement is wrapped in a one-element array so the editor value is always an
        // array or null; any other value type fails the cast below.
        if (value instanceof AccessibilityRequirement) {
            value = new AccessibilityRequirement[] {(AccessibilityRequirement)value};
        }
        this.selectedRequitements = (AccessibilityRequirement[])value;
        // Shows the elements as "[a, b]", like RequirementTableCellRenderer; a null value shows an
        // empty button.
        button.setText(value != null ? Arrays.asList((Object[])value).toString() : "");
        return button;
    }

    @Override
    public Object getCellEditorValue()
    {
        return selectedRequitements;
    }

    @Override
    public boolean isCellEditable(EventObject object)
    {
        // Mouse edits start only on a double click, so a single click just selects the cell; other
        // events use the default rule, which accepts them.
        if (object instanceof MouseEvent) {
            return ((MouseEvent)object).getClickCount() == 2;
        }
        return super.isCellEditable(object);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // This listener gets both the button's EDIT command and the dialog's OK and Cancel clicks,
        // told apart by command and source.
        if (EDIT.equals(e.getActionCommand())) {
            // Create the editor dialog for this cell editor
            dialog = new RequirementDialog(requirements, selectedRequitements);
            dialog.getOkButton().addActionListener(this);
            dialog.getCancelButton().addActionListener(this);
            // Uses the table from the latest getTableCellEditorComponent call.
            Ui.centerInContainer(dialog, table);
            dialog.setVisible(true);
        } else if (dialog != null) {
            // Any source other than OK, i.e. Cancel, cancels the edit.
            if (e.getSource() == dialog.getOkButton()) {
                // Set the selected requirement before moving on
                selectedRequitements = dialog.getSelectedRequirements();
                fireEditingStopped(); // which will also set the requirement in the table model
            } else {
                fireEditingCanceled(); // e.g. the table will set the original value back
            }
            // Cleared so later non-EDIT events are ignored until a new dialog is opened.
            dialog = null;
        }
    }

    /**
     * Dialog with one titled row per requirement: a checkbox plus that requirement's editor panel.
     */
    private class RequirementDialog
        extends OkCancelDialog
    {

        private static final long serialVersionUID = 1L;

        /** Custom component containing all the requirements and checkboxes **/
        private JPanel requirementPanel = null;

        /** All {@link AccessibilityRequirement} objects shown in the dialog */
        private final AccessibilityRequirement[] requirements;

        /** Array of buttons associated with each requirement. */
        private final JCheckBox[] buttons;

        /** Array of panels associated with each requirement. */
        private final AccessibilityRequirementEditorPanel[] panels;

        /**
         * Constructor for the dialog, constructing all the buttons and requirement editor panels.
         * 
         * @param requirements all requirements to be shown in selection dialog
         * @param selectedRequirements array of currently selected requirements
         */
        public RequirementDialog(
            AccessibilityRequirement[] requirements, AccessibilityRequirement[] selectedRequirements)
        {
            super(AccessibilityPlugin.getInstance().getResources().getString(
                "RequirementDialog.TITLE"));
            this.requirements = requirements;
            buttons = new JCheckBox[requirements.length];
            panels = new AccessibilityRequirementEditorPanel[requirements.length];
            // buttons, panels and requirements share indexes; getSelectedRequirements relies on
            // this.
            for (int i = 0; i < requirements.length; i++) {
                buttons[i] = new JCheckBox();
                if (selectedRequirements == null) {
                    if (i == 0) {
                        buttons[i].setSelected(false);
                    }
                } else {
                    buttons[i].setSelected(false);
                    // Replace the listed requirement with the selected one of the same class
                    for (int j = 0; j < selectedRequirements.length; j++) {
                        // Matches on exact runtime class, so a subclass instance does not match;
                        // if several selected entries share a class, the last one wins. The write
                        // goes into the array passed in, which is the editor's own array, so the
                        // instance stays there for later dialogs.
                        if (selectedRequirements[j].getClass().equals(requirements[i].getClass())) {
                            requirements[i] = selectedRequirements[j];
                            buttons[i].setSelected(true);
                        }
                    }
                }
                // Built after the replacement so the panel edits the selected instance, not the
                // listed default.
                panels[i] = requirements[i].getEditorInterface();
            }
            initialize();
        }

        @Override
        protected JButton getOkButton()
        {
            return super.getOkButton();
        }

        @Override
        protected JButton getCancelButton()
        {
            return super.getCancelButton();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // Built once and reused on later calls.
            if (requirementPanel == null) {
                requirementPanel = new JPanel();
                requirementPanel.setLayout(new GridBagLayout());
                for (int i = 0; i < requirements.length; i++) {
                    // constraint for the row panel
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.gridx = 0;
                    gbc.gridy = i;
                    gbc.weightx = 1;
                    gbc.weighty = 1;
                    gbc.anchor = GridBagConstraints.NORTHWEST;
                    gbc.fill = GridBagConstraints.BOTH;
                    // 5-pixel gap above every row except the first.
                    gbc.insets = new Insets((i > 0 ? 5 : 0), 0, 0, 0);
                    // constraint for the button
                    GridBagConstraints gbc2 = new GridBagConstraints();
                    gbc2.gridx = 0;
                    gbc2.gridy = 0;
                    gbc2.weighty = 1;
                    gbc2.anchor = GridBagConstraints.NORTHWEST;
                    // The checkbox keeps its natural size in the top-left corner, 5 pixels down.
                    gbc2.fill = GridBagConstraints.NONE;
                    gbc2.insets = new Insets(5, 0, 0, 0);
                    // constraint for the panel
                    GridBagConstraints gbc3 = new GridBagConstraints();
                    gbc3.weightx = 1;
                    gbc3.weighty = 1;
                    gbc3.gridx = 1;
                    gbc3.gridy = 0;
                    gbc3.anchor = GridBagConstraints.NORTHWEST;
                    // The editor panel takes all extra width but keeps its own height.
                    gbc3.fill = GridBagConstraints.HORIZONTAL;
                    // create a panel for button and the requirement panel
                    JPanel panel = new JPanel();
                    panel.setBorder(BorderFactory.createTitledBorder(requirements[i].getName()));
                    panel.setLayout(new GridBagLayout());
                    panel.add(buttons[i], gbc2);
                    panel.add(panels[i], gbc3);

                    requirementPanel.add(panel, gbc);
                }
            }
            return requirementPanel;
        }

        /**
         * Get the currently selected requirements in the dialog.
         * 
         * @return array of selected requirements, or <code>null</code> if none is selected
         */
        private AccessibilityRequirement[] getSelectedRequirements()
        {
            AccessibilityRequirement[] result = null;
            ArrayList<AccessibilityRequirement> requirementList =
                new ArrayList<AccessibilityRequirement>(requirements.length);
            for (int i = 0; i < requirements.length; i++) {
                if (buttons[i].isSelected()) {
                    // Takes the requirement from the panel, so edits made in it are returned.
                    requirementList.add(panels[i].getRequirement());
                }
            }
            // No selection yields null, not an empty array.
            if (!requirementList.isEmpty()) {
                result =
                    requirementList.toArray(new AccessibilityRequirement[requirementList.size()]);
            }
            return result;
        }
    }
}
