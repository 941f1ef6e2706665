/*
 * Checked exception for a missing storage item of an issues folder, carrying the folder name and
 * which of three kinds of item is missing. getLocalizedMessage builds user-facing text from a
 * resource bundle entry chosen by the kind, while getMessage keeps the text given to the
 * constructor.
 */
package com.renlerex.bcf.live.autodesk;

import com.renlerex.bcf.live.BLCRes;

import java.text.MessageFormat;

public class RenlerexIssuesFolderException extends Exception {

  private static final long serialVersionUID = 1L;

  public static enum Type {
    MISSING_VIEWPOINT_FOLDER,
    MISSING_STORAGE,
    MISSING_BUCKET_AND_STORAGE_KEY
  }

  private final String folder;
  private final Type type;

  public RenlerexIssuesFolderException(String message, String folder, Type type) {
    super(message);
    this.folder = folder;
    this.type = type;
  }

  public RenlerexIssuesFolderException(String message, Throwable cause, String folder, Type type) {
    super(message, cause);
    this.folder = folder;
    this.type = type;
  }

  public String getFolder() {
    return folder;
  }

  public Type getType() {
    return type;
  }

  @Override
  public String getLocalizedMessage() {
    // Each kind picks its own template from BLCRes and formats it with the folder as {0}; the
    // switch covers every constant, so it needs no default.
    return switch (getType()) {
      case MISSING_VIEWPOINT_FOLDER -> MessageFormat.format(
          BLCRes.getString("BCFAPIConnectorAutodesk.ViewpointFolder.WarningMessage"), getFolder());
      case MISSING_STORAGE -> MessageFormat.format(
          BLCRes.getString("BCFAPIConnectorAutodesk.Storage.WarningMessage"), getFolder());
      case MISSING_BUCKET_AND_STORAGE_KEY -> MessageFormat.format(
          BLCRes.getString("BCFAPIConnectorAutodesk.BucketKeyAndStorage.WarningMessage"),
          getFolder());
    };
  }

}
