/*
 * Builds the settings panel for the free-space rule. The constructor stacks filter panels for
 * spaces, obstacles and walls, a requirements panel and an offset panel, then registers itself as
 * a listener on each of the rule's control parameters. When a parameter changes, parameterChanged
 * does one of three things: it swaps the requirement illustration and tooltip, it toggles which
 * side-clearance fields are shown, or it shows error labels for bad top and bottom offsets. The
 * requirements panel must exist before any of this, because every update reuses the single shared
 * illustration label.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.rules.accessibility.FreeSpaceAroundComponentRule.RequirementType;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.ui.SafImageIcon;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.AlignX;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public class FreeSpaceAroundComponentRuleSettingPanel
    extends DefaultConstraintSettingsPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Source of every parameter whose name and value components are placed here. It is assigned
     * right after super(...) and before any panel getter runs, since each getter dereferences it.
     */
    private final FreeSpaceAroundComponentRule rule;

    /**
     * The four filter and requirement panels are created lazily. Each stays null until its getter
     * first runs, and later calls return the same instance.
     */
    private JPanel spaceFiltersPanel = null;

    private JPanel obstacleFiltersPanel = null;

    private JPanel wallFiltersPanel = null;

    private JPanel requirementsPanel = null;

    private final JLabel topOffsetMinValueErrorLabel;

    private final JLabel bottomOffsetMinValueErrorLabel;

    /**
     * A single label whose icon and tooltip are replaced whenever the requirement type or a
     * Side-related boolean changes. It is built at field initialisation so it exists before
     * getRequirementsPanel adds it.
     */
    private final JLabel requirementImageContainerLabel = new JLabel();


    public FreeSpaceAroundComponentRuleSettingPanel( FreeSpaceAroundComponentRule rule )
    {
        super( rule, true );
        this.rule = rule;

        setLayout( SettingsPanelUtils.getDefaultSettingsPanelLayout() );

        add( getSpacePanel(), SettingsPanelUtils.bottomGap() );
        add( getObstaclePanel(), SettingsPanelUtils.bottomGap() );
        add( getWallPanel(), SettingsPanelUtils.bottomGap() );
        add( getRequirementsPanel(), SettingsPanelUtils.bottomGap() );
        // The error labels must be created before createOffsetPanel, which sets their text and
        // adds them. Calling it earlier would pass null labels.
        topOffsetMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();
        bottomOffsetMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();
        add( createOffsetPanel(), SettingsPanelUtils.bottomGap() );

        // Listeners are registered only after every panel is built, so parameterChanged always
        // finds the illustration label and both error labels in place.
        for( ConstraintParameter constraintParameter : rule.getControlParameters() ) {
            constraintParameter.getSettingParameterPanel().addConstraintParameterChangedListener(
                this );
        }
    }


    /**
     * Wraps the target filter's value component in a filter panel. The constructor is what
     * attaches the result to this panel.
     */
    public JPanel getSpacePanel()
    {
        if( spaceFiltersPanel == null ) {
            spaceFiltersPanel =
                SettingsPanelUtils.initializeFilterPanel( rule.rpTargetFilter.getSettingParameterPanel()
                    .getValueComponent() );
        }
        return spaceFiltersPanel;
    }


    public JPanel getObstaclePanel()
    {
        if( obstacleFiltersPanel == null ) {
            obstacleFiltersPanel = SettingsPanelUtils.initializeFilterPanel(
                rule.rpObstacleFilter.getSettingParameterPanel().getValueComponent() );
        }
        return obstacleFiltersPanel;
    }


    public JPanel getWallPanel()
    {
        if( wallFiltersPanel == null ) {
            wallFiltersPanel =
                SettingsPanelUtils.initializeFilterPanel( rule.rpWallFilter.getSettingParameterPanel()
                    .getValueComponent() );
        }
        return wallFiltersPanel;
    }


    private JPanel getRequirementsPanel()
    {
        // One column with one component per row. HideMode.DISREGARD makes hidden components take
        // no grid cell, so the rows hidden by updateSideClearanceVisibility collapse instead of
        // leaving gaps.
        if( requirementsPanel == null ) {
            requirementsPanel =
                new JPanel( new MigLayout( new LC().insets( "0" )
                    .wrapAfter( 1 )
                    .hideMode( HideMode.DISREGARD ), new AC().grow().fill() ) );

            JLabel imageDescription = new JLabel( rule.getString( "RuleIllustrationDescription" ) );
            requirementsPanel.add( imageDescription, new CC().alignX( AlignX.CENTER )
                .gapBottom( "10px" ) );

            RequirementType requirementType = rule.getRequirementType();
            requirementImageContainerLabel.setIcon( getRequirementIcon( requirementType ) );
            // Clearing the preferred size lets the label size itself to whichever icon is
            // currently set.
            requirementImageContainerLabel.setPreferredSize( null );
            requirementImageContainerLabel.setHorizontalAlignment( JLabel.CENTER );
            requirementImageContainerLabel.setToolTipText( requirementType.getTooltipText() );
            requirementsPanel.add( requirementImageContainerLabel, new CC().alignX( AlignX.CENTER )
                .gapBottom( "10px" ) );

            requirementsPanel.add( rule.rpRequirementType.getSettingParameterPanel()
                .getNameComponent() );
            requirementsPanel.add(
                rule.rpRequirementType.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add( SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch( rule.rpCheckBothSides ),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add(
                SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch( rule.rpUseRelativeDimension ),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add( rule.rpSideClearanceLength.getSettingParameterPanel()
                .getNameComponent() );
            requirementsPanel.add(
                rule.rpSideClearanceLength.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add(
                rule.rpFrontOffset.getSettingParameterPanel().getNameComponent() );
            requirementsPanel.add( rule.rpFrontOffset.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add(
                rule.rpBackOffset.getSettingParameterPanel().getNameComponent() );
            requirementsPanel.add( rule.rpBackOffset.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add(
                SettingsPanelUtils.createAlignedBooleanPanelWithToggleSwitch( rule.rpMeasureFromCenter ),
                SettingsPanelUtils.bottomGap() );

            requirementsPanel.add( rule.rpSideClearanceWidth.getSettingParameterPanel()
                .getNameComponent() );
            requirementsPanel.add(
                rule.rpSideClearanceWidth.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

            // Applies the initial Side visibility from the current parameter values, before any
            // change event arrives.
            updateSideClearanceVisibility();
        }
        return requirementsPanel;
    }


    private JPanel createOffsetPanel()
    {
        // Uses the same single-column, hide-disregarding layout as the requirements panel, so
        // hiding an error label removes its row.
        JPanel panel =
            new JPanel( new MigLayout(
                new LC().insets( "0" ).wrapAfter( 1 ).hideMode( HideMode.DISREGARD ),
                new AC().grow().fill() ) );

        panel.add( rule.rpTopOffset.getSettingParameterPanel().getNameComponent() );
        panel.add( rule.rpTopOffset.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap() );
        topOffsetMinValueErrorLabel.setText( rule.getString( "TopOffsetTooLowErrorMessage" ) );
        panel.add( topOffsetMinValueErrorLabel, SettingsPanelUtils.bottomGap().wrap() );

        panel.add( rule.rpBottomOffset.getSettingParameterPanel().getNameComponent() );
        panel.add( rule.rpBottomOffset.getSettingParameterPanel().getValueComponent(),
            SettingsPanelUtils.bottomGap() );
        bottomOffsetMinValueErrorLabel.setText( rule.getString( "BottomOffsetErrorMessage" ) );
        panel.add( bottomOffsetMinValueErrorLabel, SettingsPanelUtils.bottomGap().wrap() );

        return panel;
    }


    /**
     * Sets the enabled state on this panel's direct children and on each control parameter's own
     * panel. Swing's setEnabled does not cascade into a container's children, so the second loop
     * is needed to reach the parameter panels.
     */
    @Override
    public void setEditable( boolean editable )
    {
        super.setEditable( editable );

        for( Component c : getComponents() ) {
            c.setEnabled( editable );
        }

        for( ConstraintParameter constraintParameter : rule.getControlParameters() ) {
            constraintParameter.getSettingParameterPanel().setEnabled( editable );
        }
    }


    @Override
    public void parameterChanged( final ParameterChangedEvent<ConstraintParameter> event )
    {
        // Base-class handling runs first. The branches below only adjust visuals that belong to
        // this panel.
        super.parameterChanged( event );

        final ConstraintParameter changedParameter = event.getParameter();
        // Parameters are matched by identity against the rule's fields. Any parameter not listed
        // here gets only the superclass handling.
        if( changedParameter == rule.rpRequirementType ) {
            final RequirementType requirementType = rule.getRequirementType();
            requirementImageContainerLabel.setIcon( getRequirementIcon( requirementType ) );
            requirementImageContainerLabel.setToolTipText( requirementType.getTooltipText() );
            // The icon and tooltip are set here for every requirement type. The call below then
            // adds a Side-specific icon and field visibility.
            updateSideClearanceVisibility();
        } else if( changedParameter == rule.rpUseRelativeDimension
            || changedParameter == rule.rpMeasureFromCenter
            || changedParameter == rule.rpCheckBothSides )
        {
            updateSideClearanceVisibility();
        } else if( changedParameter == rule.rpBottomOffset
            || changedParameter == rule.rpTopOffset )
        {
            // Example: with bottom 20 and top 10, the bottom label is hidden and the top label is
            // shown, because 10 < 20. With bottom -5 and top 0, the bottom label is shown, and the
            // top label is hidden because 0 is neither negative nor below -5.
            double bottomOffsetValue = rule.rpBottomOffset.getDoubleValue();
            bottomOffsetMinValueErrorLabel.setVisible( bottomOffsetValue < 0 );

            double topOffsetValue = rule.rpTopOffset.getDoubleValue();
            topOffsetMinValueErrorLabel.setVisible( topOffsetValue < 0
                || topOffsetValue < bottomOffsetValue );
        }
    }


    private void updateSideClearanceVisibility()
    {
        // rule is assigned only after super(...) returns, so any call made while the superclass
        // constructor is still running would see null here. This guard makes such a call do
        // nothing.
        if( rule == null ) {
            return;
        }

        final RequirementType requirementType = rule.getRequirementType();
        // For types other than Side, the visibility of the length and front-offset fields is left
        // exactly as it was last set.
        if( requirementType != RequirementType.Side ) {
            return;
        }

        // The Side icon depends on the three boolean parameters, so refreshing it here also
        // updates the picture when only a boolean changed.
        requirementImageContainerLabel.setIcon( getRequirementIcon( requirementType ) );
        final boolean useRelativeDimension = rule.rpUseRelativeDimension.getBooleanValue();
        // Absolute mode shows the side clearance length and relative mode shows the front offset.
        // The two pairs are always toggled oppositely, so exactly one of them is visible.
        rule.rpSideClearanceLength.getSettingParameterPanel()
            .getValueComponent()
            .setVisible( !useRelativeDimension );
        rule.rpSideClearanceLength.getSettingParameterPanel()
            .getNameComponent()
            .setVisible( !useRelativeDimension );
        rule.rpFrontOffset.getSettingParameterPanel()
            .getValueComponent()
            .setVisible( useRelativeDimension );
        rule.rpFrontOffset.getSettingParameterPanel()
            .getNameComponent()
            .setVisible( useRelativeDimension );
    }


    private SafImageIcon getRequirementIcon( RequirementType requirementType )
    {
        // Side icons are chosen through a composed key; every other type names its icon directly.
        // Example: relative on, measure-from-center off, both sides on gives keyPrefix +
        // ".Relative.Edge.Both.ICON". That key is resolved through Constraint.getString to the
        // resource name handed to SafImageIcon.
        switch( requirementType ) {
            case Side:
                StringBuilder sb = new StringBuilder( requirementType.keyPrefix() );
                sb.append( rule.rpUseRelativeDimension.getBooleanValue() ? ".Relative" : ".Absolute" );
                sb.append( rule.rpMeasureFromCenter.getBooleanValue() ? ".Mid" : ".Edge" );
                if( rule.rpCheckBothSides.getBooleanValue() ) {
                    sb.append( ".Both" );
                }
                sb.append( ".ICON" );

                // A two-step lookup: the composed key is first resolved as a string of the rule
                // class, and the result is then loaded as the icon resource.
                String key = Constraint.getString( FreeSpaceAroundComponentRule.class, sb.toString() );
                return new SafImageIcon( FreeSpaceAroundComponentRule.class, key );

            default:
                return new SafImageIcon( FreeSpaceAroundComponentRule.class,
                    requirementType.getIcon() );
        }
    }
}
