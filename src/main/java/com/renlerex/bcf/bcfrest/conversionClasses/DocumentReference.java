/*
 * Holds one BCF document reference and converts it to and from the API's GET, PUT and POST
 * classes. The GET constructor copies a server reply and derives whether the reference is
 * external. Each outgoing representation is built lazily on its first request and then reused, so
 * later setter calls do not reach an object already handed out.
 */
package com.renlerex.bcf.bcfrest.conversionClasses;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferenceGET;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferencePOST;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.DocumentReference.DocumentReferencePUT;

public class DocumentReference {

    /**
     * Field of Document reference GUID
     */
    private String guid;

    /**
     * Field of Document GUID - optional mandatory for internal references
     */
    private String documentGuid;

    /**
     * URL - for external references this is the field in the BIMSnippet that is modified
     */
    private String url;

    /**
     * Optional document description
     */
    private String description;

    /**
     * Derived from the URL in the GET constructor and otherwise set only by its setter; none of
     * the three API objects carries it.
     */
    private boolean external;

    /**
     * Lazily built and cached copies; each stays null until its getter first runs.
     */
    private DocumentReferenceGET documentReferenceGet;

    private DocumentReferencePOST documentReferencePost;

    private DocumentReferencePUT documentReferencePut;

    public DocumentReference() {
    }

    public DocumentReference(DocumentReferenceGET documentReferenceGET) {
        setGuid(documentReferenceGET.getGuid());
        setDescription(documentReferenceGET.getDescription());
        setUrl(documentReferenceGET.getUrl());
        setDocumentGuid(documentReferenceGET.getDocumentGuid());
        // Any non-null URL, even an empty string, marks the reference external; a reply with only
        // a document GUID gives external false.
        setExternal(getUrl() != null);
    }

    public DocumentReferenceGET getDocumentReferenceGET() {
        // Returns the cached object when present, so it reflects the fields as they were on the
        // first call.
        if (documentReferenceGet == null) {
            populateDocumentReferenceGET();
        }
        return documentReferenceGet;
    }

    private void populateDocumentReferenceGET() {
        documentReferenceGet = new DocumentReferenceGET();
        documentReferenceGet.setGuid(getGuid());
        documentReferenceGet.setDescription(getDescription());
        documentReferenceGet.setUrl(getUrl());
        documentReferenceGet.setDocumentGuid(getDocumentGuid());
    }

    // Document Reference GUID omitted
    public DocumentReferencePUT getDocumentReferencePUT() {
        if (documentReferencePut == null) {
            populateDocumentReferencePUT();
        }
        return documentReferencePut;
    }

    /**
     * Description, document GUID and URL are copied as they are, with no check that one of URL or
     * document GUID is set.
     */
    private void populateDocumentReferencePUT() {
        documentReferencePut = new DocumentReferencePUT();
        documentReferencePut.setDescription(getDescription());
        documentReferencePut.setDocumentGuid(getDocumentGuid());
        documentReferencePut.setUrl(getUrl());
    }

    // Document Reference GUID omitted
    public DocumentReferencePOST getDocumentReferencePOST() {
        if (documentReferencePost == null) {
            populateDocumentReferencePOST();
        }
        return documentReferencePost;
    }

    /**
     * Built independently of the PUT body, so changing one cached object does not alter the other.
     */
    private void populateDocumentReferencePOST() {
        documentReferencePost = new DocumentReferencePOST();
        documentReferencePost.setDescription(getDescription());
        documentReferencePost.setDocumentGuid(getDocumentGuid());
        documentReferencePost.setUrl(getUrl());
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDocumentGuid() {
        return documentGuid;
    }

    public void setDocumentGuid(String documentGuid) {
        this.documentGuid = documentGuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }
}
