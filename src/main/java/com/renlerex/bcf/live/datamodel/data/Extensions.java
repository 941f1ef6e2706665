/*
 * Holds seven string lists of extension values: topic type, status and label, snippet type,
 * priority, users and stage. Equality and hashing cover all seven lists. The copy constructor
 * passes each source list through createList, so null lists in the source become empty lists in
 * the copy.
 */
package com.renlerex.bcf.live.datamodel.data;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class Extensions {

  /**
   * All seven lists start empty, but setters accept null, and equals and hashCode tolerate null
   * fields through Objects.equals and Objects.hash.
   */
  private List<String> topicType = new ArrayList<>();
  private List<String> topicStatus = new ArrayList<>();
  private List<String> topicLabel = new ArrayList<>();
  private List<String> snippetType = new ArrayList<>();
  private List<String> priority = new ArrayList<>();
  private List<String> users = new ArrayList<>();
  private List<String> stage = new ArrayList<>();

  @VisibleForTesting
  public Extensions() {
    super();
  }

  /**
   * The lists are taken over by reference, not duplicated, so adding a value to a list in the copy
   * also adds it to the source.
   */
  public Extensions(Extensions other) {
    super();
    this.setTopicType(createList(other.getTopicType()));
    this.setTopicStatus(createList(other.getTopicStatus()));
    this.setTopicLabel(createList(other.getTopicLabel()));
    this.setSnippetType(createList(other.getSnippetType()));
    this.setPriority(createList(other.getPriority()));
    this.setUsers(createList(other.getUsers()));
    this.setStage(createList(other.getStage()));
  }

  /**
   * Returns a new empty list for null and the same list otherwise, so the result is never null.
   */
  public static List<String> createList(List<String> projectExtensionList) {
      return projectExtensionList == null ? new ArrayList<>() : projectExtensionList;
  }

  public List<String> getTopicType() {
    return topicType;
  }

  public void setTopicType(List<String> topicType) {
    this.topicType = topicType;
  }

  public List<String> getTopicStatus() {
    return topicStatus;
  }

  public void setTopicStatus(List<String> topicStatus) {
    this.topicStatus = topicStatus;
  }

  public List<String> getTopicLabel() {
    return topicLabel;
  }

  public void setTopicLabel(List<String> topicLabel) {
    this.topicLabel = topicLabel;
  }

  public List<String> getSnippetType() {
    return snippetType;
  }

  public void setSnippetType(List<String> snippetType) {
    this.snippetType = snippetType;
  }

  public List<String> getPriority() {
    return priority;
  }

  public void setPriority(List<String> priority) {
    this.priority = priority;
  }

  public List<String> getUsers() {
    return users;
  }

  public void setUsers(List<String> users) {
    this.users = users;
  }

  public List<String> getStage() {
    return stage;
  }

  public void setStage(List<String> stage) {
    this.stage = stage;
  }

  @Override
  public int hashCode() {
    return Objects.hash(priority, snippetType, stage, topicLabel, topicStatus, topicType, users);
  }

  /**
   * Compares all seven lists element by element and in order, so the same values in another order
   * make two objects unequal; hashCode combines the same seven fields.
   */
  @Override
  public boolean equals(Object obj) {
      if (this == obj) {
          return true;
      }
      if (!(obj instanceof Extensions)) {
          return false;
      }
      Extensions other = (Extensions) obj;
      return Objects.equals(priority, other.priority)
              && Objects.equals(snippetType, other.snippetType)
              && Objects.equals(stage, other.stage)
              && Objects.equals(topicLabel, other.topicLabel)
              && Objects.equals(topicStatus, other.topicStatus)
              && Objects.equals(topicType, other.topicType)
              && Objects.equals(users, other.users);
  }
}
