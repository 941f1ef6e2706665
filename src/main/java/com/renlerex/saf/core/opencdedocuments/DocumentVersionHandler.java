/*
 * Base for reacting to a Documents API selection: handle() fetches the selected-documents resource
 * at the stored URI through the connector and passes it to the subclass hook.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.SelectedDocuments;

import java.net.URI;

public abstract class DocumentVersionHandler {

    private final DocumentsApiConnector connector;
    private final URI selectedDocuments;

    public DocumentVersionHandler(DocumentsApiConnector connector, URI selectedDocuments) {
        this.connector = connector;
        this.selectedDocuments = selectedDocuments;
    }

    /**
     * When the fetch yields nothing, the hook is not called.
     */
    public void handle() {
        connector.getSelectedDocuments(selectedDocuments)
                .ifPresent(this::handleSelectedDocuments);
    }

    protected abstract void handleSelectedDocuments(SelectedDocuments selectedDocuments);
}
