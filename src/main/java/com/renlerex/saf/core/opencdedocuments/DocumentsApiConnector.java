/*
 * Connects to the Documents API of one server, named by base URL and server key, through a
 * RestClient that supplies authentication. Selection and upload sessions share one pattern: show a
 * wait dialog, register a handler on the CallbackServer singleton, and post a session request
 * carrying a callback link. Then start the callback server and open the returned page in the
 * browser, where the user finishes and the server calls back. Other methods fetch or create single
 * resources, stream file parts with progress, and refresh files from newer versions.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.documentsapi.rest.model.CallbackLink;
import com.renlerex.documentsapi.rest.model.DocumentDiscoverySessionInitialization;
import com.renlerex.documentsapi.rest.model.DocumentMetadata;
import com.renlerex.documentsapi.rest.model.DocumentQuery;
import com.renlerex.documentsapi.rest.model.DocumentQueryResult;
import com.renlerex.documentsapi.rest.model.DocumentToUpload;
import com.renlerex.documentsapi.rest.model.DocumentUploadSessionInitialization;
import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.documentsapi.rest.model.DocumentsToUpload;
import com.renlerex.documentsapi.rest.model.SelectDocuments;
import com.renlerex.documentsapi.rest.model.SelectedDocuments;
import com.renlerex.documentsapi.rest.model.UploadDocuments;
import com.renlerex.documentsapi.rest.model.UploadFileDetails;
import com.renlerex.documentsapi.rest.model.UploadFilePartInstruction;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.smc.foundationapi.RestClient;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.web.util.UriComponentsBuilder;

public class DocumentsApiConnector {

    private static final Logger logger = LoggerFactory.getLogger(DocumentsApiConnector.class);
    /**
     * API root found by service discovery or built from the base URL; the select, upload and
     * version-query paths are appended to it.
     */
    private final URI documentsUri;
    private final RestClient restClient;
    private final String baseUrl;
    private final String serverKey;

    @VisibleForTesting
    public DocumentsApiConnector(String baseUrl, String serverKey) {
        this.baseUrl = baseUrl;
        this.serverKey = serverKey;
        this.restClient = RestClient.getRestClient(serverKey, baseUrl);
        // With no discovered URI the root is the base URL plus /documents/1.0.
        this.documentsUri = restClient.discoverUriForApi("documents")
                .orElseGet(() -> URI.create(baseUrl + "/documents/1.0"));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @SuppressFBWarnings(value = "NM_CONFUSING", justification =
            "bcfconnectorplugin.rest.SscIntegrationException has a similar method, but that whole class needs to go")
    public String getServerKey() {
        return serverKey;
    }

    void startSelection(Window parent, DocumentVersionGetter.DocumentsAndLatch documentsAndLatch,
            Collection<String> supportedFileExtensions) {
        // The supplier builds a DocumentVersionGetter bound to the given holder, so a handled
        // selection fills that holder and releases its latch.
        BiFunction<URI, DocumentsApiConnector, DocumentVersionHandler> documentVersionHandlerSupplier =
                (uri, connector) -> new DocumentVersionGetter(connector, uri, documentsAndLatch);
        startSelectionSession(parent, documentVersionHandlerSupplier, supportedFileExtensions);
    }

    /**
     * Blocks the calling thread until the selection result is stored, then opens the chosen
     * versions as models; an empty selection opens nothing.
     */
    void selectAndDownload(Window parent, Collection<String> supportedFileExtensions) {
        DocumentVersionGetter.DocumentsAndLatch documentsAndLatch = new DocumentVersionGetter.DocumentsAndLatch();

        startSelection(parent, documentsAndLatch, supportedFileExtensions);

        // An interrupt ends the wait early, leaving the holder's initial empty list if nothing was
        // stored, so nothing opens.
        try {
            documentsAndLatch.getLatch().await();
        } catch (InterruptedException e) {
            logger.error("Countdown latch interrupted", e);
        }

        List<DocumentVersion> documentVersions = documentsAndLatch.getDocuments();

        if (!documentVersions.isEmpty()) {
            DocumentVersionDownloadHandler downloadHandler = new DocumentVersionDownloadHandler(this);
            downloadHandler.handleDocumentVersions(documentVersions);
        }
    }

    @SneakyThrows
    private void startSelectionSession(
            Window parent,
            BiFunction<URI, DocumentsApiConnector, DocumentVersionHandler> documentVersionHandlerSupplier,
            Collection<String> supportedFileExtensions) {
        CallbackServer callbackServer = CallbackServer.getInstance();

        CallbackWaitDialog waitDialog = createWaitDialog(parent);

        // Set before the server starts so a callback finds this handler.
        callbackServer.setHandler(new CallbackHandler(this, waitDialog,
                documentVersionHandlerSupplier));

        SelectDocuments selectDocuments = new SelectDocuments();
        selectDocuments.setCallback(createCallbackLink(callbackServer.getFileMetadataUrl()));
        supportedFileExtensions.forEach(selectDocuments::addSupportedFileExtensionsItem);

        try {
            URI selectDocumentsUri = UriComponentsBuilder.fromUri(documentsUri)
                    .path("/select-documents")
                    .build()
                    .toUri();

            Optional<DocumentDiscoverySessionInitialization> initializationResponse =
                    restClient.doPost(selectDocumentsUri, selectDocuments,
                            HttpStatus.OK, DocumentDiscoverySessionInitialization.class);

            if (initializationResponse.isPresent()) {
                DocumentDiscoverySessionInitialization sessionInitialization = initializationResponse.get();
                callbackServer.start();
                BrowserLauncher.openURL(sessionInitialization.getSelectDocumentsUrl());
            } else {
                Ui.runInEventQueue(waitDialog::dispose);
                throw new IOException("Document selection session could not be initialized");
            }
        } catch (IOException e) {
            callbackServer.stop();
            throw e;
        }
    }

    /**
     * Constructs the dialog on the caller's thread but packs it, centres it on the parent and
     * shows it on the event queue, then returns it for the callback handler.
     */
    private CallbackWaitDialog createWaitDialog(Window parent) {
        CallbackWaitDialog dialog = new CallbackWaitDialog(parent);
        Ui.runInEventQueue(() -> {
            dialog.pack();
            Ui.setLocationRelativeToComponent(dialog, parent, 0.5, 0.5, true);
            dialog.setVisible(true);
        });
        return dialog;
    }

    private CallbackLink createCallbackLink(String url) {
        CallbackLink callbackLink = new CallbackLink();
        callbackLink.setUrl(url);
        // Every callback link carries the same fixed expiry of 900.
        callbackLink.setExpiresIn(900);
        return callbackLink;
    }

    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED_NO_SIDE_EFFECT")
    void authenticate() throws IOException {
        restClient.authenticate();
    }

    Optional<DocumentVersion> getDocumentVersion(URI documentVersionUri) {
        return restClient.doGet(documentVersionUri, DocumentVersion.class);
    }

    Optional<SelectedDocuments> getSelectedDocuments(URI selectedDocumentsUri) {
        return restClient.doGet(selectedDocumentsUri, SelectedDocuments.class);
    }

    Optional<DocumentMetadata> getDocumentMetadata(URI documentMetadataUri) {
        return restClient.doGet(documentMetadataUri, DocumentMetadata.class);
    }

    /**
     * Adds the callback link and posts the upload session. When a session is created, starts the
     * callback server, opens the upload page and blocks until the UploadCallbackHandler counts the
     * latch down. Returns the upload URL the handler recorded; without a session there is no wait.
     */
    Optional<String> uploadDocuments(UploadDocuments uploadDocuments, Window parent)
            throws IOException, InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        CallbackServer callbackServer = CallbackServer.getInstance();

        CallbackWaitDialog waitDialog = createWaitDialog(parent);

        UploadCallbackHandler uploadHandler = new UploadCallbackHandler(parent, waitDialog, latch);
        callbackServer.setHandler(uploadHandler);

        CallbackLink callbackLink = createCallbackLink(callbackServer.getUploadDocumentsUrl());
        uploadDocuments.callback(callbackLink);

        URI uploadDocumentsUri = UriComponentsBuilder.fromUri(documentsUri)
                .path("/upload-documents")
                .build()
                .toUri();

        Optional<DocumentUploadSessionInitialization> initializationResponse =
                postUploadDocuments(uploadDocuments, uploadDocumentsUri);

        if (initializationResponse.isPresent()) {
            DocumentUploadSessionInitialization sessionInitialization = initializationResponse.get();
            // Any IOException in this block stops the callback server before it is rethrown; an
            // interrupted wait propagates as InterruptedException.
            try {
                callbackServer.start();

                BrowserLauncher.openURL(sessionInitialization.getUploadUiUrl());

                latch.await();
            } catch (IOException e) {
                callbackServer.stop();
                throw e;
            }
        }
        return uploadHandler.getUploadUrl();
    }

    private Optional<DocumentUploadSessionInitialization> postUploadDocuments(UploadDocuments uploadDocuments, URI uri) {
        return restClient.doPost(uri, uploadDocuments, HttpStatus.OK, DocumentUploadSessionInitialization.class);
    }

    /**
     * The URL is used as given, not resolved against the API root; the response holds the
     * documents and their part instructions.
     */
    Optional<DocumentsToUpload> requestFileUpload(String uploadUrl, UploadFileDetails uploadDetails) {
        URI uri = URI.create(uploadUrl);
        return restClient.doPost(uri, uploadDetails, HttpStatus.OK, DocumentsToUpload.class);
    }

    /**
     * Uploads parts in list order under one progress run from 0 to 100, ended in finally so a
     * failing part does not leave it open; with no parts, progress starts and ends at once.
     */
    void uploadFile(DocumentToUpload documentToUpload, File localFile) {

        List<UploadFilePartInstruction> uploadFileParts = documentToUpload.getUploadFileParts();

        String status = MessageFormat.format(
                Messages.getBundle().getString("UploadingFile"), localFile.getName());

        PerspectiveStatus perspectiveStatus = Application.getApplication().getStatus();
        perspectiveStatus.startProgress(status, 100);
        try {
            for (int i = 0; i < uploadFileParts.size(); i++) {
                UploadFilePartInstruction fp = uploadFileParts.get(i);
                uploadPart(fp, localFile, i, uploadFileParts.size(), status);
            }
        } finally {
            perspectiveStatus.endProgress(status);
        }
    }

    private void uploadPart(
            UploadFilePartInstruction instruction, File targetFile, int partNumber, int partCount, String status) {
        // Each part gets an equal integer share of 100: with 3 parts the share is 33, so the parts
        // report 0 to 33, 33 to 66 and 66 to 99; above 100 parts the share is 0.
        int progressPerPart = 100 / partCount;
        StreamProgressReporter reporter = new StreamProgressReporter(
                instruction, targetFile, restClient.getAuthHeader(), status,
                partNumber * progressPerPart, (partNumber + 1) * progressPerPart);

        // A null ResponseExtractor means no response body is read; the reporter's RequestCallback
        // prepares the request.
        restClient.getRestTemplate().execute(instruction.getUrl(),
                toHttpMethod(instruction), reporter.createRequestCallback(), null);
    }

    private HttpMethod toHttpMethod(UploadFilePartInstruction instruction) {
        // Any method other than POST, including a missing one, maps to PUT.
        HttpMethod method = HttpMethod.PUT;
        if (instruction.getHttpMethod() == UploadFilePartInstruction.HttpMethodEnum.POST) {
            method = HttpMethod.POST;
        }
        return method;
    }

    Optional<DocumentVersion> createDocumentVersion(String createDocumentVersionUrl) {
        URI uri = URI.create(createDocumentVersionUrl);
        // An empty POST to the completion URL creates the version and returns it.
        return restClient.doPost(uri, null, HttpStatus.OK, DocumentVersion.class);
    }


    /**
     * Queries the versions of all given documents in one POST, then applies to each file the
     * returned versions dated strictly after its current version date.
     */
    public void fillUpdateVersions(Collection<DocumentsApiFile> documents) {
        DocumentQuery documentQuery = new DocumentQuery();
        documents.forEach(d -> documentQuery.addDocumentIdsItem(d.getDocumentId()));

        URI documentVersionsUri = UriComponentsBuilder.fromUri(documentsUri)
                .path("/document-versions")
                .build()
                .toUri();

        restClient.doPost(documentVersionsUri, documentQuery, HttpStatus.OK, DocumentQueryResult.class)
                .ifPresent(d -> {
                    List<DocumentVersion> versions = d.getVersions();
                    // Files are keyed by document id; two files with the same id make toMap throw
                    // IllegalStateException.
                    Map<String, DocumentsApiFile> docs = documents.stream().collect(Collectors.toMap(DocumentsApiFile::getDocumentId, Function.identity()));
                    versions.forEach(v -> {
                        DocumentsApiFile document = docs.get(v.getDocumentId());
                        // applyVersion advances the version date, so of several newer versions for
                        // one document the file ends with the latest, whatever the order; an equal
                        // date changes nothing.
                        if (v.getCreationDate().isAfter(document.getVersionDate())) {
                            document.applyVersion(v);
                        }
                    });
                });
    }

    /**
     * Builds an unsent request from the RestTemplate's request factory and copies every auth
     * header onto it. Each value list is copied into a new list, so the request's headers do not
     * share the auth header's lists.
     */
    public ClientHttpRequest executeRequest(String uri, HttpMethod method) throws IOException {
        ClientHttpRequest request = restClient.getRestTemplate().getRequestFactory().createRequest(URI.create(uri), method);
        HttpHeaders authHeader = restClient.getAuthHeader();
        authHeader.forEach((key, value) -> request.getHeaders().put(key,new ArrayList<>( value)));
        return request;
    }
}
