/*
 * Implements the 3D view's markup tool: a floating toolbar picks a tool, and canvas mouse events
 * become strokes, text, images or stamps placed on a plane picked in the scene. A press picks a
 * drawing plane turned toward the camera, drags add points to the shared points list and redraw a
 * preview under TEMPORARY_KEY, and the release commits the shape under a fresh "Markup" key with
 * an undo entry. Text, image and stamp clicks open dialogs or queue tasks on the Swing event
 * thread, which build entities from the picked plane fields. currentType, the static
 * selectedMarkup and the plane fields tie these steps together.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.formdev.flatlaf.ui.FlatComboBoxUI;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.GlobalCoordinateSettings;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingChangeListener;
import com.renlerex.saf.core.ui.Grip;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPoint;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPointOnEdge;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.ImageDialog;
import com.renlerex.saf.plugins.java3dplugin.ui.InfoPopupData;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.ComboPopup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Shows a dialog for markup operations.
 */
@ExtensionInterface
public final class MarkupAction extends PointingBehaviorAction {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The active tool. ChangeMarkupAction overwrites it on every toggle change, and it decides
     * which branch processMouseEvent, finishMarkup and updateInfoText take.
     */
    private Type currentType = Type.SelectMarkup;

    private final RemoveAllMarkupsAction removeAllMarkupsAction = new RemoveAllMarkupsAction();

    private final CancelMarkupAction cancelMarkupAction = new CancelMarkupAction();

    /**
     * Tools whose Type group is 1, in enum order, so index 0 is FreeHand; the toolbar constructor
     * relies on that to set freehandAction.
     */
    private final ChangeMarkupAction[] changeMarkupActions;

    /**
     * Tools of group 2 (CStamp, PStamp and Image), placed after a separator in the toolbar.
     */
    private final ChangeMarkupAction[] stampActions;

    /**
     * Plane for drawing and text, set by pickDrawingPlane.
     */
    private final Point3d planePoint = new Point3d();

    /**
     * Normal of the drawing plane. After a successful pick it is negated when needed so that it
     * points toward the camera, and strokes and text are offset along it.
     */
    private final Vector3d planeNormal = new Vector3d();

    /**
     * Scratch plane filled by pickPlanePoint, pickClipPlane and selectMarkup. Image and stamp
     * placement and moves of a selected markup read it instead of the drawing plane.
     */
    private final Point3d tempPlanePoint = new Point3d();

    private final Vector3d tempPlaneNormal = new Vector3d();

    /**
     * Stroke points on the drawing plane. From the third point on, the previous point is repeated
     * before each new one, so the list holds consecutive start/end pairs: after drags to p0, p1
     * and p2 it is [p0, p1, p1, p2].
     */
    private final ArrayList<Point3d> points = new ArrayList<Point3d>();

    /**
     * Set by the first successful pickDrawingPlane and cleared only by stopSmartBoardMarkup. Drag
     * and release events draw nothing until it is true.
     */
    private boolean planeSelected = false;

    /**
     * Status text for every tool except Image and CStamp, which get startMarkupInfo2 in
     * updateInfoText.
     */
    private final String startMarkupInfo = Java3dPlugin.getInstance().getString("MarkupAction.Info2");

    private final String startMarkupInfo2 = Java3dPlugin.getInstance().getString("MarkupAction.Info3");

    /**
     * User data key of preview strokes and selection outlines. clearTemporaryVisualization removes
     * everything stored under it before each redraw.
     */
    public static final String TEMPORARY_KEY = "TemporaryKey";

    /**
     * Reference to the toolbar dialog.
     */
    private ToolbarDialog toolbarDialog = null;

    /**
     * Currently selected markup.
     */
    private static VisualizationEntity selectedMarkup = null;

    /**
     * Hidden toggle for the SelectMarkup tool. It is selected whenever the tool falls back to
     * selecting markups, e.g. on Escape or on a click in select mode.
     */
    private final ChangeMarkupAction selectMarkupAction = new ChangeMarkupAction(Type.SelectMarkup);

    /**
     * FreeHand toggle. It stays null until the first ToolbarDialog is built, and smart board
     * markup selects it.
     */
    private ChangeMarkupAction freehandAction = null;

    /**
     * While true, only FreeHand is enabled, clicks do not select existing markups, and switching a
     * tool toggle off does not revert to SelectMarkup.
     */
    private boolean smartBoardMarkup = false;

    /**
     * Creates an instance of the markup action.
     *
     * @param view
     * The view this action is attached to.
     * @param listener
     * The behavior listener that will receive all behavior events.
     */
    MarkupAction(ThreeDView view, BehaviorEventForwarder listener) {
        super(view, "MarkupAction", LicenseRequirement.MARKUP, listener);

        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.MARKUP_TOOL);

        // Both arrays are built before any ToolbarDialog exists, because its constructor adds them
        // as toggles.
        this.changeMarkupActions = createChangeMarkupActions(1);
        this.stampActions = createChangeMarkupActions(2);
    }

    /**
     * Creates a toggle action for every Type but keeps only those whose group number equals
     * action. Example: action 2 yields [CStamp, PStamp, Image].
     */
    private ChangeMarkupAction[] createChangeMarkupActions(int action) {
        ArrayList<ChangeMarkupAction> markupActions = new ArrayList<ChangeMarkupAction>();
        for (Type type : Type.values()) {
            ChangeMarkupAction markupAction = new ChangeMarkupAction(type);
            if (type.matchesType(action)) {
                markupAction.setEnabled(true);
                markupActions.add(markupAction);
            }
        }
        return markupActions.toArray(new ChangeMarkupAction[markupActions.size()]);
    }

    private static void setActionsEnabled(AbstractSafAction[] actions, boolean enabled) {
        for (AbstractSafAction action : actions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * Runs when the tool is activated. After the base class handling, it shows or repositions the
     * toolbar dialog and sets the status hint for the current tool.
     */
    @Override
    public void performAction(ActionEvent event) {
        super.performAction(event);
        this.updateToolbar();
        this.updateInfoText();
    }

    /**
     * Image and CStamp get the second hint text; all other tools get the first.
     */
    private void updateInfoText() {
        if (this.currentType == Type.Image || this.currentType == Type.CStamp) {
            Application.getApplication().getStatus().setInfoText(this.startMarkupInfo2);
        } else {
            Application.getApplication().getStatus().setInfoText(this.startMarkupInfo);
        }
    }

    /**
     * Puts the tool into a freehand-only mode: it disables every tool toggle and then re-enables
     * only FreeHand.
     */
    public void startSmartBoardMarkup() {
        this.smartBoardMarkup = true;
        // The following lines dereference toolbarDialog and freehandAction, which stay null until
        // updateToolbar builds a ToolbarDialog, so both must be set by the time they run.
        this.actionPerformed(null);
        this.toolbarDialog.selectToggle(this.freehandAction);
        setActionsEnabled(this.stampActions, false);
        setActionsEnabled(this.changeMarkupActions, false);
        this.freehandAction.setEnabled(true);
    }

    /**
     * Leaves smart board mode. It returns to the select toggle, drops any unfinished stroke, hides
     * the toolbar and re-enables all tool toggles. It also clears planeSelected, so the next
     * drawing needs a fresh plane pick.
     */
    public void stopSmartBoardMarkup() {
        if (this.toolbarDialog != null) {
            this.toolbarDialog.selectToggle(this.selectMarkupAction);
        }
        discardStroke(false);
        setActionsEnabled(this.changeMarkupActions, true);
        setActionsEnabled(this.stampActions, true);
        this.smartBoardMarkup = false;
        this.planeSelected = false;
    }

    /**
     * Empties the stroke, hides the toolbar dialog if one exists, and removes the previews
     * together with the rollover snap overlay.
     */
    private void discardStroke(boolean enabled) {
        this.points.clear();
        if (this.toolbarDialog != null) {
            this.toolbarDialog.setVisible(false);
        }
        clearTemporaryVisualization();
    }

    /**
     * When the behavior listener changes, any half-drawn stroke and its preview are dropped and
     * the toolbar is hidden.
     */
    @Override
    public void listenerChanged() {
        super.listenerChanged();
        discardStroke(false);
    }

    /**
     * Returns the in-plane direction used as "up" for text and shapes: the camera's left vector
     * crossed with the chosen plane normal, then normalized. Example: left (-1,0,0) and normal
     * (0,-1,0) give (0,0,1), so up is world Z.
     */
    private Vector3d getPlaneDirection(boolean temp) {
        Vector3d cross = new Vector3d();
        view.getCanvasPanel().getCamera().getLeftVector(cross);
        Vector3d vDir = new Vector3d();
        vDir.cross(cross, temp ? this.tempPlaneNormal : this.planeNormal);
        vDir.normalize();
        return vDir;
    }

    @Override
    public void processElapsedTime(long elapsedTime, MouseEvent event) {
        super.processElapsedTime(elapsedTime, event);
    }

    /**
     * Fills the temporary plane from the pointer, trying in order a snapped edge or point, a clip
     * plane (only when useClipPlanes is set), the picked scene surface, and the visible footprint
     * line with a +Z normal. On a hit the normal is turned to face the camera and previews are
     * cleared. The returned object is the tempPlanePoint field itself, which keeps its previous
     * contents when nothing is hit.
     */
    private Point3d pickPlanePoint(MouseEvent mouseEvent, boolean useClipPlanes) {
        boolean hit = false;
        SnappingObject snappingObject = J3DUtils.getSnappingObject(mouseEvent, this.view);
        if (snappingObject != null) {
            // Other kinds of snapping object are ignored here and fall through to the later picks.
            if (snappingObject instanceof SnappingEdge || snappingObject instanceof SnappingPoint) {
                this.tempPlanePoint.set(snappingObject.getSnappingPoint());
                this.tempPlaneNormal.set(snappingObject.getNormal());
                hit = true;
            }
        }
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        // Each later pick runs only while nothing earlier has hit, so it cannot overwrite an
        // earlier result.
        if (!hit && useClipPlanes) {
            // Prioritise clip plane if it exists.
            hit = pickClipPlane(x, y, sceneModel);
        }

        if (!hit) {
            hit = J3DUtils.getPickedPoint(this.view, mouseEvent, this.tempPlanePoint, this.tempPlaneNormal);
        }

        // Footprint picking is the last fallback and yields a horizontal plane through the picked
        // footprint point.
        if (!hit && sceneModel.getFootPrintNode().isVisible()) {
            Point3d footPrint = new Point3d();
            if (sceneModel.getPickedLine(x, y, footPrint, new Point3d(), new Point3d())) {
                this.tempPlanePoint.set(footPrint);
                this.tempPlaneNormal.set(0, 0, 1);
                hit = true;
            }
        }

        // Flips the normal when it points away from the camera. Example: with the camera at
        // (0,0,10), the point at the origin and normal (0,0,-1), the camera-to-point vector is
        // (0,0,-10). The dot product is 10 > 0, so the normal becomes (0,0,1).
        if (hit) {
            Point3d cPos = new Point3d();
            view.getCanvasPanel().getCamera().getPosition(cPos);
            Vector3d nVect = new Vector3d();
            nVect.sub(this.tempPlanePoint, cPos);
            if (this.tempPlaneNormal.dot(nVect) > 0) {
                this.tempPlaneNormal.negate();
            }
            clearTemporaryVisualization();
        }

        return this.tempPlanePoint;
    }

    /**
     * When the pixel hits a ClipPlane, copies that plane into the temporary fields and moves the
     * point 30 units against the clip plane's normal, giving p - 30n.
     */
    private boolean pickClipPlane(int x, int y, SceneModel sceneModel) {
        Object shape = sceneModel.getPickedObject(x, y);
        if (shape instanceof ClipPlane) {
            ClipPlane clipPlane = (ClipPlane) shape;
            clipPlane.get(this.tempPlanePoint, this.tempPlaneNormal);
            this.tempPlanePoint.scaleAdd(-30.0, this.tempPlaneNormal, this.tempPlanePoint);
            return true;
        }
        return false;
    }

    /**
     * Picks the plane for strokes and text into planePoint and planeNormal, trying a clip plane,
     * then the scene surface, then the footprint; unlike pickPlanePoint it does no snapping. A hit
     * also starts a new stroke by clearing points, refreshes the status text and sets
     * planeSelected. A miss leaves the previous plane and points untouched.
     */
    private void pickDrawingPlane(MouseEvent mouseEvent) {
        boolean hit = false;
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        Object shape = sceneModel.getPickedObject(x, y);
        if (shape instanceof ClipPlane) {
            ClipPlane cp = (ClipPlane) shape;
            cp.get(this.planePoint, this.planeNormal);
            this.planePoint.scaleAdd(-30.0, this.planeNormal, this.planePoint);
            hit = true;
        }
        if (!hit) {
            hit = J3DUtils.getPickedPoint(this.view, mouseEvent, this.planePoint, this.planeNormal);
        }
        if (!hit && sceneModel.getFootPrintNode().isVisible()) {
            // Footprint plane.
            Point3d footPrint = new Point3d();
            if (sceneModel.getPickedLine(x, y, footPrint, new Point3d(), new Point3d())) {
                this.planePoint.set(footPrint);
                this.planeNormal.set(0, 0, 1);
                hit = true;
            }
        }
        if (hit) {
            Point3d cPos = new Point3d();
            view.getCanvasPanel().getCamera().getPosition(cPos);
            Vector3d nVect = new Vector3d();
            nVect.sub(this.planePoint, cPos);
            if (this.planeNormal.dot(nVect) > 0) {
                this.planeNormal.negate();
            }
            this.points.clear();
            updateInfoText();
            clearTemporaryVisualization();
        }
        if (!this.planeSelected && hit) {
            this.planeSelected = true;
        }
    }

    /**
     * Keys begin with "Markup", which selectMarkup requires and which RemoveAllMarkupsAction's
     * "Markup*" pattern matches. The millisecond time makes keys differ for markups made at
     * different moments.
     */
    public static String createMarkupKey() {
        return "Markup" + System.currentTimeMillis();
    }

    /**
     * Drops the selected markup and removes its outline and any preview. It is static because
     * UndoableMarkup calls it on undo and redo.
     */
    static void cancelRectangleOperation() {
        selectedMarkup = null;
        clearTemporaryVisualization();
    }

    /**
     * Removes both the preview and the selection outline stored under TEMPORARY_KEY, and also the
     * PStamp rollover snap overlay.
     */
    private static void clearTemporaryVisualization() {
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        sceneModel.removeTemporaryVisualization(TEMPORARY_KEY);
        sceneModel.removeOverlay("Markup-Rollover-Snap");
    }

    /**
     * A click in select mode switches the toolbar to the select toggle, clears the old selection
     * and selects the markup entity under the pointer, if any. It does nothing during smart board
     * markup.
     */
    private void selectMarkupUnderPointer(MouseEvent mouseEvent) {
        if (!this.smartBoardMarkup) {
            this.toolbarDialog.selectToggle(this.selectMarkupAction);
            cancelRectangleOperation();
            int x = mouseEvent.getX();
            int y = mouseEvent.getY();

            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            Object shape = sceneModel.getPickedObject(x, y);
            if (shape instanceof VisualizationEntity) {
                selectMarkup((VisualizationEntity) shape);
            }
        }
    }

    /**
     * Only entities whose key starts with "Markup" and lacks "_NOEDIT_" can be selected; the key
     * is the user data, or the entity itself when the user data is null. Stamps carry that suffix
     * and are therefore excluded. The entity's plane goes into the temporary fields for later
     * moves. The outline is stored under "TemporaryKey", the value of TEMPORARY_KEY, so clearing
     * previews clears it too.
     */
    private void selectMarkup(VisualizationEntity visualization) {
        Object key = visualization.getUserData() != null ? visualization.getUserData() : visualization;
        String temp = key != null ? key.toString() : null;
        if (temp != null && temp.startsWith("Markup")) {
            // Do not allow edit from some of the types.
            if (!temp.contains("_NOEDIT_")
                    && visualization.getPlane(this.tempPlanePoint, this.tempPlaneNormal)) {
                VisualizationEntity highlightVisualization = EntityGeometryHelper
                    .createOutlineEntity(visualization, "TemporaryKey");
                // If no outline can be built, selectedMarkup keeps its previous value.
                if (highlightVisualization != null) {
                    selectedMarkup = visualization;
                    VisualizationPlugin.getInstance().getVisualizer().visualize(highlightVisualization);
                }
            }
        }
    }

    /**
     * Routes canvas mouse events by tool. For the left button, a click with the toolbar hidden
     * reopens it. Clicks with an OPTION_MOUSE_CLICK tool select, or place an image, a stamp or
     * text. Other press, drag and release events draw when the tool has OPTION_DRAWING, or move
     * the selection when the tool has OPTION_SELECT and a markup is selected. A plain move with
     * PStamp shows the snap target. Every event is passed on to the base class afterwards.
     */
    @Override
    public void processMouseEvent(MouseEvent mouseEvent, MouseEvent originalMouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
            if (!this.toolbarDialog.isVisible() && isClickEvent(mouseEvent)) {
                // If dialog is closed and left mouse is pressed, open dialog.
                this.toolbarDialog.setVisible(true);
            } else if (isClickEvent(mouseEvent) && this.currentType.hasOption(Type.OPTION_MOUSE_CLICK)) {

                // Owner window for the dialogs that the image and text tasks open later.
                final Window owner = AbstractSafAction.getWindowComponentFromEvent(mouseEvent);

                if (this.currentType == Type.SelectMarkup) {
                    selectMarkupUnderPointer(mouseEvent);
                } else if (this.currentType == Type.Image && this.toolbarDialog.isVisible()) {
                    // Pick a plane to get proper belongness.
                    pickPlanePoint(mouseEvent, true);
                    // Intersects the pick ray with the temporary plane picked just above.
                    final Point3d position = intersectPlane(mouseEvent, true);
                    if (position != null) {
                        Point location = mouseEvent.getLocationOnScreen();
                        // The dialog opens on a later event-queue pass, after this mouse event has
                        // been handled; the screen location is captured now.
                        SwingUtilities.invokeLater(new ImageMarkupTask(position, owner, location));
                    }
                } else if (this.currentType.matchesType(2) && this.toolbarDialog.isVisible()) {
                    // Stamps snap to edges and points but ignore clip planes. The point passed on
                    // is the tempPlanePoint field itself, and StampTask keeps that reference.
                    final Point3d position = pickPlanePoint(mouseEvent, false);
                    if (position != null) {
                        if (this.currentType == Type.PStamp) {
                            SwingUtilities.invokeLater(new StampTask(this.currentType, position));
                        } else {
                            // Continue to Markup Stamp if NOT PMI Point.
                            IComponent component = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(
                                mouseEvent.getX(), mouseEvent.getY());
                            // Property stamps need an SEntity under the pointer; a click on
                            // anything else places no stamp.
                            if (component instanceof SEntity) {
                                // Holding Shift keeps the exact picked entity instead of its root.
                                if (!mouseEvent.isShiftDown()) {
                                    // Try to use the root entity for property picking.
                                    component = EntityGeometryHelper.findRootEntity((SEntity) component);
                                }
                                SwingUtilities.invokeLater(new StampTask(this.currentType, position, component));
                            }
                        }
                    }
                } else if (this.currentType == Type.Text) {
                    // Text uses the drawing plane rather than the temporary one, and a successful
                    // pick also clears the current stroke points.
                    pickDrawingPlane(mouseEvent);
                    final Point3d position = intersectPlane(mouseEvent, false);
                    if (position != null) {
                        final Point location = mouseEvent.getLocationOnScreen();
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                TextDialog dialog = new TextDialog(owner);
                                location.translate(10, 10);
                                dialog.setLocation(location);
                                dialog.setVisible(true);
                                // Text is created only when OK is pressed and the trimmed text is
                                // not empty.
                                if (dialog.getButton() == OkCancelDialog.OK_BUTTON
                                        && dialog.getText().length() > 0) {
                                    Vector3d upDir = getPlaneDirection(false);

                                    Vector3d textPos = new Vector3d(position);
                                    Vector3d textNormal = new Vector3d(planeNormal);
                                    // The text is lifted 20 units along the camera-facing normal,
                                    // onto the viewer's side of the surface.
                                    textPos.scaleAdd(20.0, planeNormal, textPos);
                                    double texSize;
                                    Camera camera = view.getCanvasPanel().getCamera();
                                    // The size follows the view: twice the ortho scale in
                                    // orthographic mode, otherwise the camera's distance to the
                                    // plane point. That value is scaled by 0.025 and clamped to
                                    // the min and max settings. Example: a distance of 2000 gives
                                    // 50, which is kept if it lies between the limits.
                                    if (camera.isOrthogonalMode()) {
                                        texSize = 2.0 * camera.getOrthoScale();
                                    } else {
                                        Point3d cPos = new Point3d();
                                        camera.getPosition(cPos);
                                        texSize = cPos.distance(planePoint);
                                    }

                                    Java3dPlugin plugin = Java3dPlugin.getInstance();
                                    double minTextSize = plugin.markupTextSizeMin.getValue()
                                            .doubleValue();
                                    double maxTextSize = plugin.markupTextSizeMax.getValue()
                                            .doubleValue();
                                    texSize = Math.min(Math.max(minTextSize, texSize * 0.025),
                                            maxTextSize);
                                    Color color = plugin.markupTextColor.getValue();
                                    // A size that is not positive, which the clamping allows only
                                    // when the size settings permit it, creates nothing.
                                    if (texSize > 0.0) {
                                        TextEntity entity = new TextEntity(dialog.getText(),
                                                TextEntity.DEFAULT_FONT, new Color3f(color),
                                                texSize, 0.0f, textNormal, upDir, textPos);
                                        entity.setUserData(createMarkupKey());
                                        VisualizationPlugin.getInstance().getVisualizer()
                                                .visualize(entity);
                                        view.undoableEditHappened(
                                                new UndoableMarkup(MarkupAction.this, entity));
                                    }
                                }
                            }
                        });
                    }
                }
            } else if (this.currentType.hasOption(Type.OPTION_DRAWING)
                    || (this.currentType.hasOption(Type.OPTION_SELECT)
                            && selectedMarkup != null)) {
                // A press picks a new drawing plane unless a markup is selected. In that case the
                // selection's own plane, read by selectMarkup, stays in use.
                if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED
                        && selectedMarkup == null) {
                    this.pickDrawingPlane(mouseEvent);
                } else if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED
                        && this.planeSelected) {
                    Java3dPlugin.getInstance().getSceneModel().setModified();
                    getGroup().setWorkInProgress(true);
                    // Drag points outside the canvas area are skipped.
                    if (this.currentType != Type.Text
                            && view.getCanvasPanel().contains(mouseEvent.getX(),
                                    mouseEvent.getY())) {
                        // Moving a selection intersects the selection's plane, held in the
                        // temporary fields; drawing tools use the drawing plane.
                        Point3d cPoint = intersectPlane(mouseEvent,
                                this.currentType == Type.SelectMarkup);
                        if (cPoint != null) {
                            // Points are lifted 10 units along the plane normal. After
                            // pickDrawingPlane that normal faces the camera, so strokes
                            // lie on the viewer's side of the picked surface.
                            cPoint.scaleAdd(10.0, this.planeNormal, cPoint);
                            // A point is added only if the stroke is empty or the point differs
                            // from the last one by more than 1.0 in some coordinate, so tiny moves
                            // add no segments.
                            if (this.points.isEmpty() || !this.points.get(this.points.size() - 1)
                                    .epsilonEquals(cPoint, 1.0)) {
                                // Repeating the previous end point makes each new point close a
                                // separate start/end pair.
                                if (this.points.size() > 1) {
                                    this.points.add(this.points.get(this.points.size() - 1));
                                }
                                this.points.add(cPoint);
                                clearTemporaryVisualization();
                                // The preview is rebuilt from all points under TEMPORARY_KEY, with
                                // no undo entry.
                                finishMarkup(TEMPORARY_KEY, false);
                            }
                        }
                    }
                } else if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED
                        && this.planeSelected) {
                    Java3dPlugin.getInstance().getSceneModel();
                    getGroup().setWorkInProgress(false);
                    clearTemporaryVisualization();
                    // The committed shape gets a fresh Markup key and an undo entry. Clearing
                    // points afterwards means the next drag starts a new shape on the same plane.
                    finishMarkup(createMarkupKey(), true);
                    this.points.clear();
                }
            }
        } else if (mouseEvent.getID() == MouseEvent.MOUSE_MOVED
                && this.currentType == Type.PStamp) {
            // While PStamp is active, each move redraws only the snap overlay. An edge snap is
            // turned into a point on that edge first.
            clearTemporaryVisualization();
            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            sceneModel.setModified();
            SnappingObject snap = J3DUtils.getSnappingObject(mouseEvent, this.view);
            if (snap instanceof SnappingEdge) {
                snap = new SnappingPointOnEdge((SnappingEdge) snap);
            }
            if (snap != null) {
                sceneModel.addOverlay(snap.getOverlay(), "Markup-Rollover-Snap");
            }
        }
        super.processMouseEvent(mouseEvent, originalMouseEvent);
    }

    /**
     * Builds and shows the shape from points and needs at least two of them, so a press and
     * release without a drag draws nothing. On release in select mode with a selection, it moves
     * that markup: a copy transformed from the first and last points replaces the original and
     * gets a fresh outline. Otherwise it draws the current tool's line geometry under key, adding
     * an undo entry only when undoable is set.
     */
    private void finishMarkup(String key, boolean undoable) {

        if (this.points.size() > 1) {
            if (undoable && this.currentType == Type.SelectMarkup
                    && selectedMarkup != null) {
                Transform3D transform = EntityGeometryHelper
                    .computeHighlightTransform(selectedMarkup, this.points.get(0),
                            this.points.get(this.points.size() - 1));

                VisualizationEntity movedEntity = selectedMarkup.copy(transform);
                // Remove old model.
                Java3dPlugin.getInstance().getSceneModel()
                        .removeTemporaryVisualization(selectedMarkup.getUserData());

                VisualizationPlugin.getInstance().getVisualizer().visualize(movedEntity);
                VisualizationEntity outlineEntity = EntityGeometryHelper
                    .createOutlineEntity(movedEntity, TEMPORARY_KEY);
                if (outlineEntity != null) {
                    // The moved copy becomes the selection, so a further drag moves it again.
                    selectedMarkup = movedEntity;
                    VisualizationPlugin.getInstance().getVisualizer().visualize(outlineEntity);
                } else {
                    selectedMarkup = null;
                }
            } else if (this.currentType != Type.Text) {
                Vector3d upDir = getPlaneDirection(false);
                Point3d[] linePoints = buildGeometry(this.currentType, this.planeNormal, upDir,
                        this.points);
                if (linePoints != null) {
                    Java3dPlugin plugin = Java3dPlugin.getInstance();
                    Color color = plugin.markupTextColor.getValue();
                    int lineWidth = plugin.markupLineThickness.getValue().intValue();
                    // The select tool's preview outline is drawn green with width 2, whatever the
                    // markup settings say.
                    if (this.currentType == Type.SelectMarkup) {
                        color = Color.GREEN;
                        lineWidth = 2;
                    }
                    LineArrayEntity entity = new LineArrayEntity(linePoints, new Color3f(color),
                            0.0f, lineWidth);
                    entity.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity);
                    if (undoable) {
                        view.undoableEditHappened(new UndoableMarkup(MarkupAction.this, entity));
                    }
                }
            }
        }
    }

    /**
     * Maps the tool to its line geometry from the first and last stroke points; FreeHand uses
     * every point. Text, the stamps and Image have no case and return null, as does SelectMarkup
     * without a selection. finishMarkup then draws nothing.
     */
    private Point3d[] buildGeometry(Type type, Vector3d normal, Vector3d upDir,
                                    ArrayList<Point3d> newPoints) {
        Point3d startPoint = newPoints.get(0);
        Point3d endPoint = newPoints.get(newPoints.size() - 1);
        Point3d[] linePoints = null;
        switch (type) {
            case SelectMarkup:
                if (selectedMarkup != null) {
                    linePoints = EntityGeometryHelper.createOutlinePoints(selectedMarkup,
                            startPoint, endPoint, 50.0);
                }
                break;
            case FreeHand:
                linePoints = EntityGeometryHelper.toPointArray(newPoints);
                break;

            case Arrow:
                linePoints = EntityGeometryHelper.createArrowPoints(upDir, startPoint, endPoint);
                break;

            case Line:
                linePoints = EntityGeometryHelper.createSegmentPoints(startPoint, endPoint);
                break;
            case Ellipse:
                linePoints = EntityGeometryHelper.createCirclePoints(upDir, normal,
                        startPoint, endPoint);
                break;
            case Cloud:
                linePoints = EntityGeometryHelper.createWavyCirclePoints(upDir, normal,
                        startPoint, endPoint);
                break;
            case Rectangle:
                linePoints = EntityGeometryHelper.createCrossPoints(upDir, normal,
                        startPoint, endPoint);
                break;
        }
        return linePoints;
    }

    /**
     * Casts the pick ray through the pointer and intersects it with either the temporary plane or
     * the drawing plane. In orthographic mode the ray starts at the pointer position converted
     * from screen coordinates, otherwise at the camera position. Callers treat a null result as no
     * intersection.
     */
    private Point3d intersectPlane(MouseEvent mouseEvent, boolean useTempPlane) {
        Camera camera = view.getCanvasPanel().getCamera();

        Vector3d dir = new Vector3d();
        Point3d origin = new Point3d();
        camera.getPickDirection(dir, mouseEvent.getX(), mouseEvent.getY());
        if (camera.isOrthogonalMode()) {
            camera.convertScreenCoordinates(mouseEvent.getX(), mouseEvent.getY(), origin);
        } else {
            camera.getPosition(origin);
        }

        if (useTempPlane) {
            return GeomUtils.linePlaneIntersect3d(this.tempPlanePoint, this.tempPlaneNormal,
                    origin, dir);
        }
        return GeomUtils.linePlaneIntersect3d(this.planePoint, this.planeNormal, origin, dir);
    }

    /**
     * Delete or Backspace in select mode removes the selected markup with no undo entry, and the
     * return keeps the key from the base class. Escape unwinds one step per press: first the
     * selection, then a non-select tool back to select mode, and finally the stroke and the
     * toolbar.
     */
    @Override
    public void processKeyEvent(KeyEvent keyEvent, KeyEvent originalEvent) {
        if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.VK_BACK_SPACE:
                case KeyEvent.VK_DELETE:
                    // Backspace and Delete both reach this check, and Shortcuts.isDeleteKeyEvent
                    // decides whether the key counts as delete.
                    if (Shortcuts.isDeleteKeyEvent(keyEvent)
                            && this.currentType == Type.SelectMarkup && selectedMarkup != null) {
                        Java3dPlugin.getInstance().getSceneModel()
                                .removeTemporaryVisualization(selectedMarkup.getUserData());
                        cancelRectangleOperation();
                        return;
                    }
                    break;
                case KeyEvent.VK_ESCAPE:
                    if (selectedMarkup != null) {
                        cancelRectangleOperation();
                    } else if (this.currentType != Type.SelectMarkup) {
                        this.toolbarDialog.selectToggle(this.selectMarkupAction);
                    } else {
                        discardStroke(true);
                    }
                    break;
                default:
                    break;
            }
        }
        super.processKeyEvent(keyEvent, originalEvent);
    }

    /**
     * The context menu gains entries to cancel the current stroke and to remove all markups.
     */
    @Override
    protected void addMenuActions(ThreeDView canvasView, MouseEvent e, JPopupMenu popupMenu) {
        popupMenu.addSeparator();
        popupMenu.add(this.cancelMarkupAction);
        popupMenu.add(this.removeAllMarkupsAction);
    }

    /**
     * Creates the toolbar dialog on first use. It then hides the dialog while the canvas is not on
     * screen; otherwise it shows the dialog and pulls it back inside the canvas bounds.
     */
    private void updateToolbar() {
        if (this.toolbarDialog == null) {
            this.toolbarDialog = new ToolbarDialog();
            this.toolbarDialog.keepInsideCanvas(0, 0);
        }
        // The dialog's owner window is fixed when the dialog is created. If the canvas has moved
        // to another window, the dialog is discarded and rebuilt here.
        if (!this.view.getCanvasPanel().isShowing()) {
            this.toolbarDialog.setVisible(false);
        } else if (this.toolbarDialog.getParent() != getParentWindow()) {
            this.toolbarDialog.setVisible(false);
            this.toolbarDialog.dispose();
            this.toolbarDialog = new ToolbarDialog();
            this.toolbarDialog.setVisible(true);
            this.toolbarDialog.keepInsideCanvas(0, 0);
        } else if (!this.toolbarDialog.isVisible()) {
            this.toolbarDialog.setVisible(true);
            this.toolbarDialog.keepInsideCanvas(0, 0);
        } else {
            this.toolbarDialog.keepInsideCanvas(0, 0);
        }
    }

    /**
     * Returns the canvas's window, or the application frame when the canvas has none. This is the
     * owner used for the toolbar dialog.
     */
    private Window getParentWindow() {
        Window parent = SwingUtilities.getWindowAncestor(this.view.getCanvasPanel());
        if (parent == null) {
            parent = Application.getApplication().getFrame();
        }
        return parent;
    }

    /**
     * Undo entry for one markup, or for the group of entities that forms one stamp. Undo removes
     * each entity by its user data key, and redo shows the same entity objects again; both first
     * drop any current selection.
     */
    private static final class UndoableMarkup extends Undoable3dEdit {

        private static final long serialVersionUID = 1;

        private final ArrayList<VisualizationEntity> visualizations;

        private UndoableMarkup(AbstractSafAction action, VisualizationEntity visualization) {
            super(action);
            this.visualizations = new ArrayList<VisualizationEntity>(1);
            this.visualizations.add(visualization);
        }

        private UndoableMarkup(AbstractSafAction action,
                ArrayList<VisualizationEntity> visualizations) {
            super(action);
            this.visualizations = visualizations;
        }

        @Override
        public void undo() {
            super.undo();
            MarkupAction.cancelRectangleOperation();
            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            for (VisualizationEntity visualization : this.visualizations) {
                sceneModel.removeTemporaryVisualization(visualization.getUserData());
            }
        }

        @Override
        public void redo() {
            super.redo();
            MarkupAction.cancelRectangleOperation();
            for (VisualizationEntity visualization : this.visualizations) {
                VisualizationPlugin.getInstance().visualize(visualization);
            }
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    /**
     * Removes every visualization whose key matches "Markup*", which covers the strokes, text,
     * images and stamps created here. No undo entry is recorded.
     */
    private final class RemoveAllMarkupsAction extends AbstractSafAction {
        /**
         * Action's serial version UID.
         */
        private static final long serialVersionUID = 1L;

        private RemoveAllMarkupsAction() {
            super("MarkupAction.RemoveAllMarkupsAction",
                Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            Java3dPlugin.getInstance().getSceneModel()
                    .removeTemporaryVisualizationWithPattern("Markup*");
        }
    }

    /**
     * Bound to Escape, fired on key release, and offered in the context menu. It discards the
     * current stroke and hides the toolbar.
     */
    private final class CancelMarkupAction extends AbstractSafAction {
        /**
         * Action's serial version UID.
         */
        private static final long serialVersionUID = 1L;

        private CancelMarkupAction() {
            super("MarkupAction.CancelMarkupAction",
                Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            putValue(Action.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true));
            Shortcuts.addAcceleratorToTooltip(this);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent actionEvent) {
            MarkupAction.this.discardStroke(true);
        }

    }

    /**
     * Custom component to the dialog that should receive text input. The
     * component is only a text field, which is giving extra height to the content
     * panel for the user to fit the text field nicely.
     */
    private static final class TextDialog extends OkCancelDialog {

        private static final long serialVersionUID = 1L;

        private static final String TITLE = Java3dPlugin.getInstance().getString("MarkupAction.ChangeMarkupAction.Text.Title");

        /**
         * Shared by every TextDialog. It starts as a localized default and is replaced by the text
         * of each confirmed dialog, so the next dialog opens with it.
         */
        private static String lastText =
                Java3dPlugin.getInstance().getString("MarkupAction.ChangeMarkupAction.Text.NAME");

        private final JTextField textField = new JTextField(lastText);

        private TextDialog(Window owner) {
            super(owner, TITLE);
            initialize();
            // The text field must have some space, set at least 200 wide.
            setSize(new Dimension(Math.max(getWidth(), 200), getHeight()));
            setResizable(false);
        }

        @Override
        protected JComponent getCustomComponent() {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(this.textField, BorderLayout.NORTH);
            panel.add(new JLabel(), BorderLayout.CENTER);
            return panel;
        }

        @Override
        protected void okPressed() {
            // Stores the trimmed, truncated text before the base class closes the dialog.
            lastText = getText();
            super.okPressed();
        }

        /**
         * Trims the input and keeps at most 40 characters: "  hello  " gives "hello", and a
         * 50-character line loses its last 10.
         */
        private String getText() {
            String text = this.textField.getText().trim();
            return text.substring(0, Math.min(text.length(), 40));
        }
    }

    /**
     * Action for setting a particular markup type.
     */
    private final class ChangeMarkupAction extends AbstractToggleAction {

        private static final long serialVersionUID = 1L;

        private final Type type;

        /**
         * The resource key is built from the enum name, e.g.
         * "MarkupAction.ChangeMarkupAction.Arrow".
         */
        private ChangeMarkupAction(Type type) {
            super("MarkupAction.ChangeMarkupAction." + type.name(),
                Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            this.type = type;
            setEnabled(true);
        }

        /**
         * Called for both selection and deselection. Outside smart board mode, selecting a drawing
         * or stamp tool drops any current selection, and deselecting one reverts to SelectMarkup,
         * so switching a tool off returns to selection. In smart board mode the type simply
         * follows the toggle.
         */
        @Override
        public void buttonSelectedStateChanged(boolean pressed) {
            MarkupAction.this.currentType = this.type;
            if (!MarkupAction.this.smartBoardMarkup
                    && this.type != Type.SelectMarkup) {
                if (pressed) {
                    cancelRectangleOperation();
                } else {
                    MarkupAction.this.currentType = Type.SelectMarkup;
                }
            }
            updateInfoText();
        }
    }

    /**
     * Types of commands for markup
     */
    private enum Type {
        /**
         * Each constant carries a group (0 for SelectMarkup, 1 for the stroke tools and Text, 2
         * for CStamp, PStamp and Image) and an option bit set tested by hasOption. SelectMarkup's
         * 10 is 8 + 2, i.e. OPTION_SELECT and OPTION_MOUSE_CLICK. The 5 of the stroke tools
         * includes OPTION_DRAWING. The 6 of Text and the stamps includes OPTION_MOUSE_CLICK but
         * not OPTION_DRAWING, and Image's 7 includes both.
         */
        SelectMarkup(0, 10), FreeHand(1, 5), Text(1, 6), Arrow(1, 5), Line(1, 5),
        Ellipse(1, 5), Cloud(1, 5), Rectangle(1, 5),
        CStamp(2, 6), PStamp(2, 6), Image(2, 7);

        static final int OPTION_DRAWING = 1;

        static final int OPTION_MOUSE_CLICK = 1 << 1;

        static final int OPTION_SELECT = 1 << 3;

        private final int options;

        private final int type;

        Type(int type, int options) {
            this.type = type;
            this.options = options;
        }

        /**
         * True only if every bit of option is set: with options 6, hasOption(2) is true and
         * hasOption(1) is false.
         */
        private boolean hasOption(int option) {
            return (this.options & option) == option;
        }

        private boolean matchesType(int otherType) {
            return this.type == otherType;
        }
    }

    /**
     * Dialog for selecting markup.
     */
    final class ToolbarDialog extends JDialog implements SettingChangeListener {

        private static final long serialVersionUID = 1L;

        /**
         * A plain ButtonGroup ignores deselection; this override clears the whole group instead,
         * so a tool button can be switched off and ChangeMarkupAction then falls back to
         * SelectMarkup.
         */
        private final DefaultViewToolBar toolbar = new DefaultViewToolBar(null, new ButtonGroup() {
            @Override
            public void setSelected(ButtonModel model, boolean selected) {
                if (selected) {
                    super.setSelected(model, selected);
                } else {
                    clearSelection();
                }
            }
        });

        private final JButton colorButton = new JButton(new SetColorAction(new ColorSwatchIcon(),
                LicenseRequirement.FOR_ANY));

        /**
         * Icons for line thicknesses 1 to 5; combo index i stands for thickness i + 1.
         */
        private final LineThicknessIcon[] lineIcons = {
                new LineThicknessIcon(1), new LineThicknessIcon(2), new LineThicknessIcon(3),
                new LineThicknessIcon(4), new LineThicknessIcon(5)};

        private final CustomComboBox lineSizeComboBox = new CustomComboBox(lineIcons);

        /**
         * Builds the undecorated toolbar: a grip for dragging, the hidden select toggle, the
         * stroke tools, the stamp tools, the color button, the thickness combo, the settings
         * button and cancel. It also subscribes to the thickness and color settings, so the
         * controls follow changes made elsewhere.
         */
        private ToolbarDialog() {
            super(getParentWindow(), (String) MarkupAction.this.getValue(Action.NAME));

            final Grip grip = new Grip();
            grip.setText("       "); //$NON-NLS-1$
            this.toolbar.add(grip);
            this.toolbar.addSeparator();

            // This should be invisible operation tool.
            MarkupAction.this.selectMarkupAction.setEnabled(true);
            this.toolbar.addToggle(MarkupAction.this.selectMarkupAction, true).setVisible(false);

            this.toolbar.addToggles(MarkupAction.this.changeMarkupActions);

            // changeMarkupActions starts with FreeHand, the first group-1 constant in Type.
            freehandAction = changeMarkupActions[0];

            this.toolbar.addSeparator();

            this.toolbar.addToggles(stampActions);

            this.toolbar.addSeparator();

            this.colorButton.setFocusable(false);
            this.toolbar.add(this.colorButton);

            this.toolbar.add(this.lineSizeComboBox);

            this.toolbar.add(Java3dPlugin.getInstance().getShowMarkupSettingsAction())
                    .setIcon(new SafImageIcon(Java3dPlugin.class,
                            Java3dPlugin.getInstance().getString(
                                    "ShowSettingsAction.Markup.ToolBar_ICON"))); //$NON-NLS-1$

            this.toolbar.addSeparator();

            this.toolbar.add(MarkupAction.this.cancelMarkupAction).setFocusable(false);

            this.toolbar.setBorder(new CompoundBorder(
                BorderFactory.createLineBorder(
                    Colors.getColor("MarkupAction.ToolbarDialog.borderColor")), //$NON-NLS-1$
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            setUndecorated(true);
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(this.toolbar, BorderLayout.CENTER);
            pack();
            setResizable(false);

            // mouse listener for moving the dialog
            MouseAdapter mouseAdapter = new MouseAdapter() {
                private final Point dragStart = new Point();

                @Override
                public void mouseDragged(MouseEvent e) {
                    // The press point is in toolbar coordinates, so the gap between it and the
                    // current pointer is how far the dialog still has to move. Example: pressed at
                    // (10,5) and dragged to (30,5), the dialog moves 20 pixels right.
                    keepInsideCanvas(e.getX() - this.dragStart.x, e.getY() - this.dragStart.y);
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    this.dragStart.setLocation(e.getPoint());
                }
            };
            this.toolbar.addMouseMotionListener(mouseAdapter);
            this.toolbar.addMouseListener(mouseAdapter);
            Java3dPlugin.getInstance().markupLineThickness.addSettingChangeListener(this);
            Java3dPlugin.getInstance().markupTextColor.addSettingChangeListener(this);
        }

        /**
         * Walks the toolbar group's buttons, comparing each button's action with the given one,
         * and selects a match through the group so the override above applies. Callers pass the
         * select toggle or FreeHand.
         */
        public void selectToggle(ChangeMarkupAction action) {
            ButtonGroup group = this.toolbar.getButtonGroup();
            @SuppressWarnings("unchecked")
            Enumeration<AbstractButton> buttons = group.getElements();
            AbstractButton button = buttons.nextElement();
            while (buttons.hasMoreElements()) {
                if (button.getAction().equals(action)) {
                    group.setSelected(button.getModel(), true);
                }
                button = buttons.nextElement();
            }
        }

        @Override
        public void setVisible(boolean visible) {
            // Repaints the color swatch on every visibility change, so a color changed while the
            // dialog was hidden shows up.
            super.setVisible(visible);
            colorButton.repaint();
        }

        /**
         * Adds up the locations of the canvas and its ancestors, up to and including the window. A
         * window's location is in screen coordinates, so the sum is the canvas origin on screen.
         * Example: a canvas at (5,40) in a window at (100,100) gives (105,140).
         */
        private Point getCanvasOrigin(CanvasPanel canvasPanel) {
            Point p = canvasPanel.getLocation();
            Container c = canvasPanel.getParent();
            while (c != null) {
                p.x += c.getLocation().x;
                p.y += c.getLocation().y;
                if (c instanceof Window) {
                    break;
                }
                c = c.getParent();
            }
            return p;
        }

        /**
         * Moves the dialog by the delta and clamps it to the canvas rectangle on screen. Example:
         * with canvas origin x 105, canvas width 800, dialog width 300 and target x 700, 700 + 300
         * > 905, so x becomes 605. Nothing happens unless the canvas and the dialog show in the
         * same window. A dialog wider than the canvas ends at an x left of the canvas origin.
         */
        private void keepInsideCanvas(int deltaX, int deltaY) {
            CanvasPanel canvasPanel = Java3dPlugin.getInstance().getCanvasPanel();
            // Only when the canvas and the dialog are showing in the same window.
            if (!canvasPanel.isShowing()
                    || !isShowing()
                    || SwingUtilities.getWindowAncestor(canvasPanel) != SwingUtilities
                    .getWindowAncestor(this)) {
                return;
            }
            Point canvasOrigin = getCanvasOrigin(canvasPanel);
            Point newPosition = getLocation();
            newPosition.translate(deltaX, deltaY);
            newPosition.x = Math.max(newPosition.x, canvasOrigin.x);
            newPosition.y = Math.max(newPosition.y, canvasOrigin.y);
            if (newPosition.x < canvasOrigin.x) {
                newPosition.x = canvasOrigin.x;
            } else if ((newPosition.x + getWidth()) >
                    (canvasOrigin.x + canvasPanel.getWidth())) {
                newPosition.x = canvasOrigin.x + canvasPanel.getWidth() - getWidth();
            }
            if (newPosition.y < canvasOrigin.y) {
                newPosition.y = canvasOrigin.y;
            } else if ((newPosition.y + getHeight()) > (canvasOrigin.y + canvasPanel.getHeight())) {
                newPosition.y = canvasOrigin.y + canvasPanel.getHeight() - getHeight();
            }
            if (!getLocation().equals(newPosition)) {
                // Only move when the position changes.
                setLocation(newPosition);
            }
        }

        @Override
        public void valueCommited(Setting setting) {
            colorButton.repaint();
            lineSizeComboBox
                .setSelectedIndex(Java3dPlugin.getInstance().markupLineThickness.getValue()
                    .intValue() - 1);
        }

        @Override
        public void valueReseted(Setting setting) {
            // Nothing to do.
        }

        @Override
        public void valueEdited(Setting setting) {
            // Nothing to do.
        }

        /**
         * Icon-only combo for line thickness. The arrow button reports width 0, no background is
         * painted and the popup gets a fixed size. Choosing an entry writes index + 1 to the
         * thickness setting.
         */
        class CustomComboBox extends JComboBox {

            private static final long serialVersionUID = 1L;

            public CustomComboBox(LineThicknessIcon[] icons) {
                super(icons);
                setFocusable(false);
                final Java3dPlugin b3Dplugin = Java3dPlugin.getInstance();
                setToolTipText(b3Dplugin
                    .getString("Settings.markup-line-thickness.SHORT_DESCRIPTION")); //$NON-NLS-1$
                // The index is set before the action listener is added, so setting up the combo
                // does not write the setting back.
                this.setSelectedIndex(
                    b3Dplugin.markupLineThickness.getValue().intValue() - 1);
                setUI(new FlatComboBoxUI() {
                    @Override
                    protected JButton createArrowButton() {
                        return new JButton() {
                            private static final long serialVersionUID = 1L;

                            @Override
                            public int getWidth() {
                                return 0;
                            }
                        };
                    }

                    @Override
                    public void paintCurrentValueBackground(Graphics g, Rectangle bounds,
                                                            boolean hasFocus) {
                        // Keep empty to avoid background.
                    }

                    @Override
                    protected javax.swing.plaf.basic.ComboPopup createPopup() {
                        // Override the method and return the same one created in super class.
                        ComboPopup popup = super.createPopup();
                        JPopupMenu m = (JPopupMenu) popup;
                        // Change popup size by setting component preferred size.
                        int popupW = 2 * 10 + 13;
                        int popupH = 16 * (icons.length + 1) + 8;
                        m.setPreferredSize(new Dimension(popupW, popupH));
                        return popup;
                    }
                });

                setOpaque(false);
                setPreferredSize(new Dimension(31, 16));
                setBorder(BorderFactory.createEmptyBorder());

                addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        b3Dplugin.markupLineThickness.setValue(lineSizeComboBox.getSelectedIndex() + 1);
                    }
                });

                ((JComponent) getRenderer()).setOpaque(false);
            }
        }
    }

    /**
     * Opens a small color picker placed against the toolbar's color button. Picking a color stores
     * it in the markup color setting, repaints the button and closes the picker.
     */
    private final class SetColorAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private final CustomColorChooser chooser = new CustomColorChooser();

        /**
         * The component that opened the picker; it is set in performAction and repainted after a
         * choice.
         */
        private JComponent source;

        public SetColorAction(ColorSwatchIcon icon, LicenseRequirement licenseRequirement) {
            this(
                null,
                Java3dPlugin.getInstance().getString("Settings.markup-text-color.SHORT_DESCRIPTION"), //$NON-NLS-1$
                icon, licenseRequirement);
        }

        protected SetColorAction(String actionName, String toolTip, ColorSwatchIcon icon,
                                 LicenseRequirement licenseRequirement) {
            super(actionName, toolTip, icon, licenseRequirement);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e) {
            this.source = (JComponent) e.getSource();
            Ui.setLocationRelativeToComponent(this.chooser, this.source, 0, 1.0, false);
            this.chooser.setVisible(true);
        }

        private final class CustomColorChooser extends JDialog {

            private static final long serialVersionUID = 1L;

            private final JColorChooser colorChooser;

            /**
             * Starts at the color setting's value as it is when the action is created. It keeps
             * only the first chooser panel and replaces the preview with an empty panel. There is
             * no OK step: any selection change is applied and closes the picker at once.
             */
            public CustomColorChooser() {
                setUndecorated(true);

                this.colorChooser = new JColorChooser(
                    Java3dPlugin.getInstance().markupTextColor.getValue());
                setContentPane(this.colorChooser);
                this.colorChooser.setPreviewPanel(new JPanel());

                AbstractColorChooserPanel[] panels = this.colorChooser.getChooserPanels();
                for (int i = 1; i < panels.length; i++) {
                    this.colorChooser.removeChooserPanel(panels[i]);
                }
                this.colorChooser.getSelectionModel().addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        Color color = CustomColorChooser.this.colorChooser.getColor();
                        Java3dPlugin.getInstance().markupTextColor.setValue(color);
                        SetColorAction.this.source.repaint();
                        SetColorAction.this.chooser.setVisible(false);
                    }
                });
                pack();
            }
        }
    }

    /**
     * Draws a horizontal bar of the given thickness centered 8 pixels below the top of a 12 x 16
     * icon. Example: thickness 3 fills rows 7 to 9, since 8 - 3/2 = 7 with integer division.
     */
    static class LineThicknessIcon implements javax.swing.Icon {

        private static final Color lineColor =
                Colors.getColor("MarkupAction.MarkupLineIcon.color"); //$NON-NLS-1$

        private final int thickness;

        public LineThicknessIcon(int thickness) {
            this.thickness = thickness;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(lineColor);
            int ySpace = 8;
            y += ySpace;
            g.fillRect(x + 1, y - (thickness / 2), x + 12 - 1, thickness);

        }

        @Override
        public int getIconWidth() {
            return 12;
        }

        @Override
        public int getIconHeight() {
            return 16;
        }
    }

    /**
     * Swatch showing the current markup color. The color is read on every paint, so a repaint
     * shows a new color. It draws a raised 14 x 14 square with a 1-pixel margin inside 16 x 16.
     */
    private static final class ColorSwatchIcon implements Icon {

        /**
         * @see Icon#paintIcon(Component, Graphics, int, int)
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Java3dPlugin.getInstance().markupTextColor.getValue());
            g.fill3DRect(x + 1, y + 1, 14, 14, true);
        }

        /**
         * @see Icon#getIconWidth()
         */
        @Override
        public int getIconWidth() {
            return 16;
        }

        /**
         * @see Icon#getIconHeight()
         */
        @Override
        public int getIconHeight() {
            return 16;
        }
    }

    /**
     * Runs after an Image click. It shows the image dialog centered on the canvas. On OK with an
     * image chosen, it places the image as a polygon entity 20 units along the camera-facing
     * temporary normal, oriented by the view's up direction and u0 = up × normal. The entity gets
     * a Markup key and an undo entry.
     */
    private final class ImageMarkupTask implements Runnable {

        private final Point3d position;

        private final Window owner;

        private final Point location;

        private ImageMarkupTask(Point3d position, Window owner, Point location) {
            super();
            this.position = position;
            this.owner = owner;
            this.location = location;
        }

        @Override
        public void run() {
            ImageDialog dialog = new ImageDialog(this.owner, true);
            this.location.translate(10, 10);
            Ui.centerInContainer(dialog, view.getCanvasPanel());
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                Vector3d upDir = getPlaneDirection(true);

                Vector3d u0 = new Vector3d();
                u0.cross(upDir, tempPlaneNormal);

                Vector3d nPoint = new Vector3d();
                nPoint.scaleAdd(20.0, tempPlaneNormal, this.position);
                if (dialog.getImage() != null) {
                    PolygonEntity entity = PolygonEntity.createImageEntity(dialog.getImage(),
                            nPoint, upDir, u0, dialog.getImageHeight());
                    entity.setUserData(createMarkupKey());
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity);
                    view.undoableEditHappened(new UndoableMarkup(MarkupAction.this, entity));
                }
            }
        }
    }

    /**
     * Builds a coordinate stamp (PStamp) or a property stamp (CStamp) at position on the temporary
     * plane. All entities of one stamp share one key ending in "_NOEDIT_", so selectMarkup refuses
     * them, and they are undone together as one UndoableMarkup.
     */
    private final class StampTask implements Runnable {

        private final Point3d position;

        private final IComponent component;

        private final Type markupType;

        private StampTask(Type type, Point3d position, IComponent component) {
            super();
            this.position = position;
            this.component = component;
            this.markupType = type;
        }

        StampTask(Type type, Point3d position) {
            this(type, position, null);
        }

        @Override
        public void run() {
            String[] lines = getStampLines();
            // Nothing is drawn when there are no lines, e.g. when no configured property field
            // accepts the entity.
            if (lines.length == 0) {
                return;
            }

            // The variable normal holds the in-plane up direction from getPlaneDirection; xDir
            // below is that direction crossed with the plane normal, i.e. the sideways axis.
            Vector3d normal = getPlaneDirection(true);

            Vector3d nPoint = new Vector3d(this.position);
            Vector3d normVect = new Vector3d(tempPlaneNormal);
            // Lifts the stamp 5 units along the camera-facing normal.
            nPoint.scaleAdd(5.0, tempPlaneNormal, nPoint);
            double texSize;
            Camera camera = view.getCanvasPanel().getCamera();
            if (camera.isOrthogonalMode()) {
                texSize = 2.0 * camera.getOrthoScale();
            } else {
                Point3d cPos = new Point3d();
                camera.getPosition(cPos);
                texSize = cPos.distance(tempPlanePoint);
            }
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            double minTextSize = plugin.markupTextSizeMin.getValue().doubleValue();
            double maxTextSize = plugin.markupTextSizeMax.getValue().doubleValue();
            // Same size rule as text markup: twice the ortho scale or the camera distance, times
            // 0.025, clamped to the min and max settings.
            texSize = Math.min(Math.max(minTextSize, texSize * 0.025), maxTextSize);
            Color color = plugin.markupTextColor.getValue();
            Integer thickness = plugin.markupLineThickness.getValue();
            ArrayList<VisualizationEntity> visuals = new ArrayList<VisualizationEntity>();
            if (texSize > 0.0) {
                String key = createMarkupKey();
                Vector3d xDir = new Vector3d();
                xDir.cross(normal, normVect);
                xDir.normalize();
                double scale = texSize;

                double[] lengths = TextEntity.getTextLenghts(TextEntity.DEFAULT_FONT, scale, lines);
                // Width of the widest line, never less than 1.0.
                double maxLength = 1.0;
                for (double length : lengths) {
                    maxLength = Math.max(maxLength, length);
                }

                // The gap between lines is 15% of the text size. Example: size 30 with three lines
                // gives space 4.5 and totHeight 30 * 3 + 4.5 * 2 = 99.
                final double space = scale * 0.15;
                double totHeight = scale * lines.length + space * (lines.length - 1);

                if (this.markupType == Type.CStamp) {
                    // Markup cloud.
                    key = key + "_NOEDIT_"; //$NON-NLS-1$
                } else if (this.markupType == Type.PStamp) {
                    // Markup point.
                    key = key + "_NOEDIT_"; //$NON-NLS-1$
                    // Add cross
                    double edge = space;
                    // A cross of two diagonals with half-size space around the point: v1 runs from
                    // (+up,+x) to (-up,-x), and v2 from (-up,+x) to (+up,-x).
                    Point3d[] v1Points = new Point3d[]{
                        new Point3d(nPoint), new Point3d(nPoint)};
                    Point3d[] v2Points = new Point3d[]{
                        new Point3d(nPoint), new Point3d(nPoint)};
                    v1Points[0].scaleAdd(edge, normal, v1Points[0]);
                    v1Points[1].scaleAdd(-edge, normal, v1Points[1]);
                    v2Points[0].scaleAdd(-edge, normal, v2Points[0]);
                    v2Points[1].scaleAdd(edge, normal, v2Points[1]);
                    v1Points[0].scaleAdd(edge, xDir, v1Points[0]);
                    v1Points[1].scaleAdd(-edge, xDir, v1Points[1]);
                    v2Points[0].scaleAdd(edge, xDir, v2Points[0]);
                    v2Points[1].scaleAdd(-edge, xDir, v2Points[1]);
                    LineArrayEntity entity1 = new LineArrayEntity(v1Points, null, new Color3f(
                            color), 0f, thickness.intValue());
                    entity1.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity1);
                    visuals.add(entity1);
                    LineArrayEntity entity2 = new LineArrayEntity(v2Points, null, new Color3f(
                            color), 0f, thickness.intValue());
                    entity2.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity2);
                    visuals.add(entity2);
                    // Add height line.
                    Point3d[] hPoints = new Point3d[2];
                    // A leader line runs 3 * texSize sideways from the point. nPoint then moves up
                    // by half the text height and becomes the box's top corner.
                    hPoints[0] = new Point3d(nPoint);
                    nPoint.scaleAdd(3 * texSize, xDir, nPoint);
                    hPoints[1] = new Point3d(
                            nPoint);
                    double lineOffset = 0.5 * totHeight;
                    nPoint.scaleAdd(lineOffset, normal, nPoint);
                    LineArrayEntity entity5 = new LineArrayEntity(hPoints, null, new Color3f(color),
                            0f,
                            thickness.intValue());
                    entity5.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity5);
                    visuals.add(entity5);

                    // Add box
                    Point3d[] bPoints =
                            {new Point3d(nPoint), new Point3d(nPoint),
                             new Point3d(nPoint), new Point3d(nPoint)};
                    // Padding.
                    totHeight += 2 * space;
                    // Box corners from the top corner: down totHeight, across by textWidth, then
                    // back at the top. Both sizes include space of padding on each side.
                    double textWidth = maxLength + 2 * space;
                    bPoints[1].scaleAdd(-totHeight, normal, bPoints[1]);
                    bPoints[2].scaleAdd(-totHeight, normal, bPoints[2]);
                    bPoints[2].scaleAdd(textWidth, xDir, bPoints[2]);
                    bPoints[3].scaleAdd(textWidth, xDir, bPoints[3]);
                    LineArrayEntity entity6 = new LineArrayEntity(bPoints, null,
                            new Color3f(color), 0f, thickness.intValue());
                    entity6.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(entity6);
                    visuals.add(entity6);
                }

                // Markup text or marker.
                int lineCount = 0;

                for (String line : lines) {
                    Vector3d offset = new Vector3d();
                    if (this.markupType == Type.CStamp) {
                        // CStamp lines are stacked so the block is centered vertically on the
                        // point. With the example above, the line offsets along up are 34.5, 0 and
                        // -34.5.
                        offset.scaleAdd((0.5 * totHeight) - (0.5 * scale)
                                        - (lineCount * (scale + space)),
                                normal, nPoint);
                        offset.scaleAdd(-space - 0.5 * (maxLength - lengths[lineCount]),
                                xDir, offset);
                    } else if (this.markupType == Type.PStamp) {
                        // PStamp lines start half a line below the box top, spaced one line plus
                        // the gap apart. The sideways offset works out to space plus half the
                        // line's own length, because maxLength cancels.
                        offset.scaleAdd(-lineCount * scale - 0.5 * scale - lineCount * space,
                                normal, nPoint);
                        offset.scaleAdd(0.5 * maxLength + space - 0.5 * (maxLength - lengths[lineCount]),
                                xDir, offset);
                    }
                    TextEntity text = new TextEntity(line, TextEntity.DEFAULT_FONT,
                            new Color3f(color), scale, 0.0f, normVect, normal, offset);
                    text.setUserData(key);
                    VisualizationPlugin.getInstance().getVisualizer().visualize(text);
                    visuals.add(text);
                    lineCount++;
                }
                // One undo entry covers every entity of the stamp.
                view.undoableEditHappened(new UndoableMarkup(MarkupAction.this, visuals));
            }
        }

        /**
         * Fallback fields used when the stamp settings list is empty: name and type for any
         * entity, plus number for spaces. A null entity gets none.
         */
        private void addDefaultFields(SEntity entity, ArrayList<InfoPopupData> fields) {
            if (entity != null) {
                fields.add(new InfoPopupData(IdentificationType.NAME));
                fields.add(new InfoPopupData(IdentificationType.TYPE));
            }
            if (entity instanceof SSpace) {
                fields.add(new InfoPopupData(IdentificationType.NUMBER));
            }
        }

        /**
         * CStamp reads entity properties; every other type gets coordinates.
         */
        private String[] getStampLines() {
            if (this.markupType == Type.CStamp) {
                return getPropertyLines();
            }
            // Coordinate stamp.
            return getCoordinateLines();
        }

        /**
         * Returns three lines, X, Y and Z, of the picked point. The point is converted to the
         * model's global coordinates when those are enabled and formatted with the current length
         * format.
         */
        private String[] getCoordinateLines() {
            Point3d worldPos = new Point3d(this.position);
            GlobalCoordinateSettings coordinateSettings = ProductModelHandlingPlugin.getInstance()
                    .getCurrentModel().getGlobalCoordinateSettings();
            if (coordinateSettings != null && coordinateSettings.isUseGlobal()) {
                coordinateSettings.getTransformation().transform(worldPos);
            }
            LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
            return new String[] {"X: " + lengthFormat.format(worldPos.x),
                                 "Y: " + lengthFormat.format(worldPos.y),
                                 "Z: " + lengthFormat.format(worldPos.z)};
        }

        /**
         * Gives one line for each configured field that accepts the entity, as "Name: value". The
         * not-available text is used when the value is not a non-empty string.
         */
        private String[] getPropertyLines() {
            SEntity entity = (SEntity) this.component;
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            final ArrayList<InfoPopupData> stampSettings =
                    InfoPopupData.readFromXml(plugin.stampSettings.getValue());
            if (stampSettings.isEmpty()) {
                addDefaultFields(entity, stampSettings);
            }
            ArrayList<String> infoStrings = new ArrayList<String>();
            for (InfoPopupData infoPopupData : stampSettings) {
                InfoPopupData data = infoPopupData;
                if (data.accept(entity)) {
                    StringBuilder sb = new StringBuilder();

                    String headerName = (String) data.getDisplayName();
                    if (headerName != null) {
                        sb.append(headerName + ": ");
                    }

                    Object value = data.getPropertyReference().getStringValue(entity);
                    if (value instanceof String && !((String) value).isEmpty()) {
                        sb.append(value);
                    } else {
                        sb.append(plugin
                                .getString("InfoPopup.NotAvailable")); //$NON-NLS-1$
                    }
                    if (sb.length() > 0) {
                        infoStrings.add(sb.toString());
                    }
                }
            }
            return infoStrings.toArray(new String[infoStrings.size()]);
        }
    }
}
