/*
 * One entry of the metadata list, read by Jackson; every value arrives as text in a list, and the
 * data type tells how to read that text.
 */
package com.renlerex.documentsapi.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

/**
 * One metadata entry of a document version: its name, its data type and its values as text.
 */
public class DocumentMetadataEntry {

  public enum DataTypeEnum {
    STRING("string"),
    BOOLEAN("boolean"),
    DATE_TIME("date-time"),
    DATE("date"),
    INTEGER32("integer32"),
    INTEGER64("integer64"),
    NUMBER("number");

    private final String value;

    DataTypeEnum(String value) {
      this.value = value;
    }

    /**
     * With JsonValue, Jackson writes and reads the lowercase text, such as date-time for
     * DATE_TIME, instead of the constant name.
     */
    @JsonValue
    public String getValue() {
      return value;
    }
  }

  @JsonProperty("name")
  private String name;

  @JsonProperty("value")
  private List<String> value;

  @JsonProperty("data_type")
  private DataTypeEnum dataType;

  public String getName() {
    return name;
  }

  public List<String> getValue() {
    return value;
  }

  public DataTypeEnum getDataType() {
    return dataType;
  }
}
