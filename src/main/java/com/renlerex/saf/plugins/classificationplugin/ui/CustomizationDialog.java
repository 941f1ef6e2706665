/*
 * OK/Cancel dialog in which the user picks a classification name from an editable combo. The user
 * also chooses whether to apply it to the tree selection or to the selection set, each shown with
 * its item count. Panels, buttons and the combo are built lazily by getters that create them on
 * the first call and reuse them afterwards. OK stays disabled until one of the two radio buttons
 * fires an action, and a button whose collection is empty is disabled, so with both empty only
 * Cancel and the remove-all button can end the dialog. Callers read the outcome through
 * getClassification and getSelection.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

@ExtensionInterface
public final class CustomizationDialog extends OkCancelDialog implements ActionListener {
    private static final long serialVersionUID = 1L;

    private JPanel jPanel = null;
    private JPanel jPanel2 = null;
    private JPanel jPanel3 = null;
    private JRadioButton selectionSetRadioButton = null;
    private JRadioButton treeSelectionRadioButton = null;
    private JComboBox classificationComboBox = null;
    private JButton resetButton = null;
    /**
     * Items in the tree selection, returned by getSelection when its radio button is selected.
     */
    private final Collection treeSpaces;
    /**
     * Items in the selection set, returned by getSelection in every other case.
     */
    private final Collection selectionSetSpaces;
    private final Classification classification;

    public CustomizationDialog(Classification classification, Collection selectionSetSpaces, Collection treeSpaces) {
        super(ClassificationPlugin.getInstance().getResources().getString("CustomizationDialog.TITLE"));
        this.classification = classification;
        this.selectionSetSpaces = selectionSetSpaces;
        this.treeSpaces = treeSpaces;

        // The fields are assigned first because the builders reached from here and from
        // getClassificationComboBox read classification and both collections.
        initialize();

        // With nothing selected anywhere the name cannot be applied, so the combo is disabled as
        // well.
        if ((this.treeSpaces.isEmpty()) && (selectionSetSpaces.isEmpty())) {
            getClassificationComboBox().setEnabled(false);
        }

        // Neither radio button starts selected, so OK waits for actionPerformed.
        getOkButton().setEnabled(false);
    }

    @Override
    protected JComponent getCustomComponent() {
        if (jPanel == null) {
            GridBagConstraints constraints1 = new GridBagConstraints();
            constraints1.gridx = 0;
            constraints1.gridy = 0;
            constraints1.fill = GridBagConstraints.BOTH;
            constraints1.anchor = GridBagConstraints.NORTHWEST;
            constraints1.weightx = 1.0D;
            constraints1.weighty = 1.0D;

            GridBagConstraints constraints2 = new GridBagConstraints();
            constraints2.gridx = 0;
            constraints2.gridy = 1;
            constraints2.fill = GridBagConstraints.BOTH;
            constraints2.anchor = GridBagConstraints.NORTHWEST;
            constraints2.weightx = 1.0D;
            constraints2.weighty = 1.0D;
            constraints2.insets = new Insets(10, 0, 0, 0);
  
            GridBagConstraints constraints3 = new GridBagConstraints();
            constraints3.gridx = 0;
            constraints3.gridy = 2;
            constraints3.fill = GridBagConstraints.BOTH;
            constraints3.anchor = GridBagConstraints.NORTHWEST;
            constraints3.weightx = 1.0D;
            constraints3.weighty = 1.0D;
            constraints3.insets = new Insets(10, 0, 0, 0);

            jPanel = new JPanel(new GridBagLayout());                           
            JLabel label = new JLabel(classification.getLocalizedName());
            label.setIcon(ClassificationPlugin.getInstance().getView().getIcon());
            // Rows follow gridy, not the order of the add calls: the label is in row 0, the
            // selection panel in row 1 and the name panel in row 2, with a 10-pixel top inset
            // before each of the last two.
            jPanel.add(label, constraints1);            
            jPanel.add(getClassificationNamePanel(), constraints3);
            jPanel.add(getSelectionPanel(), constraints2);
        }

        return jPanel;
    }

    /**
     * Lays out a 2x2 grid: column 0 holds the radio buttons and column 1 their labels, with the
     * selection set in row 0 and the tree selection in row 1. Each label joins the view name, the
     * item count and the localized selected word; for example, 3 selection-set items give the view
     * name followed by (3 and that word).
     */
    private JPanel getSelectionPanel() {
        if (jPanel2 == null) {
            TitledBorder titledBorder = BorderFactory.createTitledBorder(ClassificationPlugin.getInstance().getResources().getString("CustomizationDialog.SELECTION"));

            GridBagConstraints constraints1 = new GridBagConstraints();
            constraints1.gridx = 0;
            constraints1.gridy = 1;
            constraints1.anchor = GridBagConstraints.NORTHWEST;
            constraints1.insets = new Insets(5, 10, 10, 0);
            constraints1.weightx = 1.0D;

            GridBagConstraints constraints2 = new GridBagConstraints();
            constraints2.gridx = 0;
            constraints2.gridy = 0;
            constraints2.anchor = GridBagConstraints.NORTHWEST;
            constraints2.insets = new Insets(10, 10, 0, 0);
            constraints2.weightx = 1.0D;

            GridBagConstraints constraints3 = new GridBagConstraints();
            constraints3.gridx = 1;
            constraints3.gridy = 1;
            constraints3.anchor = GridBagConstraints.WEST;
            constraints3.insets = new Insets(5, 5, 10, 10);
            constraints3.weightx = 1.0D;

            GridBagConstraints constraints4 = new GridBagConstraints();
            constraints4.gridx = 1;
            constraints4.gridy = 0;
            constraints4.anchor = GridBagConstraints.WEST;
            constraints4.insets = new Insets(10, 5, 0, 10);
            constraints4.weightx = 1.0D;

            String selected = ClassificationPlugin.getInstance().getResources().getString("CustomizationDialog.SELECTED");

            SelectionView selectionView = SelectionPlugin.getInstance().getSelectionView();

            JLabel selectionLabel = new JLabel(selectionView.getName()+" (" + selectionSetSpaces.size() + " " + selected + ")",
                    selectionView.getIcon(), SwingConstants.LEFT);

            DefaultView defaultView = ClassificationPlugin.getInstance().getView();
            JLabel treeSelectionLabel = new JLabel(defaultView.getName() + " (" + treeSpaces.size() + " " + selected + ")",
                    defaultView.getIcon(), SwingConstants.LEFT);

            jPanel2 = new JPanel();
            jPanel2.setLayout(new GridBagLayout());
            jPanel2.setBorder(titledBorder);
            jPanel2.add(getTreeSelectionRadioButton(), constraints1);
            jPanel2.add(getSelectionSetRadioButton(), constraints2);
            jPanel2.add(selectionLabel, constraints4);
            jPanel2.add(treeSelectionLabel, constraints3);

            // The group makes the two buttons mutually exclusive. Neither is selected at first, so
            // getSelection returns selectionSetSpaces until the tree button is chosen.
            ButtonGroup group = new ButtonGroup();
            group.add(this.getSelectionSetRadioButton());
            group.add(this.getTreeSelectionRadioButton());
        }
        
        return jPanel2;
    }
    
    private JPanel getClassificationNamePanel() {
        if (jPanel3 == null) {
            jPanel3 = new JPanel();
            jPanel3.setLayout(new GridBagLayout());
            String pluginString = ClassificationPlugin.getInstance().getResources().getString("CustomizationDialog.CLASSIFICATION_NAME");
            jPanel3.setBorder(BorderFactory.createTitledBorder(pluginString));
            
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.insets = new Insets(10, 10, 10, 10);
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.weightx = 1.0D;
            constraints.weighty = 1.0D;

            jPanel3.add(getClassificationComboBox(), constraints);
        }
        
        return jPanel3;
    }

    /**
     * Built once. After the user confirms, the button removes all manual settings of the
     * classification and leaves through cancelPressed, so the dialog ends with the cancel result
     * rather than an assignment.
     */
    private JButton createResetButton() {
        if (resetButton == null) {
            resetButton = new JButton(ClassificationPlugin.getInstance().getResources().getString("CustomizationDialog.REMOVE_ALL"));
            resetButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {                    
                    final ResourceBundle resources = ClassificationPlugin.getInstance().getResources();
                    final String title = resources.getString("CustomizationDialog.TITLE");
                    final Object[] array = new Object[1];
                    // The classification's localized name is the first argument to the
                    // confirmation message format.
                    array[0] = classification.getLocalizedName();
                    final String format = resources.getString("CustomizationDialog.DO_YOU_WANT_TO_REMOVE_ALL_MANUAL_SETTINGS");

                    final String message = MessageFormat.format(format, array);

                    final int confirm = JOptionPane.showConfirmDialog(CustomizationDialog.this, message, title, JOptionPane.OK_CANCEL_OPTION);

                    // The prompt offers OK and Cancel, and JOptionPane.OK_OPTION and YES_OPTION
                    // are both 0, so pressing OK passes this test.
                    if (confirm == JOptionPane.YES_OPTION) {
                        classification.removeManualSettings();
                        cancelPressed();
                    }
                }
            });
        }
        
        return resetButton;
    }

    @Override
    protected Vector getButtons() {
        final Vector buttons = super.getButtons();
        // Index 0 places the reset button before the inherited buttons.
        buttons.insertElementAt(createResetButton(), 0);
        return buttons;
    }

    private JRadioButton getSelectionSetRadioButton() {
        if (selectionSetRadioButton == null) {
            selectionSetRadioButton = new JRadioButton();
            // A choice with no items cannot be picked, which also keeps OK disabled through this
            // button.
            selectionSetRadioButton.setEnabled(selectionSetSpaces.size() > 0);
            selectionSetRadioButton.addActionListener(this);
        }
        
        return selectionSetRadioButton;
    }

    private JRadioButton getTreeSelectionRadioButton() {
        if (treeSelectionRadioButton == null) {
            treeSelectionRadioButton = new JRadioButton();
            treeSelectionRadioButton.setEnabled(treeSpaces.size() > 0);
            treeSelectionRadioButton.addActionListener(this);
        }
        
        return treeSelectionRadioButton;
    }

    public JComboBox getClassificationComboBox() {
        if (classificationComboBox == null) {
            // Offers the classification's existing names, and because the combo is editable a new
            // name can also be typed.
            String[] items = classification.getAllClassifications();
            classificationComboBox = new JComboBox<>(items);
            classificationComboBox.setEditable(true);
        }

        // Runs on every call, not only on creation, so the width is reapplied each time.
        Ui.setPreferredWidth(classificationComboBox, 300);
        return classificationComboBox;
    }
    
    public String getClassification() {
        // The selected item may be a typed name that is not in the list. It is null when the list
        // is empty and nothing has been selected or entered.
        return (String) getClassificationComboBox().getSelectedItem();
    }
    
    public Collection getSelection() {
        // Any state in which the tree button is not selected, including when neither button is
        // selected, yields the selection-set collection.
        return getTreeSelectionRadioButton().isSelected() ? treeSpaces : selectionSetSpaces;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        getOkButton().setEnabled(true);
    }       
}
