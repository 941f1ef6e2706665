/*
 * Helpers that link the application to a remote document server: uploading documents, letting the
 * user pick a remote file for a model, and building the extension lists the selection dialogs
 * filter on. Selection starts on a connector and then blocks the calling thread on a latch; once
 * it opens, the chosen documents are read from the same holder. Extension lists pass through
 * withDotPrefix so each entry has a leading dot before it reaches the connector.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.google.common.collect.ImmutableList;
import com.renlerex.documentsapi.rest.model.UploadDocuments;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.bcflive.BCFServer;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentsApiUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentsApiUtils.class);

    private DocumentsApiUtils()
    {
    }

    static Optional<String> postDocuments(String url,
                                          String server,
                                          UploadDocuments documents,
                                          Window windowComponentFromEvent)
    {
        // A new connector is built per call; upload failures are logged and reported as an empty
        // result instead of being thrown.
        DocumentsApiConnector connector = new DocumentsApiConnector(url, server);
        try {
            return connector.uploadDocuments(documents, windowComponentFromEvent);
        }
        catch (IOException | InterruptedException e) {
            LOGGER.error("Error posting upload documents", e);
            return Optional.empty();
        }
    }

    public static Optional<DocumentsApiFile> selectNewRemoteFile(Window window, SModel model)
    {
        Optional<BCFServer> connectedServer = CdeIntegration.getInstance().getConnectedServer();
        if (connectedServer.isPresent()) {
            BCFServer server = connectedServer.get();
            String url = server.getUrl();
            String serverKey = server.getUniqueId();
            DocumentsApiConnector connector = new DocumentsApiConnector(url, serverKey);
            // startSelection receives this holder; the code below waits on its latch and then
            // reads its documents.
            DocumentVersionGetter.DocumentsAndLatch latch = new DocumentVersionGetter.DocumentsAndLatch();
            connector.startSelection(window, latch, getModelExtensions(model));
            try {
                // Blocks the calling thread until the latch opens; on interruption the wait ends
                // early and whatever documents the holder has by then are used.
                latch.getLatch().await();
            } catch (InterruptedException e) {
                LOGGER.error("Countdown latch interrupted", e);
            }
            // Only the first selected document is used; with none selected, or with no connected
            // server, the result is empty.
            if (!latch.getDocuments().isEmpty()) {
                return Optional.of(new DocumentsApiFile(url, serverKey, latch.getDocuments().get(0)));
            }
        }
        return Optional.empty();
    }

    @Nullable
    private static Collection<String> getModelExtensions(SModel model)
    {
        // Uses the extension of any one of the model's external files, e.g. a file named plan.ifc
        // gives [".ifc"]; a model with no external files falls back to every extension of the
        // add-file filter.
        return withDotPrefix(Arrays.stream(model.getExternalFiles())
                .findAny()
                .map(ExternalFile::getFile)
                .map(f -> List.of(FilenameUtils.getExtension(f.getName())))
                .orElseGet(() -> Arrays.asList(ProductModelHandlingPlugin.ADD_FILE_FILTER.getExtensions())));
    }

    /**
     * Convert a list of extensions into a list of extensions with the dot (".") extension separator prefix.
     *
     * @param extensions extension list
     * @return list of extensions, where each extension has a . separator, or null if the input list is null
     */
    @Nullable
    static Collection<String> withDotPrefix(Collection<String> extensions)
    {
        // Null in gives null out; otherwise each entry gets a dot unless it already starts with
        // one, e.g. ["ifc", ".pdf"] becomes [".ifc", ".pdf"].
        if (extensions != null) {
            return extensions.stream()
                    .map(ext -> {
                        if (!ext.startsWith(".")) {
                            return "." + ext;
                        }
                        else {
                            return ext;
                        }
                    })
                    .toList();
        }
        return null;
    }

    /**
     * Gets the file extensions the application can add or open, each with a dot prefix.
     *
     * @return the collection
     */
    @Nullable
    static Collection<String> getUploadExtensions()
    {
        // a model can add files, otherwise only the openable files are offered
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            return withDotPrefix(ImmutableList.copyOf(ProductModelHandlingPlugin.ADD_FILE_FILTER.getExtensions()));
        }
        else {
            return withDotPrefix(ImmutableList.copyOf(ProductModelHandlingPlugin.OPEN_FILE_FILTER.getExtensions()));
        }
    }
}
