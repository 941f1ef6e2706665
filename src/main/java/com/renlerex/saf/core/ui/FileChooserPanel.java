/*
 * Adapts a Swing JFileChooser to the ResourceProviderUI contract and turns the chosen files into
 * ResourceFile objects tagged with the provider name. One constructor wraps a chooser it is given.
 * The other builds its own chooser, registers the filters with the first as the default, and opens
 * in the parent folder of the first recent file that has one. setSaveMode sets the rule that
 * getSelectedResources applies. In save mode a missing extension is added and an existing file
 * needs confirmation; in open mode only existing files that match a filter are kept.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.opencdedocuments.DocumentsApiResource;
import com.renlerex.saf.core.resource.RecentResource;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.filechooser.FileView;

/**
 * Wrapper for JFileChooser to be used through the ResourceProviderUI interface.
 */
final class FileChooserPanel implements ResourceProviderUI {
    private final JFileChooser chooser;
    private final String providerName;
    private final FileTypeFilter[] fileFilters;

    /**
     * Set only by the recent-files constructor, when a recent directory was applied; read through
     * hasRecentDirectory.
     */
    private boolean directoryPreset = false;
    /**
     * Read by addFiles to choose between the save rules and the open rules.
     */
    private boolean saveMode = false;

    /**
     * The filters are stored only for the checks in addFiles; this constructor does not register
     * them with the supplied chooser.
     */
    FileChooserPanel(final String providerName, final JFileChooser fileChooser, final FileTypeFilter... fileFilters) {
        this.fileFilters = fileFilters;
        this.providerName = providerName;
        this.chooser = fileChooser;
        this.chooser.setOpaque(true);
        this.chooser.setAcceptAllFileFilterUsed(false); // Selected files are filtered in addFiles().
        this.chooser.setFileView(new FileIconView());
    }

    FileChooserPanel(final String providerName, final FileTypeFilter[] fileFilters, final List<RecentResource> recentFiles) {
        this.providerName = providerName;
        this.fileFilters = fileFilters;
        this.chooser = new JFileChooser();
        this.chooser.setOpaque(true);
        this.chooser.setAcceptAllFileFilterUsed(false); // Selected files are filtered in addFiles().

        // With null or empty filters nothing is registered, and addFiles then rejects every file.
        if (fileFilters != null && fileFilters.length > 0) {
            for (final FileTypeFilter filter : fileFilters) { this.chooser.addChoosableFileFilter(filter); }

            // First filter is used as the default
            this.chooser.setFileFilter(fileFilters[0]);
        }

        // Set directory from the first recent file that has a parent directory
        for (final RecentResource recentFile : recentFiles) {
            // Entries are scanned in list order, skipping non-file resources and files without a
            // parent, so directoryPreset stays false when none qualifies.
            if (recentFile.getResource() instanceof ResourceFile) {
                final File recentDirectory = ((ResourceFile)recentFile.getResource()).getFile().getParentFile();
                if (recentDirectory != null) {
                    this.chooser.setCurrentDirectory(recentDirectory);
                    this.directoryPreset = true;
                    break;
                }
            }
        }

        this.chooser.setFileView(new FileIconView());
    }

    /**
     * Sets this dialog in save mode.
     * This will set the button to "Save" button, and the functionality accordingly.
     *
     * @param save is the dialog to be in save mode
     */
    public void setSaveMode(final boolean save) {
        this.saveMode = save;
        // This will change the mode to either open or save, but also automatically changes
        // the button label ("Open" and "Save" respectively), as well as button controller.
        chooser.setDialogType(save ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
    }

    @Override
    public String getName() {
        return Application.getResources().getString("SafOpenDialog.Files");
    }

    @Override
    public Component getComponent() {
        return this.chooser;
    }

    @Override
    public void setMultiSelectionEnabled(final boolean multiSelectionEnabled) {
        this.chooser.setMultiSelectionEnabled(multiSelectionEnabled);
    }

    @Override
    public void addActionListener(final ActionListener listener) {
        chooser.addActionListener(listener);
    }

    @Override
    public List<Resource> getSelectedResources() {
        final List<Resource> result = new ArrayList<>();
        // In multi-selection mode the whole array goes to addFiles; otherwise only a non-null
        // single selection does.
        if (chooser.isMultiSelectionEnabled()) {
            final File[] files = chooser.getSelectedFiles();
            addFiles(result, files);
        } else {
            final File selectedFile = chooser.getSelectedFile();
            if (selectedFile != null) {
                addFiles(result, selectedFile);
            }
        }
        return result;
    }

    private void addFiles(final Collection<Resource> resourceList, final File... files) {
        for (final File file : files) {
            if (file == null || this.fileFilters == null || this.fileFilters.length == 0) {
                continue;
            }
            // A file counts as having the right ending if any stored filter accepts it, not only
            // the active one.
            final boolean isOfGivenFileEnding = Stream.of(this.fileFilters).anyMatch(filter -> filter.accept(file));
            if (saveMode) {
                final String extension;
                // The extension comes from the active filter when it is a FileTypeFilter, and
                // otherwise from the first stored filter.
                if (chooser.getFileFilter() instanceof FileTypeFilter) {
                    extension = ((FileTypeFilter)chooser.getFileFilter()).getDefaultExtension();
                } else {
                    extension = this.fileFilters[0].getDefaultExtension();
                }
                // Example: if the user types "report" and the active filter's default extension is
                // "txt", the saved resource is "report.txt" in the same folder.
                final File saveFile = isOfGivenFileEnding  ? file
                                                           : new File(file.getAbsolutePath()
                                                                      + "."
                                                                      + extension);
                // Declining the overwrite prompt drops the file, so the returned list can be
                // empty.
                if (confirmOverwrite(saveFile)) { resourceList.add(new ResourceFile(saveFile, this.providerName)); }
            } else if (isOfGivenFileEnding && file.exists()) {
                resourceList.add(new ResourceFile(file, this.providerName));
            }
        }
    }

    /**
     * Returns true without prompting when the file does not exist; otherwise it shows a modal
     * Yes/No warning over the chooser.
     */
    private boolean confirmOverwrite(final File file) {
        boolean confirmation = true;
        if (file.exists()) {
            final ResourceBundle res = Application.getResources();
            final String message = MessageFormat.format(res.getString(
                    "FileChooserUI.FILE_ALREADY_EXISTS"), file.getName());
            // Only YES (0) confirms; closing the dialog returns -1.
            confirmation = 0 == JOptionPane.showConfirmDialog(
                    chooser,
                    message,
                    res.getString("FileChooserUI.CONFIRM_SAVE_AS"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
        }
        return confirmation;
    }

    JFileChooser getChooser() {
        return chooser;
    }

    boolean hasRecentDirectory() {
        return directoryPreset;
    }

    @Override
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public boolean setDefaultResource(final Resource resource) {
        // Directories become the chooser's current folder and other files the preselection; both
        // report success.
        if (resource instanceof ResourceFile && (((ResourceFile)resource).getFile() != null)) {
            final File file = ((ResourceFile)resource).getFile();
            if (file.isDirectory()) {
                chooser.setCurrentDirectory(file);
            } else {
                chooser.setSelectedFile(file);
            }
            return true;
        } else if (resource instanceof DocumentsApiResource) {
            chooser.setSelectedFile(new File(resource.getName()));
            return true;
        } else if (resource != null) {
            // Other resources still preselect their name but report false; null changes nothing
            // and also returns false.
            chooser.setSelectedFile(new File(resource.getName()));
        }
        return false;
    }

    @Override
    public void handleTabSelected(final JRootPane rootPane) {
        final JFileChooser fileChooser = getChooser();
        // The look-and-feel UI owns the approve button; making it the root pane default lets Enter
        // approve while this tab is shown.
        final JButton defaultButton = fileChooser.getUI().getDefaultButton(fileChooser);
        Ui.setAsDefaultButton(rootPane, defaultButton);
    }

    /**
     * Non-directory files get the icon that SafResourceDialog maps from the provider name and file
     * name; null files, directories and files with no mapped icon fall back to the default view.
     */
    private final class FileIconView extends FileView {

        @Override
        public Icon getIcon(final File file) {
            Icon icon = null;
            if ((file != null) && (!file.isDirectory())) {
                icon = SafResourceDialog.getResourceIcon(providerName, file.getName());
            }
            return icon != null ? icon : super.getIcon(file);
        }
    }
}
