/*
 * Base for the client's Swing actions: constructors resolve name, short description and icon from
 * resource keys through BLCRes, and actionPerformed records a usage event named after the concrete
 * class before delegating to performBLCAction, which each subclass implements.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.bcf.live.track.BLCTrack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An abstract action adding an icon to the swing action.
 */
public abstract class BLCAction
    extends AbstractAction
{
    private static final long serialVersionUID = 1L;


    protected BLCAction(String nameKey, String shortDescriptionKey, String iconKey)
    {
        this(nameKey, iconKey);
        this.putValue(Action.SHORT_DESCRIPTION, BLCRes.getString(shortDescriptionKey));
    }


    protected BLCAction(String nameKey, String iconKey)
    {
        // A null key leaves the property unset; a non-null key absent from the bundle makes
        // ResourceBundle throw MissingResourceException.
        if (nameKey != null)
        {
            this.putValue(Action.NAME, BLCRes.getString(nameKey));
        }
        if (iconKey != null)
        {
            this.putValue(Action.SMALL_ICON, BLCIcons.getIcon(BLCRes.getString(iconKey)));
        }
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Tracking runs before the subclass work, so the event is recorded even if
        // performBLCAction throws; AddCommentAction, for example, is tracked as
        // "AddCommentAction".
        BLCTrack.trackEventUsage(this.getClass().getSimpleName());
        performBLCAction(e);
    }


    public abstract void performBLCAction(ActionEvent e);
}
