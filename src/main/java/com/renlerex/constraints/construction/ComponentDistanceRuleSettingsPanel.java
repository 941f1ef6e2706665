/*
 * Builds the settings form for a component distance rule as a single MigLayout column of sections:
 * source filter, target filter, distance method, checking mode, the container-filter toggle and
 * space grouping. Each section is assembled from the name and value components of the rule's
 * parameter panels, and each create method builds its panel once and caches it in a field. The
 * constructor registers this panel as the listener of every control parameter. parameterChanged
 * then routes each change to helpers that show or hide dependent fields, enable or disable them,
 * refresh the two preview images and toggle the min/max warning. Preview images are picked from
 * the current distance method or check mode, prefixed for the dark look and feel, and rescaled
 * into multi-resolution icons.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.util.EnumSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.AlignX;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

@ExtensionInterface
final class ComponentDistanceRuleSettingsPanel extends DefaultConstraintSettingsPanel

{

    private static final long serialVersionUID = 1L;

    /**
     * Fixed preferred size that the constructor applies only to the checking-mode preview. The
     * distance preview keeps a null preferred size, so it sizes itself from its icon.
     */
    private static final Dimension imageSize = new Dimension(240, 240);

    /**
     * Preview for the distance calculation method; its icon and tooltip are replaced by
     * updateDistanceImage.
     */
    private final JLabel labelImageContainer = new JLabel();
    /**
     * Preview for the check mode; its icon and tooltip are replaced by updateCheckModeImage.
     */
    private final JLabel labelImageContainerForCheckingMode = new JLabel();

    private final ComponentDistanceRule rule;

    /**
     * The section panels stay null until their create method first runs; later calls return the
     * same instance.
     */
    private JPanel distancePanel = null;
    private JPanel checkingModePanel = null;
    private JPanel spaceGroupingPanel = null;
    private JPanel classificationPanel1 = null;
    private JPanel classificationPanel2 = null;

    /**
     * Created once and added to the checking-mode section permanently; only its visibility
     * changes, through updateMinMaxWarning.
     */
    private final JLabel minMaxWarningLabel = new JLabel();
    private static final Color errorColor = Colors.getColor("errorTextColor");

    public ComponentDistanceRuleSettingsPanel(ComponentDistanceRule rule)
    {
        super(rule, true);
        this.rule = rule;

        // wrapAfter(1) gives a single column, so each add below starts a new row.
        // SIZE_0_RETAIN_GAPS gives hidden children zero size but keeps their gaps. The column is
        // at least 240px wide, grows up to 750px and fills its cell.
        LC layoutConstraints = new LC().insets("10px").wrapAfter(1).hideMode(HideMode.SIZE_0_RETAIN_GAPS);
        AC colConstraints = new AC().size("240px::750px").grow().fill();
        this.setLayout(new MigLayout(layoutConstraints, colConstraints));

        // The order of these adds is the top-to-bottom order of the sections.
        // createCheckingModePanel already runs its own initial sync while it is being added here.
        add(createSourceFilterPanel(), new CC().growX().gapBottom("10px"));
        add(createTargetFilterPanel(), new CC().growX().gapBottom("10px"));
        add(createDistancePanel(), new CC().growX().gapBottom("10px"));
        add(createCheckingModePanel(), new CC().growX().gapBottom("10px"));
        add(buildContainerFilterPanel(), new CC().growX().gapBottom("10px"));
        add(createSpaceGroupingPanel(), new CC().grow());

        // The background and opaque flag are set after the sections are built. A JLabel paints its
        // background only when it is opaque.
        labelImageContainer.setBackground(Theme.getImageContainerBackgroundColor());
        labelImageContainer.setOpaque(true);

        labelImageContainerForCheckingMode.setBackground(Theme.getImageContainerBackgroundColor());
        labelImageContainerForCheckingMode.setOpaque(true);

        // Sets the first icons from the current parameter values; after this only parameterChanged
        // refreshes them.
        updateCheckModeImage();
        updateDistanceImage();

        // Must come after createCheckingModePanel, which cleared this preferred size to null; the
        // checking-mode preview ends up fixed at 240x240.
        labelImageContainerForCheckingMode.setPreferredSize(imageSize);
        labelImageContainer.setBorder(BorderFactory.createEtchedBorder());
        labelImageContainerForCheckingMode.setBorder(BorderFactory.createEtchedBorder());

        // Without these registrations parameterChanged would never run, and dependent fields would
        // not react to edits.
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        for (ConstraintParameter parameter : controlParameters) {
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener(this);
        }

        // Brings visibility and enabled states in line with the stored values; the section
        // builders add every component without applying these rules.
        updateParameterVisibility();
        updateContainerFilterState();
        updateOffsetEnabled();
    }

    /**
     * Build the container filter panel. Has just the enable check box.
     */
    private JPanel buildContainerFilterPanel()
    {
        // Two columns: the check box stays at its natural size on the left and the label takes the
        // growing column.
        JPanel panel = new JPanel(new MigLayout(new LC().insets("0").fillX(), new AC().gap().grow()));

        panel.add(
            rule.rpUseContainerFilter.getSettingParameterPanel().getValueComponent(),
            new CC().alignX(AlignX.LEFT));
        panel.add(
            rule.rpUseContainerFilter.getSettingParameterPanel().getNameComponent(),
            new CC().grow());
        return panel;
    }

    @Override
    public void cancelParameterValues()
    {
        // Each parameter panel reverts its own edit. No visibility or image refresh is triggered
        // here.
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        for (int i = 0; i < controlParameters.length; i++) {
            controlParameters[i].getSettingParameterPanel().cancel();
        }
    }

    @Override
    public void setEditable(boolean editable)
    {
        // Applies one enabled state to every control parameter panel.
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        for (ConstraintParameter parameter : controlParameters) {
            parameter.getSettingParameterPanel().setEnabled(editable);
        }

        // When editing is turned on, the container-filter and offset states are re-derived from
        // the current values after the blanket enable. When it is turned off, everything stays
        // disabled.
        if (editable) {
            updateContainerFilterState();
            updateOffsetEnabled();
        }
    }

    private JPanel createDistancePanel()
    {
        if (distancePanel == null) {
            // DISREGARD removes hidden children from the layout completely, so hiding a parameter
            // collapses its row.
            LC layoutConstraints = new LC().insets("0").wrapAfter(1).hideMode(HideMode.DISREGARD);
            AC colConstraints = new AC().grow().fill();
            distancePanel = new JPanel(new MigLayout(layoutConstraints, colConstraints));

            distancePanel.add(
                rule.rpOverlappingProjection.getSettingParameterPanel().getNameComponent(),
                new CC().growX());

            // A null preferred size makes the label take its preferred size from the icon that is
            // set later.
            labelImageContainer.setPreferredSize(null);
            labelImageContainer.setHorizontalAlignment(SwingConstants.CENTER);

            // The preview sits between the name and value of the overlapping-projection parameter,
            // so it reads as an illustration of that choice.
            distancePanel.add(labelImageContainer, new CC().alignX(AlignX.CENTER).gapBottom("0"));
            distancePanel.add(
                rule.rpOverlappingProjection.getSettingParameterPanel().getValueComponent(),
                new CC().growX().gapBottom("10px"));

            distancePanel.add(
                rule.rpComponentSurfaces.getSettingParameterPanel().getNameComponent(),
                new CC().growX());
            distancePanel.add(
                rule.rpComponentSurfaces.getSettingParameterPanel().getValueComponent(),
                new CC().growX().gapBottom("10px"));
            distancePanel.add(
                rule.rpHorizontalFootprintOffset.getSettingParameterPanel().getNameComponent(),
                new CC().growX());
            distancePanel.add(
                rule.rpHorizontalFootprintOffset.getSettingParameterPanel().getValueComponent(),
                new CC().growX().gapBottom("10px"));
            // The elevation offset is the last row and has no bottom gap. Its value field can also
            // be disabled by updateOffsetEnabled.
            distancePanel.add(
                rule.rpHorizontalBetweenFpElevationOffset
                    .getSettingParameterPanel()
                    .getNameComponent(),
                new CC().growX());
            distancePanel.add(
                rule.rpHorizontalBetweenFpElevationOffset
                    .getSettingParameterPanel()
                    .getValueComponent(),
                new CC().growX());
        }
        return distancePanel;
    }

    private JPanel createCheckingModePanel()
    {
        if (checkingModePanel == null) {
            LC layoutConstraints = new LC().insets("0").wrapAfter(1).hideMode(HideMode.DISREGARD);
            AC colConstraints = new AC().grow().fill();
            checkingModePanel = new JPanel(new MigLayout(layoutConstraints, colConstraints));

            checkingModePanel.add(
                rule.rpCheckMode.getSettingParameterPanel().getNameComponent(),
                new CC().growX());

            // Clears any preferred size during construction; the constructor later fixes it to
            // imageSize.
            labelImageContainerForCheckingMode.setPreferredSize(null);
            labelImageContainerForCheckingMode.setHorizontalAlignment(SwingConstants.CENTER);

            checkingModePanel.add(
                labelImageContainerForCheckingMode, new CC().alignX(AlignX.CENTER).gapBottom("0"));

            checkingModePanel.add(
                rule.rpCheckMode.getSettingParameterPanel().getValueComponent(),
                new CC().growX().gapBottom("10px"));

            checkingModePanel.add(
                rule.rpDistanceMin.getSettingParameterPanel().getNameComponent(),
                new CC().growX());
            // Gives the minimum-distance text field a 10-column preferred width; other component
            // types pass through unchanged.
            checkingModePanel.add(
                withTextFieldColumns(
                    rule.rpDistanceMin.getSettingParameterPanel().getValueComponent(), 10),
                new CC().growX().gapBottom("10px"));
            checkingModePanel.add(
                rule.rpDistanceMax.getSettingParameterPanel().getNameComponent(),
                new CC().growX());
            checkingModePanel.add(
                withTextFieldColumns(
                    rule.rpDistanceMax.getSettingParameterPanel().getValueComponent(), 10),
                new CC().growX().gapBottom("10px"));

            // The warning text is always present; updateMinMaxWarning alone decides whether it is
            // shown.
            minMaxWarningLabel.setForeground(errorColor);
            minMaxWarningLabel.setText(rule.getString("MinMaxDistanceValidationWarning"));
            checkingModePanel.add(minMaxWarningLabel, new CC().growX().gapBottom("10px"));

            checkingModePanel.add(
                rule.rpMinimumAmount.getSettingParameterPanel().getNameComponent(),
                new CC().growX());
            checkingModePanel.add(
                rule.rpMinimumAmount.getSettingParameterPanel().getValueComponent(),
                new CC().growX().gapBottom("10px"));

            // Nested two-column row that puts the door-swing check box before its label, the same
            // arrangement as the container-filter row.
            JPanel panel =
                new JPanel(new MigLayout(new LC().insets("0").fillX(), new AC().gap().grow()));
            panel.add(
                rule.rpUseDoorSwingFootprint
                    .getSettingParameterPanel()
                    .getValueComponent(),
                new CC().alignX(AlignX.LEFT));
            panel.add(
                rule.rpUseDoorSwingFootprint
                    .getSettingParameterPanel()
                    .getNameComponent(),
                new CC().growX());
            checkingModePanel.add(panel, new CC().spanX(2).wrap());

            // Applies check-mode visibility, the mode image and the warning once, as soon as every
            // component of the section exists.
            onCheckModeChanged();
            updateMinMaxWarning();
        }
        return checkingModePanel;
    }

    /**
     * Returns its argument so that it can be used inline inside add calls.
     */
    private static Component withTextFieldColumns(Component component, int columns)
    {
        if (component instanceof JTextField) {
            ((JTextField) component).setColumns(columns);
        }
        return component;
    }

    private JPanel createSpaceGroupingPanel()
    {
        if (spaceGroupingPanel == null) {
            LC layoutConstraints = new LC().insets("0").fillX();
            AC colConstraints = new AC().grow();
            AC rowConstraints = new AC().gap();

            spaceGroupingPanel = new JPanel(new MigLayout(layoutConstraints, colConstraints, rowConstraints));

            // The container filter is shown through a panel limited to the rule's container
            // classes.
            spaceGroupingPanel.add(
                rule.rpContainerFilter
                    .getLimitedClassesSettingParameterPanel(ComponentDistanceRule.getContainerClasses())
                    .getValueComponent(),
                new CC().growX().pushX());
        }
        return spaceGroupingPanel;
    }

    private JPanel createSourceFilterPanel()
    {
        if (classificationPanel1 == null) {
            LC layoutConstraints = new LC().insets("0").fillX();
            AC colConstraints = new AC().grow();
            AC rowConstraints = new AC().gap();

            classificationPanel1 = new JPanel(new MigLayout(layoutConstraints, colConstraints, rowConstraints));

            classificationPanel1.add(
                rule.rpSourceComponentFilter.getSettingParameterPanel().getValueComponent(),
                new CC().growX().pushX());
        }
        return classificationPanel1;
    }

    private JPanel createTargetFilterPanel()
    {
        if (classificationPanel2 == null) {
            LC layoutConstraints = new LC().insets("0").fillX();
            AC colConstraints = new AC().grow();
            AC rowConstraints = new AC().gap();

            classificationPanel2 = new JPanel(new MigLayout(layoutConstraints, colConstraints, rowConstraints));

            classificationPanel2.add(
                rule.rpTargetComponentFilter.getSettingParameterPanel().getValueComponent(),
                new CC().growX().pushX());
        }
        return classificationPanel2;
    }

    /**
     * Adds the dark theme prefix to a file name, e.g. "Range.png" becomes "dark_Range.png" under
     * the dark look and feel and stays unchanged otherwise.
     */
    private static String withThemePrefix(String s)
    {
        if (ThemeUtils.getLookAndFeel() == LookAndFeel.DARK) {
            return "dark_" + s;
        }
        return s;
    }

    /**
     * Derives the preview file name from the distance method. Minimum2D gets "_offset" only when
     * the elevation offset is strictly positive: with an offset of 0.5 the name is
     * "Minimum2D_offset.png", with 0 it is "Minimum2D.png". The two within-offset-footprint
     * methods append the surface choice, e.g.
     * "AboveWithinOffsetFootprint_TopFootprintToTopFootprint.png". The other methods use the bare
     * method name.
     */
    private String getDistanceImageName()
    {
        ComponentDistanceRule.DistanceCalculationMethodType type = rule.getDistanceCalculationMethod();
        String imageName;
        switch (type) {
            case Minimum2D:
                imageName =
                    rule.getDistanceCalculationMethod().name()
                    + (rule.rpHorizontalBetweenFpElevationOffset.getDoubleValue() > 0 ? "_offset" : "")
                    + ".png";
                break;
            case Minimum3D:
            case Overlapping2D:
            case Horizontal:
            case Above:
            case Below:
                imageName = type.name() + ".png";
                break;
            case AboveWithinOffsetFootprint, BelowWithinOffsetFootprint:
                imageName = type.name() + "_" + rule.getComponentSurfacesValue().name() + ".png";
                break;
            default:
                throw new MatchException(null, null);
        }
        return imageName;
    }

    /**
     * One image per check mode, e.g. "Range.png" before the theme prefix is added.
     */
    private String getCheckModeImageName()
    {
        return rule.getCheckMode().name() + ".png";
    }

    /**
     * Resolves the themed file name through the rule's image lookup. The tooltip comes from the
     * method itself, not from the file name.
     */
    private void updateDistanceImage()
    {
        labelImageContainer.setIcon(
            toMultiResolutionIcon(new ImageIcon(rule.getImageUrl(withThemePrefix(getDistanceImageName())))));
        labelImageContainer.setToolTipText(rule.getDistanceCalculationMethod().getTooltipText());
    }

    private void updateCheckModeImage()
    {
        labelImageContainerForCheckingMode.setIcon(
            toMultiResolutionIcon(new ImageIcon(rule.getImageUrl(withThemePrefix(getCheckModeImageName())))));
        labelImageContainerForCheckingMode.setToolTipText(rule.getCheckMode().getTooltipText());
    }

    /**
     * Makes five square variants, 240 to 640 pixels. BaseMultiResolutionImage lets painting pick
     * the variant that suits the display scale; for example, a 240-pixel slot at 200% scaling can
     * use the 480 variant.
     */
    private static ImageIcon toMultiResolutionIcon(ImageIcon icon)
    {
        return new ImageIcon(new BaseMultiResolutionImage(new Image[] {
            scaleIcon(icon, 240, 240, Image.SCALE_SMOOTH),
            scaleIcon(icon, 320, 320, Image.SCALE_SMOOTH),
            scaleIcon(icon, 400, 400, Image.SCALE_SMOOTH),
            scaleIcon(icon, 480, 480, Image.SCALE_SMOOTH),
            scaleIcon(icon, 640, 640, Image.SCALE_SMOOTH)
        }));
    }

    /**
     * Draws the source onto a transparent ARGB canvas of exactly width by height, so a non-square
     * source is stretched. Wrapping the scaled image in an ImageIcon loads it fully before
     * paintIcon draws it, and disposing the graphics releases the drawing context.
     */
    private static BufferedImage scaleIcon(ImageIcon icon, int width, int height, int hints)
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.createGraphics();
        new ImageIcon(icon.getImage().getScaledInstance(width, height, hints)).paintIcon(null, graphics, 0, 0);
        graphics.dispose();
        return image;
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // The base class handles the event first. Then parameters are matched by identity against
        // the rule's fields, and at most one branch runs.
        super.parameterChanged(event);
        ConstraintParameter parameter = event.getParameter();

        if (parameter == rule.rpOverlappingProjection) {
            updateParameterVisibility();
            updateDistanceImage();
        } else if (parameter == rule.rpComponentSurfaces) {
            // Only the six listed surface values refresh the image, and only when the current
            // method uses component surfaces; any other value leaves the preview unchanged.
            switch (rule.getComponentSurfacesValue()) {
                case TopFootprintToTopFootprint, TopFootprintToBottomFootprint,
                    TopFootprintToClosestOverlap, BottomFootprintToBottomFootprint,
                    BottomFootprintToTopFootprint, BottomFootprintToClosestOverlap:
                    if (rule.getDistanceCalculationMethod().usesComponentSurfaces()) {
                        updateDistanceImage();
                    }
                    break;
            }
        } else if (parameter == rule.rpCheckMode) {
            onCheckModeChanged();
        } else if ((parameter == rule.rpDistanceMax) || (parameter == rule.rpDistanceMin)) {
            updateMinMaxWarning();
        } else if (parameter == rule.rpHorizontalBetweenFpElevationOffset) {
            // The offset decides whether Minimum2D shows its "_offset" image.
            updateDistanceImage();
        } else if (parameter == rule.rpUseContainerFilter) {
            // The toggle affects both the container filter panel and the offset field, because the
            // offset is disabled while the filter is in use.
            updateContainerFilterState();
            updateOffsetEnabled();
        }
    }

    /**
     * When the toggle is off, the container filter stays visible but cannot be edited, rather than
     * being hidden.
     */
    private void updateContainerFilterState()
    {
        if (rule.rpUseContainerFilter.getBooleanValue()) {
            rule.rpContainerFilter.getSettingParameterPanel().showEnabled();
        } else {
            rule.rpContainerFilter.getSettingParameterPanel().showButDisable();
        }
    }

    /**
     * Maps each distance method to the optional parameters it shows; every parameter missing from
     * the set is hidden. Minimum2D also re-applies the offset enabled state, because its offset
     * field becomes visible.
     */
    private void updateParameterVisibility()
    {
        ComponentDistanceRule.DistanceCalculationMethodType type = rule.getDistanceCalculationMethod();
        switch (type) {
            case Minimum2D: {
                setParameterVisibility(EnumSet.of(
                    ParameterVisibility.UseDoorSwingFootprint,
                    ParameterVisibility.HorizontalBetweenFpElevationOffset));

                updateOffsetEnabled();
                break;
            }
            case Minimum3D:
            case Overlapping2D:
            case Horizontal: {
                setParameterVisibility(EnumSet.of(ParameterVisibility.UseDoorSwingFootprint));
                break;
            }
            case Above:
            case Below: {
                setParameterVisibility(EnumSet.noneOf(ParameterVisibility.class));
                break;
            }
            case AboveWithinOffsetFootprint, BelowWithinOffsetFootprint: {
                setParameterVisibility(EnumSet.of(
                    ParameterVisibility.ComponentSurfaces,
                    ParameterVisibility.HorizontalFootprintOffset));
                break;
            }
        }
    }

    /**
     * Shows the name and value of each of the four optional parameters exactly when its flag is in
     * the set; for example, Above passes an empty set, which hides all four.
     */
    private void setParameterVisibility(EnumSet<ParameterVisibility> parameterVisibility)
    {
        rule.rpComponentSurfaces
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.ComponentSurfaces));
        rule.rpComponentSurfaces
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.ComponentSurfaces));

        rule.rpHorizontalFootprintOffset
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.HorizontalFootprintOffset));
        rule.rpHorizontalFootprintOffset
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.HorizontalFootprintOffset));

        rule.rpUseDoorSwingFootprint
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.UseDoorSwingFootprint));
        rule.rpUseDoorSwingFootprint
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.UseDoorSwingFootprint));

        rule.rpHorizontalBetweenFpElevationOffset
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.HorizontalBetweenFpElevationOffset));
        rule.rpHorizontalBetweenFpElevationOffset
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(parameterVisibility.contains(ParameterVisibility.HorizontalBetweenFpElevationOffset));
    }

    /**
     * MaximumAllowed shows only the maximum, MinimumRequired shows only the minimum and disables
     * minimum amount, and Range shows both. The image and the warning are refreshed afterwards for
     * the new mode.
     */
    private void onCheckModeChanged()
    {
        ComponentDistanceRule.CheckMode checkMode = rule.getCheckMode();

        switch (checkMode) {
            case MaximumAllowed: {
                setDistanceFieldsVisibility(true, false, true);
                break;
            }
            case MinimumRequired: {
                setDistanceFieldsVisibility(false, true, false);
                break;
            }
            case Range: {
                setDistanceFieldsVisibility(true, true, true);
                break;
            }
        }
        updateCheckModeImage();
        updateMinMaxWarning();
    }

    /**
     * Maximum and minimum distance are hidden or shown together with their labels, but minimum
     * amount is only enabled or disabled and never hidden.
     */
    private void setDistanceFieldsVisibility(boolean maxParameters, boolean minParameters, boolean setMinimumAmount)
    {
        rule.rpDistanceMax
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(maxParameters);
        rule.rpDistanceMax
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(maxParameters);
        rule.rpDistanceMin
            .getSettingParameterPanel()
            .getNameComponent()
            .setVisible(minParameters);
        rule.rpDistanceMin
            .getSettingParameterPanel()
            .getValueComponent()
            .setVisible(minParameters);
        rule.rpMinimumAmount
            .getSettingParameterPanel()
            .getValueComponent()
            .setEnabled(setMinimumAmount);
    }

    /**
     * Outside Range mode the warning is always hidden.
     */
    private void updateMinMaxWarning()
    {
        if (rule.getCheckMode() != ComponentDistanceRule.CheckMode.Range) {
            minMaxWarningLabel.setVisible(false);
            return;
        }

        // Display a warning to the user if the distance min value is greater than the distance max
        // value
        if (rule.rpDistanceMin.getDoubleValue() > rule.rpDistanceMax.getDoubleValue()) {
            minMaxWarningLabel.setVisible(true);
        } else {
            minMaxWarningLabel.setVisible(false);
        }
    }

    /**
     * The elevation offset value field is editable only while the container filter toggle is off.
     */
    private void updateOffsetEnabled()
    {
        rule
            .rpHorizontalBetweenFpElevationOffset
            .getSettingParameterPanel()
            .getValueComponent()
            .setEnabled(!rule.rpUseContainerFilter.getBooleanValue());
    }

    /**
     * Flags for setParameterVisibility, one per optional parameter whose visibility depends on the
     * distance method.
     */
    public enum ParameterVisibility
    {
        ComponentSurfaces, HorizontalFootprintOffset, UseDoorSwingFootprint, HorizontalBetweenFpElevationOffset
    }
}
