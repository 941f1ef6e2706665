/*
 * Lets a caller block until a Documents API selection result arrives. The inherited handle()
 * fetches the selected documents and, when they are present, stores a copy of their versions in
 * the shared DocumentsAndLatch and then releases its single-count latch. A thread waiting on that
 * latch therefore reads the list only after it has been set.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.documentsapi.rest.model.SelectedDocuments;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Retrieves document versions from the Documents API.
 */
public class DocumentVersionGetter extends DocumentVersionHandler {

    private final DocumentsAndLatch latch;

    public DocumentVersionGetter(DocumentsApiConnector connector, URI selectedDocuments, DocumentsAndLatch latch) {
        super(connector, selectedDocuments);
        this.latch = latch;
    }

    @Override
    protected void handleSelectedDocuments(SelectedDocuments selectedDocuments) {
        // Copying into a new list keeps later changes to the response out of the stored list, and
        // setting it before countDown makes it visible to the released waiter.
        latch.setDocuments(new ArrayList<>(selectedDocuments.getDocuments()));
        latch.getLatch().countDown();
    }

    @VisibleForTesting
    public static class DocumentsAndLatch {
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Stays an empty list until a selection is stored, so a caller that stops waiting early
         * sees no documents.
         */
        private List<DocumentVersion> documents = Collections.emptyList();

        public CountDownLatch getLatch() {
            return latch;
        }

        @SuppressFBWarnings("EI_EXPOSE_REP")
        public List<DocumentVersion> getDocuments() {
            return documents;
        }

        private void setDocuments(List<DocumentVersion> documents) {
            this.documents = documents;
        }
    }
}
