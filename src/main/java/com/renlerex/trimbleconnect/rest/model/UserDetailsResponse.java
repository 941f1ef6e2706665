package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Model describing the User Details Response fields
 */

public class UserDetailsResponse {
  /**
   * required=true on this and other getters only documents the API, and nothing in this class
   * checks it. Every field starts as null, so any of them may be null after deserialization or
   * building.
   */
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
   * Plain String rather than enum, so unknown values pass through unchanged. Per the description,
   * REMOVED is project-specific, so one user can carry different statuses in responses for
   * different projects.
   */
  @JsonProperty("status")
  private String status = null;

  @JsonProperty("viewerBackground")
  private ViewerBackground viewerBackground = null;

  @JsonProperty("timeZone")
  private String timeZone = null;

  @JsonProperty("title")
  private String title = null;

  @JsonProperty("skypeId")
  private String skypeId = null;

  @JsonProperty("linkedinId")
  private String linkedinId = null;

  @JsonProperty("phone")
  private String phone = null;

  @JsonProperty("podLocation")
  private String podLocation = null;

  /**
   * Boxed and null by default despite required=true on its getter. isHasImage returns null when
   * the key was absent, and unboxing that null throws NullPointerException.
   */
  @JsonProperty("hasImage")
  private Boolean hasImage = null;

  @JsonProperty("thumbnail")
  private String thumbnail = null;

  @JsonProperty("language")
  private String language = null;

  @JsonProperty("role")
  private String role = null;

  @JsonProperty("company")
  private Company company = null;

  /**
   * Null until set, added to or deserialized. A null list and an empty list differ in equals and
   * print differently in toString.
   */
  @JsonProperty("companies")
  private List<Company> companies = null;

  /**
   * The createdOn, modifiedOn and lastAccessed timestamps are kept as raw ISO 8601 text and never
   * parsed here. equals compares them as strings, so the same instant written with different
   * offsets compares unequal.
   */
  @JsonProperty("createdOn")
  private String createdOn = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  @JsonProperty("lastAccessed")
  private String lastAccessed = null;

  /**
   * Boxed like hasImage. A missing value stays null, which equals treats as different from false.
   */
  @JsonProperty("companyAdmin")
  private Boolean companyAdmin = null;

  public UserDetailsResponse id(String id) {
    this.id = id;
    return this;
  }

  /**
   * User identifier
   * @return id
  **/
  @Schema(required = true, description = "User identifier")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public UserDetailsResponse firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

  /**
   * First name of the user
   * @return firstName
  **/
  @Schema(description = "First name of the user")
  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public UserDetailsResponse lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

  /**
   * Last name of the user
   * @return lastName
  **/
  @Schema(description = "Last name of the user")
  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public UserDetailsResponse email(String email) {
    this.email = email;
    return this;
  }

  /**
   * Email of the user
   * @return email
  **/
  @Schema(required = true, description = "Email of the user")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public UserDetailsResponse tiduuid(String tiduuid) {
    this.tiduuid = tiduuid;
    return this;
  }

  /**
   * Tiduuid of the user
   * @return tiduuid
  **/
  @Schema(description = "Tiduuid of the user")
  public String getTiduuid() {
    return tiduuid;
  }

  public void setTiduuid(String tiduuid) {
    this.tiduuid = tiduuid;
  }

  public UserDetailsResponse status(String status) {
    this.status = status;
    return this;
  }

  /**
   * User status. Valid values are [ ‘ACTIVE’,‘PENDING’,‘REMOVED’] PENDING - The user status is PENDING when a new user is invited to the project and the user have not yet accessed TC. ACTIVE - The user status is ACTIVE when a new user is invited to the project and the user already have access to TC. The status from changes from PENDING to ACTIVE, when the user access TC for the first time. REMOVED -This is a project specific user status. Not actually status of the user for the application. It varies from each project to project. A user who is removed from a project will be listed with this status only for the project from which the user is removed.For other projects, the user status can be PENDING or ACTIVE
   * @return status
  **/
  @Schema(required = true, description = "User status. Valid values are [ ‘ACTIVE’,‘PENDING’,‘REMOVED’] PENDING - The user status is PENDING when a new user is invited to the project and the user have not yet accessed TC. ACTIVE - The user status is ACTIVE when a new user is invited to the project and the user already have access to TC. The status from changes from PENDING to ACTIVE, when the user access TC for the first time. REMOVED -This is a project specific user status. Not actually status of the user for the application. It varies from each project to project. A user who is removed from a project will be listed with this status only for the project from which the user is removed.For other projects, the user status can be PENDING or ACTIVE")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public UserDetailsResponse viewerBackground(ViewerBackground viewerBackground) {
    this.viewerBackground = viewerBackground;
    return this;
  }

  /**
   * Get viewerBackground
   * @return viewerBackground
  **/
  @Schema(description = "")
  public ViewerBackground getViewerBackground() {
    return viewerBackground;
  }

  public void setViewerBackground(ViewerBackground viewerBackground) {
    this.viewerBackground = viewerBackground;
  }

  public UserDetailsResponse timeZone(String timeZone) {
    this.timeZone = timeZone;
    return this;
  }

  /**
   * Timezone preference of the user
   * @return timeZone
  **/
  @Schema(required = true, description = "Timezone preference of the user")
  public String getTimeZone() {
    return timeZone;
  }

  public void setTimeZone(String timeZone) {
    this.timeZone = timeZone;
  }

  public UserDetailsResponse title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Title for the user
   * @return title
  **/
  @Schema(description = "Title for the user")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public UserDetailsResponse skypeId(String skypeId) {
    this.skypeId = skypeId;
    return this;
  }

  /**
   * SkypeId of the user
   * @return skypeId
  **/
  @Schema(description = "SkypeId of the user")
  public String getSkypeId() {
    return skypeId;
  }

  public void setSkypeId(String skypeId) {
    this.skypeId = skypeId;
  }

  public UserDetailsResponse linkedinId(String linkedinId) {
    this.linkedinId = linkedinId;
    return this;
  }

  /**
   * LinkedinId preference of the user
   * @return linkedinId
  **/
  @Schema(description = "LinkedinId preference of the user")
  public String getLinkedinId() {
    return linkedinId;
  }

  public void setLinkedinId(String linkedinId) {
    this.linkedinId = linkedinId;
  }

  public UserDetailsResponse phone(String phone) {
    this.phone = phone;
    return this;
  }

  /**
   * phone number of the user
   * @return phone
  **/
  @Schema(description = "phone number of the user")
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public UserDetailsResponse podLocation(String podLocation) {
    this.podLocation = podLocation;
    return this;
  }

  /**
   * podLocation of the user
   * @return podLocation
  **/
  @Schema(description = "podLocation of the user")
  public String getPodLocation() {
    return podLocation;
  }

  public void setPodLocation(String podLocation) {
    this.podLocation = podLocation;
  }

  public UserDetailsResponse hasImage(Boolean hasImage) {
    this.hasImage = hasImage;
    return this;
  }

  /**
   * Image of the user
   * @return hasImage
  **/
  @Schema(required = true, description = "Image of the user")
  public Boolean isHasImage() {
    return hasImage;
  }

  public void setHasImage(Boolean hasImage) {
    this.hasImage = hasImage;
  }

  public UserDetailsResponse thumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
    return this;
  }

  /**
   * URL to fetch the thumbnail of the user (if exists)
   * @return thumbnail
  **/
  @Schema(description = "URL to fetch the thumbnail of the user (if exists)")
  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public UserDetailsResponse language(String language) {
    this.language = language;
    return this;
  }

  /**
   * Language preference of the user
   * @return language
  **/
  @Schema(required = true, description = "Language preference of the user")
  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public UserDetailsResponse role(String role) {
    this.role = role;
    return this;
  }

  /**
   * Role of user (applicable only in context of a project)
   * @return role
  **/
  @Schema(required = true, description = "Role of user (applicable only in context of a project)")
  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public UserDetailsResponse company(Company company) {
    this.company = company;
    return this;
  }

  /**
   * Get company
   * @return company
  **/
  @Schema(description = "")
  public Company getCompany() {
    return company;
  }

  public void setCompany(Company company) {
    this.company = company;
  }

  /**
   * Stores the given list itself, not a copy. Later changes made by the caller show up in this
   * object, its equals and its hashCode.
   */
  public UserDetailsResponse companies(List<Company> companies) {
    this.companies = companies;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so chained calls work on a fresh instance. If a list was
   * supplied through companies or setCompanies, items go into that caller's list. An unmodifiable
   * list there makes add throw UnsupportedOperationException.
   */
  public UserDetailsResponse addCompaniesItem(Company companiesItem) {
    if (this.companies == null) {
      this.companies = new ArrayList<Company>();
    }
    this.companies.add(companiesItem);
    return this;
  }

  /**
   * Get companies
   * @return companies
  **/
  @Schema(description = "")
  public List<Company> getCompanies() {
    // Returns the internal list itself, so a caller's changes alter this object directly.
    return companies;
  }

  public void setCompanies(List<Company> companies) {
    this.companies = companies;
  }

  public UserDetailsResponse createdOn(String createdOn) {
    this.createdOn = createdOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the user was created
   * @return createdOn
  **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the user was created")
  public String getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public UserDetailsResponse modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

  /**
   * (Timestamp) An ISO8601 date when the user was modified
   * @return modifiedOn
  **/
  @Schema(required = true, description = "(Timestamp) An ISO8601 date when the user was modified")
  public String getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  public UserDetailsResponse lastAccessed(String lastAccessed) {
    this.lastAccessed = lastAccessed;
    return this;
  }

  /**
   * (Timestamp)  An ISO8601 date when the user was lastAccessed
   * @return lastAccessed
  **/
  @Schema(description = "(Timestamp)  An ISO8601 date when the user was lastAccessed")
  public String getLastAccessed() {
    return lastAccessed;
  }

  public void setLastAccessed(String lastAccessed) {
    this.lastAccessed = lastAccessed;
  }

  public UserDetailsResponse companyAdmin(Boolean companyAdmin) {
    this.companyAdmin = companyAdmin;
    return this;
  }

  /**
   * Get companyAdmin
   * @return companyAdmin
  **/
  @Schema(description = "")
  public Boolean isCompanyAdmin() {
    return companyAdmin;
  }

  public void setCompanyAdmin(Boolean companyAdmin) {
    this.companyAdmin = companyAdmin;
  }


  /**
   * Requires the exact same runtime class and compares all 23 fields. company and viewerBackground
   * are compared through their own equals. companies is compared element by element in order, so
   * the same companies in a different order are unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserDetailsResponse userDetailsResponse = (UserDetailsResponse) o;
    return Objects.equals(this.id, userDetailsResponse.id) &&
        Objects.equals(this.firstName, userDetailsResponse.firstName) &&
        Objects.equals(this.lastName, userDetailsResponse.lastName) &&
        Objects.equals(this.email, userDetailsResponse.email) &&
        Objects.equals(this.tiduuid, userDetailsResponse.tiduuid) &&
        Objects.equals(this.status, userDetailsResponse.status) &&
        Objects.equals(this.viewerBackground, userDetailsResponse.viewerBackground) &&
        Objects.equals(this.timeZone, userDetailsResponse.timeZone) &&
        Objects.equals(this.title, userDetailsResponse.title) &&
        Objects.equals(this.skypeId, userDetailsResponse.skypeId) &&
        Objects.equals(this.linkedinId, userDetailsResponse.linkedinId) &&
        Objects.equals(this.phone, userDetailsResponse.phone) &&
        Objects.equals(this.podLocation, userDetailsResponse.podLocation) &&
        Objects.equals(this.hasImage, userDetailsResponse.hasImage) &&
        Objects.equals(this.thumbnail, userDetailsResponse.thumbnail) &&
        Objects.equals(this.language, userDetailsResponse.language) &&
        Objects.equals(this.role, userDetailsResponse.role) &&
        Objects.equals(this.company, userDetailsResponse.company) &&
        Objects.equals(this.companies, userDetailsResponse.companies) &&
        Objects.equals(this.createdOn, userDetailsResponse.createdOn) &&
        Objects.equals(this.modifiedOn, userDetailsResponse.modifiedOn) &&
        Objects.equals(this.lastAccessed, userDetailsResponse.lastAccessed) &&
        Objects.equals(this.companyAdmin, userDetailsResponse.companyAdmin);
  }

  /**
   * Hashes the same 23 fields as equals, including the mutable companies list. Changing that list
   * after storing this object in a hash-based collection makes the object unreachable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, firstName, lastName, email, tiduuid, status, viewerBackground, timeZone, title, skypeId, linkedinId, phone, podLocation, hasImage, thumbnail, language, role, company, companies, createdOn, modifiedOn, lastAccessed, companyAdmin);
  }


  /**
   * Prints every field. Nested company, viewerBackground and companies values use their own
   * toString and are indented by toIndentedString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserDetailsResponse {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    tiduuid: ").append(toIndentedString(tiduuid)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    viewerBackground: ").append(toIndentedString(viewerBackground)).append("\n");
    sb.append("    timeZone: ").append(toIndentedString(timeZone)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    skypeId: ").append(toIndentedString(skypeId)).append("\n");
    sb.append("    linkedinId: ").append(toIndentedString(linkedinId)).append("\n");
    sb.append("    phone: ").append(toIndentedString(phone)).append("\n");
    sb.append("    podLocation: ").append(toIndentedString(podLocation)).append("\n");
    sb.append("    hasImage: ").append(toIndentedString(hasImage)).append("\n");
    sb.append("    thumbnail: ").append(toIndentedString(thumbnail)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    role: ").append(toIndentedString(role)).append("\n");
    sb.append("    company: ").append(toIndentedString(company)).append("\n");
    sb.append("    companies: ").append(toIndentedString(companies)).append("\n");
    sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    sb.append("    lastAccessed: ").append(toIndentedString(lastAccessed)).append("\n");
    sb.append("    companyAdmin: ").append(toIndentedString(companyAdmin)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as "null". Each "\n" is followed by four spaces, so multi-line nested output
    // stays indented under its field name.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
