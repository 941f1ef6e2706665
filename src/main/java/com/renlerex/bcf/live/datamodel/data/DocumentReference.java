/*
 * Mutable holder for a reference with its own guid, a document guid, a url, a description and an
 * external flag, plus a copy constructor.
 */
package com.renlerex.bcf.live.datamodel.data;

public final class DocumentReference {

    private String guid;
    private String documentGuid;
    private String url;
    private String description;
    private boolean external;

    public DocumentReference() {
        super();
    }

    public DocumentReference(DocumentReference other) {
        super();
        this.setGuid(other.getGuid());
        this.setDescription(other.getDescription());
        this.setUrl(other.getUrl());
        this.setDocumentGuid(other.getDocumentGuid());
        // external is not copied but derived: the copy is external exactly when it has a url, so a
        // source with a url and external false gives a copy with external true. setUrl must run
        // before this line, because it reads the copy's url.
        this.setExternal(getUrl() != null);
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
