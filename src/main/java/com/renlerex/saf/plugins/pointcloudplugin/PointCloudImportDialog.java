/*
 * Builds an import dialog that shows a file's name, size and point count read-only, and lets the
 * user choose how many points to import and a point size. The point count is set through a
 * percentage slider and an absolute spinner, kept in step by two change listeners; two flags stop
 * each control from echoing back the other's update. Nothing is read back until OK: okPressed
 * turns the spinner value into a decimation fraction, builds E57ImportParameters with the fixed
 * chunk constants from PointCloudOptions, and stores the slider's point size. cancelPressed clears
 * the parameters, so getParameters is null unless OK was the last button pressed.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.pointcloud.e57.E57ImportParameters;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog for importing an E57 point cloud file. Shows file metadata
 * (filename, size, total points) and a decimation slider controlling
 * what percentage of points to import.
 *
 * Chunk size and max points per chunk are fixed technical constants,
 * not user-facing settings.
 */
@ExtensionInterface
final class PointCloudImportDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private final String resourceName;
    private final long fileSizeBytes;
    private final long totalPoints;
    private final ResourceBundle res;

    private JSlider decimationSlider;
    private JSpinner decimationSpinner;
    private JSlider pointSizeSlider;
    /**
     * Set while the slider listener pushes its value into the spinner, so the spinner listener
     * ignores the change this causes.
     */
    private volatile boolean isSliderUpdating;
    /**
     * Set while the spinner listener moves the slider, so the slider listener does not write a
     * rounded value back over the exact spinner count.
     */
    private volatile boolean isSpinnerUpdating;

    /**
     * Null until OK is pressed, and reset to null on cancel.
     */
    private E57ImportParameters parameters;
    /**
     * Copied from the point-size slider only in okPressed; 3 matches the slider's initial value,
     * so the getter returns 3 if OK was never pressed.
     */
    private int pointSize = 3;

    PointCloudImportDialog(String resourceName, long fileSizeBytes, long totalPoints)
    {
        super(PointCloudPlugin.getInstance().getResources().getString("PointCloudImportDialog.TITLE"));
        this.resourceName = resourceName;
        this.fileSizeBytes = fileSizeBytes;
        this.totalPoints = totalPoints;
        this.res = PointCloudPlugin.getInstance().getResources();
        // Every field that getCustomComponent reads is assigned before initialize() is called.
        initialize();
        setLocationRelativeTo(getOwner());
    }

    E57ImportParameters getParameters()
    {
        return parameters;
    }

    int getPointSize()
    {
        return pointSize;
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        // Row index of the next grid line; the last component of each row advances it with row++,
        // so the name row can be left out without leaving a gap.
        int row = 0;

        // File info section
        if (resourceName != null && !resourceName.isEmpty())
        {
            panel.add(new JLabel(res.getString("PointCloudImportDialog.FILE_NAME")),
                    new GridBagConstraints(0, row, 1, 1, 0, 0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
            JTextField nameField = new JTextField(resourceName, 20);
            nameField.setEditable(false);
            // The name field spans columns 1 and 2 and stretches horizontally (weightx 1), while
            // the size and point-count fields keep their preferred width.
            panel.add(nameField,
                    new GridBagConstraints(1, row++, 2, 1, 1, 0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        }

        panel.add(new JLabel(res.getString("PointCloudImportDialog.FILE_SIZE")),
                new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        JTextField sizeField = new JTextField(formatByteSize(fileSizeBytes), 12);
        sizeField.setEditable(false);
        panel.add(sizeField,
                new GridBagConstraints(1, row++, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        panel.add(new JLabel(res.getString("PointCloudImportDialog.TOTAL_POINTS")),
                new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        // Formatted with the default locale's grouping, e.g. 1234567 shows as 1,234,567 in an
        // English locale.
        JTextField pointsField = new JTextField(
                NumberFormat.getIntegerInstance().format(totalPoints), 12);
        pointsField.setEditable(false);
        panel.add(pointsField,
                new GridBagConstraints(1, row++, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        // Decimation slider (0-100%)
        decimationSlider = new JSlider(0, 100, 100);
        Hashtable<Integer, JLabel> labelTable = new Hashtable<>();
        labelTable.put(0, new JLabel("0%"));
        labelTable.put(25, new JLabel("25%"));
        labelTable.put(50, new JLabel("50%"));
        labelTable.put(75, new JLabel("75%"));
        labelTable.put(100, new JLabel("100%"));
        decimationSlider.setLabelTable(labelTable);
        decimationSlider.setPaintLabels(true);
        decimationSlider.setMajorTickSpacing(25);
        decimationSlider.setPaintTicks(true);

        // Decimation spinner — caps at totalPoints to prevent exceeding available points
        long maxSpinnerValue = Math.max(1, totalPoints);
        // The spinner runs from 1 to max(1, totalPoints) and starts at the maximum; a step of one
        // hundredth of the range keeps each arrow click near 1%, e.g. 2,000,000 points gives a
        // step of 20,000, and fewer than 100 points gives a step of 1.
        long stepSize = Math.max(1, maxSpinnerValue / 100);
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(
                maxSpinnerValue, 1L, maxSpinnerValue, stepSize);
        decimationSpinner = new JSpinner(spinnerModel);
        // The #,##0 pattern shows grouped whole numbers with no decimals.
        JSpinner.NumberEditor spinnerEditor = new JSpinner.NumberEditor(decimationSpinner, "#,##0");
        decimationSpinner.setEditor(spinnerEditor);

        // Sync slider → spinner
        decimationSlider.addChangeListener(e ->
        {
            // Changes made during a drag are ignored, so the spinner updates only once the knob is
            // released; changes that the spinner listener causes are skipped as well.
            if (decimationSlider.getValueIsAdjusting() || isSpinnerUpdating)
            {
                return;
            }
            isSliderUpdating = true;
            // Maps the percentage onto the point range and clamps it to [1, max]: with 2,000,000
            // points, 25% gives 500,000, and 0% gives 1 because the spinner cannot go below 1.
            long newValue = Math.max(1,
                    Math.min(maxSpinnerValue, Math.round(decimationSlider.getValue() / 100.0 * maxSpinnerValue)));
            decimationSpinner.setValue(newValue);
            isSliderUpdating = false;
        });

        // Sync spinner → slider
        decimationSpinner.addChangeListener(e ->
        {
            if (isSliderUpdating)
            {
                return;
            }
            // The reverse mapping rounds to a whole percent, so 123,457 of 2,000,000 becomes 6;
            // without isSpinnerUpdating, the slider listener would then reset the spinner to
            // 120,000.
            long spinnerVal = ((Number) decimationSpinner.getValue()).longValue();
            isSpinnerUpdating = true;
            decimationSlider.setValue((int) Math.round(spinnerVal * 100.0 / maxSpinnerValue));
            isSpinnerUpdating = false;
        });

        panel.add(new JLabel(res.getString("PointCloudImportDialog.POINTS_TO_IMPORT")),
                new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        panel.add(decimationSlider,
                new GridBagConstraints(1, row, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(decimationSpinner,
                new GridBagConstraints(2, row++, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        // Point size slider (1-20)
        pointSizeSlider = new JSlider(1, 20, 3);
        pointSizeSlider.setMajorTickSpacing(1);
        pointSizeSlider.setPaintTicks(true);
        pointSizeSlider.setSnapToTicks(true);
        Hashtable<Integer, JLabel> pointSizeLabels = new Hashtable<>();
        pointSizeLabels.put(1, new JLabel("1"));
        pointSizeLabels.put(5, new JLabel("5"));
        pointSizeLabels.put(10, new JLabel("10"));
        pointSizeLabels.put(15, new JLabel("15"));
        pointSizeLabels.put(20, new JLabel("20"));
        pointSizeSlider.setLabelTable(pointSizeLabels);
        pointSizeSlider.setPaintLabels(true);

        JTextField pointSizeValue = new JTextField("3", 3);
        pointSizeValue.setEditable(false);
        // The read-only text field mirrors the slider on every change, including during a drag.
        pointSizeSlider.addChangeListener(e ->
        {
            pointSizeValue.setText(String.valueOf(pointSizeSlider.getValue()));
        });

        panel.add(new JLabel(res.getString("PointCloudImportDialog.POINT_SIZE")),
                new GridBagConstraints(0, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        panel.add(pointSizeSlider,
                new GridBagConstraints(1, row, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
        panel.add(pointSizeValue,
                new GridBagConstraints(2, row, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

        return panel;
    }

    @Override
    protected void okPressed()
    {
        try
        {
            // Compute fraction directly from spinner value
            long selectedPoints = ((Number) decimationSpinner.getValue()).longValue();
            // The fraction is the chosen count over the total, with a floor of 0.001: 500,000 of
            // 2,000,000 gives 0.25, and 1 of 5,000,000 gives 0.001 rather than 0.0000002. With no
            // points, the total is treated as 1, which gives 1.0.
            double fraction = Math.max(0.001, (double) selectedPoints / Math.max(1, totalPoints));

            // Chunk size and the per-chunk point limit come from PointCloudOptions, not from the
            // dialog.
            parameters = E57ImportParameters.builder()
                    .decimationFraction(fraction)
                    .chunkSizeMeters(PointCloudOptions.CHUNK_SIZE_METERS)
                    .maxPointsPerChunk(PointCloudOptions.MAX_POINTS_PER_CHUNK)
                    .build();
            // pointSize is assigned only here, so moving the slider and then cancelling keeps the
            // earlier value.
            pointSize = pointSizeSlider.getValue();
        }
        catch (NumberFormatException ex)
        {
            // Should not happen since spinner enforces min/max, but be safe
            return;
        }
        // Reached only after parameters were built; the catch branch returns before
        // super.okPressed.
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        // Clearing parameters makes getParameters return null after a cancel, even if OK had been
        // pressed earlier.
        parameters = null;
        super.cancelPressed();
    }

    /**
     * Uses binary 1024 steps and one decimal place with grouping: 1023 gives "1023 B", 1536 gives
     * "1.5 KB" and 5,368,709,120 gives "5.0 GB". Sizes of a terabyte or more stay in GB, so 2 TiB
     * shows as "2,048.0 GB".
     */
    private static String formatByteSize(long bytes)
    {
        if (bytes < 1024)
        {
            return bytes + " B";
        }
        DecimalFormat df = new DecimalFormat("#,##0.0");
        if (bytes < 1024 * 1024)
        {
            return df.format(bytes / 1024.0) + " KB";
        }
        // 1024L keeps the gigabyte threshold in long arithmetic; the megabyte threshold still fits
        // in an int.
        if (bytes < 1024L * 1024 * 1024)
        {
            return df.format(bytes / (1024.0 * 1024)) + " MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }
}
