/*
 * Static helpers shared by the package. They classify project IDs by their "BIM360." or "ACC."
 * prefix and cut them into the forms that the API calls expect. They also filter issue
 * attachments, build a default visibility and pick a snapshot image type from a storage key.
 */
package com.renlerex.bcf.live.autodesk;

import com.evrinex.client.BucketAndStorageKeys;
import com.evrinex.client.model.IssueAttachment;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.ViewSetupHints;
import com.renlerex.bcf.live.datamodel.data.Visibility;

import java.util.List;
import java.util.Locale;

class AutodeskUtils {

  /**
   * The prefix check is case-sensitive, so "bim360.x" does not count.
   */
  static boolean isBim360Project(final String projectId) {
    return projectId.startsWith("BIM360.");
  }

  /**
   * Takes the text after the last dot, e.g. "BIM360.b.123" gives "123"; an ID without a dot comes
   * back unchanged.
   */
  static String getLastSegment(String projectId) {
    final int index = projectId.lastIndexOf('.');
    if (index >= 0) {
      return projectId.substring(index + 1);
    }
    return projectId;
  }

  /**
   * Removes at most one known prefix, e.g. "ACC.x.y" gives "x.y"; IDs with any other prefix are
   * returned as they are.
   */
  static String stripHubPrefix(final String projectId) {
    if (projectId.startsWith("BIM360.")) {
      return projectId.substring("BIM360.".length());
    } else if (projectId.startsWith("ACC.")) {
      return projectId.substring("ACC.".length());
    } else {
      return projectId;
    }
  }

  static boolean isExcludedAttachment(IssueAttachment attachment) {
    // An attachment is kept only when it is not deleted and its type is exactly "photo"; a null
    // type excludes it.
    return attachment.isDeleted() || !"photo".equals(attachment.getAttachmentType());
  }

  static Visibility createDefaultVisibility() {
    final ViewSetupHints hints = new ViewSetupHints();
    hints.setSpaceBoundariesVisible(false);
    hints.setSpacesVisible(false);
    hints.setOpeningsVisible(false);

    final Visibility visibility = new Visibility();
    // Everything is visible by default with no exceptions, while the hints hide space boundaries,
    // spaces and openings.
    visibility.setDefaultVisibility(true);
    visibility.setViewSetupHints(hints);
    visibility.setExceptions(List.of());

    return visibility;
  }

  /**
   * Determines the snapshot type for the object indicated by the keys.
   *
   * @param keys object keys
   * @return the type, the default JPG if can't be determined
   */
  static Snapshot.SnapshotType getSnapshotType(BucketAndStorageKeys keys) {
    final String objectKey = keys.objectKey();
    // The lower-cased key only has to end in "png", so "a.PNG" gives PNG; every other ending,
    // including "jpeg", falls back to JPG.
    if (objectKey.toLowerCase(Locale.getDefault()).endsWith("png")) {
      return Snapshot.SnapshotType.PNG;
    }
    return Snapshot.SnapshotType.JPG;
  }

}
