package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Content that has format not specified refers to source file. Object for source file in contents is not required for singlepart uploads.
 */
@Schema(description = "Content that has format not specified refers to source file. Object for source file in contents is not required for singlepart uploads.")


public class FileUploadContentDto {
  @JsonProperty("format")
  private String format = null;

  /**
   * Unlike the other fields, fileset and multipart start as false rather than null. A new object
   * therefore sends false for both, and equals and hashCode see false, unless null is set
   * explicitly.
   */
  @JsonProperty("fileset")
  private Boolean fileset = false;

  @JsonProperty("multipart")
  private Boolean multipart = false;

  /**
   * Byte count of the whole file, required when multipart is true. For example, 12,582,912 bytes
   * in 5,242,880-byte parts gives three parts: 5,242,880 + 5,242,880 + 2,097,152.
   */
  @JsonProperty("size")
  private Long size = null;

  /**
   * The JSON key is snake_case, path_template, while the Java name is camelCase. The annotation
   * links the two.
   */
  @JsonProperty("path_template")
  private String pathTemplate = null;

  /**
   * Leaving format null marks this content as the source file.
   */
  public FileUploadContentDto format(String format) {
    this.format = format;
    return this;
  }

  /**
   * Supported values are TRB, PDF and THUMBNAIL. For source file this property can be ignored
   * @return format
   **/
  @Schema(description = "Supported values are TRB, PDF and THUMBNAIL. For source file this property can be ignored")
  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  /**
   * Per the description, fileset applies only to the source file. This class does not check that.
   */
  public FileUploadContentDto fileset(Boolean fileset) {
    this.fileset = fileset;
    return this;
  }

  /**
   * Mark this file as a multifile. Supported only for source file.
   * @return fileset
   **/
  @Schema(description = "Mark this file as a multifile. Supported only for source file.")
  public Boolean isFileset() {
    return fileset;
  }

  public void setFileset(Boolean fileset) {
    this.fileset = fileset;
  }

  /**
   * Per the description, multipart needs size set and applies only to the source file. Neither
   * rule is checked here.
   */
  public FileUploadContentDto multipart(Boolean multipart) {
    this.multipart = multipart;
    return this;
  }

  /**
   * Mark this upload as a multipart(split the upload into multiple parts). Server will respond with a templated URL that the client can use to do each partial upload and partNumber has to be specified in the templated url while uploading the partsEach part in a multipart upload must be between 5 MiB (5,242,880 bytes) and 5 GiB (5,368,709,120 bytes). The last part can be smaller than 5 MiB (5,242,880 bytes). In general, part sizes should be as large as possible.Each part upload to this templated url returns **Etag** in the response headers When the client is done, they must call the complete endpoint with the etags of each part upload as the input.Supported only for source file.
   * @return multipart
   **/
  @Schema(description = "Mark this upload as a multipart(split the upload into multiple parts). Server will respond with a templated URL that the client can use to do each partial upload and partNumber has to be specified in the templated url while uploading the partsEach part in a multipart upload must be between 5 MiB (5,242,880 bytes) and 5 GiB (5,368,709,120 bytes). The last part can be smaller than 5 MiB (5,242,880 bytes). In general, part sizes should be as large as possible.Each part upload to this templated url returns **Etag** in the response headers When the client is done, they must call the complete endpoint with the etags of each part upload as the input.Supported only for source file.")
  public Boolean isMultipart() {
    // Returns Boolean and can be null after multipart(null), so unboxing it can throw
    // NullPointerException.
    return multipart;
  }

  public void setMultipart(Boolean multipart) {
    this.multipart = multipart;
  }

  public FileUploadContentDto size(Long size) {
    this.size = size;
    return this;
  }

  /**
   * Size of the file in bytes. Mandatory for multipart uploads. Will be ignored if specified for non multipart uploads in request.For single part uploads the size is visible only when status is AVAILABLE, for multipart uploads immediately.
   * @return size
   **/
  @Schema(description = "Size of the file in bytes. Mandatory for multipart uploads. Will be ignored if specified for non multipart uploads in request.For single part uploads the size is visible only when status is AVAILABLE, for multipart uploads immediately.")
  public Long getSize() {
    return size;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  public FileUploadContentDto pathTemplate(String pathTemplate) {
    this.pathTemplate = pathTemplate;
    return this;
  }

  /**
   * Path structure for downloading a file in case of a multifile
   * @return pathTemplate
   **/
  @Schema(description = "Path structure for downloading a file in case of a multifile")
  public String getPathTemplate() {
    return pathTemplate;
  }

  public void setPathTemplate(String pathTemplate) {
    this.pathTemplate = pathTemplate;
  }


  /**
   * All five fields take part in equality. The false defaults mean two new objects are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileUploadContentDto fileUploadContentDto = (FileUploadContentDto) o;
    return Objects.equals(this.format, fileUploadContentDto.format) &&
        Objects.equals(this.fileset, fileUploadContentDto.fileset) &&
        Objects.equals(this.multipart, fileUploadContentDto.multipart) &&
        Objects.equals(this.size, fileUploadContentDto.size) &&
        Objects.equals(this.pathTemplate, fileUploadContentDto.pathTemplate);
  }

  @Override
  public int hashCode() {
    return Objects.hash(format, fileset, multipart, size, pathTemplate);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FileUploadContentDto {\n");

    sb.append("    format: ").append(toIndentedString(format)).append("\n");
    // Booleans print as true or false, or as null when explicitly cleared.
    sb.append("    fileset: ").append(toIndentedString(fileset)).append("\n");
    sb.append("    multipart: ").append(toIndentedString(multipart)).append("\n");
    sb.append("    size: ").append(toIndentedString(size)).append("\n");
    sb.append("    pathTemplate: ").append(toIndentedString(pathTemplate)).append("\n");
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
