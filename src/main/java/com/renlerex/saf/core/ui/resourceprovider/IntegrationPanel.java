/*
 * A fixed-size rounded card for one remote integration that stacks three rows: an icon and title,
 * a wrapped read-only description, and a toggle switch with a user label. The toggle is driven by
 * a lazily created ConnectAction, which forwards every click to the controller and logs any
 * failure. The controller then sets the card's state through the view interface methods. Those
 * methods flip the toggle between connect and disconnect, hide it, or show a shortened user link
 * with the full text as tooltip. The show, hide and visibility methods use connectButton, which is
 * only assigned inside createButtonAndUserPanel during construction.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.RoundedPanel;
import com.renlerex.sae.ui.ToggleSwitchButton;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.remoteintegrationsplugin.ControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;

import javax.annotation.Nonnull;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for a connection panel. Will show connection status and provide a button to connect or disconnect.
 */
@SuppressFBWarnings({"S508C_NO_SETLABELFOR", "S508C_NON_TRANSLATABLE_STRING", "SEC_SIDE_EFFECT_CONSTRUCTOR"})
public class IntegrationPanel
    extends RoundedPanel
    implements IntegrationPanelViewElementInterface
{
    // Used only by ConnectAction to record exceptions thrown by the controller.
    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    private static final long serialVersionUID = 1L;
    // Both colors are looked up by key once, when the class loads, and every card shares them.
    private static final Color backgroundColor = Colors.getColor( "IntegrationsPanel.IntegrationCard.background" );
    private static final Color textColor = Colors.getColor( "IntegrationsPanel.IntegrationCard.textColor" );

    // The transient fields are left out when the panel is serialized.
    private final transient ControllerInterface controller;
    protected final transient String title;
    protected final transient String description;
    protected final transient Icon icon;
    // Kept as a field because the inner ConnectAction reads it from the enclosing panel when it is
    // built.
    private final LicenseRequirement licenseRequirement;
    // Created at field initialisation, so it already exists when the layout adds it and when the
    // user-link methods later change it.
    private final JLabel userLabel = new JLabel( "" );
    // Assigned only by createButtonAndUserPanel, so the toggle methods need the layout to have
    // run.
    private ToggleSwitchButton connectButton;

    // Null until getConnectAction first builds it.
    private ConnectAction connectAction = null;

    @SuppressFBWarnings( "EI_EXPOSE_REP2" )
    public IntegrationPanel( ControllerInterface controller,
                             String title,
                             String description,
                             Icon icon,
                             LicenseRequirement licenseRequirement )
    {
        super( new GridBagLayout(), null, backgroundColor, null );

        this.title = title;
        this.description = description;
        this.icon = icon;
        this.licenseRequirement = licenseRequirement;
        this.controller = controller;

        // Preferred, minimum and maximum sizes are all 344 by 240, so the parent layout can
        // neither stretch nor shrink the card.
        Dimension dimension = new Dimension( 344, 240 );
        setPreferredSize( dimension );
        setMinimumSize( dimension );
        setMaximumSize( dimension );

        // The fields must be set before this call, because the layout builds ConnectAction, and
        // its constructor reads licenseRequirement.
        layoutComponents( title, description, icon );
    }

    private void layoutComponents( String title,
                                   String description,
                                   Icon icon )
    {
        // Keeps track of the where to place the next component, start at default position
        GridBagConstraints constraints = new GridBagConstraints();

        // weightx 1 with fill BOTH makes each row span the full card width. The first row gets a
        // 30 pixel top and 14 pixel left inset.
        constraints.weighty = 0;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.insets = new Insets( 30, 14, 0, 0 );
        constraints.gridheight = 1;

        // First the title
        add( createIconAndTitlePanel( title, description, icon ), constraints );

        // move down
        constraints.gridy++;

        // Then the description
        constraints.insets.top = 15;
        // The same Insets object is changed between add calls. GridBagLayout stores a copy of the
        // constraints on each add, so earlier rows keep their values.
        constraints.insets.left = 24;
        constraints.insets.right = 24;

        // Only the description row has vertical weight, so it takes all spare height. The title
        // stays at the top and the buttons stay at the bottom.
        constraints.weighty = 1;

        add( createDescriptionTextArea( description ), constraints );
        constraints.gridy++;

        // Finally the buttons

        constraints.insets.left = Utils.isMac ? 19 : 25;
        // Right is reset from the description's 24 to 0, and a 35 pixel bottom margin is added.
        // The left inset above is 19 on macOS and 25 elsewhere.
        constraints.insets.right = 0;
        constraints.insets.bottom = 35;
        constraints.weighty = 0;

        add( createButtonAndUserPanel(), constraints );
    }

    // Shows the text as non-editable, transparent and unfocusable, wrapping at word boundaries.
    protected static JTextArea createDescriptionTextArea( String description )
    {
        JTextArea area = new JTextArea();
        area.setEditable( false );

        // Should wrap on wordlevel
        area.setWrapStyleWord( true );

        // Wrap lines that are too long
        area.setLineWrap( true );

        // Make the text area transparent
        area.setOpaque( false );

        // this panel should not take focus when tabbing through the list
        area.setFocusable( false );

        area.setText( description );
        return area;
    }

    @Nonnull
    protected JPanel createButtonAndUserPanel()
    {
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setOpaque( false );
        // Starts at cell 0,0, anchored top-left and filling horizontally, with 1 pixel top and 6
        // pixel left insets.
        GridBagConstraints constraints = new GridBagConstraints( 0, 0,
                                                                 1, 1,
                                                                 0.0, 0.0,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets( 1, 6, 0, 0 ),
                                                                 0, 0 );

        // The switch is bound to the shared action and starts unselected, which is the same
        // connect state that showConnectButton sets.
        connectButton = new ToggleSwitchButton( getConnectAction() );
        connectButton.setSelected( false );
        panel.add( connectButton, constraints );
        // The user label sits in the next column with a 24 pixel gap and no top inset.
        constraints.gridx++;
        constraints.insets.left = 24;
        constraints.insets.top = 0;
        userLabel.setForeground( textColor );
        panel.add( userLabel, constraints );
        // An empty trailing label with weightx 1 takes the leftover width, which keeps the switch
        // and user label packed to the left.
        constraints.gridx++;
        constraints.weightx = 1;
        panel.add( new JLabel(), constraints );

        return panel;
    }

    @Nonnull
    protected static JPanel createIconAndTitlePanel( String title,
                                                     String description,
                                                     Icon icon )
    {
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setOpaque( false );

        GridBagConstraints constraints = new GridBagConstraints( 0, 0,
                                                                 1, 1,
                                                                 0.0, 0.0,
                                                                 GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.HORIZONTAL,
                                                                 new Insets( 0, 0, 0, 0 ),
                                                                 0, 0 );

        // The icon goes in column 0, and the title follows in column 1 with an 11 pixel top inset.
        panel.add( new JLabel( icon ), constraints );

        constraints.gridheight = 1;

        constraints.gridx++;
        constraints.insets = new Insets( 11, 0, 0, 0 );
        JLabel label = new JLabel( title );
        // deriveFont with a float keeps the current style and family and only sets the size to 20
        // points.
        label.setFont( label.getFont().deriveFont( 20f ) );
        panel.add( label, constraints );
        constraints.gridx++;
        constraints.weightx = 1;
        // An empty filler label with weightx 1 pushes the icon and title to the left.
        panel.add( new JLabel(), constraints );

        return panel;
    }

    @VisibleForTesting
    public AbstractSafAction getConnectAction()
    {
        // Built on first use and then reused, so the switch and any test caller share one
        // instance.
        if ( null == connectAction )
        {
            connectAction = new ConnectAction();
        }
        return connectAction;
    }

    @Override
    public void showDisconnectButton()
    {
        // Selected means the switch shows the disconnect state. It is also re-enabled, in case it
        // was disabled earlier.
        connectButton.setSelected( true );
        connectButton.setEnabled( true );
    }

    @Override
    public void showConnectButton()
    {
        connectButton.setSelected( false );
        connectButton.setEnabled( true );
    }

    @Override
    public void setConnectButtonVisible( boolean visible )
    {
        // Only changes visibility. The selected and enabled states stay as they are.
        connectButton.setVisible( visible );
    }

    @Override
    public void showUserLink( String link )
    {
        // The tooltip always keeps the full link, even when the visible text is shortened below.
        userLabel.setToolTipText( link );
        // Links over 25 characters are shortened with Utils.shortenStringToMaxLength. A null link
        // passes through unchanged to both the tooltip and the text.
        if ( link != null && link.length() > 25 )
        {
            link = Utils.shortenStringToMaxLength( link, 25 );
        }
        userLabel.setText( link );
    }

    @Override
    public void hideUserLink()
    {
        // Reserve space for user string
        userLabel.setText( " " );
        // Clearing the tooltip removes the full link from the hover text.
        userLabel.setToolTipText( null );
    }

    @Override
    public void updateUiWrapper()
    {
        // Exposes JComponent.updateUI through the interface, which re-applies the current look and
        // feel to this panel.
        updateUI();
    }

    // A non-static inner class, so it reads the controller and license requirement of its
    // enclosing panel.
    private class ConnectAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ConnectAction()
        {
            // The action is set up from the resource key, the application resources and the
            // panel's license requirement.
            super( "IntegrationPanel.ConnectAction", Application.getResources(), licenseRequirement );
            setEnabled( true );
        }

        @Override
        public void performAction( ActionEvent e )
        {
            try
            {
                // The same controller call handles both connect and disconnect clicks. Any
                // exception is logged here and does not propagate out of the action.
                controller.handleConnectButtonClick();
            }
            catch ( Exception ex )
            {
                logger.error( "Connect/Disconnect failed", ex );
            }
        }
    }
}
