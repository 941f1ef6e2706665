/*
 * Shows a modal, always-on-top dialog holding a wrapping text area and a button bar, for editing
 * or only reading text. The constructor builds and packs everything but leaves the dialog hidden.
 * The caller shows it, and because it is application-modal that call blocks until okPressed or
 * cancelPressed hides it; the text is then read through getTextArea. In edit mode a document
 * listener enables OK only while the text holds something besides whitespace.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXTextArea;

public class TextAreaDialog
    extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final Dimension MINIMUM_SIZE = new Dimension(300, 150);
    private static final Insets CONTENT_INSETS = new Insets(10, 10, 10, 10);
    private static final Dimension SCROLL_PANE_SIZE = new Dimension(80, 60);

    private final JXTextArea textArea;

    public TextAreaDialog(Component parent, String title, String contents, boolean isEdit)
    {
        // The owner is the window containing parent; APPLICATION_MODAL blocks input to the
        // application's other windows while this is visible.
        super(SwingUtilities.getWindowAncestor(parent), title, ModalityType.APPLICATION_MODAL);
        setLayout(new GridBagLayout());
        setResizable(false);
        setAlwaysOnTop(true);
        setVisible(false);
        setMinimumSize(MINIMUM_SIZE);

        GridBagConstraints constraints;
        constraints = new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, CONTENT_INSETS, 0, 0);
        this.textArea = new JXTextArea(contents);
        this.textArea.setEditable(true);
        this.textArea.setOpaque(true);
        this.textArea.setLineWrap(true);
        this.textArea.setFont(new JLabel().getFont());
        this.textArea.setBorder(new JTextField().getBorder());
        this.textArea.setEditable(isEdit);
        // Null sets make the text area inherit its parent's traversal keys, so Tab and Shift+Tab
        // move focus out instead of being handled by the text area.
        this.textArea.setFocusTraversalKeys(
            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        this.textArea.setFocusTraversalKeys(
            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);

        // With line wrapping on and no horizontal scroll bar, long lines break instead of
        // scrolling sideways.
        final JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setPreferredSize(SCROLL_PANE_SIZE);
        add(scrollPane, constraints);

        // GridBagLayout stores its own copy at each add, so changing these constraints leaves the
        // scroll pane alone; the button bar goes to column 1, row 1, right-aligned at preferred
        // size.
        constraints.gridx++;
        constraints.weighty = 0.0;
        constraints.weightx = 0.0;
        constraints.gridy++;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        JPanel buttonBar = new JPanel();

        if (isEdit)
        {
            final JButton buttonOK = new JButton(BLCRes.getString("OK.Button"));

            buttonOK.addActionListener(event -> okPressed());
            buttonOK.setEnabled(false);
            buttonBar.add(buttonOK);

            this.textArea.getDocument().addDocumentListener(new DocumentListener()
            {
                @Override
                public void removeUpdate(DocumentEvent event)
                {
                    updateOkButtonState();
                }

                @Override
                public void insertUpdate(DocumentEvent event)
                {
                    updateOkButtonState();
                }

                @Override
                public void changedUpdate(DocumentEvent event)
                {
                    updateOkButtonState();
                }

                private void updateOkButtonState()
                {
                    // Trimming makes blank text count as empty: "  \n" keeps OK disabled, " a "
                    // enables it.
                    buttonOK.setEnabled(!textArea.getText().trim().isEmpty());
                }
            });
        }

        final JButton buttonCancel = new JButton(BLCRes.getString("Cancel.Button"));

        buttonCancel.addActionListener(event -> cancelPressed());
        buttonBar.add(buttonCancel);
        add(buttonBar, constraints);

        // Sizes the dialog to its preferred size, never below the 300 by 150 minimum.
        pack();
    }

    /**
     * Both handlers only hide the dialog, ending the modal wait; the entered text stays in the
     * text area.
     */
    protected void cancelPressed()
    {
        setVisible(false);
    }

    protected void okPressed()
    {
        setVisible(false);
    }

    public JXTextArea getTextArea()
    {
        return this.textArea;
    }
}
