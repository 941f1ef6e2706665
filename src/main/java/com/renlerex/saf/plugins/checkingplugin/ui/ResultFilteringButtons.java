/*
 * Builds five filter toggles, for the major, normal and minor severities and the rejected and
 * accepted decision states, and exposes an ItemFilter that hides checking results according to
 * those toggles. When an action is toggled, it records its severity or state in
 * selectedFilterObjects. updateFilterSets then splits that set into the decision-state and
 * severity sets that the state filter reads. The same actions back both the bare toggle buttons
 * and the check-box panels, which are created on first request and cached.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintResultInterface;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Insets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

@ExtensionInterface
public class ResultFilteringButtons
{
    /**
     * DecisionState and IssueSeverity values whose toggles are in the filtering position; an empty
     * set turns state filtering off.
     */
    private final Set selectedFilterObjects = new HashSet();
    /**
     * Derived from selectedFilterObjects by updateFilterSets. A value in one of these sets can no
     * longer cause a result to be kept.
     */
    private final Set decisionStateFilters = new HashSet<>();
    private final Set severityFilters = new HashSet<>();

    private FilterAction[] filterActions;
    private JToggleButton[] toggleButtons = null;
    private JPanel[] buttonPanels = null;

    /**
     * A single zero-margin Insets is shared by every toggle so that each button is only as large
     * as its icon.
     */
    private static final Insets zeroInsets = new Insets( 0, 0, 0, 0 );

    /**
     * <p>
     * Use with false make the buttons to filter out instead of filter in.
     * </p>
     */
    private final boolean inverted;

    private ItemFilter filter = new ItemFilter()
    {
        @Override
        public boolean accept( Object obj )
        {
            // When the plugin hides gatekeeper rules, a blocking gatekeeper constraint is rejected
            // before any toggle is consulted.
            if( CheckingPlugin.getInstance().isHideGateKeeperRules() && obj instanceof Constraint
                && ( (Constraint) obj ).isBlockingGateKeeper() )
            {
                return false;
            }
            // With no toggle in the filtering position, every remaining object passes; otherwise
            // the state filter decides.
            return selectedFilterObjects.isEmpty() || stateFilter.accept( obj );
        }
    };

    private ItemFilter stateFilter = new ItemFilter()
    {
        @Override
        public boolean accept( Object o )
        {
            // found is only ever set to true, so an object is hidden only when no branch below
            // accepts it.
            boolean found = false;
            if( decisionStateFilters.isEmpty() && severityFilters.isEmpty() )
            {
                found = true;
            }
            // Objects that are not constraint results are never hidden by state or severity.
            if( !( o instanceof ConstraintResultInterface ) )
            {
                found = true;
            }
            else
            {
                ConstraintResultInterface cri = (ConstraintResultInterface) o;
                // A result is kept if it has any state or severity that is missing from the filter
                // sets. For example, with only MAJOR selected, severityFilters is {MAJOR}: a
                // result that is only MAJOR with an undefined decision fails every branch and is
                // hidden, while a NORMAL undefined result is kept by the NORMAL branch.
                if( !decisionStateFilters.contains( DecisionState.ACCEPTED )
                    && cri.hasState( null, DecisionState.ACCEPTED ) )
                {
                    found = true;
                }
                else if( !decisionStateFilters.contains( DecisionState.REJECTED )
                    && cri.hasState( null, DecisionState.REJECTED ) )
                {
                    found = true;
                }
                else if( !severityFilters.contains( IssueSeverity.MAJOR ) &&
                    cri.hasState( IssueSeverity.MAJOR, DecisionState.UNDEFINED ) )
                {
                    found = true;
                }
                else if( !severityFilters.contains( IssueSeverity.NORMAL )
                    && cri.hasState( IssueSeverity.NORMAL, DecisionState.UNDEFINED ) )
                {
                    found = true;
                }
                else if( !severityFilters.contains( IssueSeverity.MINOR )
                    && cri.hasState( IssueSeverity.MINOR, DecisionState.UNDEFINED ) )
                {
                    found = true;
                }
                // Blocked rules are never filtered out.
                else if( o instanceof Constraint
                    && ( (Constraint) o ).getResult() == ConstraintResultsEnumeration.BLOCKED )
                {
                    found = true;
                }
            }
            return found;
        }

    };

    public ResultFilteringButtons()
    {
        this( false );
    }

    public ResultFilteringButtons( boolean inverted )
    {
        // inverted must be set before any toggle fires, because buttonSelectedStateChanged reads
        // it to decide whether selecting adds or removes the object.
        this.inverted = inverted;
        // Each action pairs an enabled icon taken from the enum value with a disabled icon looked
        // up by resource key.
        final FilterAction majorFilterAction =
            createFilterAction( IssueSeverity.MAJOR, IssueSeverity.MAJOR.getIcon(),
                "ResultFilteringButtons.NOT_MAJOR_ICON", "ResultFilteringButtons.MAJOR.NAME",
                "ResultFilteringButtons.MAJOR.TOOLTIP", "ResultFilteringButtons.NOT_MAJOR.TOOLTIP" );
        final FilterAction normalFilterAction =
                createFilterAction( IssueSeverity.NORMAL, IssueSeverity.NORMAL.getIcon(),
                    "ResultFilteringButtons.NOT_NORMAL_ICON", "ResultFilteringButtons.NORMAL.NAME",
                    "ResultFilteringButtons.NORMAL.TOOLTIP", "ResultFilteringButtons.NOT_NORMAL.TOOLTIP" );
        final FilterAction minorFilterAction =
            createFilterAction( IssueSeverity.MINOR, IssueSeverity.MINOR.getIcon(),
                "ResultFilteringButtons.NOT_MINOR_ICON", "ResultFilteringButtons.MINOR.NAME",
                "ResultFilteringButtons.MINOR.TOOLTIP", "ResultFilteringButtons.NOT_MINOR.TOOLTIP" );
        final FilterAction rejectedFilterAction =
            createFilterAction( DecisionState.REJECTED, DecisionState.REJECTED.getIcon(),
                "ResultFilteringButtons.NOT_REJECTED_ICON", "ResultFilteringButtons.REJECTED.NAME",
                "ResultFilteringButtons.REJECTED.TOOLTIP", "ResultFilteringButtons.NOT_REJECTED.TOOLTIP" );
        final FilterAction acceptedFilterAction =
            createFilterAction( DecisionState.ACCEPTED, DecisionState.ACCEPTED.getIcon(),
                "ResultFilteringButtons.NOT_ACCEPTED_ICON", "ResultFilteringButtons.ACCEPTED.NAME",
                "ResultFilteringButtons.ACCEPTED.TOOLTIP", "ResultFilteringButtons.NOT_ACCEPTED.TOOLTIP" );

        // The order of this array sets the order of the buttons, panels and actions returned by
        // the getters.
        filterActions = new FilterAction[] {majorFilterAction, normalFilterAction, minorFilterAction,
            rejectedFilterAction, acceptedFilterAction};
    }

    public ItemFilter getFilter()
    {
        return filter;
    }

    /**
     * Called after every toggle change. The body is empty, so a subclass can override it to re-run
     * the filter on its views.
     */
    public void applyFilters()
    {
    }

    /**
     * Rebuild the internal set of selected filter objects based on the enabled decision states and severities.
     */
    public void setEnabledDecisionStatesAndSeverities( DecisionState[] decisionStates, IssueSeverity[] severities )
    {
        // selectedFilterObjects becomes exactly the given values, while each filter set receives
        // every option and then loses each given value. The next toggle rebuilds both filter sets
        // from selectedFilterObjects through updateFilterSets. Neither array may be null.
        this.selectedFilterObjects.clear();
        decisionStateFilters.addAll( Arrays.asList( DecisionState.getDecisionStateOptions() ) );
        severityFilters.addAll( Arrays.asList( IssueSeverity.getAllPriorities() ) );
        for( int i = 0; i < decisionStates.length; i++ )
        {
            selectedFilterObjects.add( decisionStates[i] );
            decisionStateFilters.remove( decisionStates[i] );
        }
        for( int i = 0; i < severities.length; i++ )
        {
            selectedFilterObjects.add( severities[i] );
            severityFilters.remove( severities[i] );
        }
    }

    private void updateFilterSets()
    {
        // Both sets are cleared and refilled, so after a toggle they mirror selectedFilterObjects;
        // values of any other type are ignored.
        this.decisionStateFilters.clear();
        this.severityFilters.clear();
        for( Object o : this.selectedFilterObjects )
        {
            if( o instanceof DecisionState )
            {
                decisionStateFilters.add( o );
            }
            else if( o instanceof IssueSeverity )
            {
                severityFilters.add( o );
            }
        }
    }

    private FilterAction createFilterAction( Object filteredObject, Icon enabledIcon, String disabledIconKey,
        String nameKey, String tooltipTextKey, String disabledTooltipTextKey )
    {
        // ResourceBundle.getString throws MissingResourceException for an absent key, so every key
        // passed here must exist in the plugin's bundle.
        ResourceBundle resources = CheckingPlugin.getInstance().getResources();
        String tooltipText = resources.getString( tooltipTextKey );
        String disabledTooltipText = resources.getString( disabledTooltipTextKey );
        String name = resources.getString( nameKey );
        ImageIcon disabledIcon = Icons.getIcon( resources.getString( disabledIconKey ) );
        // The toggle button is created here so that its model can be handed to the action, and
        // getButtons later returns this same button.
        JToggleButton toggleButton = new JToggleButton();
        return new FilterAction( filteredObject, toggleButton, name, disabledIcon, enabledIcon,
                disabledTooltipText, tooltipText );
    }

    public JToggleButton[] getButtons()
    {
        if( toggleButtons == null )
        {
            // The buttons are built on the first call and cached, so later calls return the same
            // instances. setAction runs before the text is cleared because Swing copies the
            // action's NAME into the button text.
            toggleButtons = new JToggleButton[filterActions.length];
            for( int i = 0; i < toggleButtons.length; i++ )
            {
                toggleButtons[i] = filterActions[i].getButton();
                toggleButtons[i].setAction( filterActions[i] );
                toggleButtons[i].setMargin( zeroInsets );
                toggleButtons[i].setText( "" );
            }
        }

        return toggleButtons;
    }

    public JPanel[] getButtonPanels()
    {
        if( buttonPanels == null )
        {
            buttonPanels = new JPanel[filterActions.length];
            for( int i = 0; i < buttonPanels.length; i++ )
            {
                // The check box is built from the action and then given the action's button model,
                // so its selection state is the one the action keeps.
                JCheckBox checkBox = new JCheckBox( filterActions[i] );
                checkBox.setModel( filterActions[i].getButtonModel() );
                buttonPanels[i] = Ui.createBundledIcon( checkBox, filterActions[i].getDisableIcon() );
            }
        }

        return buttonPanels;
    }

    public AbstractToggleAction[] getActions()
    {
        return filterActions;
    }

    private class FilterAction
        extends AbstractToggleAction
    {
        private static final long serialVersionUID = 1L;

        private final Object filterObject;
        private final JToggleButton button;

        public FilterAction( Object filterObject, JToggleButton button, String name, Icon disabledIcon,
            Icon enabledIcon, String disabledTooltipText, String enabledTooltipText )
        {
            super( button.getModel(), disabledIcon, enabledIcon, disabledTooltipText, enabledTooltipText );
            putValue( NAME, name );
            this.filterObject = filterObject;
            this.button = button;
            setEnabled( true );
        }

        /**
         * Without inversion, selecting adds the object to the filtering set and deselecting
         * removes it; inversion swaps these. For example, inverted true with selected false adds
         * the object.
         */
        @Override
        public void buttonSelectedStateChanged( boolean selected )
        {
            if( selected && !ResultFilteringButtons.this.inverted ||
                !selected && ResultFilteringButtons.this.inverted )
            {
                selectedFilterObjects.add( filterObject );
            }
            else
            {
                selectedFilterObjects.remove( filterObject );
            }
            // The filter sets are refreshed before applyFilters runs, so the hook sees the new
            // state.
            updateFilterSets();
            applyFilters();
        }

        public JToggleButton getButton()
        {
            return button;
        }

        /**
         * This override makes a programmatic setSelected call update the filter sets as well as
         * the button state.
         */
        @Override
        public void setSelected( boolean selected )
        {
            super.setSelected( selected );
            buttonSelectedStateChanged( selected );
        }
    }

}
