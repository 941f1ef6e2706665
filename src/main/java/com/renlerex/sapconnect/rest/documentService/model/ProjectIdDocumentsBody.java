package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.File;
import java.util.Objects;

/**
 * Request body for creating a document under a parent folder. parentFolderId and documentName are
 * marked required only in the schema, and this class does not check them, so a new instance has
 * both null.
 */
public class ProjectIdDocumentsBody   {
  @JsonProperty("parentFolderId")
  private String parentFolderId = null;

  @JsonProperty("documentName")
  private String documentName = null;

  @JsonProperty("description")
  private String description = null;

    /**
     * Level of detail,relevant for IFC model file<br> * 100 <br> * 200 <br> * 300  <br> * 350 <br> * 400 <br>* 500
    */
  public enum LodEnum {
    /**
     * The constants carry a leading underscore because a Java identifier cannot start with a
     * digit. The wire value is the string in parentheses, not the constant name.
     */
    _100("100"),
    
    _200("200"),
    
    _300("300"),
    
    _350("350"),
    
    _400("400"),
    
    _500("500");

    private String value;

    LodEnum(String value) {
      this.value = value;
    }

    /**
     * Serializes the constant as its bare string, so _350 is written as "350".
     */
    @JsonValue
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matching is exact and case-sensitive, and a trimmed or padded string such as " 300" does not
     * match. Null input never matches, because the comparison calls equals on the constant's
     * value.
     */
    @JsonCreator
    public static LodEnum fromValue(String text) {
      for (LodEnum b : LodEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      // An unknown string such as "250" gives null instead of an exception, so an invalid lod
      // silently becomes no lod.
      return null;
    }
  }  @JsonProperty("lod")
  private LodEnum lod = null;

    /**
     * Discipline,relevant for IFC model file <br> * 01 Architectural <br> * 02 Structural <br> * 03 Electrical <br> * 04 Mechanical <br> * 05 Plumbing <br> * 06 HVAC <br> * 07 Air Conditioning <br> * 08 Building Automation System <br> * 09 Building Control System <br> * 10 Emergency Power <br> * 11 Fire prevention <br> * 12 Formwork <br> * 13 Foundation Soil <br> * 14 Heating System <br> * 15 Landscape <br> * 16 Lighting <br> * 17 Room Climate <br> * 18 Scaffolding <br> * 19 Security control <br> * 20 Sewage <br> * 21 Survey <br> * 22 Ventilation System                
    */
  public enum DisciplineEnum {
    /**
     * The codes are two-digit strings with a leading zero, so "1" does not match _01 and fromValue
     * returns null for it.
     */
    _01("01"),
    
    _02("02"),
    
    _03("03"),
    
    _04("04"),
    
    _05("05"),
    
    _06("06"),
    
    _07("07"),
    
    _08("08"),
    
    _09("09"),
    
    _10("10"),
    
    _11("11"),
    
    _12("12"),
    
    _13("13"),
    
    _14("14"),
    
    _15("15"),
    
    _16("16"),
    
    _17("17"),
    
    _18("18"),
    
    _19("19"),
    
    _20("20"),
    
    _21("21"),
    
    _22("22");

    private String value;

    DisciplineEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static DisciplineEnum fromValue(String text) {
      for (DisciplineEnum b : DisciplineEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      // As with LodEnum, an unknown code such as "23" gives null instead of an error.
      return null;
    }
  }  @JsonProperty("discipline")
  private DisciplineEnum discipline = null;

  /**
   * Only a java.io.File reference is held here, not the bytes. Equality and printing therefore
   * work on the file path, not the file content.
   */
  @JsonProperty("file")
  private File file = null;

  public ProjectIdDocumentsBody parentFolderId(String parentFolderId) {
    this.parentFolderId = parentFolderId;
    return this;
  }

   /**
   * ID of the parent folder
   * @return parentFolderId
  **/
  @Schema(required = true, description = "ID of the parent folder")
  public String getParentFolderId() {
    return parentFolderId;
  }

  public void setParentFolderId(String parentFolderId) {
    this.parentFolderId = parentFolderId;
  }

  public ProjectIdDocumentsBody documentName(String documentName) {
    this.documentName = documentName;
    return this;
  }

   /**
   * Name of the document to be created
   * @return documentName
  **/
  @Schema(required = true, description = "Name of the document to be created")
  public String getDocumentName() {
    return documentName;
  }

  public void setDocumentName(String documentName) {
    this.documentName = documentName;
  }

  public ProjectIdDocumentsBody description(String description) {
    this.description = description;
    return this;
  }

   /**
   * description of the document to be created
   * @return description
  **/
  @Schema(description = "description of the document to be created")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public ProjectIdDocumentsBody lod(LodEnum lod) {
    this.lod = lod;
    return this;
  }

   /**
   * Level of detail,relevant for IFC model file<br> * 100 <br> * 200 <br> * 300  <br> * 350 <br> * 400 <br>* 500
   * @return lod
  **/
  @Schema(description = "Level of detail,relevant for IFC model file<br> * 100 <br> * 200 <br> * 300  <br> * 350 <br> * 400 <br>* 500")
  public LodEnum getLod() {
    return lod;
  }

  public void setLod(LodEnum lod) {
    this.lod = lod;
  }

  public ProjectIdDocumentsBody discipline(DisciplineEnum discipline) {
    this.discipline = discipline;
    return this;
  }

   /**
   * Discipline,relevant for IFC model file <br> * 01 Architectural <br> * 02 Structural <br> * 03 Electrical <br> * 04 Mechanical <br> * 05 Plumbing <br> * 06 HVAC <br> * 07 Air Conditioning <br> * 08 Building Automation System <br> * 09 Building Control System <br> * 10 Emergency Power <br> * 11 Fire prevention <br> * 12 Formwork <br> * 13 Foundation Soil <br> * 14 Heating System <br> * 15 Landscape <br> * 16 Lighting <br> * 17 Room Climate <br> * 18 Scaffolding <br> * 19 Security control <br> * 20 Sewage <br> * 21 Survey <br> * 22 Ventilation System                 
   * @return discipline
  **/
  @Schema(description = "Discipline,relevant for IFC model file <br> * 01 Architectural <br> * 02 Structural <br> * 03 Electrical <br> * 04 Mechanical <br> * 05 Plumbing <br> * 06 HVAC <br> * 07 Air Conditioning <br> * 08 Building Automation System <br> * 09 Building Control System <br> * 10 Emergency Power <br> * 11 Fire prevention <br> * 12 Formwork <br> * 13 Foundation Soil <br> * 14 Heating System <br> * 15 Landscape <br> * 16 Lighting <br> * 17 Room Climate <br> * 18 Scaffolding <br> * 19 Security control <br> * 20 Sewage <br> * 21 Survey <br> * 22 Ventilation System                 ")
  public DisciplineEnum getDiscipline() {
    return discipline;
  }

  public void setDiscipline(DisciplineEnum discipline) {
    this.discipline = discipline;
  }

  public ProjectIdDocumentsBody file(File file) {
    this.file = file;
    return this;
  }

   /**
   * File content goes here
   * @return file
  **/
  @Schema(description = "File content goes here")
  public File getFile() {
    return file;
  }

  public void setFile(File file) {
    this.file = file;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ProjectIdDocumentsBody projectIdDocumentsBody = (ProjectIdDocumentsBody) o;
    return Objects.equals(this.parentFolderId, projectIdDocumentsBody.parentFolderId) &&
        Objects.equals(this.documentName, projectIdDocumentsBody.documentName) &&
        Objects.equals(this.description, projectIdDocumentsBody.description) &&
        Objects.equals(this.lod, projectIdDocumentsBody.lod) &&
        Objects.equals(this.discipline, projectIdDocumentsBody.discipline) &&
        Objects.equals(this.file, projectIdDocumentsBody.file);
  }

  @Override
  public int hashCode() {
    // Objects.hashCode(file) yields 0 for null, the same value Objects.hash would use, so the
    // result stays consistent with equals.
    return Objects.hash(parentFolderId, documentName, description, lod, discipline, Objects.hashCode(file));
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ProjectIdDocumentsBody {\n");
    
    sb.append("    parentFolderId: ").append(toIndentedString(parentFolderId)).append("\n");
    sb.append("    documentName: ").append(toIndentedString(documentName)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    lod: ").append(toIndentedString(lod)).append("\n");
    sb.append("    discipline: ").append(toIndentedString(discipline)).append("\n");
    // File.toString gives the path, so the output shows where the file is, not what it contains.
    sb.append("    file: ").append(toIndentedString(file)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
