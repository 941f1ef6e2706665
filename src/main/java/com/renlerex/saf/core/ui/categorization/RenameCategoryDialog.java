/*
 * Dialog with one text field, prefilled with the text passed in, for entering a new category name.
 * Ok starts disabled, and a document listener enables it only while the trimmed text is non-empty.
 * Pressing Enter in the field submits under the same rule. On submit the trimmed text is stored
 * and the Ok flag is set for the caller to read once the dialog is hidden.
 */
package com.renlerex.saf.core.ui.categorization;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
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

/**
 * A Dialog that is used to enter a new name for a category.
 */

@ExtensionInterface
public final class RenameCategoryDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays false if the dialog is cancelled; okPressed sets it only after hiding the dialog.
     */
    private boolean isOkPressed = false;

    private JTextField categoryInputField;
    private String categoryInputText;

    public boolean getOkButtonPressedCondition()
    {
        return isOkPressed;
    }

    public String getCategoryInputText()
    {
        return categoryInputText;
    }

    private void setCategoryInputText(String categoryInputText)
    {
        this.categoryInputText = categoryInputText;
    }

    private String placeHolderText;

    private String getPlaceHolderText()
    {
        return placeHolderText;
    }

    private void setPlaceHolderText(String placeHolderText)
    {
        this.placeHolderText = placeHolderText;
    }

    /**
     * The placeholder must be stored before initialize, which builds the field from it. Ok is
     * disabled afterwards, so a non-blank prefilled name still needs an edit before the button
     * works, though Enter in the field submits it.
     */
    public RenameCategoryDialog(String placeHolderText)
    {
        super(Application.getResources().getString("RenameCategoryTitle.NAME"));
        this.setPlaceHolderText(placeHolderText);
        initialize();
        getOkButton().setEnabled(false);
        Ui.centerInContainer(this, Application.getApplication().getFrame());
        // Forces a 300 pixel preferred width while keeping the computed height, and pack then
        // applies it.
        this.setPreferredSize(new Dimension(300, this.getPreferredSize().height));
        pack();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        categoryInputField = new JTextField();
        // Set before the document listener is attached, so this text fires no update.
        categoryInputField.setText(getPlaceHolderText());
        categoryInputField.setPreferredSize(
            new Dimension(300, categoryInputField.getPreferredSize().height));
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
                // Handle attribute change event
                updateOkButtonState();
            }
        });

        // Releasing Enter calls okPressed directly and bypasses the button's enabled state; blank
        // text is ignored.
        categoryInputField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    if (!categoryInputField.getText().trim().isEmpty())
                    {
                        okPressed();
                    }
                }
            }
        });
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 0, 5);
        c.ipadx = 0;
        c.ipady = 0;
        panel.add(categoryInputField, c);
        return panel;
    }

    @Override
    protected void okPressed()
    {
        // Stores the trimmed text, so "  Sales " becomes "Sales".
        setCategoryInputText(categoryInputField.getText().trim());
        setVisible(false);
        isOkPressed = true;
    }

    /**
     * Text made only of whitespace counts as empty, so Ok stays disabled for it.
     */
    private void updateOkButtonState()
    {
        if (!categoryInputField.getText().trim().isEmpty())
        {
            getOkButton().setEnabled(true);
        }
        else
        {
            getOkButton().setEnabled(false);
        }
    }

}
