/*
 * Collects the properties of one CMIS document as JSON, each under its own prefixed key such as
 * "cmis:name", "sap:parentIds" or "copin:lod". Every property is its own wrapper object, and every
 * field starts null, so a property missing from the JSON stays null. Most properties have a
 * chained form returning this, a getter and a void setter, all writing the same field. The content
 * stream length setter returns this as well, and the checked-out id has only a getter and a
 * setter. Equality, hashing and toString each cover all twenty-three fields.
 */
package com.renlerex.sapconnect.rest.documentService.custommodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.renlerex.sapconnect.rest.documentService.model.CmisContentStreamFileName;
import com.renlerex.sapconnect.rest.documentService.model.CmisContentStreamMimeType;
import com.renlerex.sapconnect.rest.documentService.model.CmisCreatedBy;
import com.renlerex.sapconnect.rest.documentService.model.CmisCreationDate;
import com.renlerex.sapconnect.rest.documentService.model.CmisIsLatestMajorVersion;
import com.renlerex.sapconnect.rest.documentService.model.CmisIsLatestVersion;
import com.renlerex.sapconnect.rest.documentService.model.CmisIsMajorVersion;
import com.renlerex.sapconnect.rest.documentService.model.CmisIsVersionSeriesCheckedOut;
import com.renlerex.sapconnect.rest.documentService.model.CmisLastModificationDate;
import com.renlerex.sapconnect.rest.documentService.model.CmisLastModifiedBy;
import com.renlerex.sapconnect.rest.documentService.model.CmisName;
import com.renlerex.sapconnect.rest.documentService.model.CmisObjectId;
import com.renlerex.sapconnect.rest.documentService.model.CmisObjectTypeId;
import com.renlerex.sapconnect.rest.documentService.model.CmisVersionSeriesId;
import com.renlerex.sapconnect.rest.documentService.model.CopinDiscipline;
import com.renlerex.sapconnect.rest.documentService.model.CopinDocumentStatus;
import com.renlerex.sapconnect.rest.documentService.model.CopinLod;
import com.renlerex.sapconnect.rest.documentService.model.CopinProjectId;
import com.renlerex.sapconnect.rest.documentService.model.CopinVersionCount;
import com.renlerex.sapconnect.rest.documentService.model.SapParentIds;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class CmisObjectProperties {
    /**
     * The key contains a colon, which a Java identifier cannot hold, so the JSON name must be
     * given in the annotation while the field keeps a plain name.
     */
    @JsonProperty("cmis:objectId")
    private CmisObjectId objectId = null;

    /**
     * Uses the "sap:" prefix; its type comes from the model package, while the length, version
     * label and checked-out id types live in this package.
     */
    @JsonProperty("sap:parentIds")
    private SapParentIds parentIds = null;

    @JsonProperty("cmis:name")
    private CmisName name = null;

    @JsonProperty("cmis:lastModifiedBy")
    private CmisLastModifiedBy lastModifiedBy = null;

    @JsonProperty("cmis:objectTypeId")
    private CmisObjectTypeId objectTypeId = null;

    @JsonProperty("cmis:lastModificationDate")
    private CmisLastModificationDate lastModificationDate = null;

    @JsonProperty("cmis:createdBy")
    private CmisCreatedBy createdBy = null;

    @JsonProperty("cmis:creationDate")
    private CmisCreationDate creationDate = null;

    /**
     * The "copin:" keys (project id, document status, discipline, lod and version count) sit in
     * the same flat object as the "cmis:" ones and take part in equality like any other field.
     */
    @JsonProperty("copin:projectId")
    private CopinProjectId projectId = null;

    @JsonProperty("copin:documentStatus")
    private CopinDocumentStatus documentStatus = null;

    @JsonProperty("copin:discipline")
    private CopinDiscipline discipline = null;

    @JsonProperty("cmis:isMajorVersion")
    private CmisIsMajorVersion isMajorVersion = null;

    @JsonProperty("cmis:contentStreamFileName")
    private CmisContentStreamFileName contentStreamFileName = null;

    /**
     * Its class defines no equals or hashCode of its own. As a result, equals below treats two
     * length values as equal only when they are the same instance, and hashCode uses that
     * instance's identity hash.
     */
    @JsonProperty("cmis:contentStreamLength")
    private CmisContentStreamLength contentStreamLength = null;

    @JsonProperty("cmis:isLatestVersion")
    private CmisIsLatestVersion isLatestVersion = null;

    /**
     * CmisVersionLabel compares field by field, so two labels with the same id, names, type,
     * cardinality and value count as equal here even when they are different instances.
     */
    @JsonProperty("cmis:versionLabel")
    private CmisVersionLabel versionLabel = null;

    @JsonProperty("copin:lod")
    private CopinLod lod = null;

    @JsonProperty("cmis:contentStreamMimeType")
    private CmisContentStreamMimeType contentStreamMimeType = null;

    @JsonProperty("cmis:isVersionSeriesCheckedOut")
    private CmisIsVersionSeriesCheckedOut isVersionSeriesCheckedOut = null;

    @JsonProperty("cmis:isLatestMajorVersion")
    private CmisIsLatestMajorVersion isLatestMajorVersion = null;

    @JsonProperty("copin:versionCount")
    private CopinVersionCount versionCount = null;

    @JsonProperty("cmis:versionSeriesId")
    private CmisVersionSeriesId versionSeriesId = null;

    /**
     * This is the only field with no chained form; it is set through
     * setCmisversionSeriesCheckedOutId or by Jackson.
     */
    @JsonProperty("cmis:versionSeriesCheckedOutId")
    private CmisVersionSeriesCheckedOutId versionSeriesCheckedOutId = null;

    /**
     * Stores the wrapper and returns this, so a call such as props.cmisobjectId(a).cmisname(b)
     * builds an instance in one expression. Every chained method below follows this same pattern.
     */
    public CmisObjectProperties cmisobjectId(CmisObjectId cmiobjectId) {
        this.objectId = cmiobjectId;
        return this;
    }

    /**
     * Get cmisobjectId
     *
     * @return cmisobjectId
     **/
    @Schema(description = "")

    public CmisObjectId getCmisobjectId() {
        // Returns the stored wrapper itself, not a copy. Changing its contents therefore changes
        // this object's equality and hash, which matters if the instance is a key in a hash-based
        // collection.
        return objectId;
    }

    /**
     * Writes the same field as the chained form above, so whichever of the two ran last decides
     * the value.
     */
    public void setCmisobjectId(CmisObjectId cmisobjectId) {
        this.objectId = cmisobjectId;
    }

    public CmisObjectProperties sapparentIds(SapParentIds sapparentIds) {
        this.parentIds = sapparentIds;
        return this;
    }

    /**
     * Get sapparentIds
     *
     * @return sapparentIds
     **/
    @Schema(description = "")

    public SapParentIds getSapparentIds() {
        // Null until set or until the JSON supplied "sap:parentIds".
        return parentIds;
    }

    public void setSapparentIds(SapParentIds sapparentIds) {
        this.parentIds = sapparentIds;
    }

    public CmisObjectProperties cmisname(CmisName cmisname) {
        this.name = cmisname;
        return this;
    }

    /**
     * Get cmisname
     *
     * @return cmisname
     **/
    @Schema(description = "")

    public CmisName getCmisname() {
        return name;
    }

    public void setCmisname(CmisName cmisname) {
        this.name = cmisname;
    }

    public CmisObjectProperties cmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
        this.lastModifiedBy = cmislastModifiedBy;
        return this;
    }

    /**
     * Get cmislastModifiedBy
     *
     * @return cmislastModifiedBy
     **/
    @Schema(description = "")

    public CmisLastModifiedBy getCmislastModifiedBy() {
        return lastModifiedBy;
    }

    public void setCmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
        this.lastModifiedBy = cmislastModifiedBy;
    }

    /**
     * Like the other chained forms, this accepts null and simply clears the field.
     */
    public CmisObjectProperties cmisobjectTypeId(CmisObjectTypeId cmisobjectTypeId) {
        this.objectTypeId = cmisobjectTypeId;
        return this;
    }

    /**
     * Get cmisobjectTypeId
     *
     * @return cmisobjectTypeId
     **/
    @Schema(description = "")

    public CmisObjectTypeId getCmisobjectTypeId() {
        return objectTypeId;
    }

    public void setCmisobjectTypeId(CmisObjectTypeId cmisobjectTypeId) {
        this.objectTypeId = cmisobjectTypeId;
    }

    public CmisObjectProperties cmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
        this.lastModificationDate = cmislastModificationDate;
        return this;
    }

    /**
     * Get cmislastModificationDate
     *
     * @return cmislastModificationDate
     **/
    @Schema(description = "")

    public CmisLastModificationDate getCmislastModificationDate() {
        return lastModificationDate;
    }

    public void setCmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
        this.lastModificationDate = cmislastModificationDate;
    }

    public CmisObjectProperties cmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
        this.createdBy = cmiscreatedBy;
        return this;
    }

    /**
     * Get cmiscreatedBy
     *
     * @return cmiscreatedBy
     **/
    @Schema(description = "")

    public CmisCreatedBy getCmiscreatedBy() {
        return createdBy;
    }

    public void setCmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
        this.createdBy = cmiscreatedBy;
    }

    /**
     * Creation and modification dates are held as separate wrapper objects, and equals compares
     * each through its own type's equals.
     */
    public CmisObjectProperties cmiscreationDate(CmisCreationDate cmiscreationDate) {
        this.creationDate = cmiscreationDate;
        return this;
    }

    /**
     * Get cmiscreationDate
     *
     * @return cmiscreationDate
     **/
    @Schema(description = "")

    public CmisCreationDate getCmiscreationDate() {
        return creationDate;
    }

    public void setCmiscreationDate(CmisCreationDate cmiscreationDate) {
        this.creationDate = cmiscreationDate;
    }

    public CmisObjectProperties copinprojectId(CopinProjectId copinprojectId) {
        this.projectId = copinprojectId;
        return this;
    }

    /**
     * Get copinprojectId
     *
     * @return copinprojectId
     **/
    @Schema(description = "")

    public CopinProjectId getCopinprojectId() {
        return projectId;
    }

    public void setCopinprojectId(CopinProjectId copinprojectId) {
        this.projectId = copinprojectId;
    }

    /**
     * Overwrites any status already stored; nothing here checks or merges the previous value.
     */
    public CmisObjectProperties copindocumentStatus(CopinDocumentStatus copindocumentStatus) {
        this.documentStatus = copindocumentStatus;
        return this;
    }

    /**
     * Get copindocumentStatus
     *
     * @return copindocumentStatus
     **/
    @Schema(description = "")

    public CopinDocumentStatus getCopindocumentStatus() {
        return documentStatus;
    }

    public void setCopindocumentStatus(CopinDocumentStatus copindocumentStatus) {
        this.documentStatus = copindocumentStatus;
    }

    public CmisObjectProperties copindiscipline(CopinDiscipline copindiscipline) {
        this.discipline = copindiscipline;
        return this;
    }

    /**
     * Get copindiscipline
     *
     * @return copindiscipline
     **/
    @Schema(description = "")

    public CopinDiscipline getCopindiscipline() {
        return discipline;
    }

    public void setCopindiscipline(CopinDiscipline copinDiscpline) {
        // Writes the discipline field, the same field that copindiscipline and getCopindiscipline
        // use.
        this.discipline = copinDiscpline;
    }

    /**
     * Only stores the wrapper for "cmis:isMajorVersion"; nothing here links it to isLatestVersion
     * or isLatestMajorVersion, which are set independently.
     */
    public CmisObjectProperties cmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
        this.isMajorVersion = cmisisMajorVersion;
        return this;
    }

    /**
     * Get cmisisMajorVersion
     *
     * @return cmisisMajorVersion
     **/
    @Schema(description = "")

    public CmisIsMajorVersion getCmisisMajorVersion() {
        return isMajorVersion;
    }

    public void setCmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
        this.isMajorVersion = cmisisMajorVersion;
    }

    public CmisObjectProperties cmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
        this.contentStreamFileName = cmiscontentStreamFileName;
        return this;
    }

    /**
     * Writes the same field as setCmiscontentStreamLength below; the two differ only in name.
     */
    public CmisObjectProperties cmiscontentStreamLength(CmisContentStreamLength cmiscontentStreamLength) {
        this.contentStreamLength = cmiscontentStreamLength;
        return this;
    }

    /**
     * Unlike the other setters in this class, this one returns this, so it can also end or
     * continue a chain.
     */
    public CmisObjectProperties setCmiscontentStreamLength(CmisContentStreamLength newLength) {
        this.contentStreamLength = newLength;
        return this;
    }

    /**
     * Returns null until a length is set or read from "cmis:contentStreamLength"; the numeric size
     * sits one level deeper, in getValue.
     */
    public CmisContentStreamLength getCmiscontentStreamLength() { return contentStreamLength; }

    /**
     * Get cmiscontentStreamFileName
     *
     * @return cmiscontentStreamFileName
     **/
    @Schema(description = "")

    public CmisContentStreamFileName getCmiscontentStreamFileName() {
        return contentStreamFileName;
    }

    public void setCmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
        this.contentStreamFileName = cmiscontentStreamFileName;
    }

    public CmisObjectProperties cmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
        this.isLatestVersion = cmisisLatestVersion;
        return this;
    }

    /**
     * The label wrapper carries its text in a String value field, unlike the length wrapper whose
     * value is a Long.
     */
    public CmisObjectProperties cmisversionLabel(CmisVersionLabel cmisversionLabel) {
        this.versionLabel = cmisversionLabel;
        return this;
    }

    public CmisVersionLabel getCmisversionLabel() {
        return versionLabel;
    }

    public void setCmisversionLabel(CmisVersionLabel cmisversionLabel) {
        this.versionLabel = cmisversionLabel;
    }

    /**
     * Get cmisisLatestVersion
     *
     * @return cmisisLatestVersion
     **/
    @Schema(description = "")

    public CmisIsLatestVersion getCmisisLatestVersion() {
        return isLatestVersion;
    }

    public void setCmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
        this.isLatestVersion = cmisisLatestVersion;
    }

    /**
     * Sets the "copin:lod" property; the chained form returns this for further calls.
     */
    public CmisObjectProperties copinlod(CopinLod copinlod) {
        this.lod = copinlod;
        return this;
    }

    /**
     * Get copinlod
     *
     * @return copinlod
     **/
    @Schema(description = "")

    public CopinLod getCopinlod() {
        return lod;
    }

    public void setCopinlod(CopinLod copinlod) {
        this.lod = copinlod;
    }

    public CmisObjectProperties cmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
        this.contentStreamMimeType = cmiscontentStreamMimeType;
        return this;
    }

    /**
     * Get cmiscontentStreamMimeType
     *
     * @return cmiscontentStreamMimeType
     **/
    @Schema(description = "")

    public CmisContentStreamMimeType getCmiscontentStreamMimeType() {
        return contentStreamMimeType;
    }

    public void setCmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
        this.contentStreamMimeType = cmiscontentStreamMimeType;
    }

    /**
     * Parameter names on this and the following chained forms carry a "new" prefix, but the
     * behaviour matches the earlier chained forms.
     */
    public CmisObjectProperties cmisisVersionSeriesCheckedOut(
        CmisIsVersionSeriesCheckedOut newCmisisVersionSeriesCheckedOut
    ) {
        this.isVersionSeriesCheckedOut = newCmisisVersionSeriesCheckedOut;
        return this;
    }

    /**
     * Get cmisisVersionSeriesCheckedOut
     *
     * @return cmisisVersionSeriesCheckedOut
     **/
    @Schema(description = "")

    public CmisIsVersionSeriesCheckedOut getCmisisVersionSeriesCheckedOut() {
        return isVersionSeriesCheckedOut;
    }

    public void setCmisisVersionSeriesCheckedOut(CmisIsVersionSeriesCheckedOut cmisisVersionSeriesCheckedOut) {
        this.isVersionSeriesCheckedOut = cmisisVersionSeriesCheckedOut;
    }

    public CmisObjectProperties cmisisLatestMajorVersion(CmisIsLatestMajorVersion newCmisisLatestMajorVersion) {
        this.isLatestMajorVersion = newCmisisLatestMajorVersion;
        return this;
    }

    /**
     * Get cmisisLatestMajorVersion
     *
     * @return cmisisLatestMajorVersion
     **/
    @Schema(description = "")

    public CmisIsLatestMajorVersion getCmisisLatestMajorVersion() {
        return isLatestMajorVersion;
    }

    public void setCmisisLatestMajorVersion(CmisIsLatestMajorVersion cmisisLatestMajorVersion) {
        this.isLatestMajorVersion = cmisisLatestMajorVersion;
    }

    /**
     * Stores the "copin:versionCount" wrapper as given; no count is computed from other version
     * fields.
     */
    public CmisObjectProperties copinversionCount(CopinVersionCount newCopinversionCount) {
        this.versionCount = newCopinversionCount;
        return this;
    }

    /**
     * Get copinversionCount
     *
     * @return copinversionCount
     **/
    @Schema(description = "")

    public CopinVersionCount getCopinversionCount() {
        return versionCount;
    }

    public void setCopinversionCount(CopinVersionCount copinversionCount) {
        this.versionCount = copinversionCount;
    }

    public CmisObjectProperties cmisversionSeriesId(CmisVersionSeriesId newCmisversionSeriesId) {
        this.versionSeriesId = newCmisversionSeriesId;
        return this;
    }

    /**
     * Get cmisversionSeriesId
     *
     * @return cmisversionSeriesId
     **/
    @Schema(description = "")

    public CmisVersionSeriesId getCmisversionSeriesId() {
        return versionSeriesId;
    }

    public void setCmisversionSeriesId(CmisVersionSeriesId newCmisversionSeriesId) {
        this.versionSeriesId = newCmisversionSeriesId;
    }

    /**
     * Nothing else in the class reads this field except equals, hashCode and toString.
     */
    public void setCmisversionSeriesCheckedOutId(CmisVersionSeriesCheckedOutId val) {
        this.versionSeriesCheckedOutId = val;
    }

    public CmisVersionSeriesCheckedOutId getCmisversionSeriesCheckedOutId() {
        return this.versionSeriesCheckedOutId;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // Identity short-cut: an instance compared with itself returns true without walking all
        // twenty-three fields.
        if (this == o) {
            return true;
        }
        // Tests getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class. This keeps a.equals(b) and b.equals(a) in agreement.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CmisObjectProperties documentProperties = (CmisObjectProperties) o;
        // Each pair is compared with Objects.equals, so two nulls count as equal and null against
        // a set wrapper does not. The && chain stops at the first mismatch, and the result rests
        // on each wrapper type's own equals.
        return Objects.equals(this.objectId, documentProperties.objectId) &&
            Objects.equals(this.parentIds, documentProperties.parentIds) &&
            Objects.equals(this.name, documentProperties.name) &&
            Objects.equals(this.lastModifiedBy, documentProperties.lastModifiedBy) &&
            Objects.equals(this.objectTypeId, documentProperties.objectTypeId) &&
            Objects.equals(this.lastModificationDate, documentProperties.lastModificationDate) &&
            Objects.equals(this.createdBy, documentProperties.createdBy) &&
            Objects.equals(this.creationDate, documentProperties.creationDate) &&
            Objects.equals(this.projectId, documentProperties.projectId) &&
            Objects.equals(this.documentStatus, documentProperties.documentStatus) &&
            Objects.equals(this.discipline, documentProperties.discipline) &&
            Objects.equals(this.isMajorVersion, documentProperties.isMajorVersion) &&
            Objects.equals(this.contentStreamFileName, documentProperties.contentStreamFileName) &&
            Objects.equals(this.contentStreamLength, documentProperties.contentStreamLength) &&
            Objects.equals(this.isLatestVersion, documentProperties.isLatestVersion) &&
            Objects.equals(this.lod, documentProperties.lod) &&
            Objects.equals(this.contentStreamMimeType, documentProperties.contentStreamMimeType) &&
            Objects.equals(this.isVersionSeriesCheckedOut, documentProperties.isVersionSeriesCheckedOut) &&
            Objects.equals(this.isLatestMajorVersion, documentProperties.isLatestMajorVersion) &&
            Objects.equals(this.versionCount, documentProperties.versionCount) &&
            Objects.equals(this.versionSeriesId, documentProperties.versionSeriesId) &&
            Objects.equals(this.versionLabel, documentProperties.versionLabel) &&
            Objects.equals(this.versionSeriesCheckedOutId, documentProperties.versionSeriesCheckedOutId);
    }

    @Override
    public int hashCode() {
        // All twenty-three fields go into Objects.hash, so instances that are equal under equals
        // produce the same hash. Field order here differs from equals, which is harmless because
        // order changes only the hash value, not that consistency. With every field null the
        // result is 31 to the 23rd power, wrapped by int arithmetic.
        return Objects.hash(
            objectId,
            parentIds,
            name,
            lastModifiedBy,
            objectTypeId,
            lastModificationDate,
            createdBy,
            creationDate,
            projectId,
            documentStatus,
            discipline,
            isMajorVersion,
            contentStreamFileName,
            isLatestVersion,
            lod,
            contentStreamMimeType,
            contentStreamLength,
            isVersionSeriesCheckedOut,
            isLatestMajorVersion,
            versionCount,
            versionSeriesId,
            versionLabel,
            versionSeriesCheckedOutId
        );
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        // Each following line prints one field as label: value. The labels use accessor-style
        // names such as cmisobjectId rather than the JSON keys.
        sb.append("class DocumentProperties {\n");

        sb.append("    cmisobjectId: ").append(toIndentedString(objectId)).append("\n");
        sb.append("    sapparentIds: ").append(toIndentedString(parentIds)).append("\n");
        sb.append("    cmisname: ").append(toIndentedString(name)).append("\n");
        sb.append("    cmislastModifiedBy: ").append(toIndentedString(lastModifiedBy)).append("\n");
        sb.append("    cmisobjectTypeId: ").append(toIndentedString(objectTypeId)).append("\n");
        sb.append("    cmislastModificationDate: ").append(toIndentedString(lastModificationDate)).append("\n");
        sb.append("    cmiscreatedBy: ").append(toIndentedString(createdBy)).append("\n");
        sb.append("    cmiscreationDate: ").append(toIndentedString(creationDate)).append("\n");
        sb.append("    copinprojectId: ").append(toIndentedString(projectId)).append("\n");
        sb.append("    copindocumentStatus: ").append(toIndentedString(documentStatus)).append("\n");
        sb.append("    copindiscipline: ").append(toIndentedString(discipline)).append("\n");
        sb.append("    cmisisMajorVersion: ").append(toIndentedString(isMajorVersion)).append("\n");
        sb.append("    cmiscontentStreamFileName: ").append(toIndentedString(contentStreamFileName)).append("\n");
        sb.append("    cmisisLatestVersion: ").append(toIndentedString(isLatestVersion)).append("\n");
        sb.append("    copinlod: ").append(toIndentedString(lod)).append("\n");
        sb.append("    cmiscontentStreamMimeType: ").append(toIndentedString(contentStreamMimeType)).append("\n");
        // The length wrapper defines no toString of its own, so this line prints the default
        // Object form of class name and hash.
        sb.append("    cmiscontentStreamLength: ").append(toIndentedString(contentStreamLength)).append("\n");
        sb
            .append("    cmisisVersionSeriesCheckedOut: ")
            .append(toIndentedString(isVersionSeriesCheckedOut))
            .append("\n");
        sb
            .append("    cmisisLatestMajorVersion: ")
            .append(toIndentedString(isLatestMajorVersion))
            .append("\n");
        sb.append("    copinversionCount: ").append(toIndentedString(versionCount)).append("\n");
        sb.append("    cmisversionSeriesId: ").append(toIndentedString(versionSeriesId)).append("\n");
        sb.append("    cmisversionLabel: ").append(toIndentedString(versionLabel)).append("\n");
        sb
            .append("    cmisversionSeriesCheckedOutId: ")
            .append(toIndentedString(versionSeriesCheckedOutId))
            .append("\n");
        // The closing brace goes on its own line, so the whole text spans twenty-five lines when
        // every field value prints on one line.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints a null field as the text "null" instead of calling toString on it, which would
        // throw.
        if (o == null) {
            return "null";
        }
        // A wrapper whose text is "x\ny" becomes "x\n    y", so its second line sits four spaces
        // in, under the field's label.
        return o.toString().replace("\n", "\n    ");
    }
}
