/*
 * Builds a modal dialog that creates or edits a BCF server entry. A combo listing the provider's
 * external servers picks the server kind, and text fields hold a display name, a URL and, for the
 * BIMcollab entry only, a user name and password. Document listeners on all four text fields rerun
 * updateOkButtonState, so OK and Test are enabled only while name and URL are non-blank, and for
 * BIMcollab only while both credentials are filled too. Choosing a combo entry runs fillFields,
 * which relabels the test button, shows or hides the credential rows and copies the entry's
 * default URL and name. TestAction tries a connection in a SwingWorker while a card layout swaps
 * the URL field for a progress bar, and okPressed writes the fields into a new or existing
 * ServerInfo that getServerInfo then returns.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.os.data.bcf.BCFServerInfo;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.BCFAPIServer;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationException;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientException;

/**
 * Dialog for configuring a BCF server connection.
 */
public class ServerDialog
    extends OkCancelDialog
    implements DocumentListener
{
    private final static Logger logger = LoggerFactory.getLogger( ServerDialog.class );

    private static final long serialVersionUID = 1L;

    /**
     * Static fields initialize in textual order, so this must stay above bundle, which reads its
     * resources from the plugin.
     */
    private static final BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

    private final JTextField serverNameField = new JTextField();
    /**
     * Prefilled with the session user; edit mode overwrites it with the stored user.
     */
    private final JTextField userNameField = new JTextField( Session.getUserName() );
    private static final ResourceBundle bundle = plugin.getResources();
    private final JPasswordField passwordField = new JPasswordField( 20 );
    private final JLabel userLabel = new JLabel( bundle.getString( "ServerDialog.UserName" ) );
    private final JLabel passwordLabel = new JLabel( bundle.getString( "ServerDialog.Password" ) );
    /**
     * Assigned in the constructor only after the document listeners are attached, so it can still
     * be null when updateOkButtonState first runs.
     */
    private final JComboBox<BCFServerInfo> serverCombo;
    private final JTextField URLField = new JTextField();
    /**
     * The button's action is TestAction, which also uses cardPanel and layout, so a test only
     * works once getCustomComponent has built them.
     */
    private final JButton testButton = new JButton( new TestAction( "ServerDialog.Test" ) );
    private final JProgressBar progress = new JProgressBar();
    /**
     * Created in getCustomComponent; holds the URL field under the card name "Text" and the
     * progress bar under "Progress".
     */
    private JPanel cardPanel;
    private CardLayout layout;
    /**
     * Built lazily by getButtonPanel on its first call and reused afterwards.
     */
    protected JPanel buttonPanel = null;
    /**
     * Null for a new server until OK succeeds, so after Cancel in add mode getServerInfo returns
     * null.
     */
    private ServerInfo serverInfo;

    /**
     * Reports a server error over the application frame, with the exception message as text and a
     * title formatted from the licensing backend's environment URL; TestAction calls it for
     * SscIntegrationException.
     */
    public static void showServerErrorDialog( Exception e )
    {
        String title = MessageFormat.format(
            bundle.getString( "ServerDialog.error.BCF_ACCESS_ERROR" ),
            Session.getLicensing().getBackendIntegration().getEnvironmentUrl() );

        NoOptionPane.showMessageDialog(
            Application.getApplication().getFrame(),
            e.getMessage(),
            title,
            JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Creates a new dialog for editing given server information.
     *
     * @param serverInfo the object representing the server to edit. If null,
     *        the dialog is for adding a new server
     */
    public ServerDialog( ServerInfo serverInfo ) throws SscIntegrationException
    {
        // A null serverInfo selects the add title, otherwise the edit title.
        super( serverInfo == null ?
            plugin.getResources().getString( "ServerDialog.AddServer" ) :
            plugin.getResources().getString( "ServerDialog.EditDialog" ) );
        this.serverInfo = serverInfo;
        // Being modal, showing the dialog blocks the caller until OK or Cancel, after which
        // getServerInfo holds the result.
        setModal( true );
        testButton.setToolTipText( plugin.getString( "ServerDialog.Test.SHORT_DESCRIPTION" ) );

        // Listeners go on before any text is set, so each later setText here and in fillFields
        // re-evaluates the buttons.
        serverNameField.getDocument().addDocumentListener( this );
        URLField.getDocument().addDocumentListener( this );
        passwordField.getDocument().addDocumentListener( this );
        userNameField.getDocument().addDocumentListener( this );

        // Building the combo can already call fillFields through its item listener when it
        // preselects an entry, which writes URL and name into the fields.
        serverCombo = createServerCombo( serverInfo );

        // Edit mode: the stored values are written after the combo is built, so they override
        // whatever fillFields copied from the preselected entry.
        if( serverInfo != null ) {
            serverNameField.setText( serverInfo.getName() );
            userNameField.setText( serverInfo.getUser() );

            final String password = serverInfo.getPassword();
            // A missing stored password shows as an empty field, which for BIMcollab keeps OK
            // disabled.
            if( password == null ) {
                passwordField.setText( "" );
            }
            else {
                passwordField.setText( password );
            }

            URLField.setText( serverInfo.getServerURL() );
        }
        else if( serverCombo.getSelectedItem() instanceof BCFServerInfo ) {
            fillFields( (BCFServerInfo)serverCombo.getSelectedItem() );
        }
        // Run once explicitly so the initial state also applies the BIMcollab credential rule, now
        // that serverCombo is assigned.
        updateOkButtonState();

        initialize();

        // The same 500 by 300 size is both the starting and the minimum size.
        Dimension d = new Dimension( 500, 300 );
        setMinimumSize( d );
        setSize( d );
    }

    /**
     * Copies the provider's external servers into the combo model and, in edit mode, preselects
     * the first whose name equals the stored server key ignoring case, e.g. key "bimcollab"
     * matches an entry named "BIMcollab"; with no match the first entry stays selected.
     */
    private JComboBox<BCFServerInfo> createServerCombo( ServerInfo serverInfo )
    {
        final Vector<BCFServerInfo> serverList =
            new Vector<>( BCFAPIServer.getBCFServerProvider().getExternalServers() );
        final JComboBox<BCFServerInfo> combo = new JComboBox<>( serverList );

        // The listener is attached before the preselection, so a preselection that changes the
        // selection fires SELECTED and runs fillFields while this.serverCombo is still null.
        combo.addItemListener( new ServerComboListener() );

        if( serverInfo != null ) {
            // Select the server corresponding to the input serverInfo
            Optional<BCFServerInfo> optional =
                serverList.stream().filter( s -> s.getName().equalsIgnoreCase( serverInfo.getServerKey() ) ).findFirst();
            if( optional.isPresent() ) {
                combo.setSelectedItem( optional.get() );
            }
        }

        combo.setRenderer( new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(
                JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus )
            {
                // Entries are shown by their name; a null value, as in an empty combo, is passed
                // through unchanged.
                Object toShow = value;
                if( value != null ) {
                    toShow = ( (BCFServerInfo)value ).getName();
                }
                return super.getListCellRendererComponent( list, toShow, index, isSelected, cellHasFocus );
            }
        } );
        return combo;
    }

    public ServerInfo getServerInfo()
    {
        return this.serverInfo;
    }

    @Override
    protected JPanel getButtonPanel()
    {
        // Lays out Test, OK and Cancel in one row: the test button's weightx of 1 takes the spare
        // width, pushing OK and Cancel to the right edge with 10 pixel gaps.
        if( this.buttonPanel == null ) {
            // main panel
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets( 0, 0, 0, 0 );
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 1;
            GridBagConstraints constraints2 = new GridBagConstraints();
            constraints2.anchor = GridBagConstraints.EAST;
            constraints2.insets = new Insets( 0, 10, 0, 0 );
            constraints2.gridx = 1;
            constraints2.gridy = 0;
            GridBagConstraints constraints3 = new GridBagConstraints();
            constraints3.anchor = GridBagConstraints.EAST;
            constraints3.insets = new Insets( 0, 10, 0, 0 );
            constraints3.gridx = 2;
            constraints3.gridy = 0;
            this.buttonPanel = new JPanel( new GridBagLayout() );
            this.buttonPanel.add( testButton, constraints );
            this.buttonPanel.add( getOkButton(), constraints2 );
            this.buttonPanel.add( getCancelButton(), constraints3 );
        }
        return this.buttonPanel;
    }

    @Override
    protected void okPressed()
    {
        // Name, URL and user are trimmed, but the password is taken verbatim.
        String userName = this.userNameField.getText().trim();
        String pw = new String( passwordField.getPassword() );
        String name = this.serverNameField.getText().trim();
        String url = this.URLField.getText().trim();
        final BCFServerInfo selected = (BCFServerInfo)serverCombo.getSelectedItem();
        // Without a selected server kind the dialog stays open and nothing is stored.
        if( selected == null ) {
            return;
        }
        String key = selected.getName();
        // The server type comes from the selected entry's name, which is also stored as the server
        // key.
        ServerInfo.ServerType type = ServerInfo.ServerType.getServerType( key );

        // A blank name likewise leaves the dialog open without saving; OK is normally disabled in
        // that case anyway.
        if( !name.isEmpty() ) {
            if( type != ServerInfo.ServerType.BIMCollab ) {
                // Clear user name and password for servers other than BIMCollab
                pw = "";
                userName = "";
            }

            // Add mode creates a fresh ServerInfo; edit mode updates the caller's object in place,
            // including its type, so the caller sees the changes through its own reference.
            if( this.serverInfo == null ) {
                this.serverInfo = new ServerInfo( userName, pw, url, key );
                this.serverInfo.setName( name );
            }
            else {
                this.serverInfo.setServerURL( url );
                this.serverInfo.setName( name );
                this.serverInfo.setServerKey( key );
                this.serverInfo.setServerType( type );
                this.serverInfo.setPassword( pw );
                this.serverInfo.setUser( userName );
            }

            // Closing through the superclass happens only after serverInfo holds the new values.
            super.okPressed();
        }
    }

    @Override
    protected JComponent getCustomComponent()
    {
        // Two-column grid: labels sit in column 0 with no stretch, and fields sit in column 1,
        // filling horizontally with a 10 pixel left gap.
        JPanel panel = new JPanel( new GridBagLayout() );
        GridBagConstraints outerConstraints = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
        GridBagConstraints innerConstraints = new GridBagConstraints( 1, 0, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 10, 0, 0 ), 0, 0 );
        this.layout = new CardLayout();
        // The URL row holds a card panel so TestAction can swap the URL field for the progress bar
        // without shifting the other rows.
        this.cardPanel = new JPanel( this.layout );
        this.cardPanel.add( this.URLField, "Text" );
        this.cardPanel.add( this.progress, "Progress" );
        this.progress.setIndeterminate( true );
        this.layout.show( this.cardPanel, "Text" );
        // Both constraint objects are reused for every row by bumping gridy; GridBagLayout copies
        // constraints on add, so later changes do not move earlier components.
        outerConstraints.insets.top = 10;
        innerConstraints.insets.top = 10;
        panel.add( new JLabel( bundle.getString( "ServerDialog.ServerName" ) ), outerConstraints );
        panel.add( this.serverNameField, innerConstraints );
        ++outerConstraints.gridy;
        panel.add( new JLabel( bundle.getString( "ServerDialog.Server" ) ), outerConstraints );
        ++innerConstraints.gridy;
        panel.add( this.serverCombo, innerConstraints );
        ++outerConstraints.gridy;
        panel.add( new JLabel( bundle.getString( "ServerDialog.URL" ) ), outerConstraints );
        ++innerConstraints.gridy;
        panel.add( this.cardPanel, innerConstraints );
        ++outerConstraints.gridy;
        panel.add( this.userLabel, outerConstraints );
        ++innerConstraints.gridy;
        panel.add( this.userNameField, innerConstraints );
        ++outerConstraints.gridy;
        panel.add( this.passwordLabel, outerConstraints );
        ++innerConstraints.gridy;
        panel.add( this.passwordField, innerConstraints );
        ++outerConstraints.gridy;
        // An empty panel with weighty 1 in the last row soaks up spare height, keeping the form
        // rows at the top.
        outerConstraints.weighty = 1;
        panel.add( new JPanel(), outerConstraints );
        return panel;
    }

    private void updateOkButtonState()
    {
        String name = this.serverNameField.getText().trim();
        String url = this.URLField.getText().trim();
        String user = this.userNameField.getText().trim();
        char[] password = this.passwordField.getPassword();
        boolean enabled = !( name.isEmpty() || url.isEmpty() );
        // The null check covers calls made while the combo is still being built in the
        // constructor.
        if( this.serverCombo != null ) {
            final BCFServerInfo selection = (BCFServerInfo)this.serverCombo.getSelectedItem();
            if( selection != null && isBimCollab( selection ) ) {
                // Require user name and password for BIMCollab
                enabled &= !( user.isEmpty() || password.length == 0 );
            }
        }
        getOkButton().setEnabled( enabled );
        this.testButton.setEnabled( enabled );
    }

    /**
     * Matches the entry name against "BIMCOLLAB" ignoring case; a null entry is not BIMcollab.
     */
    private boolean isBimCollab( final BCFServerInfo ctrlInfo )
    {
        return ctrlInfo != null && "BIMCOLLAB".equalsIgnoreCase( ctrlInfo.getName() );
    }

    /**
     * All three document callbacks recompute the button state, so typing, deleting and attribute
     * changes are handled alike.
     */
    @Override
    public void insertUpdate( DocumentEvent e )
    {
        updateOkButtonState();
    }

    @Override
    public void removeUpdate( DocumentEvent e )
    {
        updateOkButtonState();
    }

    @Override
    public void changedUpdate( DocumentEvent e )
    {
        updateOkButtonState();
    }

    /**
     * For a BIMcollab entry the button gets the Test text and the credential rows are shown;
     * otherwise it gets the Authenticate text and they are hidden. The entry's URL replaces the
     * field only when non-null, and its name replaces the display name only when non-blank, so
     * each new selection with a name overwrites a user-typed name.
     */
    private void fillFields( final BCFServerInfo selection )
    {
        if( selection != null ) {
            final String buttonText;
            boolean requireCredentials;
            if( isBimCollab( selection ) ) {
                buttonText = bundle.getString( "ServerDialog.Test.NAME" );
                requireCredentials = true;
            } else {
                buttonText = bundle.getString( "ServerDialog.Authenticate.NAME" );
                requireCredentials = false;
            }
            this.testButton.setText( buttonText );
            this.userNameField.setVisible( requireCredentials );
            this.passwordField.setVisible( requireCredentials );
            this.userLabel.setVisible( requireCredentials );
            this.passwordLabel.setVisible( requireCredentials );

            if( selection != null ) {
                if( selection.getUrl() != null ) {
                    this.URLField.setText( selection.getUrl() );
                }

                // Default name
                final String name = selection.getName();
                if( name != null && !name.trim().isEmpty() ) {
                    this.serverNameField.setText( name );
                }
            }
        }
    }

    /**
     * Runs a connection test from the current field values without touching the dialog's stored
     * serverInfo.
     */
    class TestAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected TestAction( String name )
        {
            super( name, bundle, LicenseRequirement.FOR_ANY );
            setEnabled( true );
        }

        @Override
        public void actionPerformed( ActionEvent e )
        {
            // Disables itself so repeated clicks cannot start overlapping tests, then shows the
            // progress bar, labelled with the trimmed URL, in place of the URL field.
            setEnabled( false );
            ServerDialog.this.layout.show( ServerDialog.this.cardPanel, "Progress" );
            ServerDialog.this.progress.setValue( 1 );
            ServerDialog.this.progress.setString( ServerDialog.this.URLField.getText().trim() );
            ServerDialog.this.progress.setStringPainted( true );
            ServerDialog.this.progress.setForeground( ServerDialog.this.URLField.getForeground() );
            ServerDialog.this.progress.setVisible( true );
            new SwingWorker( "TestConnection" )
            {
                @Override
                public Object construct()
                {
                    // Sets the current thread's context class loader to the application's, so
                    // lookups during connect that go through the context loader see the
                    // application classes.
                    Thread.currentThread().setContextClassLoader( Application.getClassLoader() );
                    String message = "";
                    // Defaults to the failure title and error type; only the success path changes
                    // them, so the RestClientException dialog uses the failure values.
                    String title = bundle.getString( "FAIL" );
                    int type = JOptionPane.ERROR_MESSAGE;
                    String url = ServerDialog.this.URLField.getText().trim();
                    String password = new String( ServerDialog.this.passwordField.getPassword() );
                    String userName = ServerDialog.this.userNameField.getText().trim();
                    BCFServerInfo selection = (BCFServerInfo)serverCombo.getSelectedItem();
                    try {
                        // A throwaway ServerInfo that shadows the field, built with the selected
                        // entry's name as key; connect goes to the plugin's server handler for the
                        // type derived from that same name.
                        ServerInfo serverInfo = new ServerInfo(
                            userName, password, url, selection.getName() );
                        ServerInfo.ServerType serverType = ServerInfo.ServerType.getServerType( selection.getName() );
                        BCFConnectorPlugin.getInstance().getServer( serverType ).connect( serverInfo );

                        message = bundle.getString( "Connection.Success" );
                        title = bundle.getString( "PASS" );
                        type = JOptionPane.INFORMATION_MESSAGE;

                        NoOptionPane.showMessageDialog(
                            ServerDialog.this, message, title, type );
                    }
                    catch( SscIntegrationException e ) {
                        // Integration errors get the shared error dialog with the exception text;
                        // REST client errors get a generic message and are logged with their stack
                        // trace.
                        showServerErrorDialog( e );
                    }
                    catch( RestClientException ex2 ) {
                        message = bundle.getString( "Connection.Error" );
                        NoOptionPane.showMessageDialog( ServerDialog.this, message, title, type );
                        logger.error( "An Error occured while testing Connection. {}", ex2.getMessage(), ex2 );
                    }
                    // Reached after success or after either caught exception: the URL field comes
                    // back and the action is enabled again.
                    ServerDialog.this.progress.setIndeterminate( false );
                    ServerDialog.this.layout.show( ServerDialog.this.cardPanel, "Text" );
                    TestAction.this.setEnabled( true );
                    return null;
                }
            }.start();
        }
    }

    /**
     * Reacts only to SELECTED events, since a selection change also fires DESELECTED for the
     * previous entry, so fillFields runs once per change with the newly chosen entry.
     */
    private class ServerComboListener implements ItemListener
    {
        @Override
        public void itemStateChanged( ItemEvent event )
        {
            if( event.getStateChange() == ItemEvent.SELECTED ) {
                final BCFServerInfo selection = (BCFServerInfo)event.getItem();
                fillFields( selection );
            }
        }
    }
}
