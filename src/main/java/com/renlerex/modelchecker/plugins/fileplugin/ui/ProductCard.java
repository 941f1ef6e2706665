/*
 * Builds a fixed-width card for one marketplace product, showing its logo, name, developer, first
 * listed version, a shortened HTML description, a hidden progress bar and up to two action
 * buttons. For extension products the buttons are chosen from the ExtensionHandler status; any
 * other product type gets a single download button. Each action runs on a SwingWorker and calls
 * downloadProductFile, which streams the product through a StreamDownloader into the download
 * folder while driving the shared progress bar. It then installs the file, opens its folder, or
 * switches the buttons to a new state. The product, the progress bar, the four action instances
 * and the two buttons belong to the card and are shared by all inner classes.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.ui.AntialisedLabel;
import com.renlerex.saf.core.ui.ProgressBarInputStream;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.smp.InputStreamHandler;
import com.renlerex.smp.ProductType;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.data.dataobject.product.SMPVersion;
import com.renlerex.smp.data.dataobject.user.SMPCompany;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each card keeps its product and the SolutionCenterPanel whose hyperlink listener, error display
 * and dialogs it uses.
 */
@ExtensionInterface
final class ProductCard extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Logger log = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Theme colors are looked up once, when the class loads, so every card shares them.
     */
    private static final Color backgroundColor = Colors.getColor("ProductCard.background");
    private static final Color borderColor = Colors.getColor("ProductCard.border.color");

    private final SMPProduct product;

    private final SolutionCenterPanel parentPanel;
    /**
     * Range 0 to 100, hidden until a download starts; the actions and the StreamDownloader all
     * drive this single bar.
     */
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    /**
     * Each action is created once per card, and the two buttons are rebound between them as the
     * product state changes.
     */
    private final DownloadAction downloadAction;
    private final InstallAction installAction;
    private final UninstallAction uninstallAction;
    private final UpdateAction updateAction;

    /**
     * The first button holds the main action; the second is only used for uninstall when an update
     * is available.
     */
    private final ProductButton actionButton1 = new ProductButton();
    private final ProductButton actionButton2 = new ProductButton();

    /**
     * Returns a 128 by 128 icon: the product logo, rescaled when it has any other size, or a gray
     * placeholder when the logo is null or empty. If the bytes cannot be decoded the error is
     * logged and null is returned, so the label shows no icon.
     */
    private static ImageIcon createLogoIcon(SMPProduct product)
    {
        byte[] logo = product.getLogo();
        ImageIcon icon = null;

        if (logo != null && logo.length > 0) {
            try {
                BufferedImage src = ImageIO.read(new ByteArrayInputStream(logo));
                // ImageIO.read returns null for an unsupported format, which makes getWidth throw;
                // the catch below turns that into a logged error.
                if (src.getWidth() == 128 && src.getHeight() == 128) {
                    icon = new SafImageIcon(src);
                } else {
                    // Rescale the image
                    Image resized = src.getScaledInstance(128, 128, Image.SCALE_SMOOTH);
                    icon = new SafImageIcon(resized);
                }
            } catch (Exception e) {
                log.error("Unable to read logo for product {}", product.getName(), e);
            }
        } else {
            // The placeholder fills a 108 pixel square from 10 to 118, leaving a 10 pixel
            // transparent margin on every side.
            BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2D = img.createGraphics();
            g2D.setColor(Color.LIGHT_GRAY);
            g2D.fillRect(10, 10, 108, 108);
            icon = new SafImageIcon(img);
        }

        return icon;
    }

    /**
     * Column 0 holds the logo (rows 0 to 2), the progress bar (row 3) and the buttons (row 4);
     * columns 1 and 2 hold the name, vendor, version and description in rows 0 to 2. GridBagLayout
     * copies the constraints on each add, so the two constraint objects can be changed and reused
     * for later components.
     */
    ProductCard(SolutionCenterPanel parent, SMPProduct newProduct)
    {
        super(new GridBagLayout());

        this.setOpaque(true);
        this.setBackground(backgroundColor);
        actionButton1.setFocusPainted(false);
        actionButton2.setFocusPainted(false);
        progressBar.setVisible(false);

        parentPanel = parent;
        product = newProduct;
        downloadAction = new DownloadAction();
        installAction = new InstallAction();
        uninstallAction = new UninstallAction();
        updateAction = new UpdateAction();

        // default inner GBC used for the logo, the progressbar and the button panel
        GridBagConstraints igbcDefault =
                new GridBagConstraints(0, 0, 1, 3, 0, 1, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);

        // default outer GBC, used for product labels
        GridBagConstraints ogbcDefault =
                new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0);

        // The icon may be null when the logo cannot be decoded.
        JLabel logoIcon = new JLabel(createLogoIcon(newProduct));
        logoIcon.setBackground(this.getBackground());
        logoIcon.setToolTipText(newProduct.getName());
        this.add(logoIcon, igbcDefault);

        // prepare the progressbar
        igbcDefault.gridy += 3;
        igbcDefault.weighty = 0; // nicer alignment
        // Moves below the three rows the logo spans and lets the bar span all three columns, with
        // a right inset matching the labels.
        igbcDefault.gridheight = 1;
        igbcDefault.gridwidth = 3;
        igbcDefault.fill = GridBagConstraints.BOTH;
        igbcDefault.insets.right = 10;
        this.add(progressBar, igbcDefault);

        // prepare the action buttons
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        buttonPanel.setOpaque(false);
        buttonPanel.add(actionButton1);
        buttonPanel.add(actionButton2);

        // The button panel goes in row 4 with a bottom inset so the buttons do not touch the card
        // border.
        igbcDefault.gridy++;
        igbcDefault.insets.bottom = 10;
        igbcDefault.fill = GridBagConstraints.NONE;
        igbcDefault.weightx = 0;
        this.add(buttonPanel, igbcDefault);

        // The title spans columns 1 and 2 of row 0 and takes all extra width (weightx 1).
        AntialisedLabel productLabel = new AntialisedLabel(newProduct.getName());
        productLabel.setToolTipText(newProduct.getName());
        productLabel.setFont(SolutionCenterPanel.createTitleFont());
        this.add(productLabel, ogbcDefault);

        SMPCompany company = newProduct.getDeveloper();
        // A product without a developer shows "-".
        String developer = company != null ? company.getName() : "-";

        JLabel vendor = new JLabel(developer);
        vendor.setForeground(Color.GRAY);
        // The vendor sits alone in column 1 of row 1 so that the version can sit in column 2 of
        // the same row.
        ogbcDefault.fill = GridBagConstraints.NONE;
        ogbcDefault.insets.top = 5;
        ogbcDefault.anchor = GridBagConstraints.NORTHWEST;
        ogbcDefault.gridx = 1;
        ogbcDefault.gridwidth = 1;
        ogbcDefault.gridy++;
        ogbcDefault.weighty = 0;
        this.add(vendor, ogbcDefault);

        // The version is anchored to the right edge of column 2.
        ogbcDefault.gridx++;
        ogbcDefault.anchor = GridBagConstraints.NORTHEAST;
        String versionString = "";
        List<SMPVersion> versions = newProduct.getVersionList();
        // Only the first entry of the version list is shown, for example "v.2.1" for number 2.1;
        // with no versions the label is empty.
        if (versions != null && !versions.isEmpty()) {
            SMPVersion version = versions.get(0);
            versionString = "v." + version.getNumber();
        }
        JLabel versionLabel = new JLabel(versionString);
        versionLabel.setForeground(Color.GRAY);
        this.add(versionLabel, ogbcDefault);

        // Prepare the description scroll pane.
        // Use a JEditorPanel to make an active HTML link.
        JEditorPane descPanel = new JEditorPane();
        descPanel.setContentType("text/html");
        // Links in the HTML description are handled by the parent panel's listener.
        descPanel.addHyperlinkListener(parent.hLinkListener);
        String text = newProduct.getShortDescription();

        // Limit the size to cut too long descriptions
        if (text != null && text.length() > 501) {
            // get 500 chars, then skip to next break and cut there
            int breakIndex = text.substring(500).indexOf(' ');
            // Cuts at the first space at or after index 500. For a 600 character text whose first
            // such space is at index 520, breakIndex is 20 and the first 520 characters are kept,
            // followed by "...".
            text = text.substring(0, 500 + breakIndex) + "...";
        }
        descPanel.setText(text);
        descPanel.setBackground(this.getBackground());
        descPanel.setEditable(false);
        // An HTML editor pane would otherwise use its own default font; this matches ordinary
        // labels.
        descPanel.setFont(new JLabel().getFont());
        ogbcDefault.fill = GridBagConstraints.BOTH;
        ogbcDefault.gridx = 1;
        ogbcDefault.gridwidth = 2;
        ogbcDefault.anchor = GridBagConstraints.NORTHWEST;
        ogbcDefault.gridy++;

        // The description spans columns 1 and 2 of row 2 and fills it in both directions.
        JScrollPane spane = new JScrollPane(descPanel);
        spane.setBorder(null);
        spane.setOpaque(false);
        this.add(spane, ogbcDefault);

        this.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor));

        // The buttons must be set before the preferred height is read, because hidden buttons do
        // not count in the layout height; the width is then fixed at 384.
        updateActionButtons();

        // Fix the preferred width, but base the height on the item content.
        this.setPreferredSize(new Dimension(384, (int) this.getPreferredSize().getHeight()));
    }

    /**
     * Shown after a successful update: only uninstall stays active and the second button is
     * hidden.
     */
    private void showInstalledState()
    {
        updateAction.setEnabled(false);
        uninstallAction.setEnabled(true);
        actionButton1.setAction(uninstallAction);
        actionButton1.setBackground(Color.lightGray);
        actionButton1.setForeground(Color.BLACK);
        actionButton2.setAction(null);
        actionButton2.setVisible(false);
    }

    /**
     * Shown after an uninstall: the first button still shows the uninstall label, but both actions
     * are disabled, so ProductButton paints it gray.
     */
    private void showUninstalledState()
    {
        uninstallAction.setEnabled(false);
        updateAction.setEnabled(false);
        actionButton1.setAction(uninstallAction);
        actionButton2.setVisible(false);
        actionButton1.setBackground(Color.lightGray);
        actionButton1.setForeground(Color.WHITE);
    }

    /**
     * Update the actions available for an extension plugin depending on its status
     */
    private void updateActionButtons()
    {
        // Every action and button is reset first, so each branch only turns on what its state
        // needs.
        downloadAction.setEnabled(false);
        installAction.setEnabled(false);
        updateAction.setEnabled(false);
        uninstallAction.setEnabled(false);
        actionButton1.setAction(null);
        actionButton2.setAction(null);
        actionButton1.setVisible(false);
        actionButton2.setVisible(false);

        // Extensions are told apart from other products by comparing the product type id with the
        // extension type id.
        if (product.getType().getId().longValue() == ProductType.extension.getId()) {
            downloadAction.setEnabled(false);

            ExtensionHandler.Status status =
                    ExtensionHandler.getInstance().getExtensionStatus(product);

            switch (status) {
                case NotInstalled:
                    installAction.setEnabled(true);
                    actionButton1.setAction(installAction);
                    actionButton1.setVisible(true);
                    break;
                case UpToDate:
                    uninstallAction.setEnabled(true);
                    actionButton1.setAction(uninstallAction);
                    actionButton1.setVisible(true);
                    actionButton1.setBackground(Color.lightGray);
                    actionButton1.setForeground(Color.BLACK);
                    break;
                // Offers both update (highlighted) and uninstall, the only case that uses the
                // second button.
                case UpdatesAvailable:
                    updateAction.setEnabled(true);
                    uninstallAction.setEnabled(true);
                    actionButton1.setAction(updateAction);
                    actionButton2.setAction(uninstallAction);
                    actionButton1.setVisible(true);
                    actionButton1.setBackground(new Color(0xfe, 0xd5, 0x44));
                    actionButton1.setForeground(Color.black);
                    actionButton2.setBackground(Color.lightGray);
                    actionButton2.setForeground(Color.BLACK);
                    actionButton2.setVisible(true);
                    break;
                // In the pending states the button shows an action left disabled by the reset
                // above, so it is painted gray and clicks do nothing.
                case UninstallPending:
                    installAction.setEnabled(false);
                    actionButton1.setAction(uninstallAction);
                    actionButton1.setVisible(true);
                    break;
                case InstallPending:
                    installAction.setEnabled(false);
                    actionButton1.setAction(updateAction);
                    actionButton1.setVisible(true);
                    break;
            }
        } else {
            // Products that are not extensions can only be downloaded, not installed.
            downloadAction.setEnabled(true);
            actionButton1.setAction(downloadAction);
            actionButton1.setVisible(true);
        }
    }

    /**
     * Returns the current download folder, or some reasonable default. Checks for creation
     * permissions.
     */
    private static File getDownloadFolder()
    {
        // The stored folder is used only if it still exists and is writable; otherwise the home
        // Downloads folder is tried under the same check, then the home folder itself without a
        // check, and null when user.home is not set.
        String previousDownloadFolderPath = ApplicationPaths.getPath("download_folder", null);
        File downloadFolder = null;

        if (previousDownloadFolderPath != null) {
            downloadFolder = new File(previousDownloadFolderPath);
            if (downloadFolder.exists() && downloadFolder.canWrite()) {
                return downloadFolder;
            } else {
                downloadFolder = null;
            }
        }

        String home = System.getProperty("user.home");
        if (home != null) {
            downloadFolder = new File(home, "Downloads");
            if (downloadFolder.exists() && downloadFolder.canWrite()) {
                return downloadFolder;
            }
        }

        return home != null ? new File(home) : null;
    }

    /**
     * A JButton which paints its disabled state with a light gray background.
     */
    private final static class ProductButton extends JButton
    {
        private static final long serialVersionUID = 1L;

        /**
         * Colors come from the theme; the border is not painted, and the opaque flag lets the
         * background color show.
         */
        private ProductButton()
        {
            setBorderPainted(false);
            setBackground(Colors.getColor("ProductButton.default.background"));
            setForeground(Colors.getColor("ProductButton.default.foreground"));
            setOpaque(true);
        }

        /**
         * The button text follows the action name, and becomes empty when the action is null so
         * that no stale label is left; a name that is not a String leaves the text as it was.
         */
        @Override
        public void setAction(Action action)
        {
            super.setAction(action);
            if (action == null) {
                setText("");
            } else {
                Object value = action.getValue(Action.NAME);
                if (value instanceof String) {
                    setText(value.toString());
                }
            }
        }

        /**
         * A pressed, enabled button gets a white outline 1 pixel inside its edge. A disabled one
         * is painted on light gray, and its own background is then restored, so the theme color
         * returns when it is enabled again.
         */
        @Override
        public void paint(Graphics g)
        {
            if (isEnabled()) {
                if (getModel().isPressed()) {
                    super.paint(g);
                    g.setColor(Color.WHITE);
                    g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
                } else {
                    super.paint(g);
                }
            } else {
                Color oldColor = getBackground();

                setBackground(Color.LIGHT_GRAY);
                super.paint(g);
                setBackground(oldColor);
            }
        }
    }

    /**
     * Base for the card's actions; the id names both the action and its entries in the plugin
     * resources.
     */
    private abstract class ProductAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        /**
         * Action ID (Name in Resources translation files)
         */
        private ProductAction(String id, LicenseRequirement req)
        {
            super(id, FilePlugin.getInstance().getResources(), req);
        }

        /**
         * Download the product into the download folder using a {@link StreamDownloader}.
         *
         * @return the downloaded product file, or null if the download failed
         */
        protected File downloadProductFile()
        {
            // Called from worker threads, so the initial progress bar state is posted to the event
            // thread.
            SwingUtilities.invokeLater(() -> {
                progressBar.setIndeterminate(true);
                progressBar.setVisible(true);
                progressBar.setStringPainted(true);
                progressBar.setString(FilePlugin.getInstance().getString("InstallAction.StartingDownload"));
            });

            // The handler writes the stream to disk and remembers the target file; downloadProduct
            // blocks until the transfer ends.
            StreamDownloader handler = new StreamDownloader();
            boolean success =
                    Session.getLicensing().getBackendIntegration().downloadProduct(product,
                            SolutionCenterPanel.platform, handler);

            File productFile = null;

            // The handler's file is returned only when the backend reports success; otherwise an
            // error dialog names the product and null is returned.
            if (success) {
                productFile = handler.getFile();
            } else {
                String msg = FilePlugin.getInstance().getString("InstallAction.DownloadFailed",
                        product.getName());
                String title = FilePlugin.getInstance().getString("InstallAction.Installation");
                NoOptionPane.showMessageDialog(ProductCard.this, msg, title,
                        JOptionPane.ERROR_MESSAGE);
            }
            progressBar.setVisible(false);

            return productFile;
        }
    }

    /**
     * Removes an extension plugin and updates the UI button states.
     */
    private final class UninstallAction extends ProductAction
    {
        private static final long serialVersionUID = 1L;

        private UninstallAction()
        {
            super("UninstallAction", LicenseRequirement.FOR_ANY);
        }

        /**
         * Removes the extension, tells the user through the UninstallAction.Incomplete message,
         * then shows the uninstalled button state without asking ExtensionHandler again.
         */
        @Override
        public void performAction(ActionEvent e)
        {
            if (!isEnabled()) {
                return;
            }

            ExtensionHandler eh = ExtensionHandler.getInstance();
            eh.removeExtensionWithTracking(product);
            NoOptionPane.showMessageDialog(parentPanel, FilePlugin.getInstance().getString(
                    "UninstallAction.Incomplete", product.getName()), product.getName(),
                    JOptionPane.INFORMATION_MESSAGE);
            showUninstalledState();
        }
    }

    /**
     * Downloads the newest product file and installs it over the current extension.
     */
    private final class UpdateAction extends ProductAction
    {
        private static final long serialVersionUID = 1L;

        private UpdateAction()
        {
            super("UpdateAction", LicenseRequirement.FOR_ANY);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (!isEnabled())
                return;

            // Disabled before the worker starts so that a second click cannot start a second
            // update.
            setEnabled(false);

            SwingWorker worker = new SwingWorker("Updating " + product.getName()) {
                @Override
                public Object construct()
                {
                    // Install and cleanup run only when a file was downloaded; a failed download
                    // re-enables the action so the user can retry.
                    File file = downloadProductFile();

                    if (file != null) {
                        progressBar.setIndeterminate(true);
                        progressBar.setVisible(true);
                        ExtensionHandler eh = ExtensionHandler.getInstance();
                        eh.installExtensionWithTracking(product, file);
                        // The downloaded file is deleted once installExtensionWithTracking
                        // returns.
                        file.delete(); // Remove the downloaded file
                        progressBar.setVisible(false);

                        NoOptionPane.showMessageDialog(parentPanel, FilePlugin.getInstance()
                                .getString("UpdateAction.Incomplete", product.getName()),
                                product.getName(), JOptionPane.INFORMATION_MESSAGE);
                        // Switches to the installed state directly rather than reading the status
                        // from ExtensionHandler.
                        showInstalledState();
                    } else {
                        UpdateAction.this.setEnabled(true);
                    }
                    return null;
                }
            };
            worker.start();
        }
    }

    /**
     * Downloads a product that is not an extension and opens the folder it was saved in.
     */
    private final class DownloadAction extends ProductAction
    {
        private static final long serialVersionUID = 1L;

        private DownloadAction()
        {
            super("DownloadAction", LicenseRequirement.FOR_ANY);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            if (!isEnabled())
                return;

            SwingWorker worker = new SwingWorker("Downloading " + product.getName()) {

                @Override
                public Object construct()
                {
                    // The action stays disabled for the whole download and is enabled again at the
                    // end, whether or not the download succeeded.
                    DownloadAction.this.setEnabled(false);
                    File file = downloadProductFile();

                    if (file != null) {
                        File parentDir = file.getParentFile();
                        try {
                            // A failure to open the folder is only logged; the downloaded file is
                            // kept.
                            BrowserLauncher.openURL(parentDir);
                        } catch (Exception e) {
                            log.error("Unable to open URL {}", parentDir, e);
                        }
                    }
                    DownloadAction.this.setEnabled(true);
                    return null;
                }
            };
            worker.start();
        }
    }

    /**
     * Performs installation of the extension, including the download phase
     */
    private final class InstallAction extends ProductAction
    {
        private static final long serialVersionUID = 1L;

        private InstallAction()
        {
            super("InstallAction", LicenseRequirement.FOR_ANY);
        }

        /**
         * Downloads the extension, installs it, deletes the download and rebuilds the buttons from
         * the new ExtensionHandler status.
         */
        @Override
        public void performAction(ActionEvent e)
        {
            if (!isEnabled())
                return;

            SwingWorker worker = new SwingWorker("Installing " + product.getName()) {
                @Override
                public Object construct()
                {
                    InstallAction.this.setEnabled(false);
                    File file = downloadProductFile();

                    if (file != null) {
                        progressBar.setIndeterminate(true);
                        progressBar.setVisible(true);
                        ExtensionHandler eh = ExtensionHandler.getInstance();
                        eh.installExtensionWithTracking(product, file);
                        file.delete(); // Remove the downloaded file
                        progressBar.setVisible(false);
                        // The buttons are rebuilt from the status ExtensionHandler now reports,
                        // which also leaves install disabled unless the status is still
                        // NotInstalled.
                        updateActionButtons();
                    } else {
                        InstallAction.this.setEnabled(true);
                    }
                    return null;
                }
            };
            worker.start();
        }
    }

    /**
     * Downloads an input stream to a local file
     */
    private class StreamDownloader implements InputStreamHandler
    {
        // target file of the download
        private File file = null;

        /**
         * Keeps the text after the last '/' or '\', whichever is later: "a/b\c.zip" gives "c.zip",
         * and a name without separators is kept whole. "." and ".." give null, which makes handle
         * fail.
         */
        private File resolveTargetFile(String suggestedName)
        {
            // Only the last path component of the suggested name is used
            int separatorIndex =
                    Math.max(suggestedName.lastIndexOf('/'), suggestedName.lastIndexOf('\\'));
            String filename = suggestedName.substring(separatorIndex + 1);
            if (filename.equals(".") || filename.equals("..")) {
                return null;
            }

            // Without a download folder the name is resolved against the current working
            // directory.
            File downloadFolder = getDownloadFolder();
            File outFile = downloadFolder != null ? new File(downloadFolder, filename)
                    : new File(filename);

            // Resolve nonexistent name by adding a counter to it, up to 100
            if (outFile.exists()) {
                // Tries counters 1 to 99, inserted before the last dot: "report.zip" becomes
                // "report(1).zip", "archive.tar.gz" becomes "archive.tar(1).gz", and "README"
                // becomes "README(1)".
                for (int i = 1; i < 100; i++) {
                    String newName;
                    int lastDotIndex = filename.lastIndexOf('.');
                    if (lastDotIndex >= 0) {
                        newName =
                                filename.substring(0, lastDotIndex) + "(" + i + ")"
                                        + filename.substring(lastDotIndex);
                    } else {
                        newName = filename + "(" + i + ")";
                    }
                    outFile = new File(downloadFolder, newName);
                    if (!outFile.exists()) {
                        return outFile;
                    }
                }
            }

            return outFile;
        }

        /**
         * Handles the input stream by downloading it to a file in the download folder.
         *
         * @param in the input stream of the product file
         * @param size the length of the binary data
         * @param filename the suggested filename of the product file
         * @return true if the downloading was successful, false otherwise
         */
        @Override
        public boolean handle(InputStream in, long size, String filename)
        {
            boolean success = false;

            // The target is stored before the null checks, so getFile reports it even when the
            // download then fails.
            file = resolveTargetFile(filename);

            // A missing stream or a rejected file name ends the download before any file is
            // created.
            if (in == null || file == null) {
                return false;
            }

            OutputStream out = null;
            InputStream progresIn = null;
            try {
                BufferedInputStream bExIn = new BufferedInputStream(in);
                // The progress bar reads its position from the bytes passing through this wrapper,
                // measured against the given size.
                progresIn = new ProgressBarInputStream(bExIn, size, progressBar);

                out = new FileOutputStream(file);
                copyStream(progresIn, out);
                success = true;

            } catch (Exception e) {
                // Any failure is shown through the parent panel and logged, and success stays
                // false.
                parentPanel.showError(e);
                log.error("Failed reading file {}", file, e);
            } finally {
                // Each stream is closed in its own try, so a failure while closing the file does
                // not stop the input from being closed.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        log.error("Unable to close file {}", file, e);
                    }
                }
                if (progresIn != null) {
                    try {
                        progresIn.close();
                    } catch (IOException e) {
                        log.error("Failed closing file {}", file, e);
                    }
                }
            }
            return success;
        }

        /**
         * Null until handle has run; it then returns the target from the latest call.
         */
        public File getFile()
        {
            return file;
        }

        /**
         * Copies in 4096 byte blocks until read returns -1 and returns the number of bytes
         * written; neither stream is closed here.
         */
        private long copyStream(InputStream in, OutputStream out) throws IOException
        {
            byte[] buffer = new byte[4096];
            long processed = 0;
            int size = 0;
            while (-1 != (size = in.read(buffer))) {
                out.write(buffer, 0, size);
                processed += size;
            }
            return processed;
        }
    }
}
