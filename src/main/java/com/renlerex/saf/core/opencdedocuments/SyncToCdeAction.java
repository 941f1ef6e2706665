/*
 * Uploads the currently open model to a connected document server on a background thread.
 * performAction first stops if the model has unsaved changes and offers to run the save action
 * instead. Otherwise it resolves the model's remote file, either the one already stored or one
 * built from the connected server, and submits the upload to a thread pool. Each Future is kept so
 * that canClose can warn while uploads are still running. stateChanged and onPluginStateChanged
 * both route through updateState, which sets enablement and the tooltip text.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.UploadDocuments;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SyncToCdeAction extends AbstractSafAction implements CdeStateListener {

    private static final Logger LOG = LoggerFactory.getLogger(SyncToCdeAction.class);

    private static final long serialVersionUID = -1;

    /**
     * Runs each upload task; a cached pool reuses idle threads and creates new ones when several
     * uploads overlap.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private final ExecutorService executorService;

    /**
     * Holds the tasks submitted by performAction; finished entries are pruned before each new
     * submission and in canClose.
     */
    @SuppressFBWarnings(value = "SE_BAD_FIELD", justification = "The instances are never serialized")
    private final ArrayList<Future<?>> futures = new ArrayList<>();

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    SyncToCdeAction() {
        super("SyncToCdeAction", Messages.getBundle(), LicenseRequirement.OPEN_CDE_API);
        // Stays disabled until updateState sees an OnState while a model is open.
        setEnabled(false);
        executorService = Executors.newCachedThreadPool();
        // Starts with the generic label, the same fallback updateState uses when no server is
        // connected.
        updateDescription(Messages.getString("CDE"));
    }

    @Override
    public void performAction(final ActionEvent event) {
        removeCompletedFutures();

        final ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
        final SModel modelToSave = plugin.getCurrentModel();
        final ApplicationFrame parentFrame = Application.getApplication().getFrame();
        final ResourceBundle bundle = Messages.getBundle();

        // With unsaved changes nothing is uploaded, even if the user picks Save; the action must
        // be triggered again after saving.
        if (!confirmUnsavedChanges(modelToSave.isModified(true), parentFrame, bundle, event)) {
            return;
        }

        // Runs off the event thread; when neither a stored remote file nor a connected server
        // exists, the Optional is empty and the task does nothing.
        Runnable runnable = () -> getOrCreateRemoteFile(modelToSave).ifPresent(remoteFile -> {

            try {
                // An empty result leaves the remote file's upload URL as it was.
                DocumentsApiUtils.postDocuments(
                        remoteFile.getBaseUrl(), remoteFile.getServerKey(), createUploadRequest(remoteFile), parentFrame)
                        .ifPresent(remoteFile::setUploadUrl);

                DocumentsApiFile old = modelToSave.getRemoteFile().orElse(null);
                // The remote file is stored only on a first upload or a changed target, and the
                // modified flag is then cleared.
                if (old == null || !old.equals(remoteFile)) {
                    modelToSave.setRemoteFile(remoteFile);
                    plugin.setModelModified(false);
                }

                // The transfer itself runs here on the same pool thread, after the document was
                // posted.
                Runnable work = remoteFile.getUploadWork(remoteFile);
                work.run();
            } catch (Exception e) {
                // Any failure in posting or uploading lands here; the dialog goes through
                // invokeLater because this code is not on the event thread.
                LOG.error("Authentication error", e);
                SwingUtilities.invokeLater(() -> NoOptionPane.showMessageDialog(
                        parentFrame,
                        MessageFormat.format(bundle.getString("SyncToCdeAction.FAILED"), remoteFile.getServerKey()),
                        Messages.getString("CDE"), JOptionPane.ERROR_MESSAGE));
            }
        });

        Future<?> future = executorService.submit(runnable);
        futures.add(future);
    }

    private void removeCompletedFutures() {
        futures.removeIf(Future::isDone);
    }

    @Nonnull
    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private Optional<DocumentsApiFile> getOrCreateRemoteFile(SModel modelToUpload) {
        // Returns the stored remote file as is, without checking it against the connected server.
        Optional existingRemoteFile = modelToUpload.getRemoteFile();
        if (existingRemoteFile.isPresent()) {
            return existingRemoteFile;
        }

        // Builds the file from the connected server's URL and id and the model's local file.
        return CdeIntegration.getInstance().getConnectedServer()
                .map(server -> new DocumentsApiFile(
                        server.getUrl(),
                        server.getUniqueId(),
                        modelToUpload.getFile()
                ));
    }

    @SuppressFBWarnings(
            value = {"BL_BURYING_LOGIC", "AWCBR_ARRAY_WRAPPED_CALL_BY_REFERENCE"},
            justification = "This may still change"
    )
    private boolean confirmUnsavedChanges(boolean modelModified, ApplicationFrame parentFrame,
                                          ResourceBundle bundle, ActionEvent e) {
        if (modelModified) {
            showSaveDialog(
                    parentFrame,
                    bundle.getString("SyncToCdeAction.MODIFICATIONS_NOT_SAVED.MSG"),
                    bundle.getString("SyncToCdeAction.MODIFICATIONS_NOT_SAVED.TITLE"),
                    bundle,
                    e
            );
            return false;
        }
        return true;
    }

    private void showSaveDialog(ApplicationFrame parentFrame, String message, String title,
                                ResourceBundle bundle,
                                ActionEvent e) {
        String saveString = bundle.getString("Save");
        // Cancel sits at index 0, which maps to YES_OPTION, and Save sits at index 1, which maps
        // to NO_OPTION and is the default choice. So a return of NO_OPTION means Save was picked.
        Object[] options = {bundle.getString("Cancel"), saveString };

        if (NoOptionPane.showOptionDialog(
                parentFrame, message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE, null, options, saveString
        ) == JOptionPane.NO_OPTION) {
            // The save is deferred until the dialog has closed and reuses the original event.
            SwingUtilities.invokeLater(() -> ProductModelHandlingPlugin.getInstance().getSaveAction().performAction(e));
        }
    }

    private UploadDocuments createUploadRequest(DocumentsApiFile file) {
        UploadDocuments request = new UploadDocuments();
        // Each request carries exactly one file, the model's own.
        request.setFiles(List.of(file.createFileToUpload()));
        return request;
    }

    public void onPluginStateChanged(PluginStateChangedEvent event) {
        updateState(CdeIntegration.getInstance().getState());
    }

    /**
     * Returns true when nothing is pending. Otherwise only a Yes answer allows closing; No or
     * dismissing the dialog returns false.
     */
    public boolean canClose() {
        removeCompletedFutures();

        if (!futures.isEmpty()) {
            String message = Messages.getString("SyncToCdeAction.DocumentsBeingUploaded.MSG");
            String title = Messages.getString("SyncToCdeAction.DocumentsBeingUploaded.Title");
            int answer = NoOptionPane.showConfirmDialog(
                    Application.getApplication().getFrame(), message, title,
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            return answer == JOptionPane.YES_OPTION;
        }

        return true;
    }

    @Override
    public void stateChanged(CdeState state) {
        updateState(state);
    }

    private void updateState(CdeState state) {
        // Requires both an OnState and an open model; for example, OnState with no model open
        // leaves the action disabled.
        boolean enabled = state instanceof OnState && ProductModelHandlingPlugin.getInstance().isModel();
        setEnabled(enabled);

        // Shows the connected server's unique id, or the generic label when no server is
        // connected.
        String serverName = CdeIntegration.getInstance()
                .getConnectedServer()
                .map(BCFServer::getUniqueId)
                .orElseGet(() -> Messages.getString("CDE"));

        updateDescription(serverName);
    }

    private void updateDescription(String serverName) {
        String pattern = Messages.getString("SyncToCdeAction.SHORT_DESCRIPTION");
        // The pattern's placeholder is filled with the server name.
        String description = MessageFormat.format(pattern, serverName);
        putValue(Action.SHORT_DESCRIPTION, description);
    }
}
