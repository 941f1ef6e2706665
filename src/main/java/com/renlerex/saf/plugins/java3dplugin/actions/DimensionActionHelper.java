/*
 * Holds the plugin and one Swing timer, and offers a collinearity test for three points, a check
 * for colors close to pure red, and status-bar info messages that clear themselves after five
 * seconds. showInfoMessage looks the key up in the plugin resources, shows the text, and stops any
 * running timer before starting a new one, so only the latest message's timer clears the status
 * text.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import java.awt.Color;

import javax.annotation.Nullable;
import javax.swing.Timer;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

final class DimensionActionHelper
{

    private final Java3dPlugin plugin;

    @Nullable
    private Timer infoTimer = null;

    DimensionActionHelper(Java3dPlugin aPlugin)
    {
        plugin = aPlugin;
    }

    boolean isCollinear(Point3d aP1, Point3d aP2, Point3d aP3)
    {
        Vector3d v1 = new Vector3d();
        v1.sub(aP2, aP1);
        Vector3d v2 = new Vector3d();
        v2.sub(aP3, aP1);
        Vector3d cross = new Vector3d();
        cross.cross(v1, v2);
        double magnitude = cross.length();
        double v1Mag = v1.length();
        double v2Mag = v2.length();
        // Edge vectors shorter than 1e-6 count as collinear. Otherwise the ratio below is the sine
        // of the angle between the two edges; for example, points (0,0,0), (1,0,0) and (2,0,0)
        // give a zero cross product, so the result is true.
        if (v1Mag < 1e-6 || v2Mag < 1e-6) {
            return true;
        }
        return magnitude / (v1Mag * v2Mag) < 1e-6;
    }

    void showCollinearWarning()
    {
        showInfoMessage("DimensionAction.CircularArc.CollinearWarning");
    }

    void showInfoMessage(String aMessage)
    {
        String message = plugin.getResources().getString(aMessage);
        Application.getApplication().getStatus().setInfoText(message);
        if (infoTimer != null && infoTimer.isRunning()) {
            infoTimer.stop();
        }
        // This one-shot timer fires after 5000 ms and calls clearInfoMessage.
        infoTimer = new Timer(5000, e -> clearInfoMessage());
        infoTimer.setRepeats(false);
        infoTimer.start();
    }

    void clearInfoMessage()
    {
        Application.getApplication().getStatus().setInfoText("");
        if (infoTimer != null && infoTimer.isRunning()) {
            infoTimer.stop();
        }
    }

    boolean isNearRed(Color aColor)
    {
        final int r = Color.RED.getRed() - aColor.getRed();
        final int g = Color.RED.getGreen() - aColor.getGreen();
        final int b = Color.RED.getBlue() - aColor.getBlue();
        // This is the Euclidean distance in RGB space. Color.ORANGE (255,200,0) is at distance 200
        // and counts as near red.
        double dist = Math.sqrt(r * r + g * g + b * b);
        return dist < 250;
    }
}
