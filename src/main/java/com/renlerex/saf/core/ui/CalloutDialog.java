/*
 * Builds a borderless owned window with an HTML tip and places it just below the middle of a
 * target component. The window is only built and positioned here; the caller shows it. A click on
 * the tip hides and disposes the window. An optional one-shot timer hides it after ten seconds.
 */
package com.renlerex.saf.core.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A small window with a tip, shown just below the component it tells about. A click closes it.
 */
public final class CalloutDialog extends JWindow
{
    private static final long serialVersionUID = 1L;

    /** How long a tip that closes by itself stays shown. */
    private static final int AUTO_CLOSE_MILLIS = 10000;

    private CalloutDialog(Window owner, String tip, Color color)
    {
        super(owner);
        // The tip is wrapped in html tags so that the label renders any markup it holds.
        JLabel label = new JLabel("<html>" + tip + "</html>");
        JPanel panel = new JPanel(new BorderLayout());
        // A null colour falls back to the look and feel's tooltip background.
        panel.setBackground(color != null ? color : UIManager.getColor("ToolTip.background"));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
            BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        panel.add(label, BorderLayout.CENTER);
        setContentPane(panel);
        // A click anywhere on the panel hides the window and disposes it, which frees its native
        // resources.
        panel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                setVisible(false);
                dispose();
            }
        });
        // Sizing happens here, before createCalloutDialog places the window.
        pack();
    }

    /**
     * @param owner the window of the callout
     * @param tip the text of the tip, may hold HTML
     * @param target the component the tip tells about
     * @param color the background, or null for the tooltip colour
     * @param autoClose whether the callout closes by itself after a while
     * @return the callout, or null if the target is not on the screen
     */
    public static CalloutDialog createCalloutDialog(Window owner, String tip, Component target, Color color,
        boolean autoClose)
    {
        // getLocationOnScreen throws for a component that isn't showing, so the caller gets null
        // instead of a callout.
        if (target == null || !target.isShowing())
        {
            return null;
        }
        CalloutDialog callout = new CalloutDialog(owner, tip, color);
        Point location = target.getLocationOnScreen();
        // The left edge sits at the target's horizontal centre, the top at its bottom: a target at
        // (100, 200) of size 80 x 30 gives a callout at (140, 230).
        callout.setLocation(location.x + target.getWidth() / 2, location.y + target.getHeight());
        if (autoClose)
        {
            // The timer starts when the callout is created, not when it is shown, and it only
            // hides the window.
            Timer timer = new Timer(AUTO_CLOSE_MILLIS, e -> callout.setVisible(false));
            timer.setRepeats(false);
            timer.start();
        }
        return callout;
    }
}
