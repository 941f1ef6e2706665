/*
 * Holds one user record from the project partner service as a plain mutable object that Jackson
 * reads from and writes to JSON, using the @JsonProperty key on each field. Each of the twenty
 * fields starts as null and can be filled in two ways: a fluent method that returns this, so calls
 * can be chained, or a void bean setter. Both write the same field. The getters carry Swagger
 * @Schema annotations, which only document the model. equals, hashCode and toString all walk the
 * same twenty fields in the same order, and toString formats each value through toIndentedString,
 * including the nested Companies object.
 */
package com.renlerex.sapconnect.rest.projectPartnerService.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

/**
 * Instances are mutable and have no synchronization, so sharing one across threads needs
 * coordination outside this class.
 */
public class Users {
  @JsonProperty("projectPartnerMembershipId")
  private UUID projectPartnerMembershipId = null;

  /**
   * This id is typed as String, unlike the UUID-typed ids around it, so Jackson stores whatever
   * text arrives without parsing it as a UUID.
   */
  @JsonProperty("projectMembershipId")
  private String projectMembershipId = null;

  @JsonProperty("userRoleName")
  private String userRoleName = null;

  @JsonProperty("parentProjectPartnerId")
  private UUID parentProjectPartnerId = null;

  @JsonProperty("parentCompanyRoleName")
  private String parentCompanyRoleName = null;

  @JsonProperty("projectId")
  private UUID projectId = null;

  @JsonProperty("businessPartnerId")
  private String businessPartnerId = null;

  @JsonProperty("firstName")
  private String firstName = null;

  @JsonProperty("middleName")
  private String middleName = null;

  @JsonProperty("lastName")
  private String lastName = null;

  @JsonProperty("emailAddress")
  private String emailAddress = null;

  @JsonProperty("phoneNumber")
  private String phoneNumber = null;

  @JsonProperty("cellPhoneNumber")
  private String cellPhoneNumber = null;

  @JsonProperty("faxNumber")
  private String faxNumber = null;

  @JsonProperty("country")
  private String country = null;

  @JsonProperty("region")
  private String region = null;

  @JsonProperty("cityName")
  private String cityName = null;

  @JsonProperty("postalCode")
  private String postalCode = null;

  @JsonProperty("streetName")
  private String streetName = null;

  /**
   * Jackson maps the nested JSON object into the Companies type. For this field, equals, hashCode
   * and toString in this class rely on that type's own methods.
   */
  @JsonProperty("toCompany")
  private Companies toCompany = null;

  /**
   * This is the fluent form of the setter: it assigns the field and returns this, so a caller can
   * write new Users().projectId(id).firstName(name). Every field below repeats the same pattern.
   */
  public Users projectPartnerMembershipId(UUID projectPartnerMembershipId) {
    this.projectPartnerMembershipId = projectPartnerMembershipId;
    return this;
  }

   /**
   * Get projectPartnerMembershipId
   * @return projectPartnerMembershipId
  **/
  @Schema(example = "01234567-89ab-cdef-0123-456789abcdef", description = "")

  public UUID getProjectPartnerMembershipId() {
    return projectPartnerMembershipId;
  }

  /**
   * This bean-style setter writes the same field as the fluent method above. It returns nothing,
   * so it cannot be chained.
   */
  public void setProjectPartnerMembershipId(UUID projectPartnerMembershipId) {
    this.projectPartnerMembershipId = projectPartnerMembershipId;
  }

  public Users projectMembershipId(String projectMembershipId) {
    this.projectMembershipId = projectMembershipId;
    return this;
  }

   /**
   * Get projectMembershipId
   * @return projectMembershipId
  **/
  @Schema(example = "01234567-89ab-cdef-0123-456789abcdef", description = "")

  public String getProjectMembershipId() {
    return projectMembershipId;
  }

  public void setProjectMembershipId(String projectMembershipId) {
    this.projectMembershipId = projectMembershipId;
  }

  public Users userRoleName(String userRoleName) {
    this.userRoleName = userRoleName;
    return this;
  }

   /**
   * Get userRoleName
   * @return userRoleName
  **/
  @Schema(example = "Manager", description = "")

  public String getUserRoleName() {
    return userRoleName;
  }

  public void setUserRoleName(String userRoleName) {
    this.userRoleName = userRoleName;
  }

  public Users parentProjectPartnerId(UUID parentProjectPartnerId) {
    this.parentProjectPartnerId = parentProjectPartnerId;
    return this;
  }

   /**
   * Get parentProjectPartnerId
   * @return parentProjectPartnerId
  **/
  @Schema(example = "01234567-89ab-cdef-0123-456789abcdef", description = "")

  public UUID getParentProjectPartnerId() {
    return parentProjectPartnerId;
  }

  public void setParentProjectPartnerId(UUID parentProjectPartnerId) {
    this.parentProjectPartnerId = parentProjectPartnerId;
  }

  public Users parentCompanyRoleName(String parentCompanyRoleName) {
    this.parentCompanyRoleName = parentCompanyRoleName;
    return this;
  }

   /**
   * Get parentCompanyRoleName
   * @return parentCompanyRoleName
  **/
  @Schema(example = "Manager", description = "")

  public String getParentCompanyRoleName() {
    return parentCompanyRoleName;
  }

  public void setParentCompanyRoleName(String parentCompanyRoleName) {
    this.parentCompanyRoleName = parentCompanyRoleName;
  }

  public Users projectId(UUID projectId) {
    this.projectId = projectId;
    return this;
  }

   /**
   * Get projectId
   * @return projectId
  **/
  @Schema(example = "c32e50a6-d3d9-4311-bd2e-24985db04d87", description = "")

  public UUID getProjectId() {
    return projectId;
  }

  public void setProjectId(UUID projectId) {
    this.projectId = projectId;
  }

  public Users businessPartnerId(String businessPartnerId) {
    this.businessPartnerId = businessPartnerId;
    return this;
  }

   /**
   * Get businessPartnerId
   * @return businessPartnerId
  **/
  @Schema(example = "c32e50a6-d3d9-4311-bd2e-24985db04d87", description = "")

  public String getBusinessPartnerId() {
    return businessPartnerId;
  }

  public void setBusinessPartnerId(String businessPartnerId) {
    this.businessPartnerId = businessPartnerId;
  }

  public Users firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

   /**
   * Get firstName
   * @return firstName
  **/
  @Schema(example = "Neo", description = "")

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public Users middleName(String middleName) {
    this.middleName = middleName;
    return this;
  }

   /**
   * Get middleName
   * @return middleName
  **/
  @Schema(example = "Neo", description = "")

  public String getMiddleName() {
    return middleName;
  }

  public void setMiddleName(String middleName) {
    this.middleName = middleName;
  }

  public Users lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

   /**
   * Get lastName
   * @return lastName
  **/
  @Schema(example = "Neo", description = "")

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public Users emailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
    return this;
  }

   /**
   * Get emailAddress
   * @return emailAddress
  **/
  @Schema(example = "user@mail.example", description = "")

  public String getEmailAddress() {
    return emailAddress;
  }

  public void setEmailAddress(String emailAddress) {
    this.emailAddress = emailAddress;
  }

  public Users phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

   /**
   * Get phoneNumber
   * @return phoneNumber
  **/
  @Schema(example = "2198", description = "")

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public Users cellPhoneNumber(String cellPhoneNumber) {
    this.cellPhoneNumber = cellPhoneNumber;
    return this;
  }

   /**
   * Get cellPhoneNumber
   * @return cellPhoneNumber
  **/
  @Schema(example = "9876", description = "")

  public String getCellPhoneNumber() {
    return cellPhoneNumber;
  }

  public void setCellPhoneNumber(String cellPhoneNumber) {
    this.cellPhoneNumber = cellPhoneNumber;
  }

  public Users faxNumber(String faxNumber) {
    this.faxNumber = faxNumber;
    return this;
  }

   /**
   * Get faxNumber
   * @return faxNumber
  **/
  @Schema(example = "9876", description = "")

  public String getFaxNumber() {
    return faxNumber;
  }

  public void setFaxNumber(String faxNumber) {
    this.faxNumber = faxNumber;
  }

  public Users country(String country) {
    this.country = country;
    return this;
  }

   /**
   * Get country
   * @return country
  **/
  @Schema(example = "India", description = "")

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public Users region(String region) {
    this.region = region;
    return this;
  }

   /**
   * Get region
   * @return region
  **/
  @Schema(example = "Behala", description = "")

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public Users cityName(String cityName) {
    this.cityName = cityName;
    return this;
  }

   /**
   * Get cityName
   * @return cityName
  **/
  @Schema(example = "Kolkata", description = "")

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public Users postalCode(String postalCode) {
    this.postalCode = postalCode;
    return this;
  }

   /**
   * Get postalCode
   * @return postalCode
  **/
  @Schema(example = "700034", description = "")

  public String getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public Users streetName(String streetName) {
    this.streetName = streetName;
    return this;
  }

   /**
   * Get streetName
   * @return streetName
  **/
  @Schema(example = "Example road", description = "")

  public String getStreetName() {
    return streetName;
  }

  public void setStreetName(String streetName) {
    this.streetName = streetName;
  }

  /**
   * Only the reference is stored, so later changes to the passed Companies object show through
   * this Users. Passing null clears the nested company.
   */
  public Users toCompany(Companies toCompany) {
    this.toCompany = toCompany;
    return this;
  }

   /**
   * Get toCompany
   * @return toCompany
  **/
  @Schema(description = "")

  public Companies getToCompany() {
    return toCompany;
  }

  public void setToCompany(Companies toCompany) {
    this.toCompany = toCompany;
  }

  /**
   * Two instances are equal only when they have the same runtime class and all twenty fields
   * match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means a subclass instance never equals a
    // plain Users, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Users users = (Users) o;
    // Objects.equals treats two nulls as equal, so two freshly constructed instances compare
    // equal. The && chain stops at the first field that differs.
    return Objects.equals(this.projectPartnerMembershipId, users.projectPartnerMembershipId) &&
        Objects.equals(this.projectMembershipId, users.projectMembershipId) &&
        Objects.equals(this.userRoleName, users.userRoleName) &&
        Objects.equals(this.parentProjectPartnerId, users.parentProjectPartnerId) &&
        Objects.equals(this.parentCompanyRoleName, users.parentCompanyRoleName) &&
        Objects.equals(this.projectId, users.projectId) &&
        Objects.equals(this.businessPartnerId, users.businessPartnerId) &&
        Objects.equals(this.firstName, users.firstName) &&
        Objects.equals(this.middleName, users.middleName) &&
        Objects.equals(this.lastName, users.lastName) &&
        Objects.equals(this.emailAddress, users.emailAddress) &&
        Objects.equals(this.phoneNumber, users.phoneNumber) &&
        Objects.equals(this.cellPhoneNumber, users.cellPhoneNumber) &&
        Objects.equals(this.faxNumber, users.faxNumber) &&
        Objects.equals(this.country, users.country) &&
        Objects.equals(this.region, users.region) &&
        Objects.equals(this.cityName, users.cityName) &&
        Objects.equals(this.postalCode, users.postalCode) &&
        Objects.equals(this.streetName, users.streetName) &&
        Objects.equals(this.toCompany, users.toCompany);
  }

  /**
   * This hashes exactly the fields that equals compares, so adding a field to equals or dropping
   * one from it must be mirrored here. Because every field is mutable, changing one after the
   * object is stored in a HashSet or used as a HashMap key leaves it filed under the old hash,
   * where lookups miss it.
   */
  @Override
  public int hashCode() {
    // Objects.hash folds the values in order as 31 * running + elementHash, with null counted as
    // 0. Reordering the arguments therefore changes the resulting number but not whether equal
    // objects share a hash.
    return Objects.hash(projectPartnerMembershipId, projectMembershipId, userRoleName, parentProjectPartnerId, parentCompanyRoleName, projectId, businessPartnerId, firstName, middleName, lastName, emailAddress, phoneNumber, cellPhoneNumber, faxNumber, country, region, cityName, postalCode, streetName, toCompany);
  }


  /**
   * The output is a multi-line block: a header line, one four-space-indented "name: value" line
   * per field, and a closing brace.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Users {\n");
    
    // Each value goes through toIndentedString, so a null field prints as the word null, and a
    // value spanning several lines keeps its later lines indented under this entry.
    sb.append("    projectPartnerMembershipId: ").append(toIndentedString(projectPartnerMembershipId)).append("\n");
    sb.append("    projectMembershipId: ").append(toIndentedString(projectMembershipId)).append("\n");
    sb.append("    userRoleName: ").append(toIndentedString(userRoleName)).append("\n");
    sb.append("    parentProjectPartnerId: ").append(toIndentedString(parentProjectPartnerId)).append("\n");
    sb.append("    parentCompanyRoleName: ").append(toIndentedString(parentCompanyRoleName)).append("\n");
    sb.append("    projectId: ").append(toIndentedString(projectId)).append("\n");
    sb.append("    businessPartnerId: ").append(toIndentedString(businessPartnerId)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    middleName: ").append(toIndentedString(middleName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    emailAddress: ").append(toIndentedString(emailAddress)).append("\n");
    sb.append("    phoneNumber: ").append(toIndentedString(phoneNumber)).append("\n");
    sb.append("    cellPhoneNumber: ").append(toIndentedString(cellPhoneNumber)).append("\n");
    sb.append("    faxNumber: ").append(toIndentedString(faxNumber)).append("\n");
    sb.append("    country: ").append(toIndentedString(country)).append("\n");
    sb.append("    region: ").append(toIndentedString(region)).append("\n");
    sb.append("    cityName: ").append(toIndentedString(cityName)).append("\n");
    sb.append("    postalCode: ").append(toIndentedString(postalCode)).append("\n");
    sb.append("    streetName: ").append(toIndentedString(streetName)).append("\n");
    // If toCompany prints across several lines, toIndentedString shifts its inner lines right so
    // that its block nests visibly inside this one.
    sb.append("    toCompany: ").append(toIndentedString(toCompany)).append("\n");
    // No newline follows the closing brace, so an enclosing toString can append its own line
    // break.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value is rendered as the literal text null instead of calling toString on it.
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces after it, so "a\nb" becomes "a\n    b". The first line is
    // left alone because the caller has already placed it after the field label.
    return o.toString().replace("\n", "\n    ");
  }
}
