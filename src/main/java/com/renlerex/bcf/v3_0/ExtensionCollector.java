/*
 * Gathers the distinct topic types, statuses, priorities, assignees, stages, snippet types and
 * labels seen over successive collect calls. buildExtensions then turns each set into a sorted
 * list. Nothing is ever removed, so a built result covers every topic collected so far.
 */
package com.renlerex.bcf.v3_0;

import com.renlerex.bcf.bcfv3_0.Extensions;
import com.renlerex.bcf.bcfv3_0.Topic;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects unique extension values (types, statuses, priorities, etc.) from topics during export
 * and produces an Extensions object.
 */
class ExtensionCollector
{
  private final Set<String> topicTypes = new HashSet<>();
  private final Set<String> topicStatuses = new HashSet<>();
  private final Set<String> priorities = new HashSet<>();
  private final Set<String> labels = new HashSet<>();
  private final Set<String> assignees = new HashSet<>();
  private final Set<String> snippetTypes = new HashSet<>();
  private final Set<String> stages = new HashSet<>();

  /**
   * Null values, blank values and the literal "<EMPTY>" marker are dropped, and repeated values
   * collapse in the set.
   */
  private void addIfPresent(Set<String> target, String value)
  {
    if (value != null && !value.isBlank() && !value.equals("<EMPTY>"))
    {
      target.add(value);
    }
  }

  public void collect(Topic topic)
  {
    if (topic == null)
    {
      return;
    }
    this.addIfPresent(this.topicTypes, topic.getTopicType());
    this.addIfPresent(this.topicStatuses, topic.getTopicStatus());
    this.addIfPresent(this.priorities, topic.getPriority());
    this.addIfPresent(this.assignees, topic.getAssignedTo());
    this.addIfPresent(this.stages, topic.getStage());
    // A snippet type counts only when the topic has a BIM snippet.
    if (topic.getBimSnippet() != null && topic.getBimSnippet().getSnippetType() != null)
    {
      this.addIfPresent(this.snippetTypes, topic.getBimSnippet().getSnippetType());
    }
    if (topic.getLabels() != null)
    {
      // Labels are filtered only for null and blank, so a "<EMPTY>" label is kept, unlike the
      // other fields.
      this.labels.addAll(topic.getLabels().stream().filter(l -> l != null && !l.isBlank())
          .toList());
    }
  }

  /**
   * Sorting uses natural String order, so {"b","A","a"} becomes ["A","a","b"].
   */
  public Extensions buildExtensions()
  {
    Extensions extensions = new Extensions();
    extensions.setTopicTypes(this.topicTypes.stream().sorted().toList());
    extensions.setTopicStatuses(this.topicStatuses.stream().sorted().toList());
    extensions.setPriorities(this.priorities.stream().sorted().toList());
    extensions.setTopicLabels(this.labels.stream().sorted().toList());
    extensions.setUsers(this.assignees.stream().sorted().toList());
    extensions.setSnippetTypes(this.snippetTypes.stream().sorted().toList());
    extensions.setStages(this.stages.stream().sorted().toList());
    return extensions;
  }
}
