/*
 * Extends the generic settings panel so that a ModelSetting is edited through a custom coordinates
 * form instead of the default control. The form offers a choice between model and global
 * coordinates, a translation offset, a rotation angle and a 2D pivot point, and its numeric fields
 * accept input only while the global choice is selected. reset copies the setting's values into
 * the controls. commit writes the controls back into the setting, commits it and reloads the
 * controls. The radio listener re-evaluates which fields are editable.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.saf.core.settings.Setting;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

/**
 * Only getSettingUI is overridden; construction and the rest of the panel behavior come from
 * SettingsPanel.
 */
@ExtensionInterface
public final class CoordinateSettingsPanel extends SettingsPanel {

    private static final long serialVersionUID = 1;

    public CoordinateSettingsPanel(SettingGroup group, ResourceBundle bundle,
                                   String helpContext) {
        super(group, bundle, helpContext);
    }

    /**
     * A ModelSetting gets the custom coordinates form; every other setting falls back to the
     * superclass control.
     */
    @Override
    protected SettingUI getSettingUI(Setting setting, String name) {
        if (setting instanceof ModelSetting) {
            return new CoordinatesPanel((ModelSetting)setting);
        } else {
            return super.getSettingUI(setting, name);
        }
    }

    /**
     * Form for one ModelSetting. All controls are created in the constructor before the two
     * bordered subpanels are built, because the subpanel builders add those existing fields.
     */
    private final class CoordinatesPanel extends JPanel implements TableSettingsUI {

        private static final long serialVersionUID = 1L;

        public CoordinatesPanel(ModelSetting setting) {
            this.setting = setting;

            setLayout(new GridBagLayout());

            final Java3dPlugin plugin = Java3dPlugin.getInstance();
            modelRadio =
                new JRadioButton(plugin.getString("SwitchCoordiantesAction.Model.label"));
            modelRadio.setToolTipText(plugin.getString("SwitchCoordiantesAction.Model.label.tip"));
            globalRadio =
                new JRadioButton(plugin.getString("SwitchCoordiantesAction.Global.label"));
            globalRadio.setToolTipText(plugin.getString("SwitchCoordiantesAction.Global.label.tip"));

            // One listener serves both radios, and its only job is to refresh which fields can be
            // edited.
            RadioActionListener radioActionListener = new RadioActionListener();
            globalRadio.addActionListener(radioActionListener);
            modelRadio.addActionListener(radioActionListener);

            modelRadio.setEnabled(true);
            globalRadio.setEnabled(true);

            // The group makes the model and global choices mutually exclusive.
            ButtonGroup coordinateGroup = new ButtonGroup();
            coordinateGroup.add(modelRadio);
            coordinateGroup.add(globalRadio);

            // The length fields share the unit plugin's length format, while the angle field uses
            // the angle format from the SMC unit settings.
            LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
            moveX = new JFormattedTextField(lengthFormat);
            moveY = new JFormattedTextField(lengthFormat);
            moveZ = new JFormattedTextField(lengthFormat);
            angle =
                new JFormattedTextField(SMC.getSettings().getUnitSettings().getAngleFormat()
                    .getFormat());
            pivotX = new JFormattedTextField(lengthFormat);
            pivotY = new JFormattedTextField(lengthFormat);

            moveX.setColumns(32);
            moveY.setColumns(32);
            moveZ.setColumns(32);
            angle.setColumns(25);
            pivotX.setColumns(25);
            pivotY.setColumns(25);

            // One column with full horizontal fill; rows are stacked by incrementing gridy in this
            // order: model radio, global radio, offset panel, rotate panel.
            GridBagConstraints constraints =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            add(modelRadio, constraints);
            constraints.gridy++;
            add(globalRadio, constraints);
            constraints.gridy++;
            // The larger left inset indents the two subpanels beneath the radio buttons.
            constraints.insets = new Insets(5, 50, 0, 5);
            add(getOffsetPanel(), constraints);
            constraints.gridy++;
            add(getRotatePanel(), constraints);

            // reset must run before updateEditableState, because reset selects the radio from the
            // setting and editability is derived from that selection. Example: a setting whose
            // isUseGlobal is false selects modelRadio, so all six fields come out read-only.
            reset();
            updateEditableState();
        }

        /** The fields are editable only when global coordinates are selected. */
        private void updateEditableState() {
            // Called from the constructor and from the radio listener; setSelected in reset fires
            // no action event, so reset does not trigger this.
            final boolean editable = globalRadio.isSelected();
            moveX.setEditable(editable);
            moveY.setEditable(editable);
            moveZ.setEditable(editable);
            angle.setEditable(editable);
            pivotX.setEditable(editable);
            pivotY.setEditable(editable);
        }

        /**
         * Built lazily and cached in offsetPanel, so a second call returns the same panel. Labels
         * in column 0 get no extra width, while fields in column 1 take all spare width.
         */
        private JPanel getOffsetPanel() {
            if (offsetPanel == null) {
                offsetPanel = new JPanel(new GridBagLayout());
                final GridBagConstraints labels =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
                final GridBagConstraints fields =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

                final Java3dPlugin plugin = Java3dPlugin.getInstance();
                offsetPanel.setBorder(BorderFactory.createTitledBorder(plugin
                    .getString("CoordinatesPanel.Offset.title")));
                offsetPanel.add(new JLabel("\u2206 X:"), labels);
                labels.gridy++;
                offsetPanel.add(new JLabel("\u2206 Y:"), labels);
                labels.gridy++;
                offsetPanel.add(new JLabel("\u2206 Z:"), labels);
                offsetPanel.add(moveX, fields);
                fields.gridy++;
                offsetPanel.add(moveY, fields);
                fields.gridy++;
                // GridBagLayout stores a copy of the constraints on add, so raising the bottom
                // inset affects only this last row, leaving space above the border's lower edge.
                fields.insets.bottom = 5;
                offsetPanel.add(moveZ, fields);
            }
            return offsetPanel;
        }

        /**
         * Same lazy pattern as getOffsetPanel. The label rows are rotation angle, pivot point
         * heading, X and Y.
         */
        private JPanel getRotatePanel() {
            if (rotatePanel == null) {
                rotatePanel = new JPanel(new GridBagLayout());
                final Java3dPlugin plugin = Java3dPlugin.getInstance();
                rotatePanel.setBorder(BorderFactory.createTitledBorder(plugin
                    .getString("CoordinatesPanel.Rotate.title")));
                final GridBagConstraints labels =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
                final GridBagConstraints fields =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

                final String rotationLabel = plugin.getString("CoordinatesPanel.ROTATION");
                rotatePanel.add(new JLabel("\u2206 " + rotationLabel + ":"), labels);
                final String pivotPointLabel = plugin.getString("CoordinatesPanel.PIVOT_POINT");
                labels.gridy++;
                rotatePanel.add(new JLabel(pivotPointLabel + ":"), labels);
                labels.gridy++;
                rotatePanel.add(new JLabel("X:"), labels);
                labels.gridy++;
                labels.insets.bottom = 5;
                rotatePanel.add(new JLabel("Y:"), labels);

                rotatePanel.add(angle, fields);
                // Skips row 1, which holds only the pivot point heading, so pivotX lines up with
                // the X label in row 2.
                fields.gridy += 2;
                rotatePanel.add(pivotX, fields);
                fields.gridy++;
                fields.insets.bottom = 5;
                rotatePanel.add(pivotY, fields);
            }
            return rotatePanel;
        }

        /**
         * Each field value is read as a Double. The setting receives the radio choice, offset,
         * pivot and angle before its own commit, and then reset reloads every control from the
         * setting.
         */
        @Override
        public void commit() {
            final Point3d offset =
                new Point3d(((Double)moveX.getValue()).doubleValue(),
                    ((Double)moveY.getValue()).doubleValue(),
                    ((Double)moveZ.getValue()).doubleValue());
            final Point2d pivotPoint =
                new Point2d(((Double)pivotX.getValue()).doubleValue(),
                    ((Double)pivotY.getValue()).doubleValue());
            setting.setUseGlobal(globalRadio.isSelected());
            setting.setOffset(offset);
            setting.setPivot(pivotPoint);
            setting.setAngle((Double)angle.getValue());
            setting.commit();
            reset();
        }

        @Override
        public void cancel() {
            // no need to cancel
        }

        @Override
        public void reset() {
            // Both radios are set explicitly from the same flag, so exactly one ends up selected.
            final Point3d offset = setting.getOffset();
            globalRadio.setSelected(setting.isUseGlobal());
            modelRadio.setSelected(!setting.isUseGlobal());
            // The double components autobox to Double, which matches the casts in commit.
            moveX.setValue(offset.x);
            moveY.setValue(offset.y);
            moveZ.setValue(offset.z);
            final Point2d pivotPoint = setting.getPivot();
            pivotX.setValue(pivotPoint.x);
            pivotY.setValue(pivotPoint.y);
            angle.setValue(setting.getAngle());
        }

        /**
         * Runs on every radio click, after the button group has already updated the selection.
         */
        private final class RadioActionListener implements ActionListener {

            @Override
            public void actionPerformed(ActionEvent event) {
                updateEditableState();
            }

        }

        /**
         * Built on first use by getOffsetPanel and getRotatePanel, which the constructor calls.
         */
        private JPanel offsetPanel;
        private JPanel rotatePanel;
        private JFormattedTextField moveX;
        private JFormattedTextField moveY;
        private JFormattedTextField moveZ;
        private JFormattedTextField angle;
        private JFormattedTextField pivotX;
        private JFormattedTextField pivotY;
        private JRadioButton modelRadio;
        private JRadioButton globalRadio;
        /**
         * The setting this form edits: reset reads it and commit writes it.
         */
        private ModelSetting setting;
    }

}
