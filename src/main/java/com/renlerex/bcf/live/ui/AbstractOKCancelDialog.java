/*
 * Base for application-modal dialogs that show a subclass-supplied component above a right-aligned
 * row of OK and Cancel buttons and remember which one closed the dialog. The constructor wires the
 * buttons and Escape but does not build the content, so subclasses must call initialize.
 * initialize lazily builds the content panel, packs the dialog and routes the window close button
 * to cancelPressed. OK, Cancel, Escape and closing the window all end in okPressed or
 * cancelPressed, which record the result and hide the dialog. Callers read getPressedButton once
 * setVisible(true) returns, and each new showing resets the result to Cancel.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public abstract class AbstractOKCancelDialog extends JDialog
{
    private static final long serialVersionUID = 1L;

    public enum Buttons
    {
        CANCEL_BUTTON,
        OK_BUTTON
    }

    /**
     * Starts as Cancel so that any way of closing that bypasses okPressed reports a cancel.
     */
    private AbstractOKCancelDialog.Buttons button = Buttons.CANCEL_BUTTON;

    private JPanel contentPanel = null;
    private JPanel buttonPanel = null;
    private final JButton okButton = new JButton(BLCRes.getString("OK.Button"));
    private final JButton cancelButton = new JButton(BLCRes.getString("Cancel.Button"));
    /**
     * Nothing in this class assigns it except setVisible, which falls back to the OK button on the
     * first showing.
     */
    private JComponent focusComponent = null;


    public AbstractOKCancelDialog(final Window owner, final String title)
    {
        // APPLICATION_MODAL blocks input to the application's other windows and makes
        // setVisible(true) return only when the dialog is hidden.
        super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        okButton.addActionListener(e -> okPressed());
        cancelButton.addActionListener(e -> cancelPressed());
        bindEscapeKey();
    }

    private void bindEscapeKey()
    {
        // Bound with WHEN_IN_FOCUSED_WINDOW so Escape cancels no matter which child component
        // holds focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
        getRootPane().getActionMap().put("Cancel", new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                cancelPressed();
            }
        });
    }

    public AbstractOKCancelDialog.Buttons getPressedButton()
    {
        return button;
    }

    @Override
    public void setVisible(final boolean b)
    {
        if (b)
        {
            // Reset on every showing so a result from an earlier showing does not carry over; the
            // focus request comes before the blocking super call because code after it would run
            // only after the dialog closes.
            button = Buttons.CANCEL_BUTTON;
            focusComponent = focusComponent != null ? focusComponent : okButton;
            if (focusComponent != null && focusComponent.isEnabled())
            {
                focusComponent.requestFocusInWindow();
            }
        }
        super.setVisible(b);
    }

    /**
     * Subclasses call this once their own state is ready, since getCustomComponent is first
     * reached from here and would otherwise see unset subclass fields; pack sizes the dialog to
     * its preferred size.
     */
    protected void initialize()
    {
        setContentPane(getContentPanel());
        pack();
        // Closing from the title bar goes through cancelPressed, so the result is Cancel exactly
        // as for the Cancel button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e)
            {
                cancelPressed();
            }
        });
    }

    /**
     * Built once and reused on later calls. Row 0 holds the custom component in a scroll pane that
     * takes all spare space (weights 1.0, fill BOTH). Row 1 holds the button panel, stretched
     * horizontally only.
     */
    protected JPanel getContentPanel()
    {
        if (contentPanel == null)
        {
            contentPanel = new JPanel();
            contentPanel.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;
            c.gridx = 0;
            c.weighty = 1.0;
            c.weightx = 1.0;
            c.insets = new Insets(10, 10, 0, 10);
            c.fill = GridBagConstraints.BOTH;
            c.anchor = GridBagConstraints.NORTHWEST;
            JComponent customComponent = getCustomComponent();
            final JScrollPane scrollPane;
            // A component that is already a JScrollPane is used as it is, keeping its border,
            // instead of being nested in a second scroll pane.
            if (customComponent instanceof JScrollPane)
            {
                scrollPane = (JScrollPane)customComponent;
            }
            else
            {
                scrollPane = new JScrollPane(customComponent);
                scrollPane.setBorder(null);
            }
            scrollPane.getVerticalScrollBar().setAutoscrolls(true);
            contentPanel.add(scrollPane, c);
            // Fresh constraints so row 1 inherits nothing from row 0; with weighty left at 0, the
            // button row keeps its preferred height while the scroll pane takes the spare height.
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 1;
            c.weightx = 1.0;
            c.insets = new Insets(10, 10, 10, 10);
            c.anchor = GridBagConstraints.SOUTHEAST;
            c.fill = GridBagConstraints.HORIZONTAL;
            contentPanel.add(getButtonPanelLazy(), c);
        }
        return contentPanel;
    }

    /**
     * Built once from getButtons; later changes to that method's result are not picked up after
     * the first call.
     */
    protected JPanel getButtonPanelLazy()
    {
        if (buttonPanel == null)
        {
            List<JButton> buttons = getButtons();
            // One row with one column per button and a 5 px gap, so the buttons share equal width;
            // the default two buttons give a 1x2 grid.
            JPanel panel = new JPanel(new GridLayout(1, buttons.size(), 5, 0));
            for (JButton button : buttons)
            {
                panel.add(button);
            }
            buttonPanel = new JPanel(new BorderLayout());
            // In the EAST slot of a BorderLayout the grid keeps its preferred width and stays
            // against the right edge.
            buttonPanel.add(panel, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    /**
     * Subclasses may override this to change or reorder buttons; the default order is OK then
     * Cancel.
     */
    protected List<JButton> getButtons()
    {
        List<JButton> buttons = new ArrayList<>();
        buttons.add(getOkButton());
        buttons.add(getCancelButton());
        return buttons;
    }

    protected JButton getOkButton()
    {
        // Every call registers OK as the root pane's default button through Utils, so an override
        // of getButtons that never calls getOkButton skips that registration.
        Utils.setAsDefaultButton(rootPane, okButton);
        return okButton;
    }

    protected JButton getCancelButton()
    {
        return cancelButton;
    }

    /**
     * Hiding the dialog ends the blocking setVisible(true) call, after which getPressedButton
     * reports OK.
     */
    protected void okPressed()
    {
        button = AbstractOKCancelDialog.Buttons.OK_BUTTON;
        setVisible(false);
    }

    protected void cancelPressed()
    {
        this.button = AbstractOKCancelDialog.Buttons.CANCEL_BUTTON;
        setVisible(false);
    }

    /**
     * Supplies the dialog body; it is called only while getContentPanel first builds the panel.
     */
    protected abstract JComponent getCustomComponent();
}
