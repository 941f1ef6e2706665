package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Fields all start null, so a freshly built object reports every property as absent until
 * something sets it.
 */
public class ToDoDetailsResponse{
    @JsonProperty("id")
    private String id = null;

    /**
     * A free string; nothing here checks it against the listed type names.
     */
    @JsonProperty("type")
    private String type = null;

    @JsonProperty("title")
    private String title = null;

    @JsonProperty("label")
    private String label = null;

    @JsonProperty("description")
    private String description = null;

    /**
     * Optional and kept as unparsed text; it stays null when the JSON has no dueDate.
     */
    @JsonProperty("dueDate")
    private String dueDate = null;

    /**
     * An Integer, not an int, so a missing value stays null instead of 0. Nothing here enforces
     * the 0 to 100 range, so 150 or -5 is stored as given.
     */
    @JsonProperty("percentComplete")
    private Integer percentComplete = null;

    /**
     * status and priority are strings with no check against the allowed values. equals compares
     * them exactly and case-sensitively, so "new" differs from "NEW".
     */
    @JsonProperty("status")
    private String status = null;

    @JsonProperty("priority")
    private String priority = null;

    @JsonProperty("projectId")
    private String projectId = null;

    /**
     * A single AssigneeResponse object, not a list, and optional, so it may be null.
     */
    @JsonProperty("assignees")
    private AssigneeResponse assignees = null;

    @JsonProperty("createdOn")
    private String createdOn = null;

    @JsonProperty("createdBy")
    private CreatedBy createdBy = null;

    @JsonProperty("modifiedOn")
    private String modifiedOn = null;

    @JsonProperty("modifiedBy")
    private ModifiedBy modifiedBy = null;

    public ToDoDetailsResponse id(String id) {
        this.id = id;
        return this;
    }

   /**
   * ToDo identifier
   * @return id
  **/
  @Schema(required = true, description = "ToDo identifier")
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public ToDoDetailsResponse type(String type) {
        this.type = type;
        return this;
    }

   /**
   * Type of the ToDo [Fault, Clash, Request, Inquiry, Remark, Comment, Issue, Request, Solution]
   * @return type
  **/
  @Schema(description = "Type of the ToDo [Fault, Clash, Request, Inquiry, Remark, Comment, Issue, Request, Solution]")
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public ToDoDetailsResponse title(String title) {
        this.title = title;
        return this;
    }

   /**
   * Title of the ToDo
   * @return title
  **/
  @Schema(required = true, description = "Title of the ToDo")
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public ToDoDetailsResponse label(String label) {
        this.label = label;
        return this;
    }

   /**
   * Unique label for the ToDo within a project
   * @return label
  **/
  @Schema(required = true, description = "Unique label for the ToDo within a project")
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public ToDoDetailsResponse description(String description) {
        this.description = description;
        return this;
    }

   /**
   * Description about the ToDo
   * @return description
  **/
  @Schema(required = true, description = "Description about the ToDo")
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public ToDoDetailsResponse dueDate(String dueDate) {
        this.dueDate = dueDate;
        return this;
    }

   /**
   * (timestamp) - Due date for the ToDo
   * @return dueDate
  **/
  @Schema(description = "(timestamp) - Due date for the ToDo")
    public String getDueDate() {
        return dueDate;
    }
    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
    /**
     * Stores the boxed value as given; passing null clears the progress.
     */
    public ToDoDetailsResponse percentComplete(Integer percentComplete) {
        this.percentComplete = percentComplete;
        return this;
    }

   /**
   * Progress percent (Valid values are between 0 and 100)
   * @return percentComplete
  **/
  @Schema(description = "Progress percent (Valid values are between 0 and 100)")
    public Integer getPercentComplete() {
        return percentComplete;
    }
    public void setPercentComplete(Integer percentComplete) {
        this.percentComplete = percentComplete;
    }
    public ToDoDetailsResponse status(String status) {
        this.status = status;
        return this;
    }

   /**
    * ToDo Status, valid values are [“NEW”, “IN_PROGRESS”, “RESOLVED”, “BLOCKED”, “CLOSED”]
   * @return status
  **/
  @Schema(required = true, description = "ToDo Status, valid values are [“NEW”, “IN_PROGRESS”, “RESOLVED”, “BLOCKED”, “CLOSED”]")
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public ToDoDetailsResponse priority(String priority) {
        this.priority = priority;
        return this;
    }

   /**
    * ToDo Priority, valid values are [“LOW”, "NORMAL ", “HIGH”, “CRITICAL”]
   * @return priority
  **/
  @Schema(required = true, description = "ToDo Priority, valid values are [“LOW”, \"NORMAL \", “HIGH”, “CRITICAL”]")
    public String getPriority() {
        return priority;
    }
    public void setPriority(String priority) {
        this.priority = priority;
    }
    public ToDoDetailsResponse projectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

   /**
   * Project Identifier
   * @return projectId
  **/
  @Schema(required = true, description = "Project Identifier")
    public String getProjectId() {
        return projectId;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public ToDoDetailsResponse assignees(AssigneeResponse assignees) {
        this.assignees = assignees;
        return this;
    }

   /**
   * Get assignees
   * @return assignees
  **/
  @Schema(description = "")
    public AssigneeResponse getAssignees() {
        return assignees;
    }
    public void setAssignees(AssigneeResponse assignees) {
        this.assignees = assignees;
    }
    public ToDoDetailsResponse createdOn(String createdOn) {
        this.createdOn = createdOn;
        return this;
    }

   /**
   * (timestamp) - An ISO8601 date when the ToDo was created
   * @return createdOn
  **/
  @Schema(required = true, description = "(timestamp) - An ISO8601 date when the ToDo was created")
    public String getCreatedOn() {
        return createdOn;
    }
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
    public ToDoDetailsResponse createdBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
        return this;
    }

   /**
   * Get createdBy
   * @return createdBy
  **/
  @Schema(required = true, description = "")
    public CreatedBy getCreatedBy() {
        return createdBy;
    }
    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }
    public ToDoDetailsResponse modifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
        return this;
    }

   /**
   * (timestamp) - An ISO8601 date when the ToDo was modified
   * @return modifiedOn
  **/
  @Schema(required = true, description = "(timestamp) - An ISO8601 date when the ToDo was modified")
    public String getModifiedOn() {
        return modifiedOn;
    }
    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }
    public ToDoDetailsResponse modifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
        return this;
    }

   /**
   * Get modifiedBy
   * @return modifiedBy
  **/
  @Schema(required = true, description = "")
    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }
    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
        return true;
        }
        if (o == null || getClass() != o.getClass()) {
        return false;
        }
        ToDoDetailsResponse ToDoDetailsResponse = (ToDoDetailsResponse) o;
        // Objects.equals is null-safe, so null equals null. percentComplete compares Integer
        // values, so 50 equals 50 even for distinct boxed objects, and nested objects use their
        // own equals.
        return Objects.equals(this.id, ToDoDetailsResponse.id) &&
        Objects.equals(this.type, ToDoDetailsResponse.type) &&
        Objects.equals(this.title, ToDoDetailsResponse.title) &&
        Objects.equals(this.label, ToDoDetailsResponse.label) &&
        Objects.equals(this.description, ToDoDetailsResponse.description) &&
        Objects.equals(this.dueDate, ToDoDetailsResponse.dueDate) &&
        Objects.equals(this.percentComplete, ToDoDetailsResponse.percentComplete) &&
        Objects.equals(this.status, ToDoDetailsResponse.status) &&
        Objects.equals(this.priority, ToDoDetailsResponse.priority) &&
        Objects.equals(this.projectId, ToDoDetailsResponse.projectId) &&
        Objects.equals(this.assignees, ToDoDetailsResponse.assignees) &&
        Objects.equals(this.createdOn, ToDoDetailsResponse.createdOn) &&
        Objects.equals(this.createdBy, ToDoDetailsResponse.createdBy) &&
        Objects.equals(this.modifiedOn, ToDoDetailsResponse.modifiedOn) &&
        Objects.equals(this.modifiedBy, ToDoDetailsResponse.modifiedBy);
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, keeping the hashes of equal objects
        // equal; any field added to one must be added to the other. Changing a field while the
        // object is a HashMap key or HashSet member changes its hash and hides it from lookups.
        return Objects.hash(id, type, title, label, description, dueDate, percentComplete, status, priority, projectId, assignees, createdOn, createdBy, modifiedOn, modifiedBy);
    }


    @Override
    public String toString() {

        // Builds one line per field inside braces. Nested values go through toIndentedString so
        // their own line breaks gain 4 spaces; for example, assignees printing "A\n}" appears as
        // "A\n    }".
        return ""+ "class ToDoDetailsResponse {\n" +
            "    id: "+toIndentedString(id)+"\n" +
            "    type: "+toIndentedString(type)+"\n" +
            "    title: "+toIndentedString(title)+"\n" +
            "    label: "+toIndentedString(label)+"\n" +
            "    description: "+toIndentedString(description)+"\n" +
            "    dueDate: "+toIndentedString(dueDate)+"\n" +
            "    percentComplete: "+toIndentedString(percentComplete)+"\n" +
            "    status: "+toIndentedString(status)+"\n" +
            "    priority: "+toIndentedString(priority)+"\n" +
            "    projectId: "+toIndentedString(projectId)+"\n" +
            "    assignees: "+toIndentedString(assignees)+"\n" +
            "    createdOn: "+toIndentedString(createdOn)+"\n" +
            "    createdBy: "+toIndentedString(createdBy)+"\n" +
            "    modifiedOn: "+toIndentedString(modifiedOn)+"\n" +
            "    modifiedBy: "+toIndentedString(modifiedBy)+"\n" +
            "}" ;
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
