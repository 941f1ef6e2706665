/*
 * Shows a Swing progress dialog over the application frame whose message area is a 2D graphics
 * panel drawing the placement search: the space area in black, the current trial in red and the
 * best rectangle in blue. Only setProgress(int) does any work; the task-based proxy methods are
 * empty. Both popup delays are zero, so the dialog may appear on the first progress update.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.ui.GraphicsPanel2D;
import com.renlerex.saf.core.Application;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.text.MessageFormat;

import javax.swing.ProgressMonitor;

public class RectanglePlaceOptimizerMonitor extends ProgressMonitor implements ProgressMonitorProxy {

	public static final Color SPACE_FP_COLOR = Color.BLACK;
	public static final Color BEST_COLOR = Color.BLUE;
	public static final Color TRIAL_COLOR = Color.RED;

	final GraphicsPanel2D panel;
	private final RectanglePlacementSearch placement;

	public RectanglePlaceOptimizerMonitor(RectanglePlacementSearch rectanglePlacementSearch, int max) {
		this(rectanglePlacementSearch, new GraphicsPanel2D(), max);
	}

	private RectanglePlaceOptimizerMonitor(RectanglePlacementSearch rectanglePlacementSearch,
			GraphicsPanel2D panel, int max) {
		super(Application.getApplication().getFrame(), panel,
				MessageFormat.format(ResourceBundles.getResources(
						PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName()).getString(
						"FreeRectangleRequirement.RequirementOptimizerMonitor.TITLE"),
						rectanglePlacementSearch.space.getDisplayName()), 0, max);
		this.panel = panel;
		Dimension dimension = new Dimension(150, 150);
		this.panel.setMinimumSize(dimension);
		this.panel.setPreferredSize(dimension);
		this.placement = rectanglePlacementSearch;
		setMillisToDecideToPopup(0);
		setMillisToPopup(0);
	}

	@Override
	public void setProgress(int nTasks, int nTotalTasks) {
	}

	@Override
	public void setProgress(int n) {
		super.setProgress(n);
		// Clearing and redrawing happen under the panel's lock, so another thread holding that
		// lock never sees a half-built picture.
		synchronized (panel) {
			// For these two results only the progress bar moves; no shapes are drawn.
			if (placement == null || placement.result == FreeCuboidRequirement.Result.NOT_ENOUGH_AREA
					|| placement.result == FreeCuboidRequirement.Result.TOO_SMALL_SPACE) {
				return;
			}
			panel.clear(false);
			panel.addArea(placement.area, SPACE_FP_COLOR, 1.0);
			if (placement.trial() != null) {
				Shape trialRect = placement.trial().shape;
				panel.addShape(trialRect, TRIAL_COLOR, 1.0, false);
			}
			if (placement.best() != null) {
				Shape bestRect = placement.best().shape;
				panel.addShape(bestRect, BEST_COLOR, 1.0, false);
			}
			panel.repaint();
		}
	}

	@Override
	public void setCurrentTask(int taskNumber) {
	}

	@Override
	public void moveToNextTask() {
	}
}
