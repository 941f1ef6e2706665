/*
 * Jackson maps each keyed CMIS property onto its wrapper object, e.g. getCmisobjectId().getValue()
 * gives the folder id. A key missing from the JSON leaves its field null, so callers must check
 * each getter before reading the wrapped value.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The CMIS properties of a folder.
 */
public class FolderProperties {
    @JsonProperty("cmis:objectId")
    private CmisObjectId cmisobjectId;

    @JsonProperty("cmis:name")
    private CmisName cmisname;

    @JsonProperty("cmis:lastModificationDate")
    private CmisLastModificationDate cmislastModificationDate;

    @JsonProperty("cmis:lastModifiedBy")
    private CmisLastModifiedBy cmislastModifiedBy;

    public CmisObjectId getCmisobjectId() {
        return cmisobjectId;
    }

    public CmisLastModificationDate getCmislastModificationDate() {
        return cmislastModificationDate;
    }

    public CmisLastModifiedBy getCmislastModifiedBy() {
        return cmislastModifiedBy;
    }
}
