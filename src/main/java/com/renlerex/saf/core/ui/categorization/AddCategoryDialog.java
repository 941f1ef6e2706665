/*
 * Collects one category name in a single-field OK/Cancel dialog. The OK button is enabled only
 * while the trimmed text is non-empty, and a document listener keeps it in sync. Pressing Enter in
 * the field takes the same path as OK when that text is non-empty. Pressing OK stores the trimmed
 * text, hides the dialog and sets a flag, so a caller shows the dialog and then checks
 * getOkButtonPressedCondition before reading getCategoryInputText.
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

@ExtensionInterface
public final class AddCategoryDialog extends OkCancelDialog
{
  private static final long serialVersionUID = 1L;
  private JTextField categoryInputField;
  /**
   * Only okPressed sets this, so it stays null until OK is pressed.
   */
  private String categoryInputText;
  /**
   * False until okPressed runs; this is how a caller tells OK apart from any other way the dialog
   * was closed.
   */
  private boolean isOkPressed;

  public boolean getOkButtonPressedCondition()
  {
    return isOkPressed;
  }

  public String getCategoryInputText()
  {
    return categoryInputText;
  }

  private void setCategoryInputText(String text)
  {
    categoryInputText = text;
  }

  public AddCategoryDialog()
  {
    super(Application.getResources().getString("AddCategoryTitle.NAME"));
    isOkPressed = false;
    initialize();
    // The field starts empty and the document listener reacts only to edits, so OK has to be
    // disabled here explicitly.
    getOkButton().setEnabled(false);
    Ui.centerInContainer(this, Application.getApplication().getFrame());
    // Fixes the width at 300 pixels while keeping the computed height; pack() then sizes the
    // dialog to it.
    setPreferredSize(new Dimension(300, getPreferredSize().height));

    pack();
  }

  @Override
  protected JComponent getCustomComponent()
  {
    JPanel panel = new JPanel(new GridBagLayout());

    categoryInputField = new JTextField();
    categoryInputField.setPreferredSize(new Dimension(300, categoryInputField.getPreferredSize().height));

    // All three callbacks re-evaluate the button, so typing, deleting and pasting each keep its
    // state current.
    categoryInputField.getDocument().addDocumentListener(new DocumentListener()
    {

      @Override
      public void insertUpdate(DocumentEvent e)
      {
        updateOkButton();
      }

      @Override
      public void removeUpdate(DocumentEvent e)
      {
        updateOkButton();
      }

      @Override
      public void changedUpdate(DocumentEvent e)
      {
        updateOkButton();
      }
    });

    categoryInputField.addKeyListener(new KeyAdapter()
    {
      @Override
      public void keyReleased(KeyEvent e)
      {
        // Enter on empty or whitespace-only text does nothing, matching the disabled OK button.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
          if (!categoryInputField.getText().trim().isEmpty()) // to prevent adding empty categories
          {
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
    gbc.weightx = 1;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(5, 5, 0, 5);
    gbc.ipadx = 0;
    gbc.ipady = 0;

    panel.add(categoryInputField, gbc);
    return panel;
  }

  @Override
  protected void okPressed()
  {
    // The text is trimmed before it is stored, so "  Draft " is returned as "Draft".
    setCategoryInputText(categoryInputField.getText().trim());
    setVisible(false);
    isOkPressed = true;
  }

  private void updateOkButton()
  {
    getOkButton().setEnabled(!categoryInputField.getText().trim().isEmpty());
  }

}
