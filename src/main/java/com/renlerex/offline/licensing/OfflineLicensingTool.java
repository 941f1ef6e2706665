/*
 * Runs a standalone Swing window for offline licensing: it shows instructions, writes a Base64
 * machine fingerprint to a file the user picks, and imports a signed license token after checking
 * it against this machine. main sets the look and feel and the default locale before constructing
 * the frame, because the resource bundle field is resolved during construction. Each button is
 * backed by an inner AbstractAction that shares the frame's bundle and text pane. Saving the
 * fingerprint reports results in the text pane; importing a license reports through dialogs and,
 * on success, stores the token in encrypted preferences.
 */
package com.renlerex.offline.licensing;

import com.renlerex.os.integration.JWTUtils;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.offline.OfflineCertificateAlias;
import com.renlerex.util.offline.OfflineCertificateVerification;
import com.renlerex.util.preferences.PreferencesUtils;
import com.renlerex.util.ui.NoOptionPane;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.SignatureException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.im.InputContext;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offline licensing tool. Saves the machine fingerprint of the computer where the
 * application is running (machine info) into a file and imports offline licenses.
 */
public final class OfflineLicensingTool
    extends JFrame
{

    private static final Logger log = LoggerFactory.getLogger( OfflineLicensingTool.class );
    /**
     * Node under the user root where a successfully imported license and its import time are
     * stored, both encrypted through PreferencesUtils.
     */
    private static final Preferences preferences =
        Preferences.userRoot().node( "/com/renlerex/offline/licensing" );

    /**
     * Resolved with the default locale at construction time, so the locale chosen by
     * configureLocale only applies if it runs before the frame is created, as main does.
     */
    private ResourceBundle res =
        ResourceBundle.getBundle( "com.renlerex.offline.licensing.OfflineLicensingTool" );

    /**
     * Built by a field initializer, so the pane exists before the constructor body calls
     * displayInstructions; every action writes its output into this one pane.
     */
    private JTextPane textDisplay = createTextPane();

    /**
     * The action constructors read their labels and tooltips from res, which works only because
     * instance fields initialize in textual order and res is declared above these buttons.
     */
    private JButton showInstructionsButton = new JButton( new ShowInstructions() );

    private JButton saveMachineFingerprintButton = new JButton( new SaveMachineFingerprintToFile() );
    private JButton importOfflineLicenseButton = new JButton( new ImportOfflineLicense() );
    
    public OfflineLicensingTool()
    {
        // Make the layout.
        JPanel mainPanel = new JPanel( new BorderLayout( 0, 10 ) );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        displayInstructions();
        mainPanel.add( showInstructionsButton, BorderLayout.NORTH );
        mainPanel.add( new JScrollPane( textDisplay ), BorderLayout.CENTER );
        mainPanel.add( createButtonPanel(), BorderLayout.SOUTH );
        setContentPane( mainPanel );
        setIconImages( loadWindowIcons() );
        setTitle( res.getString( "OfflineLicensingTool.WindowBar.Title" ) );
        // pack computes the preferred size first, so the centering on the next line uses the real
        // window size.
        pack();
        // Center the window.
        setLocationRelativeTo( null );
    }

    /**
     * Creates the panel with the fingerprint saving and license import buttons.
     */
    private JPanel createButtonPanel()
    {
        // Create the button panel.
        Dimension sepDim = new Dimension( 5, 0 );
        JPanel buttonsPanel = new JPanel();
        // BoxLayout needs its target container, so the panel is created before its layout is set.
        buttonsPanel.setLayout( new BoxLayout( buttonsPanel, BoxLayout.X_AXIS ) );

        buttonsPanel.add( saveMachineFingerprintButton);
        // A fixed 5-pixel horizontal gap separates the two buttons.
        buttonsPanel.add( Box.createRigidArea( sepDim ) );
        buttonsPanel.add( importOfflineLicenseButton );
        
        return buttonsPanel;
    }

    private JTextPane createTextPane()
    {
        JTextPane pane = new JTextPane();
        pane.setEditable( false );
        // With the HTML content type, the bundle texts and formatted messages put into this pane
        // are rendered as HTML markup rather than plain text.
        pane.setContentType( "text/html" );
        return pane;
    }
    
    /**
     * Loads instructions into the text display.
     */
    private void displayInstructions()
    {
        // Replaces whatever the pane shows, such as a saved-fingerprint message, with the
        // instructions; the instructions button calls this too.
        textDisplay.setText( res.getString( "OfflineLicensingTool.LicensingInstructions" ) );
    }

    /**
     * Loads the different sized icons for the window.
     * @return A list of application window icons.
     */
    private List<Image> loadWindowIcons()
    {
        // The images are looked up relative to the Ui class's package, one per size, so the
        // platform can choose the best fit for each place the window icon appears.
        final Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
        List<Image> images = new ArrayList<>();
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex16x16.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex24x24.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex32x32.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex48x48.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex64x64.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex96x96.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex128x128.png" ) ) );
        images.add( tk.getImage( Ui.class.getResource( "image/renlerex256x256.png" ) ) );
        return images;
    }

    /**
     * Sets the JVM default locale from the model checker's saved language index, falling back to
     * the input-method or system locale. The index must lie inside the Application.getLanguages()
     * array; the default -1 or a stale out-of-range index falls back. Example with no preference:
     * system locale pt with country BR gives "pt_BR" if that is listed, otherwise English; an
     * unlisted language such as "xx" also gives English.
     */
    private static void configureLocale()
    {
        // The input context locale follows the active keyboard input language; when it is null,
        // the JVM default is used instead.
        Locale ulocale = InputContext.getInstance().getLocale();
        if ( ulocale == null ) {
            ulocale = Locale.getDefault();
        }
        final List<String> languages = Arrays.asList( Application.getLanguages() );
        final Preferences root = Preferences.userRoot();
        final Preferences prefs = root.node( "/com/renlerex/modelchecker/core" );
        final int languageIndex = prefs.getInt( "language", -1 );
        final boolean userSelectedLanguage = languageIndex >= 0 && languageIndex < languages.size();
        String language;
        if ( userSelectedLanguage ) {
            language = languages.get( languageIndex );
        }
        else {
            language = ulocale.getLanguage();
            if ( "pt".equals( language ) && "BR".equals( ulocale.getCountry() ) ) {
                language = "pt_BR";
            }
            if ( !languages.contains( language ) ) {
                language = Locale.ENGLISH.getLanguage();
            }
        }

        // The country from the input locale is kept, unless the language carries its own country,
        // as in pt_BR.
        Locale.setDefault( createLocale( language, ulocale.getCountry() ) );
    }

    // A helper method for building a locale with some language and country
    // without splitting the implementation to the language and country
    // (the language can have a country separated by underscore)
    private static Locale createLocale( String language, String country )
    {
        // Example: "pt_BR" becomes the tag "pt-BR", and the country argument is ignored; "de" with
        // country "CH" builds the de_CH locale.
        if ( language != null && language.contains( "_" ) ) {
            return Locale.forLanguageTag( language.replace( '_', '-' ) );
        }
        else {
            return new Locale( language, country );
        }
    }
    
    public static void main( String[] args )
    {
        final String lAndFName = UIManager.getSystemLookAndFeelClassName();
        try {
            // A failure to switch to the native look and feel is only logged; the window still
            // opens with the default look and feel.
            UIManager.setLookAndFeel( lAndFName );
        }
        catch ( ClassNotFoundException | InstantiationException | IllegalAccessException |
                UnsupportedLookAndFeelException e ) {
            log.error( MessageFormat.format( "Failed to set LookAndFeel to {0}",
                                             UIManager.getSystemLookAndFeelClassName() ), e );
        }

        // Must come before construction, since res is resolved from the default locale.
        configureLocale();

        OfflineLicensingTool olt = new OfflineLicensingTool();
        olt.setDefaultCloseOperation( WindowConstants.EXIT_ON_CLOSE );
        olt.setVisible( true );

        // The system properties from the arguments are set after the window opens; the actions
        // read properties such as ssc-offline-license and ssc_environment only when clicked, so
        // values set here can still affect them.
        ApplicationUtils.setSystemPropertiesFromArgs( args );
    }

    /**
     * Re-displays the licensing instructions.
     */
    private final class ShowInstructions
        extends AbstractAction
    {
        ShowInstructions()
        {
            putValue( AbstractAction.NAME,
                      res.getString( "OfflineLicensingTool.LicensingInstructions.Button.Label" ) );
            putValue( AbstractAction.SHORT_DESCRIPTION,
                      res.getString(
                          "OfflineLicensingTool.LicensingInstructions.Button.Description" ) );
        }
        
        @Override
        public void actionPerformed( ActionEvent ae )
        {
            displayInstructions();
        }
    }

    /**
     * Lets the user pick a signed license file, verifies it against the environment's certificate
     * key and this machine, then stores it.
     */
    private final class ImportOfflineLicense
            extends AbstractAction
    {
        private ImportOfflineLicense()
        {
            putValue( AbstractAction.NAME,
                    res.getString( "OfflineLicensingTool.ImportOfflineLicense.Button.Label" ) );
            putValue( AbstractAction.SHORT_DESCRIPTION, res.getString(
                    "OfflineLicensingTool.ImportOfflineLicense.Button.Description" ) );
        }

        @Override
        public void actionPerformed( ActionEvent ae )
        {
            chooseLicenseFile();
        }

        private void chooseLicenseFile()
        {
            final String license =
                    res.getString( "OfflineLicensingTool.ImportOfflineLicense.OfflineLicense" );
            // Boolean.getBoolean is true only when the system property equals "true", ignoring
            // case; then the filter expects .license files, otherwise .jwt.
            final String suffix =
                    Boolean.getBoolean( "ssc-offline-license" ) ? "license" :
                    "jwt";
            final FileNameExtensionFilter offlineLicenseFilter =
                    new FileNameExtensionFilter( license + " (*." + suffix + ")", suffix );
            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(
                    res.getString( "OfflineLicensingTool.ImportFileChooser.Dialog.Title" ) );
            fc.setFileFilter( offlineLicenseFilter );
            fc.setCurrentDirectory( new File( System.getProperty( "user.home" ) ) );

            if ( fc.showOpenDialog( OfflineLicensingTool.this ) == JFileChooser.APPROVE_OPTION ) {
                File licenseFileName = fc.getSelectedFile();

                // The chooser still offers its all-files filter, so a file with another extension
                // can be selected; it is rejected here with a warning that names the expected
                // extension.
                if ( !offlineLicenseFilter.accept( licenseFileName ) ) {
                    NoOptionPane.showMessageDialog( OfflineLicensingTool.this, MessageFormat.format(
                            res.getString(
                                    "OfflineLicensingTool.ImportOfflineLicense.Import.WrongFormat" ),
                            offlineLicenseFilter.getExtensions()[0] ), res.getString(
                            "OfflineLicensingTool.WindowBar.Title" ), JOptionPane.WARNING_MESSAGE );
                    log.error(
                            "The chosen file to import as offline license has wrong format. The "
                                + "format should be .license" );
                }
                else {
                    importFromFile( licenseFileName );
                }
            }
        }

        /**
         * Reads and verifies the token, then hands the raw text and its claims to
         * validateAndStoreLicense.
         */
        private void importFromFile( File file )
        {
            // The key comes from the certificate chosen by getCertificateAlias; if none is found,
            // the file is never read and a failure dialog is shown.
            Optional<PublicKey> pubKey =
                    OfflineCertificateVerification.getInstance().getPublicKeyFromCert(
                            getCertificateAlias().getAlias() );

            if ( pubKey.isPresent() ) {

                String str;
                try ( BufferedReader br = new BufferedReader( new FileReader( file ) ) ) {
                    // Only the first line is read, so the token must be on a single line.
                    str = br.readLine();
                    br.close();

                    // Parsing checks the signature against the public key and rejects an expired
                    // token; each of these failures lands in the second catch and shows the JWT
                    // error dialog.
                    final Claims claims = Jwts.parser()
                            .verifyWith( pubKey.get() )
                            .build()
                            .parseSignedClaims( str )
                            .getPayload();

                    validateAndStoreLicense( str, claims );

                }
                catch ( IOException ex ) {
                    // A read failure is logged, and no dialog is shown for it.
                    log.error( "Error in reading the offline license file: ", ex );
                }
                catch ( ExpiredJwtException | UnsupportedJwtException | MalformedJwtException |
                        SignatureException | IllegalArgumentException ex ) {
                    showMessage(
                            res.getString( "OfflineLicensingTool.ImportOfflineLicense.Import"
                                    + ".JWTError" ),
                            res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                            JOptionPane.ERROR_MESSAGE );
                    log.error( "An error occurred while parsing the JWT: ", ex );
                }
            } else {

                showMessage(
                        res.getString( "OfflineLicensingTool.ImportOfflineLicense.Import.Failed" ),
                        res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                        JOptionPane.ERROR_MESSAGE );
            }
        }

        /**
         * Runs the checks in a fixed order and stops at the first one that fails, each with its
         * own dialog and log entry; nothing is stored unless every check passes. Because the
         * offline flag is tested last, a token that is not an offline license and also has a
         * foreign fingerprint is reported as a fingerprint mismatch.
         */
        private void validateAndStoreLicense( String str, Claims claims )
        {
            Date offlineLicenseIssuedDate = claims.getIssuedAt();
            String machineFingerprint = JWTUtils.getFingerprint( claims );
            boolean isOfflineLicense = JWTUtils.isOfflineLicense( claims );
            // The license's fingerprint has to equal just one entry of this list of fingerprints
            // reported for the machine.
            List<String> machineFingerprintCandidates =
                    ApplicationUtils.askSystemForMachineInfoCandidates(
                            Licensing.getLicensingParentFolder() );
            
            // The issue date must lie strictly before the current time, so a machine clock that is
            // behind the issue time, or equal to it, fails here.
            if( !offlineLicenseIssuedDate.before( new Date( System.currentTimeMillis() ) ) ) {
                showMessage( res.getString(
                                "OfflineLicensingTool.ImportOfflineLicense.LicenseIssueDate.Error" ),
                        res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                        JOptionPane.ERROR_MESSAGE );
                log.error( "Import failed. The machine date and clock are before the offline "
                        + "license issued date: {}", claims.getIssuedAt() );
                
            } else if ( machineFingerprintCandidates.isEmpty() ) {
                showMessage( res.getString(
                                    "OfflineLicensingTool.ImportOfflineLicense.MachineInfo.Error" ),
                                res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                                JOptionPane.ERROR_MESSAGE );
                log.error( "Could not retrieve the machine's fingerprint" );
                
            } else if ( !machineFingerprintCandidates.contains( machineFingerprint  )) {
                showMessage( res.getString(
                                    "OfflineLicensingTool.ImportOfflineLicense.FingerprintNotMatch" ),
                            res.getString( "OfflineLicensingTool.WindowBar.Title" ), JOptionPane.ERROR_MESSAGE );
                log.error( "Import failed. The machine fingerprint and the fingerprint that "
                        + "generated the license do not match: {}", machineFingerprint );
                
            } else if ( !isOfflineLicense ) {
                showMessage( res.getString(
                        "OfflineLicensingTool.ImportOfflineLicense.Import.NotOfflineLicense" ),
                        res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                        JOptionPane.ERROR_MESSAGE );
                log.error( "Import failed. The license is not an offline license" );
                
            } else {
                // What is saved is the import time and the raw token text, not the parsed claims,
                // in the node held by the preferences field.
                PreferencesUtils.storeEncryptedLong( preferences, "import-timestamp", System.currentTimeMillis() );
                PreferencesUtils.storeEncryptedString( preferences, "offline-license", str );
                showMessage( res.getString(
                                "OfflineLicensingTool.ImportOfflineLicense.Import.Successful" ),
                        res.getString( "OfflineLicensingTool.WindowBar.Title" ),
                        JOptionPane.INFORMATION_MESSAGE );
            }
        }
    
        private void showMessage( String message, String title, int type )
        {
            NoOptionPane.showMessageDialog( OfflineLicensingTool.this, message, title, type );
        }

        /**
         * Non-snapshot builds always use the production certificate. In snapshot builds the
         * ssc_environment property selects it: "test" or "dev" give TEST, "prod" gives PROD, and
         * any other value, including unset, gives BETA.
         */
        private OfflineCertificateAlias getCertificateAlias()
        {
            // Decide the certificate alias based on the environment.
            if ( Application.isSnapshot() ) {
                String env = System.getProperty( "ssc_environment" );
                if ( "test".equals( env ) || "dev".equals( env ) ) {
                    return OfflineCertificateAlias.RENLEREX_TEST;
                }
                else if ( "prod".equals( env ) ) {
                    return OfflineCertificateAlias.RENLEREX_PROD;
                }
                else {
                    return OfflineCertificateAlias.RENLEREX_BETA;
                }
            }
            else {
                return OfflineCertificateAlias.RENLEREX_PROD;
            }
        }
    }

    /**
     * Saves the machine fingerprint to a file.
     */
    private final class SaveMachineFingerprintToFile
        extends AbstractAction
    {
        /**
         * File chooser file filter (limits to .fingerprint).
         */
        private final FileNameExtensionFilter dotFingerprintOnly =
            new FileNameExtensionFilter( ".fingerprint", "fingerprint" );

        /**
         * File chooser formatting (adds the fingerprint extension).
         */
        private final String DOT_FINGERPRINT = "." + dotFingerprintOnly.getExtensions()[0];
        
        SaveMachineFingerprintToFile()
        {
            putValue( AbstractAction.NAME,
                      res.getString(
                          "OfflineLicensingTool.MachineFingerprint.Save.Button.Label" ) );
            putValue( AbstractAction.SHORT_DESCRIPTION,
                      res.getString(
                          "OfflineLicensingTool.MachineFingerprint.Save.Button.Description" ) );
        }
        
        @Override
        public void actionPerformed( ActionEvent ae )
        {
            // The machine info is looked up relative to the licensing folder; its UTF-8 bytes are
            // Base64-encoded, shown in the pane and then offered for saving.
            Optional<String> systemInfo = ApplicationUtils.askSystemForMachineInfo(
                Licensing.getLicensingParentFolder() );
            if ( systemInfo.isPresent() ) {
                String encodedSystemInformation =
                    Base64.getEncoder().encodeToString( systemInfo.get().getBytes( StandardCharsets.UTF_8 ) );
                showFingerprint( encodedSystemInformation );
                saveFingerprintWithDialog( encodedSystemInformation );
            }
            else {
                // Without machine info, the same error text goes to the log and to a plain dialog,
                // and nothing is saved.
                log.error( res.getString( "OfflineLicensingTool.AskForMachineInfo.Error.Dialog.Message" ) );
                NoOptionPane.showMessageDialog( OfflineLicensingTool.this,
                                                res.getString(
                                                    "OfflineLicensingTool.AskForMachineInfo.Error.Dialog.Message" ),
                                                res.getString(
                                                    "OfflineLicensingTool.AskForMachineInfo.Error.Dialog.Title" ),
                                                JOptionPane.PLAIN_MESSAGE );
            }
        }
        
        /**
         * @param fingerprint Machine fingerprint of the machine the app is running on.
         */
        private void showFingerprint( String fingerprint )
        {
            // Show the encoded system information.
            textDisplay.setText( MessageFormat.format(
                res.getString( "OfflineLicensingTool.MachineFingerprint.Display.Format" ),
                fingerprint ) );
        }
        
        /**
         * The ".fingerprint" extension comes from the filter and is appended at write time, not by
         * the chooser, so the loop checks the typed name both with the extension added and as
         * typed. Trace for the name "renlerex": if renlerex.fingerprint exists, the user is asked
         * about that file; otherwise, if a plain renlerex exists, the user is asked about it and
         * it is overwritten as named, without an extension; otherwise the loop breaks and
         * renlerex.fingerprint is created. Answering No reopens the chooser, and closing the
         * confirmation ends without saving.
         */
        private void saveFingerprintWithDialog( String fingerprint )
        {
            /*
             * Saves the machine fingerprint to a location chosen by the user.
             */
            File saveAsFile = null;
            final JFileChooser fc = new JFileChooser();
            fc.setDialogTitle( res.getString( "OfflineLicensingTool.FileChooser.Dialog.Title" ) );
            fc.setFileFilter( dotFingerprintOnly );
            
            // Use default fingerprint file name suggestion; the save adds the extension.
            fc.setSelectedFile( new File( "renlerex" ) );
            // Repeats only when the user declines an overwrite; every other path returns or
            // breaks.
            for ( ; ; ) {
                Optional<File> fileOption = askForSaveFile( fc );
                if ( !fileOption.isPresent() ) {
                    return; // User clicked CANCEL or no file was selected.
                }

                saveAsFile = fileOption.get();
                if ( fingerprintFileExists( saveAsFile ) ) {
                    // File exists with the fingerprint extension, let the user choose.

                    // Suggest the file name with the extension appended.
                    final File suggestion =
                        new File( saveAsFile.getParent(), saveAsFile.getName() + DOT_FINGERPRINT );

                    // If the user does not want to overwrite, ask again, userChooses != -1.
                    final OverwriteConfirmation overwriteConfirmation =
                        new OverwriteConfirmation( suggestion );
                    log.debug( "save-as-with-extension-confirmation: {}", overwriteConfirmation );

                    if ( overwriteConfirmation.isNo() ) {
                        // Ask again.
                        continue;
                    }
                    // User chooses YES or CANCEL, userChooses == 0 or -1.
                    if ( overwriteConfirmation.isYes() ) {
                        overwriteFingerprintFile( fingerprint, suggestion );
                    }
                    return;
                }

                if ( fileExists( saveAsFile ) ) {
                    final OverwriteConfirmation overwriteConfirmation =
                        new OverwriteConfirmation( saveAsFile );
                    log.debug( "save-as-confirmation: {}", overwriteConfirmation );

                    if ( overwriteConfirmation.isNo() ) {
                        // If the user does not want to overwrite, ask again, userChooses != -1.
                        continue;
                    }
                    // User chooses YES or CANCEL, userChooses == 0 or -1.
                    if ( overwriteConfirmation.isYes() ) {
                        overwriteFingerprintFile( fingerprint, saveAsFile );
                    }
                    return;
                }
                // File does not exist, save under the name with the extension appended.
                break;
            }
            // Reached only through the break, so saveAsFile is set here and neither candidate file
            // existed when it was checked.
            writeNewFingerprintFile( fingerprint,
                                     new File( saveAsFile.getParent(),
                                               saveAsFile.getName() + DOT_FINGERPRINT ) );
        }
        
        private boolean fileExists( final @Nonnull File saveAsFile )
        {
            return saveAsFile.exists();
        }
        
        private boolean fingerprintFileExists( final @Nonnull File saveAsFile )
        {
            // getParent is null for a bare name with no directory; File(String, String) then
            // resolves the child name alone.
            return new File( saveAsFile.getParent(), saveAsFile.getName() + DOT_FINGERPRINT ).exists();
        }
        
        /**
         * FileOutputStream truncates the existing file, and Base64 text is plain ASCII, so the
         * UTF-8 encoder writes it byte for byte.
         */
        private void overwriteFingerprintFile( String fingerprint, final @Nonnull File saveAsFile )
        {
            try ( OutputStreamWriter outputStreamWriter =
                new OutputStreamWriter( new FileOutputStream( saveAsFile ),
                                        Charset.forName( "UTF-8" ).newEncoder() ) ) {
                outputStreamWriter.write( fingerprint );
                // The success text is set only after the write returns; failures to open or write
                // go to showSaveError instead.
                textDisplay.setText( MessageFormat.format(
                    res.getString( "OfflineLicensingTool.SaveAs.Successful.Message.Format" ),
                    saveAsFile,
                    fingerprint ) );
            }
            catch ( IOException ex ) {
                String msg = MessageFormat.format( res.getString(
                                                       "OfflineLicensingTool.SaveAs.Failed.Error.Message.Format" ),
                                                   saveAsFile );
                showSaveError( msg, ex );
            }
        }
        
        /**
         * Same write as overwriteFingerprintFile, but with the bundle keys for a newly created
         * file in both the success and failure messages.
         */
        private void writeNewFingerprintFile( final String fingerprint,
                                              final @Nonnull File saveAsFile )
        {
            try ( OutputStreamWriter outputStreamWriter =
                new OutputStreamWriter( new FileOutputStream( saveAsFile ),
                                        Charset.forName( "UTF-8" ).newEncoder() ) ) {
                outputStreamWriter.write( fingerprint );
                textDisplay.setText( MessageFormat.format(
                    res.getString( "OfflineLicensingTool.SaveNew.Successful.Message.Format" ),
                    saveAsFile,
                    fingerprint ) );
            }
            catch ( IOException ex ) {
                String msg = MessageFormat.format( res.getString(
                                                       "OfflineLicensingTool.SaveNew.Failed.Error.Message.Format" ),
                                                   saveAsFile );
                showSaveError( msg, ex );
            }
        }
        
        /**
         * The one message goes to a dialog, to the text pane (replacing the fingerprint shown
         * there) and to the log together with the exception.
         */
        private void showSaveError( final String msg, IOException ex )
        {
            NoOptionPane.showMessageDialog(
                OfflineLicensingTool.this,
                msg,
                res.getString( "OfflineLicensingTool.FileOperation.Error.Dialog.Title" ),
                JOptionPane.PLAIN_MESSAGE );
            textDisplay.setText( msg );
            log.error( msg, ex );
        }
        
        /**
         * Constructing it shows the modal Yes/No dialog at once and keeps the answer, with No
         * preselected. The result is compared with JOptionPane's YES_OPTION, NO_OPTION and
         * CLOSED_OPTION, which match the two-button order; toString feeds the debug log and
         * returns empty text for any other value.
         */
        private final class OverwriteConfirmation
        {
            private final File file;
            private final String yesLabel =
                res.getString( "OfflineLicensingTool.SaveAs.Confirm.Option.Yes.Button.Label" );
            private final String noLabel =
                res.getString( "OfflineLicensingTool.SaveAs.Confirm.Option.No.Button.Label" );
            private final int option;
            
            OverwriteConfirmation( final @Nonnull File suggestion )
            {
                this.file = suggestion;
                this.option =
                    NoOptionPane.showOptionDialog(
                        OfflineLicensingTool.this,
                        MessageFormat.format(
                            res.getString( "OfflineLicensingTool.SaveAs.Confirm.Message.Format" ),
                            file ),
                        res.getString( "OfflineLicensingTool.SaveAs.Confirm.Dialog.Title" ),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null,
                        new Object[] {yesLabel, noLabel},
                        noLabel );
            }
            
            boolean isYes()
            {
                return option == JOptionPane.YES_OPTION;
            }
            
            boolean isNo()
            {
                return option == JOptionPane.NO_OPTION;
            }
            
            boolean isCancel()
            {
                return option == JOptionPane.CLOSED_OPTION;
            }
            
            @Override
            public String toString()
            {
                if ( isYes() ) {
                    return "YES, overwrite the file " + file;
                }
                else if ( isNo() ) {
                    return "NO, do not overwrite file " + file;
                }
                else if ( isCancel() ) {
                    return "CANCEL";
                }
                return "";
            }
        }
        
        /**
         * Cancelling, closing the dialog or an error all yield empty, as does an approved dialog
         * with no selected file.
         */
        private Optional<File> askForSaveFile( final @Nonnull JFileChooser fc )
        {
            final int userChoice = fc.showSaveDialog( OfflineLicensingTool.this );
            return userChoice == JFileChooser.APPROVE_OPTION
                ? Optional.ofNullable( fc.getSelectedFile() )
                : Optional.empty();
        }

    }
}
