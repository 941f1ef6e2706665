/*
 * Models one listing of CMIS objects: a list of items plus a flag saying whether more items
 * remain, both bound to JSON keys by Jackson. The list can be replaced whole through objects or
 * setObjects, or grown one item at a time through addObjectsItem, which creates it on first use.
 * Equality, hashing and the text form all read the same two fields.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CmisObjectList {
    @JsonProperty("objects")
    private List<CmisObjectListItem> objects = null;

    @JsonProperty("hasMoreItems")
    private Boolean hasMoreItems = null;

    public CmisObjectList objects(List<CmisObjectListItem> objects) {
        this.objects = objects;
        return this;
    }

    public CmisObjectList addObjectsItem(CmisObjectListItem objectsItem) {
        // Creates the list lazily so the first append works when nothing has set it yet. A list
        // passed in earlier through objects or setObjects is stored by reference, so appending
        // here adds to that same list object.
        if (this.objects == null) {
            this.objects = new ArrayList<CmisObjectListItem>();
        }
        this.objects.add(objectsItem);
        return this;
    }

    /**
     * Get objects
     *
     * @return objects
     **/
    @Schema(description = "")

    public List<CmisObjectListItem> getObjects() {
        return objects;
    }

    public void setObjects(List<CmisObjectListItem> objects) {
        this.objects = objects;
    }

    public CmisObjectList hasMoreItems(Boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        return this;
    }

    /**
     * Get hasMoreItems
     *
     * @return hasMoreItems
     **/
    @Schema(description = "")

    public Boolean isHasMoreItems() {
        // May be null when the JSON lacked the key, so unboxing it straight into a boolean can
        // throw.
        return hasMoreItems;
    }

    public void setHasMoreItems(Boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CmisObjectList documentList = (CmisObjectList) o;
        return Objects.equals(this.objects, documentList.objects) &&
            Objects.equals(this.hasMoreItems, documentList.hasMoreItems);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the two fields in order starting from 1; with both null the result is
        // 31*(31*1+0)+0 = 961.
        return Objects.hash(objects, hasMoreItems);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class DocumentList {\n");

        sb.append("    objects: ").append(toIndentedString(objects)).append("\n");
        sb.append("    hasMoreItems: ").append(toIndentedString(hasMoreItems)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces so nested multi-line output lines up
        // under its label; for example "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
