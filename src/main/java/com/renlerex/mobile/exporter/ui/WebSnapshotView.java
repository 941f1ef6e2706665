/*
 * Swing view that lets the user name and describe a project, pick components through a filter
 * table and metadata checkboxes, and export them as a zip snapshot. initializePanel builds every
 * widget and must run before onViewShown or refresh, which read those fields. Pressing export runs
 * the exporter on a background thread into a temp file. The file is then either saved as a debug
 * copy or sent to a resources API, which creates a project and returns an upload URL; the zip is
 * PUT to that URL and the viewer page opens in a browser. Exporter progress events drive per-stage
 * progress monitors.
 */
package com.renlerex.mobile.exporter.ui;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.mobile.exporter.SMCMobileExporter;
import com.renlerex.mobile.exporter.smcm.SMCMobileModelBuilder;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.http.HttpStatus;
import org.apache.http.client.entity.EntityBuilder;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A custom view related to the web snapshot exporting.
 */
public class WebSnapshotView implements View {

    public static final Logger LOG = LoggerFactory.getLogger(WebSnapshotView.class);
    /**
     * Height in pixels forced onto the enclosing dialog each time the view is shown; the width is
     * left as it is.
     */
    public static final int DEFAULT_VIEW_HEIGHT = 672;
    /**
     * Component count above which refresh warns about calculation time, but only while quantities,
     * location or property sets are checked.
     */
    private final int calculationWarningThreshold = 5000;
    /**
     * Component count above which refresh warns about export time when the calculation warning
     * does not apply.
     */
    private final int timeWarningThreshold = 20000;
    private JPanel parentPanel;
    private JTextField nameField;
    private JTextArea descriptionField;
    private FilterTablePanel filterPanel;
    private JLabel selectedComponentsLabel;
    private JLabel warningLabel;
    private JCheckBox includeIdentificationBox;
    private JCheckBox includeQuantitiesBox;
    private JCheckBox includeLocationBox;
    private JCheckBox includePsetsBox;
    /**
     * This field and forceDevBox stay null unless the SMCToJsonDev system property is set, so
     * every reader checks for null first.
     */
    private JCheckBox saveLocallyBox;
    private JCheckBox forceDevBox;
    private JButton exportButton;

    @Override
    public String getUniqueId()
    {
        return "WebSnapshotView";
    }

    /**
     * The view is offered only when the application reports a web snapshot license.
     */
    @Override
    public boolean shouldBeLoaded()
    {
        return Application.getApplication().isWebSnapshotLicense();
    }

    @Override
    public String getName()
    {
        return getLocalizedString("ViewName");
    }

    @Override
    public void onViewShown()
    {
        // When the panel is not inside a JDialog, the lookup returns null and no resizing happens.
        JDialog dialog = findEnclosingDialog();
        if (dialog != null) {
            dialog.setPreferredSize(
                new Dimension((int) dialog.getPreferredSize().getWidth(),
                DEFAULT_VIEW_HEIGHT));
            dialog.setSize(
                new Dimension((int) dialog.getSize().getWidth(),
                DEFAULT_VIEW_HEIGHT));
        }
        // Set here, not in refresh, so a typed name survives filter edits and checkbox clicks.
        nameField.setText(SMC.getModel() != null ? SMC.getModel().getName() : getLocalizedString("DefaultName"));
        refresh();
    }

    /**
     * Initialises the custom view panel.
     */
    @Override
    public void initializePanel(JPanel panel)
    {
        // Kept for the dialog lookup, for deferred revalidation in refresh and as the owner of the
        // export error dialog.
        parentPanel = panel;

        JScrollPane scrollPane = new JScrollPane();
        JPanel contentPanel = new JPanel();

        scrollPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        scrollPane.add(contentPanel);

        panel.add(scrollPane);

        scrollPane.setViewportView(contentPanel);
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

        // Starts with an empty filter list; filterPanel.getFilter() later gives the filter used
        // both for counting and for the export.
        Vector<ClassAndPropertyFilter> filters = new Vector<>();
        filterPanel =
            new FilterTablePanel(filters, new JPanel());

        // Project name input
        JLabel nameLabel = new JLabel(getLocalizedString("ProjectName"));
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        contentPanel.add(nameLabel);
        contentPanel.add(createSpacer(7));
        if (SMC.getModel() != null) {
            nameField = new JTextField(SMC.getModel().getName());
        } else {
            nameField = new JTextField();
        }
        nameField.setAlignmentX(0);
        nameField.setMaximumSize(
            new Dimension(Integer.MAX_VALUE, nameField.getPreferredSize().height));
        contentPanel.add(nameField);
        contentPanel.add(createSpacer(16));

        // Description input
        JLabel projectDescriptionLabel = new JLabel(getLocalizedString("ProjectDescription"));
        projectDescriptionLabel.setFont(projectDescriptionLabel.getFont().deriveFont(Font.BOLD));
        contentPanel.add(projectDescriptionLabel);
        contentPanel.add(createSpacer(7));
        descriptionField = new JTextArea(getLocalizedString("DefaultDescription"));
        descriptionField.setRows(3);
        descriptionField.setAlignmentX(0);
        descriptionField.setBorder(BorderFactory.createEtchedBorder());
        descriptionField.setMaximumSize(
            new Dimension(Integer.MAX_VALUE, descriptionField.getPreferredSize().height));
        contentPanel.add(descriptionField);
        contentPanel.add(createSpacer(14));

        // Filter selection
        JLabel filterLabel = new JLabel(getLocalizedString("FilterTitle"));
        filterLabel.setFont(filterLabel.getFont().deriveFont(Font.BOLD));
        contentPanel.add(filterLabel);
        filterPanel.setAlignmentX(0);
        filterPanel.getAddFilterAction().setEnabled(true);
        filterPanel.getRemoveFilterAction().setEnabled(true);
        filterPanel.getSaveFilterAsAction().setEnabled(true);
        filterPanel.getOpenFilterAction().setEnabled(true);
        // One empty row is added up front so the user can start editing a filter right away.
        filterPanel.addFilterRow();
        filterPanel.setMinimumSize(
            new Dimension((int) filterPanel.getPreferredSize().getWidth(), 120));
        contentPanel.add(filterPanel);

        // Selection report
        selectedComponentsLabel = new JLabel();
        selectedComponentsLabel.setFont(selectedComponentsLabel.getFont().deriveFont(Font.ITALIC));
        selectedComponentsLabel.setAlignmentX(0);
        contentPanel.add(selectedComponentsLabel);
        contentPanel.add(createSpacer(16));

        // Snapshot creation options
        JLabel exportOptionsLabel = new JLabel(getLocalizedString("ExportOptions"));
        exportOptionsLabel.setFont(exportOptionsLabel.getFont().deriveFont(Font.BOLD));
        contentPanel.add(exportOptionsLabel);
        contentPanel.add(createSpacer(7));

        // Refresh when the filter changes
        filterPanel.getModel().addTableModelListener((e) -> refresh());

        includeIdentificationBox = new JCheckBox(getLocalizedString("IncludeIdentification"));
        includeIdentificationBox.setSelected(true);
        includeIdentificationBox.addActionListener((e) -> refresh());
        includeIdentificationBox.setAlignmentX(0);
        contentPanel.add(includeIdentificationBox);

        includeQuantitiesBox = new JCheckBox(getLocalizedString("IncludeQuantities"));
        includeQuantitiesBox.setSelected(true);
        includeQuantitiesBox.addActionListener((e) -> refresh());
        includeQuantitiesBox.setAlignmentX(0);
        contentPanel.add(includeQuantitiesBox);

        includeLocationBox = new JCheckBox(getLocalizedString("IncludeLocation"));
        includeLocationBox.setSelected(true);
        includeLocationBox.addActionListener((e) -> refresh());
        includeLocationBox.setAlignmentX(0);
        contentPanel.add(includeLocationBox);

        includePsetsBox = new JCheckBox(getLocalizedString("IncludePsets"));
        includePsetsBox.setSelected(true);
        includePsetsBox.addActionListener((e) -> refresh());
        includePsetsBox.setAlignmentX(0);
        contentPanel.add(includePsetsBox);

        // Debug-only options are built only when the SMCToJsonDev system property is present.
        if (System.getProperty("SMCToJsonDev") != null) {
            saveLocallyBox = new JCheckBox("[DEBUG] Save locally");
            saveLocallyBox.setSelected(false);
            saveLocallyBox.setAlignmentX(0);
            contentPanel.add(saveLocallyBox);

            forceDevBox = new JCheckBox("[DEBUG] Force dev environment");
            // Selected by default, so in debug mode requests go to the dev endpoint unless the
            // user unchecks it.
            forceDevBox.setSelected(true);
            forceDevBox.setAlignmentX(0);
            contentPanel.add(forceDevBox);
        }

        contentPanel.add(createSpacer(8));
        warningLabel = new JLabel();
        warningLabel.setForeground(new Color(196, 96, 0));
        warningLabel.setAlignmentX(0);
        contentPanel.add(warningLabel);
        exportButton = new JButton(getLocalizedString("ExportButton"));
        exportButton.setAlignmentX(0);
        exportButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 100));
        exportButton.addActionListener((e) -> exportSnapshot());
        exportButton.setFont(exportButton.getFont().deriveFont(16f));
        contentPanel.add(createSpacer(8));
        contentPanel.add(exportButton);

        // Sets the initial count label, warning and export button state from the current model.
        refresh();
    }

    /**
     * Walks up the parent chain from the view panel and returns the first JDialog it finds, or
     * null if the chain ends first.
     */
    private JDialog findEnclosingDialog()
    {
        Component c = parentPanel;
        while (c != null && !(c instanceof JDialog)) {
            c = c.getParent();
        }
        return (JDialog) c;
    }

    /**
     * Minimum, preferred and maximum sizes are all the same zero-width height, so BoxLayout
     * neither stretches nor shrinks the gap.
     */
    private static Box.Filler createSpacer(int height)
    {
        Box.Filler spacer =
            new Box.Filler(new Dimension(0, height), new Dimension(0, height), new Dimension(0, height));
        spacer.setVisible(true);
        return spacer;
    }

    /**
     * Counts the components that match the current filter, treating a missing model as zero, and
     * disables export when nothing matches. The calculation warning takes precedence over the time
     * warning. For example, 8000 matches with quantities checked show the calculation warning.
     * 8000 matches with quantities, location and property sets all unchecked show no warning.
     * 25000 matches with those three unchecked show the time warning. The identification box does
     * not affect which warning appears.
     */
    private void refresh()
    {
        Model model = SMC.getModel();
        int selectedComponentAmount = model != null ? model.getComponents(filterPanel.getFilter()).size() : 0;
        exportButton.setEnabled(selectedComponentAmount > 0);
        selectedComponentsLabel.setText(formatLocalizedString("SelectedComponentsReport", selectedComponentAmount));
        boolean calculationRequired = includeQuantitiesBox.isSelected()
            || includeLocationBox.isSelected()
            || includePsetsBox.isSelected();
        if (selectedComponentAmount > calculationWarningThreshold && calculationRequired) {
            warningLabel.setText(formatLocalizedString("CalculationTimeWarning", calculationWarningThreshold));
        } else if (selectedComponentAmount > timeWarningThreshold) {
            warningLabel.setText(formatLocalizedString("TimeWarning", timeWarningThreshold));
        } else {
            warningLabel.setText("");
        }
        // Revalidation is queued on the event dispatch thread so that the changed label texts are
        // laid out again.
        EventQueue.invokeLater(() -> parentPanel.revalidate());
    }

    /**
     * Loads the resource bundle named after this class's canonical name. If the bundle or the key
     * is missing, the key itself is returned, so the UI shows the raw key instead of failing.
     */
    private String getLocalizedString(String key)
    {
        try {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(getClass().getCanonicalName());
            return resourceBundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private String formatLocalizedString(String key, Object... arguments)
    {
        // Fills the {0}-style placeholders of the localized pattern with MessageFormat, which
        // formats numbers using the default locale's grouping.
        return MessageFormat.format(getLocalizedString(key), arguments);
    }

    private void exportSnapshot()
    {
        // Nothing happens when no product model is loaded.
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            SModel sModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            // The button stays disabled while the export runs, and both the success path and the
            // exceptionally handler below restore its text and enabled state.
            exportButton.setEnabled(false);
            exportButton.setText(getLocalizedString("Exporting"));
            SMCMobileModelBuilder.ExportOptions exportOptions = buildExportOptions();
            SMCMobileExporter smcMobileExporter =
                new SMCMobileExporter(sModel, filterPanel.getFilter(),
                    Java3dPlugin.getInstance().getGeometryCache(), exportOptions);
            smcMobileExporter.addProgressListener(this::onExportProgress);
            // The chain runs the export on the common pool, then either saves a debug copy or
            // submits the snapshot, then restores the button. An exception thrown in any earlier
            // stage skips the remaining thenAccept stages and reaches the exceptionally handler.
            CompletableFuture.supplyAsync(() -> exportToTempFile(smcMobileExporter))
                .thenAccept(file -> {
                    if (saveLocallyBox != null && saveLocallyBox.isSelected()) {
                        saveDebugCopy(file);
                    } else {
                        DateTimeFormatter dtf =
                            DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss OOOO");
                        ZonedDateTime now = ZonedDateTime.now();
                        submitSnapshot(file, nameField.getText() + " (" + dtf.format(now) + ")", descriptionField.getText());
                    }
                })
                .thenAccept(u -> {
                    exportButton.setEnabled(true);
                    exportButton.setText(getLocalizedString("ExportButton"));
                })
                .exceptionally(e -> {
                    exportButton.setEnabled(true);
                    exportButton.setText(getLocalizedString("ExportButton"));
                    NoOptionPane.showMessageDialog(parentPanel, e.getMessage(),
                        getLocalizedString("ExportFailed"), JOptionPane.ERROR_MESSAGE);

                    LOG.error("Failed to export snapshot of the project: ", e);
                    return null;
                });
        }
    }

    /**
     * Works in two steps on one HTTP client. The POST must answer 201, and its JSON body supplies
     * uploadUrl and project.id. The zip is then PUT to uploadUrl, which must answer 200, before
     * the viewer opens. Any other status shows an error dialog and stops. IOExceptions, including
     * Jackson parse errors, are caught here. A missing JSON field or a rejected URL throws an
     * unchecked exception that goes back up to the CompletableFuture chain.
     */
    private void submitSnapshot(File snapshotFile, String projectName, String projectDescription)
    {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost projectRequest = createProjectRequest(projectName, projectDescription);
            client.execute(projectRequest,
                creationResponse -> {
                    // Check for unsuccessful response
                    if (creationResponse.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) {
                        NoOptionPane.showMessageDialog(null, getLocalizedString(
                            "SubmissionFailedMessage"), getLocalizedString("SubmissionFailedTitle"),
                            JOptionPane.ERROR_MESSAGE);

                        LOG.error("Failed to submit the snapshot to the server: Received status {}",
                            creationResponse.getStatusLine());
                        return null;
                    }

                    // Get the upload link from the response
                    String creationResponseContent =
                        UTF_8.decode(ByteBuffer.wrap(creationResponse.getEntity().getContent().readAllBytes()))
                            .toString();
                    ObjectMapper objectMapper = new ObjectMapper();

                    // The upload runs inside the creation response handler, so the upload finishes
                    // before the creation call returns.
                    client.execute(createUploadRequest(snapshotFile,
                        objectMapper.readTree(creationResponseContent).get("uploadUrl").asText()),
                        uploadResponse -> {
                            // Check for unsuccessful response
                            if (uploadResponse.getStatusLine()
                                .getStatusCode() != HttpStatus.SC_OK) {
                                NoOptionPane.showMessageDialog(null, getLocalizedString(
                                    "SubmissionFailedMessage"),
                                    getLocalizedString("SubmissionFailedTitle"),
                                    JOptionPane.ERROR_MESSAGE);

                                LOG.error(
                                    "Failed to upload the snapshot to the server: Received status {}",
                                    uploadResponse.getStatusLine());
                                return null;
                            }

                            // The creation response text is parsed a second time here to read the
                            // project id for the viewer link.
                            BrowserLauncher.openURL(snapshotViewerUrl(
                                objectMapper.readTree(creationResponseContent).get("project")
                                    .get("id").asText()));
                            return null;
                        });
                    return null;
                });
        } catch (IOException e) {

            NoOptionPane.showMessageDialog(null, getLocalizedString("SubmissionFailedMessage"),
                getLocalizedString("SubmissionFailedTitle"), JOptionPane.ERROR_MESSAGE);

            LOG.error("Failed to submit the snapshot to the server: ", e);
        }
    }

    /**
     * The SMCToJsonSnapshotViewerURL system property can replace the default template. The <id>
     * placeholder is swapped for the project id before the domain check, which throws
     * IllegalArgumentException on failure.
     */
    private static String snapshotViewerUrl(String projectId)
    {
        String snapshotViewerUrl = System.getProperty("SMCToJsonSnapshotViewerURL",
            "https://cloud.vendor.example/viewer/<id>").replace("<id>", projectId);
        if (isInvalidDomain(snapshotViewerUrl)) {
            throw new IllegalArgumentException(
                "Invalid domain for the snapshot viewer URL: " + snapshotViewerUrl);
        }
        return snapshotViewerUrl;
    }

    private static boolean isInvalidDomain(String urlString)
    {
        URI url = URI.create(urlString);
        String host = url.getHost() != null ? url.getHost() : "";
        String scheme = url.getScheme() != null ? url.getScheme() : "";
        return !(host.endsWith(".vendor.example") && scheme.equals("https"))
            && !host.equals("localhost") && !host.equals("127.0.0.1");
    }

    private HttpPost createProjectRequest(String projectName, String projectDescription)
    {
        HttpPost projectRequest = new HttpPost(resourcesApiUrl());
        projectRequest.setHeader("Content-Type", "application/json");
        projectRequest.setHeader("Accept", "application/json");
        // Without an access token, the header is sent as "Bearer " followed by nothing.
        projectRequest.setHeader("Authorization",
            "Bearer " + Proxies.getRenlerexAccessToken().orElse(""));
        // Build the JSON body with proper escaping of the user input
        projectRequest.setEntity(new StringEntity(new ObjectMapper().createObjectNode()
            .put("name", projectName)
            .put("description", projectDescription)
            .toString(),
            StandardCharsets.UTF_8));
        return projectRequest;
    }

    /**
     * Sends the zip file as the body of a PUT to the upload URL returned by the project creation
     * call.
     */
    private static HttpPut createUploadRequest(File snapshotFile, String uploadUrl)
    {
        HttpPut uploadRequest = new HttpPut(uploadUrl);
        uploadRequest.setHeader("Content-Type", "application/zip");
        uploadRequest.setHeader("Accept", "application/zip");
        uploadRequest.setEntity(EntityBuilder.create().setFile(snapshotFile).build());
        return uploadRequest;
    }

    private String resourcesApiUrl()
    {
        String appEnv =
            forceDevBox != null && forceDevBox.isSelected() ? "-dev" : switch (Proxies.getBackendEnvironmentType()) {
                case DEV -> "-dev";
                case TEST -> "-test";
                case BETA -> "-beta";
                case PROD -> "";
            };
        String url = System.getProperty("SMCToJsonCreateSnapshotURL",
            "https://resources-api" + appEnv + ".vendor.example/rd/projects/import/smc-extraction");
        if (isInvalidDomain(url)) {
            throw new IllegalArgumentException(
                "Invalid domain for the resources API endpoint URL: " + url);
        }
        return url;
    }

    /**
     * Prompts the user to save the exported snapshot file locally for debugging purposes.
     */
    private static void saveDebugCopy(File exportFile)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save the snapshot for debugging");
        chooser.setFileFilter(new FileNameExtensionFilter("ZIP file", "zip"));
        // A null parent places the chooser with no owner window.
        int result = chooser.showSaveDialog(null);
        try {
            // With Cancel or no selected file, nothing is copied.
            if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
                return;
            }
            // Without a copy option, Files.copy throws when the target already exists. That
            // exception is wrapped below and reaches the export chain's exceptionally handler.
            Files.copy(exportFile.toPath(), chooser.getSelectedFile().toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Unchecked, so it can leave the supplyAsync lambda and complete the future exceptionally.
     */
    static class ExportException extends RuntimeException {
        public ExportException(String message, Throwable cause)
        {
            super(message, cause);
        }
    }

    /**
     * Creates an empty temp zip, strips the ".zip" suffix to get a base name, and passes that name
     * and the temp directory to the exporter. The File returned is the temp file itself, which the
     * later stages upload or copy. Any exception is wrapped in ExportException.
     */
    private static File exportToTempFile(SMCMobileExporter exporter)
    {
        try {
            String fileExtension = ".zip";
            File tempFile = File.createTempFile("project-snapshot-export-", fileExtension);
            String name = tempFile.getName().substring(0, tempFile.getName().length()-fileExtension.length());
            exporter.export(tempFile.toPath().getParent(), name);
            return tempFile;
        } catch (Exception e) {
            throw new ExportException("Failed to export snapshot of the project.", e);
        }
    }

    /**
     * Limits progress updates to about 20. When total exceeds 20, only progress values that are
     * multiples of total/20, or that are at or past total-1, get through. For example, total 1000
     * gives an interval of 50, so 0, 50, ..., 950 and 999 pass. A total of 20 or less lets every
     * event through.
     */
    private void onExportProgress(SMCMobileExporter.ExportProgress progress)
    {
        // Make the number of updates approximately 20
        int totalUpdateCount = 20;
        if (progress.total() > totalUpdateCount) {
            int updateInterval = (progress.total() / totalUpdateCount);
            if (progress.progress() % updateInterval != 0 && progress.progress() < progress.total()-1) {
                return;
            }
        }

        String stageText = stageStatusText(progress.exportStage());

        if (progress.exportStage() != SMCMobileExporter.ExportStage.DONE) {
            // The monitor is obtained by the stage's status text; it is closed on the last step of
            // the stage and updated otherwise.
            ProgressMonitorProxy monitor = ProgressMonitorProxy.get(
                stageText,
                10
            );
            if (progress.progress() >= progress.total() - 1) {
                monitor.close();
            } else {
                updateProgress(progress, monitor);
            }
        } else {
            // Close the progress monitors of all stages
            for (var stage : SMCMobileExporter.ExportStage.values()) {
                ProgressMonitorProxy.get(
                    stageStatusText(stage),
                    SMCMobileExporter.ExportStage.values().length - 1
                ).close();
            }
        }
    }

    /**
     * Maps stages to task indices: collecting is 0, converting is 1 to 8, writing is 9 and done is
     * 10. For example, converting with progress 250 of 400 gives 8*250/400 = 5, so task 6.
     * Converting progress is then reported at one eighth scale: 250/8+1 = 32 of 400/8 = 50.
     */
    private static void updateProgress(SMCMobileExporter.ExportProgress progress, ProgressMonitorProxy monitor)
    {
        switch (progress.exportStage()) {
            case COLLECTING -> {
                monitor.setCurrentTask(0);
            }
            case CONVERTING -> {
                int subTaskProgress = 8 * progress.progress() / progress.total();
                monitor.setCurrentTask(1 + subTaskProgress);
            }
            case WRITING -> {
                monitor.setCurrentTask(9);
            }
            case DONE -> {
                monitor.setCurrentTask(10);
            }
        }

        if (progress.exportStage() == SMCMobileExporter.ExportStage.CONVERTING) {
            monitor.setProgress((progress.progress() / 8) + 1, progress.total() / 8);
        } else {
            monitor.setProgress(progress.progress(),
                progress.total());
        }
    }

    /**
     * DONE has no status text and maps to an empty string.
     */
    private String stageStatusText(SMCMobileExporter.ExportStage stage) {
        return switch (stage) {
            case COLLECTING -> getLocalizedString("Status.Collecting");
            case CONVERTING -> getLocalizedString("Status.Converting");
            case WRITING -> getLocalizedString("Status.Writing");
            case DONE -> "";
        };
    }

    /**
     * Geometry and classifications are always exported. The other metadata entries follow the
     * checkboxes as they are at the moment export is pressed.
     */
    private SMCMobileModelBuilder.ExportOptions buildExportOptions()
    {
        var options = new SMCMobileModelBuilder.ExportOptions();

        options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.GEOMETRY);
        options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.CLASSIFICATIONS);
        if (includeIdentificationBox.isSelected()) {
            options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.IDENTIFICATION);
        }
        if (includeLocationBox.isSelected()) {
            options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.LOCATION);
        }
        if (includePsetsBox.isSelected()) {
            options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.PSETS);
        }
        if (includeQuantitiesBox.isSelected()) {
            options.addOptionalMetadata(SMCMobileModelBuilder.OptionalMetadataEntry.QUANTITIES);
        }

        return options;
    }
}
