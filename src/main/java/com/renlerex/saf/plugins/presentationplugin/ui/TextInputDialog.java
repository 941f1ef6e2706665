/*
 * Asks for one line of text in an OkCancelDialog. A 15-column text field sits at the top of the
 * custom content and gets the initial focus, and pressing Enter or Escape in it acts like OK or
 * Cancel. Callers read the result with getInputText afterwards.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

class TextInputDialog extends OkCancelDialog
{

    private static final long serialVersionUID = 1L;

    private final JTextField textField = new JTextField(15);

    TextInputDialog(String title)
    {
        super(title);
        initialize();
        textField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Any other key is left to the text field's normal editing.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        okPressed();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        cancelPressed();
                        break;
                    default:
                        break;
                }
            }
        });
        setFocusComponent(textField);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(textField, BorderLayout.NORTH);
        return panel;
    }

    String getInputText()
    {
        return textField.getText();
    }
}
