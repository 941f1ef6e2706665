/*
 * Wraps a CommentImpl so it can be seen as an IComment. Author, text, dates, status and GUID are
 * read and written straight through to the wrapped object. The topic id, viewpoint id and reply-to
 * GUID are stored only in this wrapper. getSMCComment returns the backing object itself, so
 * changes made through either one show up in the other.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;

@ExtensionInterface
public class WComment extends WBase implements IComment
{
    private CommentImpl commentImpl;
    private String viewpointId;
    private String topicId;
    private String replyToCommentGuid;

    /**
     * Marks the wrapper as new through WBase.setNew and adopts the given CommentImpl as its
     * backing store.
     */
    public WComment(CommentImpl commentImpl, String viewpointId, String topicId)
    {
        setNew(true);
        this.commentImpl = commentImpl;
        this.viewpointId = viewpointId;
        this.topicId = topicId;
    }

    /**
     * Builds an empty CommentImpl (text "") that carries only the given GUID. Unlike the other
     * constructor, it does not call setNew(true).
     */
    public WComment(String guid)
    {
        this.commentImpl = new CommentImpl("");
        this.commentImpl.setGUID(guid);
    }

    public String getReplyToCommentGuid()
    {
        return this.replyToCommentGuid;
    }

    public void setReplyToCommentGuid(String replyToCommentGuid)
    {
        this.replyToCommentGuid = replyToCommentGuid;
    }

    /**
     * The verbal status is kept in the CommentImpl's Vstat property.
     */
    public String getVerbalStatus()
    {
        return this.commentImpl.getVstat();
    }

    public void setVerbalStatus(String verbalStatus)
    {
        this.commentImpl.setVstat(verbalStatus);
    }

    /**
     * The status is kept in the CommentImpl's Stat property.
     */
    public String getStatus()
    {
        return this.commentImpl.getStat();
    }

    public void setStatus(String status)
    {
        this.commentImpl.setStat(status);
    }

    public Date getDate()
    {
        return this.commentImpl.getDate();
    }

    public void setDate(Date date)
    {
        this.commentImpl.setDate(date);
    }

    public String getAuthor()
    {
        return this.commentImpl.getAuthor();
    }

    public void setAuthor(String author)
    {
        this.commentImpl.setAuthor(author);
    }

    public String getComment()
    {
        return this.commentImpl.getText();
    }

    public void setComment(String comment)
    {
        this.commentImpl.setText(comment);
    }

    public Date getModifiedDate()
    {
        return this.commentImpl.getModifiedDate();
    }

    public void setModifiedDate(Date modifiedDate)
    {
        this.commentImpl.setModifiedDate(modifiedDate);
    }

    public String getModifiedAuthor()
    {
        return this.commentImpl.getModifiedAuthor();
    }

    public void setModifiedAuthor(String modifiedAuthor)
    {
        this.commentImpl.setModifiedAuthor(modifiedAuthor);
    }

    /**
     * Calls toString on whatever getGUID returns, so the GUID does not have to be a String inside
     * CommentImpl.
     */
    public String getGuid()
    {
        return this.commentImpl.getGUID().toString();
    }

    public void setGuid(String guid)
    {
        this.commentImpl.setGUID(guid);
    }

    public String getTopicId()
    {
        return this.topicId;
    }

    public void setTopicId(String topicId)
    {
        this.topicId = topicId;
    }

    public String getViewpointId()
    {
        return this.viewpointId;
    }

    public void setViewpointId(String viewpointId)
    {
        this.viewpointId = viewpointId;
    }

    /**
     * Returns the same CommentImpl object this wrapper changes, not a copy.
     */
    public CommentImpl getSMCComment()
    {
        return this.commentImpl;
    }
}
