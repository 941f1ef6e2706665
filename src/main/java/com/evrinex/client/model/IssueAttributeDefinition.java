/*
 * Read-only definition of a custom attribute, bound by Jackson as the service sends it. The nested
 * Metadata, OptionList and Options classes mirror the JSON nesting metadata.list.options, so a
 * caller reaches an option's value through getMetadata().getList().getOptions(). Each level is
 * null when its key is absent, so every step needs a null check.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The definition of a custom issue attribute; a list attribute names its options in the metadata.
 */
public class IssueAttributeDefinition {
  @JsonProperty("id")
  private String id;

  @JsonProperty("title")
  private String title;

  @JsonProperty("description")
  private String description;

  @JsonProperty("dataType")
  private String dataType;

  @JsonProperty("metadata")
  private Metadata metadata;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public Metadata getMetadata() {
    return metadata;
  }

  public static class Metadata {
    @JsonProperty("list")
    private OptionList list;

    public OptionList getList() {
      return list;
    }
  }

  public static class OptionList {
    @JsonProperty("options")
    private List<Options> options;

    public List<Options> getOptions() {
      return options;
    }
  }

  public static class Options {
    /**
     * The option id, kept apart from the value text shown for it.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("value")
    private String value;

    public String getId() {
      return id;
    }

    public String getValue() {
      return value;
    }
  }
}
