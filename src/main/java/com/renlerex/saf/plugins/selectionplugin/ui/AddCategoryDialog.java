/*
 * Asks for one new category name in a single text field and passes it back through two getters.
 * The OK button follows the field: a document listener enables it only while the trimmed text is
 * non-empty. Enter in the field confirms under the same rule. Confirming stores the trimmed text,
 * hides the dialog and sets the OK flag. CategorySelectionDialog reads the flag first and then the
 * text.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@ExtensionInterface
public final class AddCategoryDialog
    extends OkCancelDialog
{

    /**
     * Set only by okPressed, so cancelling or closing the dialog leaves it false.
     */
    private boolean isOkPressed;

    public boolean getOkButtonPressedCondition()
    {
        return isOkPressed;
    }

    /**
     * The serial version UID for serialization.
     */
    private static final long serialVersionUID = 1L;

    private JTextField categoryInputField;

    /**
     * Null until OK is pressed, then the trimmed field text, so "  Tools " is stored as "Tools".
     */
    private String categoryInputText;

    public String getCategoryInputText()
    {
        return categoryInputText;
    }

    private void setCategoryInputText(String categoryInputText)
    {
        this.categoryInputText = categoryInputText;
    }

    public AddCategoryDialog()
    {
        super(SelectionPlugin.getInstance().getResources().getString("AddCategoryTitle.NAME"));

        isOkPressed = false;

        initialize();

        // The field starts empty and no document event has fired yet, so OK has to be disabled
        // here by hand.
        getOkButton().setEnabled(false);

        Ui.centerInContainer(this, Application.getApplication().getFrame());
        // Fixes the width at 300 px and keeps the computed height; pack then sizes the dialog to
        // match.
        setPreferredSize(new Dimension(300, getPreferredSize().height));
        pack();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel contentPanel = new JPanel(new GridBagLayout());

        categoryInputField = new JTextField();
        categoryInputField.setPreferredSize(new Dimension(300, categoryInputField
            .getPreferredSize().height));
        // Insert and remove events fire on every typed, deleted or pasted change, so the button
        // state is re-checked after each edit.
        categoryInputField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                updateOkButtonState();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                updateOkButtonState();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                updateOkButtonState();
            }
        });
        categoryInputField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent keyEvent)
            {
                // Enter is handled on key release, and blank text is ignored, so Enter cannot
                // confirm while OK is disabled.
                if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                    // check that text is not empty
                    if (!categoryInputField.getText().trim().isEmpty()) {
                        okPressed();
                    }
                }
            }
        });

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(5, 5, 0, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;

        contentPanel.add(categoryInputField, gbc);

        return contentPanel;
    }

    @Override
    protected void okPressed()
    {
        // The text is stored before the flag is set, so a caller that sees the flag as true always
        // finds non-null text.
        setCategoryInputText(categoryInputField.getText().trim());
        setVisible(false);
        isOkPressed = true;
    }

    private void updateOkButtonState()
    {
        // For example, "   " trims to empty and disables OK, while " a" trims to "a" and enables
        // it.
        getOkButton().setEnabled(!categoryInputField.getText().trim().isEmpty());
    }

}
