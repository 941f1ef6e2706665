package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.ui.ComboBoxKeySelectionManager;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel which has combo box and button. The combo box can be used normally but
 * if the button is pressed a dialog should be shown. For example combo box items
 * can be selected and after OK is clicked also selections can be saved.
 */
@ExtensionInterface
public abstract class ComboBoxPanel extends JPanel
{

    private static final long serialVersionUID = 1L;

    private final JComboBox jComboBox;
    private final JButton jButton;
    private final Vector comboBoxValues;
    private ActionListener buttonListener = null;

    /**
     * Shared by all panels and loaded by the first panel constructed. Later panels reuse the same
     * icon instance.
     */
    private static ImageIcon dotsIcon = null;

    /*
     * Reference to dialog which may not be visible but still be used.
     */
    private WeakReference dialogReference = null;

    /**
     * Creates combo box panel with default layout.
     * The panel contains combo box and button on the right side.
     *
     * @param editable If true the user can type in the combo box
     */
    public ComboBoxPanel(boolean editable)
    {
        // Vector has to be in class level so it can be used in anonymous class
        comboBoxValues = new Vector();
        // The model is backed directly by comboBoxValues, so the contains() check in addItem sees
        // exactly the items shown in the list. Null items are dropped. Duplicates are detected
        // with equals(), so each equal value appears only once.
        jComboBox = new TableEditorComboBox(new DefaultComboBoxModel(comboBoxValues)) {
            private static final long serialVersionUID = 1L;

            @Override
            public void addItem(Object object)
            {
                if (object != null && !comboBoxValues.contains(object)) {
                    // Each value is added only once
                    super.addItem(object);
                }
            }
        };
        jComboBox.setEditable(editable);
        // Override default key selection manager
        jComboBox.setKeySelectionManager(new ComboBoxKeySelectionManager(jComboBox));
        jComboBox.addItemListener(new ItemListener()
        {
            // Here we will do dirty hack.
            // If user write value to combo box e.g. "Avain1"
            // his value is added to top of combo box items.
            // Now we to other items in combo box. E.g.
            // "Avain2", "Avain3", "Avain4".
            // Now problem is that user value with "Avain2" value remains in the drop down as an item.
            // To solve this we add selected value to the combo box to end of the list when ever
            // user selects new value by the combo box
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Item events fire for both deselection and selection. Only the new selection is
                // appended, so the deselected value is not re-added.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object object = jComboBox.getSelectedItem();
                    // Combo box checks duplicates so no duplicates can appear trough this
                    jComboBox.addItem(object);
                }
            }
        });

        jButton = new JButton();
        // A zero margin keeps the button about as small as its icon, so it sits next to the combo
        // box without padding.
        jButton.setMargin(new Insets(0, 0, 0, 0));
        jButton.setFocusPainted(false);
        if (dotsIcon == null) {
            dotsIcon = Icons.getIcon("/icons/toolbar/dots_16x16.png");
        }
        jButton.setIcon(dotsIcon);
        jButton.setName("ThreeDots");
        jButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonPressed();
            }
        });
        layoutComponents();
    }

    public void setButtonListener(ActionListener buttonListener)
    {
        this.buttonListener = buttonListener;
    }

    /**
     * Should be called when button is pressed
     */
    protected void buttonPressed()
    {
        // Set dialog's relative position to the JButton, rather than the whole panel.
        getDialog().setLocationRelativeTo(jButton);
        if (buttonListener != null) {
            // The listener receives a null event, so listeners must not use the event argument.
            buttonListener.actionPerformed(null);
        }
        getDialog().setVisible(true);
        // getButton() is read after setVisible(true) returns. A result of OK calls
        // dialogOkPressed(); any other result leaves the selection unchanged.
        if (getDialog().getButton() == OkCancelDialog.OK_BUTTON) {
            dialogOkPressed();
        }
    }

    /**
     * Adds combo box and button to panel in this order.
     */
    private void layoutComponents()
    {
        GridBagConstraints gridBagConstrains = new GridBagConstraints();
        GridBagConstraints gridBagConstrains2 = new GridBagConstraints();

        setLayout(new GridBagLayout());
        // Column 0 holds the combo box, which takes all extra width (weightx 1). Column 1 holds
        // the button, which has weightx 0, keeps its own width and stretches vertically to the row
        // height.
        gridBagConstrains2.gridx = 0;
        gridBagConstrains2.gridy = 0;
        gridBagConstrains2.weightx = 1.0;
        gridBagConstrains2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstrains2.insets = new Insets(0, 0, 0, 0);
        gridBagConstrains2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstrains.gridx = 1;
        gridBagConstrains.gridy = 0;
        gridBagConstrains.fill = GridBagConstraints.VERTICAL;
        gridBagConstrains.insets = new Insets(0, 0, 0, 0);
        gridBagConstrains.anchor = GridBagConstraints.NORTHWEST;
        add(jComboBox, gridBagConstrains2);
        add(jButton, gridBagConstrains);
    }

    /**
     * Get JComboBox for adding it straight to table
     * @return combo box
     */
    public JComboBox getJComboBox()
    {
        return jComboBox;
    }

    public JButton getJButton()
    {
        return jButton;
    }

    public Object getSelectedItem()
    {
        return getJComboBox().getSelectedItem();
    }

    /**
     * Returns the dialog, creating it only if it has not been created yet
     * or has already been garbage collected.
     *
     * @return dialog which can be used during calls
     */
    protected OkCancelDialog getDialog()
    {
        OkCancelDialog dialog = null;

        // The dialog is held only weakly, so it can be collected once nothing else refers to it.
        // In that case a new one is built with createDialog().
        if (dialogReference != null) {
            dialog = (OkCancelDialog) dialogReference.get();
        }
        if (dialog == null) {
            dialog = createDialog();
            dialogReference = new WeakReference(dialog);
        }
        return dialog;
    }

    /**
     * Creates the dialog which shows up when button
     * is pressed.  The dialog should have OK button.
     * @return dialog
     */
    protected abstract OkCancelDialog createDialog();

    /**
     * Called when dialog's OK button is pressed
     */
    protected abstract void dialogOkPressed();
}
