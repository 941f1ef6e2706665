/*
 * Extends the Swing file chooser with per-extension icons, a starting file or directory,
 * filter-driven file naming and an overwrite prompt for save dialogs. A static registry maps a
 * context and a lower-case extension such as ".pdf" to an icon. The constructor fills the default
 * context from the given filters, and getIcon consults the registry before the look and feel. With
 * more than one filter and a start file, a listener renames the selection whenever the user
 * switches filter. showSaveAsDialog turns the chooser into a save dialog, approveSelection asks
 * before an existing file is overwritten, and getFileWithExtension gives callers the chosen file
 * with the filter's default extension added.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialSchemaEditorDialog;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.routeplugin.RoutePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Saf specific extension to {@link JFileChooser}.
 */
@ExtensionInterface
public class FileChooserExtension extends JFileChooser {

    /**
     * Static, so the model handling plugin and its resources must be available when this class is
     * loaded.
     */
    private static final ImageIcon MATERIAL_ICON = new SafImageIcon(
        MaterialSchemaEditorDialog.class,
        ProductModelHandlingPlugin.getInstance().getResources().getString("MaterialsIconForMaterialsFile.SMALL_ICON"));

    private final Icon HYPERLINK_TEMPLATE_ICON = HyperlinkPlugin.HYPERLINK_TEMPLATE_SETTINGS_ICON;

    private final Icon LAYOUTSET_ICON = Icons.getIcon("/icons/file/layout_set_icon_16x16.png");

    private final Icon EXPORT_ROUTES = RoutePlugin.getInstance().getIcon("dxf_icon.png");

    private final Icon BCF_ICON = PresentationPlugin.getInstance().getIcon("bcf_icon.png");

    private final Icon ROLE_ICON = Icons.getIcon("/icons/file/roles_16x16.png");

    private final Icon EXCEL_ICON = Icons.getIcon("/icons/file/excel_16x16.png");

    private final Icon RTF_ICON =
        ExternalDataPlugin.getInstance().getIcon("/com/renlerex/sae/greenox/res/images/rtf_16.png");
    private final Icon PDF_ICON = Icons.getIcon("/icons/file/pdf_16x16.png");
    private final Icon PNG_ICON =
        ExternalDataPlugin.getInstance().getIcon("/com/renlerex/sae/greenox/res/images/png_icon.png");
    private final Icon JPG_ICON =
        ExternalDataPlugin.getInstance().getIcon("/com/renlerex/sae/greenox/res/images/jpg_icon.png");

    private final Icon FILTER_ICON = Icons.getIcon("/icons/view/filter_view_16x16.png");

    /** Icon for point cloud data. */
    private final Icon POINT_CLOUD_ICON = Icons.getIcon("/icons/file/point_cloud_16x16.svg");

    private static final long serialVersionUID = 1L;

    /**
     * Kept so that showSaveAsDialog only puts in its own title when the constructor was given
     * none.
     */
    private final String title;

    /**
     * Icon registry independent of the LookAndFeel. The key of the outer map is the usage context ("" empty string
     * is used for default) and the key of the inner map is the file name extension (in lower case!).
     */
    private static final HashMap<String, HashMap<String, Icon>> iconRegistry = new HashMap<>();

    /**
     * Register an icon for a file extension (default context).
     * @param filenameExtension extension to associate the icon with. Case insensitive.
     * @param icon to use
     */
    public static void registerIcon(String filenameExtension, Icon icon) {
        registerIcon("", filenameExtension, icon);
    }

    /**
     * Register an icon for a file extension (and given context).
     * Nothing is registered if any of the arguments is null.
     * @param context to associate the registry with.
     * @param filenameExtension extension to associate the icon with. Case insensitive.
     * @param icon to use
     */
    public static void registerIcon(String context, String filenameExtension, Icon icon) {
        // Keys keep the leading dot and are lower-cased, matching how findRegisteredIcon takes
        // ".PDF" from "Report.PDF" and looks up ".pdf". The registry is static, so entries persist
        // across all chooser instances, and a later registration for the same extension replaces
        // an earlier one.
        if ((context != null) && (filenameExtension != null) && (icon != null)) {
            HashMap<String, Icon> registry = iconRegistry.get(context);
            // Creates the context's inner map on first use.
            if (registry == null) {
                registry = new HashMap<>();
                iconRegistry.put(context, registry);
            }
            registry.put(filenameExtension.toLowerCase(), icon);
        }
    }

    /**
     * Override JFileChooser to return icon associated with registry.
     */
    @Override
    public Icon getIcon(File abstractFile) {
        Icon icon = null;
        // Directories always use the look and feel icon. Files fall back to it when their
        // extension is not registered in the default context.
        if ((abstractFile != null) && !abstractFile.isDirectory()) {
            icon = findRegisteredIcon("", abstractFile.getName());
        }
        if (icon == null) {
            icon = super.getIcon(abstractFile);
        }
        return icon;
    }

    /**
     * Returns the found icon or null if one was not found.
     */
    static Icon findRegisteredIcon(String context, String fileOrName) {
        Icon icon = null;

        if (fileOrName != null) {
            // The extension runs from the last dot and includes it, e.g. "plan.v2.PDF" gives
            // ".PDF". Names without a dot return null.
            int i = fileOrName.lastIndexOf('.');
            if (i != -1) {
                String ext = fileOrName.substring(i);
                HashMap<String, Icon> registry = iconRegistry.get(context);

                // Did not find any registry for given context. Use default.
                if (registry == null) {
                    // The default context is used only when the requested context has no map at
                    // all, not when that map lacks this extension.
                    registry = iconRegistry.get("");
                }

                if ((registry != null) && (ext != null)) {
                    icon = registry.get(ext.toLowerCase());
                }
            }
        }

        return icon;
    }

    public FileChooserExtension(String titleStr, File defaultFile, FileTypeFilter[] filters) {
        // A null default file starts the chooser in the user data directory; startFile repeats
        // that choice for the checks below.
        super((defaultFile != null) ? defaultFile : Application.getUserDataDirectory());
        File startFile = (defaultFile != null) ? defaultFile : Application.getUserDataDirectory();

        if (filters == null) {
            // Treating null as an empty array lets the loops below run without checks. The first
            // filter, if there is one, becomes the active filter.
            filters = new FileTypeFilter[0];
        }

        title = titleStr;

        if (titleStr != null) {
            setDialogTitle(title);
        }

        for (FileTypeFilter ftf : filters) {
            addChoosableFileFilter(ftf);
        }

        if (filters.length > 0) {
            setFileFilter(filters[0]);
        }

        // A file, as opposed to a directory, is preselected. With several filters its base name is
        // kept, e.g. "plan" from "plan.pdf", so that switching filter can reselect it with that
        // filter's extension.
        if (!startFile.isDirectory()) {
            setSelectedFile(startFile);
            if (filters.length > 1) {
                String fileName = startFile.getName();
                if (fileName.indexOf('.') >= 0) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                }
                syncSelectedFileName(fileName);
            }

        } else {
            setCurrentDirectory(startFile);
        }

        // This registers file extensions with icons.
        for (FileTypeFilter filter : filters) {
            // Each filter adds at most one icon, decided by the first of its extensions found in
            // the chain below.
            String[] extensions = filter.getExtensions();
            String filenameExtension = "";
            Icon icon = null;
            for (String ext : extensions) {
                if ("pdf".equalsIgnoreCase(ext)) {
                    filenameExtension = ".pdf";
                    icon = PDF_ICON;
                    break;

                } else if ("rtf".equalsIgnoreCase(ext)) {
                    filenameExtension = ".rtf";
                    icon = RTF_ICON;
                    break;

                } else if ("xls".equalsIgnoreCase(ext)) {
                    filenameExtension = ".xls";
                    icon = EXCEL_ICON;
                    break;

                } else if ("xlsx".equalsIgnoreCase(ext)) {
                    filenameExtension = ".xlsx";
                    icon = EXCEL_ICON;
                    break;

                } else if ("xml".equalsIgnoreCase(ext)) {
                    filenameExtension = ".xml";
                    icon = ROLE_ICON;
                    break;

                } else if ("bcf".equalsIgnoreCase(ext)) {
                    filenameExtension = ".bcf";
                    icon = BCF_ICON;
                    break;

                } else if ("bcfzip".equalsIgnoreCase(ext)) {
                    filenameExtension = ".bcfzip";
                    icon = BCF_ICON;
                    break;

                } else if ("dxf".equalsIgnoreCase(ext)) {
                    filenameExtension = ".dxf";
                    icon = EXPORT_ROUTES;
                    break;

                } else if ("layout".equalsIgnoreCase(ext)) {
                    filenameExtension = ".layout";
                    icon = LAYOUTSET_ICON;
                    break;

                } else if ("hyperlink".equalsIgnoreCase(ext)) {
                    filenameExtension = ".hyperlink";
                    icon = HYPERLINK_TEMPLATE_ICON;
                    break;

                } else if ("material".equalsIgnoreCase(ext)) {
                    filenameExtension = ".material";
                    icon = MATERIAL_ICON;
                    break;

                } else if ("png".equalsIgnoreCase(ext)) {
                    filenameExtension = ".png";
                    icon = PNG_ICON;
                    break;

                } else if ("jpg".equalsIgnoreCase(ext)) {
                    filenameExtension = ".jpg";
                    icon = JPG_ICON;
                    break;

                } else if ("filter".equalsIgnoreCase(ext)) {
                    filenameExtension = ".filter";
                    icon = FILTER_ICON;

                } else if ("e57".equalsIgnoreCase(ext)) {
                    filenameExtension = ".e57";
                    icon = POINT_CLOUD_ICON;
                    break;
                }
            }
            // When none of the filter's extensions matched, icon is still null and registerIcon
            // stores nothing.
            registerIcon(filenameExtension, icon);
        }
    }

    public FileChooserExtension(String title, File defaultFile, FileTypeFilter filter) {
        this(title, defaultFile, new FileTypeFilter[] { filter });
    }

    /**
     * Leaves the title unset, so showSaveAsDialog can later supply its localized save-as title.
     */
    public FileChooserExtension(File defaultFile, FileTypeFilter filter) {
        this(null, defaultFile, new FileTypeFilter[] { filter });
    }

    public boolean showSaveAsDialog(Component parent) {
        // Returns true only when the user approves. Callers then read the chosen file, for example
        // through getFileWithExtension.
        String saveAsString = SaeRes.getString("SAVEAS");

        // The dialog settings are applied later on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A title passed to the constructor takes precedence over the localized save-as
                // text.
                if (title == null) {
                    setDialogTitle(saveAsString);
                }
                setDialogType(JFileChooser.SAVE_DIALOG);
                setApproveButtonText(saveAsString);
                setMultiSelectionEnabled(false);
                // Hiding the accept-all filter keeps a FileTypeFilter selected, which
                // approveSelection and getFileWithExtension need in order to check or add
                // extensions.
                setAcceptAllFileFilterUsed(false);
            }
        });

        // showDialog with a button text sets the dialog type to custom. The queued settings run
        // once the modal dialog is showing and switch it back to a save dialog, which is the type
        // approveSelection checks for.
        return showDialog(parent, saveAsString) == JFileChooser.APPROVE_OPTION;
    }

    @Override
    public void approveSelection() {
        FileFilter ff = getFileFilter();
        // Only save dialogs with a FileTypeFilter are checked; in every other case the selection
        // is approved at once.
        if ((getDialogType() == JFileChooser.SAVE_DIALOG) && (ff instanceof FileTypeFilter)) {
            String[] extensions = ((FileTypeFilter)ff).getExtensions();

            // A filter without extensions leaves the dialog open, because the method returns
            // without approving.
            if ((extensions == null) || (extensions.length <= 0)) {
                return;
            }

            boolean doApproveSelection = true;

            File file = null;
            File selectedFile = getSelectedFile();
            // Tries each extension in turn, appending "." and the extension to a name that lacks
            // it, so "plan" with "pdf" is checked as "plan.pdf". The first candidate that exists
            // triggers a single confirmation and ends the loop.
            for (String ext : extensions) {
                file = selectedFile;
                if ((file != null) && !file.getName().endsWith(ext)) {
                    file = new File(file.getAbsolutePath() + "." + ext);
                }
                if ((file != null) && file.exists()) {
                    Object[] formatArgs = { file.getName() };
                    final String message = MessageFormat.format(
                        Application.getResources().getString("FileChooserExtension.FileAlreadyExists"), formatArgs);
                    // Declining keeps the dialog open so the user can pick another name.
                    doApproveSelection = JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
                        this,
                        message,
                        getDialogTitle(),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                    break;
                }
            }

            if (doApproveSelection) {
                super.approveSelection();
            }

        } else {
            super.approveSelection();
        }
    }

    /**
     * Selects the given file name with the default extension of the new filter whenever the file filter changes.
     * @param selectedFileName the file name without extension
     */
    private void syncSelectedFileName(final String selectedFileName) {
        // The listener is never removed, so every later filter change reuses the base name from
        // construction, placed in the directory that is current at that moment. For example, with
        // "plan" and a filter whose default extension is xlsx, the selection becomes plan.xlsx in
        // that directory.
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (JFileChooser.FILE_FILTER_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
                    FileFilter filter = FileChooserExtension.this.getFileFilter();
                    if (filter instanceof FileTypeFilter) {
                        File dir = FileChooserExtension.this.getCurrentDirectory();
                        FileTypeFilter fileFilter = (FileTypeFilter)filter;
                        String extension = fileFilter.getDefaultExtension();
                        File selectedFile = new File(dir, selectedFileName + "." + extension);
                        FileChooserExtension.this.setSelectedFile(selectedFile);
                    }
                }
            }
        });
    }

    /**
     * Returns the selected file, with the default extension of the current filter appended when the file name
     * has none of the filter's extensions.
     */
    public File getFileWithExtension() {
        File file = getSelectedFile();
        // For example, a selected "/data/plan" with a filter whose default extension is pdf
        // becomes "/data/plan.pdf". A name that already ends in one of the filter's extensions is
        // returned unchanged, and so is any file when the current filter is not a FileTypeFilter.
        if ((file != null) && !hasMatchingExtension() && (getFileFilter() instanceof FileTypeFilter)) {
            FileTypeFilter filter = (FileTypeFilter)getFileFilter();
            file = new File(file.getAbsolutePath() + "." + filter.getDefaultExtension());
        }
        return file;
    }

    private boolean hasMatchingExtension() {
        File selectedFile = getSelectedFile();
        if ((selectedFile != null) && (getFileFilter() instanceof FileTypeFilter)) {
            FileTypeFilter filter = (FileTypeFilter)getFileFilter();
            String[] extensions = filter.getExtensions();
            if (extensions.length > 0) {
                for (String ext : extensions) {
                    // The match includes the dot, so "plan.pdf" matches "pdf" but "planpdf" does
                    // not.
                    if (selectedFile.getName().endsWith("." + ext)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
