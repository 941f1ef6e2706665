package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.overlay.PointOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.SegmentsOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages overlays for measurement tools: clicked snap indicators
 * and connecting lines.
 */
final class MeasurementOverlays {

    private final Java3dPlugin plugin;

    /**
     * Names are kept in the order they were added, so removeLast undoes the most recent indicator
     * or line.
     */
    private final List<String> clickedOverlayNames = new ArrayList<>();
    private final List<String> lineOverlayNames = new ArrayList<>();

    MeasurementOverlays(Java3dPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Removes all measurement overlays.
     */
    void clear() {
        clickedOverlayNames.clear();
        lineOverlayNames.clear();
        // The pattern also matches the "Measurement-Rollover-*" overlays, so this removes rollover
        // previews as well as clicked indicators and lines.
        plugin.getSceneModel().removeOverlaysWithPattern("Measurement*");
    }

    /**
     * Clears only the rollover overlays.
     */
    void clearRollover() {
        // Clicked indicators, lines and both name lists are kept.
        plugin.getSceneModel().removeOverlaysWithPattern("Measurement-Rollover*");
    }

    /**
     * Shows a click indicator overlay at the snapping point. Uses a point marker
     * if {@code pointIndicatorStyle} is true, or if {@code isFace} is true and the
     * snap has no component or is an edge; otherwise shows the snap's own overlay.
     */
    void addClickedSnap(SnappingObject snap, boolean isFace, boolean pointIndicatorStyle) {
        SceneModel sceneModel = plugin.getSceneModel();
        // The timestamp suffix gives each click its own name. The name matches clear()'s pattern
        // but not the rollover pattern.
        String name = "Measurement-Clicked-Snap" + System.currentTimeMillis();

        // The snap's own overlay is used only when point style is off and either the click is not
        // on a face, or the snap has a component and is not an edge.
        if (!pointIndicatorStyle && (!isFace || (snap.getComponent() != null && !(snap instanceof SnappingEdge)))) {
            sceneModel.addOverlay(snap.getOverlay(), name);
        } else {
            sceneModel.addOverlay(new PointOverlay(snap.getSnappingPoint()), name);
        }
        clickedOverlayNames.add(name);
    }

    /**
     * Draws a persistent line between two snapped points.
     */
    void addLine(SnappingObject from, SnappingObject to) {
        SceneModel sceneModel = plugin.getSceneModel();
        String name = "Measurement-Line-" + System.currentTimeMillis();
        sceneModel.addOverlay(new SegmentsOverlay(from.getSnappingPoint(), to.getSnappingPoint()), name);
        lineOverlayNames.add(name);
    }

    /**
     * Removes the most recently added click indicator overlay.
     */
    void removeLastClicked() {
        // The guard is needed because removeLast throws on an empty list.
        if (!clickedOverlayNames.isEmpty()) {
            plugin.getSceneModel().removeOverlay(clickedOverlayNames.removeLast());
        }
    }

    /**
     * Removes the most recently added line overlay.
     */
    void removeLastLine() {
        if (!lineOverlayNames.isEmpty()) {
            plugin.getSceneModel().removeOverlay(lineOverlayNames.removeLast());
        }
    }

}
