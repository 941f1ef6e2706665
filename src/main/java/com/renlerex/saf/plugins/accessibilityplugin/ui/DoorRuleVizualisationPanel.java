package com.renlerex.saf.plugins.accessibilityplugin.ui;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Visualization panel used to render a doorway and click-able checkbox panels
 * on it to support the creation of a door rectangle requirement editor
 */
@ExtensionInterface
public class DoorRuleVizualisationPanel extends DoorRuleVisualizationGraphicsPanel
{
    /**
     * Each dialog checkbox below is linked to its counterpart drawn here, so clicks on either side
     * change the same requirement flag.
     */
    private static final long serialVersionUID = 1L;

    private final DoorRuleRequirementCellEditor.RequirementDialog parent;

    private final LengthFormat lengthFormat;

    /**
     * Creates a visualization panel for the door rectangle requirement editor
     * 
     * @param dialog
     *            edit dialog containing the checkbox that will be "checked" when a
     *            panel on this graphical panel is checked
     */
    public DoorRuleVizualisationPanel( DoorRuleRequirementCellEditor.RequirementDialog dialog )
    {
        parent = dialog;
        // Colours are looked up once per panel, so theme changes after construction are not picked
        // up by this instance.
        doorPanelColor = Colors.getColor( "DoorRuleVisualization.DoorPanel.color" );
        wallFillColor = Colors.getColor( "DoorRuleVisualization.Wall.fill" );
        lineColor = Colors.getColor( "DoorRuleVisualization.Line.color" );
        areaFillColor = Colors.getColor( "DoorRuleVisualization.Area.fill" );
        selectedAreaFillColor = Colors.getColor( "DoorRuleVisualization.Area.selectedFill" );
        highlightedAreaFillColor = Colors.getColor( "DoorRuleVisualization.Area.highlightFill" );
        dimensionColor = Colors.getColor( "DoorRuleVisualization.Dimension.color" );
        backgroundColor = Colors.getColor( "DoorRuleVisualization.Background.color" );
        textColor = Colors.getColor( "DoorRuleVisualization.Text.color" );
        textColorContrast = Colors.getColor( "DoorRuleVisualization.Text.contrastColor" );
        // The length format is read once here and kept for the life of the panel.
        lengthFormat = UnitSettingProxy.get().getLengthFormat();

        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setSize( getSize() );
        checkBoxPanel.setLocation( 0, 0 );
        checkBoxPanel.setOpaque( false );
        // A transparent overlay at the origin receives the clicks, which are then mapped to the
        // drawn areas in CheckBoxClickListener.
        checkBoxPanel.addMouseListener( new CheckBoxClickListener() );

        add( checkBoxPanel );

        // Links each dialog checkbox to the matching checkbox of this panel so both show the same
        // state.
        dialog.getDoorOpensCheckBox().setLinkedCheckBox( getDoorOpensCheckBox() );
        dialog.getOpposingDoorCheckBox().setLinkedCheckBox( getOpposingDoorCheckBox() );
        dialog.getFrontOfDoorCheckBox().setLinkedCheckBox( getFrontOfDoorCheckBox() );
        dialog.getBackOfDoorCheckBox().setLinkedCheckBox( getBackOfDoorCheckBox() );
        dialog.getHandleSideFrontCheckBox().setLinkedCheckBox( getHandleSideFrontCheckBox() );
        dialog.getHingeSideFrontCheckBox().setLinkedCheckBox( getHingeSideFrontCheckBox() );
        dialog.getHandleSideBackCheckBox().setLinkedCheckBox( getHandleSideBackCheckBox() );
        dialog.getHingeSideBackCheckBox().setLinkedCheckBox( getHingeSideBackCheckBox() );
        // Absolute positioning keeps the overlay at the location and size set above.
        setLayout( null );
    }

    @Override
    protected String getString( String key )
    {
        // Keys are prefixed, so "Title" is looked up as "DoorRectangleRequirement.Title".
        return AccessibilityPlugin.getInstance().getString( "DoorRectangleRequirement." + key );
    }

    /**
     * Mark the specified clear panel with highlighted color on rendering of the
     * visualization
     * 
     * @param i
     *            index of the panel to highlight
     */
    public void setHighlightedPanel( int i )
    {
        // Cleared first so an index outside 0..7 leaves nothing highlighted.
        highlightedCheckBox = null;
        switch ( i )
        {
        case 0:
            highlightedCheckBox = getDoorOpensCheckBox();
            break;
        case 1:
            highlightedCheckBox = getOpposingDoorCheckBox();
            break;
        case 2:
            highlightedCheckBox = getFrontOfDoorCheckBox();
            break;
        case 3:
            highlightedCheckBox = getBackOfDoorCheckBox();
            break;
        case 4:
            // Indexes 4 to 7 go hinge-front, handle-back, hinge-back, handle-front, which is not
            // the order the click listener tests the areas in.
            highlightedCheckBox = getHingeSideFrontCheckBox();
            break;
        case 5:
            highlightedCheckBox = getHandleSideBackCheckBox();
            break;
        case 6:
            highlightedCheckBox = getHingeSideBackCheckBox();
            break;
        case 7:
            highlightedCheckBox = getHandleSideFrontCheckBox();
            break;
        default:
            // Do nothing
        }
        repaint();
    }

    /**
     * Helper method to finalize the linked checkbox checking or unchecking based
     * on the visualization panel representation
     * 
     * @param getVisualizationParentCheckBox
     *            getter for the checkbox in the parent dialog
     * @param getVisualizationCheckBox
     *            getter for the checkbox in the visualization panel
     */
    private void toggleCheckBoxes( Supplier<JCheckBox> getVisualizationParentCheckBox,
        Supplier<JCheckBox> getVisualizationCheckBox )
    {
        JCheckBox parentCheckBox = getVisualizationParentCheckBox.get();
        JCheckBox visualizationCheckBox = getVisualizationCheckBox.get();
        // The dialog checkbox is flipped first and the drawn one copies its new state, so the two
        // cannot drift apart even if they differed.
        parentCheckBox.setSelected( !parentCheckBox.isSelected() );
        visualizationCheckBox.setSelected( parentCheckBox.isSelected() );
        // Focus moves to the dialog checkbox so keyboard input continues there.
        parentCheckBox.requestFocusInWindow();
    }

    /**
     * Listens to mouse clicks on the panels to toggle checking of the linked
     * checkboxes
     */
    private class CheckBoxClickListener extends MouseAdapter
    {
        @Override
        public void mouseReleased( MouseEvent e )
        {
            // support clicking on panels
            if ( opposingDoorArea.contains( e.getX(), e.getY() ) )
            {
                // Only the first area containing the point is toggled, so where areas overlap the
                // order of these tests decides which one wins.
                toggleCheckBoxes( parent::getOpposingDoorCheckBox,
                    DoorRuleVizualisationPanel.this::getOpposingDoorCheckBox );
            }
            else if ( doorOpensArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getDoorOpensCheckBox,
                    DoorRuleVizualisationPanel.this::getDoorOpensCheckBox );
            }
            else if ( frontOfDoorArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getFrontOfDoorCheckBox,
                    DoorRuleVizualisationPanel.this::getFrontOfDoorCheckBox );
            }
            else if ( backOfDoorArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getBackOfDoorCheckBox,
                    DoorRuleVizualisationPanel.this::getBackOfDoorCheckBox );
            }

            else if ( handleSideFrontArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getHandleSideFrontCheckBox,
                    DoorRuleVizualisationPanel.this::getHandleSideFrontCheckBox );
            }
            else if ( hingeSideFrontArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getHingeSideFrontCheckBox,
                    DoorRuleVizualisationPanel.this::getHingeSideFrontCheckBox );
            }
            else if ( handleSideBackArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getHandleSideBackCheckBox,
                    DoorRuleVizualisationPanel.this::getHandleSideBackCheckBox );
            }
            else if ( hingeSideBackArea.contains( e.getX(), e.getY() ) )
            {
                toggleCheckBoxes( parent::getHingeSideBackCheckBox,
                    DoorRuleVizualisationPanel.this::getHingeSideBackCheckBox );
            }

            // Must repaint the graphics component since the click
            // changes the state of the
            // imaginary areas
            repaint();
        }
    }
}
