package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Project storage metrics
 */
public class FileStorageMetrics {
  /**
   * Sizes are byte counts held in Long. They are null until the payload supplies them, not zero.
   */
  @JsonProperty("activeSize")
  private Long activeSize = null;

  /**
   * Billed size also counts delta versions, so it can differ from activeSize. No relation between
   * the two is checked here.
   */
  @JsonProperty("billedSize")
  private Long billedSize = null;

  /**
   * Counts are Integer, so a value above 2,147,483,647 cannot be held in these fields.
   */
  @JsonProperty("filesCount")
  private Integer filesCount = null;

  @JsonProperty("foldersCount")
  private Integer foldersCount = null;

  /**
   * Counts every version of every non-deleted file, so it is at least filesCount whenever each
   * file has a version. Nothing here checks that.
   */
  @JsonProperty("versionsCount")
  private Integer versionsCount = null;

  public FileStorageMetrics activeSize(Long activeSize) {
    this.activeSize = activeSize;
    return this;
  }

  /**
   * Size of latest versions of non deleted files in the project in bytes
   * @return activeSize
   **/
  @Schema(description = "Size of latest versions of non deleted files in the project in bytes")
  public Long getActiveSize() {
    return activeSize;
  }

  public void setActiveSize(Long activeSize) {
    this.activeSize = activeSize;
  }

  public FileStorageMetrics billedSize(Long billedSize) {
    this.billedSize = billedSize;
    return this;
  }

  /**
   * Used storage of files and their delta versions under the project&#39;s billing account
   * @return billedSize
   **/
  @Schema(description = "Used storage of files and their delta versions under the project's billing account")
  public Long getBilledSize() {
    return billedSize;
  }

  public void setBilledSize(Long billedSize) {
    this.billedSize = billedSize;
  }

  public FileStorageMetrics filesCount(Integer filesCount) {
    this.filesCount = filesCount;
    return this;
  }

  /**
   * Count of latest versions of non deleted files in the project
   * @return filesCount
   **/
  @Schema(description = "Count of latest versions of non deleted files in the project")
  public Integer getFilesCount() {
    return filesCount;
  }

  public void setFilesCount(Integer filesCount) {
    this.filesCount = filesCount;
  }

  public FileStorageMetrics foldersCount(Integer foldersCount) {
    this.foldersCount = foldersCount;
    return this;
  }

  /**
   * Count of latest versions of non deleted folders in the project
   * @return foldersCount
   **/
  @Schema(description = "Count of latest versions of non deleted folders in the project")
  public Integer getFoldersCount() {
    return foldersCount;
  }

  public void setFoldersCount(Integer foldersCount) {
    this.foldersCount = foldersCount;
  }

  public FileStorageMetrics versionsCount(Integer versionsCount) {
    this.versionsCount = versionsCount;
    return this;
  }

  /**
   * Sum of versions of all non deleted files
   * @return versionsCount
   **/
  @Schema(description = "Sum of versions of all non deleted files")
  public Integer getVersionsCount() {
    return versionsCount;
  }

  public void setVersionsCount(Integer versionsCount) {
    this.versionsCount = versionsCount;
  }


  /**
   * Equal only when all five metrics match, with null equal to null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileStorageMetrics fileStorageMetrics = (FileStorageMetrics) o;
    return Objects.equals(this.activeSize, fileStorageMetrics.activeSize) &&
        Objects.equals(this.billedSize, fileStorageMetrics.billedSize) &&
        Objects.equals(this.filesCount, fileStorageMetrics.filesCount) &&
        Objects.equals(this.foldersCount, fileStorageMetrics.foldersCount) &&
        Objects.equals(this.versionsCount, fileStorageMetrics.versionsCount);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals. A metric added to one must be added to the other.
    return Objects.hash(activeSize, billedSize, filesCount, foldersCount, versionsCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileStorageMetrics {\n");

    sb.append("    activeSize: ").append(toIndentedString(activeSize)).append("\n");
    sb.append("    billedSize: ").append(toIndentedString(billedSize)).append("\n");
    sb.append("    filesCount: ").append(toIndentedString(filesCount)).append("\n");
    sb.append("    foldersCount: ").append(toIndentedString(foldersCount)).append("\n");
    sb.append("    versionsCount: ").append(toIndentedString(versionsCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
