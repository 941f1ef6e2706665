/*
 * Request body built by chaining addFilesItem onto a list that starts empty; entries keep their
 * order, and Jackson writes them under files.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The sizes of the files to upload, asked for their upload instructions.
 */
public class UploadFileDetails {
  @JsonProperty("files")
  private List<UploadFileDetail> files = new ArrayList<>();

  public UploadFileDetails addFilesItem(UploadFileDetail filesItem) {
    this.files.add(filesItem);
    return this;
  }
}
