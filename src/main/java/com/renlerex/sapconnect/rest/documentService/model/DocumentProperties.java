/*
 * Holds a document's property set as twenty typed values, each bound by a JsonProperty annotation
 * to a colon-prefixed JSON key such as cmis:objectId, sap:parentIds or copin:lod. Every value
 * starts as null and stays null until a fluent method or a setter stores one, so a key missing
 * from incoming JSON simply leaves its field null. Each property has three accessors over one
 * field: a fluent method that stores the value and returns this instance for chaining, a getter,
 * and a void setter. equals, hashCode and toString all walk the same twenty fields, and toString
 * hands each value to toIndentedString for formatting.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class DocumentProperties {
    /**
     * The colon is part of each JSON key and cannot appear in a Java identifier, so the wire names
     * exist only in these annotations; renaming a field leaves its key unchanged, while editing an
     * annotation changes what JSON the field binds to.
     */
    @JsonProperty("cmis:objectId")
    private CmisObjectId cmisObjectId = null;
    @JsonProperty("sap:parentIds")
    private SapParentIds sapParentIds = null;
    @JsonProperty("cmis:name")
    private CmisName cmisName = null;
    @JsonProperty("cmis:lastModifiedBy")
    private CmisLastModifiedBy cmisLastModifiedBy = null;
    @JsonProperty("cmis:objectTypeId")
    private CmisObjectTypeId cmisObjectTypeId = null;
    @JsonProperty("cmis:lastModificationDate")
    private CmisLastModificationDate cmisLastModificationDate = null;
    @JsonProperty("cmis:createdBy")
    private CmisCreatedBy cmisCreatedBy = null;
    @JsonProperty("cmis:creationDate")
    private CmisCreationDate cmisCreationDate = null;
    /**
     * The copin-prefixed keys sit beside the cmis and sap keys in the same flat JSON object; the
     * prefix is only part of the key string and changes nothing about how the field is handled.
     */
    @JsonProperty("copin:projectId")
    private CopinProjectId copinProjectId = null;
    @JsonProperty("copin:documentStatus")
    private CopinDocumentStatus copinDocumentStatus = null;
    @JsonProperty("copin:discipline")
    private CopinDiscipline copinDiscipline = null;
    /**
     * The version flags and ids are held as reference types rather than primitives, so each one
     * can be null on its own, independent of the others.
     */
    @JsonProperty("cmis:isMajorVersion")
    private CmisIsMajorVersion cmisIsMajorVersion = null;
    @JsonProperty("cmis:contentStreamFileName")
    private CmisContentStreamFileName cmisContentStreamFileName = null;
    @JsonProperty("cmis:isLatestVersion")
    private CmisIsLatestVersion cmisIsLatestVersion = null;
    @JsonProperty("copin:lod")
    private CopinLod copinLod = null;
    @JsonProperty("cmis:contentStreamMimeType")
    private CmisContentStreamMimeType cmisContentStreamMimeType = null;
    @JsonProperty("cmis:isVersionSeriesCheckedOut")
    private CmisIsVersionSeriesCheckedOut cmisIsVersionSeriesCheckedOut = null;
    @JsonProperty("cmis:isLatestMajorVersion")
    private CmisIsLatestMajorVersion cmisIsLatestMajorVersion = null;
    @JsonProperty("copin:versionCount")
    private CopinVersionCount copinVersionCount = null;
    @JsonProperty("cmis:versionSeriesId")
    private CmisVersionSeriesId cmisVersionSeriesId = null;

    /**
     * Fluent form of setCmisobjectId: stores the argument, null included, and returns this, so
     * several properties can be filled in one expression, e.g. new
     * DocumentProperties().cmisobjectId(id).cmisname(name). The parameter is spelled with a
     * lower-case o, but the field written is cmisObjectId.
     */
    public DocumentProperties cmisobjectId(CmisObjectId cmisobjectId) {
        this.cmisObjectId = cmisobjectId;
        return this;
    }

    /**
     * Get cmisobjectId
     *
     * @return cmisobjectId
     **/
    @Schema(description = "")
    public CmisObjectId getCmisobjectId() {
        // Returns the stored reference as is; null means the value was never set or was set to
        // null.
        return cmisObjectId;
    }

    /**
     * Same effect as the fluent cmisobjectId but returns nothing, matching the JavaBeans setter
     * shape that reflection-based tools look for.
     */
    public void setCmisobjectId(CmisObjectId cmisobjectId) {
        this.cmisObjectId = cmisobjectId;
    }

    /**
     * sap:parentIds is held as a single SapParentIds value; the shape of the ids it carries is up
     * to that type, and this method only swaps the reference.
     */
    public DocumentProperties sapparentIds(SapParentIds sapparentIds) {
        this.sapParentIds = sapparentIds;
        return this;
    }

    /**
     * Get sapparentIds
     *
     * @return sapparentIds
     **/
    @Schema(description = "")
    public SapParentIds getSapparentIds() {
        return sapParentIds;
    }

    /**
     * Replaces the reference without copying, so later changes the caller makes to the passed
     * object show through this instance.
     */
    public void setSapparentIds(SapParentIds sapparentIds) {
        this.sapParentIds = sapparentIds;
    }

    public DocumentProperties cmisname(CmisName cmisname) {
        this.cmisName = cmisname;
        return this;
    }

    /**
     * Get cmisname
     *
     * @return cmisname
     **/
    @Schema(description = "")
    public CmisName getCmisname() {
        return cmisName;
    }

    public void setCmisname(CmisName cmisname) {
        this.cmisName = cmisname;
    }

    public DocumentProperties cmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
        this.cmisLastModifiedBy = cmislastModifiedBy;
        return this;
    }

    /**
     * Get cmislastModifiedBy
     *
     * @return cmislastModifiedBy
     **/
    @Schema(description = "")
    public CmisLastModifiedBy getCmislastModifiedBy() {
        return cmisLastModifiedBy;
    }

    public void setCmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
        this.cmisLastModifiedBy = cmislastModifiedBy;
    }

    /**
     * The object type id is stored as given, and nothing in this class checks it against the other
     * properties.
     */
    public DocumentProperties cmisobjectTypeId(CmisObjectTypeId cmisobjectTypeId) {
        this.cmisObjectTypeId = cmisobjectTypeId;
        return this;
    }

    /**
     * Get cmisobjectTypeId
     *
     * @return cmisobjectTypeId
     **/
    @Schema(description = "")
    public CmisObjectTypeId getCmisobjectTypeId() {
        return cmisObjectTypeId;
    }

    public void setCmisobjectTypeId(CmisObjectTypeId cmisobjectTypeId) {
        this.cmisObjectTypeId = cmisobjectTypeId;
    }

    /**
     * The date is held as a CmisLastModificationDate object, so no parsing, formatting or
     * time-zone handling happens in this class.
     */
    public DocumentProperties cmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
        this.cmisLastModificationDate = cmislastModificationDate;
        return this;
    }

    /**
     * Get cmislastModificationDate
     *
     * @return cmislastModificationDate
     **/
    @Schema(description = "")
    public CmisLastModificationDate getCmislastModificationDate() {
        return cmisLastModificationDate;
    }

    public void setCmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
        this.cmisLastModificationDate = cmislastModificationDate;
    }

    public DocumentProperties cmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
        this.cmisCreatedBy = cmiscreatedBy;
        return this;
    }

    /**
     * Get cmiscreatedBy
     *
     * @return cmiscreatedBy
     **/
    @Schema(description = "")
    public CmisCreatedBy getCmiscreatedBy() {
        return cmisCreatedBy;
    }

    public void setCmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
        this.cmisCreatedBy = cmiscreatedBy;
    }

    /**
     * As with the modification date, the value is kept untouched, and nothing orders it relative
     * to cmisLastModificationDate.
     */
    public DocumentProperties cmiscreationDate(CmisCreationDate cmiscreationDate) {
        this.cmisCreationDate = cmiscreationDate;
        return this;
    }

    /**
     * Get cmiscreationDate
     *
     * @return cmiscreationDate
     **/
    @Schema(description = "")
    public CmisCreationDate getCmiscreationDate() {
        return cmisCreationDate;
    }

    public void setCmiscreationDate(CmisCreationDate cmiscreationDate) {
        this.cmisCreationDate = cmiscreationDate;
    }

    public DocumentProperties copinprojectId(CopinProjectId copinprojectId) {
        this.copinProjectId = copinprojectId;
        return this;
    }

    /**
     * Get copinprojectId
     *
     * @return copinprojectId
     **/
    @Schema(description = "")
    public CopinProjectId getCopinprojectId() {
        return copinProjectId;
    }

    public void setCopinprojectId(CopinProjectId copinprojectId) {
        this.copinProjectId = copinprojectId;
    }

    /**
     * Takes a CopinDocumentStatus object, a different type from the DocumentStatusEnum used in
     * DocumentsDocumentIdBody; nothing here converts between the two.
     */
    public DocumentProperties copindocumentStatus(CopinDocumentStatus copindocumentStatus) {
        this.copinDocumentStatus = copindocumentStatus;
        return this;
    }

    /**
     * Get copindocumentStatus
     *
     * @return copindocumentStatus
     **/
    @Schema(description = "")
    public CopinDocumentStatus getCopindocumentStatus() {
        return copinDocumentStatus;
    }

    public void setCopindocumentStatus(CopinDocumentStatus copindocumentStatus) {
        this.copinDocumentStatus = copindocumentStatus;
    }

    public DocumentProperties copindiscipline(CopinDiscipline copindiscipline) {
        this.copinDiscipline = copindiscipline;
        return this;
    }

    /**
     * Get copindiscipline
     *
     * @return copindiscipline
     **/
    @Schema(description = "")
    public CopinDiscipline getCopindiscipline() {
        return copinDiscipline;
    }

    public void setCopindiscipline(CopinDiscipline copindiscipline) {
        this.copinDiscipline = copindiscipline;
    }

    /**
     * Nothing ties this flag to cmisIsLatestMajorVersion or cmisIsLatestVersion; each of the three
     * is set on its own, so a caller that fills them must keep them consistent.
     */
    public DocumentProperties cmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
        this.cmisIsMajorVersion = cmisisMajorVersion;
        return this;
    }

    /**
     * Get cmisisMajorVersion
     *
     * @return cmisisMajorVersion
     **/
    @Schema(description = "")
    public CmisIsMajorVersion getCmisisMajorVersion() {
        return cmisIsMajorVersion;
    }

    public void setCmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
        this.cmisIsMajorVersion = cmisisMajorVersion;
    }

    /**
     * The file name and cmisContentStreamMimeType are stored separately, with no check that they
     * agree with each other.
     */
    public DocumentProperties cmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
        this.cmisContentStreamFileName = cmiscontentStreamFileName;
        return this;
    }

    /**
     * Get cmiscontentStreamFileName
     *
     * @return cmiscontentStreamFileName
     **/
    @Schema(description = "")
    public CmisContentStreamFileName getCmiscontentStreamFileName() {
        return cmisContentStreamFileName;
    }

    public void setCmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
        this.cmisContentStreamFileName = cmiscontentStreamFileName;
    }

    public DocumentProperties cmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
        this.cmisIsLatestVersion = cmisisLatestVersion;
        return this;
    }

    /**
     * Get cmisisLatestVersion
     *
     * @return cmisisLatestVersion
     **/
    @Schema(description = "")
    public CmisIsLatestVersion getCmisisLatestVersion() {
        return cmisIsLatestVersion;
    }

    public void setCmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
        this.cmisIsLatestVersion = cmisisLatestVersion;
    }

    public DocumentProperties copinlod(CopinLod copinlod) {
        this.copinLod = copinlod;
        return this;
    }

    /**
     * Get copinlod
     *
     * @return copinlod
     **/
    @Schema(description = "")
    public CopinLod getCopinlod() {
        return copinLod;
    }

    public void setCopinlod(CopinLod copinlod) {
        this.copinLod = copinlod;
    }

    public DocumentProperties cmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
        this.cmisContentStreamMimeType = cmiscontentStreamMimeType;
        return this;
    }

    /**
     * Get cmiscontentStreamMimeType
     *
     * @return cmiscontentStreamMimeType
     **/
    @Schema(description = "")
    public CmisContentStreamMimeType getCmiscontentStreamMimeType() {
        return cmisContentStreamMimeType;
    }

    public void setCmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
        this.cmisContentStreamMimeType = cmiscontentStreamMimeType;
    }

    /**
     * The checked-out flag is independent of the other version fields here, and setting it has no
     * side effect on them.
     */
    public DocumentProperties cmisisVersionSeriesCheckedOut(CmisIsVersionSeriesCheckedOut cmisisVersionSeriesCheckedOut) {
        this.cmisIsVersionSeriesCheckedOut = cmisisVersionSeriesCheckedOut;
        return this;
    }

    /**
     * Get cmisisVersionSeriesCheckedOut
     *
     * @return cmisisVersionSeriesCheckedOut
     **/
    @Schema(description = "")
    public CmisIsVersionSeriesCheckedOut getCmisisVersionSeriesCheckedOut() {
        return cmisIsVersionSeriesCheckedOut;
    }

    public void setCmisisVersionSeriesCheckedOut(CmisIsVersionSeriesCheckedOut cmisisVersionSeriesCheckedOut) {
        this.cmisIsVersionSeriesCheckedOut = cmisisVersionSeriesCheckedOut;
    }

    public DocumentProperties cmisisLatestMajorVersion(CmisIsLatestMajorVersion cmisisLatestMajorVersion) {
        this.cmisIsLatestMajorVersion = cmisisLatestMajorVersion;
        return this;
    }

    /**
     * Get cmisisLatestMajorVersion
     *
     * @return cmisisLatestMajorVersion
     **/
    @Schema(description = "")
    public CmisIsLatestMajorVersion getCmisisLatestMajorVersion() {
        return cmisIsLatestMajorVersion;
    }

    public void setCmisisLatestMajorVersion(CmisIsLatestMajorVersion cmisisLatestMajorVersion) {
        this.cmisIsLatestMajorVersion = cmisisLatestMajorVersion;
    }

    /**
     * Held as a CopinVersionCount object, not a number, so no arithmetic or range check is applied
     * here.
     */
    public DocumentProperties copinversionCount(CopinVersionCount copinversionCount) {
        this.copinVersionCount = copinversionCount;
        return this;
    }

    /**
     * Get copinversionCount
     *
     * @return copinversionCount
     **/
    @Schema(description = "")
    public CopinVersionCount getCopinversionCount() {
        return copinVersionCount;
    }

    public void setCopinversionCount(CopinVersionCount copinversionCount) {
        this.copinVersionCount = copinversionCount;
    }

    /**
     * cmisversionSeriesId is the last of the twenty properties; a new property also needs entries
     * in equals, hashCode and toString, or two objects that differ only in it would compare equal
     * and print alike.
     */
    public DocumentProperties cmisversionSeriesId(CmisVersionSeriesId cmisversionSeriesId) {
        this.cmisVersionSeriesId = cmisversionSeriesId;
        return this;
    }

    /**
     * Get cmisversionSeriesId
     *
     * @return cmisversionSeriesId
     **/
    @Schema(description = "")
    public CmisVersionSeriesId getCmisversionSeriesId() {
        return cmisVersionSeriesId;
    }

    public void setCmisversionSeriesId(CmisVersionSeriesId cmisversionSeriesId) {
        this.cmisVersionSeriesId = cmisversionSeriesId;
    }


    /**
     * Two instances are equal only when their runtime classes match exactly and all twenty fields
     * are pairwise equal under Objects.equals, where two nulls count as equal; for example, two
     * freshly constructed objects are equal because every field is null.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain DocumentProperties, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DocumentProperties documentProperties = (DocumentProperties) o;
        // The && chain stops at the first field that differs, and each comparison relies on that
        // field type's own equals.
        return Objects.equals(this.cmisObjectId, documentProperties.cmisObjectId) &&
                Objects.equals(this.sapParentIds, documentProperties.sapParentIds) &&
                Objects.equals(this.cmisName, documentProperties.cmisName) &&
                Objects.equals(this.cmisLastModifiedBy, documentProperties.cmisLastModifiedBy) &&
                Objects.equals(this.cmisObjectTypeId, documentProperties.cmisObjectTypeId) &&
                Objects.equals(this.cmisLastModificationDate, documentProperties.cmisLastModificationDate) &&
                Objects.equals(this.cmisCreatedBy, documentProperties.cmisCreatedBy) &&
                Objects.equals(this.cmisCreationDate, documentProperties.cmisCreationDate) &&
                Objects.equals(this.copinProjectId, documentProperties.copinProjectId) &&
                Objects.equals(this.copinDocumentStatus, documentProperties.copinDocumentStatus) &&
                Objects.equals(this.copinDiscipline, documentProperties.copinDiscipline) &&
                Objects.equals(this.cmisIsMajorVersion, documentProperties.cmisIsMajorVersion) &&
                Objects.equals(this.cmisContentStreamFileName, documentProperties.cmisContentStreamFileName) &&
                Objects.equals(this.cmisIsLatestVersion, documentProperties.cmisIsLatestVersion) &&
                Objects.equals(this.copinLod, documentProperties.copinLod) &&
                Objects.equals(this.cmisContentStreamMimeType, documentProperties.cmisContentStreamMimeType) &&
                Objects.equals(this.cmisIsVersionSeriesCheckedOut, documentProperties.cmisIsVersionSeriesCheckedOut) &&
                Objects.equals(this.cmisIsLatestMajorVersion, documentProperties.cmisIsLatestMajorVersion) &&
                Objects.equals(this.copinVersionCount, documentProperties.copinVersionCount) &&
                Objects.equals(this.cmisVersionSeriesId, documentProperties.cmisVersionSeriesId);
    }

    /**
     * Hashes the same twenty fields that equals compares, so equal objects get equal hash codes;
     * Objects.hash counts a null element as 0, so an all-null instance still hashes without error.
     */
    @Override
    public int hashCode() {
        return Objects.hash(cmisObjectId, sapParentIds, cmisName, cmisLastModifiedBy, cmisObjectTypeId, cmisLastModificationDate, cmisCreatedBy, cmisCreationDate, copinProjectId, copinDocumentStatus, copinDiscipline, cmisIsMajorVersion, cmisContentStreamFileName, cmisIsLatestVersion, copinLod, cmisContentStreamMimeType, cmisIsVersionSeriesCheckedOut, cmisIsLatestMajorVersion, copinVersionCount, cmisVersionSeriesId);
    }

    /**
     * Builds a multi-line block with one line per field, labelled with the method-style names such
     * as cmisobjectId rather than the JSON keys; every value passes through toIndentedString so
     * nested line breaks stay aligned.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DocumentProperties {\n");

        // An unset field prints as the word null, so the output always has twenty field lines
        // between the braces.
        sb.append("    cmisobjectId: ").append(toIndentedString(cmisObjectId)).append("\n");
        sb.append("    sapparentIds: ").append(toIndentedString(sapParentIds)).append("\n");
        sb.append("    cmisname: ").append(toIndentedString(cmisName)).append("\n");
        sb.append("    cmislastModifiedBy: ").append(toIndentedString(cmisLastModifiedBy)).append("\n");
        sb.append("    cmisobjectTypeId: ").append(toIndentedString(cmisObjectTypeId)).append("\n");
        sb.append("    cmislastModificationDate: ").append(toIndentedString(cmisLastModificationDate)).append("\n");
        sb.append("    cmiscreatedBy: ").append(toIndentedString(cmisCreatedBy)).append("\n");
        sb.append("    cmiscreationDate: ").append(toIndentedString(cmisCreationDate)).append("\n");
        sb.append("    copinprojectId: ").append(toIndentedString(copinProjectId)).append("\n");
        sb.append("    copindocumentStatus: ").append(toIndentedString(copinDocumentStatus)).append("\n");
        sb.append("    copindiscipline: ").append(toIndentedString(copinDiscipline)).append("\n");
        sb.append("    cmisisMajorVersion: ").append(toIndentedString(cmisIsMajorVersion)).append("\n");
        sb.append("    cmiscontentStreamFileName: ").append(toIndentedString(cmisContentStreamFileName)).append("\n");
        sb.append("    cmisisLatestVersion: ").append(toIndentedString(cmisIsLatestVersion)).append("\n");
        sb.append("    copinlod: ").append(toIndentedString(copinLod)).append("\n");
        sb.append("    cmiscontentStreamMimeType: ").append(toIndentedString(cmisContentStreamMimeType)).append("\n");
        sb.append("    cmisisVersionSeriesCheckedOut: ").append(toIndentedString(cmisIsVersionSeriesCheckedOut)).append("\n");
        sb.append("    cmisisLatestMajorVersion: ").append(toIndentedString(cmisIsLatestMajorVersion)).append("\n");
        sb.append("    copinversionCount: ").append(toIndentedString(copinVersionCount)).append("\n");
        sb.append("    cmisversionSeriesId: ").append(toIndentedString(cmisVersionSeriesId)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of failing on o.toString().
        if (o == null) {
            return "null";
        }
        // Each newline in the nested text gains four spaces after it, e.g. "a\nb" becomes "a\n
        // b", so a nested object's later lines sit indented under its label; the first line gets
        // no extra indent because it follows the label directly.
        return o.toString().replace("\n", "\n    ");
    }
}
