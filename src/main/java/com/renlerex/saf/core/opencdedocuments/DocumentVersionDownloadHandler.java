/*
 * Turns Documents API document versions into model resources and passes them all at once to the
 * product's multi-model open action. Each version is wrapped in a DocumentsApiFile that carries
 * this connector's base URL and server key, so the file can later build its own connector.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.Collection;

/**
 * Receives and downloads a collection of Documents API document versions.
 */
public class DocumentVersionDownloadHandler {
    private final DocumentsApiConnector connector;

    public DocumentVersionDownloadHandler(DocumentsApiConnector connector) {
        this.connector = connector;
    }

    private DocumentsApiConnector getConnector() {
        return connector;
    }

    /**
     * The resources keep the input's order, and an empty collection still reaches openModels as an
     * empty array.
     */
    public void handleDocumentVersions(Collection<DocumentVersion> documentVersions) {
        Collection<DocumentsApiResource> resources = documentVersions.stream()
                .map(
                        documentVersion -> {
                            DocumentsApiFile apiFile = new DocumentsApiFile(
                                    getConnector().getBaseUrl(),
                                    getConnector().getServerKey(),
                                    documentVersion);
                            return new DocumentsApiResource(apiFile, ResourceType.Model.name());
                        })
                .toList();
        ProductModelHandlingPlugin.getInstance()
                .getMultiModelOpenAction()
                .openModels((Resource[]) resources.toArray(new DocumentsApiResource[0]));
    }
}
