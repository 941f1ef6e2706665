/*
 * Swing panel for entering a relative move and a Z rotation for one or more models, used by a
 * transform dialog. The constructor stacks the sub-panels, and only when exactly one model is
 * given does it add a read-only panel filled from that model's current transform.
 * applyDeltaTransformation reads the committed field values, builds translation times pivot
 * rotation, and passes that one matrix to every model entry. The pick-points button starts a
 * dimension measurement in the 3D plugin and registers this panel as a listener, so a finished
 * dimension fills the move fields with its end-minus-start vector. Every field and sub-panel is
 * created lazily by its getter, so the layout code and the value code share a single instance of
 * each.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.actions.DimensionAction;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

/**
 * Instances receive plugin state events only after PickPointsAction has registered them with the
 * 3D plugin.
 */
@ExtensionInterface
final class DeltaPanel extends JPanel implements PlugInStateChangedListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Built on first request by the matching getter and then reused.
     */
    private JPanel currentPanel = null;
    private JPanel translationPanel = null;
    private JPanel rotationPanel = null;

    /**
     * Editable inputs that applyDeltaTransformation reads: three translation deltas, an angle and
     * a pivot point in the XY plane.
     */
    private JFormattedTextField moveXTextField = null;
    private JFormattedTextField moveYTextField = null;
    private JFormattedTextField moveZTextField = null;
    private JFormattedTextField rotateTextField = null;
    private JFormattedTextField rotationOriginXTextField = null;
    private JFormattedTextField rotationOriginYTextField = null;
    /**
     * Read-only display of the single model's current origin and Z rotation, set only by
     * updateFromTransform.
     */
    private JFormattedTextField xTextField = null;
    private JFormattedTextField yTextField = null;
    private JFormattedTextField zTextField = null;
    private JFormattedTextField rotationTextField = null;

    /**
     * Every entry receives the same delta matrix. The array length decides whether the
     * current-origin panel is shown and whether the border titles use the singular or plural keys.
     */
    private final TransformDialog.ModelAndTransformation[] modelAndTransformations;
    

    DeltaPanel(TransformDialog.ModelAndTransformation[] modelAndTransformations)
    {
        super(new GridBagLayout());

        this.modelAndTransformations = modelAndTransformations;

        // Column 0, with weightx 1 so each sub-panel stretches horizontally, anchored top-left,
        // with a bottom inset of 10 separating the stacked panels.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0,0,10,0), 0, 0);

        // With several models there is no one transform to display, so the current-values panel is
        // added only for exactly one.
        if (modelAndTransformations.length == 1) {
            add(getCurrentPanel(), gbc);
            gbc.gridy++;
        }

        add(getTranslationPanel(), gbc);
        gbc.gridy += 1;
        // The last real panel gets no bottom gap.
        gbc.insets.bottom = 0;
        add(getRotationPanel(), gbc);
        // An empty filler with weighty 1 takes all spare vertical space, which keeps the panels
        // above it packed at the top.
        gbc.weighty = 1.0;
        gbc.gridy += 1;
        add(new JPanel(), gbc);

        if (modelAndTransformations.length == 1) {
            // Fills the read-only fields from the single model's transform. With several models
            // those fields are never created.
            updateFromTransform(modelAndTransformations[0].getTransform());
        }
    }
    
    private void updateFromTransform(Transform3D transform)
    {
        // update the location field
        Vector3d origin = new Vector3d();
        // Extracts the translation part of the transform as the displayed origin.
        transform.get(origin);
        getXTextField().setValue(origin.x);
        getYTextField().setValue(origin.y);
        getZTextField().setValue(origin.z);

        // update the rotation field
        Vector3d rotVec = new Vector3d(1, 0, 0);
        // Rotates the X unit vector by the transform (a Vector3d is not translated), and atan2 of
        // the result gives the angle about Z in radians. For example, if it maps to (0, 1), the
        // rotation is π/2. Any tilt out of the XY plane is not shown.
        transform.transform(rotVec);
        double rotation = Math.atan2(rotVec.y, rotVec.x);
        getRotationTextField().setValue(rotation);
    }

    /**
     * Adds the given rotation around the given pivot point to the given transformation
     * matrix.
     * 
     * @param matrix The matrix to rotate.
     * @param rotation The rotation to add, in radians.
     * @param pivotPointX The X coordinate of the pivot point.
     * @param pivotPointY The Y coordinate of the pivot point.
     */
    private static void applyPivotRotation(TransformationMatrix matrix, double rotation,
            double pivotPointX, double pivotPointY)
    {
        // A zero angle leaves the matrix untouched, so the caller's new matrix stays as created.
        if (rotation != 0) 
        {
            // A pivot at the origin needs only the plain Z rotation.
            if ((pivotPointX == 0.0) && (pivotPointY == 0.0)) {
                matrix.rotZ(rotation);
            }
            else {
                // The three products apply, in order, a shift by the negated pivot, the Z rotation
                // and the shift back. For pivot (1, 0) and π/2, the point (2, 0) goes to (1, 0),
                // then to (0, 1), then to (1, 1).
                TransformationMatrix t = new TransformationMatrix();
                t.set(new Vector3d(-pivotPointX, -pivotPointY, 0.0));
                matrix.mul(t, matrix);
                t.rotZ(rotation);
                matrix.mul(t, matrix);
                t.set(new Vector3d(pivotPointX, pivotPointY, 0.0));
                matrix.mul(t, matrix);
            }
        }
    }

    /**
     * Applies the delta transformation defined by the values in this cards text fields. The
     * transformation is applied to all the selected models.
     */
    void applyDeltaTransformation()
    {
        TransformationMatrix rotMatrix = new TransformationMatrix();
        TransformationMatrix transMatrix = new TransformationMatrix();
        TransformationMatrix result = new TransformationMatrix();

        // getValue returns the last committed value of each field, so text still being edited is
        // not included. Each field starts at 0.0, so the cast to Number has a value.
        double tx = ((Number) getMoveXTextField().getValue()).doubleValue();
        double ty = ((Number) getMoveYTextField().getValue()).doubleValue();
        double tz = ((Number) getMoveZTextField().getValue()).doubleValue();
        transMatrix.setTranslation(new Vector3d(tx, ty, tz));

        double rotation = ((Number) getRotateTextField().getValue()).doubleValue();
        double pivotPointX = ((Number) getRotationOriginXTextField().getValue()).doubleValue();
        double pivotPointY = ((Number) getRotationOriginYTextField().getValue()).doubleValue();
        // rotMatrix holds the rotation about the pivot, or stays as created when the angle is
        // zero.
        applyPivotRotation(rotMatrix, rotation, pivotPointX, pivotPointY);
        
        // result = translation × rotation, so a point is first rotated about the pivot and then
        // moved by the deltas. The pivot itself ends up shifted by exactly (tx, ty, tz).
        result.mul(transMatrix, rotMatrix);
        for (TransformDialog.ModelAndTransformation maTrans : modelAndTransformations) {
            // The same result object is handed to every selected model.
            maTrans.setDeltaTransformation(result);
        }
    }

    private JPanel getCurrentPanel()
    {
        if (currentPanel == null)
        {
            // Labels go in column 0 and inputs in column 1. Only the input column takes extra
            // width, and both gridy counters advance row by row so labels and fields line up.
            GridBagConstraints gbcLbl = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
            GridBagConstraints gbcInput = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

            currentPanel = new JPanel(new GridBagLayout());
            // Border titles and labels come from the selection plugin's resource strings.
            String border = SelectionPlugin.getInstance().getString("TransformDialog.CURRENT_ORIGIN");
            currentPanel.setBorder(BorderFactory.createTitledBorder(border));

            currentPanel.add(new JLabel("X:"), gbcLbl);
            gbcLbl.gridy += 1;
            currentPanel.add(new JLabel("Y:"), gbcLbl);
            gbcLbl.gridy += 1;
            currentPanel.add(new JLabel("Z:"), gbcLbl);
            gbcLbl.gridy += 1;
            // The last row gets a bottom inset of 5 so its content does not touch the titled
            // border.
            gbcLbl.insets.bottom = 5;
            String label = SelectionPlugin.getInstance().getString("TransformDialog.ROTATION");
            currentPanel.add(new JLabel(label + ":"), gbcLbl);

            currentPanel.add(getXTextField(), gbcInput);
            gbcInput.gridy += 1;
            currentPanel.add(getYTextField(), gbcInput);
            gbcInput.gridy += 1;
            currentPanel.add(getZTextField(), gbcInput);
            gbcInput.gridy += 1;
            gbcInput.insets.bottom = 5;
            currentPanel.add(getRotationTextField(), gbcInput);
        }
        
        return currentPanel;
    }
    
    private JPanel getTranslationPanel()
    {
        if (translationPanel == null)
        {
            GridBagConstraints gbcLbl = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0, 0);
            GridBagConstraints gbcInput = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,0,5), 0, 0);

            translationPanel = new JPanel(new GridBagLayout());

            // The title for the border.
            String key = modelAndTransformations.length > 1 ? "TransformDialog.MOVE_MODELS" : "TransformDialog.MOVE_MODEL";
            String border = SelectionPlugin.getInstance().getString(key);
            translationPanel.setBorder(BorderFactory.createTitledBorder(border));

            // ∆X field.
            translationPanel.add(new JLabel("\u2206 X:"), gbcLbl);
            gbcLbl.gridy += 1;
            translationPanel.add(new JLabel("\u2206 Y:"), gbcLbl);
            gbcLbl.gridy += 1;
            translationPanel.add(new JLabel("\u2206 Z:"), gbcLbl);

            translationPanel.add(getMoveXTextField(), gbcInput);
            gbcInput.gridy += 1;
            translationPanel.add(getMoveYTextField(), gbcInput);
            gbcInput.gridy += 1;
            gbcInput.insets.bottom = 5;
            translationPanel.add(getMoveZTextField(), gbcInput);
            gbcInput.gridy += 1;
            gbcInput.insets.bottom = 5;
            // The pick button sits on its own row after Z, spans both columns, keeps its natural
            // size and is right-aligned.
            gbcInput.gridwidth = 2;
            gbcInput.fill = GridBagConstraints.NONE;
            gbcInput.anchor = GridBagConstraints.EAST;
            // Clicking the button starts a dimension measurement. Its result comes back through
            // plugInChanged into the move fields.
            translationPanel.add(new JButton(new PickPointsAction()), gbcInput);
        }
        
        return translationPanel;
    }
    
    private JPanel getRotationPanel()
    {
        if (rotationPanel == null)
        {
            GridBagConstraints gbcLbl = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
            GridBagConstraints gbcInput = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
            
            rotationPanel = new JPanel(new GridBagLayout());
            
            // The title for the border.
            String key = modelAndTransformations.length > 1 ? "TransformDialog.ROTATE_MODELS" : "TransformDialog.ROTATE_MODEL";
            String title = SelectionPlugin.getInstance().getString(key);
            rotationPanel.setBorder(BorderFactory.createTitledBorder(title));

            String rotLbl = SelectionPlugin.getInstance().getString("TransformDialog.ROTATION");
            // The delta angle row is followed by a pivot-point heading row that has no field.
            rotationPanel.add(new JLabel("\u2206 " + rotLbl + ":"), gbcLbl);
            String pivotLbl = SelectionPlugin.getInstance().getString("TransformDialog.PIVOT_POINT");
            gbcLbl.gridy += 1;
            rotationPanel.add(new JLabel(pivotLbl + ":"), gbcLbl);
            gbcLbl.gridy += 1;
            rotationPanel.add(new JLabel("X:"), gbcLbl);
            gbcLbl.gridy += 1;
            gbcLbl.insets.bottom = 5;
            rotationPanel.add(new JLabel("Y:"), gbcLbl);

            rotationPanel.add(getRotateTextField(), gbcInput);
            // Skips the heading row so the pivot X and Y fields line up with their labels.
            gbcInput.gridy += 2;
            rotationPanel.add(getRotationOriginXTextField(), gbcInput);
            gbcInput.gridy += 1;
            gbcInput.insets.bottom = 5;
            rotationPanel.add(getRotationOriginYTextField(), gbcInput);
        }
        
        return rotationPanel;
    }
    
    
    private JFormattedTextField getMoveXTextField() 
    {
        if (moveXTextField == null) {
            // Uses the unit plugin's length format, so values are shown and parsed in the current
            // length unit. Only this field sets a column count. Its preferred width widens the
            // input column, and the other fields fill that width horizontally.
            moveXTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            moveXTextField.setValue(0.0);
            moveXTextField.setColumns(20);
        }

        return moveXTextField;
    }

    private JFormattedTextField getMoveYTextField() 
    {
        if (moveYTextField == null) {
            moveYTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            moveYTextField.setValue(0.0);
        }

        return moveYTextField;
    }
    
    private JFormattedTextField getMoveZTextField() 
    {
        if (moveZTextField == null) {
            moveZTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            moveZTextField.setValue(0.0);
        }

        return moveZTextField;
    }
    
    private JFormattedTextField getRotateTextField() 
    {
        if (rotateTextField == null) {
            // Angle fields use the angle format from the SMC unit settings rather than the length
            // format.
            rotateTextField = new JFormattedTextField(SMC.getSettings().getUnitSettings().getAngleFormat().getFormat());
            rotateTextField.setValue(0.0);
        }

        return rotateTextField;
    }

    private JFormattedTextField getRotationOriginXTextField()
    {
        if (rotationOriginXTextField == null) {
            rotationOriginXTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            rotationOriginXTextField.setValue(0.0);
        }

        return rotationOriginXTextField;
    }

    private JFormattedTextField getRotationOriginYTextField()
    {
        if (rotationOriginYTextField == null) {
            rotationOriginYTextField =new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            rotationOriginYTextField.setValue(0.0);
        }

        return rotationOriginYTextField;
    }

    
    private JFormattedTextField getXTextField()
    {
        if (xTextField == null) {
            xTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            // Display only: the value is set from the model's transform and never read back.
            xTextField.setEditable(false);
            xTextField.setValue(0.0);
        }

        return xTextField;
    }
    
    private JFormattedTextField getYTextField()
    {
        if (yTextField == null) {
            yTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            yTextField.setEditable(false);
            yTextField.setValue(0.0);
        }
        
        return yTextField;
    }
    
    private JFormattedTextField getZTextField()
    {
        if (zTextField == null) {
            zTextField = new JFormattedTextField(UnitSettingPlugin.getInstance().getLengthFormat());
            zTextField.setEditable(false);
            zTextField.setValue(0.0);
        }
        
        return zTextField;
    }
    
    private JFormattedTextField getRotationTextField()
    {
        if (rotationTextField == null) {
            rotationTextField = new JFormattedTextField(SMC.getSettings().getUnitSettings().getAngleFormat().getFormat());
            rotationTextField.setEditable(false);
            rotationTextField.setValue(0.0);
        }

        return rotationTextField;
    }

    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {
        // Only the 3D plugin's DimensionDone events matter here. Their source is the list of
        // dimensions, and the last element is taken as the one just measured.
        if (event instanceof Java3dPluginStateChangedEvent) {
            Java3dPluginStateChangedEvent java3dEvent = (Java3dPluginStateChangedEvent) event;
            if (java3dEvent.getType() == Java3dPluginStateChangedEvent.Type.DimensionDone) {
                @SuppressWarnings("unchecked")
                List<Dimension> dimensions = (List<Dimension>) event.getSource();
                updateFromDimension(dimensions.get(dimensions.size() - 1));
            }
        }
    }

    private void updateFromDimension(Dimension dimension) 
    {
        // A null dimension leaves the fields and the scene unchanged.
        if (dimension != null) {
            // Remove the visualizations.
            String key = dimension.getKey();
            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            sceneModel.removeOverlay(key);
            sceneModel.removeTemporaryVisualization(key);
            
            // Each delta is end minus start. For example, start (1, 2, 0) and end (4, 6, 0) give
            // move values 3, 4 and 0.
            getMoveXTextField().setValue(dimension.getEnd().x - dimension.getStart().x);
            getMoveYTextField().setValue(dimension.getEnd().y - dimension.getStart().y);
            getMoveZTextField().setValue(dimension.getEnd().z - dimension.getStart().z);
       }
    }
    
    /**
     * A non-static inner class, so that performAction can register the enclosing DeltaPanel as a
     * listener.
     */
    private final class PickPointsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private PickPointsAction()
        {
            // Built from the class's simple name, the selection plugin's resources and the
            // move-and-rotate license requirement.
            super(
                    PickPointsAction.class.getSimpleName(),
                    SelectionPlugin.getInstance().getResources(),
                    LicenseRequirement.MODEL_MOVE_AND_ROTATE);
            // Enabled explicitly on creation.
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            Java3dPlugin java3dPlugin = Java3dPlugin.getInstance();
            // When a measurements view exists, it is switched to the dimension type before the
            // toolbar's dimension action is triggered with the same event.
            java3dPlugin.getMeasurementsView().ifPresent(
                    view -> view.setActiveMeasurementType(MeasurementType.DIMENSION));
            DimensionAction dimensionAction = java3dPlugin.getThreeDView()
                                                          .getThreeDViewToolbar()
                                                          .getDimensionAction();
            dimensionAction.actionPerformed(event);
            // The measurement type is set on the action after it has been triggered.
            dimensionAction.setMeasurementType(MeasurementType.DIMENSION);
            // Registration comes last, so the finished dimension arrives in plugInChanged and
            // fills the move fields.
            java3dPlugin.addPlugInStateChangedListener(DeltaPanel.this);
        }
    }
}
