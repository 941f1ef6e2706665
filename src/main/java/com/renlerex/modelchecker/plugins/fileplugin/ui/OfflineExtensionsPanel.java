/*
 * Shows the offline-installed extensions as a two-column grid of cards below a title and an
 * install button, all inside a vertical scroll pane. refreshExtensions clears the inner extension
 * panel and fills it from ExtensionHandler's product list, with either a placeholder message or
 * one OfflineExtensionCard per product. The install button opens a multi-select file chooser for
 * zip and jar files. Each chosen file goes to ExtensionHandler, and its outcome is logged and
 * reported in its own dialog. The list is refreshed once after all files are handled. The
 * constructor does not call refreshExtensions, so the list stays empty until it is called.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.core.ui.AntialisedLabel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component used for viewing and installing of the offline installation of products.
 */
@ExtensionInterface
final class OfflineExtensionsPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * lookupClass() resolves to this class, so log entries are attributed to
     * OfflineExtensionsPanel.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final Color panelBackground =
        Colors.getColor("SolutionCenterPanel.background");
    private static final Color panelTextForeground =
        Colors.getColor("SolutionCenterPanel.text.foreground");
    /**
     * Fetched once at class load and used for every localized string in the panel.
     */
    private static final FilePlugin filePlugin = FilePlugin.getInstance();

    /**
     * The only part rebuilt on each refresh; everything else is laid out once in the constructor.
     */
    private final JPanel extensionPanel = new JPanel(new GridBagLayout());
    private final InstallFromFileAction installAction = new InstallFromFileAction();
    
    OfflineExtensionsPanel()
    {
        super(new GridBagLayout());
        setName(filePlugin.getString("OfflineExtensionsPanel.Title"));
        setOpaque(true);
        setBackground(panelBackground);
        setForeground(panelTextForeground);
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Theme.getBorderColor()));

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(panelBackground);
        // Anchor NORTHWEST with fill NONE keeps each row at its natural size against the top-left;
        // the 20-pixel bottom inset separates the title from the button.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 20, 10), 0, 0);
        AntialisedLabel sectionTitle = new AntialisedLabel(filePlugin.getString("OfflineExtensionsPanel.Title"));
        sectionTitle.setFont(createTitleFont());
        sectionTitle.setForeground(panelTextForeground);
        panel.add(sectionTitle, constraints);

        constraints.gridy++;
        constraints.insets = new Insets(0, 0, 10, 10);
        JButton installButton = new JButton(installAction);
        installButton.setOpaque(true);
        installButton.setBorderPainted(false);
        installButton.setBackground(Colors.getColor("ProductButton.default.background"));
        installButton.setForeground(Colors.getColor("ProductButton.default.foreground"));
        panel.add(installButton, constraints);

        constraints.gridy++;
        extensionPanel.setBackground(panelBackground);
        panel.add(extensionPanel, constraints);

        constraints.gridy++;
        // This filler row takes all spare vertical space, so the rows above stay at the top
        // instead of being spread down the panel.
        constraints.weighty = 1;
        panel.add(new SafPanel(), constraints);

        JScrollPane scrollPane = new JScrollPane(panel);
        // One arrow or wheel step scrolls 10 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.setBackground(this.getBackground());
        scrollPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 0, 10));
        // Weights of 1 with fill BOTH let the scroll pane fill this panel completely.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Shared with the card titles. The result is the default label font in bold and two points
     * larger; a 12-point font gives 14.
     */
    public static Font createTitleFont()
    {
        Font labelFont = new JLabel().getFont();
        return labelFont.deriveFont(Font.BOLD, labelFont.getSize() + 2);
    }

    /**
     * Refreshes the panel to show currently offline installed extensions.
     */
    void refreshExtensions()
    {
        // Clearing first keeps repeated refreshes from piling up components; the revalidate and
        // repaint calls below make the new children appear.
        extensionPanel.removeAll();
        Collection<SMPProductInfo> installedExtensions = ExtensionHandler.getInstance().getProducts();

        // A null result is handled the same way as an empty one.
        if (installedExtensions == null || installedExtensions.isEmpty()) {
            showNoExtensionsMessage();
        } else {
            addExtensionCards(installedExtensions);
        }
        extensionPanel.revalidate();
        extensionPanel.repaint();
    }

    private void showNoExtensionsMessage()
    {
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0);
        AntialisedLabel label = new AntialisedLabel(filePlugin.getString("OfflineExtensionsPanel.NoExtensions"));
        label.setForeground(panelTextForeground);
        extensionPanel.add(label, gbc);
    }

    private void addExtensionCards(Collection<SMPProductInfo> extensions)
    {
        // A single constraints object is reused for every card; GridBagLayout copies it on each
        // add, so changing it afterwards only affects later cards.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 10, 10), 0, 0);
        int index = 0;

        for (SMPProductInfo productInfo : extensions) {
            try {
                OfflineExtensionCard productCard = new OfflineExtensionCard(this, productInfo);
                extensionPanel.add(productCard, gbc);
                // Cards fill two columns. Index 0 goes to (0,0) and moves gridx to 1; index 1 goes
                // to (1,0) and then wraps to (0,1); index 2 goes to (0,1). The index and position
                // advance only after a successful add, so a failed card leaves no gap.
                if (index % 2 == 0) {
                    gbc.gridx++;
                } else {
                    gbc.gridy++;
                    gbc.gridx = 0;
                }
                index++;
            } catch (Exception e) {
                // A failing card is logged and skipped, and the loop goes on with the remaining
                // products.
                logger.error("Unable to display extension {}", productInfo.getName(), e);
            }
        }
    }

    private void showInstallDialog()
    {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(filePlugin.getString("OfflineExtensionsPanel.InstallButton"));
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileFilter(new FileNameExtensionFilter(
                filePlugin.getString("OfflineExtensionsPanel.ExtensionFiles"),
                "zip", "jar"));
        // With the accept-all filter turned off, the zip and jar filter is the only filter
        // offered.
        fileChooser.setAcceptAllFileFilterUsed(false);

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            installFiles(List.of(fileChooser.getSelectedFiles()));
        }
    }

    private void installFiles(List<File> files)
    {
        for (File file : files) {
            try {
                // There are three outcomes: a non-null result means the file was installed; a null
                // result for an already-installed file shows an information dialog; any other null
                // result, or any exception, shows an error dialog. Each file gets its own dialog.
                if (ExtensionHandler.getInstance().installFromFile(file) != null) {
                    logger.info("Installed extension from file: {}", file.getAbsolutePath());
                } else if (ExtensionHandler.getInstance().isOfflineExtensionInstalled(file)) {
                    logger.info("Extension already installed from file: {}", file.getAbsolutePath());
                    showAlreadyInstalled(file);
                } else {
                    logger.warn("No extension was installed from file: {}", file.getAbsolutePath());
                    showInstallFailed(file);
                }
            } catch (Exception e) {
                logger.error("Failed to install extension from file: {}", file.getAbsolutePath(), e);
                showInstallFailed(file);
            }
        }
        // Runs once after every file has been tried, even if they all failed, so the grid matches
        // ExtensionHandler's current product list.
        refreshExtensions();
    }

    private void showInstallFailed(File file)
    {
        NoOptionPane.showMessageDialog(this,
                filePlugin.getString("OfflineExtensionsPanel.InstallFailed", file.getName()),
                filePlugin.getString("OfflineExtensionsPanel.InstallButton"),
                JOptionPane.ERROR_MESSAGE);
    }

    private void showAlreadyInstalled(File file)
    {
        NoOptionPane.showMessageDialog(this,
                filePlugin.getString("OfflineExtensionsPanel.AlreadyInstalled", file.getName()),
                filePlugin.getString("OfflineExtensionsPanel.InstallButton"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    private final class InstallFromFileAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private InstallFromFileAction()
        {
            super(
                "InstallFromFileAction",
                FilePlugin.getInstance().getResources(),
                LicenseRequirement.EXTENSIONS_VIEW);
            // Enabled at creation and never disabled in this class.
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent e)
        {
            // Runs the whole flow of choosing, installing, reporting and refreshing.
            showInstallDialog();
        }
    }
}
