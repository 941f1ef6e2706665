/*
 * A Swing frame that lets a user manage licensing without a network connection, using four buttons
 * backed by inner action classes. One action runs a registration into a temporary folder and zips
 * the result; another imports a credentials file; another writes a ticket zip valid for a year;
 * the last installs an authorization file. Each action reports its outcome through an option
 * dialog. Every action reads its labels from the resource bundle `res`, so the bundle must be
 * loaded before any action is built. `chooseFile` proposes output names, and the last used folder
 * is kept in user preferences under `default_dir`.
 */
package com.renlerex.sae.smp.ui;

import com.renlerex.sae.smp.Licensing;
import com.renlerex.sae.smp.LicensingUtils;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.ZipUtils;
import com.renlerex.saf.core.util.HostName;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog which provides the user with means for offline license management, i.e. creating and
 * installation of offline tickets.
 */
@ExtensionInterface
public class OfflineLicenseFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** The logger. */
    private static final Logger logger = LoggerFactory.getLogger(OfflineLicenseFrame.class);

    private static final FileTypeFilter authorizationFilter = new FileTypeFilter("authorization");
    private static final FileTypeFilter ticketFilter = new FileTypeFilter("ticket");

    private static final FileTypeFilter credentialsFilter = new FileTypeFilter("credentials");

    /**
     * One preferences node per package, shared by every instance of this frame, so a folder
     * remembered in one frame is proposed in the next.
     */
    private static Preferences preferences = Preferences.userNodeForPackage(OfflineLicenseFrame.class);

    /**
     * Supplied by the constructor; the credential, ticket and license actions all call it.
     */
    private LicensingUtils licensingUtils;
    private ResourceBundle res;

    /** The button to create a ticket. */
    private JButton createOfflineTicket;

    /** The button to create credentials. */
    private JButton createCredentialsButton;

    /** The button to install a license. */
    private JButton installOfflineToken;

    /** The button to install credentials. */
    private JButton installCredentialsButton;

    private class CreateCredentialsAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        public CreateCredentialsAction() {
            super();
            putValue(AbstractAction.NAME, res.getString("OfflineLicenseFrame.CreateCredentialsAction.NAME"));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    res.getString("OfflineLicenseFrame.CreateCredentialsAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The instructions are shown modally before registration starts, so the user reads
            // them before any registration input is requested.
            JPanel activationInstructionsPanel = createHtmlPanel("OfflineLicenseFrame.OfflineActivationInstructions",
                    "OfflineLicenseFrame.PrintHeader", "OfflineLicenseFrame.PrintFooter");
            JOptionPane.showMessageDialog(OfflineLicenseFrame.this, activationInstructionsPanel, "",
                    JOptionPane.PLAIN_MESSAGE);
            try {

                // Registration writes into this fresh folder, which is then zipped whole, so the
                // archive holds only what this registration produced.
                File tempDir = LicensingUtils.createTempDirectory();
                if (new Licensing(tempDir).register(OfflineLicenseFrame.this)) {
                    // The temporary folder also serves as the project root in `buildOutputFile`,
                    // so the proposed name uses the user name from its
                    // `configs/integration.config`.
                    File credentialsFile = chooseFile(tempDir,
                            res.getString("OfflineLicenseFrame.CreateCredentialsAction.ChooseCredentialsFileLocation"),
                            credentialsFilter);

                    // A null result means the chooser was dismissed; the registered data is then
                    // discarded with the temporary folder.
                    if (credentialsFile != null) {
                        ZipUtils.zipDirectory(tempDir, credentialsFile);
                        saveDefaultDir(credentialsFile);
                        logger.info("Credentials saved to: {}", credentialsFile);
                        // Opens the folder that holds the new archive so the user can find it and
                        // pass it on.
                        BrowserLauncher.openURL(credentialsFile.getParentFile());
                    }
                }
                // Runs after zipping because `zipDirectory` reads from this folder; it also runs
                // when registration returns false.
                Utils.deleteRecursive(tempDir);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private class InstallCredentialsAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        InstallCredentialsAction() {
            super();
            putValue(AbstractAction.NAME, res.getString("OfflineLicenseFrame.InstallCredentialsAction.NAME"));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    res.getString("OfflineLicenseFrame.InstallCredentialsAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(credentialsFilter);
            if (chooser.showOpenDialog(OfflineLicenseFrame.this) == JFileChooser.APPROVE_OPTION) {
                // A success message appears only when `saveCredentials` returns true; on false
                // this action shows nothing further.
                if (licensingUtils.saveCredentials(chooser.getSelectedFile()))
                    JOptionPane.showConfirmDialog(OfflineLicenseFrame.this,
                            res.getString("OfflineLicenseFrame.CredentialsSavedSuccessfully"), "",
                            JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    private class CreateOfflineTicketAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        CreateOfflineTicketAction() {
            super();
            putValue(AbstractAction.NAME, res.getString("OfflineLicenseFrame.CreateOfflineTicketAction.NAME"));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    res.getString("OfflineLicenseFrame.CreateOfflineTicketAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Tickets are built from stored credentials, so the action stops with a message when
            // none are installed.
            if (!licensingUtils.isCredentialsAvailable()) {
                JOptionPane.showMessageDialog(OfflineLicenseFrame.this,
                        res.getString("OfflineLicenseFrame.CreateOfflineTicketAction.CredentialsNotAvailable"));
                return;
            }

            // Passing the licensing parent folder as project root makes the proposed file name
            // carry the user name configured there.
            File outputFile = chooseFile(licensingUtils.getLicensingParentFolder(),
                    res.getString("OfflineLicenseFrame.CreateOfflineTicketAction.ChooseTicketFileLocation"), ticketFilter);

            if (outputFile != null) {
                int days = getValidityDays();
                try {
                    // The validity is converted from days to seconds: 365 × 24 × 60 × 60 =
                    // 31,536,000.
                    licensingUtils.saveTicketToZip(outputFile, days * 24 * 60 * 60);
                    BrowserLauncher.openURL(outputFile.getParentFile());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                createInstructionsPanel();
            }
        }

        /** Ticket validity in days. */
        private int getValidityDays() {
            // A fixed validity; every ticket this frame writes gets the same span.
            return 365;
        }
    }

    private class InstallLicenseAction extends AbstractAction {
        private static final long serialVersionUID = 4428265558405470470L;

        InstallLicenseAction() {
            super();
            putValue(AbstractAction.NAME, res.getString("OfflineLicenseFrame.InstallLicenseAction.NAME"));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    res.getString("OfflineLicenseFrame.InstallLicenseAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser jfc = new JFileChooser();
            jfc.setFileFilter(authorizationFilter);
            if (jfc.showOpenDialog(OfflineLicenseFrame.this) == JFileChooser.APPROVE_OPTION) {
                try {
                    LicensingUtils.InstallStatus status = licensingUtils.installLicense(jfc.getSelectedFile());
                    // Each known status maps to a message: success is informational, and failure
                    // or wrong format is a warning; any other status shows nothing.
                    switch (status) {
                        case SUCCESS:
                            JOptionPane.showMessageDialog(OfflineLicenseFrame.this,
                                    res.getString("OfflineLicenseFrame.InstallLicenseAction.InstallationSuccessful"), "",
                                    JOptionPane.INFORMATION_MESSAGE);

                            break;
                        case FAILURE:
                            JOptionPane.showMessageDialog(OfflineLicenseFrame.this,
                                    res.getString("OfflineLicenseFrame.InstallLicenseAction.InstallationFailed"), "",
                                    JOptionPane.WARNING_MESSAGE);

                            break;
                        case WRONG_FORMAT:
                            JOptionPane.showMessageDialog(OfflineLicenseFrame.this,
                                    res.getString("OfflineLicenseFrame.InstallLicenseAction.WrongFormat"), "",
                                    JOptionPane.WARNING_MESSAGE);

                            break;
                        default:
                            break;
                    }
                } catch (IOException e1) {
                    // An I/O error is reported as an error dialog that adds the exception's
                    // localized message to the failure text.
                    JOptionPane.showMessageDialog(OfflineLicenseFrame.this,
                            res.getString("OfflineLicenseFrame.InstallLicenseAction.InstallationFailed") + " "
                                    + e1.getLocalizedMessage(),
                            "", JOptionPane.ERROR_MESSAGE);

                    e1.printStackTrace();
                }
            }
        }
    }

    private class PrintAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        /**
         * The pane whose content is printed; the header and footer patterns come from the resource
         * bundle.
         */
        private JTextPane textPane;
        private String headerFormat;
        private String footerFormat;

        PrintAction(JTextPane textPane, String headerFormat, String footerFormat) {
            super();
            this.textPane = textPane;
            this.headerFormat = headerFormat;
            this.footerFormat = footerFormat;
            putValue(AbstractAction.NAME, res.getString("OfflineLicenseFrame.PrintAction.NAME"));
            putValue(AbstractAction.SHORT_DESCRIPTION,
                    res.getString("OfflineLicenseFrame.PrintAction.SHORT_DESCRIPTION"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            PrinterJob pj = PrinterJob.getPrinterJob();

            // `JTextComponent.getPrintable` replaces `{0}` in these patterns with the page number
            // on each page.
            MessageFormat hf = new MessageFormat(headerFormat);
            MessageFormat ff = new MessageFormat(footerFormat);
            pj.setPrintable(textPane.getPrintable(hf, ff));
            // `printDialog` returns false when the user cancels, in which case nothing is sent to
            // the printer.
            if (pj.printDialog()) {
                try {
                    pj.print();
                } catch (PrinterException ex) {
                }
            }

        }
    }

    /**
     * Proposes a file in the remembered folder, named from today's date, the user name read under
     * `parent`, and the host name.
     */
    private File chooseFile(File parent, String caption, final FileTypeFilter typeFilter) {
        final File defaultDir = getDefaultDir();
        final File defaultFile = buildOutputFile(defaultDir, parent, typeFilter.getDefaultExtension());
        return Ui.getFileWithCustomButton(this, caption, typeFilter, 1, null, defaultDir, defaultFile);
    }

    private File getDefaultDir() {
        // Falls back to the user's home folder when no folder has been saved yet.
        String path = preferences.get("default_dir", System.getProperty("user.home"));
        return new File(path);
    }

    private void saveDefaultDir(File file) {
        if (file != null) {
            // Only an existing regular file is replaced by its parent; any other path, such as a
            // folder or a not-yet-created file, is stored as given.
            if (file.isFile()) {
                file = file.getParentFile();
            }
            preferences.put("default_dir", file.getAbsolutePath());
        }
    }

    /**
     * Builds a name of the form yyyy-MM-dd_user_host.extension inside `outputFolder`, with the
     * user read from `configs/integration.config` under `projectRootFolder`.
     */
    private File buildOutputFile(File outputFolder, File projectRootFolder, String extension) {
        String userId = Licensing.getUserNameFromConfigFile(new File(projectRootFolder,
                            "configs/integration.config"));
        String branding = HostName.getHostName();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String outName = formatter.format(new Date()) + "_" + userId + "_" + branding;

        // The user and host parts can contain characters that files may not use, so the joined
        // name is cleaned before the extension is added.
        String fileName = Utils.replaceForbiddenCharsInFileName(outName);
        return new File(outputFolder, fileName + "." + extension);
    }

    /**
     * Instantiate the frame containing the offline activation controls.
     *
     * @param licensingUtils the LicensingUtils
     */
    public OfflineLicenseFrame(LicensingUtils licensingUtils) {
        this.licensingUtils = licensingUtils;
        // Must be loaded before the actions below, because each action constructor reads its name
        // and description from this bundle.
        res = ResourceBundle.getBundle("com.renlerex.sae.smp.res.OfflineLicenseFrame");

        // The buttons are created before `createButtonPanel`, which only adds these existing
        // fields to its layout.
        createCredentialsButton = new JButton(new CreateCredentialsAction());
        installCredentialsButton = new JButton(new InstallCredentialsAction());
        createOfflineTicket = new JButton(new CreateOfflineTicketAction());
        installOfflineToken = new JButton(new InstallLicenseAction());

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The instructions sit in a scroll pane in the centre, so long text scrolls while the
        // buttons stay visible below.
        panel.add(new JScrollPane(createInstructionsPanel()), BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        setContentPane(panel);

        // Sizes the frame to the preferred sizes of the instructions and buttons.
        pack();
    }

    /**
     * Creates a panel with Offline license activation tool buttons .
     *
     * @return The buttons panel
     */
    private JPanel createButtonPanel() {
        // A 5-pixel horizontal gap inserted between neighbouring buttons.
        Dimension buttonMargin = new Dimension(5, 0);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(createCredentialsButton);
        panel.add(Box.createRigidArea(buttonMargin));
        panel.add(installCredentialsButton);
        panel.add(Box.createRigidArea(buttonMargin));
        panel.add(createOfflineTicket);
        panel.add(Box.createRigidArea(buttonMargin));
        panel.add(installOfflineToken);
        return panel;
    }

    /**
     * Creates a text panel with offline activation instructions.
     *
     * @return The instructions.
     */
    private JPanel createInstructionsPanel() {
        return createHtmlPanel("OfflineLicenseFrame.LicensingInstructions", "OfflineLicenseFrame.PrintHeader",
                "OfflineLicenseFrame.PrintFooter");
    }

    /**
     * Each call builds a new read-only HTML pane with its own print button, so the button always
     * prints the text shown in the same panel.
     */
    private JPanel createHtmlPanel(String htmlTextKey, String printHeaderKey, String printFooterKey) {
        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setContentType("text/html");
        textPane.setText(res.getString(htmlTextKey));

        JPanel htmlPanel = new JPanel(new BorderLayout());
        htmlPanel.setOpaque(true);
        // The outer panel takes the text pane's background, and the print strip is transparent, so
        // the area around the button matches the text.
        htmlPanel.setBackground(textPane.getBackground());

        JPanel printPanel = new JPanel(new BorderLayout());
        printPanel.setOpaque(false);
        printPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        printPanel.add(new JButton(new PrintAction(textPane, res.getString(printHeaderKey), res.getString(printFooterKey))),
                BorderLayout.WEST);

        htmlPanel.add(printPanel, BorderLayout.NORTH);
        // Added without a constraint, the text pane goes to the centre of the `BorderLayout`,
        // below the print button.
        htmlPanel.add(textPane);
        return htmlPanel;
    }
}
