/*
 * Holds seven string lists of allowed values: topic labels, statuses and types, user id types,
 * priorities, snippet types and stages. The no-arg constructor starts each as an empty list. The
 * other constructor takes them from another IExtensions. Getters return the stored lists
 * themselves, and setters store whatever list they receive, so changes are shared with the caller.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IExtensions;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class WExtensions implements IExtensions
{
    /**
     * Each list starts empty only for the no-arg constructor; the copying constructor and the
     * setters can replace any of them with another list or with null.
     */
    private List<String> topicLabels = new ArrayList<String>();
    private List<String> topicStatuses = new ArrayList<String>();
    private List<String> topicTypes = new ArrayList<String>();

    private List<String> userIdTypes = new ArrayList<String>();

    private List<String> priorities = new ArrayList<String>();
    private List<String> snippetTypes = new ArrayList<String>();

    private List<String> stages = new ArrayList<String>();

    public WExtensions()
    {
    }

    /**
     * Stores the list objects returned by the source's getters and does not copy them here. If the
     * source returns a shared list, both objects see the same changes. If it returns null, this
     * field becomes null.
     */
    public WExtensions(IExtensions extensions)
    {
        this.topicLabels = extensions.getTopicLabels();
        this.topicStatuses = extensions.getTopicStatuses();
        this.topicTypes = extensions.getTopicTypes();
        this.userIdTypes = extensions.getUserIdTypes();
        this.priorities = extensions.getPriorities();
        this.snippetTypes = extensions.getSnippetTypes();
        this.stages = extensions.getStages();
    }

    @Override
    public List<String> getTopicTypes()
    {
        return this.topicTypes;
    }

    @Override
    public List<String> getTopicStatuses()
    {
        return this.topicStatuses;
    }

    @Override
    public List<String> getTopicLabels()
    {
        return this.topicLabels;
    }

    @Override
    public List<String> getSnippetTypes()
    {
        return this.snippetTypes;
    }

    @Override
    public List<String> getPriorities()
    {
        return this.priorities;
    }

    @Override
    public List<String> getUserIdTypes()
    {
        return this.userIdTypes;
    }

    @Override
    public List<String> getStages()
    {
        return this.stages;
    }

    /**
     * Stores the given list itself, null included, with no copy or check.
     */
    @Override
    public void setTopicTypes(List<String> value)
    {
        this.topicTypes = value;
    }

    @Override
    public void setTopicStatuses(List<String> value)
    {
        this.topicStatuses = value;
    }

    @Override
    public void setTopicLabels(List<String> value)
    {
        this.topicLabels = value;
    }

    @Override
    public void setSnippetTypes(List<String> value)
    {
        this.snippetTypes = value;
    }

    @Override
    public void setPriorities(List<String> value)
    {
        this.priorities = value;
    }

    @Override
    public void setUserIdTypes(List<String> value)
    {
        this.userIdTypes = value;
    }

    @Override
    public void setStages(List<String> value)
    {
        this.stages = value;
    }
}
