package com.renlerex.bcf.live.ui;

import com.renlerex.smc.api.SMC;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Displays the logged in user's alias.
 * 
 * <p>
 * Used in the comment panel at the left of the comment text field.
 */
public final class CommentsUserLabel
        extends JLabel
{
    public CommentsUserLabel()
    {
        // Logged in users initials are displayed in this label
        setForeground(Color.WHITE);
        setOpaque(true);
        // The initials are set only here and in updateUser, which must be called again after the
        // user changes.
        updateUser();
    }

    public void updateUser()
    {
        String username = SMC.getCurrentUser().getUsername();

        setText(abbreviate(username));
        setToolTipText(username);
        // Uses the same color function as the comment rows, so the user's badge color matches the
        // one on their comments.
        setBackground(Utils.getColorForString(username));
    }

    /**
     * Creates abbreviation for use in the user text field when creating a comment.
     * 
     * @param name full name
     * @return shortened name
     */
    private static String abbreviate(String name)
    {
        String abbreviation = Utils.createAbbreviation(name);

        return " " + abbreviation + " ";
    }
}
