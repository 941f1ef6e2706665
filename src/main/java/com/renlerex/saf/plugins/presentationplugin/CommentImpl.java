/*
 * Models one issue comment: trimmed text, author, creation and modification stamps, a free-form
 * status, a verbal status, a GUID and an optional set of external IDs. Every constructor stamps
 * the current time and the session user through updateDateAndAuthor, and the copy and text
 * constructors then overwrite what they need. CommentSupport builds these from XML, writes them
 * back and keeps them ordered by getTime. Equality and hashing cover the GUID, author, both dates,
 * originRef, both statuses and the text, while vpIndex, relatedToViewpoint and externalIds are
 * left out.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.util.extensions.ExtensionInterface;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@ExtensionInterface
public class CommentImpl implements Comment, Comparable<CommentImpl> {
  /**
   * Starts as the string form of the OPEN resolution, so a comment made without a verbal status
   * reads as open.
   */
  private String verbalStatus = IssueCoordination.Resolution.OPEN.toString();

  /**
   * BCF status in free-form text format
   */
  private String stat = "Error";

  /**
   * Comment text
   */
  private String text = "";

  /**
   * Author
   */
  private String author = null;

  /**
   * Creation date
   */
  private Date date = null;

  /**
   * Global unique ID for the comment
   */
  private UUID guid = UUID.randomUUID(); // Every comment/topic has its own GUID

  /**
   * Original reference for the comment.
   */
  private String originRef = null;

  /**
   * The date of the last modification of the comment.
   */
  private Date modifiedDate = null;

  /**
   * The user who modified the comment.
   */
  private String modifiedAuthor = null;

  /**
   * Viewpoint index of this comment at time of import or export. Not written to serialization state
   * of CommentSupport and not calculated by hashCode and equals.
   */
  private transient int vpIndex = 0;

  /**
   * Flag to denote if the comment is related to any viewpoint.
   */
  private transient boolean relatedToViewpoint = true;

  /**
   * An optional set of external IDs.
   */
  private Set<UUID> externalIds;

  @Override
  public int hashCode() {
    // Mixes the same nine fields that equals compares, in a fixed order with the usual 31
    // multiplier, so equal comments get equal hash codes.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((guid == null) ? 0 : guid.hashCode());
    result = prime * result + ((author == null) ? 0 : author.hashCode());
    result = prime * result + ((date == null) ? 0 : date.hashCode());
    result = prime * result + ((modifiedAuthor == null) ? 0 : modifiedAuthor.hashCode());
    result = prime * result + ((modifiedDate == null) ? 0 : modifiedDate.hashCode());
    result = prime * result + ((originRef == null) ? 0 : originRef.hashCode());
    result = prime * result + ((stat == null) ? 0 : stat.hashCode());
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    result = prime * result + ((verbalStatus == null) ? 0 : verbalStatus.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
    // CommentImpl.
    if (getClass() != obj.getClass()) {
      return false;
    }
    CommentImpl other = (CommentImpl) obj;
    if (guid == null) {
      if (other.guid != null) {
        return false;
      }
    } else if (!guid.equals(other.guid)) {
      return false;
    }
    if (author == null) {
      if (other.author != null) {
        return false;
      }
    } else if (!author.equals(other.author)) {
      return false;
    }
    if (date == null) {
      if (other.date != null) {
        return false;
      }
    } else if (!date.equals(other.date)) {
      return false;
    }
    if (modifiedAuthor == null) {
      if (other.modifiedAuthor != null) {
        return false;
      }
    } else if (!modifiedAuthor.equals(other.modifiedAuthor)) {
      return false;
    }
    if (modifiedDate == null) {
      if (other.modifiedDate != null) {
        return false;
      }
    } else if (!modifiedDate.equals(other.modifiedDate)) {
      return false;
    }
    if (originRef == null) {
      if (other.originRef != null) {
        return false;
      }
    } else if (!originRef.equals(other.originRef)) {
      return false;
    }
    if (stat == null) {
      if (other.stat != null) {
        return false;
      }
    } else if (!stat.equals(other.stat)) {
      return false;
    }
    if (text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!text.equals(other.text)) {
      return false;
    }
    if (verbalStatus == null) {
      if (other.verbalStatus != null) {
        return false;
      }
    } else if (!verbalStatus.equals(other.verbalStatus)) {
      return false;
    }
    return true;
  }

  /**
   * Stamps the creation date with the current time and the author with the session user name.
   */
  public CommentImpl() {
    updateDateAndAuthor();
  }

  public CommentImpl(UUID theGuid) {
    // The UUID goes through its string form and setGUID, so a null argument throws before any
    // stamping happens.
    setGUID(theGuid.toString());
    updateDateAndAuthor();
  }

  public CommentImpl(CommentImpl other, boolean keepGuid) {
    // this() stamps the current time and user first; both are then overwritten by the copied
    // values.
    this();

    text = other.text;
    author = other.author;
    stat = other.stat;
    verbalStatus = other.verbalStatus;
    date = other.date;
    originRef = other.originRef;
    modifiedDate = other.modifiedDate;
    modifiedAuthor = other.modifiedAuthor;

    // External IDs and vpIndex are not copied, so the new comment starts with none and index 0.
    relatedToViewpoint = other.relatedToViewpoint;

    // Without keepGuid the copy keeps the fresh random GUID from its field initializer, making it
    // a distinct comment.
    if (keepGuid) {
      guid = other.guid;
    }
  }

  public CommentImpl(String inText) {
    this();

    // Surrounding whitespace is trimmed and null becomes the empty string, so text is never null.
    text = inText != null ? inText.trim() : "";
  }

  public CommentImpl(String inText, String vstatus) {
    this();

    text = inText != null ? inText.trim() : "";
    // The verbal status is stored unchanged and may be null, replacing the OPEN default.
    setVstat(vstatus);
  }

  @Override
  public String toString() {
    return text;
  }

  @Override
  public String getText() {
    return text;
  }

  @Override
  public void setText(String inText) {
    text = inText != null ? inText.trim() : "";
  }

  @Override
  public String getAuthor() {
    return author;
  }

  @Override
  public void setAuthor(String authorStr) {
    author = authorStr;
  }

  public Date getDate() {
    return date;
  }

  public LocalDateTime getCreationDate() {
    // Converts through the system default zone and needs a non-null date, because getDate is
    // dereferenced directly.
    return getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
  }

  @Override
  public void setCreationDate(LocalDateTime time) {
    // Does the reverse of getCreationDate, treating the local date-time as being in the system
    // default zone.
    setDate(Date.from(time.atZone(ZoneId.systemDefault()).toInstant()));
  }

  public Date setDate(Date inDate) {
    date = inDate;
    return date;
  }

  public UUID getGUID() {
    return guid;
  }

  public void setGUID(String inGUID) {
    // UUID.fromString throws IllegalArgumentException on text that is not in UUID format.
    guid = UUID.fromString(inGUID);
  }

  public String getVstat() {
    return verbalStatus;
  }

  public void setVstat(String vstat) {
    verbalStatus = vstat;
  }

  public String getStat() {
    return stat;
  }

  public void setStat(String i) {
    stat = i;
  }

  public String getAuthorAndDate(boolean useAuthor, boolean useDate) {
    StringBuilder ret = new StringBuilder();

    // The author is shown only when requested and non-empty, and the separator is added only when
    // a date follows. For example, with author A and a date set, both flags true give "A, "
    // followed by the formatted date.
    if (useAuthor && author != null && author.length() > 0) {
      ret.append(author);
      // Add , only in case of more informatio
      if (useDate && date != null) {
        ret.append(", ");
      }
    }

    if (useDate && date != null) {
      // The date uses the date-only format from UnitSettingPlugin, so the time of day is not
      // shown.
      ret.append(UnitSettingPlugin.getInstance().getDateOnlyFormat().format(date));
    }

    return ret.toString();
  }

  public long getTime() {
    // A missing date counts as 0, which puts undated comments at the oldest end of every time
    // comparison.
    return date != null ? date.getTime() : 0L;
  }

  public void updateDateAndAuthor() {
    // Set time and date
    setDate(new Date());
    setAuthor(Session.getUserName());
  }

  /**
   * The date of the last modification of the comment.
   */
  public Date getModifiedDate() {
    return modifiedDate;
  }

  public void setModifiedDate(Date modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

  /**
   * The user who modified the comment.
   */
  public String getModifiedAuthor() {
    return modifiedAuthor;
  }

  public void setModifiedAuthor(String modifiedAuthor) {
    this.modifiedAuthor = modifiedAuthor;
  }

  public int getVpIndex() {
    return vpIndex;
  }

  public void setVpIndex(int vpIndex) {
    this.vpIndex = vpIndex;
  }

  public boolean isRelatedToViewpoint() {
    return relatedToViewpoint;
  }

  public void setRelatedToViewpoint(boolean relatedToViewpoint) {
    this.relatedToViewpoint = relatedToViewpoint;
  }

  @Override
  public int compareTo(CommentImpl arg0) {
    // The arguments are swapped, so later comments sort first: with times 10 and 20, the comment
    // at 20 comes before the one at 10.
    return Long.compare(arg0.getTime(), getTime());
  }

  @Override
  public String getUniqueId() {
    // The unique ID is the GUID in its standard string form.
    return getGUID().toString();
  }

  @Override
  public boolean addExternalID(UUID externalID) {
    if (externalIds == null) {
      // The set is created only on the first add; until then externalIds stays null.
      externalIds = new HashSet<>();
    }
    ProductModelHandlingPlugin.getInstance().setModelModified(false);
    // Returns false when the ID is already present, and the set is left unchanged.
    return externalIds.add(externalID);
  }

  public boolean removeExternalID(UUID externalID) {
    if (externalIds != null) {
      boolean removed = externalIds.remove(externalID);
      // The model handling plugin is called only when an ID was actually removed.
      if (removed) {
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
      }
      return removed;
    }
    return false;
  }

  @Override
  public Set<UUID> getExternalIds() {
    // Callers get a read-only view, or an empty set if no ID was ever added, so they never see
    // null.
    return externalIds != null ? Collections.unmodifiableSet(externalIds) : Collections.emptySet();
  }
}
