package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;
import java.util.UUID;

/**
 * A comment with text, status, viewpoint status, author, dates and a GUID. Equality and hashing
 * use the GUID plus the other persisted fields, but never vpIndex or relatedToViewpoint.
 */
@ExtensionInterface
public class Comment
    implements Comparable<Comment>
{

    private String vstat = IssueCoordination.Resolution.OPEN.toString();
    private String stat = "Error";
    private String text = "";
    private String author = null;
    private Date date = null;
    /**
     * Every comment gets a fresh random GUID unless it is copied with copyGUID or replaced through
     * setGUID.
     */
    private UUID guid = UUID.randomUUID();
    private String resolvedBy = null;
    private Date modifiedDate = null;
    private String modifiedAuthor = null;

    /** Store the position of the comment in the viewpoint */
    private transient int vpIndex = 0;
    /**
     * Transient view state, left out of equals and hashCode.
     */
    private transient boolean relatedToViewpoint = true;

    /**
     * Creates a comment
     *
     */
    private Comment()
    {
        // Every constructor starts by stamping the current time and the session user; the copy
        // constructor then overwrites both.
        updateDateAndAuthor();
    }

    public Comment(Comment comment, boolean copyGUID)
    {
        // Date and author set by this() are replaced below, so a copy keeps the source's author
        // and date.
        this();

        this.text = comment.text;
        this.author = comment.author;
        this.stat = comment.stat;
        this.vstat = comment.vstat;
        this.date = comment.date;
        this.resolvedBy = comment.resolvedBy;
        this.modifiedDate = comment.modifiedDate;
        this.modifiedAuthor = comment.modifiedAuthor;
        // vpIndex is not copied, so the copy starts at index 0.
        this.relatedToViewpoint = comment.relatedToViewpoint;

        // Without copyGUID the copy keeps its own random GUID, so it never equals the source.
        if (copyGUID) {
            this.guid = comment.guid;
        }
    }

    /**
     * Uses the same nine fields as equals. Changing any of them, for example through setText,
     * changes the hash, so don't mutate a comment while it sits in a hash-based collection.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((guid == null) ? 0 : guid.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((modifiedAuthor == null) ? 0 : modifiedAuthor.hashCode());
        result = prime * result + ((modifiedDate == null) ? 0 : modifiedDate.hashCode());
        result = prime * result + ((resolvedBy == null) ? 0 : resolvedBy.hashCode());
        result = prime * result + ((stat == null) ? 0 : stat.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((vstat == null) ? 0 : vstat.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Comment other = (Comment) obj;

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

        if (resolvedBy == null) {
            if (other.resolvedBy != null) {
                return false;
            }
        } else if (!resolvedBy.equals(other.resolvedBy)) {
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

        if (vstat == null) {
            if (other.vstat != null) {
                return false;
            }
        } else if (!vstat.equals(other.vstat)) {
            return false;
        }

        return true;
    }

    /**
     * Creates a comment with the selected text
     *
     * @param text the text of the comment
     */
    public Comment(String text)
    {
        this();

        // Null becomes "" and other text is trimmed, so text is never null: "  note " is stored as
        // "note".
        this.text = text != null ? text.trim() : "";
    }

    /**
     * Creates a comment with the selected text and viewpoint status
     *
     * @param text the text of the comment
     * @param vstat the associated status
     */
    public Comment(String text, String vstat)
    {
        this();

        this.text = text != null ? text.trim() : "";
        // vstat is stored as given, including null.
        setVstat(vstat);
    }

    @Override
    public String toString()
    {
        return text;
    }

    /**
     * Returns the comment text
     *
     * @return the comment text
     */
    public String getText()
    {
        return text;
    }

    /**
     * Sets the comment text
     *
     * @param text the comment text
     */
    public void setText(String text)
    {
        this.text = text != null ? text.trim() : "";
    }

    /**
     * Returns the comment author
     *
     * @return the comment author
     */
    public String getAuthor()
    {
        return author;
    }

    /**
     * Sets the comment author
     *
     * @param author the comment author
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    /**
     * Returns the comment date
     *
     * @return the comment date
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * Sets the comment date
     *
     * @param date the comment date
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * Returns the comment guid
     *
     * @return the comment guid
     */
    public UUID getGUID()
    {
        return guid;
    }

    public void setGUID(String guid)
    {
        // UUID.fromString throws IllegalArgumentException on a malformed string and
        // NullPointerException on null.
        this.guid = UUID.fromString(guid);
    }

    /**
     * Returns the viewpoint status of the comment
     *
     * @return the viewpoint status of the comment
     */
    public String getVstat()
    {
        return vstat;
    }

    /**
     * Sets the comment viewpoint status
     *
     * @param vstat the comment viewpoint status
     */
    public void setVstat(String vstat)
    {
        this.vstat = vstat;
    }

    /**
     * Returns the status of the comment
     *
     * @return the status of the comment
     */
    public String getStat()
    {
        return stat;
    }

    /**
     * Sets the comment status
     *
     * @param stat the comment status
     */
    public void setStat(String stat)
    {
        this.stat = stat;
    }

    /**
     * Returns the author and date formatted as a single string (e.g.
     * "&lt;AUTHOR&gt;, &lt;DATE&gt;")
     *
     * @return the string of author and date
     */
    public String getAuthorAndDate(boolean authorSeparately, boolean dateSeparately)
    {
        StringBuilder result = new StringBuilder();
        // The separator is added only when a date follows. With author X and a date, both flags
        // true gives "X, " plus the formatted date. An empty author gives just the date, and both
        // flags false gives "".
        if (authorSeparately) {
            if (author != null && author.length() > 0) {
                result.append(author);
                if (dateSeparately && date != null) {
                    result.append(", ");
                }
            }
        }
        if (dateSeparately) {
            if (date != null) {
                result.append(UnitSettingPlugin.getInstance().getDateOnlyFormat()
                    .format(date));
            }
        }
        return result.toString();
    }

    /**
     * Returns the time of the comment in milliseconds, or 0 if there is no date.
     *
     * @return Date.getTime()
     */
    public long getTime()
    {
        // A missing date counts as 0, so such comments sort as the oldest.
        return date != null ? date.getTime() : 0;
    }

    public void updateDateAndAuthor()
    {
        setDate(new Date());
        setAuthor(Session.getUserName());
    }

    /**
     * Returns the comment last modified date
     *
     * @return the comment last modified date
     */
    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    /**
     * Sets the comment last modified date
     *
     * @param date the comment last modified date
     */
    public void setModifiedDate(Date date)
    {
        this.modifiedDate = date;
    }

    /**
     * Returns the comment author that last modified the comment
     *
     * @return the comment last modified author
     */
    public String getModifiedAuthor()
    {
        return modifiedAuthor;
    }

    /**
     * Sets the last modified author
     *
     * @param modifiedAuthor the last modified author
     */
    public void setModifiedAuthor(String modifiedAuthor)
    {
        this.modifiedAuthor = modifiedAuthor;
    }

    public int getVpIndex()
    {
        return vpIndex;
    }

    public void setVpIndex(int vpIndex)
    {
        this.vpIndex = vpIndex;
    }

    public boolean isRelatedToViewpoint()
    {
        return relatedToViewpoint;
    }

    /**
     * Sets the relatedToViewpoint flag
     *
     * @param b whether the comment is related to the viewpoint
     */
    public void setRelatedToViewpoint(boolean b)
    {
        relatedToViewpoint = b;
    }

    @Override
    public int compareTo(Comment anotherComment)
    {
        // Newest first: a later other comment returns 1 and goes before this one. Equal times
        // are ordered by GUID, so the result is 0 only for the same GUID.
        int result = Long.compare(anotherComment.getTime(), this.getTime());
        if (result != 0) {
            return result;
        }
        return guid.compareTo(anotherComment.guid);
    }

}
