package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Jackson-bound model of one user in a project user listing. Every field starts as null, so a
 * property absent from the JSON stays null, and the required flags on the getters are not checked
 * anywhere in this class.
 */
public class ListProjectUsersResponse {
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("firstName")
  private String firstName = null;

  @JsonProperty("lastName")
  private String lastName = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("tiduuid")
  private String tiduuid = null;

  /**
   * Kept as a plain string with no check against ACTIVE, PENDING or REMOVED, so any other value
   * the server sends passes through unchanged.
   */
  @JsonProperty("status")
  private String status = null;

  @JsonProperty("hasImage")
  private Boolean hasImage = null;

  @JsonProperty("thumbnail")
  private String thumbnail = null;

  @JsonProperty("role")
  private String role = null;

  /**
   * company and companies are separate properties, and nothing here keeps them consistent with
   * each other.
   */
  @JsonProperty("company")
  private Company company = null;

  @JsonProperty("companies")
  private List<Company> companies = null;

  /**
   * The timestamps stay strings and are never parsed. Sorting or comparing them is textual and is
   * only chronological when all values use the same ISO 8601 form and offset.
   */
  @JsonProperty("createdOn")
  private String createdOn = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  @JsonProperty("lastAccessed")
  private String lastAccessed = null;

  @JsonProperty("companyAdmin")
  private Boolean companyAdmin = null;

  @JsonProperty("modifiedBy")
  private ModifiedBy modifiedBy = null;

  @JsonProperty("createdBy")
  private CreatedBy createdBy = null;

  /**
   * The fluent setters assign the same field as the matching set method and return this so calls
   * can be chained.
   */
  public ListProjectUsersResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * User identifier
   * 
   * @return id
   **/
  @Schema(required = true, description = "User identifier")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ListProjectUsersResponse firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  /**
   * First name of the user
   * 
   * @return firstName
   **/
  @Schema(required = true, description = "First name of the user")
  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public ListProjectUsersResponse lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  /**
   * Last name of the user
   * 
   * @return lastName
   **/
  @Schema(required = true, description = "Last name of the user")
  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public ListProjectUsersResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Email of the user
   * 
   * @return email
   **/
  @Schema(required = true, description = "Email of the user")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ListProjectUsersResponse tiduuid(String tiduuid) {
    this.tiduuid = tiduuid;
    return this;
  }

  /**
   * Tiduuid of the user
   * 
   * @return tiduuid
   **/
  @Schema(description = "Tiduuid of the user")
  public String getTiduuid() {
    return tiduuid;
  }

  public void setTiduuid(String tiduuid) {
    this.tiduuid = tiduuid;
  }

  public ListProjectUsersResponse status(String status) {
    this.status = status;
    return this;
  }

  /**
   * User status. Valid values are [ ‘ACTIVE’,‘PENDING’,‘REMOVED’] PENDING - The user status is
   * PENDING when a new user is invited to the project and the user have not yet accessed TC. ACTIVE
   * - The user status is ACTIVE when a new user is invited to the project and the user already have
   * access to TC. The status from changes from PENDING to ACTIVE, when the user access TC for the
   * first time. REMOVED -This is a project specific user status. Not actually status of the user
   * for the application. It varies from each project to project. A user who is removed from a
   * project will be listed with this status only for the project from which the user is removed.For
   * other projects, the user status can be PENDING or ACTIVE
   * 
   * @return status
   **/
  @Schema(required = true,
      description =
          "User status. Valid values are [ \u2018ACTIVE\u2019,\u2018PENDING\u2019,\u2018REMOVED\u2019] PENDING - The user status is PENDING when a new user is invited to the project and the user have not yet accessed TC. ACTIVE - The user status is ACTIVE when a new user is invited to the project and the user already have access to TC. The status from changes from PENDING to ACTIVE, when the user access TC for the first time. REMOVED -This is a project specific user status. Not actually status of the user for the application. It varies from each project to project. A user who is removed from a project will be listed with this status only for the project from which the user is removed.For other projects, the user status can be PENDING or ACTIVE")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public ListProjectUsersResponse hasImage(Boolean hasImage) {
    this.hasImage = hasImage;
    return this;
  }

  /**
   * Image of the user
   * 
   * @return hasImage
   **/
  @Schema(required = true, description = "Image of the user")
  public Boolean isHasImage() {
    // The getter uses the "is" prefix on a Boolean wrapper. The wire name comes from @JsonProperty
    // on the field, so renaming this method does not change the JSON key. It returns null when the
    // property was absent.
    return hasImage;
  }

  public void setHasImage(Boolean hasImage) {
    this.hasImage = hasImage;
  }

  public ListProjectUsersResponse thumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
    return this;
  }

  /**
   * URL to fetch the thumbnail of the user (if exists)
   * 
   * @return thumbnail
   **/
  @Schema(required = true, description = "URL to fetch the thumbnail of the user (if exists)")
  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public ListProjectUsersResponse role(String role) {
    this.role = role;
    return this;
  }

  /**
   * Role of user (applicable only in context of a project)
   * 
   * @return role
   **/
  @Schema(required = true, description = "Role of user (applicable only in context of a project)")
  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public ListProjectUsersResponse company(Company company) {
    this.company = company;
    return this;
  }

  /**
   * Get company
   * 
   * @return company
   **/
  @Schema(description = "")
  public Company getCompany() {
    return company;
  }

  public void setCompany(Company company) {
    this.company = company;
  }

  public ListProjectUsersResponse companies(List<Company> companies) {
    this.companies = companies;
    return this;
  }

  /**
   * The companies list starts as null, so the first add creates an ArrayList. A list passed to
   * companies() or setCompanies() is stored as is, so adding here also changes the caller's list,
   * and add throws if that list is fixed-size or unmodifiable.
   */
  public ListProjectUsersResponse addCompaniesItem(Company companiesItem) {
    if (this.companies == null) {
      this.companies = new ArrayList<Company>();
    }
    this.companies.add(companiesItem);
    return this;
  }

  /**
   * Get companies
   * 
   * @return companies
   **/
  @Schema(description = "")
  public List<Company> getCompanies() {
    return companies;
  }

  public void setCompanies(List<Company> companies) {
    this.companies = companies;
  }

  public ListProjectUsersResponse createdOn(String createdOn) {
    this.createdOn = createdOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the user was created
   * 
   * @return createdOn
   **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the user was created")
  public String getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public ListProjectUsersResponse modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the user was modified
   * 
   * @return modifiedOn
   **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the user was modified")
  public String getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  public ListProjectUsersResponse lastAccessed(String lastAccessed) {
    this.lastAccessed = lastAccessed;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the user was lastAccessed
   * 
   * @return lastAccessed
   **/
  @Schema(required = true,
      description = "(Timestamp)  An ISO8601 date when the user was lastAccessed")
  public String getLastAccessed() {
    return lastAccessed;
  }

  public void setLastAccessed(String lastAccessed) {
    this.lastAccessed = lastAccessed;
  }

  public ListProjectUsersResponse companyAdmin(Boolean companyAdmin) {
    this.companyAdmin = companyAdmin;
    return this;
  }

  /**
   * Get companyAdmin
   * 
   * @return companyAdmin
   **/
  @Schema(description = "")
  public Boolean isCompanyAdmin() {
    return companyAdmin;
  }

  public void setCompanyAdmin(Boolean companyAdmin) {
    this.companyAdmin = companyAdmin;
  }

  public ListProjectUsersResponse modifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
    return this;
  }

  /**
   * Get modifiedBy
   * 
   * @return modifiedBy
   **/
  @Schema(required = true, description = "")
  public ModifiedBy getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(ModifiedBy modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public ListProjectUsersResponse createdBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
    return this;
  }

  /**
   * Get createdBy
   * 
   * @return createdBy
   **/
  @Schema(required = true, description = "")
  public CreatedBy getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(CreatedBy createdBy) {
    this.createdBy = createdBy;
  }


  /**
   * Compares all seventeen fields, and two null fields count as equal. The lists compare element
   * by element in order. Because of the getClass() check, an instance of a subclass never equals
   * an instance of this class.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListProjectUsersResponse listProjectUsersResponse = (ListProjectUsersResponse) o;
    return Objects.equals(this.id, listProjectUsersResponse.id)
        && Objects.equals(this.firstName, listProjectUsersResponse.firstName)
        && Objects.equals(this.lastName, listProjectUsersResponse.lastName)
        && Objects.equals(this.email, listProjectUsersResponse.email)
        && Objects.equals(this.tiduuid, listProjectUsersResponse.tiduuid)
        && Objects.equals(this.status, listProjectUsersResponse.status)
        && Objects.equals(this.hasImage, listProjectUsersResponse.hasImage)
        && Objects.equals(this.thumbnail, listProjectUsersResponse.thumbnail)
        && Objects.equals(this.role, listProjectUsersResponse.role)
        && Objects.equals(this.company, listProjectUsersResponse.company)
        && Objects.equals(this.companies, listProjectUsersResponse.companies)
        && Objects.equals(this.createdOn, listProjectUsersResponse.createdOn)
        && Objects.equals(this.modifiedOn, listProjectUsersResponse.modifiedOn)
        && Objects.equals(this.lastAccessed, listProjectUsersResponse.lastAccessed)
        && Objects.equals(this.companyAdmin, listProjectUsersResponse.companyAdmin)
        && Objects.equals(this.modifiedBy, listProjectUsersResponse.modifiedBy)
        && Objects.equals(this.createdBy, listProjectUsersResponse.createdBy);
  }

  /**
   * Hashes the same fields that equals compares, so a new field must be added to both. Every field
   * is mutable, so changing one after the object is put in a HashSet or used as a HashMap key
   * leaves it under the old hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, firstName, lastName, email, tiduuid, status, hasImage, thumbnail, role,
        company, companies, createdOn, modifiedOn, lastAccessed, companyAdmin, modifiedBy,
        createdBy);
  }


  /**
   * Nested objects and lists go through toIndentedString, so their inner lines are shifted one
   * level deeper than this object's fields.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ListProjectUsersResponse {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    tiduuid: ").append(toIndentedString(tiduuid)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    hasImage: ").append(toIndentedString(hasImage)).append("\n");
    sb.append("    thumbnail: ").append(toIndentedString(thumbnail)).append("\n");
    sb.append("    role: ").append(toIndentedString(role)).append("\n");
    sb.append("    company: ").append(toIndentedString(company)).append("\n");
    sb.append("    companies: ").append(toIndentedString(companies)).append("\n");
    sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    sb.append("    lastAccessed: ").append(toIndentedString(lastAccessed)).append("\n");
    sb.append("    companyAdmin: ").append(toIndentedString(companyAdmin)).append("\n");
    sb.append("    modifiedBy: ").append(toIndentedString(modifiedBy)).append("\n");
    sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null rather than being left out.
    if (o == null) {
      return "null";
    }
    // Only the line breaks after the first line get the extra indent. For example, "a\nb" becomes
    // "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }


}
