/*
 * Swing progress dialog that, on every setProgress(int), redraws the optimizer's free area and its
 * current candidate rectangles into a GraphicsPanel2D shown inside the dialog. The title comes
 * from a localized template filled with the space's report name, and both popup delays are zero.
 * setProgress(int, int), setCurrentTask and moveToNextTask have empty bodies, so progress updates
 * reach the panel only through setProgress(int).
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.ui.GraphicsPanel2D;
import com.renlerex.saf.core.Application;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.ProgressMonitor;

public class FreeRectangleOptimizerMonitor extends ProgressMonitor
    implements ProgressMonitorProxy
{
    /**
     * Shown as the dialog's message component and also used as the lock for redrawing.
     */
    final GraphicsPanel2D panel;
    public static final Color SPACE_FP_COLOR = Color.BLACK;
    public static final Color BEST_COLOR = Color.BLUE;
    public static final Color TRIAL_COLOR = Color.RED;

    private final FreeRectangleRequirement.SpaceRequirementOptimizer optimizer;

    public FreeRectangleOptimizerMonitor(FreeRectangleRequirement.SpaceRequirementOptimizer optimizer, int total)
    {
        this(optimizer, new GraphicsPanel2D(), total);
    }

    private FreeRectangleOptimizerMonitor(FreeRectangleRequirement.SpaceRequirementOptimizer optimizer,
            GraphicsPanel2D panel, int total)
    {
        // The progress range is 0 to total, with the dialog parented on the application frame.
        super(Application.getApplication().getFrame(), panel,
                MessageFormat.format(ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN
                        .getBundleName())
                        .getString("FreeRectangleRequirement.RequirementOptimizerMonitor.TITLE"),
                        optimizer.space.getDisplayNameForReport()), 0, total);
        this.panel = panel;
        Dimension requested = new Dimension(150, 150);
        panel.setMinimumSize(requested);
        panel.setPreferredSize(requested);
        this.optimizer = optimizer;
        // With both delays at zero, ProgressMonitor shows the dialog at the first progress update
        // instead of first estimating the duration.
        this.setMillisToDecideToPopup(0);
        this.setMillisToPopup(0);
    }

    @Override
    public void setProgress(int nowValue, int maxValue)
    {
    }

    @Override
    public void setProgress(int value)
    {
        super.setProgress(value);

        // Locks the panel so that a clear and its redraw through this monitor do not interleave.
        synchronized (panel)
        {
            // When the optimizer's result is NOT_ENOUGH_AREA or TOO_SMALL_SPACE, nothing is
            // cleared or drawn and the previous picture stays.
            if (optimizer != null && optimizer.result != FreeRectangleRequirement.Result.NOT_ENOUGH_AREA
                    && optimizer.result != FreeRectangleRequirement.Result.TOO_SMALL_SPACE)
            {
                panel.clear(false);
                panel.addArea(optimizer.freeArea, SPACE_FP_COLOR, 1.0);

                // Candidates are drawn only once the optimizer's candidates are set.
                if (optimizer.candidates != null)
                {
                    for (FreeRectangleRequirement.CandidateGroup currentGroup : optimizer.groups.values())
                    {
                        // For each group, the best placement found so far is drawn in blue if
                        // there is one, and the current trial placement in red.
                        FreeRectangleRequirement.RectangleLayout currentCandidate = currentGroup.best;

                        if (currentCandidate.bestPlacement != null)
                        {
                            Point[] bestRepresentation =
                                    currentCandidate.bestPlacement.getPoints();
                            panel.addPolygon(bestRepresentation, BEST_COLOR, 1.0);
                        }

                        Point[] trialRepresentation = optimizer.placementOf(currentCandidate).getPoints();
                        panel.addPolygon(trialRepresentation, TRIAL_COLOR, 1.0);
                    }
                }

                // A single repaint after all shapes are added shows the finished picture.
                panel.repaint();
            }
        }
    }

    @Override
    public void setCurrentTask(int currentTask)
    {
    }

    @Override
    public void moveToNextTask()
    {
    }
}
