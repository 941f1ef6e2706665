/*
 * Asks for the name of a new view layout and adds that layout to a perspective's panel. On each
 * key release the text is trimmed and checked to be non-empty and not already used, ignoring case,
 * by a layout of the panel, and OK is enabled accordingly. Enter accepts the dialog when the name
 * passes that check. okPressed repeats the check, warns if the name is taken, and otherwise
 * creates, adds and selects the layout.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Perspective;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

@ExtensionInterface
public class NewLayoutDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Name entry field, read again by okPressed when the dialog is accepted.
     */
    public JTextField textField = new JTextField();
    private Perspective perspective;
    /**
     * The panel is cached at construction; it receives the new layout and parents the warning
     * message, while isNameAvailable queries the perspective on each call instead.
     */
    private PerspectivePanel panel;

    /**
     * Construct a new dialog
     *
     * @param perspective the associated perspective
     */
    public NewLayoutDialog(final Perspective perspective)
    {
        super(Application.getResources().getString("NewLayoutDialog.title"));
        this.perspective = perspective;
        panel = perspective.getPerspectivePanel();
        initialize();
    }

    @Override
    public void setVisible(final boolean b)
    {
        super.setVisible(b);
        // Focus is requested after super.setVisible so that the field belongs to a shown window
        // when focus is asked for.
        textField.requestFocusInWindow();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        final JPanel jp = new JPanel(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

        this.getOkButton().setEnabled(false); // no empty names!

        textField.addKeyListener(new KeyListener()
        {
            @Override
            public void keyTyped(KeyEvent keyEvent)
            {
            }

            @Override
            public void keyReleased(KeyEvent keyEvent)
            {
                final String name = NewLayoutDialog.this.textField.getText().trim();
                // Example: with a layout named "Default", typing " default" trims to "default",
                // matches it ignoring case, and leaves OK disabled.
                boolean enable = (name.length() != 0) ? isNameAvailable(name) : false;
                // Enter accepts only when the name passes the same test that enables OK.
                if (enable && keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    NewLayoutDialog.this.okPressed();
                }

                NewLayoutDialog.this.getOkButton().setEnabled(enable);
            }

            @Override
            public void keyPressed(KeyEvent keyEvent)
            {
            }
        });

        jp.add(textField, c);
        return jp;
    }

    private boolean isNameAvailable(final String name)
    {
        // Linear, case-insensitive scan that returns false at the first display name equal to the
        // given name.
        for (final ViewLayout layout : perspective.getPerspectivePanel().getViewLayouts())
        {
            if (name.equalsIgnoreCase(layout.getDisplayName()))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void okPressed()
    {
        // super.okPressed runs first, before the name is read or checked.
        super.okPressed();

        final String name = textField.getText().trim();
        if (name == null || name.length() < 0) return;

        ViewLayout layout;
        // The name is checked again here rather than relying on the OK button state.
        if (!isNameAvailable(name))
        {
            Object[] parameters = { name };
            final String msg = MessageFormat.format(Application.getResources().getString(
                "Perspective.message"), parameters);

            // The Perspective.message pattern receives the name as {0}.
            NoOptionPane.showMessageDialog(panel, msg, " ", JOptionPane.WARNING_MESSAGE);
            return;
        }
        else
        {
            // An empty trimmed name creates no layout.
            if (name != null && name.length() > 0)
            {
                // The new layout gets the typed name and a null second argument; it is added to
                // the panel and then made the selected layout.
                layout = new ViewLayout(name, null);
                panel.addViewLayout(layout);
                panel.setSelectedLayout(layout);
            }
            return;
        }
    }

}//NewLayoutDialog
