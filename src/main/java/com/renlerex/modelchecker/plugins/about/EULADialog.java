/*
 * Shows the end-user license text in a modal dialog, either read-only or as an accept-or-exit
 * gate. Both public entry points build a private instance, center it on the application frame and
 * block in setVisible until it is hidden. In gate mode, accepting stores a per-build flag in user
 * preferences and hides the dialog, while the exit button or closing the window exits the
 * application. Once the flag is set for the current build number, the gate returns at once.
 */
package com.renlerex.modelchecker.plugins.about;

import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.FixedWindow;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class EULADialog
    extends JDialog
    implements FixedWindow
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every dialog instance; read by the gate entry point and written when the user
     * accepts.
     */
    private static final Preferences preferences = Preferences.userNodeForPackage( EULADialog.class );

    private EULADialog( boolean acceptOnShutdown )
    {
        // The third super argument makes the dialog modal, so setVisible(true) in the entry points
        // does not return until the dialog is hidden.
        super( Application.getApplication().getFrame(),
            Application.getApplication()
                       .getPlugin( AboutPlugin.class )
                       .getResources()
                       .getString( "LicenseDialog.TITLE" ),
            true );

        initLayout( acceptOnShutdown );
    }

    private void initLayout( boolean acceptOnShutdown )
    {
        this.setLayout( new GridBagLayout() );

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.insets = new Insets( 10, 10, 10, 10 );
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        // The cast holds because createTextComponent always wraps its component in a JScrollPane.
        JScrollPane scrollPane = (JScrollPane)createTextComponent( Application.getLicenseText() );
        scrollPane.setBorder( BorderFactory.createLineBorder( Colors.getColor( "EULADialog.border.color" ), 1 ) );
        scrollPane.getVerticalScrollBar().setAutoscrolls( true );
        this.add( scrollPane, constraints );

        // Accept button and exit button
        if( acceptOnShutdown )
        {
            // The button row sits below the text in row 1 and has no vertical weight, so it keeps
            // its height. Its top inset is zero because the text above already has a 10-pixel
            // bottom margin.
            GridBagConstraints constraintsButtons = new GridBagConstraints();
            constraintsButtons.gridx = 0;
            constraintsButtons.gridy = 1;
            constraintsButtons.weightx = 1.0;
            constraintsButtons.insets = new Insets( 0, 10, 10, 10 );
            constraintsButtons.anchor = GridBagConstraints.SOUTHEAST;
            constraintsButtons.fill = GridBagConstraints.HORIZONTAL;
            add( createButtonPanel(), constraintsButtons );
            // Closing the gate window counts as declining, so it exits the application just like
            // the exit button.
            this.addWindowListener( new WindowAdapter()
            {
                @Override
                public void windowClosing( WindowEvent e )
                {
                    Application.getApplication().exit( true );
                }
            } );
        }
        pack();
    }

    private JPanel createButtonPanel()
    {
        // Accept and exit sit side by side in equal cells 5 pixels apart. The BorderLayout wrapper
        // places them at the right edge at their preferred width instead of stretching them across
        // the row.
        JPanel buttonContainer = new SafPanel( new GridLayout( 1, 2, 5, 0 ) );
        buttonContainer.add( createAcceptButton() );
        buttonContainer.add( createExitButton() );

        JPanel panel = new SafPanel( new BorderLayout() );
        panel.add( buttonContainer, BorderLayout.EAST );
        return panel;
    }

    private JButton createAcceptButton()
    {
        JButton button = new JButton( Application.getApplication()
                                                 .getPlugin( AboutPlugin.class )
                                                 .getResources()
                                                 .getString( "EULADialog.BUTTON.ACCEPT" ) );
        button.addActionListener( event -> {
            acceptAndClose();
        } );
        Ui.setAsDefaultButton( getRootPane(), button );
        return button;
    }

    /**
     * The flag is saved before hiding, because hiding lets the blocked setVisible call in the gate
     * entry point return, and the flag must already be stored by then.
     */
    private void acceptAndClose()
    {
        saveEulaAccepted();
        this.setVisible( false );
    }

    private JButton createExitButton()
    {
        JButton button = new JButton( Application.getApplication()
                                                 .getPlugin( AboutPlugin.class )
                                                 .getResources()
                                                 .getString( "EULADialog.BUTTON.EXIT" ) );
        button.addActionListener( event -> {
            exitApplication();
        } );
        return button;
    }

    private static void exitApplication()
    {
        Application.getApplication().exit( true );
    }

    private static void saveEulaAccepted()
    {
        // The key ends in the build number, so acceptance of one build does not carry over to
        // another.
        preferences.putBoolean( "accepted-eula-" + Application.getBuildNumber(), true );
    }

    /**
     * Create a text component from the given string, wrapped in a scroll pane.
     * <p>
     * If s starts with an &lt;html&gt; tag, a <code>JTextPane</code> is used as the
     * component. Otherwise a wrapping, read-only <code>JTextArea</code> is used.
     * 
     * @param s String to show
     * @return JScrollPane containing a JTextPane or JTextArea
     */
    private static Component createTextComponent( String s )
    {
        Component c = null;

        // Leading whitespace is ignored, so text such as "  <html>..." still gets the HTML pane. A
        // null string falls through to the text area branch.
        if( s != null && s.trim().startsWith( "<html>" ) )
        {
            JTextPane pane = new JTextPane();
            pane.addHyperlinkListener( new LinkActivationListener( pane ) );
            // The content type is set before the text so that setText parses the string as HTML.
            // The pane is made read-only because a JEditorPane only fires hyperlink events when it
            // is not editable.
            pane.setContentType( "text/html" );
            pane.setEditable( false );
            pane.setText( s );
            // The height is 700 + 100 = 800 pixels. It is used as both the preferred and the
            // minimum size, so the layout does not shrink the pane below 600 by 800.
            Dimension size = new Dimension( 600, 700 + 100 );
            pane.setPreferredSize( size );
            pane.setMinimumSize( size );
            // Moving the caret to 0 after setting the text keeps the view scrolled to the start.
            pane.setCaretPosition( 0 );
            pane.setMargin( new Insets( 0, 10, 0, 10 ) );
            c = pane;
        }
        else
        {
            // 25 rows by 81 columns sets the preferred size of the plain text view. Lines wrap at
            // word boundaries instead of scrolling sideways.
            JTextArea area = new JTextArea( s, 25, 81 );
            area.setLineWrap( true );
            area.setWrapStyleWord( true );
            area.setEditable( false );
            area.setCaretPosition( 0 );
            c = area;
        }

        c.setBackground( Colors.getColor( "EULADialog.background" ) );
        JScrollPane scrollPane = new JScrollPane( c );
        return scrollPane;
    }

    private static class LinkActivationListener
        implements HyperlinkListener
    {
        private final Component component;

        private LinkActivationListener( Component component )
        {
            this.component = component;
        }

        @Override
        public void hyperlinkUpdate( HyperlinkEvent e )
        {
            // Only clicks act; ENTERED and EXITED events from hovering are ignored.
            if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
            {
                try
                {
                    URL url = e.getURL();
                    // A link whose href cannot be formed into a URL arrives with a null URL, and
                    // it is reported the same way as a browser failure.
                    if( url != null )
                    {
                        BrowserLauncher.openURL( url.toExternalForm() );
                    }
                    else
                    {
                        showLinkError();
                    }
                }
                catch( IOException ex )
                {
                    showLinkError();
                }
            }
        }

        private void showLinkError()
        {
            String errorMessage = Application.getResources().getString( "HtmlEditorPanel.CANNOT_OPEN_LINK" );
            NoOptionPane.showMessageDialog( component, errorMessage );
        }
    }

    public static void showEULADialogAction()
    {
        EULADialog dialog = new EULADialog( false );
        Ui.centerInContainer( dialog, Application.getApplication().getFrame() );
        dialog.setVisible( true );
    }

    public static void showEULADialogActionWithAcceptAndExit()
    {
        // Returns without showing anything when the EULA for this build was already accepted.
        if( preferences.getBoolean( "accepted-eula-" + Application.getBuildNumber(), false ) )
        {
            return;
        }
        EULADialog dialog = new EULADialog( true );
        Ui.centerInContainer( dialog, Application.getApplication().getFrame() );
        dialog.setVisible( true );
    }
}
