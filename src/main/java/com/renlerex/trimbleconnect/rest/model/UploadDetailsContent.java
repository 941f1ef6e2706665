package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * content that has format not specified refers to source file
 */
@Schema(description = "content that has format not specified refers to source file")

public class UploadDetailsContent {
  @JsonProperty("format")
  private String format = null;

  /**
   * Unlike the other fields, fileset starts as false rather than null. A new instance serializes
   * "fileset": false unless changed, and JSON without the key leaves it false. A null can still be
   * set, and then isFileset returns null, which throws NullPointerException when unboxed to
   * boolean.
   */
  @JsonProperty("fileset")
  private Boolean fileset = false;

  /**
   * Starts as false rather than null, like fileset. Per the getter's description, a request with
   * multipart true must also carry size.
   */
  @JsonProperty("multipart")
  private Boolean multipart = false;

  /**
   * Byte count, boxed so that absence stays null. Example: 12,582,912 bytes (12 MiB) in 5 MiB
   * parts gives parts of 5,242,880, 5,242,880 and 2,097,152 bytes. Only the last part may fall
   * under 5 MiB.
   */
  @JsonProperty("size")
  private Long size = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("url")
  private String url = null;

  /**
   * Plain String rather than enum, so any value the server sends is accepted. Checks against it
   * must use exact, case-sensitive string comparison.
   */
  @JsonProperty("status")
  private String status = null;

  @JsonProperty("path_template")
  private String pathTemplate = null;

  /**
   * Fluent setters change this instance in place and return it for chaining. They make no copy, so
   * a shared instance changes for every holder.
   */
  public UploadDetailsContent format(String format) {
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

  public UploadDetailsContent fileset(Boolean fileset) {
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

  public UploadDetailsContent multipart(Boolean multipart) {
    this.multipart = multipart;
    return this;
  }

  /**
   * Mark this upload as a multipart(split the upload into multiple parts). Server will respond with a templated URL that the client can use to do each partial upload and partNumber has to be specified in the templated url while uploading the parts. Each part in a multipart upload must be between 5 MiB (5,242,880 bytes) and 5 GiB (5,368,709,120 bytes). The last part can be smaller than 5 MiB (5,242,880 bytes). In general, part sizes should be as large as possible. Each part upload to this templated url returns **Etag** in the response headers. When the client is done, they must call the complete endpoint with the etags of each part upload as the input. Supported only for source file.
   * @return multipart
  **/
  @Schema(description = "Mark this upload as a multipart(split the upload into multiple parts). Server will respond with a templated URL that the client can use to do each partial upload and partNumber has to be specified in the templated url while uploading the partsEach part in a multipart upload must be between 5 MiB (5,242,880 bytes) and 5 GiB (5,368,709,120 bytes). The last part can be smaller than 5 MiB (5,242,880 bytes). In general, part sizes should be as large as possible.Each part upload to this templated url returns **Etag** in the response headers When the client is done, they must call the complete endpoint with the etags of each part upload as the input.Supported only for source file.")
  public Boolean isMultipart() {
    return multipart;
  }

  public void setMultipart(Boolean multipart) {
    this.multipart = multipart;
  }

  public UploadDetailsContent size(Long size) {
    this.size = size;
    return this;
  }

  /**
   * Size of the file in bytes. Mandatory for multipart uploads. Will be ignored if specified for non multipart uploads in request. For single part uploads the size is visible only when status is AVAILABLE, for multipart uploads immediately.
   * @return size
  **/
  @Schema(description = "Size of the file in bytes. Mandatory for multipart uploads. Will be ignored if specified for non multipart uploads in request.For single part uploads the size is visible only when status is AVAILABLE, for multipart uploads immediately.")
  public Long getSize() {
    return size;
  }

  public void setSize(Long size) {
    this.size = size;
  }

  public UploadDetailsContent type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Upload type, it maybe SINGLEPART or MULTIPART
   * @return type
  **/
  @Schema(description = "Upload type, it maybe SINGLEPART or MULTIPART")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public UploadDetailsContent url(String url) {
    this.url = url;
    return this;
  }

  /**
   * File should be uploaded to this url with the PUT operation and no additional headers including Authorization to be sent. Returned only when status is UPLOADABLE. This upload url can be refereshed(on expiry) by calling Get File Upload Details API
   * @return url
  **/
  @Schema(description = "File should be uploaded to this url with the PUT operation and no additional headers including Authorization to be sent. Returned only when status is UPLOADABLE.This upload url can be refereshed(on expiry) by calling Get File Upload Details API")
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public UploadDetailsContent status(String status) {
    this.status = status;
    return this;
  }

  /**
   * Status of the file upload, the valid values are UPLOADABLE, UPLOADED, FINALIZING, AVAILABLE, DELETING, UPLOAD_FAILED, ARCHIVE_PROCESSING, ARCHIVE_PROCESSING_FAILEDS
   * @return status
  **/
  @Schema(description = "Status of the file upload, the valid values are UPLOADABLE, UPLOADED, FINALIZING, AVAILABLE, DELETING, UPLOAD_FAILED, ARCHIVE_PROCESSING, ARCHIVE_PROCESSING_FAILEDS")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public UploadDetailsContent pathTemplate(String pathTemplate) {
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
   * Requires the exact same runtime class and compares all eight fields, url and status included.
   * Two snapshots of one upload therefore differ once the url is refreshed. A fileset of false is
   * not equal to a null one.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UploadDetailsContent uploadDetailsContent = (UploadDetailsContent) o;
    return Objects.equals(this.format, uploadDetailsContent.format) &&
        Objects.equals(this.fileset, uploadDetailsContent.fileset) &&
        Objects.equals(this.multipart, uploadDetailsContent.multipart) &&
        Objects.equals(this.size, uploadDetailsContent.size) &&
        Objects.equals(this.type, uploadDetailsContent.type) &&
        Objects.equals(this.url, uploadDetailsContent.url) &&
        Objects.equals(this.status, uploadDetailsContent.status) &&
        Objects.equals(this.pathTemplate, uploadDetailsContent.pathTemplate);
  }

  /**
   * Hashes the same eight fields that equals compares, keeping the two consistent. Every field is
   * mutable, so an instance changed after going into a hash-based collection can no longer be
   * found there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(format, fileset, multipart, size, type, url, status, pathTemplate);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UploadDetailsContent {\n");
    
    sb.append("    format: ").append(toIndentedString(format)).append("\n");
    sb.append("    fileset: ").append(toIndentedString(fileset)).append("\n");
    sb.append("    multipart: ").append(toIndentedString(multipart)).append("\n");
    sb.append("    size: ").append(toIndentedString(size)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    pathTemplate: ").append(toIndentedString(pathTemplate)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as the text "null". Only "\n" is replaced: "a\nb" becomes "a\n    b", so nested
    // values line up under their field name. A preceding "\r" is left in place.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
