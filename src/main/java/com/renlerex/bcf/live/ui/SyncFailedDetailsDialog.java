/*
 * Dialog with only an OK button. It shows a fixed explanatory message above a scrollable,
 * read-only text of the sync exceptions passed in, at a fixed size of 500 by 300 rather than one
 * derived from the content.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.smc.api.SMC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Show information on why BCF Live synchronization may have failed.
 *
 */
@SuppressFBWarnings("IMC_IMMATURE_CLASS_NO_EQUALS")
public final class SyncFailedDetailsDialog extends AbstractOKCancelDialog {

    private static final long serialVersionUID = 1L;
    private final String syncExceptionsText;

    @SuppressFBWarnings("S508C_NO_SETSIZE")
    public SyncFailedDetailsDialog(final String syncExceptionsText) {

        super(SMC.getApplicationFrame(), BLCRes.getString("SyncFailed.DialogTitle"));
        this.syncExceptionsText = syncExceptionsText;
        initialize();
        setSize(500, 300);
    }

    @Override
    protected List<JButton> getButtons() {
        // Returns only the OK button, so no Cancel button is offered.
        return Collections.singletonList(getOkButton());
    }

    @Override
    protected JComponent getCustomComponent() {
        final String dialogMessageText = BLCRes.getString("SyncFailed.DialogMessage");
        // The message area is fixed at 60 pixels tall. The zero width is stretched to the panel's
        // width, because BorderLayout's NORTH region spans the full width.
        final Dimension textAreaSize = new Dimension(0, 60);
        final JTextArea textArea = new JTextArea(dialogMessageText);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setOpaque(false);
        // A fully transparent selection color and an unchanged text color make selections
        // invisible, so the message reads as plain text.
        textArea.setSelectionColor(new Color(0, true));
        textArea.setSelectedTextColor(textArea.getForeground());
        textArea.setPreferredSize(textAreaSize);
        textArea.setMaximumSize(textAreaSize);
        textArea.setMinimumSize(textAreaSize);

        final JTextArea detailsTextArea = new JTextArea(this.syncExceptionsText);
        detailsTextArea.setLineWrap(true);
        detailsTextArea.setWrapStyleWord(true);
        detailsTextArea.setEditable(false);
        detailsTextArea.setOpaque(false);
        detailsTextArea.setCaretPosition(0); // Move the scroll pane area to the top.
        // A zero size keeps the long details text from driving the layout's size. The CENTER
        // region still stretches the scroll pane to fill the rest of the dialog.
        final Dimension listAreaSize = new Dimension(0, 0);
        final JScrollPane listScrollPanel = new JScrollPane(detailsTextArea);
        // With line wrap on, long lines wrap instead of scrolling sideways.
        listScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        listScrollPanel.setPreferredSize(listAreaSize);
        listScrollPanel.setMaximumSize(listAreaSize);
        listScrollPanel.setMinimumSize(listAreaSize);

        final JPanel infoPanel = new JPanel(new BorderLayout(0, 10));
        infoPanel.add(textArea, BorderLayout.NORTH);
        infoPanel.add(listScrollPanel, BorderLayout.CENTER);
        return infoPanel;
    }
}
