/*
 * Represents one document file on a Documents API server, either a remote version or a local file
 * to upload. It is built from a downloaded DocumentVersion, a local File or a stored
 * DocumentsApiLocation, and applyVersion overwrites its version fields when a newer version is
 * known. The upload path needs setUploadUrl and a local file first; getUploadWork then requests
 * the upload, sends the parts, creates the version and applies it to a chosen file. Each call that
 * talks to the server builds a new connector from the stored base URL and server key.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.data.DocumentsApiLocation;
import com.renlerex.documentsapi.rest.model.DocumentToUpload;
import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.documentsapi.rest.model.DocumentVersionLinks;
import com.renlerex.documentsapi.rest.model.DocumentsToUpload;
import com.renlerex.documentsapi.rest.model.FileToUpload;
import com.renlerex.documentsapi.rest.model.LinkData;
import com.renlerex.documentsapi.rest.model.UploadFileDetail;
import com.renlerex.documentsapi.rest.model.UploadFileDetails;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.io.File;
import java.net.URI;
import java.text.DecimalFormat;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;
import java.util.UUID;

import javax.annotation.Nonnull;

@SuppressFBWarnings(value =  "SE_BAD_FIELD",
        justification =  "Instances of this class must not be serialized. They'd break compatibility")
public final class DocumentsApiFile {
    /**
     * A random id per instance, sent both in the file-to-upload entry and in the upload file
     * details so both requests name the same file.
     */
    private final String sessionFileId = UUID.randomUUID().toString();
    private String versionUrl;
    private final String baseUrl;
    private final String serverKey;
    private OffsetDateTime versionDate;
    private DocumentVersion updateVersion;
    private DocumentVersion documentVersion;
    private File localFile;
    private String documentId;
    private String uploadUrl;
    private String fileName;
    private String documentDetailsUrl;
    @NotNull
    @Size(min = 1)
    private String versionNumber;


    public DocumentsApiFile(String baseUrl, String serverKey, DocumentVersion version) {
        this.baseUrl = baseUrl;
        this.serverKey = serverKey;
        applyVersion(version);
    }

    /**
     * A local file has no document id, version URL or version date yet, so lastModified returns 0
     * until a version is applied.
     */
    public DocumentsApiFile(String baseUrl, String serverKey, File localFile) {
        this.fileName = localFile.getName();
        this.baseUrl = baseUrl;
        this.serverKey = serverKey;
        this.localFile = localFile;
    }


    /**
     * Sets the version URL, date, document id, file name, version number and optional details link
     * from the version, and stores it as both the cached and the update version. The version's
     * links and file description must be present.
     */
    void applyVersion(DocumentVersion version) {
        DocumentVersionLinks links = version.getLinks();
        this.versionUrl = links.getDocumentVersion().getUrl();
        this.versionDate = version.getCreationDate();
        this.documentId = version.getDocumentId();
        this.documentVersion = version;
        this.updateVersion = version;
        this.fileName = version.getFileDescription().getName();
        LinkData documentDetails = links.getDocumentDetails();
        this.documentDetailsUrl = documentDetails != null ?
                documentDetails.getUrl() :
                null;
        this.versionNumber = version.getVersionNumber();
    }

    public DocumentsApiFile(DocumentsApiLocation location) {
        this.fileName = location.getFileName();
        this.baseUrl = location.getBaseUrl();
        this.versionUrl = location.getVersionUrl();
        this.serverKey = location.getService();
        // The stored instant is expressed in the system default zone; the zone changes the offset
        // but not the instant, so lastModified and isAfter comparisons are unaffected.
        this.versionDate = OffsetDateTime.ofInstant(location.getVersionDate(),
                TimeZone.getDefault().toZoneId());
        this.documentId = location.getDocumentId();
        this.versionNumber = location.getVersionNumber();
        this.documentDetailsUrl = location.getDocumentDetailsUrl();
    }

    public long lastModified() {
        if (versionDate != null) {
            return versionDate.toInstant().toEpochMilli();
        }
        return 0;
    }

    String getDocumentVersionDownloadUrl(DocumentVersion documentVersion) {
        return documentVersion.getLinks().getDocumentVersionDownload().getUrl();
    }


    @Nonnull
    @SuppressFBWarnings(value = "NP_NONNULL_RETURN_VIOLATION", justification = "False positive.")
    FileToUpload createFileToUpload() {
        FileToUpload fileToUpload = new FileToUpload();
        fileToUpload.setSessionFileId(getSessionFileId());
        fileToUpload.setFileName(getFileName());
        fileToUpload.setDocumentId(getDocumentId());
        return fileToUpload;
    }

    /**
     * Returns the cached version if there is one, otherwise fetches it from the version URL with a
     * new connector and caches it. A failed fetch caches nothing, so the next call tries again.
     */
    @Nonnull
    @SuppressFBWarnings(value = "NP_NONNULL_RETURN_VIOLATION", justification = "False positive.")
    Optional<DocumentVersion> loadDocumentVersion() {
        if (documentVersion != null) {
            return Optional.of(documentVersion);
        }
        documentVersion = getDocumentsApiConnector()
                .getDocumentVersion(URI.create(versionUrl))
                .orElse(null);
        return Optional.ofNullable(documentVersion);
    }

    /**
     * For a file built from a version, this reapplies the cached version without a request; for
     * one built from a location, it fetches once and then fills in the version fields.
     */
    void refresh() {
        loadDocumentVersion().ifPresent(this::applyVersion);
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Builds a new connector, and so performs a new API root lookup, on every call.
     */
    @Nonnull
    public DocumentsApiConnector getDocumentsApiConnector() {
        return new DocumentsApiConnector(baseUrl, serverKey);
    }

    public void setLocalFile(File targetFile) {
        this.localFile = targetFile;
    }

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    @Deprecated
    public void setUpdateVersion(DocumentVersion updateVersion) {
        this.updateVersion = updateVersion;
    }

    /**
     * Requires setUploadUrl and a local file. Only the first entry of the returned upload list is
     * used: its parts are uploaded, and its completion URL creates the new version, which is
     * applied to nextVersionFile. The size, part count and elapsed time are then sent to
     * analytics. A missing upload response makes run throw IllegalStateException.
     */
    public Runnable getUploadWork(DocumentsApiFile nextVersionFile) {
        return new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                DocumentsApiConnector connector = getDocumentsApiConnector();
                UploadFileDetails uploadFileDetails = createUploadFileDetails();
                Optional<DocumentsToUpload> uploadCollectionMaybe =
                        connector.requestFileUpload(uploadUrl, uploadFileDetails);
                if (uploadCollectionMaybe.isPresent()) {
                    DocumentsToUpload uploadCollection = uploadCollectionMaybe.get();
                    DocumentToUpload documentToUpload = uploadCollection.getDocumentsToUpload().get(0);
                    connector.uploadFile(documentToUpload, localFile);
                    connector.createDocumentVersion(documentToUpload.getUploadCompletion().getUrl())
                            .ifPresent(nextVersionFile::applyVersion);
                    AnalyticsPlugin.getInstance().trackInternal("SYNC_TO_CDE",
                            "com.renlerex.saf.core.opencdedocuments",
                            buildUploadMetrics(localFile.length(),
                                    documentToUpload.getUploadFileParts().size(),
                                    System.currentTimeMillis() - startTime));
                } else {
                    throw new IllegalStateException("DocumentsToUpload not received from " + uploadUrl);
                }
            }

            // Example: 1,572,864 bytes is 1.5 MB and gives 1.5, with at most two decimals in the
            // default locale's format; 2,500 ms gives 2 because integer division truncates the
            // seconds.
            private static Map<String, String> buildUploadMetrics(
                    long uploadedFileSize, int numberOfParts, long uploadTimeMillis) {
                Map<String, String> metrics = new LinkedHashMap<>();
                String formatString = "#.##";
                final double BYTES_IN_MEGABYTE = 1024.0 * 1024.0;
                String uploadSize = new DecimalFormat(formatString).format(uploadedFileSize / BYTES_IN_MEGABYTE);
                metrics.put("File_size_MB", uploadSize);
                metrics.put("nr_of_parts", String.valueOf(numberOfParts));
                metrics.put("time_s", Long.toString(uploadTimeMillis / 1000));
                return metrics;
            }
        };
    }

    /**
     * Declares one file of the local file's current length under this instance's session id.
     */
    private UploadFileDetails createUploadFileDetails() {
        UploadFileDetails uploadFileDetails = new UploadFileDetails();
        UploadFileDetail uploadFileDetail = new UploadFileDetail();
        uploadFileDetail.setSizeInBytes(localFile.length());
        uploadFileDetail.sessionFileId(sessionFileId);
        uploadFileDetails.addFilesItem(uploadFileDetail);
        return uploadFileDetails;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getServerKey() {
        return serverKey;
    }

    @Nonnull
    @Override
    @SuppressFBWarnings(value = "NP_NONNULL_RETURN_VIOLATION", justification = "False positive.")
    public String toString() {
        return getFileName();
    }

    String getFileName() {
        return fileName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    String getVersionNumber() {
        return versionNumber;
    }

    String getDocumentDetailsUrl() {
        return this.documentDetailsUrl;
    }

    @SuppressFBWarnings(value = "MALICIOUS_CODE",
            justification = "OffsetDateTime is immutable and thus cannot be modified by the caller")
    public OffsetDateTime getVersionDate() {
        return versionDate;
    }

    void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    String getSessionFileId() {
        return sessionFileId;
    }

    /**
     * Equality ignores the local file and the version: two files match on base URL, server key and
     * document id, so two local files without an id on the same server are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DocumentsApiFile that = (DocumentsApiFile) o;
        return baseUrl.equals(that.baseUrl) && serverKey.equals(that.serverKey) && Objects.equals(documentId, that.documentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(baseUrl, serverKey, documentId);
    }
}
