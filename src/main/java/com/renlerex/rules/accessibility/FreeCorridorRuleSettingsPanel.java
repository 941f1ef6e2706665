/*
 * Builds the settings UI for the free corridor rule. The constructor stacks four sections (space
 * filters, obstacle filters, requirements, door filters) and then registers the panel as a
 * listener on every control parameter of the rule. Each section builder stores its panel in a
 * field. parameterChanged sends each change to one of three update methods, which show or hide the
 * elevation fields, the door filter fields and the elevation error labels. Those methods read the
 * current values straight from the rule's parameters, and they also run once while the
 * requirements section is built, so the first display matches the stored values.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.DefaultConstraintSettingsPanel;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.Theme;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.HideMode;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Settings panel for {@link FreeCorridorRule}.
 */
public class FreeCorridorRuleSettingsPanel extends DefaultConstraintSettingsPanel
{
    private static final long               serialVersionUID = 1L;

    /**
     * Preferred size given to the requirement illustration label, so the requirements section
     * reserves a 240 by 240 area for the icon.
     */
    private static final Dimension          imageSize        = new Dimension( 240, 240 );

    private final FreeCorridorRule rule;

    /**
     * Section panels are created on first use by their build methods; the three filter builders
     * return the stored instance on later calls.
     */
    private JPanel spaceFiltersPanel = null;
    private JPanel   obstacleFiltersPanel      = null;
    private JPanel   doorFiltersPanel = null;
    private JPanel   requirementsPanel         = null;

    /**
     * Error labels for the two elevations: updateElevationErrors decides whether they are visible,
     * and updateElevationVisibility hides both.
     */
    private final JLabel                         lowerElevationMinValueErrorLabel;
    private final JLabel                         upperElevationMinValueErrorLabel;
    /**
     * Holds the rule's requirement icon; updateElevationVisibility sets a new icon whenever the
     * elevation toggle changes.
     */
    private final JLabel                         requirementImageContainerLabel = new JLabel();

    /**
     * Constructor for the settings panels.
     *
     * @param rule
     *            The rule that uses this panel.
     */
    public FreeCorridorRuleSettingsPanel( FreeCorridorRule rule )
    {
        super( rule, true );

        this.rule = rule;

        // The error labels must exist before the sections are built, because
        // buildRequirementsPanel sets their text and adds them.
        lowerElevationMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();
        upperElevationMinValueErrorLabel = SettingsPanelUtils.createErrorLabel();

        // Sections appear top to bottom in the order they are added, so the door filter section
        // ends up below the requirement options that toggle it.
        setLayout( SettingsPanelUtils.getDefaultSettingsPanelLayout() );
        add( buildSpaceFiltersPanel(), SettingsPanelUtils.bottomGap() );
        add( buildObstacleFiltersPanel(), SettingsPanelUtils.bottomGap() );
        add( buildRequirementsPanel(), SettingsPanelUtils.bottomGap() );
        add( buildDoorFiltersPanel(), SettingsPanelUtils.bottomGap() );

        // Listening to every control parameter lets parameterChanged react to edits made in any
        // section; it tells the events apart by parameter identity.
        ConstraintParameter[] controlParameters = rule.getControlParameters();
        for( ConstraintParameter parameter : controlParameters )
        {
            parameter.getSettingParameterPanel().addConstraintParameterChangedListener( this );
        }
    }

    private JPanel buildSpaceFiltersPanel()
    {
        // The first call builds a filter panel whose class choices are limited to
        // SettingsPanelUtils.CONTAINER_CLASSES; later calls return the same panel.
        if( spaceFiltersPanel == null )
        {
            spaceFiltersPanel = SettingsPanelUtils.initializeFilterPanel(
                    rule.rpSpaceFilter.getLimitedClassesSettingParameterPanel( SettingsPanelUtils.CONTAINER_CLASSES )
                            .getValueComponent() );
        }
        return spaceFiltersPanel;
    }

    private JPanel buildDoorFiltersPanel()
    {
        if( doorFiltersPanel == null )
        {
            // Door filter choices are limited to SDoor.
            doorFiltersPanel = SettingsPanelUtils.initializeFilterPanel(
                    rule.rpDoorFilter.getLimitedClassesSettingParameterPanel( List.of( SDoor.class ) )
                            .getValueComponent() );
        }
        return doorFiltersPanel;
    }

    private JPanel buildObstacleFiltersPanel()
    {
        if( obstacleFiltersPanel == null )
        {
            // Obstacle filter choices are limited to the listed construction and building-services
            // classes.
            obstacleFiltersPanel = SettingsPanelUtils.initializeFilterPanel(
                    rule.rpObstacleFilter
                            .getLimitedClassesSettingParameterPanel( List.of( SObject.class, SFurniture.class,
                                    SLightFixture.class, SColumn.class, SDistributionElement.class, SWall.class,
                                    SSlab.class ) )
                            .getValueComponent() );
        }
        return obstacleFiltersPanel;
    }

    private JPanel buildRequirementsPanel()
    {
        // Only the empty panel is stored; everything below is added each time this method runs,
        // and in this class the constructor is its only caller.
        if( requirementsPanel == null )
        {
            // A single column (wrapAfter 1) that grows and fills; HideMode.DISREGARD gives hidden
            // components no space, so hiding the elevation fields collapses their rows.
            requirementsPanel = new JPanel(
                    new MigLayout( new LC().insets( "0" ).wrapAfter( 1 ).hideMode( HideMode.DISREGARD ),
                            new AC().grow().fill() ) );
        }

        requirementImageContainerLabel.setIcon( new SafImageIcon( FreeCorridorRule.class, rule.getRequirementIcon() ) );
        requirementImageContainerLabel.setBorder( BorderFactory.createEtchedBorder() );
        requirementImageContainerLabel.setBackground( Theme.getImageContainerBackgroundColor() );
        requirementImageContainerLabel.setOpaque( true );
        requirementImageContainerLabel.setPreferredSize( imageSize );
        requirementImageContainerLabel.setHorizontalAlignment( SwingConstants.CENTER );
        // spanX(2) together with wrap puts the illustration on its own row above the parameter
        // rows.
        requirementsPanel.add( requirementImageContainerLabel, SettingsPanelUtils.bottomGap().spanX( 2 ).wrap() );

        requirementsPanel.add( rule.rpWidth.getSettingParameterPanel().getNameComponent() );
        requirementsPanel.add( rule.rpWidth.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );

        requirementsPanel.add( SettingsPanelUtils.createAlignedBooleanPanel( rule.rpSpecifyElevation ),
                SettingsPanelUtils.bottomGap() );

        requirementsPanel.add( rule.rpLowerElevation.getSettingParameterPanel().getNameComponent() );
        requirementsPanel.add( rule.rpLowerElevation.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );
        // Only the text is set here; whether the label shows is decided by updateElevationErrors
        // at the end of this method.
        lowerElevationMinValueErrorLabel.setText( rule.getString( "LowerElevationTooLowErrorMessage" ) );
        requirementsPanel.add( lowerElevationMinValueErrorLabel, SettingsPanelUtils.bottomGap() );

        requirementsPanel.add( rule.rpUpperElevation.getSettingParameterPanel().getNameComponent() );
        requirementsPanel.add( rule.rpUpperElevation.getSettingParameterPanel().getValueComponent(),
                SettingsPanelUtils.bottomGap() );
        upperElevationMinValueErrorLabel.setText( rule.getString( "UpperElevationTooLowErrorMessage" ) );
        requirementsPanel.add( upperElevationMinValueErrorLabel, SettingsPanelUtils.bottomGap() );

        requirementsPanel.add( SettingsPanelUtils.createAlignedBooleanPanel( rule.rpSubtractDoorSwings ),
                SettingsPanelUtils.bottomGap() );
        requirementsPanel.add( SettingsPanelUtils.createAlignedBooleanPanel( rule.rpSpecifyPassageWays ) );

        // These calls run once so the first display matches the stored values;
        // updateElevationErrors must come last because updateElevationVisibility hides both error
        // labels.
        updateElevationVisibility();
        updateDoorFilterVisibility();
        updateElevationErrors();

        return requirementsPanel;
    }

    @Override
    public void setEditable( boolean editable )
    {
        super.setEditable( editable );

        // Swing's setEnabled does not pass down into a container's children, so the direct child
        // sections are switched here, and each parameter's own setting panel is switched in the
        // next loop.
        for( Component component : getComponents() )
        {
            component.setEnabled( editable );
        }

        for( ConstraintParameter parameter : rule.getControlParameters() )
        {
            parameter.getSettingParameterPanel().setEnabled( editable );
        }
    }

    @Override
    public void parameterChanged( ParameterChangedEvent<ConstraintParameter> event )
    {
        // The base handling runs first; after it, only the four parameters tested below trigger
        // extra updates here.
        super.parameterChanged( event );
        ConstraintParameter parameter = event.getParameter();

        if( parameter == rule.rpLowerElevation || parameter == rule.rpUpperElevation )
        {
            updateElevationErrors();
        }
        else if( parameter == rule.rpSpecifyElevation )
        {
            updateElevationVisibility();
        }
        else if( parameter == rule.rpSpecifyPassageWays )
        {
            updateDoorFilterVisibility();
        }
    }

    private void updateElevationErrors()
    {
        double lowerElevation = rule.rpLowerElevation.getDoubleValue();
        double upperElevation = rule.rpUpperElevation.getDoubleValue();

        // Uses the raw values without looking at rpSpecifyElevation. Example: lower 1.5 and upper
        // 1.5 show both labels, since lower >= upper and upper <= lower; lower -0.2 and upper 2.0
        // show only the lower label.
        lowerElevationMinValueErrorLabel.setVisible( lowerElevation < 0.0 || lowerElevation >= upperElevation );
        upperElevationMinValueErrorLabel.setVisible( upperElevation < 0.0 || upperElevation <= lowerElevation );
    }

    private void updateElevationVisibility()
    {
        // The name and value components of both elevation parameters follow the toggle.
        boolean showElevationEssentials = rule.rpSpecifyElevation.getBooleanValue();
        rule.rpLowerElevation.getSettingParameterPanel().getNameComponent().setVisible( showElevationEssentials );
        rule.rpLowerElevation.getSettingParameterPanel().getValueComponent().setVisible( showElevationEssentials );
        rule.rpUpperElevation.getSettingParameterPanel().getNameComponent().setVisible( showElevationEssentials );
        rule.rpUpperElevation.getSettingParameterPanel().getValueComponent().setVisible( showElevationEssentials );

        // Both error labels are hidden on every toggle and show again only when
        // updateElevationErrors runs next, which here happens only when an elevation value
        // changes.
        lowerElevationMinValueErrorLabel.setVisible( false );
        upperElevationMinValueErrorLabel.setVisible( false );

        // The icon is read again from rule.getRequirementIcon() on each elevation toggle, so the
        // illustration follows the current setting.
        requirementImageContainerLabel.setIcon( new SafImageIcon( FreeCorridorRule.class, rule.getRequirementIcon() ) );
    }

    private void updateDoorFilterVisibility()
    {
        // The door filter's name and value components are visible only while rpSpecifyPassageWays
        // is true.
        boolean specifyPassageFilter = rule.rpSpecifyPassageWays.getBooleanValue();

        rule.rpDoorFilter.getSettingParameterPanel().getNameComponent().setVisible( specifyPassageFilter );
        rule.rpDoorFilter.getSettingParameterPanel().getValueComponent().setVisible( specifyPassageFilter );
    }
}
