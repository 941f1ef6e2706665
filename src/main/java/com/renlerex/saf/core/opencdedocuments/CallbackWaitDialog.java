/*
 * Dialog that shows one localized message with a Cancel button and nothing else. OkCancelDialog
 * gets the owner and title, and the overridden getCustomComponent and getButtons supply its
 * content and button row. Pressing Cancel counts down the latch, when one is set, before the base
 * cancel handling runs.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.ui.Theme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressFBWarnings({
    "NFF_NON_FUNCTIONAL_FIELD",
    "EI_EXPOSE_REP2",
    "IMC_IMMATURE_CLASS_NO_EQUALS"})
final class CallbackWaitDialog extends OkCancelDialog
{
    // When non-null, cancelPressed counts it down once, which lets a thread waiting on it
    // continue.
    private transient CountDownLatch latch;

    CallbackWaitDialog(Window owner)
    {
        super(owner, Messages.getString("CallBackWaitDialog.Title"));
        initialize();
    }

    @Override
    @SuppressFBWarnings(
        value = "S508C_NO_SETLABELFOR",
        justification = "Label is not labeling a component")
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setPreferredSize(new Dimension(250, 30));
        int inset = Theme.getInset();
        // REMAINDER width, horizontal fill and full weights let the label take the whole row; the
        // bottom inset is 0, while the other sides use the theme inset.
        GridBagConstraints gbc = new GridBagConstraints(
            0,
            0,
            GridBagConstraints.REMAINDER,
            1,
            1.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(inset, inset, 0, inset),
            0,
            0);
        String message = Messages.getString("CallBackWaitDialog.Message");
        // Wrapping the text in html lets the JLabel break long messages across lines inside the
        // 250-pixel preferred width instead of clipping them.
        panel.add(new JLabel("<html>%s</html>".formatted(message)), gbc);
        return panel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        // Only the cancel button is returned, so the user can dismiss the wait but has nothing to
        // confirm.
        Vector<JButton> buttons = new Vector<>();
        buttons.add(getCancelButton());
        return buttons;
    }

    @Override
    protected void cancelPressed()
    {
        // The latch is released before the base handling runs, so a waiting thread is freed even
        // though the dialog is then cancelled.
        if (latch != null)
        {
            latch.countDown();
        }
        super.cancelPressed();
    }
}
