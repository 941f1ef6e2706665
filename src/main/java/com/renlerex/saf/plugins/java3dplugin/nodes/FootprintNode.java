/*
 * Collects, for each elevation level of the supplied SModel, the wall and door footprint segments,
 * stair outlines, space info texts and grid axis lines and labels, and hands them to subclass
 * hooks that build the scene-graph shapes. update() rebuilds everything. It needs setModelSupplier
 * to have been called, registers levels through getLevelInfo, then calls recreateShapes, applies
 * the rendering settings and restores visibility. Clip plane events start a 100 ms single-shot
 * timer whose refreshGrids pass recomputes only the grid labels. The updating flag keeps the two
 * passes from nesting, and isUpToDate, set by a finished update, gates the visibility queries and
 * refreshGrids.
 */
package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.scenegraph.Node;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.ui.SpaceInfoUtils;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;
import javax.swing.Timer;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Footprint lines, grid lines and space info texts of the model levels in the scene.
 */
@ExtensionInterface
public abstract class FootprintNode implements ModelClipNodeListener {

    private static final Logger logger = LoggerFactory.getLogger(FootprintNode.class);

    /**
     * When null, the global-to-scene offset stays zero, stair outlines are not found, renderOnce
     * does nothing and non-storey components cannot be located by setComponentVisible.
     */
    @Nullable
    private SceneModelProxy sceneModelProxy;

    /**
     * Read at the start of update and refreshGrids; both return without changing anything when the
     * supplier or the model it supplies is null.
     */
    @Nullable
    private Supplier<SModel> modelSupplier;

    /**
     * Replaced on each handled clip event; only the newest instance is ever left running.
     */
    private Timer clipTimer;

    /**
     * Guard shared by update and refreshGrids. A call arriving while either pass runs returns at
     * once. The flag is cleared in a finally block, so early returns and exceptions reset it.
     */
    private boolean updating = false;
    /**
     * Half-width of the level window built around an elevation by setComponentVisible and
     * setComponentsVisible: an elevation of 3000 gives the range 2500 to 3500.
     */
    protected static final double TOLERANCE = 500;
    /**
     * Shared by every grid, section point and intersection label this class creates.
     */
    private static final Font gridFont = new Font(Font.DIALOG, Font.PLAIN, 76);

    /**
     * Sorted elevations that own a LevelInfo. Only getLevelInfo adds to it, and update and reset
     * clear it. The grid pass walks it in ascending order and reads its first element.
     */
    protected TreeSet<Double> levels = new TreeSet<>();
    /**
     * update resets this to Double.MAX_VALUE and maxLevel to -Double.MAX_VALUE, so the first
     * registered level sets both; with no level they keep those sentinels.
     */
    protected double minLevel = 0.0;
    protected double maxLevel = 0.0;
    /**
     * Set only at the end of a completed update. reset and resetUpToDate clear it, which makes the
     * is...Visible queries false and turns refreshGrids into a no-op.
     */
    protected boolean isUpToDate = false;

    /**
     * updateBottomTopLevels keeps this true whenever any level is still shown, even if the visible
     * argument was false.
     */
    private boolean visible = true;
    /**
     * Shown range. getLevelInfo widens it to minLevel..maxLevel, and updateBottomTopLevels narrows
     * it to the levels actually shown.
     */
    protected double bottomLevel;
    protected double topLevel;

    /**
     * External switches combined with isUpToDate and isVisible in the is...Visible queries. The
     * defaults show everything and leave the footprints unlocked.
     */
    private BooleanSupplier footprintsVisibleSupplier = () -> true;
    private BooleanSupplier gridsVisibleSupplier = () -> true;
    private BooleanSupplier spaceInfosVisibleSupplier = () -> true;
    private BooleanSupplier footprintsLockedSupplier = () -> false;
    /**
     * Called with false by reset.
     */
    private Consumer<Boolean> footprintsLockedChangedConsumer = locked -> {
    };
    /**
     * Receives the new bottom and top levels each time updateBottomTopLevels finds at least one
     * shown level.
     */
    private BiConsumer<Double, Double> bottomTopLevelsChangedConsumer = (a, b) -> {
    };

    /**
     * @return Ardor3d scene graph node to be added.
     */
    public abstract Node getNode();

    public abstract void updateClipping();

    @Override
    public void modelClipModified(ModelClipModifiedEvent event) {
        // Update grid labels when clipping changes
        int modificationType = event.getModification();
        // Only the four modification codes 0 to 3 are acted on; any other event is ignored.
        if (modificationType == 0
            || modificationType == 3
            || modificationType == 2
            || modificationType == 1) {

            // Only update if grid section labels are enabled
            RenderingSettings settings = UserPreference.getRenderingSettings();
            // Both settings must be on. Otherwise section point labels are not used and clip
            // changes need no grid refresh.
            if (settings.isClipGridlinesEnabled() && settings.isShowGridLabelsAtSectionPoint()) {
                // Debounce rapid clip changes with a timer
                if (clipTimer != null && clipTimer.isRunning()) {
                    // Stopping the pending timer debounces the events. With events at 0, 40 and 90
                    // ms, only the timer started at 90 ms fires, so refreshGrids runs once at
                    // about 190 ms.
                    clipTimer.stop();
                }
                // javax.swing.Timer runs the callback on the Swing event thread, so refreshGrids
                // and the scene updates run there.
                clipTimer = new Timer(100, e -> refreshGrids());
                // Single shot, so each burst of clip events gives one refresh.
                clipTimer.setRepeats(false);
                clipTimer.start();
            }
        }
    }

    /**
     * Regenerates the grid labels (including section point labels) with the current
     * clip planes and recreates the grid text shapes.
     */
    private void refreshGrids() {
        if (updating) {
            return;
        }
        // Needs a finished update and at least one level. This also keeps levels.first() below
        // from being called on an empty set, which would throw.
        if (isUpToDate && !levels.isEmpty()) {
            updating = true;
            try {
                // The returns sit inside the try, so the finally still clears updating.
                if (modelSupplier == null) {
                    return;
                }
                SModel landTallySProxy = modelSupplier.get();
                if (landTallySProxy == null) {
                    return;
                }

                // Translation from global to scene coordinates; grid points are shifted by it and
                // clipped labels shift back by it.
                Vector3d offset = new Vector3d();
                findSceneModelProxy().ifPresent(proxy -> proxy.getGlobalToScene().get(offset));

                RenderingSettings rSettings = UserPreference.getRenderingSettings();
                // A fresh map filled only with grid data. recreateGridTextShapes is given only
                // these lists, so the footprint, stair and space shapes are left as they are.
                Map<Double, LevelInfo> levelInfos = new HashMap<>();

                // Re-add grid data with current clippings
                Map<Double, ArrayList<SGrid>> gridMap = new HashMap<>();
                // Grids are grouped by the Z of their global location. Invisible grids take no
                // part, so a level that only had an invisible grid gets none.
                for (SGrid grid : landTallySProxy.findAll(SGrid.class)) {
                    if (grid.isVisible()) {
                        Double zLevel = grid.getGlobalTransformation().getLocation().z;
                        gridMap.computeIfAbsent(zLevel, key -> new ArrayList<SGrid>()).add(grid);
                    }
                }

                if (!gridMap.isEmpty()) {
                    ArrayList<SGridAxis> gridAxesXYList = new ArrayList<>();
                    // Lowest grid level. Later it is only ever set to keys of gridMap, so
                    // gridMap.get(activeGridLevel) never returns null.
                    Double activeGridLevel = new TreeSet<>(gridMap.keySet()).first();
                    Double previousGridLevel = levels.first();
                    // If the lowest grid is within 2000 of the lowest level, the baseline becomes
                    // -Double.MAX_VALUE, so the distance test passes at the first level and that
                    // level gets the grid. Otherwise the baseline is the grid level, and levels
                    // below it get no grid.
                    double levelToStartUsingNextGrid = activeGridLevel - previousGridLevel < 2000
                        ? -Double.MAX_VALUE
                        : activeGridLevel;

                    Color3f textColor = new Color3f(rSettings.getGridTextColor(false));
                    for (Double l : levels) {
                        if (gridMap.containsKey(l)) {
                            activeGridLevel = l;
                        }
                        // Every level gets an entry, with or without grid lines, so the subclass
                        // sees a LevelInfo for each level.
                        LevelInfo levelInfo = levelInfos.computeIfAbsent(l, key -> new LevelInfo());
                        // Levels 0, 1000, 3000, 3500 with one grid at 0: level 0 matches the grid
                        // and becomes the baseline; 1000 is only 1000 above it; 3000 is more than
                        // 2000 above, so the grid at 0 is repeated and 3000 becomes the baseline;
                        // 3500 is skipped.
                        if (activeGridLevel.equals(l) || (l - levelToStartUsingNextGrid) > 2000) {
                            for (SGrid grid : gridMap.get(activeGridLevel)) {
                                // Reused across grids, so it is emptied before getAllAxes fills it
                                // again.
                                gridAxesXYList.clear();
                                grid.getAllAxes(gridAxesXYList);
                                addGridAxes(gridAxesXYList, levelInfo, grid.getGlobalTransformation(),
                                    l, offset, textColor);
                            }
                            // Each level that received grid lines becomes the baseline for the
                            // next more-than-2000 gap.
                            levelToStartUsingNextGrid = l;
                        }
                    }
                }

                // Recreate the grid text shapes
                recreateGridTextShapes(levelInfos);

                // Update rendering settings
                setGridRendering(rSettings.isShowGridLines(false),
                    rSettings.getGridTextColor(false),
                    rSettings.getGridLineColor(false),
                    rSettings.getGridLineThickness(false),
                    rSettings.getGridLineTransparency(false),
                    rSettings.isShowGridIntersectionLabels(false));
                // Grid rendering settings are applied again before one redraw, so the new text
                // shapes get the current colours, thickness and label switches.
                renderOnce();
            } finally {
                updating = false;
            }
        }
    }

    protected abstract void setVisibleImpl(boolean visible);

    protected abstract void setLevelsVisibleImpl(Collection<Double> levels, boolean visible);

    /**
     * Callers pass a fresh collection to be filled. setVisible(boolean) and
     * setCurrentLevelsVisible ask with true for the levels currently shown.
     */
    public abstract void getLevels(boolean visible, Collection<Double> levels);

    /**
     * Sets the visibility of main components.
     */
    protected abstract void setVisibleImpl(double bottomLevel, double topLevel, boolean visible,
        boolean highlight);

    /**
     * Recreates the shapes of a node.
     * @param levelInfos  Information for each level
     * @param geomOffset Offset to add to each point
     */
    protected abstract void recreateShapes(HashMap<Double, LevelInfo> levelInfos, Vector3d geomOffset);

    /**
     * Recreates the grid text shapes only. Used when clipping changes and grid section labels need updating.
     * @param levelInfos  Information for each level
     */
    protected abstract void recreateGridTextShapes(Map<Double, LevelInfo> levelInfos);

    /**
     * Clears existing 3D shapes. Possible existing shapes will be lost after call to this.
     */
    protected abstract void clearShapes();

    /**
     * Applies the footprint rendering parameters.
     *
     * @param footprintsVisible Whether footprints are visible
     * @param footprintLineColor Color of the footprint lines
     * @param footprintLineThickness Thickness of the footprint lines
     * @param footprintLineTransparency   transparency for the rendered items
     */
    public abstract void setFootprintRendering(boolean footprintsVisible,
        Color footprintLineColor, int footprintLineThickness, int footprintLineTransparency);

    /**
     * Applies the grid rendering parameters.
     */
    public abstract void setGridRendering(boolean gridsVisible,
        Color gridTextColor, Color gridLineColor, int gridLineThickness, int gridLineTransparency,
        boolean showIntersectionLabels);

    public abstract void spaceInfoRendering(boolean spaceInfoVisible, Color spaceInfoColor);

    /**
     * False until a full update has finished, whatever the supplier answers. isGridsVisible and
     * isSpaceInfosVisible follow the same rule.
     */
    public final boolean isFootprintsVisible() {
        return isUpToDate && isVisible() && footprintsVisibleSupplier.getAsBoolean();
    }

    public final boolean isGridsVisible() {
        return isUpToDate && isVisible() && gridsVisibleSupplier.getAsBoolean();
    }

    public final boolean isSpaceInfosVisible() {
        return isUpToDate
            && isVisible()
            && spaceInfosVisibleSupplier.getAsBoolean();
    }

    /**
     * When true, setVisible(boolean), setLevelsVisible, setComponentsVisible and the range
     * setVisible (unless ignoreLockedFlag) return without changing anything.
     */
    public final boolean isFootprintsLocked() {
        return footprintsLockedSupplier.getAsBoolean();
    }

    /**
     * Reflects the last update. An update that registered no level leaves -Double.MAX_VALUE here
     * and Double.MAX_VALUE in minLevel.
     */
    public double getMaxLevel() {
        return maxLevel;
    }

    public double getMinLevel() {
        return minLevel;
    }

    /**
     * The suppliers are read again on every query, so changes behind them take effect without
     * calling these setters again.
     */
    public void setFootprintsVisibleSupplier(BooleanSupplier footprintsVisibleSupplier) {
        this.footprintsVisibleSupplier = footprintsVisibleSupplier;
    }

    public void setGridsVisibleSupplier(BooleanSupplier gridsVisibleSupplier) {
        this.gridsVisibleSupplier = gridsVisibleSupplier;
    }

    public void setSpaceInfosVisibleSupplier(BooleanSupplier spaceInfosVisibleSupplier) {
        this.spaceInfosVisibleSupplier = spaceInfosVisibleSupplier;
    }

    public void setFootprintsLockedSupplier(BooleanSupplier footprintsLockedSupplier) {
        this.footprintsLockedSupplier = footprintsLockedSupplier;
    }

    public void setFootPrintsLockedChangedConsumer(Consumer<Boolean> function) {
        this.footprintsLockedChangedConsumer = function;
    }

    public void setBottomTopLevelsChangedConsumer(BiConsumer<Double, Double> function) {
        this.bottomTopLevelsChangedConsumer = function;
    }

    /**
     * Update visibility and updated the visibility of the components in the scene-graph.
     */
    public void setVisible(double bottomLevel, double topLevel, boolean visible, boolean highlight,
        boolean updateVisibility, boolean ignoreLockedFlag) {
        // Every caller in this class passes false for ignoreLockedFlag, so a locked node ignores
        // all of these calls.
        if (!ignoreLockedFlag && isFootprintsLocked()) {
            return;
        }

        // The scene's drawing node gets the same range first, so both stay aligned. It is skipped
        // when no scene model proxy is set.
        findSceneModelProxy()
            .map(SceneModelProxy::getDrawingNode)
            .ifPresent(d -> d.setVisible(bottomLevel, topLevel, visible, highlight));

        // Actual visibility state of this FootPrintNode shape.
        setVisibleImpl(bottomLevel, topLevel, visible, highlight);

        Collection<Double> currentLevels = new ArrayList<>();
        // The visible flag selects which levels the subclass reports. Only with updateVisibility
        // are the reported levels turned into the stored range.
        getLevels(visible, currentLevels);
        if (updateVisibility) {
            updateBottomTopLevels(visible, currentLevels);
        }
    }

    /**
     * Levels {3000, 0, 6000} give bottomLevel 0 and topLevel 6000, and the listener is told. An
     * empty collection leaves the range and the listener untouched and sets visible to the
     * argument.
     */
    private void updateBottomTopLevels(boolean visible, Collection<Double> currentLevels) {
        this.visible = visible || !currentLevels.isEmpty();
        if (!currentLevels.isEmpty()) {
            double newBottomLevel = Double.MAX_VALUE;
            double newTopLevel = -Double.MAX_VALUE;
            for (Double level : currentLevels) {
                newBottomLevel = Math.min(level, newBottomLevel);
                newTopLevel = Math.max(level, newTopLevel);
            }
            topLevel = newTopLevel;
            bottomLevel = newBottomLevel;
            bottomTopLevelsChangedConsumer.accept(bottomLevel, topLevel);
        }
    }

    protected FootprintNode() {
    }

    public void setSceneModelProxy(SceneModelProxy proxy) {
        sceneModelProxy = proxy;
    }

    /**
     * Wraps the nullable field so callers can skip work when no proxy is set.
     */
    private Optional<SceneModelProxy> findSceneModelProxy() {
        return Optional.ofNullable(sceneModelProxy);
    }

    public void setModelSupplier(Supplier<SModel> modelSupplier) {
        this.modelSupplier = modelSupplier;
    }

    /**
     * Does nothing without a scene model proxy; shape changes then show on the next redraw
     * triggered elsewhere.
     */
    protected void renderOnce() {
        findSceneModelProxy().ifPresent(SceneModelProxy::renderOnce);
    }

    /**
     * Both bounds are inclusive and the result keeps ascending order. Levels {0, 3000, 6000}
     * between 0 and 3000 give [0, 3000].
     */
    protected ArrayList<Double> getLevelsBetween(double low, double high) {
        ArrayList<Double> levelsBetween = new ArrayList<>(levels.size());
        for (Double level : levels) {
            if (level >= low && level <= high) {
                levelsBetween.add(level);
            }
        }
        return levelsBetween;
    }

    /**
     * Updates the footprint lines and the scene-graph.
     */
    public final void update() {
        // Calls made while update or refreshGrids runs, such as one reached through
        // updateRendering with a grid label setting, are ignored instead of nesting.
        if (updating) {
            return;
        }
        updating = true;
        try {
            // These early returns keep the previous levels, shapes and isUpToDate.
            if (modelSupplier == null) {
                return;
            }
            SModel landTallySProxy = modelSupplier.get();
            if (landTallySProxy == null) {
                return;
            }
            // Sentinels so that getLevelInfo sets min and max from the first level it sees.
            minLevel = Double.MAX_VALUE;
            maxLevel = -Double.MAX_VALUE;
            // bottomLevel and topLevel are not reset here. If no level is registered below, they
            // keep their old values.
            levels.clear();

            HashMap<Double, LevelInfo> levelInfos = new HashMap<>();

            Vector3d offset = new Vector3d();
            findSceneModelProxy().ifPresent(proxy -> proxy.getGlobalToScene().get(offset));

            RenderingSettings rSettings = UserPreference.getRenderingSettings();
            Color3f textColor = new Color3f(rSettings.getTextColor());
            double spaceInfoTextSizeMin = rSettings.getSpaceInfoTextSizeMin();
            double spaceInfoTextSizeMax = rSettings.getSpaceInfoTextSizeMax();
            // Computed once for the whole model, because it decides which spaces get info texts.
            boolean modelSpacesContainsArchitecture = containsArchitecturalModelSpaces(landTallySProxy);

            List spaceReferencesList = rSettings.getSpaceInfoReferences();
            Enumeration<?> elements = landTallySProxy.getEntities(SProduct.class);
            while (elements.hasMoreElements()) {
                SProduct elem = (SProduct) elements.nextElement();
                // The domain comes from the element's parent model, which this cast requires to be
                // an SModel.
                BuildingIndustryDomains domain = ((SModel) elem.getParentModel()).getDomain();
                // getElevation snaps elements near their storey to the storey elevation, so most
                // elements of one storey share a single level key.
                double elemLevelSet = getElevation(elem);
                if (elem instanceof SWall || elem instanceof SDoor) {
                    // Null when the element has no footprint or fewer than two points; such
                    // elements add no level.
                    Point3d[] points = getFootprintLines(elem, elemLevelSet, offset);
                    if (points != null) {
                        LevelInfo info = getLevelInfo(elemLevelSet, levelInfos);
                        info.lines.addAll(Arrays.asList(points));
                    }
                } else if (elem instanceof SStair) {
                    // Needs the scene model proxy; without it stairs add nothing.
                    Point3d[] points = getStairOutline((SStair) elem, elemLevelSet, offset);
                    if (points != null) {
                        LevelInfo info = getLevelInfo(elemLevelSet, levelInfos);
                        info.lines.addAll(Arrays.asList(points));
                    }
                } else if (elem instanceof SSpace) {
                    SSpace sSpace = (SSpace) elem;
                    // Space groups are skipped. If any architectural model has spaces, only spaces
                    // whose parent model is in the architecture domain get texts; otherwise spaces
                    // from every domain do.
                    if (!sSpace.isSpaceGroup() && (!modelSpacesContainsArchitecture || domain == BuildingIndustryDomains.ARCHITECTURE)) {
                        LevelInfo levelInfo = getLevelInfo(elemLevelSet, levelInfos);
                        SpaceInfoUtils.addPropertyReferences(levelInfo.texts,
                            offset, elem, elemLevelSet + 10, textColor, spaceInfoTextSizeMin, spaceInfoTextSizeMax, spaceReferencesList);
                    }
                }
            }

            Map<Double, ArrayList<SGrid>> gridMap = new HashMap<>();
            for (SGrid grid : landTallySProxy.findAll(SGrid.class)) {
                if (grid.isVisible()) {
                    Double zLevel = grid.getGlobalTransformation().getLocation().z;
                    // Registering the grid level here makes a level that holds only a grid appear
                    // in levels and in the grid pass below.
                    getLevelInfo(zLevel, levelInfos);
                    gridMap.computeIfAbsent(zLevel, key -> new ArrayList<SGrid>()).add(grid);
                }
            }
            if (!gridMap.isEmpty()) {
                ArrayList<SGridAxis> gridAxesXYList = new ArrayList<>();
                Double activeGridLevel = new TreeSet<>(gridMap.keySet()).first();
                // "last seen" grid level
                Double previousGridLevel = levels.first();
                // Each time previousLevel matches activeGridLevel, we start using next grid
                double levelToStartUsingNextGrid = activeGridLevel - previousGridLevel < 2000
                    ? -Double.MAX_VALUE
                    : activeGridLevel;

                Color3f textColor2 = new Color3f(rSettings.getGridTextColor(false));
                for (Double l : levels) {
                    if (gridMap.containsKey(l)) {
                        activeGridLevel = l;
                    }
                    LevelInfo levelInfo = getLevelInfo(l, levelInfos);
                    // getLevelInfo returns the existing entry here because every element of levels
                    // was registered through it. The same distance rule as in refreshGrids
                    // applies: a level gets grid lines when a grid sits at it or when it is more
                    // than 2000 above the last level that got them.
                    if ((levelInfo != null && activeGridLevel.equals(l)) || (l - levelToStartUsingNextGrid) > 2000) {
                        for (SGrid grid : gridMap.get(activeGridLevel)) {
                            gridAxesXYList.clear();
                            grid.getAllAxes(gridAxesXYList);
                            addGridAxes(gridAxesXYList, levelInfo, grid.getGlobalTransformation(), l, offset, textColor2);
                        }
                        levelToStartUsingNextGrid = l;
                    }
                }
            }
            // Offset is passed so the subclass can place shapes consistently with the already
            // shifted points.
            recreateShapes(levelInfos, offset);
            // A null setting applies the footprint, grid and space info settings and never calls
            // update again.
            updateRendering(null, false);
            // Set before the visibility calls below, so the is...Visible queries already report
            // true.
            isUpToDate = true;
            // When any level was registered, bottomLevel and topLevel equal minLevel and maxLevel
            // at this point, so the stored range spans every level.
            updateBottomTopLevels(visible, getLevelsBetween(bottomLevel, topLevel));
            // Reapplies the current overall visibility to the new shapes. A locked node returns
            // without doing this.
            setVisible(visible);
            renderOnce();
        }
        finally {
            updating = false;
        }
    }

    /**
     * Checks if the model contains architectural model SSpace entities.
     */
    public static boolean containsArchitecturalModelSpaces(Model model) {
        // Stops at the first SModel in the architecture domain whose find returns a space; any
        // other domain never counts.
        boolean containsArchitecturalModelSpaces = false;
        Enumeration<?> elements = model.getEntities(SModel.class);
        while (elements.hasMoreElements()) {
            SModel sModelToCheck = (SModel) elements.nextElement();
            if (sModelToCheck.getDomain() == BuildingIndustryDomains.ARCHITECTURE && sModelToCheck.find(
                SSpace.class) != null) {
                containsArchitecturalModelSpaces = true;
                break;
            }
        }
        return containsArchitecturalModelSpaces;
    }

    private void addGridAxes(ArrayList<SGridAxis> gridAxesXYList, LevelInfo levelInfo, TransformationMatrix transformation,
                             double zLevelMeters, Vector3d offset, Color3f textColor) {
        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        // Labels need a size above zero; zero, negative and NaN sizes skip all labels and
        // intersection tracking for the grid, while its lines are still drawn.
        double labelSize = renderingSettings.getGridTextSize();
        Vector3d labelRotation = new Vector3d(0, 0, 1);

        // Check if we should render grid labels at section point (on clip planes)
        boolean showAtSectionPoint = renderingSettings.isClipGridlinesEnabled()
            && renderingSettings.isShowGridLabelsAtSectionPoint();
        ArrayList<ClipPlane> clipPlanes = new ArrayList<>();
        if (showAtSectionPoint) {
            // Get clip planes without the render offset
            try {
                // The clip planes come from the plugin's scene model on each call. A null at any
                // step leaves the list empty, which falls back to endpoint labels.
                Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
                if (java3dPlugin != null) {
                    SceneModel sceneModel = java3dPlugin.getSceneModel();
                    if (sceneModel != null) {
                        ModelClipNode modelClipNode = sceneModel.getModelClipNode();
                        if (modelClipNode != null) {
                            modelClipNode.getPlanes(clipPlanes, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Clip planes not available - will use default labels
                logger.debug("Failed to get clip planes for section point labels", e);
                clipPlanes.clear();  // Ensure empty on exception
            }
        }

        // Collect axis information for intersection labels
        List<GridAxisLabel> axisLabels = new ArrayList<>();
        double parallelTolerance = 15.0; // degrees tolerance for considering axes "parallel"
        List<Double> groupAngles = new ArrayList<>(2); // At most 2 groups

        for (SGridAxis gridAxes : gridAxesXYList) {
            // Points are in render space: transformed, flattened to the grid level and shifted by
            // the offset.
            Point3d[] axesPoints = getFootPrintLines(gridAxes, transformation, zLevelMeters, offset);
            if (axesPoints != null && axesPoints.length >= 2) {
                // Add line segments
                for (int i = 0; i < axesPoints.length - 1; i++) {
                    levelInfo.gridLines.add(axesPoints[i]);
                    levelInfo.gridLines.add(axesPoints[i + 1]);
                }

                // Get axis label
                String label = StringUtils.trimAndNotNull(gridAxes.getLabel());
                if (label.isEmpty() || !(labelSize > 0)) {
                    continue;
                }

                Point3d startPt = axesPoints[0];
                Point3d endPt = axesPoints[axesPoints.length - 1];

                // Track axis for intersection detection (use offset coordinates to match calculated intersections)
                Vector3d dir = new Vector3d();
                dir.sub(endPt, startPt);
                // Folds the direction into [0, 180) so an axis and its reverse match. Java's
                // remainder keeps the sign: a direction of (0, -1) gives -90, and adding 180 gives
                // 90. A direction of (-1, 0) gives 180 % 180 = 0.
                double angle = Math.toDegrees(Math.atan2(dir.y, dir.x)) % 180;
                if (angle < 0) {
                    angle += 180;
                }

                // Compare with existing groups
                int groupIndex = -1;
                for (int i = 0; i < groupAngles.size(); i++) {
                    // Angles wrap at 180: 170 and 5 differ by 165, which becomes 15, so within the
                    // 15 degree tolerance they share a group.
                    double diff = Math.abs(angle - groupAngles.get(i));
                    if (diff > 90) {
                        diff = 180 - diff;
                    }
                    if (diff <= parallelTolerance) {
                        groupIndex = i;
                        break;
                    }
                }

                // Only two direction groups exist. An axis whose angle fits neither, once two
                // exist, still gets its text labels but takes no part in intersection labels.
                if (groupIndex < 0 && groupAngles.size() < 2) {
                    groupAngles.add(angle);
                    groupIndex = groupAngles.size() - 1;
                }

                if (groupIndex >= 0) {
                    axisLabels.add(new GridAxisLabel(label, startPt, endPt, groupIndex));
                }

                // Add text labels - use section points if enabled and clip planes are present
                if (showAtSectionPoint && !clipPlanes.isEmpty()) {
                    addClippedGridLabel(levelInfo, label, textColor, labelSize, labelRotation, startPt, endPt, offset, clipPlanes);
                } else {
                    // Default: labels at endpoints
                    levelInfo.gridTexts.add(new TextEntity(label, gridFont, textColor, labelSize, 0,
                        labelRotation, new Vector3d(0, 1, 0), new Vector3d(startPt)));
                    levelInfo.gridTexts.add(new TextEntity(label, gridFont, textColor, labelSize, 0,
                        labelRotation, new Vector3d(0, 1, 0), new Vector3d(endPt)));
                }
            }
        }

        // Create intersection labels
        if (axisLabels.size() >= 2) {
            addIntersectionLabels(axisLabels, levelInfo, textColor, labelSize, labelRotation);
        }
    }

    /**
     * Each unordered pair is checked once, and pairs in the same direction group are skipped, so
     * only crossings between the two groups are labelled.
     */
    private void addIntersectionLabels(List<GridAxisLabel> axisLabels, LevelInfo levelInfo,
            Color3f textColor, double labelSize, Vector3d rotation) {
        double intersectionHeight = 50; // above grid level
        // With a grid text size of 500, intersection labels are 200.
        double intersectionSize = labelSize * 0.4; // Intersection labels are smaller
        Set<String> addedIntersections = new HashSet<>(); // Avoid duplicates

        for (int i = 0; i < axisLabels.size(); i++) {
            GridAxisLabel a1 = axisLabels.get(i);
            for (int j = i + 1; j < axisLabels.size(); j++) {
                GridAxisLabel a2 = axisLabels.get(j);

                // Only check intersections across groups
                if (a1.groupIndex == a2.groupIndex) {
                    continue;
                }

                Point3d intersection = segmentIntersection(a1.start, a1.end, a2.start, a2.end);
                if (intersection != null) {
                    String intersectionLabel = joinLabels(a1.label, a2.label);
                    // Key for duplicate detection: rounded coordinates
                    String key = formatPointKey(intersection);
                    if (!addedIntersections.contains(key)) {
                        Vector3d textPos = new Vector3d(intersection);
                        // Raised 50 above the crossing, the same height used for section point
                        // labels.
                        textPos.z += intersectionHeight;
                        TextEntity textEntity = new TextEntity(intersectionLabel, gridFont, textColor,
                            intersectionSize, 0, rotation, new Vector3d(0, 1, 0), textPos);
                        levelInfo.gridTextsIntersection.add(textEntity);
                        addedIntersections.add(key);
                    }
                }
            }
        }
    }

    /**
     * Rounds each coordinate to the nearest whole unit: (1000.4, 2000.6, 0) gives "1000,2001,0".
     */
    private String formatPointKey(Point3d p) {
        // Round coordinates to avoid floating point issues
        return Math.round(p.x) + "," + Math.round(p.y) + "," + Math.round(p.z);
    }

    /**
     * Joins two grid labels into an intersection label.
     * A label containing a digit comes before one without.
     * Examples: "A" + "1" → "1A", "1" + "A" → "1A", "A" + "B" → "AB"
     */
    static String joinLabels(String label1, String label2) {
        // A null label counts as having no digit.
        boolean label1HasDigit = label1 != null && label1.matches(".*\\d.*");
        boolean label2HasDigit = label2 != null && label2.matches(".*\\d.*");

        // Only a mixed pair is reordered: "B2" + "C" gives "B2C", "C" + "B2" gives "B2C", and "12"
        // + "3" gives "123".
        if (label1HasDigit && !label2HasDigit) {
            return label1 + label2;
        } else if (label2HasDigit && !label1HasDigit) {
            return label2 + label1;
        }
        // Same type (both with digits or both without): keep original order
        return label1 + label2;
    }

    /**
     * Calculates the intersection point of two line segments.
     * Uses only X and Y coordinates for the intersection calculation,
     * and sets the Z coordinate to the average of all four endpoints' Z values.
     *
     * @return Intersection point, or null if segments don't intersect
     */
    static Point3d segmentIntersection(Point3d a1, Point3d a2, Point3d b1, Point3d b2) {
        // Use GeomUtils2D for X/Y intersection (Z is ignored)
        Point3d result = new Point3d();
        // The library call decides the crossing in X/Y and writes it into result. Endpoint Z
        // values 0, 0, 100 and 100 give Z 50.
        if (GeomUtils2D.segmentSegmentIntersection(a1, a2, b1, b2, result)) {
            // Set Z to average of all four endpoints
            result.z = (a1.z + a2.z + b1.z + b2.z) / 4.0;
            return result;
        }
        return null;
    }

    private void addClippedGridLabel(LevelInfo levelInfo, String label, Color3f textColor,
            double labelSize, Vector3d rotation, Point3d startPt, Point3d endPt, Vector3d offset,
            ArrayList<ClipPlane> clipPlanes) {
        // clipPlanes are without render offset
        // Input startPt/endPt include offset, so remove it
        Point3d startModelSpace = new Point3d(startPt);
        Point3d endModelSpace = new Point3d(endPt);
        // The clip planes have no render offset, so both ends are shifted into model space before
        // being tested.
        startModelSpace.sub(offset);
        endModelSpace.sub(offset);

        boolean startClipped = false;
        boolean endClipped = false;
        Point3d suggestedStart = null;
        Point3d suggestedEnd = null;

        // Small tolerance to handle floating point precision issues at boundaries
        double boundaryTolerance = 1.0;

        // Each plane is tested on both ends. When several planes cut only one end, the last such
        // plane's crossing point is kept.
        for (ClipPlane plane : clipPlanes) {
            boolean startClippedByPlane = plane.isClipped(startModelSpace);
            boolean endClippedByPlane = plane.isClipped(endModelSpace);

            // Only in this case and the next does the segment cross this plane, so only here can
            // the label slide to the crossing point.
            if (startClippedByPlane && !endClippedByPlane) {
                // Only start is clipped: its label moves to the intersection
                Point3d intersection = intersectWithPlane(startModelSpace, endModelSpace, plane);
                if (intersection != null && isFinitePoint(intersection)) {
                    suggestedStart = intersection;
                }
                startClipped = true;
            } else if (!startClippedByPlane && endClippedByPlane) {
                // Only end is clipped: its label moves to the intersection
                Point3d intersection = intersectWithPlane(startModelSpace, endModelSpace, plane);
                if (intersection != null && isFinitePoint(intersection)) {
                    suggestedEnd = intersection;
                }
                endClipped = true;
            } else if (startClippedByPlane) {
                // Both clipped by this plane
                startClipped = true;
                endClipped = true;
            }
            // If neither is clipped, we don't need to do anything
        }

        // Discard suggested points if they also get clipped by other planes
        // (check with small tolerance to avoid boundary issues)
        if (suggestedStart != null) {
            for (ClipPlane plane : clipPlanes) {
                // A signed distance above 1.0 counts as clipped. Points up to 1.0 past a plane
                // survive, which keeps the crossing point with its own plane, whose distance is
                // about zero.
                if (plane.getSignedDistance(suggestedStart) > boundaryTolerance) {
                    suggestedStart = null;
                    break;
                }
            }
        }
        if (suggestedEnd != null) {
            for (ClipPlane plane : clipPlanes) {
                if (plane.getSignedDistance(suggestedEnd) > boundaryTolerance) {
                    suggestedEnd = null;
                    break;
                }
            }
        }

        // Convert suggested points back to render space for TextEntity
        Point3d suggestedStartRenderSpace = null;
        Point3d suggestedEndRenderSpace = null;
        // Converted back by adding the offset, since TextEntity positions are in render space like
        // startPt and endPt.
        if (suggestedStart != null) {
            suggestedStartRenderSpace = new Point3d(suggestedStart);
            suggestedStartRenderSpace.add(offset);
        }
        if (suggestedEnd != null) {
            suggestedEndRenderSpace = new Point3d(suggestedEnd);
            suggestedEndRenderSpace.add(offset);
        }

        double suggestedZOffset = 50;  // above the suggested point

        // Each end has three outcomes: unclipped ends get a normal label, clipped ends with a
        // surviving crossing point get a raised section point label, and clipped ends without one
        // get no label.
        if (!startClipped) {
            // Normal label at original position
            levelInfo.gridTexts.add(new TextEntity(label, gridFont, textColor, labelSize, 0,
                rotation, new Vector3d(0, 1, 0), new Vector3d(startPt)));
        } else if (suggestedStartRenderSpace != null) {
            // "Section point" label, drawn without z-buffer test
            Vector3d sectionPointPos = new Vector3d(suggestedStartRenderSpace);
            sectionPointPos.z += suggestedZOffset;

            TextEntity sectionPointLabel = new TextEntity(label, gridFont, textColor, labelSize, 0,
                rotation, new Vector3d(0, 1, 0), sectionPointPos);
            sectionPointLabel.setNoZBufferTest(true);
            levelInfo.gridTextsSectionPoint.add(sectionPointLabel);
        }
        // If startClipped but no suggestedStart, point is fully clipped - no label to show

        if (!endClipped) {
            // Normal label at original position
            levelInfo.gridTexts.add(new TextEntity(label, gridFont, textColor, labelSize, 0,
                rotation, new Vector3d(0, 1, 0), new Vector3d(endPt)));
        } else if (suggestedEndRenderSpace != null) {
            // "Section point" label, drawn without z-buffer test
            Vector3d sectionPointPos = new Vector3d(suggestedEndRenderSpace);
            sectionPointPos.z += suggestedZOffset;

            TextEntity sectionPointLabel = new TextEntity(label, gridFont, textColor, labelSize, 0,
                rotation, new Vector3d(0, 1, 0), sectionPointPos);
            sectionPointLabel.setNoZBufferTest(true);
            levelInfo.gridTextsSectionPoint.add(sectionPointLabel);
        }
    }

    /**
     * Rejects intersections with NaN or infinite coordinates.
     */
    private boolean isFinitePoint(Point3d p) {
        return Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z);
    }

    /**
     * Finds the intersection of a line segment with a plane.
     * @param p1 First endpoint of segment
     * @param p2 Second endpoint of segment
     * @param plane The clip plane
     * @return Intersection point in the same coordinate system as p1/p2, or null if none was found
     */
    static Point3d intersectWithPlane(Point3d p1, Point3d p2, ClipPlane plane) {
        // The plane is read as ax + by + cz + w = 0. For (0, 0, 2, -6), normalLenSq is 4, t0 is
        // 1.5 and the point is (0, 0, 3), which satisfies 2·3 - 6 = 0.
        Vector4d planeEq = plane.getPlane();
        Vector3d normal = new Vector3d(planeEq.x, planeEq.y, planeEq.z);
        double normalLenSq = normal.lengthSquared();
        // A near-zero normal gives no plane to intersect with.
        if (normalLenSq < 1e-20) {
            return null;
        }
        // Point on plane closest to origin
        double t0 = -planeEq.w / normalLenSq;
        Point3d pointOnPlane = new Point3d(normal.x * t0, normal.y * t0, normal.z * t0);

        return GeomUtils.linePlaneIntersect3d(pointOnPlane, normal, p1, p2);
    }

    /**
     * Levels are keyed by exact Double value, so 3000.0 and 2999.9 are separate levels. The first
     * request for a level registers it in levels, widens minLevel and maxLevel, and resets
     * bottomLevel and topLevel to that full range.
     */
    protected LevelInfo getLevelInfo(Double level, HashMap<Double, LevelInfo> levelInfos) {
        LevelInfo levelInfo;
        levelInfo = levelInfos.get(level);
        if (levelInfo == null) {
            levelInfo = new LevelInfo();
            levelInfos.put(level, levelInfo);
            levels.add(level);
            minLevel = Math.min(minLevel, level);
            maxLevel = Math.max(maxLevel, level);
            bottomLevel = minLevel;
            topLevel = maxLevel;
        }
        return levelInfo;
    }

    /**
     * Finds the outline of the stair's triangles along +Z, then flattens every point to the
     * element elevation and shifts it by the offset. The result is null without a proxy or when no
     * outline is found.
     */
    private Point3d[] getStairOutline(SStair stair, double elementElevation, Vector3d offset) {
        Point3d[] points = findSceneModelProxy()
            .map(sceneModelProxy -> sceneModelProxy.getTriangleIterator(stair))
            .map(iterator -> GeometryFactory.findOutlines(iterator, new Vector3d(0, 0, 1)))
            .orElse(null);
        if (points != null) {
            for (Point3d point : points) {
                point.z = elementElevation;
                point.add(offset);
            }
        }
        return points;
    }

    protected Point3d[] getFootPrintLines(SGridAxis gridAxis, TransformationMatrix transformation,
                                          double gridLevelZ, Vector3d offset) {
        // The deep copy keeps the axis curve in the model unchanged when it is transformed and
        // flattened below.
        Point[] footprint = GeomUtils.deepCopy(gridAxis.getCurveProperty().getOuterCurve());
        GeomUtils.transform(footprint, transformation);
        // Point values are used directly as Point3d here, so the transformed copy is modified in
        // place and returned.
        Point3d[] axisPoints = footprint;
        for (Point3d axisPoint : axisPoints) {
            axisPoint.z = gridLevelZ;
            axisPoint.add(offset);
        }
        return axisPoints;
    }

    /**
     * Clears the levels and the shown shapes and reports the footprints as unlocked. minLevel,
     * maxLevel and the bottom/top range keep their values until the next update.
     */
    public void reset() {
        isUpToDate = false;
        levels.clear();
        footprintsLockedChangedConsumer.accept(false);
        clearShapes();
        renderOnce();
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * An outline of n points becomes n-1 segments as start/end pairs, and neighbouring segments
     * share the same Point3d objects. Five points give 8 entries; fewer than two points give null.
     */
    private static Point3d[] getFootprintLines(SProduct product, double elementElevation, Vector3d offset) {
        Point3d[] footPrint = getFootprint(product);
        if (footPrint != null) {
            // Each segment of the outline becomes a separate line with its start and end point.
            int nSegments = (footPrint.length - 1) * 2;
            if (nSegments >= 2) {
                for (int i = 0; i < footPrint.length; i++) {
                    footPrint[i].z = elementElevation;
                    footPrint[i].add(offset);
                }

                Point3d[] displayLines = new Point3d[nSegments];
                int index = 0;
                for (int i = 0; i < footPrint.length - 1; i++) {
                    displayLines[index++] = footPrint[i];
                    displayLines[index++] = footPrint[i + 1];
                }
                return displayLines;
            }
        }

        return null;
    }

    public final double getBottomLevel() {
        return bottomLevel;
    }

    public final double getTopLevel() {
        return topLevel;
    }

    public final boolean isUpToDate() {
        return isUpToDate;
    }

    /**
     * Afterwards the is...Visible queries return false and refreshGrids does nothing until update
     * runs again.
     */
    public final void resetUpToDate() {
        isUpToDate = false;
    }

    /**
     * Add or remove footprint to scene graph.
     */
    public final void setVisible(boolean visible) {
        // Hiding passes through to the subclass only. Only a change from hidden to shown
        // recomputes the range from the levels the subclass reports as shown.
        if (isFootprintsLocked()) {
            return;
        }
        setVisibleImpl(visible);
        if (visible && this.visible != visible) {
            Collection<Double> currentLevels = new ArrayList<>();
            getLevels(true, currentLevels);
            updateBottomTopLevels(visible, currentLevels);
        }
    }

    /**
     * Set the visibility of components in the scene-graph.
     * Multiple visible levels can be adjusted at the same time with this method.
     */
    public final void setLevelsVisible(Collection<Double> levels, boolean visible) {
        // The range is taken from the given levels whether they are being shown or hidden; an
        // empty collection leaves it unchanged.
        if (isFootprintsLocked()) {
            return;
        }
        setLevelsVisibleImpl(levels, visible);
        updateBottomTopLevels(visible, levels);
    }

    /**
     * Set the visibility of all levels in the scene-graph that are currently visible.
     * Multiple visible levels can be adjusted at the same time with this method.
     */
    public void setCurrentLevelsVisible(boolean visible) {
        // With no level shown, the whole stored bottom/top range is shown, regardless of the
        // argument.
        Collection<Double> currentLevels = new ArrayList<>();
        getLevels(true, currentLevels);
        if (currentLevels.isEmpty()) {
            // No visible levels so show all levels.
            setVisible(bottomLevel, topLevel, true);
        } else {
            setLevelsVisible(currentLevels, visible);
        }
    }

    /**
     * Set the minimum and maximum levels that should be rendered, with visibility 'true' and highlighting 'true'.
     * Also updates the bottom and top levels.
     */
    public final void setVisible(double bottomLevel, double topLevel) {
        // Highlighted and recorded as the new range, subject to the lock.
        setVisible(bottomLevel, topLevel, true, true, true, false);
    }

    /**
     * Set the minimum and maximum visibility levels, with the given visibility and highlighting disabled.
     * Also updates the bottom and top levels.
     */
    public final void setVisible(double bottomLevel, double topLevel, boolean visible) {
        setVisible(bottomLevel, topLevel, visible, false, true, false);
    }

    /**
     * Sets visible or non-visible those components.
     */
    public final void setVisible(Collection<IComponent> components, boolean visible) {
        // Overloads with an explicit flag do not highlight. The overloads without one show and
        // highlight, because setComponent(s)Visible passes its last flag into the highlight
        // position.
        setComponentsVisible(components, visible, false);
    }

    public final void setVisible(IComponent component, boolean visible) {
        setComponentVisible(component, visible, false);
    }

    public final void setVisible(Collection<IComponent> components) {
        setComponentsVisible(components, true, true);
    }

    public final void setVisible(IComponent component) {
        setComponentVisible(component, true, true);
    }

    /**
     * An entity in a building storey is replaced by the first storey its containment relation
     * returns, so the window is built around that storey's bottom elevation.
     */
    private void setComponentVisible(IComponent component, boolean visible, boolean updateVisibility) {
        if (component instanceof Entity) {
            SortedSet<?> storeys = ((Entity) component).getRelated(SContains.class,
                false,
                SBuildingStorey.class);
            if (!storeys.isEmpty()) {
                // Use the building storey containing the component.
                component = (IComponent) storeys.first();
            }
        }
        if (component instanceof SBuildingStorey) {
            double elevation = ((SBuildingStorey) component).getBottomElevationProperty().getDoubleValue();
            setVisible(elevation - TOLERANCE,
                elevation + TOLERANCE,
                visible,
                updateVisibility,
                true,
                false);
        } else {
            // Without a scene model proxy the component cannot be measured, so nothing changes.
            if (findSceneModelProxy().isEmpty()) {
                return;
            }
            Point3d componentMinPoint = new Point3d();
            findSceneModelProxy().get().getBounds(component, componentMinPoint, null);
            setVisible(componentMinPoint.z - TOLERANCE,
                componentMinPoint.z + TOLERANCE,
                visible,
                updateVisibility,
                true,
                false);
        }
    }

    /**
     * Storeys give their bottom elevation directly. Other entities use the rounded minimum Z of
     * their bounds from their own scene model proxy.
     */
    public static double getElevation(SEntity entity) {
        if (entity instanceof SBuildingStorey) {
            return QtoUtils.getBottomElevation(entity, false);
        }
        Point3d minPoint = new Point3d();
        Proxies.get(entity).getSceneModelProxy().getBounds(entity, minPoint, null);
        double componentMinElevation = Math.round(minPoint.z);

        if (ConstructionUtils.getStoreyObject(entity) instanceof SBuildingStorey storey) {
            double storeyMinimumElevation = QtoUtils.getBottomElevation(storey, false);
            // A minimum Z of 3012.4 rounds to 3012 and, with a storey at 3000, the entity takes
            // 3000. A minimum Z of 9000 in the same storey differs by 6000 and keeps 9000.
            if (Math.abs(storeyMinimumElevation - componentMinElevation) < 5000) {
                // Within 5 m of the storey elevation: use the storey elevation instead.
                componentMinElevation = storeyMinimumElevation;
            }
        }
        return componentMinElevation;
    }

    /**
     * Components that are not SEntity are ignored. Elevations 0 and 6000 give the range -500 to
     * 6500. If none is an SEntity, bottom stays above top.
     */
    private void setComponentsVisible(Collection<IComponent> components, boolean visible, boolean updateVisibility) {
        if (components.isEmpty() || isFootprintsLocked()) {
            return;
        }

        double bottomLevel = Double.MAX_VALUE;
        double topLevel = -Double.MAX_VALUE;
        for (Object component : components) {
            if (component instanceof SEntity) {
                double elevation = getElevation((SEntity) component);
                bottomLevel = Math.min(bottomLevel, elevation);
                topLevel = Math.max(topLevel, elevation);
            }
        }
        setVisible(bottomLevel - TOLERANCE,
            topLevel + TOLERANCE,
            visible,
            updateVisibility,
            true,
            false);
    }

    /**
     * Doors use the factory polygon and fall back to the layout footprint when that is null. Walls
     * and spaces use the layout footprint, and every other product gets null.
     */
    public static Point3d[] getFootprint(SProduct product) {
        Point[] points = null;
        if (product instanceof SDoor) {
            SDoor door = (SDoor) product;
            points = FootprintFactory.createDoorPolygon(door);
            if (points == null) {
                points = LayoutPlugin.getFootprintCopy(door);
            }
        } else if (product instanceof SWall || product instanceof SSpace) {
            // Using footprints of walls and rooms.
            points = LayoutPlugin.getFootprintCopy(product);
        }

        return points;
    }

    /**
     * A null setting applies all three groups. A named setting applies only the groups whose key
     * patterns it matches, and grid label settings also trigger a full update unless a custom
     * preset is selected.
     */
    public final void updateRendering(@Nullable Setting setting, boolean isCustomPresetSelected) {
        if (setting == null || isFootprintSetting(setting)) {
            RenderingSettings rSettings = UserPreference.getRenderingSettings();
            setFootprintRendering(rSettings.isShowFootprintLines(isCustomPresetSelected),
                rSettings.getFootprintLineColor(isCustomPresetSelected),
                rSettings.getFootprintLineThickness(isCustomPresetSelected),
                rSettings.getFootprintLineTransparency(isCustomPresetSelected));
        }
        if (setting == null || isGridSetting(setting)) {
            RenderingSettings rSettings = UserPreference.getRenderingSettings();
            setGridRendering(rSettings.isShowGridLines(isCustomPresetSelected),
                rSettings.getGridTextColor(isCustomPresetSelected),
                rSettings.getGridLineColor(isCustomPresetSelected),
                rSettings.getGridLineThickness(isCustomPresetSelected),
                rSettings.getGridLineTransparency(isCustomPresetSelected),
                rSettings.isShowGridIntersectionLabels(isCustomPresetSelected));
        }
        if (setting == null || isSpaceInfoSetting(setting)) {
           RenderingSettings rSettings = UserPreference.getRenderingSettings();
            spaceInfoRendering(rSettings.isShowSpaceText(), rSettings.getTextColor());
        }
        // update ignores this call while it is already running, so an update started from update
        // does not repeat.
        if (!isCustomPresetSelected && setting != null && isGridLabelSetting(setting)) {
            update();
        }
    }

    public enum NodeKey {
        FootprintLine,
        SpaceInfo,
        GridLine,
        GridText,
        GridTextSectionPoint,
        GridTextIntersection
    }

    /**
     * Key tests are substring matches on the setting key's string form, so one setting can match
     * several groups; a key containing "grid-text-size" matches both this test and isGridSetting.
     */
    private static boolean isGridLabelSetting(Setting setting) {
        String key = setting.getKey().toString();
        return (key.contains("row") && key.length() == 4) || key.contains("grid-text-size");
    }

    private static boolean isSpaceInfoSetting(Setting setting) {
        String key = setting.getKey().toString();
        return key.contains("show-space-text") || key.contains("space-text-color");
    }

    private static boolean isGridSetting(Setting setting) {
        String key = setting.getKey().toString();
        return key.contains("grid-");
    }

    private static boolean isFootprintSetting(Setting setting) {
        String key = setting.getKey().toString();
        return key.contains("footprint-");
    }

    /**
     * Per-level accumulator filled during update and refreshGrids and read by subclasses through
     * the getters. The getters return the live lists, and the constructor is protected, so new
     * instances come from this class or its subclasses.
     */
    public static final class LevelInfo {

        /**
         * Wall and door segments are added as start/end pairs; stair outline points are appended
         * as GeometryFactory.findOutlines returns them.
         */
        private final ArrayList<Point3d> lines = new ArrayList<Point3d>(1024);
        private final ArrayList<TextEntity> texts = new ArrayList<TextEntity>(128);
        /**
         * Start/end pairs of grid axis segments, in render space.
         */
        private final ArrayList<Point3d> gridLines = new ArrayList<>(128);
        private final ArrayList<TextEntity> gridTexts = new ArrayList<>(128);
        private final ArrayList<TextEntity> gridTextsSectionPoint = new ArrayList<>(32);  // Grid text section points
        private final ArrayList<TextEntity> gridTextsIntersection = new ArrayList<>(64);  // Grid text intersections

        protected LevelInfo() {
        }

        public ArrayList<Point3d> getLines() {
            return lines;
        }

        public ArrayList<TextEntity> getTexts() {
            return texts;
        }

        public ArrayList<TextEntity> getGridTextsSectionPoint() {
            return gridTextsSectionPoint;
        }

        public ArrayList<TextEntity> getGridTextsIntersection() {
            return gridTextsIntersection;
        }

        public ArrayList<Point3d> getGridLines() {
            return gridLines;
        }

        public ArrayList<TextEntity> getGridTexts() {
            return gridTexts;
        }

        /**
         * Counts only the first four lists; section point and intersection texts are not included.
         */
        @Override
        public String toString() {
            return "Lines: " + lines.size() + " Texts: " + texts.size() + " Grid Lines: " + gridLines.size()
                + " Grid Texts: " + gridTexts.size();
        }
    }

    /**
     * Helper class to store grid axis label info for intersection calculation.
     */
    private static class GridAxisLabel {
        final String label;
        final Point3d start;
        final Point3d end;
        final int groupIndex;

        /**
         * Copies the points, so later changes to the arrays they came from do not move the stored
         * axis.
         */
        GridAxisLabel(String label, Point3d start, Point3d end, int groupIndex) {
            this.label = label;
            this.start = new Point3d(start);
            this.end = new Point3d(end);
            this.groupIndex = groupIndex;
        }
    }
}
