/*
 * Shows a temporary axis gizmo, either at the world origin or at the position of the entity picked
 * under the mouse. performAction chooses the transform. visualizeAt turns it into a centre and
 * unit axes, draws three coloured arrows with paired labels sized by camera distance, and writes
 * the coordinates to the status bar. It then records an undoable edit that removes or re-adds
 * those entities and frames the camera on a box around the point. Before performing, the
 * insertion-point variant needs setMouseEvent to have supplied the click.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class VisualizeInsertionPointAction
    extends ThreeDViewAction
{
    /**
     * The identity transform places the gizmo at (0,0,0) with world-aligned axes.
     */
    private static final TransformationMatrix identityMatrix = new TransformationMatrix();

    private static final long serialVersionUID = 1L;

    private final String infoText;

    private static final Color3f redColor = new Color3f(new Color(200, 50, 50));
    private static final Color3f greenColor = new Color3f(new Color(50, 200, 50));
    private static final Color3f blueColor = new Color3f(new Color(50, 50, 200));

    /**
     * Read only when origin is false, so it must be set before that variant performs.
     */
    private MouseEvent mouseEvent;
    /**
     * True for the origin gizmo, which uses 6-wide lines and a shaft tail of 0.6·quarter; false
     * gives 3-wide lines and a tail of 0.4·quarter.
     */
    private final boolean origin;

    VisualizeInsertionPointAction(ThreeDView view, boolean origin)
    {
        super(view,
            origin ? "VisualizeOriginPointAction" : "VisualizeInsertionPointAction",
            LicenseRequirement.FOR_ANY);

        this.origin = origin;

        this.infoText =
            Java3dPlugin.getInstance().getString(
                origin ? "VisualizeOriginPointAction.INFO" : "VisualizeInsertionPointAction.INFO");

        setEnabled(true);
    }

    void setMouseEvent(MouseEvent e)
    {
        this.mouseEvent = e;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        if (this.origin) {
            visualizeAt(VisualizeInsertionPointAction.identityMatrix);
        } else {
            int mx = this.mouseEvent.getX();
            int my = this.mouseEvent.getY();

            // Anything other than an SEntity under the pixel, including nothing, leaves the action
            // without effect.
            Object hit = Java3dPlugin.getInstance().getSceneModel().getPickedComponent(mx, my);

            if (hit instanceof SEntity) {
                visualizeAt(((SEntity) hit).getGlobalTransformation());
            }
        }
    }

    private void visualizeAt(TransformationMatrix matrix)
    {
        ArrayList<VisualizationEntity> entities = new ArrayList<VisualizationEntity>();
        Point3d center = new Point3d();
        Vector3d xDir = new Vector3d();
        Vector3d yDir = new Vector3d();
        Vector3d zDir = new Vector3d();

        Point3d xpoint = new Point3d();
        Point3d ypoint = new Point3d();
        Point3d zpoint = new Point3d();

        computeAxes(matrix, center, xDir, yDir, zDir);

        Point3d camPos = new Point3d();
        this.view.getCanvasPanel().getCamera().getPosition(camPos);

        // Arrow length is 10% of the camera distance, clamped to [200, 2000]. A distance of 5000
        // gives 500, 1000 gives 200 and 50000 gives 2000.
        double quarter = Math.min(2000, Math.max(200, 0.1 * camPos.distance(center)));

        // xpoint, ypoint and zpoint returns the point that is just at the end of the arrow head.
        // We need it later to determine the position of the text corresponding to each axis
        addAxisLine(buildArrowhead(center, xDir, yDir, quarter, xpoint),
            VisualizeInsertionPointAction.redColor, entities);
        // Each arrow's wings lie in the plane of its axis and the next axis in turn: x with y, y
        // with z, z with x.
        addAxisLine(buildArrowhead(center, yDir, zDir, quarter, ypoint),
            VisualizeInsertionPointAction.greenColor, entities);
        addAxisLine(buildArrowhead(center, zDir, xDir, quarter, zpoint),
            VisualizeInsertionPointAction.blueColor, entities);

        // Each label sits at the tip point that buildArrowhead wrote, and its direction and up
        // vectors come from two other axes.
        addAxisLabel(zDir, yDir, quarter, xpoint, entities,
            VisualizeInsertionPointAction.redColor, "x");
        addAxisLabel(xDir, zDir, quarter, ypoint, entities,
            VisualizeInsertionPointAction.greenColor, "y");
        addAxisLabel(yDir, zDir, quarter, zpoint, entities,
            VisualizeInsertionPointAction.blueColor, "z");

        LengthFormat format = UnitSettingPlugin.getInstance().getLengthFormat();

        // Coordinates use the user's configured length format.
        String info =
            this.infoText + ": (" + format.format(center.x) + ", " + format.format(center.y) + ", "
                + format.format(center.z) + ")";
        Application.getApplication().getStatus().setInfoText(info);

        // The edit keeps all nine entities created above: three arrows and two labels per axis.
        this.view.undoableEditHappened(
            new UndoableVisualizeInsertionPointAction(VisualizeInsertionPointAction.this, entities));

        // Point the camera at a box around the visualized point
        double offset = 2000;

        Point3d max = new Point3d();
        Point3d min = new Point3d();

        // The box extends ±2000 on every axis, so a centre of (100,0,0) gives min
        // (-1900,-2000,-2000) and max (2100,2000,2000).
        max.set(center.x + offset, center.y + offset, center.z + offset);
        min.set(center.x - offset, center.y - offset, center.z - offset);

        this.view.getCanvasPanel().getCamera().lookAtBox(min, max, true);
    }

    private void addAxisLabel(Vector3d textDirection, Vector3d textUp, double quarter, Point3d point,
        ArrayList<VisualizationEntity> entities, Color3f color, String text)
    {
        // Text height is quarter/5, so an arrow length of 500 gives 100.
        TextEntity world =
            new TextEntity(text, TextEntity.DEFAULT_FONT, color, (float) (quarter / 5), 0, textDirection,
                textUp, new Vector3d(point));
        // A second copy with the text direction reversed faces the other way, so the label reads
        // from both sides.
        TextEntity local = new TextEntity(text, TextEntity.DEFAULT_FONT, color,
            (float) (quarter / 5), 0, new Vector3d(-textDirection.x, -textDirection.y,
                -textDirection.z), textUp, new Vector3d(point));

        VisualizationPlugin.getInstance().visualize(world);
        VisualizationPlugin.getInstance().visualize(local);

        // The tag is "InsertionPoint" plus the current milliseconds. The undo edit removes
        // visualizations by this tag, so parts created in the same millisecond share one key.
        world.setUserData("InsertionPoint" + System.currentTimeMillis());
        local.setUserData("InsertionPoint" + System.currentTimeMillis());

        entities.add(world);
        entities.add(local);
    }

    private void addAxisLine(Point3d[] vertices, Color3f color,
        ArrayList<VisualizationEntity> entities)
    {
        // Width is 6 for the origin gizmo and 3 otherwise.
        LineArrayEntity arrow = new LineArrayEntity(vertices, color, 0.0F, this.origin ? 6.0F : 3.0F);
        arrow.setPatternScaleFactor(5);
        arrow.setUserData("InsertionPoint" + System.currentTimeMillis());
        VisualizationPlugin.getInstance().visualize(arrow);
        entities.add(arrow);
    }

    /**
     * Returns three segments as vertex pairs: the shaft from start to end, then the end to each
     * wing. With centre at the origin, main x, up y, quarter 500 and origin false, the shaft runs
     * from (-200,0,0) to (500,0,0) and the wings are at (450,±50,0).
     */
    private Point3d[] buildArrowhead(Point3d center, Vector3d mainDir, Vector3d upDir,
        double quarter, Point3d top)
    {
        Point3d axisEnd =
            offsetAlong(center, mainDir, quarter);
        Point3d axisStart =
            offsetAlong(center, mainDir, (this.origin ? -0.6 : -0.4) * quarter);
        Point3d rightWing = computeArrowCorner(center, mainDir, upDir, quarter, true);
        Point3d leftWing = computeArrowCorner(center, mainDir, upDir, quarter, false);

        Point3d topTmp = computeArrowTip(center, mainDir, upDir, quarter);
        top.set(topTmp);

        return new Point3d[] {
            axisStart,
            axisEnd,
            axisEnd,
            rightWing,
            axisEnd,
            leftWing
        };
    }

    /**
     * Computes (9.25·main + secondary)·0.09·quarter + point. For quarter 500, main x and secondary
     * y, this gives (416.25, 45, 0), beside the arrowhead and off the axis.
     */
    private Point3d computeArrowTip(Point3d insertionPoint, Vector3d mainDir,
        Vector3d secondaryDir, double quarter)
    {
        Point3d top = new Point3d(mainDir);
        top.scale(9.25);
        top.add(secondaryDir);
        top.scale(0.09);
        top.scale(quarter);
        top.add(insertionPoint);
        return top;
    }

    /**
     * Computes (9·main ± secondary)·0.1·quarter + point, which is 0.9·quarter along the axis and
     * 0.1·quarter to either side; quarter 500 gives (450, ±50, 0).
     */
    private Point3d computeArrowCorner(Point3d insertionPoint, Vector3d mainDir,
        Vector3d secondaryDir, double quarter, boolean positive)
    {
        Point3d tmp = new Point3d(mainDir);
        tmp.scale(9);
        if (positive) {
            tmp.add(secondaryDir);
        } else {
            tmp.sub(secondaryDir);
        }
        tmp.scale(0.1);
        tmp.scale(quarter);
        tmp.add(insertionPoint);
        return tmp;
    }

    /**
     * Moves point by offsetLength·direction; because the axes are normalized, the offset equals
     * the distance.
     */
    private Point3d offsetAlong(Point3d point, Vector3d direction, double offsetLength)
    {
        Point3d ret = new Point3d(point.x, point.y, point.z);
        ret.x += offsetLength * direction.x;
        ret.y += offsetLength * direction.y;
        ret.z += offsetLength * direction.z;
        return ret;
    }

    /**
     * Transforms the origin and the three unit vectors, then normalizes the axes so that scale in
     * the matrix does not change arrow lengths.
     */
    private void computeAxes(TransformationMatrix matrix, Point3d center, Vector3d xDir,
        Vector3d yDir, Vector3d zDir)
    {
        center.set(0.0, 0.0, 0.0);
        xDir.set(1.0, 0.0, 0.0);
        yDir.set(0.0, 1.0, 0.0);
        zDir.set(0.0, 0.0, 1.0);

        matrix.transform(center);
        matrix.transform(xDir);
        matrix.transform(yDir);
        matrix.transform(zDir);

        xDir.normalize();
        yDir.normalize();
        zDir.normalize();
    }

    /**
     * Undo removes each entity's temporary visualization by its user-data tag. Redo visualizes the
     * same entity objects again, which keep their tags. isValid is always true.
     */
    private static final class UndoableVisualizeInsertionPointAction
        extends Undoable3dEdit
    {
        private static final long serialVersionUID = 1L;

        private final ArrayList<VisualizationEntity> entities;

        private UndoableVisualizeInsertionPointAction(VisualizeInsertionPointAction action,
            ArrayList<VisualizationEntity> entities)
        {
            super(action);
            this.entities = entities;
        }

        @Override
        public void undo()
        {
            super.undo();
            for (VisualizationEntity entity : this.entities) {
                Java3dPlugin.getInstance().getSceneModel().removeTemporaryVisualization(
                    entity.getUserData());
            }
        }

        @Override
        public void redo()
        {
            super.redo();
            for (VisualizationEntity entity : this.entities) {
                VisualizationPlugin.getInstance().visualize(entity);
            }
        }

        @Override
        public boolean isValid()
        {
            return true;
        }
    }
}
