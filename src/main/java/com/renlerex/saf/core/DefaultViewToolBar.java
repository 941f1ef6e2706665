/*
 * Builds a transparent, non-floating, horizontal toolbar for a view, with borderless, margin-free
 * buttons spaced by fixed insets. Plain actions become ToolBarButtons and toggle actions become
 * ToolBarToggleButtons. Toggles added through addToggle or addToggles share one ButtonGroup, so at
 * most one of them is selected. After each button is added it is checked against the toolbar's
 * license requirement and, when not allowed, disabled and given an upsell tooltip. Separators are
 * drawn as a single line in the theme border color and are never added first or twice in a row.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * This class can be used to help in creating your own View toolbar.
 */
@ExtensionInterface
public class DefaultViewToolBar
extends JToolBar
{
    private static final long serialVersionUID = 1L;

    /**
     * Subclasses change spacing by overriding getButtonMargin and getButtonBorderInsets rather
     * than these constants.
     */
    protected static final Insets MARGINS = new Insets ( 0, 0, 0, 0 );
    protected static final Insets BUTTON_BORDER_INSETS = new Insets ( 3, 3, 3, 3 );

    /**
     * The constructor that takes a group replaces this default group, so toggles on several
     * toolbars can share one exclusive selection.
     */
    private ButtonGroup group = new ButtonGroup ();

    /**
     * Null when no requirement was given. Null is not FOR_ANY, so each SAF action is then checked
     * on its own.
     */
    private LicenseRequirement licenseRequirement;

    public DefaultViewToolBar ()
    {
        this ( null );
    }

    public DefaultViewToolBar ( String name, ButtonGroup group )
    {
        this ( name );
        this.group = group;
    }

    public DefaultViewToolBar ( String name )
    {
        super ( name, SwingConstants.HORIZONTAL );
        setRollover ( false );
        setFloatable ( false );
        setOpaque ( false );
    }

    /**
     * Construct toolbar for a view.
     *
     * @param name toolbar name.
     * @param licenseRequirement license requirement related to this view.
     */
    public DefaultViewToolBar ( String name, LicenseRequirement licenseRequirement )
    {
        this ( name );
        this.licenseRequirement = licenseRequirement;
    }

    /** Checks if the action is allowed to be performed by current license. */
    private boolean isAllowedByLicense ( Action a )
    {
        // With FOR_ANY, or when headless, every action is allowed. Otherwise only an
        // AbstractSafAction can be refused, through its own isEnabledByLicense; any other Action,
        // including null, passes.
        if ( licenseRequirement == LicenseRequirement.FOR_ANY || Proxies.isHeadless () )
        {
            return true;
        }

        // Only actions which extend AbstractSafAction can differ
        return !( a instanceof AbstractSafAction ) || ( (AbstractSafAction) a ).isEnabledByLicense ();
    }
    /** Puts button to 'not enabled by a license' state. */
    private void applyLicenseState ( AbstractButton b, Action a )
    {
        // This only disables a button and never re-enables one, so a button disabled elsewhere
        // stays disabled.
        if ( !isAllowedByLicense ( a ) )
        {
            b.setEnabled ( false );
            b.setToolTipText ( SaeRes.getString ( "Upsell.DisabledFeatureTooltip" ) );
        }
    }

    @Override
    public void addSeparator ()
    {
        Component[] buttons = getComponents ();
        // No separator is added when the toolbar is empty or its last component is already a
        // separator, which prevents leading and doubled separators.
        if ( buttons.length > 0 && !( buttons[buttons.length - 1] instanceof JSeparator ) )
        {
            add ( new JToolBar.Separator ( null )
            {
                private static final long serialVersionUID = 1L;

                @Override
                protected void paintComponent ( Graphics g )
                {
                    // One line is drawn through the middle, inset by at least 2 pixels at each
                    // end. Example: a vertical separator 8 wide and 20 high with the default
                    // insets of 3 gets a line at x = 3 from y = 3 to y = 17.
                    boolean vertical =
                            ( getOrientation () == SwingConstants.VERTICAL );
                    final Dimension size = getSize ();
                    final Color c = g.getColor ();
                    final Color border = Theme.getBorderColor ();
                    Insets i = getButtonBorderInsets ();
                    if ( vertical )
                    {
                        int x = size.width / 2 - 1;
                        g.setColor ( border );
                        g.drawLine ( x, Math.max ( 2, i.top ), x, size.height - Math.max ( 2, i.bottom ) );
                    }
                    else
                    {
                        int y = size.height / 2 - 1;
                        g.setColor ( border );
                        g.drawLine ( Math.max ( 2, i.left ), y, size.width - Math.max ( 2, i.right ), y );
                    }
                    // The caller's color is restored so later painting with the same Graphics is
                    // unaffected.
                    g.setColor ( c );
                }
            } );
        }
    }

    /**
     * Add a new button to a tool bar.
     * @param a The action to add to the tool bar.
     * @param i Position where the action is added.
     * @return The button that was created.
     * @see javax.swing.Action
     */
    public JButton add ( Action a, int i )
    {
        ToolBarButton tb;
        final String shortName = (String) a.getValue ( "ShortName" );
        // The button is built differently depending on whether the action has a "ShortName" value.
        // With one, the button is also registered as a property change listener on the action.
        // Either way, add(tb, i) goes through the AbstractButton overload below for styling and
        // the license check.
        if ( shortName == null )
        {
            add ( tb = new ToolBarButton ( a, false, true ), i );
        }
        else
        {
            tb = new ToolBarButton ( a, true, true );
            tb.setText ( shortName );
            add ( tb, i );
            a.addPropertyChangeListener ( tb );
        }
        final Object name = a.getValue ( Action.NAME );
        if ( name != null )
        {
            tb.setName ( (String) name );
        }
        // A right-click calls the action directly with an ActionEvent whose id is the insertion
        // index and whose command is the short name, which may be null.
        tb.addMouseListener ( new MouseAdapter ()
        {
            @Override
            public void mouseClicked ( MouseEvent e )
            {
                if ( SwingUtilities.isRightMouseButton ( e ) )
                {
                    if ( e.getSource () instanceof ToolBarButton )
                    {
                        ToolBarButton tb = (ToolBarButton) e.getSource ();
                        tb.getAction ().actionPerformed ( new ActionEvent ( e.getSource (), i, shortName ) );
                    }
                }
            }
        } );
        applyLicenseState ( tb, a );

        return tb;
    }

    public Insets getButtonMargin ()
    {
        return MARGINS;
    }

    public Insets getButtonBorderInsets ()
    {
        return BUTTON_BORDER_INSETS;
    }

    /**
     * A new empty border is built from the insets on each call. The method is final, so subclasses
     * change spacing through getButtonBorderInsets.
     */
    public final Border getButtonBorder ()
    {
        final Insets i = getButtonBorderInsets ();
        return BorderFactory.createEmptyBorder ( i.top, i.left, i.bottom, i.right );
    }

    /**
     * Adds a button instance.
     */
    public void add ( AbstractButton b )
    {
        add ( b, -1 );
    }

    /**
     * Adds a button instance to position.
     */
    public void add ( AbstractButton b, int idx )
    {
        // Every button added here gets the same margin and empty border, has no painted border or
        // focus ring, and has its text cleared.
        b.setMargin ( getButtonMargin () );
        b.setBorder ( getButtonBorder () );
        b.setText ( "" ); // See ToolBarButton constructor!
        b.setBorderPainted ( false );
        b.setFocusPainted ( false );
        // A negative index appends the button at the end.
        if ( idx >= 0 )
        {
            super.add ( b, idx );
        }
        else
        {
            super.add ( b );
        }
        // A button without an action passes null, which is allowed because null is not an
        // AbstractSafAction.
        applyLicenseState ( b, b.getAction () );
    }

    @Override
    public JButton add ( Action a )
    {
        return add ( a, -1 );
    }

    public void add ( AbstractToggleAction a )
    {
        // A toggle added this way is not put into the button group, unlike those from addToggle
        // and addToggles.
        add ( new ToolBarToggleButton ( a ) );
    }

    public void add ( Action a[] )
    {
        for ( int i = 0; i < a.length; i++ )
        {
            add ( a[i] );
        }
    }

    public void addToggles ( AbstractToggleAction a[], int activeButton )
    {
        for ( int i = 0; i < a.length; i++ )
        {
            ToolBarToggleButton tb;
            group.add ( tb = new ToolBarToggleButton ( a[i] ) );
            // Only the toggle at index activeButton is selected; an index outside the array
            // selects none of them.
            if ( i == activeButton )
            {
                group.setSelected ( tb.getModel (), true );
            }
            add ( tb );
            applyLicenseState ( tb, a[i] );
        }
    }

    public void addToggles ( AbstractToggleAction a[] )
    {
        for ( int i = 0; i < a.length; i++ )
        {
            ToolBarToggleButton tb;
            group.add ( tb = new ToolBarToggleButton ( a[i] ) );
            add ( tb );
            applyLicenseState ( tb, a[i] );
        }
    }

    public JToggleButton addToggle ( AbstractToggleAction a, boolean active )
    {
        ToolBarToggleButton tb;
        group.add ( tb = new ToolBarToggleButton ( a ) );
        if ( active )
        {
            group.setSelected ( tb.getModel (), true );
        }
        add ( tb );
        applyLicenseState ( tb, a );
        return tb;
    }

    public ButtonGroup getButtonGroup ()
    {
        return group;
    }

    private static final class ToolBarToggleButton
    extends JToggleButton
    {
        private static final long serialVersionUID = 1L;
        public static final Color selectedBackground = Colors.getColor ( "ToggleButton.selectedBackground" );
        private static final Color borderColor = Theme.getBorderColor ();

        /**
         * One JLabel is shared by every toggle and used only to paint the selected state. Each
         * paint sets its size, icon and enabled flag first, and its border follows whichever
         * toggle last called setBorder.
         */
        private static JLabel labelPainter = new JLabel ();

        private ToolBarToggleButton ( AbstractToggleAction toggleAction )
        {
            super ( toggleAction );
            // The action's own button model is used, so buttons for the same action share
            // selection. Setting the model loses the enabled state, so it is restored on the next
            // line.
            setModel ( toggleAction.getButtonModel () );
            setEnabled ( toggleAction.isEnabled () ); // Enabled status lost in setModel()-action.
            setText ( "" ); // See ToolBarButton constructor!
            setBorderPainted ( false );
            setFocusPainted ( false );
            setFocusable ( false );
        }

        @Override
        public void setBorder ( Border b )
        {
            super.setBorder ( b );
            labelPainter.setBorder ( b );
        }

        @Override
        public void paint ( Graphics r )
        {
            // A selected, enabled toggle paints a filled antialiased rounded rectangle with a
            // 6-pixel arc, then the icon through the shared label, then an outline in the border
            // color. Example: a 24x24 button gets a 23x23 rectangle at 0,0, so the outline stays
            // inside its bounds.
            if ( isSelected () ) // Paint own very simple pressed state.
            {
                labelPainter.setSize ( getSize () );
                labelPainter.setIcon ( getIcon () );
                labelPainter.setEnabled ( isEnabled () );

                if ( isEnabled () )
                {
                    int w = labelPainter.getWidth (),
                            h = labelPainter.getHeight ();
                    Graphics2D g2 = (Graphics2D) r;
                    g2.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
                    g2.setPaint ( selectedBackground );
                    g2.fillRoundRect ( 0, 0, w - 1, h - 1, 6, 6 );
                    labelPainter.paint ( g2 );
                    g2.setColor ( borderColor );
                    g2.drawRoundRect ( 0, 0, w - 1, h - 1, 6, 6 );
                }
                else
                {
                    // A selected but disabled toggle paints only the label, with no background or
                    // outline.
                    labelPainter.paint ( r );
                }
            }
            else
            {
                super.paint ( r ); // If unselected, L&F does the coloring.
            }
        }
    }
}
