/*
 * A bold, flat, colored button that runs MarkAsReadyToSyncAction. It is visible only when settings
 * exist and automatic synchronization is off, a check done once when the button is created. Its
 * text color changes while the mouse hovers over it.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.action.MarkAsReadyToSyncAction;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.smc.api.SMC;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class MarkAsReadyButton extends JButton
{
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(7, 9, 7, 9);

    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    public MarkAsReadyButton()
    {
        // Evaluated only in the constructor, so changing the setting later does not show or hide
        // an existing button.
        setVisible(SMC.getSettings() != null &&
                !SMC.getSettings().getSetting(AutomaticSynchronization.class).getValue());

        setBackground(Theme.SELECTED_BUTTON_COLOR);
        setForeground(Theme.MARK_BUTTON_TEXT_COLOR);

        setBorderPainted(false);
        setFocusPainted(false);
        setMargin(Theme.DEFAULT_ZERO_INSETS);
        // The empty border gives 7 pixels of padding above and below and 9 on each side, since no
        // border is painted.
        setBorder(emptyBorder);
        setOpaque(true);

        setFont(getFont().deriveFont(Font.BOLD));
        setAction(new MarkAsReadyToSyncAction());

        // The mouse listener swaps the text color on enter and exit; the background stays the
        // same.
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                setForeground(Theme.MARK_BUTTON_TEXT_COLOR_HOVER);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                setForeground(Theme.MARK_BUTTON_TEXT_COLOR);
            }
        });
    }
}
