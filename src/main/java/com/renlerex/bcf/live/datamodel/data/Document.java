/*
 * Holds a document's guid and file name as plain mutable fields, with no validation or equality of
 * its own.
 */
package com.renlerex.bcf.live.datamodel.data;

public final class Document {

    private String guid;
    private String fileName;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
