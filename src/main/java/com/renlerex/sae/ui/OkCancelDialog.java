/*
 * Base for modal dialogs that show a subclass-supplied component above a right-aligned row of
 * buttons and record which button closed them. A subclass implements getCustomComponent and calls
 * initialize(), which builds the content panel lazily, sizes the window within screen and height
 * limits, and routes window closing to cancelPressed. OK, Cancel, Close, Escape and the window
 * close box all end in okPressed or cancelPressed, which set button and hide the dialog. Callers
 * read getButton after setVisible(true) returns, and each showing resets the result to Cancel.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Base class for OK/Cancel dialogs.
 */
@ExtensionInterface
public abstract class OkCancelDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private static final Color backgroundColor = Colors.getColor("OkCancelDialog.background");

    public static final int CANCEL_BUTTON = 0;
    public static final int OK_BUTTON = 1;

    /**
     * Result of the last showing: reset to CANCEL_BUTTON by setVisible(true) and set by okPressed
     * or cancelPressed.
     */
    protected int button = CANCEL_BUTTON;
    /**
     * Upper bound in pixels on the height chosen by initialize(). A subclass may change it before
     * calling initialize().
     */
    protected int maximumHeight = 1500;

    private JPanel contentPanel = null;
    private SafPanel buttonPanel = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JButton closeButton = null;

    private JComponent focusComponent = null;
    /**
     * Read only when getContentPanel first builds the panel, so it must be set before
     * initialize().
     */
    private boolean checkScrollContent = true;

    /**
     * Owned by the application frame and modal, so setVisible(true) blocks until the dialog is
     * hidden.
     */
    public OkCancelDialog(String title) {
        super(Application.getApplication().getFrame(), title, true);
        bindCancelKey();
    }

    public OkCancelDialog(Window owner, String title) {
        super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
        bindCancelKey();
    }

    public OkCancelDialog(String title, boolean checkScrollContent) {
        this(title);
        this.checkScrollContent = checkScrollContent;
        bindCancelKey();
    }

    /**
     * Escape anywhere in the focused window runs cancelPressed, the same path as the Cancel
     * button. Binding again replaces the earlier entry under the same key.
     */
    private void bindCancelKey() {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");
        getRootPane().getActionMap().put("Cancel", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelPressed();
            }
        });
    }

    public int getButton() {
        return this.button;
    }

    @Override
    public void setVisible(boolean vis) {
        // Clearing the result on each showing means that closing by any route other than OK
        // reports CANCEL_BUTTON. Focus is requested before super.setVisible because a modal show
        // blocks until the dialog hides.
        if (vis) {
            this.button = CANCEL_BUTTON;
            
            if (this.focusComponent != null) {
                this.focusComponent.requestFocusInWindow();
            }
        }
        super.setVisible(vis);
    }

    public void setFocusComponent(JComponent focusComponent) {
        this.focusComponent = focusComponent;
    }

    /**
     * Subclasses must call this once their state is ready, since it calls getCustomComponent.
     * Worked example, not on a Mac: a packed size of 300x600, a title 200 px wide and a screen of
     * 1920x1040 give height min(600, 1500, 1040) = 600 and width max(300, 160 + 200) = 360, plus
     * 50 because 300 < 1920, so 410x600. That size also becomes the minimum, so the user cannot
     * shrink the dialog below it.
     */
    protected void initialize() {
        setContentPane(getContentPanel());

        pack(); // make sure we get the dimensions
        Dimension dim = new Dimension();

        Rectangle bounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Screen height is floored at 400, so the limit below never drops under that.
        bounds.height = Math.max(bounds.height, 400);

        dim.height = Math.min(getHeight() + (Utils.isMac ? 20 : 0), this.maximumHeight);
        dim.height = Math.min(dim.height, bounds.height);
        FontMetrics fm = getFontMetrics(getFont());
        int width = 160 + fm.stringWidth(getTitle());
        dim.width = Math.max(getWidth(), width);
        // The extra 50 pixels depend on the packed width, not on the widened one.
        dim.width += getWidth() < bounds.width ? 50 : 0;
        setSize(dim);
        setMinimumSize(dim);

        // Closing through the title bar also counts as a cancel. This listener is added again on
        // each initialize() call.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                cancelPressed();
            }
        });
    }

    /**
     * This method initializes contentPanel
     *
     * @return javax.swing.JPanel
     */
    protected JPanel getContentPanel() {
        // Built once. The custom component fills row 0 and takes all extra space (weights 1),
        // while the buttons sit in row 1 with no vertical weight, so resizing grows only the
        // content.
        if (contentPanel == null) {
            contentPanel = new SafPanel(backgroundColor);
            contentPanel.setLayout(new GridBagLayout());

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridy = 0;
            constraints.gridx = 0;
            constraints.weighty = 1;
            constraints.weightx = 1;
            constraints.insets = new Insets(10, 10, 0, 10);
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.NORTHWEST;

            JComponent customComponent = getCustomComponent();
            // Made non-opaque so the panel's background colour shows through. getCustomComponent
            // must not return null.
            customComponent.setOpaque(false);

            // An existing JScrollPane is reused as is, keeping its border; any other component is
            // wrapped in a new borderless one.
            if (checkScrollContent) {
                JScrollPane scrollPane = null;
                if (customComponent instanceof JScrollPane) {
                    scrollPane = (JScrollPane) customComponent;
                } else {
                    scrollPane = new JScrollPane(customComponent);
                    scrollPane.setBorder(null);
                }

                scrollPane.setOpaque(false);
                scrollPane.getVerticalScrollBar().setAutoscrolls(true);
                contentPanel.add(scrollPane, constraints);
            } else {
                contentPanel.add(customComponent, constraints);
            }

            GridBagConstraints buttonConstraints = new GridBagConstraints();
            buttonConstraints.gridx = 0;
            buttonConstraints.gridy = 1;
            buttonConstraints.weightx = 1.0;
            buttonConstraints.insets = new Insets(10, 10, 10, 10);
            buttonConstraints.anchor = GridBagConstraints.SOUTHEAST;
            buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
            contentPanel.add(getButtonPanel(), buttonConstraints);
        }
        return contentPanel;
    }

    protected abstract JComponent getCustomComponent();

    protected JPanel getButtonPanel() {
        // A one-row GridLayout gives every button the same width with 5-pixel gaps, and placing it
        // EAST in a BorderLayout keeps the row at the right edge as the dialog widens.
        if (buttonPanel == null) {
            Vector<JButton> buttons = getButtons();
            SafPanel buttonsPanel = new SafPanel(new GridLayout(1, buttons.size(), 5, 0));
            for (int i = 0; i < buttons.size(); i++) {
                buttonsPanel.add(buttons.get(i));
            }
            buttonPanel = new SafPanel(new BorderLayout());
            buttonPanel.add(buttonsPanel, BorderLayout.EAST);
        }
        return buttonPanel;
    }

    protected JButton getOkButton() {
        // Created lazily, once per dialog, so the action listener and the Ui.setAsDefaultButton
        // call happen only once.
        if (okButton == null) {
            String okString = SaeRes.getString("OK");
            okButton = new JButton(okString);
            Ui.setAsDefaultButton(this.getRootPane(), okButton);

            okButton.addActionListener(ae -> okPressed());
        }

        return okButton;
    }

    protected JButton getCancelButton() {
        if (cancelButton == null) {
            String cancelString = SaeRes.getString("CANCEL");
            cancelButton = new JButton(cancelString);
            cancelButton.setName(cancelString);

            cancelButton.addActionListener(ae -> cancelPressed());
        }
        return cancelButton;
    }

    protected JButton getCloseButton() {
        // Acts the same as Cancel. It appears only if a subclass returns it from getButtons.
        if (closeButton == null) {
            String closeString = SaeRes.getString("CLOSE");
            closeButton = new JButton(closeString);
            closeButton.setName(closeString);

            closeButton.addActionListener(ae -> cancelPressed());
        }
        return closeButton;
    }

    /**
     * Returns a fresh Vector on each call, and its order is the left-to-right order of the
     * buttons. It is read only on the first getButtonPanel call.
     */
    protected Vector<JButton> getButtons() {
        Vector<JButton> buttons = new Vector<>();
        buttons.add(getOkButton());
        buttons.add(getCancelButton());
        return buttons;
    }

    /**
     * Is called when ok button is pressed. Can be overwritten if the ok button has to be processed.
     */
    protected void okPressed() {
        // An override that returns without calling this keeps the dialog open.
        this.button = OK_BUTTON;
        this.setVisible(false);
    }

    /**
     * Is called when cancel button is pressed. Can be overwritten if the cancel button has to be processed.
     */
    protected void cancelPressed() {
        this.button = CANCEL_BUTTON;
        this.setVisible(false);
    }
}
