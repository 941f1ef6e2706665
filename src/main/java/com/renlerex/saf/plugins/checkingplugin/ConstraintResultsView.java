package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintResultsPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.ProblemStateInterfaceSelector;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.swing.Action;

/**
 * View displaying all constraint results.
 * <p>
 * When the model is modified, this view is automatically updated.
 */
@ExtensionInterface
public class ConstraintResultsView extends DefaultView implements ProblemStateInterfaceSelector, Comparable<ProblemStateInterfaceSelector>
{
    /**
     * Default constructor.
     */
    public ConstraintResultsView()
    {
        // The view registers under the id "CONSTRAINT_RESULT_VIEW" with a localized name. Opening
        // it needs CHECKING_RESULTS_VIEW, while the filter and visualization drop-downs are
        // checked against the separate CHECKING_RESULTS_ADVANCED requirement below.
        super( "CONSTRAINT_RESULT_VIEW",
               CheckingPlugin.getInstance().getResources().getString( "ConstraintResultView.NAME" ),
               LicenseRequirement.CHECKING_RESULTS_VIEW );
        final ResourceBundle bundle = CheckingPlugin.getInstance().getResources();

        // Set small icon
        setIcon( Icons.getIcon( bundle.getString( "ConstraintResultView.SMALL_ICON" ) ) );

        // Create view panel
        ConstraintResultsPanel viewPanel = new ConstraintResultsPanel( this );
        // The panel is created before the toolbar because every toolbar action is taken from it.
        setViewPanel( viewPanel );

        // Create and set the toolbar
        final String label = bundle.getString( "ConstraintResultView.NAME" );
        DefaultViewToolBar toolBar = new DefaultViewToolBar( label );

        // Add filter and group mode selections
        toolBar.addSeparator();

        ComboButtonBar filterBar = new ComboButtonBar( ComboButtonBar.ICON_TEXT );
        filterBar.setActions( new Action[] {
            viewPanel.getFilterWithSectioningAction(),
            viewPanel.getFilterWithSelectionAction(),
            viewPanel.getFilterWithSomeSelectionAction(),
            viewPanel.getNoFilteringAction() } );
        // Results start unfiltered.
        filterBar.setSelectedAction( viewPanel.getNoFilteringAction() );
        filterBar.setName( "ConstraintResultsView_Filter_DropDownButton" );
        toolBar.add( filterBar );

        ComboButtonBar visualizationBar = new ComboButtonBar( ComboButtonBar.ICON_TEXT );
        visualizationBar.setActions( new Action[] {
            viewPanel.getAutomaticVisualizationAction(),
            viewPanel.getTransparentVisualizationAction(),
            viewPanel.getNoVisualizationAction() } );
        visualizationBar.setName( "ConstraintResultsView_Visualization_DropDownButton" );
        toolBar.add( visualizationBar );
        // Disabling must follow setActions because it walks the components that exist at call
        // time. The view-mode toggles and selection buttons added afterwards stay enabled even
        // without the advanced license.
        if ( !LicenseRequirement.CHECKING_RESULTS_ADVANCED.isSatisfied() )
        {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively( filterBar );
            UpsellComponentDisabler.disableInteractiveComponentsRecursively( visualizationBar );
        }

        toolBar.addSeparator();

        toolBar.addToggles( new AbstractToggleAction[] {
            viewPanel.getSwitchToTreeViewAction(),
            viewPanel.getSwitchToFlatViewAction(),
            viewPanel.getSwitchToCustomViewAction() }, 0 );

        toolBar.addSeparator();

        toolBar.add( viewPanel.getAddComponentsToSelectionAction() );
        toolBar.add( viewPanel.getRemoveComponentFromSelectionAction() );
        toolBar.add( viewPanel.getSetComponentsToSelectionAction() );

        setToolBar( toolBar );
    }

    //// PSI SELECTOR

    /**
     * Returns the set of selected Problem State
     * Interfaces.
     *
     * @return the selected PSIs, <code>null</code> if none selected
     */
    @Override
    @Nullable
    public ProblemStateInterface[] getSelectedPsis()
    {
        // This passes true where getSelectedPsisNoViewpointRequired passes false; otherwise the
        // two methods behave the same.
        List<ProblemStateInterface> psiList = getViewPanel().getConstraintTreeTable().getSelectedPsis( true );
        if ( psiList.size() > 0 )
        {
            // The length-one array is filled in place only when exactly one PSI is selected; for
            // more, toArray allocates an array of the list's size. When nothing is selected the
            // result is null, never an empty array.
            return psiList.toArray( new ProblemStateInterface[ 1 ] );
        }
        return null;
    }

    /**
     * Get all selected problem State Interfaces.
     *
     * @return The set of all selected PSIs, <code>null</code> if no selected found.
     */
    @Nullable
    @SuppressFBWarnings( value = "PZLA_PREFER_ZERO_LENGTH_ARRAYS",
                         justification = "Should be fixed, but this is now used only for consistency." )
    public ProblemStateInterface[] getSelectedPsisNoViewpointRequired()
    {
        final List<ProblemStateInterface> psiList =
                getViewPanel().getConstraintTreeTable().getSelectedPsis( false );
        if ( !psiList.isEmpty() )
        {
            return psiList.toArray( new ProblemStateInterface[ 1 ] );
        }
        return null;
    }

    /**
     * Get the Problems and the problem components of each selected Problem State Interface.
     *
     * @return The Problems and the problem components of each selected Problem State Interface.
     */
    public Map<Problem, List<Entity>> getSelectedProblemComponents()
    {
        return getViewPanel().getConstraintTreeTable().getSelectedProblemComponents();
    }

    /**
     * Compare this view with an other PSI selector. The ordering is done based on
     * the priority of the view.
     *
     * @param otherSelector PSI selector to compare this object with.
     * @return a value smaller than 0 if other selector has a greater priority; 0 if they have
     * the same priority and a value greater than 0 if this view has greater priority
     * than the other selector
     */
    @Override
    public int compareTo( ProblemStateInterfaceSelector otherSelector )
    {
        // Positive when this view has the higher priority. With the fixed priority 3, a selector
        // of priority 1 gives 2.
        return getPriority() - otherSelector.getPriority();
    }

    /**
     * Get the priority level of the view. A greater value means higher priority.
     *
     * @return priority level of the view
     */
    @Override
    public int getPriority()
    {
        // Fixed value used by compareTo to order selectors.
        return 3;
    }

    /**
     * Get the ConstraintResultsPanel.
     *
     * @return the ConstraintResultsPanel.
     */
    @Override
    @SuppressFBWarnings( value = "BC_UNCONFIRMED_CAST_OF_RETURN_VALUE",
                         justification = "We know this cast always succeeds." )
    public ConstraintResultsPanel getViewPanel()
    {
        // The constructor hands a ConstraintResultsPanel to setViewPanel, and this cast depends on
        // viewPanel still holding it.
        return (ConstraintResultsPanel)viewPanel;
    }

    /**
     * Reacts to checking, model-handling and hyperlink events; any other event type is ignored.
     */
    public void update( PluginStateChangedEvent evt )
    {
        ConstraintResultsPanel viewPanel = getViewPanel();
        if ( evt instanceof CheckingPluginStateChangedEvent )
        {
            CheckingPluginStateEventTypes type = ( (CheckingPluginStateChangedEvent)evt ).getType();
            if ( type == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED )
            {
                // The panel shows the first element carried by the event.
                viewPanel.set( ( (CheckingPluginStateChangedEvent)evt ).first() );
            }
            else if ( type == CheckingPluginStateEventTypes.CHECKING_STARTED )
            {
                // A result whose constraint is already checked stays visible while a new check
                // runs; only an unchecked one is cleared.
                Constraint constraint = viewPanel.getConstraint();
                if ( constraint != null && !constraint.isChecked() )
                {

                    // View must become invisible.
                    viewPanel.set( null );
                }
            }
            else if ( type == CheckingPluginStateEventTypes.CHECKING_ENDED )
            {
                // After a check the panel switches to the plugin's first constraint result,
                // replacing whatever was shown.
                viewPanel.set( CheckingPlugin.getInstance().getFirstConstraintResult() );
            }
            else if ( type == CheckingPluginStateEventTypes.DECISION_CHANGED )
            {
                // A decision change needs only a repaint, not a new result.
                viewPanel.repaint();
            }
        }
        else if ( evt instanceof ModelHandlingPluginStateChangedEvent )
        {
            ModelHandlingPluginStateEventTypes type =
                    ( (ModelHandlingPluginStateChangedEvent)evt ).getType();
            // Model-handling events from the product model plugin and from CheckingPlugin are
            // handled differently; those from other plugins are ignored.
            if ( evt.getPlugin() == ProductModelHandlingPlugin.getInstance() )
            {
                // Model closed or modified.
                if ( type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED ||
                        type == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED )
                {
                    // Only a change that involves SModel data clears the panel.
                    if ( ( (ModelHandlingPluginStateChangedEvent)evt )
                            .isClassRepresentedInModels( SModel.class ) )
                    {
                        viewPanel.set( null );
                    }
                }

                // Model opened or closed.
                if ( type == ModelHandlingPluginStateEventTypes.MODEL_OPENED ||
                        type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED )
                {
                    // MODEL_CLOSED passes both checks, so closing a model clears the panel and
                    // also refreshes the custom hierarchies.
                    viewPanel.updateCustomHierarchies();
                }
            }
            else if ( evt.getPlugin() == CheckingPlugin.getInstance() )
            {
                if ( type == ModelHandlingPluginStateEventTypes.MODEL_OPENED ||
                        type == ModelHandlingPluginStateEventTypes.MODEL_CLOSED )
                {
                    // When CheckingPlugin opens or closes its own model, the panel reloads the
                    // first constraint result.
                    viewPanel.set( CheckingPlugin.getInstance().getFirstConstraintResult() );
                }
            }
        }
        else if ( evt instanceof HyperlinkPluginStateChangedEvent )
        {
            getViewPanel().repaint();
        }
    }
}
