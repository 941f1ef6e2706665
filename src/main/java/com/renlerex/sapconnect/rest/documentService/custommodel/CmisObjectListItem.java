/*
 * Wraps a single CmisObject under the JSON key "object", the item type held by CmisObjectList.
 * Equality and hashing defer entirely to the wrapped object, and a null object hashes to 0.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class CmisObjectListItem {
    @JsonProperty("object")
    private CmisObject object = null;

    public CmisObject getObject() { return object; }

    public void setObject(CmisObject object) { this.object = object; }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass()) return false;
        CmisObjectListItem that = (CmisObjectListItem) obj;
        return Objects.equals(this.object, that.object);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.object);
    }

    @Override
    public String toString() { return "CmisObjectListItem{" + "object=" + object + '}'; }
}
