/*
 * Draws a plan-view minimap of the current building model over the 3D canvas, with one picture per
 * storey and an avatar for the camera. A background worker groups entity footprints into elevation
 * levels, stores world bounds, fits the map scale to the canvas and picks the level under the
 * camera. The canvas then asks whether to repaint and calls paint, which renders each level's
 * image only when it is missing, so every pan, zoom, resize or setting change drops the cached
 * images. Mouse handling moves, resizes, closes and zooms the map, opens a storey menu and moves
 * the camera, all through the shared scale, offset and mapBounds fields.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.WithClassFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBeam;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrierFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuct;
import com.renlerex.sae.renlerex.construction.buildingservices.SDuctFitting;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipe;
import com.renlerex.sae.renlerex.construction.buildingservices.SPipeFitting;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.settings.BooleanSetting;
import com.renlerex.saf.core.settings.DoubleSetting;
import com.renlerex.saf.core.settings.PreferencesSettings;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.actions.NavigationBehaviorAction;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.locationsplugin.LocationsPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class NavigationMap {

    private static final Logger LOG = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Map width and height are stored as fractions of the canvas size, so 0.2 means one fifth of
     * the canvas in each direction.
     */
    private static final DoubleSetting mapWidthSetting = new DoubleSetting("map-width", 0.2);
    private static final DoubleSetting mapHeightSetting = new DoubleSetting("map-height", 0.2);
    private static final BooleanSetting visibleSetting = new BooleanSetting("map-visible", true);
    /**
     * Persists the size and visibility settings; resize and setVisible save through it right after
     * changing a value.
     */
    private static final PreferencesSettings preferences = new PreferencesSettings(
        NavigationMap.class,
        mapWidthSetting,
        mapHeightSetting,
        visibleSetting);

    private static final ImageIcon resizeIcon = Icons.getIcon("/icons/3d/resize_navigation_map_16x16.png");
    private static final ImageIcon closeIcon = Icons.getIcon("/icons/toolbar/close_view_16x16.png");

    /**
     * Map pixels per world unit, set by fitMapToCanvas and changed by wheel zoom; it is used both
     * to build level images and to place the avatar.
     */
    private float scale = 1;
    /**
     * Lower limit for wheel zoom, set to half of the fitted scale.
     */
    private float minScale = 1;
    /**
     * True once buildLevels has finished; while false, paint and shouldBePainted start the
     * background build instead of drawing.
     */
    private boolean built = false;
    private final Rectangle2D.Double worldBounds = new Rectangle2D.Double();
    /**
     * Centre of worldBounds, rounded to whole world units; map pixel coordinates are measured from
     * this point.
     */
    private final Point worldCenter = new Point();
    /**
     * Camera direction and position, copied each time selectLevelForCamera runs and read by the
     * avatar methods.
     */
    private final Vector3d direction = new Vector3d();
    private final Vector3d position = new Vector3d();
    private final Rectangle canvasBounds = new Rectangle(0, 0, 100, 100);
    private final Rectangle mapBounds = new Rectangle(0, 0, 100, 100);
    /**
     * Pan offset in map pixels added to the map centre; it is reset to zero whenever the map is
     * fitted again.
     */
    private final Point offset = new Point();
    private final Rectangle closeButtonBounds = new Rectangle(0, 0, 16, 16);
    private final Rectangle resizeHandleBounds = new Rectangle(0, 0, 16, 16);
    private final Rectangle titleBounds = new Rectangle(0, 0, 0, 16);
    private final List<Level> levels = new ArrayList<>();
    private Level selectedLevel = null;
    /**
     * Cleared whenever images or levels change, so shouldBePainted asks for one more paint.
     */
    private boolean painted = false;
    private int dragStartX = 0;
    private int dragStartY = 0;
    private boolean dragging = false;
    private boolean resizing = false;
    private SwingWorker initWorker;

    /**
     * Groups are tried in order and only the first group that yields any entities is used, so
     * walls win over spaces, spaces over structure, and building services are used only if nothing
     * else is found.
     */
    private static final Class<SEntity>[][] entityClassGroups = new Class[][] {
        {SWall.class, SDoor.class, SCurtainWall.class},
        {SSpace.class},
        {SColumn.class, SBeam.class, SSlab.class},
        {SDuct.class, SPipe.class, SCableCarrier.class, SPipeFitting.class, SDuctFitting.class, SCableCarrierFitting.class},};

    /**
     * Footprints of these exact classes are filled; footprints of every other class are drawn as
     * outlines.
     */
    private static final Class<SEntity>[] primaryClasses = new Class[] {
                                                                        SWall.class, SCurtainWall.class, SColumn.class, SBeam.class};

    /**
     * A map is usable only after levels exist and one of them has been chosen for the camera.
     */
    public boolean isValid() {
        return levels.size() > 0 && selectedLevel != null;
    }

    public static boolean isVisible() {
        return visibleSetting.getValue();
    }

    /**
     * Saves and repaints only on a real change, so repeated calls with the same value write
     * nothing.
     */
    public void setVisible(boolean visible) {
        if (visible != visibleSetting.getValue()) {
            visibleSetting.setValue(visible);
            preferences.save();
            repaintCanvas();
        }
    }

    private void repaintCanvas() {
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getCanvasPanel();
        if (canvasPanel != null) {
            canvasPanel.renderOnce();
        }
    }

    /**
     * Clears the images through a copy of the list, then marks the map unbuilt, so the next paint
     * or shouldBePainted starts a fresh build.
     */
    public void reset() {
        List<Level> oldLevels = new ArrayList<>(levels);
        levels.clear();
        oldLevels.forEach(level -> level.clearImage());
        built = false;
        selectedLevel = null;
        painted = false;
    }

    public Rectangle getMapRectangle() {
        return mapBounds;
    }

    /**
     * Doors use their own door polygon when one can be made; any other entity, or a door without
     * one, falls back to the layout footprint. Any exception gives null, which callers treat as no
     * footprint.
     */
    private static com.renlerex.sae.geometry.Point[] getFootprintPoints(SEntity entity) {
        try {
            if (entity instanceof SDoor) {
                com.renlerex.sae.geometry.Point[] doorPolygon = FootprintFactory.createDoorPolygon((SDoor) entity);
                if (doorPolygon != null) {
                    return doorPolygon;
                }
            }
            return LayoutPlugin.getFootprint(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * At most one worker runs at a time: the field stays set until the worker's finally block
     * clears it, so calls made during a build do nothing.
     */
    private void startBuilding() {
        if (initWorker == null) {
            initWorker = new SwingWorker("NavigationMap") {
                @Override
                public Object construct() {
                    PerspectiveStatus status = Application.getApplication().getStatus();
                    String name = Java3dPlugin.getInstance().getString("NavigationMap.UpdatingNavigationMap");
                    boolean levelsWereBuilt = false;
                    try {
                        levelsWereBuilt = buildLevels(status, name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block ends the progress display and frees the worker slot
                        // even when the build throws or is interrupted; the canvas is asked to
                        // render again only after a build that finished.
                        status.endProgress(name);
                        if (levelsWereBuilt) {
                            CanvasPanel canvasPanel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
                            if (canvasPanel != null) {
                                canvasPanel.renderOnce();
                            }
                        }
                        initWorker = null;
                    }
                    return null;
                }
            };
            initWorker.start();
        }
    }

    /**
     * Runs on the worker thread in two passes over the same entities: the first creates one level
     * per distinct elevation, the second adds footprints to those levels and grows the footprint
     * bounds. The results are written to the shared fields only at the end, and interruption
     * between entities returns false with the map still unbuilt.
     */
    private boolean buildLevels(PerspectiveStatus status, String name) {

        levels.clear();
        ArrayList<Level> sortedLevels = new ArrayList<>();
        SModel model = ProductModelFactory.getInstance().getModel();
        if (model == null) {
            return false;
        }

        // Find all entities to be used, allow to keep secondary ones if there are no primary ones found
        SEntity[] entities = new SEntity[0];
        // For example, a model with no walls, doors or curtain walls but with spaces uses the
        // space group and stops there.
        for (Class<SEntity>[] classes : entityClassGroups) {
            FootprintClassFilter entityFilter = new FootprintClassFilter(classes);
            entities = model.findAll(SEntity.class, entityFilter);
            if (entities.length > 0) {
                break;
            }
        }

        // Decides per entity whether its footprint is filled or outlined, independent of which
        // group supplied the entities.
        FootprintClassFilter filter = new FootprintClassFilter(primaryClasses);

        // Create levels only with elevation info
        status.startProgress(name, 100);
        HashMap<Double, Level> levelMap = new HashMap<>();
        for (int i = 0; i < entities.length; i++) {
            if (Thread.currentThread().isInterrupted()) {
                return false;
            }

            // The first pass fills progress from 0 to 50 and the second from 50 to 100.
            status.updateProgress(name, (int) (i / (float) entities.length * 50));

            SEntity entity = entities[i];
            if (entity.isDeleted()) {
                continue;
            }

            getLevelFor(entity, levelMap, true);
        }
        // Spaces always create levels of their own, even when a different class group supplied the
        // entities, so storeys that only hold spaces still appear in the menu.
        for (SSpace space : model.findAll(SSpace.class)) {
            if (!space.isDeleted()) {
                getLevelFor(space, levelMap, true);
            }
        }
        sortedLevels.addAll(levelMap.values());
        // Level compares by elevation, so the list runs from the lowest level to the highest.
        Collections.sort(sortedLevels);

        // Collect footprints into levels
        com.renlerex.sae.geometry.Point min = new com.renlerex.sae.geometry.Point();
        com.renlerex.sae.geometry.Point max = new com.renlerex.sae.geometry.Point();
        com.renlerex.sae.geometry.Point footprintMin = null;
        com.renlerex.sae.geometry.Point footprintMax = null;
        Box modelBox = null;
        ModelLocation[] models = Java3dPlugin.getInstance().getSceneModel().getModelLocations();
        if (models != null && models.length > 0) {
            modelBox = models[0].getBox();
        }
        for (int i = 0; i < entities.length; i++) {
            if (Thread.currentThread().isInterrupted()) {
                return false;
            }

            SEntity entity = entities[i];
            com.renlerex.sae.geometry.Point[] footprint = getFootprintPoints(entity);
            // Fewer than four points are skipped, so the polygon code below always gets a usable
            // outline.
            if (footprint == null || footprint.length < 4) {
                continue;
            }

            status.updateProgress(name, 50 + (int) (i / (float) entities.length * 50));

            // Check entity bounds
            ModelSearchTreePlugin.getInstance().getBounds(entity, min, max);

            // Entities whose lowest and highest corners both fall outside the first model
            // location's box are left out of the map and its bounds.
            if (modelBox != null && !modelBox.intersect(min) && !modelBox.intersect(max)) {
                continue;
            }

            // Drops entities whose min–max extent, as GeomUtils2D measures it, is longer than
            // 300000 units, since the square root of 9e10 is 300000; such entities would otherwise
            // stretch the world bounds.
            if (GeomUtils2D.lengthSquared(min, max) > 90000000000.0) {
                continue;
            }

            // The first accepted entity starts the bounds; later ones widen each axis separately.
            if (footprintMin == null) {
                footprintMin = new com.renlerex.sae.geometry.Point(min);
                footprintMax = new com.renlerex.sae.geometry.Point(max);
            } else {
                if (min.x < footprintMin.x) {
                    footprintMin.x = min.x;
                }
                if (min.y < footprintMin.y) {
                    footprintMin.y = min.y;
                }
                if (min.z < footprintMin.z) {
                    footprintMin.z = min.z;
                }
                if (max.x > footprintMax.x) {
                    footprintMax.x = max.x;
                }
                if (max.y > footprintMax.y) {
                    footprintMax.y = max.y;
                }
                if (max.z > footprintMax.z) {
                    footprintMax.z = max.z;
                }
            }

            // Levels are not created here, so an entity whose elevation has no level from the
            // first pass adds no footprint.
            Level level = getLevelFor(entity, levelMap, false);
            if (level != null) {
                Footprint added = level.addFootprint(footprint, filter.accept(entity));

                // The same Footprint object is shared with upper levels, so it is built once
                // however many levels show it.
                int startIdx = sortedLevels.indexOf(level);
                if (startIdx + 1 < sortedLevels.size()) {
                    ListIterator<Level> itr = sortedLevels.listIterator(startIdx + 1);
                    while (itr.hasNext()) {
                        Level nextLevel = itr.next();
                        // Upper levels below the footprint's top (minus 500) also show the footprint
                        if (nextLevel.elevation < max.z - 500) {
                            nextLevel.addFootprint(added);
                        }
                    }
                }
            }
        }

        // Use model bounding box as fallback if footprints are not available
        if (footprintMin == null) {
            footprintMin = new com.renlerex.sae.geometry.Point();
            footprintMax = new com.renlerex.sae.geometry.Point();
            // When no footprint was accepted, the bounds come from the first model location.
            Java3dPlugin.getInstance().getSceneModel().getModelLocations()[0].getBoundingBox(footprintMin, footprintMax);
        }

        // Store results
        double border = 1000;
        levels.addAll(sortedLevels);
        updateSpaceInfoTexts(model);
        // The border is subtracted from the minimum corner before the extent is taken, so with
        // footprints from 0 to 10000 in x the rectangle starts at -1000 with a width of 11000.
        worldBounds.setRect(
            footprintMin.x - border,
            footprintMin.y - border,
            footprintMax.x - footprintMin.x + border,
            footprintMax.y - footprintMin.y + border);
        worldCenter.setLocation(worldBounds.getCenterX(), worldBounds.getCenterY());
        // The scale has to be fitted before a level is chosen and painting resumes, because level
        // images are drawn with it.
        fitMapToCanvas();
        built = true;
        selectLevelForCamera();
        painted = false;
        return true;
    }

    /**
     * Rebuilds the space labels of every level and drops the images so they are drawn again. Each
     * non-group space goes to the level found for its elevation; when the model has architectural
     * spaces, spaces from other domains are skipped. Returns early when no levels exist yet.
     */
    public void updateSpaceInfoTexts(SModel model) {
        List<Level> sortedLevels = new ArrayList<>(levels);
        if (sortedLevels.isEmpty()) {
            LOG.debug("There were no levels to use in updating space info texts.");
            return;
        }
        for (Level level : sortedLevels) {
            level.texts.clear();
        }
        Vector3d location = new Vector3d();
        boolean useArchitecturalSpaces = FootprintNode.containsArchitecturalModelSpaces(model);
        Java3dPlugin j3d = Java3dPlugin.getInstance();
        Color3f spaceInfoColor = new Color3f(j3d.navigationMapTextColor.getValue());
        final double fontSizeMin = j3d.navigationMapSpaceInfoTextSizeMin.getValue();
        final double fontSizeMax = j3d.navigationMapSpaceInfoTextSizeMax.getValue();
        List propertyRefs = SpaceInfoUtils.getPropertyReferences(
            j3d.navigationMapSpaceRow1,
            j3d.navigationMapSpaceRow2,
            j3d.navigationMapSpaceRow3);
        for (Enumeration e = model.getEntities(SSpace.class); e.hasMoreElements();) {
            SSpace space = (SSpace) e.nextElement();
            if (space.isSpaceGroup()) {
                continue;
            }
            // Ignore space entities from other model types than ARCH when using arch spaces
            if (useArchitecturalSpaces && ((SModel) space.getParentModel()).getDomain() != BuildingIndustryDomains.ARCHITECTURE) {
                continue;
            }
            // findLevelForZ never returns null for a non-empty list, so every remaining space
            // lands on some level.
            Level level = findLevelForZ(FootprintNode.getElevation(space), sortedLevels);
            SpaceInfoUtils.addPropertyReferences(level.texts, location, space, 0.0, spaceInfoColor, fontSizeMin, fontSizeMax, propertyRefs);
        }
        sortedLevels.forEach(level -> level.clearImage());
        painted = false;
    }

    /**
     * Does nothing when no canvas exists. A map size of zero is first taken from the stored
     * fractions, then the scale is chosen so the whole world fits at 95 percent. For example, a
     * 200 by 216 map and a 10000 by 5000 world give min(0.02, 0.04) times 0.95, a scale of 0.019.
     */
    private void fitMapToCanvas() {
        Canvas canvas = Java3dPlugin.getInstance().getCanvas();
        if (canvas != null) {
            // scale world to map bounds
            canvasBounds.setSize(canvas.getWidth(), canvas.getHeight());

            if (mapBounds.width == 0) {
                mapBounds.width = (int) (mapWidthSetting.getValue() * canvasBounds.width);
            }

            if (mapBounds.height == 0) {
                mapBounds.height = (int) (mapHeightSetting.getValue() * canvasBounds.height);
            }
            // Sixteen pixels of height are kept back for the title row at the top of the map.
            scale = (float) (Math.min(mapBounds.width / worldBounds.width, (mapBounds.height - 16) / worldBounds.height) * 0.95);
            minScale = scale * 0.5f;
            offset.setLocation(0, 0);
        }
    }

    /**
     * Keeps the map anchored 4 pixels from the bottom-right corner and places the resize handle at
     * its top-left, the close button at its top-right and the title after the handle. Canvases
     * under 104 pixels in either direction, the 100-pixel minimum plus the margin, only record the
     * size.
     */
    public void setCanvasSize(int canvasWidth, int canvasHeight) {
        canvasBounds.setSize(canvasWidth, canvasHeight);
        if (canvasWidth < 104 || canvasHeight < 104) {
            return;
        }
        mapBounds.x = canvasBounds.width - mapBounds.width - 4;
        mapBounds.y = canvasBounds.height - mapBounds.height - 4;
        // Clips the map to the canvas, so a map wider than a shrunken canvas gets smaller instead
        // of going off screen.
        mapBounds.setBounds(mapBounds.intersection(canvasBounds));
        closeButtonBounds.setLocation(mapBounds.x + mapBounds.width - closeButtonBounds.width, mapBounds.y);
        resizeHandleBounds.setLocation(mapBounds.x, mapBounds.y);
        titleBounds.setLocation(mapBounds.x + 10 + resizeHandleBounds.width, mapBounds.y);
        titleBounds.setSize(mapBounds.width - 52, 16);
    }

    /**
     * Maps the camera's world position to canvas pixels in the same way as the level images, with
     * world y pointing up on the screen, and clamps the result so an avatar of the given size
     * stays inside the map. mapX and mapY shift the result like paint's translation.
     */
    public java.awt.Point getAvatarPosition(int mapX, int mapY, int avatarSize) {
        int centerX = (int) (mapBounds.getCenterX() + offset.x + mapX + scale * (position.x - worldCenter.x));
        int centerY = (int) (mapBounds.getCenterY() + offset.y + mapY - scale * (position.y - worldCenter.y));
        // bounds
        int offset = avatarSize / 2;
        centerX = Math.min(Math.max(mapBounds.x + mapX + offset, centerX), mapBounds.x + mapX + mapBounds.width - offset);
        centerY = Math.min(Math.max(mapBounds.y + mapY + offset, centerY), mapBounds.y + mapY + mapBounds.height - offset);
        return new java.awt.Point(centerX, centerY);
    }

    public double getAvatarRotation() {
        // y is negated because screen y runs downward, so a camera looking along world +y gives an
        // angle of -π/2.
        return Math.atan2(-direction.y, direction.x);
    }

    /**
     * Starting a build returns true so the caller keeps painting until the map is ready. Once
     * built, it returns true when nothing has been painted yet, when the current level has no
     * image, or when the camera has moved to another level. That last check also updates the
     * selected level and camera snapshot.
     */
    public boolean shouldBePainted() {
        // Build levels if needed, the image update will be delayed in that case
        if (visibleSetting.getValue()) {
            if (!built) {
                startBuilding();
                return true;
            }

            if (selectedLevel == null || canvasBounds.width < 104 || canvasBounds.height < 104) {
                return false;
            }

            return !painted || !selectedLevel.hasImage() || selectLevelForCamera();
        }

        return false;
    }

    /**
     * Draws the map moved by the given offset from its place on the canvas.
     */
    public void paint(Graphics2D graphics, int translateX, int translateY) {
        // Build levels if needed
        if (visibleSetting.getValue() && !built) {
            startBuilding();
        } else if (built && visibleSetting.getValue()) {
            if (canvasBounds.width < 104 || canvasBounds.height < 104) {
                return;
            }

            // Find level and draw image
            selectLevelForCamera();
            // For example, a map 2048 pixels wide gets sx 0.5, so the drawn image is at most 1024
            // pixels wide.
            double sx = 1.0;
            double sy = 1.0;
            // Scale maps larger than 1024 pixels down to 1024
            if (mapBounds.width > 1024) {
                sx = 1024.0 / ((double) mapBounds.width);
            }
            if (mapBounds.height > 1024) {
                sy = 1024.0 / ((double) mapBounds.height);
            }
            AffineTransform scaleTransform = new AffineTransform();
            scaleTransform.scale(sx, sy);
            // Added to the graphics' own transform, which places the map on the canvas panel.
            graphics.transform(scaleTransform);

            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

            if (selectedLevel != null) {
                // getImage renders the level's picture when it has none, so the costly drawing
                // happens here on the first paint after an invalidation.
                graphics.drawImage(selectedLevel.getImage(), mapBounds.x + translateX, mapBounds.y + translateY, null);
            } else {
                drawBackground(graphics);
            }

            // Draw map decorations
            graphics.setComposite(AlphaComposite.SrcOver);
            graphics.drawImage(resizeIcon.getImage(), resizeHandleBounds.x + translateX, resizeHandleBounds.y + translateY, null);
            graphics.drawImage(closeIcon.getImage(), closeButtonBounds.x + translateX, closeButtonBounds.y + translateY, null);
            graphics.setColor(Color.lightGray);
            // Sets a single light grey pixel at the map's bottom-right corner.
            int x = mapBounds.x + translateX + mapBounds.width - 1;
            int y = mapBounds.y + translateY + mapBounds.height - 1;
            graphics.drawLine(x, y, x, y);

            painted = true;
        }
    }

    /**
     * Expects a non-empty list sorted by rising elevation. Returns the highest level at or below
     * z, or the bottom level when z is below every level. For example, with levels at 0, 3000 and
     * 6000, z of 4500 gives the 3000 level and z of -200 gives the 0 level.
     */
    private Level findLevelForZ(double z, List<Level> sortedLevels) {
        Level bottom = sortedLevels.get(0);
        Level top = sortedLevels.get(sortedLevels.size() - 1);
        if (z < bottom.elevation) {
            return bottom;
        } else if (z > top.elevation) {
            return top;
        } else {
            Level last = bottom;
            for (Level level : sortedLevels) {
                if (z < level.elevation) {
                    return last;
                }
                last = level;
            }
            return last;
        }
    }

    /**
     * Also copies the camera direction and position used by the avatar methods. Returns true when
     * the chosen level changed, which shouldBePainted uses to request a repaint. With no levels
     * the selection is kept.
     */
    private boolean selectLevelForCamera() {
        Level previous = selectedLevel;
        List<Level> sortedLevels = new ArrayList<>(levels);
        if (!sortedLevels.isEmpty()) {
            Camera camera = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel().getCamera();
            camera.getDirection(direction);
            camera.getPosition(position);
            selectedLevel = findLevelForZ(position.z, sortedLevels);
        }
        return previous != selectedLevel;
    }

    /**
     * The elevation comes from the rounded lowest z of the entity's bounds, or from the bottom
     * elevation of its storey when that storey is not deleted. Levels are keyed by that exact
     * double, so entities of one storey share a level. A level is made only when create is true;
     * otherwise an unmatched elevation returns null.
     */
    private Level getLevelFor(SEntity entity, HashMap<Double, Level> levelMap, boolean create) {
        com.renlerex.sae.geometry.Point min = new com.renlerex.sae.geometry.Point();
        ModelSearchTreePlugin.getInstance().getBounds(entity, min, null);
        double elevation = Math.round(min.z);

        SBuildingStorey logicalFloor = null;
        SBuildingStorey logicalFloorEnt = LocationsPlugin.getInstance().getLogicalFloorSearcher().getLogicalFloor(entity);
        if (logicalFloorEnt instanceof SBuildingStorey) {
            logicalFloor = logicalFloorEnt;

            if (!logicalFloor.isDeleted()) {
                elevation = QtoUtils.getBottomElevation(logicalFloor, false);
            }
        }

        Double key = new Double(elevation);
        Level level = levelMap.get(key);
        if (level == null && create) {
            level = new Level(elevation);
            // The level label defaults to the formatted elevation and is replaced by the storey's
            // display name when there is one.
            if (logicalFloor != null && !logicalFloor.isDeleted()) {
                level.setLabel(logicalFloor.getDisplayName());
            }
            levelMap.put(key, level);
        }

        return level;
    }

    /**
     * Draws in the map's own pixel space from 0,0, as needed for level images. The fill is 40
     * percent opaque with a white outline, and the caller's composite is restored afterwards.
     */
    private void drawBackground(Graphics2D graphics) {
        graphics.setColor(new Color(0, 0, 0, 0));
        graphics.fillRect(0, 0, mapBounds.width, mapBounds.height);
        Composite oldComposite = graphics.getComposite();
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        graphics.setColor(Application.getColor("NavigationMap.background", new Color(0xddddff)));
        graphics.fillRect(0, 0, mapBounds.width, mapBounds.height);
        graphics.setColor(new Color(0xffffff));
        graphics.drawRect(0, 0, mapBounds.width - 1, mapBounds.height - 1);
        graphics.setComposite(oldComposite);
    }

    /**
     * Consumes the wheel event only when the map is shown, a level is selected and the pointer is
     * over the map, so other wheel events still reach the 3D view.
     */
    public boolean processMouseWheelEvent(MouseWheelEvent e) {
        if (e.getWheelRotation() == 0 || selectedLevel == null || !visibleSetting.getValue()) {
            return false;
        }

        if (!mapBounds.contains(e.getX(), e.getY())) {
            return false;
        }

        zoomAt(e);

        return true;
    }

    /**
     * Only the left button is handled. While a drag is running the method returns true even for
     * ignored events, so the 3D view does not react to them. Pan and resize are applied once, when
     * the button is released, using the offset from the press position.
     */
    public boolean processMouseEvent(MouseEvent e, MouseEvent transformedEvent) {
        boolean consumed = false;
        boolean used = SwingUtilities.isLeftMouseButton(e);
        if (!visibleSetting.getValue() || !used) {
            return dragging;
        }

        int x = e.getX();
        int y = e.getY();

        if (mapBounds.contains(x, y)) {
            consumed = true;
            // The close check comes before the double-click check, so clicking the close button
            // hides the map before a double click can move the camera.
            if (e.getID() == MouseEvent.MOUSE_CLICKED && closeButtonBounds.contains(x, y)) {
                NavigationMap.this.setVisible(false);
            } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                startDrag(e);
            } else if (e.getID() == MouseEvent.MOUSE_CLICKED && titleBounds.contains(x, y) && selectedLevel != null && selectedLevel.label != null) {
                SwingUtilities.invokeLater(new LevelMenu());
            } else if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) {
                if (resizeHandleBounds.contains(x, y)) {
                    resetPosition();
                } else {
                    moveCameraTo(e);
                }
            } else if (!dragging || e.getID() != MouseEvent.MOUSE_DRAGGED) {
                consumed = false;
            }
        }

        // A release ends the drag wherever it happens, even outside the map.
        if (dragging && e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (resizing) {
                resize(e);
            } else {
                pan(e);
            }

            Java3dPlugin.getInstance().getCanvasPanel().setCursor(Cursor.getDefaultCursor());
            dragging = false;
        }

        return consumed || dragging;
    }

    /**
     * toWorld and toScreen convert lengths only; the centre and offset are added by their callers.
     */
    private double toWorld(double screen) {
        return screen / scale;
    }

    private double toScreen(double world) {
        return world * scale;
    }

    /**
     * Keeps the world point under the pointer fixed while zooming. One wheel step forward
     * multiplies the scale by 0.9 and one step back divides it by 0.9, never going below minScale.
     * For example, a pointer 50 pixels right of centre with no offset has world x -50/scale, which
     * stays under the pointer after the new offset is set.
     */
    private void zoomAt(MouseWheelEvent e) {
        double zoomFactor = Math.pow(0.9, e.getWheelRotation());
        double cx = e.getX() - mapBounds.getCenterX(); // Where was the click relative to map center?
        double cy = e.getY() - mapBounds.getCenterY(); // Where was the click relative to map center?

        // scaled world translation
        double wx = toWorld(offset.getX() - cx); // Where the click is in world coordinates
        double wy = toWorld(offset.getY() - cy); // Where the click is in world coordinates

        scale *= zoomFactor; // Change the zooming
        scale = Math.max(scale, minScale);

        offset.x = (int) (toScreen(wx) + cx); // Where the click now is in screen coordinates
        offset.y = (int) (toScreen(wy) + cy); // Where the click now is in screen coordinates

        // Marking store image as out of date
        new ArrayList<>(levels).forEach(level -> level.clearImage());
        repaintCanvas();
    }

    /**
     * Pressing on the resize handle starts a resize; pressing anywhere else in the map starts a
     * pan.
     */
    private void startDrag(MouseEvent e) {
        dragStartX = e.getX();
        dragStartY = e.getY();
        resizing = resizeHandleBounds.contains(dragStartX, dragStartY);
        dragging = true;
        Cursor cursor = Cursor.getPredefinedCursor(resizing ? Cursor.NW_RESIZE_CURSOR : Cursor.MOVE_CURSOR);
        Java3dPlugin.getInstance().getCanvasPanel().setCursor(cursor);
    }

    /**
     * Reverses the avatar mapping: the click's pixel distance from the panned map centre, divided
     * by the scale, is added to worldCenter, with y flipped. The camera keeps its current height.
     */
    private void moveCameraTo(MouseEvent e) {
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
        double x = toWorld(e.getX() - mapBounds.getCenterX() - offset.getX());
        double y = toWorld(-e.getY() + mapBounds.getCenterY() + offset.getY());
        Camera camera = canvasPanel.getCamera();
        Vector3d currentPosition = new Vector3d();
        camera.getPosition(currentPosition);
        camera.moveToLocation(new Vector3d(worldCenter.x + x, worldCenter.y + y, currentPosition.z), true);
    }

    /**
     * Restores the default size fractions and fits the map again. The width is already non-zero
     * here, so fitMapToCanvas only recomputes the scale.
     */
    private void resetPosition() {
        mapBounds.x = canvasBounds.width - 100 - 4;
        mapBounds.y = canvasBounds.height - 100 - 4;
        mapBounds.width = (int) (mapWidthSetting.getDefaultValue() * canvasBounds.width);
        mapBounds.height = (int) (mapHeightSetting.getDefaultValue() * canvasBounds.height);
        offset.setLocation(0, 0);
        fitMapToCanvas();

        // Mark store image as out of date
        new ArrayList<>(levels).forEach(level -> level.clearImage());
        repaintCanvas();
    }

    /**
     * For example, dragging from 300,200 to 320,190 adds 20 to the x offset and takes 10 from the
     * y offset, so the picture follows the pointer.
     */
    private void pan(MouseEvent e) {
        if (selectedLevel == null) {
            return;
        }

        offset.x -= (dragStartX - e.getX());
        offset.y -= (dragStartY - e.getY());
        // Marking store image as out of date
        new ArrayList<>(levels).forEach(level -> level.clearImage());
        repaintCanvas();
    }

    /**
     * The handle is at the top-left, so moving it left or up grows the map while its bottom-right
     * corner stays put. The release point is clamped between 0 and the canvas size minus 104, and
     * each side keeps at least 100 pixels. For example, a press at x 500 and release at 450 moves
     * the map 50 left and makes it 50 wider.
     */
    private void resize(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int deltaX = dragStartX - Math.min(Math.max(0, x), canvasBounds.width - 100 - 4);
        int deltaY = dragStartY - Math.min(Math.max(0, y), canvasBounds.height - 100 - 4);

        mapBounds.x -= deltaX;
        mapBounds.y -= deltaY;
        mapBounds.width = Math.max(100, mapBounds.width + deltaX);
        mapBounds.height = Math.max(100, mapBounds.height + deltaY);

        mapBounds.setBounds(mapBounds.intersection(canvasBounds));

        // Save size into settings
        mapWidthSetting.setValue((double) mapBounds.width / (double) canvasBounds.width);
        mapHeightSetting.setValue((double) mapBounds.height / (double) canvasBounds.height);
        preferences.save();

        // Mark store image as out of date
        new ArrayList<>(levels).forEach(level -> level.clearImage());
        repaintCanvas();
        resizing = false;
    }

    /**
     * The worker checks its interrupt flag between entities, so an interrupted build returns early
     * and frees the worker slot in its finally block.
     */
    public void stopInitializing() {
        if (initWorker != null) {
            try {
                initWorker.getWorkerThread().interrupt();
            } catch (Exception e) {}
        }
    }

    /**
     * Colour and text visibility settings only need the images redrawn. Text size and row settings
     * also rebuild the space labels before redrawing. Any other setting does nothing.
     */
    public void updateRendering(Setting setting) {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return; // model is not yet loaded
        }

        Java3dPlugin j3d = Java3dPlugin.getInstance();
        List<Level> sortedLevels = new ArrayList<>(levels);
        if (setting == j3d.showNavigationMapSpaceText
            || setting == j3d.navigationMapTextColor
            || setting == j3d.navigationMapLineColor) {
            sortedLevels.forEach(level -> level.clearImage());
            repaintCanvas();
        }

        if (setting == j3d.navigationMapSpaceInfoTextSizeMin
            || setting == j3d.navigationMapSpaceInfoTextSizeMax
            || setting == j3d.navigationMapSpaceRow1
            || setting == j3d.navigationMapSpaceRow2
            || setting == j3d.navigationMapSpaceRow3) {
            updateSpaceInfoTexts(model);
            sortedLevels.forEach(level -> level.clearImage());
            repaintCanvas();
        }
    }

    /**
     * Lists the levels in a popup with the highest level at the top and the current one ticked. A
     * choice animates the camera to that level at eye height.
     */
    private final class LevelMenu implements ActionListener, Runnable {

        private final JPopupMenu menu = new JPopupMenu();

        @Override
        public void run() {
            // Items are added from the highest level down, so the first menu item is the highest
            // level.
            for (int i = levels.size() - 1; i >= 0; i--) {
                Level level = levels.get(i);
                JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(level.label);
                menuItem.setSelected(level == selectedLevel);
                menuItem.addActionListener(this);
                menu.add(menuItem);
            }

            int x = mapBounds.x;
            // Puts the popup 5 pixels above the top of the map.
            int y = mapBounds.y - (int) menu.getPreferredSize().getHeight() - 5;

            menu.show(Java3dPlugin.getInstance().getCanvasPanel(), x, y);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (!(event.getSource() instanceof JCheckBoxMenuItem)) {
                return;
            }

            // Reverses the top-down order: with three levels, menu item 0 is level 2 and item 2 is
            // level 0.
            int levelIndex = levels.size() - menu.getComponentIndex((JCheckBoxMenuItem) event.getSource()) - 1;
            Level level = (levelIndex >= 0 && levelIndex < levels.size()) ? levels.get(levelIndex) : null;
            if (level != null) {
                com.renlerex.sae.geometry.Point pos = new com.renlerex.sae.geometry.Point();
                Java3dPlugin.getInstance().getCamera().getPosition(pos);
                pos.z = level.elevation + NavigationBehaviorAction.getEyeHeight();
                // Check it's not above a level
                if (levels.size() > levelIndex + 1) {
                    // Avatar above middle between this and upper level
                    Level above = levels.get(levelIndex + 1);
                    // For example, levels at 0 and 1500 with an eye height of 1700 would put the
                    // camera above the upper floor, so it goes to 750 instead.
                    if (pos.z > above.elevation) {
                        pos.z = (level.elevation + above.elevation) / 2;
                    }
                }
                Java3dPlugin.getInstance().getCamera().animate(pos, 1000L);
            }
        }
    }

    /**
     * One storey of the map. Its elevation, label and footprints are set while building. Its
     * picture is drawn only when needed and reset to null whenever the scale, offset, size or
     * settings change.
     */
    private final class Level implements Comparable {

        private final double elevation;
        private BufferedImage image = null;
        /**
         * Footprint objects may be shared with lower levels, so they are never changed after they
         * are made.
         */
        private final List<Footprint> footprints = new ArrayList<>();
        private final List<TextEntity> texts = new ArrayList<>();
        private String label = null;

        private Level(double elevation) {
            this.elevation = elevation;
            this.label = UnitSettingPlugin.getInstance().getLengthFormat().format(elevation);
        }

        private boolean hasImage() {
            return image != null;
        }

        private void clearImage() {
            image = null;
        }

        private void setLabel(String label) {
            this.label = label;
        }

        private void addFootprint(Footprint footprint) {
            footprints.add(footprint);
        }

        private Footprint addFootprint(com.renlerex.sae.geometry.Point[] footprint, boolean filled) {
            Footprint added = new Footprint(footprint, filled);
            footprints.add(added);
            return added;
        }

        /**
         * Sorts levels by rising elevation, as findLevelForZ and the level menu expect.
         */
        public int compareLevel(Level other) {
            return Double.compare(elevation, other.elevation);
        }

        @Override
        public String toString() {
            return label;
        }

        private BufferedImage getImage() {
            if (image == null) {
                image = renderImage();
            }
            return image;
        }

        /**
         * The picture takes the map size at the moment it is drawn, which is why a resize must
         * drop cached images. The label goes at fixed pixel positions before the world transform
         * is applied.
         */
        private BufferedImage renderImage() {
            BufferedImage newImage = new BufferedImage(mapBounds.width, mapBounds.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = (Graphics2D) newImage.getGraphics();

            // Background
            drawBackground(graphics);

            // Draw level label
            if (label != null && label.length() > 0) {
                graphics.setColor(Color.BLACK);
                if (!Utils.isMac) {
                    graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                }
                graphics.drawString(label, 26, 16);
            }

            // Scale and translate 2D model /graphics to fit the map
            Java3dPlugin j3d = Java3dPlugin.getInstance();
            // The negative y scale makes world y point up. The translations put worldCenter at the
            // centre of the area below the 16-pixel title row, moved by the pan offset converted
            // to world units.
            graphics.scale(scale, -scale);
            graphics.translate(-worldCenter.x, -worldCenter.y);
            graphics.translate(toWorld(0.5 * mapBounds.width + offset.x), toWorld(-0.5 * (mapBounds.height + 16) - offset.y));
            graphics.setColor(j3d.navigationMapLineColor.getValue());

            // Draw footprints
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            for (Footprint footprint : footprints) {
                if (footprint.filled) {
                    graphics.fill(footprint.shape);
                } else {
                    graphics.draw(footprint.shape);
                }
            }

            // Draw space texts
            if (j3d.showNavigationMapSpaceText.getValue()) {
                // Undoing the y flip keeps glyphs upright, so the text y value is negated to stay
                // in the same place.
                graphics.scale(1, -1); // we painted texts as they are in view, so screen coordinates need to be flipped
                graphics.setColor(j3d.navigationMapTextColor.getValue());
                for (TextEntity text : texts) {
                    float fontSize = (float) text.getSize();
                    // Skips labels that would be under 6 pixels high at the current scale.
                    if (fontSize * scale < 6) {
                        continue;
                    }
                    Font font = text.getFont().deriveFont(fontSize);
                    String str = text.getText();
                    Vector3d p = text.getLocation();
                    graphics.setFont(font);
                    FontMetrics metrics = graphics.getFontMetrics();
                    int width = metrics.stringWidth(str);
                    int height = metrics.getAscent() + metrics.getDescent();
                    // Centres each label on its location in both directions.
                    graphics.drawString(str, (float) p.getX() - 0.5f * width, -(float) p.getY() + 0.5f * height);
                }
            }

            return newImage;
        }

        @Override
        public int compareTo(Object t) {
            return compareLevel((Level) t);
        }
    }

    /**
     * A level outline as an integer Polygon in world units, with every coordinate rounded.
     */
    private static final class Footprint {

        private final Shape shape;
        private final boolean filled;

        Footprint(com.renlerex.sae.geometry.Point[] footprint, boolean filled) {
            this.filled = filled;
            // An open point list gets its first point repeated at the end, so four open points
            // give a five-point polygon.
            boolean openPolygon = !footprint[0].equals(footprint[footprint.length - 1]);
            int numPoints = openPolygon ? footprint.length + 1 : footprint.length;
            int[] x = new int[numPoints];
            int[] y = new int[numPoints];
            for (int i = 0; i < footprint.length; i++) {
                x[i] = (int) Math.round(footprint[i].x);
                y[i] = (int) Math.round(footprint[i].y);
            }

            if (openPolygon) {
                x[numPoints - 1] = (int) Math.round(footprint[0].x);
                y[numPoints - 1] = (int) Math.round(footprint[0].y);
            }
            shape = new Polygon(x, y, numPoints);
        }
    }

    /**
     * Accepts only entities whose runtime class is exactly one of the given classes; subclasses do
     * not match.
     */
    private static class FootprintClassFilter extends WithClassFilter<SEntity> {

        private static final long serialVersionUID = 1L;

        private final HashSet<Class<SEntity>> classes;

        public FootprintClassFilter(Class<SEntity>[] acceptedClasses) {
            super(SEntity.class);
            this.classes = new HashSet<>(Arrays.asList(acceptedClasses));
        }

        @Override
        public boolean accept(Entity entity) {
            return classes.contains(entity.getClass());
        }
    }
}
