/*
 * Supplies a placeholder viewpoint for a problem state, marked by a fixed GUID, for use where no
 * real viewpoint exists. getDummyViewpoint returns the placeholder already in the state's list, or
 * builds one and attaches it. A built viewpoint gets three parts: a snapshot of a "missing" image
 * painted over white, a visualization that captures coloring from the model's visualizable
 * components, and an animation key frame. The snapshot is built once and then shared by every
 * placeholder.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.ImageIcon;

@ExtensionInterface
public final class DummyViewpoint {

	public static final String DUMMY_GUID = "cc028e41-5c13-4800-969a-74a61aa17cae";

	private static Snapshot cachedSnapshot = null;

	private DummyViewpoint() {
	}

	public static boolean isDummy(IssueViewpoint viewpoint) {
		// The GUID comparison ignores case, so the GUID still matches if it is stored in upper
		// case. A null viewpoint yields false.
		return viewpoint != null && DUMMY_GUID.equalsIgnoreCase(viewpoint.getGuid());
	}

	public static IssueViewpoint getDummyViewpoint(ProblemStateInterface psi) {
		@SuppressWarnings("unchecked")
		List<IssueViewpoint> viewpoints = psi.getIssueViewpoints();
		for (IssueViewpoint viewpoint : viewpoints) {
			if (DummyViewpoint.isDummy(viewpoint)) {
				return viewpoint;
			}
		}

		IssueViewpoint viewpoint = createDummyViewpoint(psi);
		// An empty list goes through setIssueViewpoint. Otherwise the new viewpoint is appended to
		// the list that getIssueViewpoints returned.
		if (viewpoints.isEmpty()) {
			psi.setIssueViewpoint(viewpoint);
		} else {
			viewpoints.add(viewpoint);
		}
		return viewpoint;
	}

	public static IssueViewpoint createDummyViewpoint(ProblemStateInterface psi) {
		IssueViewpoint problemViewpoint = new IssueViewpoint();
		problemViewpoint.setGuid(DummyViewpoint.DUMMY_GUID);
		problemViewpoint.setSnapshot(createSnapshot());
		problemViewpoint.setVisualization(createVisualization(psi));
		problemViewpoint.setAnimationKeyFrame(ViewpointUtil.createAnimationKeyFrame());
		return problemViewpoint;
	}

	public static Snapshot createSnapshot() {
		// the snapshot is created once and cached
		if (cachedSnapshot == null) {
			ImageIcon missingImage = new SafImageIcon(DummyViewpoint.class, "/com/renlerex/sae/greenox/res/images/missing.png");
			int width = missingImage.getIconWidth();
			int height = missingImage.getIconHeight();
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			// White is painted first, so the transparent pixels of the icon show as white in the
			// ARGB image.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(missingImage.getImage(), 0, 0, null);
			cachedSnapshot = new Snapshot(image);
		}
		return cachedSnapshot;
	}

	private static Visualization createVisualization(ProblemStateInterface psi) {
		Visualization visualization = new Visualization();

		// The visualization is added to a model only for a Slide whose presentation and model are
		// both non-null. In every other case it stays unattached.
		if (psi instanceof Slide) {
			Presentation presentation = ((Slide) psi).getPresentation();
			if (presentation != null) {
				Model model = presentation.getModel();
				if (model != null) {
					model.add(visualization);
				}
			}
		}

		// The state's model and its root model must be non-null here.
		visualization.addComponentsCaptureColoringFrom3D(ViewpointUtil.getVisualizableComponents(psi.getModel()
				.getRootModel()), null);
		return visualization;
	}
}
