package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.connection.FileInformationAccessor;
import com.renlerex.bcf.live.datamodel.mapper.FileInformationAndModelMapper;
import com.renlerex.bcf.live.icons.BLCIcons;
import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;
import com.renlerex.bcf.live.ui.FileSynchronizationTable;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Action for starting the synchronization between fileReferences and IFCRoots.
 *
 */
public class OpenFileSynchronizationDialogAction extends BLCAction
{
    private static final long serialVersionUID = 0L;

    /**
     * Constructor.
     */
    public OpenFileSynchronizationDialogAction()
    {
        super("OpenFileSynchronizationDialogAction.NAME", null);
        // Starts disabled; nothing in this class enables it again.
        setEnabled(false);
    }

    /**
     * Updates the action's icon and tooltip. If there exists any unsynchronized models then the
     * icon will be marked and the tooltip describes the unsynchronized models.
     */
    public void updateIconAndTooltip()
    {
        // Only models with IFC metadata are checked, so models without it never trigger the
        // attention icon.
        Collection<MModel> unmappedModels = FileInformationAccessor.getUnmappedModels(getIfcModels());
        boolean needsSynchronization = !unmappedModels.isEmpty();

        // The tooltip is set on the calling thread, while the icon change below is queued on the
        // event dispatch thread, so the two can briefly disagree.
        updateTooltip(unmappedModels);

        final ImageIcon icon;
        if (needsSynchronization)
        {
            icon = BLCIcons.getIcon(BLCRes.getString("OpenFileSynchronizationDialogAction.ATTENTION_ICON"));
        }
        else
        {
            icon = null;
        }
        // The local is final so the lambda can capture it; a null icon removes the attention
        // marker.
        SwingUtilities.invokeLater(() -> putValue(SMALL_ICON, icon));
    }

    /**
     * Gets the list of models with IFC metadata that are present in the model list.
     */
    private List<MModel> getIfcModels()
    {
        return SMC.getModels().getModels().stream()
                .filter(model -> model.getIfcMetaData().isPresent()).collect(Collectors.toList());
    }

    /**
     * Updates the tooltip based on the unmapped models.
     *
     * @param unmappedModels the unmapped models
     */
    private void updateTooltip(Collection<MModel> unmappedModels)
    {
        final String tooltip;
        if (unmappedModels.isEmpty())
        {
            // A null short description removes the tooltip entirely instead of showing an empty
            // one.
            tooltip = null;
        }
        else
        {
            MessageFormat listMessageFormat = new MessageFormat(
                    BLCRes.getString("OpenFileSynchronizationDialogAction.TOOLTIP_LIST"));
            StringBuilder sb = new StringBuilder();
            // Each unmapped model fills argument {0} of the list pattern; the lines are joined
            // with no separator beyond what the pattern itself holds.
            unmappedModels.forEach(model -> sb.append(listMessageFormat.format(new Object[]{model})));
            MessageFormat bodyMessageFormat =
                    new MessageFormat(BLCRes.getString("OpenFileSynchronizationDialogAction.TOOLTIP_BODY"));
            // The joined list is passed to the body pattern as its single argument {0}.
            tooltip = bodyMessageFormat.format(new Object[]{sb});
        }
        putValue(Action.SHORT_DESCRIPTION, tooltip);
    }

    @Override
    public void performBLCAction(ActionEvent ae)
    {
        // File information is refreshed before it is read, so the dialog lists the document's
        // current file references.
        FileInformationAccessor.updateFileInformations();
        var fileInformationList = FileInformationAccessor.getFileInformations();
        IssuesTable issuesTable = IssuesTable.getInstance();
        Window window = SwingUtilities.getWindowAncestor(issuesTable);

        if (fileInformationList.isEmpty())
        {
            // For some reason, there are no fileReferences in the document.
            NoOptionPane.showMessageDialog(window, BLCRes.getString("OpenFileSynchronizationDialogAction.NO_FILES_MSG"),
                    BLCRes.getString("OpenFileSynchronizationDialogAction.NO_FILES_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            List<MModel> models = getIfcModels(); // Only models with IFC metadata are listed.
            var fileSynchronizationTable = new FileSynchronizationTable(fileInformationList, models);

            var dialog = new FileSynchronizationDialog(window, fileSynchronizationTable);

            dialog.setLocationRelativeTo(issuesTable);
            // The OK check below reads the result right after this call, so it sees the user's
            // choice only if showing the dialog waits for it to close.
            dialog.setVisible(true);

            if (dialog.getPressedButton() == AbstractOKCancelDialog.Buttons.OK_BUTTON)
            {
                // Clearing must come first: every listed model loses its old reference, and then
                // only the pairs in the list are written back. In the reverse order the new
                // mapping would be wiped.
                FileInformationAndModelMapper.clearFileReferencesFromModels(models);
                FileInformationAndModelMapper.setFileReferencesToModels(fileInformationList);

                var replacedFileInformations = fileSynchronizationTable.getReplacedFileInformationPairs();
                // Read again after the mapping has been written, not taken from the list above.
                var fileInformations = FileInformationAccessor.getFileInformations();

                issuesTable.getAllIssues().forEach(topic -> {
                    // replaceFiles comes first so it runs for every topic; with the operands
                    // swapped, a true second check would skip the replacement.
                    if (topic.replaceFiles(replacedFileInformations)
                            || topic.containsFilesWithModelReferenceButWithoutFileReference(fileInformations))
                    {
                        topic.setSyncStatus(false);
                        topic.setReadyToExport(false);
                    }
                });
            }

            // Runs after OK and after cancel alike, so the icon matches the current mapping either
            // way.
            updateIconAndTooltip();
        }
    }

    /**
     * Synchronization dialog for displaying file synchronization related information and notifying
     * the user about mismatches and modifications made to the fileReferences table I.e. changing
     * replaced files etc.
     *
     */
    final static class FileSynchronizationDialog extends AbstractOKCancelDialog
    {
        /**
         * The table which lists the current IFCRoots with comboboxes that list possible
         * fileReferences for them to be synchronized with.
         */
        private final FileSynchronizationTable table;

        /**
         * Constructor.
         *
         * @param window The window which is given as the dialog's parent.
         * @param table The file synchronization table.
         */
        FileSynchronizationDialog(Window window, FileSynchronizationTable table)
        {
            super(window, BLCRes.getString("FileSynchronizationDialog.TITLE"));
            this.table = table;
            initialize();

            // Widen the dialog to give a little more space because otherwise
            // the whole table doesn't fit and the key column is hidden until the user drags
            // the scrollbar.

            Dimension dialogSize = getSize();
            // This must follow initialize(), which sets the base size. Only the width grows, for
            // example from 600 to 900 pixels.
            dialogSize.setSize(dialogSize.getWidth() + 300, dialogSize.getHeight());
            setSize(dialogSize);
        }

        @Override
        protected JComponent getCustomComponent()
        {
            return Utils.createScrollPane(table);
        }
    }
}
