/*
 * Holds the property set of a link entry as a mutable bean that Jackson maps to and from JSON,
 * with each private field bound to a prefixed key such as "cmis:objectId" or "sap:linkId" through
 * its annotation. Every property starts as null and is filled either by a fluent method that
 * returns this, so calls can be chained, or by a plain void setter; the getters hand back the
 * stored reference. equals, hashCode and toString each walk the same 21 fields, so a property
 * added to the class must be added to all three to keep equal objects hashing alike and appearing
 * in the text dump.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * There is no declared constructor, so the implicit no-argument one creates an instance with every
 * property null; callers then fill it through the setters or fluent methods, in any order, since
 * no property depends on another.
 */
public class LinkProperties   {
  /**
   * A colon-bearing JSON key cannot be a Java identifier, so the annotation supplies the key while
   * the field keeps a camel-case name; every field below follows the same pattern.
   */
  @JsonProperty("cmis:objectId")
  private CmisObjectId cmisObjectId = null;

  /**
   * Null here means the key was absent or null in the input, or was never set; equals treats two
   * nulls as a match and toString prints them as null.
   */
  @JsonProperty("sap:parentIds")
  private SapParentIds sapParentIds = null;

  @JsonProperty("cmis:name")
  private CmisName cmisName = null;

  @JsonProperty("cmis:lastModifiedBy")
  private CmisLastModifiedBy cmisLastModifiedBy = null;

  @JsonProperty("cmis:objectTypeId")
  private CmisObjectTypeId cmisObjectTypeId = null;

  /**
   * The declared type, not a String, decides how Jackson reads the value under this key; this
   * class only stores whatever object results and never inspects it.
   */
  @JsonProperty("cmis:lastModificationDate")
  private CmisLastModificationDate cmisLastModificationDate = null;

  @JsonProperty("cmis:createdBy")
  private CmisCreatedBy cmisCreatedBy = null;

  @JsonProperty("cmis:creationDate")
  private CmisCreationDate cmisCreationDate = null;

  /**
   * The "copin:" prefix is part of the JSON name just like "cmis:" and "sap:", so the whole
   * string, prefix included, is what a JSON key must match to land in this field.
   */
  @JsonProperty("copin:projectId")
  private CopinProjectId copinProjectId = null;

  @JsonProperty("copin:documentStatus")
  private CopinDocumentStatus copinDocumentStatus = null;

  @JsonProperty("copin:discipline")
  private CopinDiscipline copinDiscipline = null;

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

  /**
   * Like sap:parentIds, these last two keys carry the "sap:" prefix; their value types are
   * declared elsewhere and are only stored here by reference, with no copy made by the setters.
   */
  @JsonProperty("sap:linkId")
  private SapLinkId sapLinkId = null;

  @JsonProperty("sap:linkMimeType")
  private SapLinkMimeType sapLinkMimeType = null;

  /**
   * This is the fluent variant of the setter: it stores the argument, null included, and returns
   * this so several properties can be set in one expression, for example new
   * LinkProperties().cmisname(n).saplinkId(id).
   */
  public LinkProperties cmisobjectId(CmisObjectId cmisobjectId) {
    this.cmisObjectId = cmisobjectId;
    return this;
  }

   /**
   * Get cmisobjectId
   * @return cmisobjectId
  **/
  @Schema(description = "")
  public CmisObjectId getCmisobjectId() {
    // Returns the same reference that was set rather than a copy, or null when the property was
    // never set.
    return cmisObjectId;
  }

  /**
   * This plain bean setter has the same effect as the fluent method above but returns nothing;
   * passing null clears the property.
   */
  public void setCmisobjectId(CmisObjectId cmisobjectId) {
    this.cmisObjectId = cmisobjectId;
  }

  /**
   * Nothing is validated here: any SapParentIds value, including null, replaces the previous one.
   */
  public LinkProperties sapparentIds(SapParentIds sapparentIds) {
    this.sapParentIds = sapparentIds;
    return this;
  }

   /**
   * Get sapparentIds
   * @return sapparentIds
  **/
  @Schema(description = "")
  public SapParentIds getSapparentIds() {
    return sapParentIds;
  }

  public void setSapparentIds(SapParentIds sapparentIds) {
    this.sapParentIds = sapparentIds;
  }

  public LinkProperties cmisname(CmisName cmisname) {
    this.cmisName = cmisname;
    return this;
  }

   /**
   * Get cmisname
   * @return cmisname
  **/
  @Schema(description = "")
  public CmisName getCmisname() {
    // Accessor names lower-case the letter after the prefix, so getCmisname serves field cmisName;
    // the toString labels follow this accessor spelling rather than the field name.
    return cmisName;
  }

  public void setCmisname(CmisName cmisname) {
    this.cmisName = cmisname;
  }

  public LinkProperties cmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
    this.cmisLastModifiedBy = cmislastModifiedBy;
    return this;
  }

   /**
   * Get cmislastModifiedBy
   * @return cmislastModifiedBy
  **/
  @Schema(description = "")
  public CmisLastModifiedBy getCmislastModifiedBy() {
    return cmisLastModifiedBy;
  }

  public void setCmislastModifiedBy(CmisLastModifiedBy cmislastModifiedBy) {
    this.cmisLastModifiedBy = cmislastModifiedBy;
  }

  public LinkProperties cmisobjectTypeId(CmisObjectTypeId cmisobjectTypeId) {
    this.cmisObjectTypeId = cmisobjectTypeId;
    return this;
  }

   /**
   * Get cmisobjectTypeId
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
   * Like every fluent method here, it mutates and returns the same instance rather than building a
   * new one, so every holder of a shared instance sees the change.
   */
  public LinkProperties cmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
    this.cmisLastModificationDate = cmislastModificationDate;
    return this;
  }

   /**
   * Get cmislastModificationDate
   * @return cmislastModificationDate
  **/
  @Schema(description = "")
  public CmisLastModificationDate getCmislastModificationDate() {
    return cmisLastModificationDate;
  }

  public void setCmislastModificationDate(CmisLastModificationDate cmislastModificationDate) {
    this.cmisLastModificationDate = cmislastModificationDate;
  }

  public LinkProperties cmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
    this.cmisCreatedBy = cmiscreatedBy;
    return this;
  }

   /**
   * Get cmiscreatedBy
   * @return cmiscreatedBy
  **/
  @Schema(description = "")
  public CmisCreatedBy getCmiscreatedBy() {
    return cmisCreatedBy;
  }

  public void setCmiscreatedBy(CmisCreatedBy cmiscreatedBy) {
    this.cmisCreatedBy = cmiscreatedBy;
  }

  public LinkProperties cmiscreationDate(CmisCreationDate cmiscreationDate) {
    this.cmisCreationDate = cmiscreationDate;
    return this;
  }

   /**
   * Get cmiscreationDate
   * @return cmiscreationDate
  **/
  @Schema(description = "")
  public CmisCreationDate getCmiscreationDate() {
    return cmisCreationDate;
  }

  public void setCmiscreationDate(CmisCreationDate cmiscreationDate) {
    this.cmisCreationDate = cmiscreationDate;
  }

  public LinkProperties copinprojectId(CopinProjectId copinprojectId) {
    this.copinProjectId = copinprojectId;
    return this;
  }

   /**
   * Get copinprojectId
   * @return copinprojectId
  **/
  @Schema(description = "")
  public CopinProjectId getCopinprojectId() {
    return copinProjectId;
  }

  public void setCopinprojectId(CopinProjectId copinprojectId) {
    this.copinProjectId = copinprojectId;
  }

  public LinkProperties copindocumentStatus(CopinDocumentStatus copindocumentStatus) {
    this.copinDocumentStatus = copindocumentStatus;
    return this;
  }

   /**
   * Get copindocumentStatus
   * @return copindocumentStatus
  **/
  @Schema(description = "")
  public CopinDocumentStatus getCopindocumentStatus() {
    return copinDocumentStatus;
  }

  public void setCopindocumentStatus(CopinDocumentStatus copindocumentStatus) {
    this.copinDocumentStatus = copindocumentStatus;
  }

  public LinkProperties copindiscipline(CopinDiscipline copindiscipline) {
    this.copinDiscipline = copindiscipline;
    return this;
  }

   /**
   * Get copindiscipline
   * @return copindiscipline
  **/
  @Schema(description = "")
  public CopinDiscipline getCopindiscipline() {
    return copinDiscipline;
  }

  public void setCopindiscipline(CopinDiscipline copindiscipline) {
    this.copinDiscipline = copindiscipline;
  }

  public LinkProperties cmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
    this.cmisIsMajorVersion = cmisisMajorVersion;
    return this;
  }

   /**
   * Get cmisisMajorVersion
   * @return cmisisMajorVersion
  **/
  @Schema(description = "")
  public CmisIsMajorVersion getCmisisMajorVersion() {
    return cmisIsMajorVersion;
  }

  public void setCmisisMajorVersion(CmisIsMajorVersion cmisisMajorVersion) {
    this.cmisIsMajorVersion = cmisisMajorVersion;
  }

  public LinkProperties cmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
    this.cmisContentStreamFileName = cmiscontentStreamFileName;
    return this;
  }

   /**
   * Get cmiscontentStreamFileName
   * @return cmiscontentStreamFileName
  **/
  @Schema(description = "")
  public CmisContentStreamFileName getCmiscontentStreamFileName() {
    return cmisContentStreamFileName;
  }

  public void setCmiscontentStreamFileName(CmisContentStreamFileName cmiscontentStreamFileName) {
    this.cmisContentStreamFileName = cmiscontentStreamFileName;
  }

  public LinkProperties cmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
    this.cmisIsLatestVersion = cmisisLatestVersion;
    return this;
  }

   /**
   * Get cmisisLatestVersion
   * @return cmisisLatestVersion
  **/
  @Schema(description = "")
  public CmisIsLatestVersion getCmisisLatestVersion() {
    return cmisIsLatestVersion;
  }

  public void setCmisisLatestVersion(CmisIsLatestVersion cmisisLatestVersion) {
    this.cmisIsLatestVersion = cmisisLatestVersion;
  }

  /**
   * The prefix stays in every accessor name, so the key copin:lod is served by copinlod,
   * getCopinlod and setCopinlod.
   */
  public LinkProperties copinlod(CopinLod copinlod) {
    this.copinLod = copinlod;
    return this;
  }

   /**
   * Get copinlod
   * @return copinlod
  **/
  @Schema(description = "")
  public CopinLod getCopinlod() {
    return copinLod;
  }

  public void setCopinlod(CopinLod copinlod) {
    this.copinLod = copinlod;
  }

  public LinkProperties cmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
    this.cmisContentStreamMimeType = cmiscontentStreamMimeType;
    return this;
  }

   /**
   * Get cmiscontentStreamMimeType
   * @return cmiscontentStreamMimeType
  **/
  @Schema(description = "")
  public CmisContentStreamMimeType getCmiscontentStreamMimeType() {
    return cmisContentStreamMimeType;
  }

  public void setCmiscontentStreamMimeType(CmisContentStreamMimeType cmiscontentStreamMimeType) {
    this.cmisContentStreamMimeType = cmiscontentStreamMimeType;
  }

  public LinkProperties cmisisVersionSeriesCheckedOut(CmisIsVersionSeriesCheckedOut cmisisVersionSeriesCheckedOut) {
    this.cmisIsVersionSeriesCheckedOut = cmisisVersionSeriesCheckedOut;
    return this;
  }

   /**
   * Get cmisisVersionSeriesCheckedOut
   * @return cmisisVersionSeriesCheckedOut
  **/
  @Schema(description = "")
  public CmisIsVersionSeriesCheckedOut getCmisisVersionSeriesCheckedOut() {
    return cmisIsVersionSeriesCheckedOut;
  }

  public void setCmisisVersionSeriesCheckedOut(CmisIsVersionSeriesCheckedOut cmisisVersionSeriesCheckedOut) {
    this.cmisIsVersionSeriesCheckedOut = cmisisVersionSeriesCheckedOut;
  }

  public LinkProperties cmisisLatestMajorVersion(CmisIsLatestMajorVersion cmisisLatestMajorVersion) {
    this.cmisIsLatestMajorVersion = cmisisLatestMajorVersion;
    return this;
  }

   /**
   * Get cmisisLatestMajorVersion
   * @return cmisisLatestMajorVersion
  **/
  @Schema(description = "")
  public CmisIsLatestMajorVersion getCmisisLatestMajorVersion() {
    return cmisIsLatestMajorVersion;
  }

  public void setCmisisLatestMajorVersion(CmisIsLatestMajorVersion cmisisLatestMajorVersion) {
    this.cmisIsLatestMajorVersion = cmisisLatestMajorVersion;
  }

  public LinkProperties copinversionCount(CopinVersionCount copinversionCount) {
    this.copinVersionCount = copinversionCount;
    return this;
  }

   /**
   * Get copinversionCount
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
   * Chaining order does not matter, because each fluent call writes only its own field.
   */
  public LinkProperties saplinkId(SapLinkId saplinkId) {
    this.sapLinkId = saplinkId;
    return this;
  }

   /**
   * Get saplinkId
   * @return saplinkId
  **/
  @Schema(description = "")
  public SapLinkId getSaplinkId() {
    return sapLinkId;
  }

  public void setSaplinkId(SapLinkId saplinkId) {
    this.sapLinkId = saplinkId;
  }

  public LinkProperties saplinkMimeType(SapLinkMimeType saplinkMimeType) {
    this.sapLinkMimeType = saplinkMimeType;
    return this;
  }

   /**
   * Get saplinkMimeType
   * @return saplinkMimeType
  **/
  @Schema(description = "")
  public SapLinkMimeType getSaplinkMimeType() {
    return sapLinkMimeType;
  }

  public void setSaplinkMimeType(SapLinkMimeType saplinkMimeType) {
    this.sapLinkMimeType = saplinkMimeType;
  }


  /**
   * Two instances are equal only when they have exactly the same runtime class and all 21
   * properties match pairwise.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // If both sides are the same reference, the field-by-field comparison is skipped.
    if (this == o) {
      return true;
    }
    // The check compares getClass rather than using instanceof, so a subclass instance is never
    // equal to a LinkProperties even when its fields are identical; a null argument also returns
    // false here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail once the class check above has passed.
    LinkProperties linkProperties = (LinkProperties) o;
    // Objects.equals is null-safe: two nulls match, a null against a value does not, and otherwise
    // each property type's own equals decides. The && chain stops at the first mismatch.
    return Objects.equals(this.cmisObjectId, linkProperties.cmisObjectId) &&
        Objects.equals(this.sapParentIds, linkProperties.sapParentIds) &&
        Objects.equals(this.cmisName, linkProperties.cmisName) &&
        Objects.equals(this.cmisLastModifiedBy, linkProperties.cmisLastModifiedBy) &&
        Objects.equals(this.cmisObjectTypeId, linkProperties.cmisObjectTypeId) &&
        Objects.equals(this.cmisLastModificationDate, linkProperties.cmisLastModificationDate) &&
        Objects.equals(this.cmisCreatedBy, linkProperties.cmisCreatedBy) &&
        Objects.equals(this.cmisCreationDate, linkProperties.cmisCreationDate) &&
        Objects.equals(this.copinProjectId, linkProperties.copinProjectId) &&
        Objects.equals(this.copinDocumentStatus, linkProperties.copinDocumentStatus) &&
        Objects.equals(this.copinDiscipline, linkProperties.copinDiscipline) &&
        Objects.equals(this.cmisIsMajorVersion, linkProperties.cmisIsMajorVersion) &&
        Objects.equals(this.cmisContentStreamFileName, linkProperties.cmisContentStreamFileName) &&
        Objects.equals(this.cmisIsLatestVersion, linkProperties.cmisIsLatestVersion) &&
        Objects.equals(this.copinLod, linkProperties.copinLod) &&
        Objects.equals(this.cmisContentStreamMimeType, linkProperties.cmisContentStreamMimeType) &&
        Objects.equals(this.cmisIsVersionSeriesCheckedOut, linkProperties.cmisIsVersionSeriesCheckedOut) &&
        Objects.equals(this.cmisIsLatestMajorVersion, linkProperties.cmisIsLatestMajorVersion) &&
        Objects.equals(this.copinVersionCount, linkProperties.copinVersionCount) &&
        Objects.equals(this.sapLinkId, linkProperties.sapLinkId) &&
        Objects.equals(this.sapLinkMimeType, linkProperties.sapLinkMimeType);
  }

  /**
   * Hashes the same 21 fields that equals compares, so equal instances get equal hash codes, as
   * the hashCode contract requires.
   */
  @Override
  public int hashCode() {
    // Objects.hash combines the values in order as 31*h + element hash, starting from 1 and
    // counting a null as 0; for example, an instance with all 21 fields null hashes to 31 to the
    // 21st power, wrapped to int.
    return Objects.hash(cmisObjectId, sapParentIds, cmisName, cmisLastModifiedBy, cmisObjectTypeId, cmisLastModificationDate, cmisCreatedBy, cmisCreationDate, copinProjectId, copinDocumentStatus, copinDiscipline, cmisIsMajorVersion, cmisContentStreamFileName, cmisIsLatestVersion, copinLod, cmisContentStreamMimeType, cmisIsVersionSeriesCheckedOut, cmisIsLatestMajorVersion, copinVersionCount, sapLinkId, sapLinkMimeType);
  }


  /**
   * Builds a multi-line text with a header line, then one line per property in field order, then a
   * closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The header and the closing brace frame the property lines; each value goes through
    // toIndentedString so a nested multi-line value lines up under this block.
    sb.append("class LinkProperties {\n");
    
    // Labels use the accessor spelling, such as cmisobjectId, rather than the JSON key
    // cmis:objectId or the field name cmisObjectId.
    sb.append("    cmisobjectId: ").append(toIndentedString(cmisObjectId)).append("\n");
    sb.append("    sapparentIds: ").append(toIndentedString(sapParentIds)).append("\n");
    sb.append("    cmisname: ").append(toIndentedString(cmisName)).append("\n");
    sb.append("    cmislastModifiedBy: ").append(toIndentedString(cmisLastModifiedBy)).append("\n");
    sb.append("    cmisobjectTypeId: ").append(toIndentedString(cmisObjectTypeId)).append("\n");
    sb.append("    cmislastModificationDate: ").append(toIndentedString(cmisLastModificationDate)).append("\n");
    sb.append("    cmiscreatedBy: ").append(toIndentedString(cmisCreatedBy)).append("\n");
    sb.append("    cmiscreationDate: ").append(toIndentedString(cmisCreationDate)).append("\n");
    // A null property is printed as the word null rather than skipped, so every dump has the same
    // 21 property lines.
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
    sb.append("    saplinkId: ").append(toIndentedString(sapLinkId)).append("\n");
    sb.append("    saplinkMimeType: ").append(toIndentedString(sapLinkMimeType)).append("\n");
    // The closing brace has no trailing newline; when this object is nested, the enclosing
    // toString indents it and appends its own newline.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check comes first because o.toString() would throw a NullPointerException on a null
    // property.
    if (o == null) {
      return "null";
    }
    // Only line feeds are rewritten: a nested value that prints as "class X {\n    a: 1\n}"
    // becomes "class X {\n        a: 1\n    }", so its inner lines sit four spaces deeper than
    // this object's own property lines.
    return o.toString().replace("\n", "\n    ");
  }
}
