/*
 * Radio button that reads its text, tool tip, tip and tip priority from a resource bundle under
 * keys built from a prefix, so prefix "Opt" gives "Opt.NAME" and "Opt.TIP". Any missing key yields
 * null, and the tip is always placed at the fixed point 8, 8.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.TipInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Point;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JRadioButton;

/**
 * A GUI radio button with tool tips supported by a SAF statusbar.
 */
@ExtensionInterface
public class SafRadioButton extends JRadioButton implements TipInterface
{
    private static final long serialVersionUID = 1L;

    private String tip;
    private int tipPriority;

    public SafRadioButton(String resourcePrefix, ResourceBundle resources)
    {
        tip = null;
        tipPriority = 0;
        setText(lookupString(resources, resourcePrefix + ".NAME"));
        setToolTipText(lookupString(resources, resourcePrefix + ".SHORT_DESCRIPTION"));
        tip = lookupString(resources, resourcePrefix + ".TIP");
        String tmp = lookupString(resources, resourcePrefix + ".TIP_PRIORITY");
        int priority = 0;
        if (tmp != null)
        {
            try
            {
                // A value that does not parse as an integer prints its stack trace and leaves the
                // priority at 0.
                priority = Integer.parseInt(tmp);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        tipPriority = priority;
    }

    private final String lookupString(ResourceBundle bundle, String key)
    {
        String s = null;
        try
        {
            // A missing key is swallowed, and the method returns null instead of throwing.
            s = bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
        }
        return s;
    }

    public String getTip()
    {
        return tip;
    }

    public int getTipPriority()
    {
        return tipPriority;
    }

    public Point getTipLocation()
    {
        return new Point(8, 8);
    }
}
