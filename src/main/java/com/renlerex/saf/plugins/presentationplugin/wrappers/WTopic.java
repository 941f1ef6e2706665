/*
 * Adapts a Problem and its coordination data to the ITopic interface, so topic-shaped code can
 * read and write an issue. Most getters read straight from issue.getCoordination(). Most setters
 * write there and then call Problem.propagateCoordination so the change reaches the issue. Header
 * files and related topics live only in this wrapper. update copies another topic's values through
 * these setters, and finalizeData sorts the viewpoints and calls Problem.propagateBackward once
 * filling is done. Every accessor except the header and related-topic ones needs a Problem, so a
 * wrapper built with the no-argument constructor needs setIssue first.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.bcf.interfaces.IRelatedTopic;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.DocReference;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.util.extensions.ExtensionInterface;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Wrapped IssueCoordination to mimic ITopic interface
 *
 */
@ExtensionInterface
public class WTopic extends WBase implements ITopic
{
    //issue is Problem on this package
    private Problem issue;
    /**
     * Header files are held only on the wrapper and never written to the issue, so a new wrapper
     * around the same issue starts with a null header.
     */
    private List<IFile> header;
    /**
     * Related topics, like the header, are kept only on this wrapper and start as null.
     */
    private List<IRelatedTopic> relatedTopics;

    /**
     * Create empty ITopic implementation wrapping an IssueCoordination
     * instance
     *
     * @param issue The issue that the ITopic object wraps around.
     */
    WTopic(Problem issue)
    {
        super();
        // Marks the wrapper as new in WBase.
        setNew(true);
        this.issue = issue;
    }

    @VisibleForTesting
    public WTopic(Problem issue, IssueCoordination issueCoordination)
    {
        super();
        setNew(true);
        this.issue = issue;
    }


    /**
     * Create an empty ITopic implementation, which does not wrap an
     * IssueCoordination instance
     *
     */

    public WTopic()
    {
    }

    /**
     * Update full content with data from other ITopic object.
     *
     * @param topic To copy data from.
     */
    public void update(ITopic topic)
    {
        // Each setter writes through to the issue, and most call propagateCoordination, so a full
        // copy propagates once per field. The GUID must be a UUID string, and the creation date
        // must be non-null, or the copy stops partway with an exception. Document references
        // replace the existing ones.
        setAssignedTo(topic.getAssignedTo());
        setBimSnippet(topic.getBimSnippet());
        setCreationAuthor(topic.getCreationAuthor());
        setCreationDate(topic.getCreationDate());
        setDescription(topic.getDescription());
        setDocumentReferences(topic.getDocumentReferences());
        setGuid(topic.getGuid());
        setHeader(topic.getHeader());
        setIndex(topic.getIndex());
        setLabels(topic.getLabels());
        setModifiedAuthor(topic.getModifiedAuthor());
        setModifiedDate(topic.getModifiedDate());
        // Marks the wrapper as new again after copying, whatever flag it held before.
        setNew(true);
        setPriority(topic.getPriority());
        setReferenceLink(topic.getReferenceLink());
        setRelatedTopics(topic.getRelatedTopics());
        setTitle(topic.getTitle());
        setTopicStatus(topic.getTopicStatus());
        setTopicType(topic.getTopicType());
        setStage(topic.getStage());
        setDueDate(topic.getDueDate());
    }

    /**
     * @return issue
     */
    public Problem getIssue()
    {
        return issue;
    }

    /**
     * @param issue the issue to wrap
     */
    void setIssue(Problem issue)
    {
        // Swaps the wrapped issue. Later coordination reads go to the new one, while header and
        // relatedTopics stay as they were.
        this.issue = issue;
    }

    @Override
    public List<String> getReferenceLink()
    {
        // Always a one-element list holding the coordination's single link as it is. A topic with
        // no link still yields a list of size one.
        List<String> rl = new ArrayList<String>();
        rl.add(issue.getCoordination().getReferenceLink());
        return rl;
    }

    @Override
    public void setReferenceLink(final List<String> referenceLink)
    {
        if (!referenceLink.isEmpty()) {
            // Only the first reference link is kept
            issue.getCoordination().setReferenceLink(referenceLink.get(0));
        }
        // Propagates even when the list was empty and nothing changed.
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getTitle()
    {
        return issue.getCoordination().getTitle();
    }

    @Override
    public void setTitle(final String title)
    {
        issue.getCoordination().setTitle(title);
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getPriority()
    {
        return issue.getCoordination().getPriority();
    }

    @Override
    public void setPriority(final String priority)
    {
        issue.getCoordination().setPriority(priority);
        Problem.propagateCoordination(issue);
    }

    @Override
    public BigInteger getIndex()
    {
        // The sorter key may be a String or a Number. For example, "42" gives 42 and 3.7 gives 3
        // through longValue. A non-numeric string makes Long.parseLong throw
        // NumberFormatException, and any other type or null gives zero.
        final Object o = issue.getSorterKey();
        if (o instanceof String) {
            final String s = (String) o;
            return BigInteger.valueOf(Long.parseLong(s));
        } else if (o instanceof Number) {
            final Number num = ((Number) o);
            return BigInteger.valueOf(num.longValue());
        } else {
            return BigInteger.ZERO;
        }
    }

    @Override
    public void setIndex(final BigInteger index)
    {
        if (index != null) {
            // intValue keeps only the low 32 bits, so an index above Integer.MAX_VALUE is stored
            // wrapped. Unlike most setters, this one calls no propagateCoordination, and a null
            // index leaves the key unchanged.
            issue.setSorterKey(index.intValue());
        }
    }

    @Override
    public List<String> getLabels()
    {
        // Copies the label set into a new list, so the order follows the set's iteration order.
        return new ArrayList<>(issue.getCoordination().getLabels());
    }

    @Override
    public void setLabels(final List<String> labels)
    {
        if (labels != null) {
            // The HashSet drops duplicates: ["a","b","a"] is stored as {a, b} and may read back in
            // another order. A null list is ignored without propagating.
            issue.getCoordination().setLabels(new HashSet<>(labels));
            Problem.propagateCoordination(issue);
        }
    }

    @Override
    public Date getCreationDate()
    {
        return issue.getCoordination().getDate();
    }

    @Override
    public void setCreationDate(final Date creationDate)
    {
        // Stored as epoch milliseconds through setTimeStamp, while the getter reads getDate.
        issue.getCoordination().setTimeStamp(creationDate.getTime());
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getCreationAuthor()
    {
        return issue.getCoordination().getAuthor();
    }

    @Override
    public void setCreationAuthor(final String creationAuthor)
    {
        issue.getCoordination().setAuthor(creationAuthor);
        Problem.propagateCoordination(issue);
    }

    @Override
    public Date getModifiedDate()
    {
        return issue.getCoordination().getModifiedDate();
    }

    @Override
    public void setModifiedDate(final Date modifiedDate)
    {
        // A null date keeps the previous value and skips propagation. The same rule holds for the
        // modified author.
        if (modifiedDate != null) {
            issue.getCoordination().setModifiedDate(modifiedDate);
            Problem.propagateCoordination(issue);
        }
    }

    @Override
    public String getModifiedAuthor()
    {
        return issue.getCoordination().getModifiedAuthor();
    }

    @Override
    public void setModifiedAuthor(final String modifiedAuthor)
    {
        if (modifiedAuthor != null) {
            issue.getCoordination().setModifiedAuthor(modifiedAuthor);
            Problem.propagateCoordination(issue);
        }
    }

    @Override
    public String getAssignedTo()
    {
        return issue.getCoordination().getAssignee();
    }

    @Override
    public void setAssignedTo(final String assignedTo)
    {
        issue.getCoordination().setAssignee(assignedTo);
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getDescription()
    {
        return issue.getCoordination().getDescription();
    }

    @Override
    public void setDescription(final String description)
    {
        issue.getCoordination().setDescription(description);
        Problem.propagateCoordination(issue);
    }

    @Override
    public IBimSnippet getBimSnippet()
    {
        // BIM snippets are not carried: this getter always returns null, and the setter below
        // discards its argument.
        return null;
    }

    @Override
    public void setBimSnippet(final IBimSnippet bimSnippet)
    {

    }

    @Override
    public List<IDocumentReferences> getDocumentReferences()
    {
        final List<IDocumentReferences> refs = new ArrayList<>();
        // Builds new WDocumentReferences wrappers on each call, so the returned list is separate
        // from the coordination's list.
        for (DocReference docRef : issue.getCoordination().getDocReference()) {
            refs.add(new WDocumentReferences(docRef));
        }
        return refs;
    }

    @Override
    public void setDocumentReferences(final List<IDocumentReferences> documentReferences)
    {
        // Replaces the contents of the coordination's own reference list.
        ArrayList<DocReference> docs = issue.getCoordination().getDocReference();
        docs.clear();
        for (final IDocumentReferences documentRef : documentReferences) {
            // Each incoming reference is copied field by field (document, description, guid,
            // external flag) into a new DocReference.
            docs.add(new DocReference(
                documentRef.getReferencedDocument(),
                documentRef.getDescription(),
                documentRef.getGuid(),
                documentRef.isExternal()));
        }
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getGuid()
    {
        // UUID.toString gives the canonical hyphenated 36-character form that setGuid accepts
        // back.
        return issue.getGuid().toString();
    }

    @Override
    public void setGuid(final String guid)
    {
        // UUID.fromString throws IllegalArgumentException for a malformed string. This setter
        // writes to the issue directly and does not propagate.
        issue.setGuid(UUID.fromString(guid));
    }

    @Override
    public String getTopicType()
    {
        return issue.getCoordination().getTopicType();
    }

    @Override
    public void setTopicType(final String topicType)
    {
        issue.getCoordination().setTopicType(topicType);
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getTopicStatus()
    {
        // Topic status maps to the coordination's resolution field.
        return issue.getCoordination().getResolution();
    }

    @Override
    public void setTopicStatus(final String topicStatus)
    {
        issue.getCoordination().setResolution(topicStatus);
        Problem.propagateCoordination(issue);
    }

    public void setViewPoint(final IViewPoint viewPoint)
    {
        // Accepts only WViewPoint instances; any other IViewPoint implementation throws
        // ClassCastException. The viewpoint is set on the issue without propagation.
        issue.setIssueViewpoint(((WViewPoint) viewPoint).getIssueViewpoint());
    }

    public List<IssueViewpoint> getViewpoints()
    {
        return issue.getIssueViewpoints();
    }

    @Override
    public List<IFile> getHeader()
    {
        return header;
    }

    @Override
    public void setHeader(List<IFile> header)
    {
        this.header = header;
    }

    @Override

    public List<IRelatedTopic> getRelatedTopics()
    {
        return relatedTopics;
    }

    @Override
    public void setRelatedTopics(List<IRelatedTopic> relatedTopics)
    {
        this.relatedTopics = relatedTopics;
    }

    @Override
    public Date getDueDate()
    {
        return issue.getCoordination().getDueDate();
    }

    @Override
    public void setDueDate(Date dueDate)
    {
        issue.getCoordination().setDueDate(dueDate);
        Problem.propagateCoordination(issue);
    }

    @Override
    public String getStage()
    {
        return issue.getCoordination().getStage();
    }

    @Override
    public void setStage(String stage)
    {
        issue.getCoordination().setStage(stage);
        Problem.propagateCoordination(issue);
    }

    @Override
    public void finalizeData()
    {
        // Viewpoints are sorted with the comparator before propagateBackward, so the backward
        // propagation sees them in that order.
        Collections.sort(issue.getIssueViewpoints(), IssueViewpoint.VIEWPOINT_COMPATOR);
        Problem.propagateBackward(issue);
    }
}
