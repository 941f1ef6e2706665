/*
 * Builds an HTML report of names and descriptions from folders the user picks in a dialog, writes
 * it to a chosen file and opens that file in the browser. performAction shows ExportHTMLDialog,
 * then reads its five FileChooserPanel fields. buildReport appends one table per source folder
 * that resolves to a file, in the order roles, classifications, ITOs, rulesets. Ruleset folders
 * are walked recursively and nested ConstraintModels render as nested tables, while the other
 * sections list one flat folder. Each panel caches its File, set either by the chooser button or
 * lazily from a typed path that exists.
 */
package com.renlerex.saf.plugins.presentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class HtmlReportAction
    extends AbstractPluginAction<PresentationPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(HtmlReportAction.class);
    public HtmlReportAction()
    {
        super(PresentationPlugin.getInstance(), "", LicenseRequirement.PRESENTATION_REPORT);
        setEnabled(true);
        putValue(NAME, "HTML Report");
        putValue(SHORT_DESCRIPTION, "HTML Report of Name and Description");
    }

    @Override
    @SuppressFBWarnings(
        value = "DM_DEFAULT_ENCODING",
        justification = "We keep default encoding system dependent as before")
    public void performAction(ActionEvent e)
    {
        ExportHTMLDialog dialog = new ExportHTMLDialog();
        Ui.centerInContainer(dialog, Application.getApplication().getFrame());
        dialog.setVisible(true);

        // Output is written only when getButton() returns OK and a report file is set; otherwise
        // the action ends silently.
        if (dialog.getButton() == ExportHTMLDialog.OK_BUTTON) {
            // getFile returns null for a typed path that does not exist, so a new report name
            // typed by hand without the chooser ends the action here; the chooser sets the file
            // even if it does not exist yet.
            File reportFile = dialog.reportFilePanel.getFile();
            if (reportFile == null) {
                return;
            }
            // Reads the same cached panel files again, so the report target seen here matches
            // reportFile.
            StringBuilder report = buildReport(dialog);
            try {
                // FileWriter uses the platform default charset and overwrites any existing file.
                BufferedWriter writer = new BufferedWriter(new FileWriter(reportFile));
                writer.write("<html>\n" + "<head>\n"
                + "<META http-equiv=\"Content-Type\" content=\"text/html; charset=US-ASCII\">\n"
                + "<title>Extract of the names and discriptions of SMC Resources</title>\n"
                + "<link title=\"Style\" type=\"text/css\" rel=\"stylesheet\" href=\"stylesheet.css\">\n"
                + "</head>\n" + "<body>\n" + " <h1>Extract of the names and discriptions of SMC Resources</h1>"
                + "<br>" + report.toString() + "</body>\n" + "</html>\n");
                // Closing before opening the browser ensures the buffered content is on disk.
                writer.close();
                BrowserLauncher.openURL(reportFile);
            }
            catch (IOException e1) {
                e1.printStackTrace();
            }
            // Printed even after an IOException, since the catch does not return.
            System.out.println("Writing extraction done");
        }
    }

    /**
     * Each section is appended only when its panel resolves to a file; unset panels are skipped
     * silently.
     */
    private StringBuilder buildReport(ExportHTMLDialog dialog)
    {
        StringBuilder report = new StringBuilder();
        if (dialog.reportFilePanel.getFile() != null) {
            if (dialog.roleFolderPanel.getFile() != null) {
                report.append(buildRoleSection(dialog));
            }
            if (dialog.classificationFolderPanel.getFile() != null) {
                report.append(buildClassificationSection(dialog));
            }
            if (dialog.itoFolderPanel.getFile() != null) {
                report.append(buildItoSection(dialog));
            }
            if (dialog.rulesetFolderPanel.getFile() != null) {
                report.append(buildRulesetSection(dialog));
            }
        }
        else {
            JOptionPane.showMessageDialog(Application.getApplication().getFrame(), "No Target File Selected",
                "No Target File", JOptionPane.ERROR_MESSAGE);
        }

        return report;
    }

    /**
     * Any exception while walking or opening models is printed and discards the whole ruleset
     * section, because the append happens only after buildRulesetFolder returns.
     */
    private StringBuilder buildRulesetSection(ExportHTMLDialog dialog)

    {
        StringBuilder html = new StringBuilder();
        try {
            html.append(buildRulesetFolder(dialog.rulesetFolderPanel.getFile(), dialog.reportFilePanel.getFile(), null));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    /**
     * localPath is null on the top call, so no directory is created for the root; each nested call
     * runs mkdir on localPath under targetTop. Entries are sorted with File ordering, and
     * subfolders are processed in place among the files.
     */
    private StringBuilder buildRulesetFolder(File source, File targetTop, String localPath)
    {
        StringBuilder html = new StringBuilder();
        // listFiles returns null for a non-directory or on an I/O error, which yields an empty
        // section.
        File[] contents = source.listFiles();
        if (contents != null) {
            Arrays.sort(contents);
            // Create a sub-directory on target for this
            if (localPath != null) {
                targetTop = new File(targetTop, localPath);
                targetTop.mkdir();
            }

            for (File subFile : contents) {
                String subName = subFile.getName();
                if (subFile.isDirectory()) {
                    html.append(buildRulesetFolder(subFile, targetTop, subName));
                }
                else if (subName.toLowerCase().endsWith(".cset")) {
                    ConstraintModel model = (ConstraintModel)Model.openModel(subFile);
                    html.append(buildRulesetHtml(model));
                }
            }
        }
        return html;
    }

    /**
     * Each model produces its own table. A nested ConstraintModel's table is appended before this
     * table's closing tag, so nesting depth in the report follows the model tree.
     */
    private StringBuilder buildRulesetHtml(ConstraintModel model)
    {
        StringBuilder html = new StringBuilder();
        html.append(tableStart() + "<tr><th>Ruleset Name </th><th>Ruleset Description </th></tr>");
        String fileName = model.getFileName();
        // The file name is added in parentheses on a new line only when the model has one.
        html.append(row(cell(model.getLocalizedDescriptiveName().getValue()
            + (fileName == null ? "" : " <br>" + "( " + fileName + " ) "))
            + cell(model.getLocalizedDescription().getValue())));

        html.append(buildTaskRows(model.getPluginTasks()));
        // Children that are neither ConstraintModel nor Constraint are skipped.
        Enumeration<?> children = model.getEntities(Entity.class, null, false);
        while (children.hasMoreElements()) {
            Entity child = (Entity)children.nextElement();
            if (child instanceof ConstraintModel) {
                html.append(buildRulesetHtml((ConstraintModel)child));
            }
            else if (child instanceof Constraint) {
                Constraint constraint = ((Constraint)child);
                // A missing localized name or explanation renders as blank spaces instead of
                // failing.
                html.append(row(cell(("  ")) + cell(
                    "<br>" + "<b>Rule Name : </b>" + (constraint.getLocalizedName() != null ? constraint.getLocalizedName().getValue() : "  ")
                    + "<br>" + "<b>Rule Description : </b>" + (constraint.getLocalizedExplanation() != null ? constraint.getLocalizedExplanation().getValue() : "   "))));
            }
        }
        html.append(tableEnd());
        return html;
    }

    private String tableStart()
    {
         // The first column is fixed at 25% of the full-width table for the name column.
         return "<table border=\"1\" width = \"100%\">" + " <colgroup span=\"1\" width=\"25%\">"
               + "</colgroup>";
    }

    /**
     * One row per task with a blank first cell, so tasks appear indented under their owner's row.
     */
    private Object buildTaskRows(List<PluginTask> tasks)

    {
     StringBuilder html = new StringBuilder();
        for (PluginTask pluginTask : tasks) {
            html.append(row(cell(("    "))
                + cell("<br>" + "<b> Task Name : </b>" + pluginTask.getName()
                    + "<br> " + "<b>Task Description : </b>"
                    + pluginTask.getDescription())));
        }
        return html;
    }

    private Object buildItoSection(ExportHTMLDialog dialog)
    {
        StringBuilder html = new StringBuilder();

        // The ITO filter is applied first, then directories are removed by filterFiles.
        File[] rulesetFiles = dialog.itoFolderPanel.getFile().listFiles(ItoPlugin.ITO_FILE_FILTER);

        if (rulesetFiles != null) {
            ArrayList<File> fileList = filterFiles(rulesetFiles);
            File[] array = fileList.toArray(new File[fileList.size()]);
            try {
                // If sorting fails the error is logged and the unsorted order is kept.
                Arrays.sort(array);
            } catch (Exception e) {
                logger.error("Array sorting failed: {}", e.getMessage());
            }
            html.append(tableStart() + "<tr><th>ITO Name </th><th>ITO Description </th></tr>");
            for (File f : array) {
                if (f != null) {
                    // A file that fails to open is logged and skipped; the remaining files still
                    // render.
                    try {
                        ItoSettings ito = (ItoSettings)ItoSettings.openModel(f);
                        html.append(row(cell(ito.getName()) + cell(ito.getDescription())));
                        html.append(buildTaskRows(ito.getPluginTasks()));
                    }
                    catch (Exception e) {
                        logger.error("{}", e.getMessage());
                    }
                }
            }
            html.append(tableEnd());
        }
        return html;
    }

    /**
     * Files are listed in listFiles order, which is not sorted.
     */
    private StringBuilder buildClassificationSection(ExportHTMLDialog dialog)
    {
        StringBuilder html = new StringBuilder();

        File[] ruleFiles =
            dialog.classificationFolderPanel.getFile().listFiles(ClassificationPlugin.CLASSIFICATION_FILTER);

        if (ruleFiles != null) {
            ArrayList<File> resoureFileList = filterFiles(ruleFiles);

            // The array is sized from ruleFiles, not the filtered list, so removed directories
            // leave trailing nulls; with five matches and one directory the array has four files
            // then one null.
            File[] array = resoureFileList.toArray(new File[ruleFiles.length]);
            html.append(tableStart() + "<tr><th>Classification Name </th><th>Classification Description </th></tr>");
            for (File f : array) {
                // Skips the trailing nulls left by the oversized array.
                if (f != null) {
                    Classification c = Classification.openClassification(f, new NoOpClassificationProxy());
                    html.append(row(cell(c.getName()) + cell(c.getDescription())));
                }
            }
            html.append(tableEnd());
        }
        return html;
    }

    private String row(String string)
    {
        return "<tr>" + string + "</tr>";
    }

    /**
     * Keeps non-directory entries in their original order.
     */
    private ArrayList<File> filterFiles(File[] array)
    {
        ArrayList<File> fileList = new ArrayList<>();
        for (File file : array) {
            if (!file.isDirectory()) {
                fileList.add(file);
            }
        }
        return fileList;
    }

    private Object buildRoleSection(ExportHTMLDialog dialog)
    {
        StringBuilder html = new StringBuilder();

        // Role files are filtered by RolePlugin, directories are removed, and the result is not
        // sorted.
        ArrayList<?> roleFiles = RolePlugin.getInstance().filterRoleFiles(dialog.roleFolderPanel.getFile().listFiles());
        ArrayList<File> resoureFileList = filterFiles(roleFiles.toArray(new File[roleFiles.size()]));

        html.append(tableStart() + "<tr><th>Role Name </th><th>Role Description </th></tr>");
        for (File f : resoureFileList) {
            if (f != null) {
                // Each role file is wrapped as a ResourceFile tagged with the Role resource type
                // name.
                Role role = Role.openRole(new ResourceFile(f, ResourceType.Role.name()), false);
                html.append(row(cell(role.getName()) + cell(role.getDesription())));
            }
        }
        html.append(tableEnd());

        return html;
    }

    private String tableEnd()
    {
        return "</table>" + "<br>";
    }

    private String cell(String value)
    {
        return "<td>" + value + "</td>";
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent e)
    {
        // Not needed
    }

    /**
     * Dialog holding four folder choosers and one HTML file chooser. The panels are created on the
     * first getCustomComponent call and reused afterwards, so performAction always reads the same
     * instances the user edited.
     */
    private final class ExportHTMLDialog
        extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;
        private FileChooserPanel roleFolderPanel;
        private FileChooserPanel rulesetFolderPanel;
        private FileChooserPanel classificationFolderPanel;
        private FileChooserPanel itoFolderPanel;
        private FileChooserPanel reportFilePanel;
        private JPanel htmlReportPanel = null;

        public ExportHTMLDialog()
        {
            super("Export HTML");
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            if (htmlReportPanel == null) {
                roleFolderPanel = new FileChooserPanel();
                rulesetFolderPanel = new FileChooserPanel();
                classificationFolderPanel = new FileChooserPanel();
                itoFolderPanel = new FileChooserPanel();
                reportFilePanel = new FileChooserPanel(false);

                htmlReportPanel = new JPanel(new GridBagLayout());
                htmlReportPanel.setPreferredSize(new Dimension(500, 150));
                // weighty starts at 1 and is never lowered, so every row shares extra vertical
                // space; labels go in column 0 with no horizontal weight.
                GridBagConstraints gbc =
                    new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 5, 0), 0, 0);

                htmlReportPanel.add(new JLabel("Roles Folder : "), gbc);
                gbc.gridy++;
                htmlReportPanel.add(new JLabel("Rulesets Folder: "), gbc);
                gbc.gridy++;
                htmlReportPanel.add(new JLabel("Classifications Folder: "), gbc);
                gbc.gridy++;
                htmlReportPanel.add(new JLabel("ITOs Folder: "), gbc);
                gbc.gridy++;
                htmlReportPanel.add(new JLabel("Report File : "), gbc);

                // Choosers go in column 1 with weightx 1, so they take all extra width, in the
                // same row order as the labels.
                gbc.gridx = 1;
                gbc.weightx = 1.0;
                gbc.gridy = 0;
                gbc.fill = GridBagConstraints.BOTH;
                htmlReportPanel.add(roleFolderPanel, gbc);
                gbc.gridy++;
                htmlReportPanel.add(rulesetFolderPanel, gbc);
                gbc.gridy++;
                htmlReportPanel.add(classificationFolderPanel, gbc);
                gbc.gridy++;
                htmlReportPanel.add(itoFolderPanel, gbc);
                gbc.gridy++;
                gbc.weighty = 1;
                htmlReportPanel.add(reportFilePanel, gbc);
            }
            return htmlReportPanel;
        }
    }

    /**
     * Pairs a path text field with a "..." button. isDirectory switches the chooser between
     * picking a folder and saving an HTML file.
     */
    private final class FileChooserPanel
        extends JPanel
    {
        /** Serial version UID. */
        private static final long serialVersionUID = 1L;

        /** File path text field. */
        private final JTextField pathField = new JTextField();

        /**
         * Once non-null, later edits to the text field are ignored by getFile until the chooser
         * clears this field.
         */
        private File file = null;

        public FileChooserPanel()
        {
            this(true);
        }

        public FileChooserPanel(boolean isDirectory)
        {
            super();
            setLayout(new GridBagLayout());
            FileChooserAction action = new FileChooserAction(isDirectory);

            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0);
            c.weightx = 1.0;
            c.fill = GridBagConstraints.BOTH;
            // No file is set yet at construction, so the field starts empty.
            pathField.setText(getFile() != null ? getFile().getAbsolutePath() : "");
            Ui.setPreferredWidth(pathField, 300);

            add(pathField, c);
            c.gridx++;
            c.weightx = 0;
            c.fill = GridBagConstraints.BOTH;
            c.insets.right = 0;
            ToolBarButton chooserButton = new ToolBarButton(action);
            chooserButton.setText(" ... ");
            chooserButton.setBorderPainted(true);

            add(chooserButton, c);
        }

        /**
         * Only when nothing is cached does it try the typed path, and it caches that path only if
         * it exists. A non-existent typed path therefore returns null on every call, while an
         * existing one stays fixed afterwards.
         */
        private File getFile()
        {
            if (file == null) {
                File f = new File(pathField.getText());
                if (f.exists()) {
                    file = f;
                }
            }
            return file;
        }

        private void setFile(File file)
        {
            this.file = file;
        }

        /**
         * Button action that opens a JFileChooser and stores the selection in the enclosing panel.
         */
        private final class FileChooserAction
            extends AbstractSafAction
        {

            private static final long serialVersionUID = 1L;
            private boolean isDirectory;

            private FileChooserAction(boolean isDirectory)
            {
                super("", PresentationPlugin.getInstance().getResources(), LicenseRequirement.PRESENTATION_REPORT);

                this.isDirectory = isDirectory;
                setEnabled(true);
            }

            @Override
            public void performAction(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                // Starts in the parent of the current file, or the user data directory when there
                // is none.
                chooser.setCurrentDirectory(FileChooserPanel.this.getFile() != null ? FileChooserPanel.this.getFile().getParentFile() : Application.getUserDataDirectory());
                chooser.setDialogTitle("Choose folder");
                chooser.setAcceptAllFileFilterUsed(false);
                // Clearing first means a cancelled chooser leaves no cached file; getFile then
                // re-reads the field, which still shows the earlier path, and returns it again if
                // it still exists.
                FileChooserPanel.this.setFile(null);

                int value;

                if (isDirectory) {
                    chooser.setFileFilter(new FileNameExtensionFilter("Directories", "  "));
                    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    value = chooser.showOpenDialog(Application.getApplication().getFrame());
                }
                else {
                    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    chooser.setFileFilter(new FileNameExtensionFilter("HTML File", "html", "htm"));
                    // A save dialog, so a file that does not exist yet can be named.
                    value = chooser.showSaveDialog(Application.getApplication().getFrame());
                }

                if (value == JFileChooser.APPROVE_OPTION) {
                    FileChooserPanel.this.setFile(chooser.getSelectedFile());
                    String path = FileChooserPanel.this.getFile().getAbsolutePath();
                    // The check is case-sensitive and only for ".html": "report" becomes
                    // "report.html", while "report.htm" becomes "report.htm.html" and "R.HTML"
                    // becomes "R.HTML.html".
                    if (!isDirectory && !path.endsWith(".html")) {
                        path = path.concat(".html");
                        FileChooserPanel.this.setFile(new File(path));
                    }
                    // Showing the final path keeps the field in step with the cached file for
                    // later getFile fallbacks.
                    pathField.setText(path);
                }
            }
        }
    }
}
