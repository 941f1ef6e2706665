/*
 * Edits the placement of one or more drawings: scale, rotation about Z, tilt and an XYZ
 * translation, each shown as an absolute field and a relative field. showAlignments loads values
 * as the fields' original values and zeroes the relative fields. Document listeners then keep each
 * pair in step, using offset = value − original, or ratio = value / original for scale. applyTo
 * writes the displayed absolute values into a DrawingAlignmentData. The pick buttons start the 3D
 * dimension tool, and the action that was pressed last turns the finished dimensions into relative
 * offsets, or into a new scale, rotation and offset fitted from two segments.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.actions.DimensionAction;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This class provides a GUI panel to adjust drawing alignment parameters.
 */
@ExtensionInterface
public class DrawingAlignmentPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Names the pick button that was pressed. applyPickResult changes fields only for
     * PickDimension and PickSegments; any other option reaches the default branch and changes
     * nothing.
     */
    private enum PickOption
    {
        PickOrigin,
        PickDimension,
        PickPivot,
        PickAxis,
        PickSegments
    }

    /**
     * Set by PickAction.performAction and read by plugInChanged. Only the action whose option
     * equals this value handles dimension events, so pressing a second pick button silences the
     * first one.
     */
    private PickOption activePickOption = null;

    private ValueField scaleTextField;
    private ValueField deltaScaleTextField;
    private ValueField xTextField;
    private ValueField yTextField;
    private ValueField zTextField;
    private ValueField deltaXTextField;
    private ValueField deltaYTextField;
    private ValueField deltaZTextField;
    private ValueField rotationZTextField;
    private ValueField deltaRotationZTextField;
    private ValueField tiltTextField;
    private ValueField deltaTiltTextField;
    /**
     * Assigned in the constructor before buildPanel runs, because the lazy field getters pass
     * these formats to each new ValueField.
     */
    private Format lengthFormat;
    private Format angleFormat;
    private DecimalFormat doubleFormat;
    private Format percentFormat;

    /**
     * Field initializers run before the constructor body, so the pick actions exist before the
     * formats do. That is fine because PickAction does not touch the fields until a dimension
     * event arrives.
     */
    private final JButton pickOriginPointButton = new JButton(new PickAction(PickOption.PickOrigin));
    private final JButton pickDimension = new JButton(new PickAction(PickOption.PickDimension));
    private final JButton pickPivotButton = new JButton(new PickAction(PickOption.PickPivot));
    private final JButton pickAxisButton = new JButton(new PickAction(PickOption.PickAxis));
    private final JButton pickSegmentsButton = new JButton(new PickAction(PickOption.PickSegments));

    /**
     * Constructs a pane with drawing alignment controls.
     */
    DrawingAlignmentPanel()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 5));

        // The unit plugin's length format is captured once. The wrapper below hands every call to
        // it and adds only null handling.
        final LengthFormat delegate = UnitSettingPlugin.getInstance().getLengthFormat();
        lengthFormat = new Format()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
            {
                // A null value appends nothing, so the field shows empty text and the delegate
                // never receives null.
                if (obj == null)
                {
                    return toAppendTo;
                }
                else
                {
                    return delegate.format(obj, toAppendTo, pos);
                }
            }

            @Override
            public Object parseObject(String source, ParsePosition pos)
            {
                return delegate.parseObject(source, pos);
            }
        };
        angleFormat = SMC.getSettings().getUnitSettings().getAngleFormat().getFormat();
        // Scale shows up to three decimals and no forced ones: 100 appears as "100", and 12.34567
        // appears as "12.346".
        doubleFormat = new DecimalFormat();
        doubleFormat.setMinimumFractionDigits(0);
        doubleFormat.setMaximumFractionDigits(3);
        percentFormat = UnitSettingPlugin.getInstance().getPercentFormat();

        // The layout is built before any listener is attached. The getters called inside
        // buildPanel create the fields, and the listeners below then receive those same instances.
        add(buildPanel(), BorderLayout.CENTER);
        // Each FieldSyncListener registers itself with both documents, so no reference is kept
        // here. From then on the relative field shows value minus original, and typing a relative
        // value sets the absolute field to original plus that value.
        new FieldSyncListener(getXField(), getDeltaXField());
        new FieldSyncListener(getYField(), getDeltaYField());
        new FieldSyncListener(getZField(), getDeltaZField());
        new FieldSyncListener(getRotationField(), getDeltaRotationField());
        new FieldSyncListener(getTiltField(), getDeltaTiltField());
        // Scale is paired by ratio rather than by difference: with an original of 100, typing 150
        // makes the relative field 1.5.
        new RatioSyncListener(getScaleField(), getDeltaScaleField());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Disabling first resets every field to its neutral value (scale 100, everything else 0),
        // so a disabled panel never shows stale alignment numbers.
        if (!enabled)
        {
            resetValues();
        }
        getScaleField().setEnabled(enabled);
        getRotationField().setEnabled(enabled);
        getTiltField().setEnabled(enabled);
        getXField().setEnabled(enabled);
        getYField().setEnabled(enabled);
        getZField().setEnabled(enabled);
        getDeltaScaleField().setEnabled(enabled);
        getDeltaXField().setEnabled(enabled);
        getDeltaYField().setEnabled(enabled);
        getDeltaZField().setEnabled(enabled);
        getDeltaRotationField().setEnabled(enabled);
        getDeltaTiltField().setEnabled(enabled);
        getPickOriginPointButton().setEnabled(enabled);
        getPickDimensionButton().setEnabled(enabled);
        getPickPivotButton().setEnabled(enabled);
        getPickAxisButton().setEnabled(enabled);
        getPickSegmentsButton().setEnabled(enabled);
    }

    /**
     * setOriginalValue also sets the displayed value. Each field therefore ends up unchanged and
     * takes the default color.
     */
    private void resetValues()
    {
        getScaleField().setOriginalValue(Double.valueOf(100));
        getRotationField().setOriginalValue(Double.valueOf(0));
        getTiltField().setOriginalValue(Double.valueOf(0));
        getXField().setOriginalValue(Double.valueOf(0));
        getYField().setOriginalValue(Double.valueOf(0));
        getZField().setOriginalValue(Double.valueOf(0));
        resetDeltas();
    }

    /**
     * Built from the original values, not from what the fields currently show. It returns null
     * when any original is null, and showAlignments and the segment pick both treat that as "no
     * usable alignment".
     */
    DrawingAlignmentData createAlignmentData()
    {
        if (getScaleField().getOriginalValue() == null ||
            getRotationField().getOriginalValue() == null ||
            getTiltField().getOriginalValue() == null ||
            getXField().getOriginalValue() == null ||
            getYField().getOriginalValue() == null ||
            getZField().getOriginalValue() == null)
        {
            return null;
        }
        DrawingAlignmentData data = new DrawingAlignmentData();
        data.setScale(getScaleField().getOriginalValue());
        data.setRotation(getRotationField().getOriginalValue());
        data.setTilt(getTiltField().getOriginalValue());
        data.setTranslation(
            new Vector3d(getXField().getOriginalValue(),
                getYField().getOriginalValue(),
                getZField().getOriginalValue()));
        return data;
    }

    /**
     * A field whose value is null leaves the matching property of data untouched, so only fields
     * that hold a value overwrite it. Displayed values are read here, not originals.
     */
    void applyTo(DrawingAlignmentData data)
    {
        if (getScaleField().getValue() != null)
        {
            data.setScale(getScaleField().getDoubleValue());
        }
        if (getRotationField().getValue() != null)
        {
            data.setRotation(getRotationField().getDoubleValue());
        }
        if (getTiltField().getValue() != null)
        {
            data.setTilt(getTiltField().getDoubleValue());
        }
        // The X, Y and Z components are written into the vector returned by getTranslation. No new
        // vector is passed to setTranslation here.
        final Vector3d translation = data.getTranslation();
        if (getXField().getValue() != null)
        {
            translation.x = getXField().getDoubleValue();
        }
        if (getYField().getValue() != null)
        {
            translation.y = getYField().getDoubleValue();
        }
        if (getZField().getValue() != null)
        {
            translation.z = getZField().getDoubleValue();
        }
    }

    /**
     * Expects at least one element. With an empty array the else branch reads data[0] and throws
     * ArrayIndexOutOfBoundsException.
     */
    void showAlignments(DrawingAlignmentData... data)
    {
        // With several alignments the common values come from DrawingUtils. With exactly one, its
        // values are boxed directly.
        if (data.length > 1)
        {
            getScaleField().setOriginalValue(DrawingUtils.commonScale(data));
            getRotationField().setOriginalValue(DrawingUtils.commonRotation(data));
            getTiltField().setOriginalValue(DrawingUtils.commonTilt(data));
            getXField().setOriginalValue(DrawingUtils.commonTranslationX(data));
            getYField().setOriginalValue(DrawingUtils.commonTranslationY(data));
            getZField().setOriginalValue(DrawingUtils.commonTranslationZ(data));
        }
        else
        {
            DrawingAlignmentData d = data[0];
            getScaleField().setOriginalValue(Double.valueOf(d.getScale()));
            getRotationField().setOriginalValue(Double.valueOf(d.getRotation()));
            getTiltField().setOriginalValue(Double.valueOf(d.getTilt()));
            getXField().setOriginalValue(Double.valueOf(d.getTranslation().x));
            getYField().setOriginalValue(Double.valueOf(d.getTranslation().y));
            getZField().setOriginalValue(Double.valueOf(d.getTranslation().z));
        }
        // Setting the originals also fires the sync listeners. Resetting the deltas afterwards
        // makes every relative field start from its neutral value.
        resetDeltas();
        // PickSegments needs createAlignmentData to succeed, so the button is enabled only when
        // all six originals are non-null.
        getPickSegmentsButton().setEnabled(createAlignmentData() != null);
    }

    /**
     * Neutral values: scale is a ratio, so its neutral value is 1; every offset is 0. The delta
     * scale field also gets original 1 so that its color counts as unchanged.
     */
    private void resetDeltas()
    {
        getDeltaScaleField().setValue(Double.valueOf(1));
        getDeltaScaleField().setOriginalValue(Double.valueOf(1));
        getDeltaXField().setValue(Double.valueOf(0));
        getDeltaYField().setValue(Double.valueOf(0));
        getDeltaZField().setValue(Double.valueOf(0));
        getDeltaRotationField().setValue(Double.valueOf(0));
        getDeltaTiltField().setValue(Double.valueOf(0));
    }

    /**
     * Grid columns: 0 holds row titles, 1 holds axis or "1:" labels, 2 the absolute fields, 3 the
     * delta labels, 4 the relative fields and 5 the pick buttons. Row 0 holds the Absolute and
     * Relative headers. Because a single constraints object is reused and changed step by step,
     * each add inherits whatever anchor, fill and insets were last set; reordering lines changes
     * the layout.
     */
    private JPanel buildPanel()
    {
        SelectionPlugin plugin = SelectionPlugin.getInstance();

        JPanel panel = new JPanel(new GridBagLayout());
        // The 0.5 horizontal weight applies only to the header row. It is set to 0 before the
        // first data row.
        GridBagConstraints c = new GridBagConstraints(
            0, 0,
            1, 1,
            0.5, 1.0,
            GridBagConstraints.WEST,
            GridBagConstraints.NONE,
            new Insets(5, 10, 10, 10),
            0, 0);

        // The gridx counter is stepped twice to skip column 1, so "Absolute" sits above column 2
        // and "Relative" above column 4.
        ++c.gridx;
        ++c.gridx;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Absolute")), c);
        ++c.gridx;
        ++c.gridx;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Relative")), c);
        ++c.gridy;

        c.weightx = 0.0;
        c.gridx = 0;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Scale")), c);

        ++c.gridx;
        c.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("1:"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getScaleField(), c);

        ++c.gridx;
        ++c.gridx;
        panel.add(getDeltaScaleField(), c);

        ++c.gridy;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;

        // The X and Y rows use a smaller bottom inset so that the three position rows stay close
        // together. The Z row restores 10.
        c.insets.bottom = 5;
        c.gridx = 0;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Position")), c);

        ++c.gridx;
        c.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("X"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getXField(), c);

        ++c.gridx;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel("\u2206 X"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getDeltaXField(), c);

        // Sits in column 5 of the X row and inherits the horizontal fill set for the relative
        // field.
        ++c.gridx;
        panel.add(getPickDimensionButton(), c);

        ++c.gridy;
        c.fill = GridBagConstraints.NONE;

        c.gridx = 1;
        panel.add(new JLabel("Y"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getYField(), c);

        ++c.gridx;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel("\u2206 Y"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getDeltaYField(), c);

        ++c.gridy;
        c.fill = GridBagConstraints.NONE;

        c.insets.bottom = 10;
        c.gridx = 1;
        panel.add(new JLabel("Z"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getZField(), c);

        ++c.gridx;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel("\u2206 Z"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getDeltaZField(), c);

        ++c.gridy;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Rotation")), c);

        ++c.gridx;
        c.anchor = GridBagConstraints.EAST;
        panel.add(new JLabel("Z"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getRotationField(), c);

        ++c.gridx;
        c.fill = GridBagConstraints.NONE;
        panel.add(new JLabel("\u2206 Z"), c);

        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getDeltaRotationField(), c);

        ++c.gridy;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Tilt")), c);

        ++c.gridx;
        ++c.gridx;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getTiltField(), c);

        ++c.gridx;
        ++c.gridx;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getDeltaTiltField(), c);

        ++c.gridy;
        // RELATIVE marks the label as the next-to-last component of its row. The segment button
        // placed in column 5 inherits the same gridwidth because the constraints are not reset.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.gridx = 0;
        panel.add(new JLabel(plugin.getString("DrawingDialog.AlignmentPanel.Segment")), c);

        c.gridx = 5;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getPickSegmentsButton(), c);

        return panel;
    }

    /**
     * Each field getter creates its field lazily on the first call and gives it a neutral start
     * value. buildPanel is the first caller, after the constructor has set the formats; a getter
     * reached earlier would pass a null format.
     */
    private ValueField getScaleField()
    {
        if (scaleTextField == null)
        {
            scaleTextField = new ValueField(doubleFormat);
            scaleTextField.setValue(
                Double.valueOf(100));
        }
        return scaleTextField;
    }

    private ValueField getDeltaScaleField()
    {
        if (deltaScaleTextField == null)
        {
            deltaScaleTextField = new ValueField(percentFormat);
            deltaScaleTextField.setValue(Double.valueOf(1));
        }
        return deltaScaleTextField;
    }

    private ValueField getXField()
    {
        if (xTextField == null)
        {
            xTextField = new ValueField(lengthFormat);
            xTextField.setValue(Double.valueOf(0));
        }
        return xTextField;
    }

    private ValueField getYField()
    {
        if (yTextField == null)
        {
            yTextField = new ValueField(lengthFormat);
            yTextField.setValue(Double.valueOf(0));
        }
        return yTextField;
    }

    ValueField getZField()
    {
        if (zTextField == null)
        {
            zTextField = new ValueField(lengthFormat);
            zTextField.setValue(Double.valueOf(0));
        }
        return zTextField;
    }

    private ValueField getDeltaXField()
    {
        if (deltaXTextField == null)
        {
            deltaXTextField = new ValueField(lengthFormat);
            deltaXTextField.setValue(Double.valueOf(0));
        }
        return deltaXTextField;
    }

    private ValueField getDeltaYField()
    {
        if (deltaYTextField == null)
        {
            deltaYTextField = new ValueField(lengthFormat);
            deltaYTextField.setValue(Double.valueOf(0));
        }
        return deltaYTextField;
    }

    private ValueField getDeltaZField()
    {
        if (deltaZTextField == null)
        {
            deltaZTextField = new ValueField(lengthFormat);
            deltaZTextField.setValue(Double.valueOf(0));
        }
        return deltaZTextField;
    }

    private ValueField getRotationField()
    {
        if (rotationZTextField == null)
        {
            rotationZTextField = new ValueField(angleFormat);
            rotationZTextField.setValue(Double.valueOf(0));
        }
        return rotationZTextField;
    }

    private ValueField getDeltaRotationField()
    {
        if (deltaRotationZTextField == null)
        {
            deltaRotationZTextField = new ValueField(angleFormat);
            deltaRotationZTextField.setValue(Double.valueOf(0));
        }
        return deltaRotationZTextField;
    }

    private ValueField getTiltField()
    {
        if (tiltTextField == null)
        {
            tiltTextField = new ValueField(angleFormat);
            tiltTextField.setValue(Double.valueOf(0));
        }
        return tiltTextField;
    }

    private ValueField getDeltaTiltField()
    {
        if (deltaTiltTextField == null)
        {
            deltaTiltTextField = new ValueField(angleFormat);
            deltaTiltTextField.setValue(Double.valueOf(0));
        }
        return deltaTiltTextField;
    }

    private JButton getPickOriginPointButton()
    {
        return pickOriginPointButton;
    }

    private JButton getPickDimensionButton()
    {
        return pickDimension;
    }

    private JButton getPickPivotButton()
    {
        return pickPivotButton;
    }

    private JButton getPickAxisButton()
    {
        return pickAxisButton;
    }

    private JButton getPickSegmentsButton()
    {
        return pickSegmentsButton;
    }

    /**
     * Numeric input field.
     * This is an extension of {@link ValueWithUnitField}, but colors the field differently if
     * the entered value differs from the original value set with {@link #setOriginalValue(Double)}.
     */
    static class ValueField
        extends ValueWithUnitField
    {
        private static final long serialVersionUID = 1L;
        /**
         * Both colors are looked up by key once per class. defaultValueColor marks a value equal
         * to the original, and validValueColor marks a changed one.
         */
        private static final Color defaultValueColor =
            Colors.getColor("DrawingAlignmentPanel.ValueField.defaultValue.foreground");
        private static final Color validValueColor =
            Colors.getColor("DrawingAlignmentPanel.ValueField.validValue.foreground");

        /**
         * Defaults to 0, so a field that never receives an original, such as the offset fields,
         * counts as unchanged while it shows 0.
         */
        private Double originalValue = Double.valueOf(0);

        private ValueField(Format format)
        {
            super(format);
        }

        private void setOriginalValue(Double originalValue)
        {
            // The original is stored before setValue runs. The color check and the sync listeners
            // then compare against the new original, so the field shows as unchanged and its
            // offset becomes 0.
            this.originalValue = originalValue;
            setValue(originalValue);
        }

        private Double getOriginalValue()
        {
            return originalValue;
        }

        /**
         * Sets the value and updates the field color based on comparison with
         * the original value (-> {@link ValueWithUnitField#setValue(Object)}).
         */
        @Override
        public void setValue(Object value)
        {
            super.setValue(value);
            // A null value leaves the foreground color as it was.
            if (value != null)
            {
                // A null original counts as unchanged. Otherwise Double.compare demands an exact
                // match, so 100.0 against 100.0000001 shows the changed color, and so does -0.0
                // against 0.0.
                final boolean valueUnchanged = getOriginalValue() == null ||
                    Double.compare(getOriginalValue(), getDoubleValue()) == 0;
                setForeground(valueUnchanged ? defaultValueColor : validValueColor);
            }
        }
    }

    /**
     * Creates synchronized updates on two {@link ValueField}s, technically similar to
     * {@link FieldSyncListener} but working with relative instead of absolute values.
     */
    private class RatioSyncListener
        extends FieldSyncListener
    {
        private RatioSyncListener(ValueField first, ValueField second)
        {
            super(first, second);
        }

        /**
         * Overrides only the arithmetic. The syncing flag and the listener registration come from
         * FieldSyncListener.
         */
        @Override
        protected void onDocumentChanged(DocumentEvent event)
        {
            if (!syncing)
            {
                // Negative entries are clamped to 0 before the ratio is computed, so a scale of
                // -50 is treated as 0.
                double firstValue = Math.max(0, first.getDoubleValue());
                double secondValue = Math.max(0, second.getDoubleValue());
                double firstOriginalValue = (first.getOriginalValue() == null) ?
                    0 : first.getOriginalValue().doubleValue();

                if (event.getDocument() == first.getDocument())
                {
                    // Example: original 100 and typed 250 give a ratio of 2.5. An original that is
                    // 0, null or negative gives a ratio of 0, which avoids dividing by zero.
                    double newRatio = (firstOriginalValue > 0) ?
                        (firstValue / firstOriginalValue) : 0;
                    // Writes only when the partner differs by more than 1e-6. This prevents a
                    // rewrite when the two fields already agree, for example after rounding.
                    if (Math.abs(newRatio - secondValue) > 1e-6)
                    {
                        // The flag is set before the partner is written, so the document event
                        // caused by that write lands in the else branch. The else branch clears
                        // the flag instead of syncing back.
                        syncing = true;
                        second.setValue(Double.valueOf(newRatio));
                    }
                }
                else if (event.getDocument() == second.getDocument())
                {
                    // The reverse direction: with original 100 and a typed ratio of 0.5, the
                    // absolute field becomes 50.
                    double newAbsolute = firstOriginalValue * secondValue;
                    if (Math.abs(newAbsolute - firstValue) > 1e-6)
                    {
                        syncing = true;
                        first.setValue(Double.valueOf(newAbsolute));
                    }
                }
            }
            else
            {
                syncing = false;
            }
        }
    }

    /**
     * Creates synchronized updates on two {@link ValueField}s.
     */
    private class FieldSyncListener
        implements DocumentListener
    {
        /**
         * first is always the absolute field and second the relative one. The formulas depend on
         * this order.
         */
        protected final ValueField first;
        protected final ValueField second;

        /**
         * One flag is shared by both directions of the pair. It swallows exactly one routed insert
         * or change event after each programmatic write.
         */
        protected boolean syncing = false;

        protected FieldSyncListener(ValueField first, ValueField second)
        {
            this.first = first;
            this.second = second;
            // Registering with both documents is what keeps the listener alive. The constructor's
            // callers discard the instance.
            this.first.getDocument().addDocumentListener(this);
            this.second.getDocument().addDocumentListener(this);
        }

        protected void onDocumentChanged(DocumentEvent event)
        {
            if (!syncing)
            {
                double firstValue = first.getDoubleValue();
                double secondValue = second.getDoubleValue();
                if (event.getDocument() == first.getDocument())
                {
                    // Example: original X 10 and typed 12.5 give an offset of 2.5. Without an
                    // original, the offset equals the absolute value.
                    double diff = (first.getOriginalValue() == null) ?
                        firstValue : (firstValue - first.getOriginalValue().doubleValue());
                    if (Math.abs(diff - secondValue) > 1e-6)
                    {
                        syncing = true;
                        second.setValue(Double.valueOf(diff));
                    }
                }
                else if (event.getDocument() == second.getDocument())
                {
                    // Example: original X 10 and a typed offset of -3 set X to 7.
                    double sum = (first.getOriginalValue() == null) ?
                        secondValue : (first.getOriginalValue().doubleValue() + secondValue);
                    if (Math.abs(sum - firstValue) > 1e-6)
                    {
                        syncing = true;
                        first.setValue(Double.valueOf(sum));
                    }
                }
            }
            else
            {
                syncing = false;
            }
        }

        /**
         * Both insert and change events run the sync. Pure deletions do not: a field emptied by
         * backspacing leaves its partner alone until new text is inserted.
         */
        @Override
        public void changedUpdate(DocumentEvent event)
        {
            onDocumentChanged(event);
        }

        @Override
        public void insertUpdate(DocumentEvent event)
        {
            onDocumentChanged(event);
        }

        /**
         * Left empty, so the removal half of a text replacement does not consume the syncing flag.
         * The insertion half that follows does.
         */
        @Override
        public void removeUpdate(DocumentEvent event)
        {
        }
    }

    private final class PickAction
        extends AbstractSafAction
        implements PlugInStateChangedListener
    {
        private static final long serialVersionUID = 1L;
        private final PickOption pickOption;
        /**
         * Holds the first of the two segments while PickSegments waits for the second one. It is
         * cleared on every button press and after each completed pair.
         */
        private Dimension firstDimension = null;

        private PickAction(PickOption pickOption)
        {
            // The resource key is the prefix plus the enum constant's name, for example
            // "DrawingDialog.AlignmentPanel.PickSegments".
            super("DrawingDialog.AlignmentPanel." + pickOption,
                SelectionPlugin.getInstance().getResources(),
                LicenseRequirement.MODEL_PDF_OPEN);
            this.pickOption = pickOption;
            super.setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // Marks this action as the active one before the tool starts, so plugInChanged accepts
            // only events for this button.
            activePickOption = pickOption;

            DrawingPanel.removeDimensionOverlays();

            Java3dPlugin plugin = Java3dPlugin.getInstance();
            // The measurements view is optional. If it is present, it switches to dimension mode
            // too.
            plugin.getMeasurementsView().ifPresent(
                view -> view.setActiveMeasurementType(MeasurementType.DIMENSION));

            DimensionAction dimensionAction =
                plugin.getThreeDView().getThreeDViewToolbar().getDimensionAction();
            dimensionAction.setMeasurementType(MeasurementType.DIMENSION);
            // Forwards the button event to the 3D toolbar's dimension action, which starts
            // interactive dimension drawing in the 3D view.
            dimensionAction.actionPerformed(event);
            // Events from the Java3d plugin then arrive in plugInChanged. Each press registers
            // this action again.
            plugin.addPlugInStateChangedListener(this);

            // Every press starts a new segment pair, so an unfinished first segment from an
            // earlier press is dropped.
            firstDimension = null;
        }

        private Dimension findDimension(Java3dPluginStateChangedEvent event)
        {
            final Object source = event.getSource();

            if (event.getType() == Java3dPluginStateChangedEvent.Type.DimensionDone &&
                source instanceof List)
            {
                // Only DimensionDone events whose source is a List are used, and the last element
                // is taken as the newest dimension. An empty list would throw at get(-1).
                final Object object = ((List<?>) source).get(((List<?>) source).size() - 1);
                if (object instanceof Dimension)
                {
                    return (Dimension) object;
                }
            }
            return null;
        }

        private Vector3d computeDirection(final Dimension dimension)
        {
            final Vector3d direction = new Vector3d();
            direction.sub(dimension.getEnd(), dimension.getStart());
            // The segment is projected onto the XY plane and then normalized. From start (0,0,0)
            // to end (3,4,5), the direction is (0.6, 0.8, 0).
            direction.z = 0.0;
            final double length = direction.length();
            if (length > 0.0)
            {
                // A vertical or zero-length segment has no planar length and returns null. The
                // caller then leaves the rotation unchanged.
                direction.scale(1.0 / length);
                return direction;
            }
            else
            {
                return null;
            }
        }

        private void applyPickResult(Java3dPluginStateChangedEvent event)
        {
            final Dimension dimension = findDimension(event);

            if (dimension != null)
            {
                switch (pickOption)
                {
                    case PickDimension:
                        // The measured vector goes into the relative fields, and the listeners add
                        // it to the original position. Measuring from (1,2,0) to (4,6,0) shifts
                        // the drawing by (3,4,0).
                        getDeltaXField().setValue(Double.valueOf(
                            dimension.getEnd().x - dimension.getStart().x));
                        getDeltaYField().setValue(Double.valueOf(
                            dimension.getEnd().y - dimension.getStart().y));
                        getDeltaZField().setValue(Double.valueOf(
                            dimension.getEnd().z - dimension.getStart().z));
                        break;
                    case PickSegments:
                        // The first DimensionDone event only stores the segment. The second one
                        // runs the fit, which maps the first segment onto the second.
                        if (firstDimension == null)
                        {
                            // Remember the first segment and wait for the second one
                            firstDimension = dimension;
                        }
                        else
                        {
                            // The fit starts from the original alignment, so edits typed into the
                            // absolute fields but not yet applied are ignored. Without complete
                            // originals, the pair is discarded.
                            DrawingAlignmentData data = createAlignmentData();
                            if (data == null)
                            {
                                firstDimension = null;
                                return;
                            }

                            // The inverted current transform takes the first segment's start back
                            // into the drawing's own coordinates. The translation step later
                            // places it again with the new scale and rotation.
                            TransformationMatrix current = PdfUtils.createTransform(data);
                            current.invert();

                            // Map the first segment's start point back into drawing coordinates
                            Point3d transformedStart = new Point3d(firstDimension.getStart());
                            current.transform(transformedStart);

                            // Scale by the ratio of the two segment lengths
                            double distance2 = dimension.getDistance();
                            double distance1 = firstDimension.getDistance();
                            // A zero-length segment would give a zero or infinite ratio, so the
                            // scale stays as it was.
                            if (distance2 > 0 && distance1 > 0)
                            {
                                // Example: scale 100, first segment length 2 and second length 4
                                // give 200. The ratio listener then shows 2 in the relative scale
                                // field.
                                double newScale = data.getScale() * (distance2 / distance1);
                                getScaleField().setValue(Double.valueOf(newScale));
                                // data is updated so that the transform built for the translation
                                // step uses the new scale and rotation.
                                data.setScale(newScale);
                            }

                            // Figure out and set the rotation angle
                            final Vector3d firstVector = computeDirection(firstDimension);
                            final Vector3d secondVector = computeDirection(dimension);
                            if (firstVector != null && secondVector != null)
                            {
                                // The angle each segment makes in the XY plane comes from atan2.
                                // GeomUtils2D.getAngleDiff receives the target angle and the first
                                // angle, and its result is added to the original rotation; the
                                // rotation listener then fills the relative field.
                                double angleToRemove =
                                    Math.atan2(firstVector.y, firstVector.x);
                                double angleToApply =
                                    Math.atan2(secondVector.y, secondVector.x);
                                double angleDiff =
                                    GeomUtils2D.getAngleDiff(angleToApply, angleToRemove);
                                double newAngle = data.getRotation() + angleDiff;
                                getRotationField().setValue(Double.valueOf(newAngle));
                                data.setRotation(newAngle);
                            }

                            // Now compute the translation
                            TransformationMatrix incremental = PdfUtils.createTransform(data);
                            // Copied, so that transformedStart is not changed when the updated
                            // transform is applied.
                            Point3d newTransformedStart = new Point3d(transformedStart);
                            incremental.transform(newTransformedStart);

                            Vector3d translation = new Vector3d();
                            // The gap between where the first segment's start lands after
                            // rescaling and rotation and the second segment's start becomes the
                            // relative offset. The sync listeners add it to the original
                            // translation.
                            translation.sub(dimension.getStart(), newTransformedStart);

                            getDeltaXField().setValue(Double.valueOf(translation.x));
                            getDeltaYField().setValue(Double.valueOf(translation.y));
                            getDeltaZField().setValue(Double.valueOf(translation.z));

                            // Cleared so that the next dimension starts a new pair.
                            firstDimension = null;
                        }

                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void plugInChanged(PluginStateChangedEvent event)
        {
            // Reacts only when this action is the active pick, the event comes from the Java3d
            // plugin and the panel is visible. Dimension events arriving while the panel is hidden
            // are ignored.
            if (activePickOption == pickOption &&
                event instanceof Java3dPluginStateChangedEvent && DrawingAlignmentPanel.this.isVisible())
            {
                applyPickResult((Java3dPluginStateChangedEvent) event);
            }
        }
    }
}
