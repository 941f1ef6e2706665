/*
 * Carries license data as a mutable bean that Jackson reads from and writes to JSON, using the key
 * named in each field's @JsonProperty. Every property has three accessors that all touch the same
 * field without checks: a fluent method named after the property that sets the field and returns
 * this, a plain setter, and a getter. When a JSON object arrives with none of these keys, every
 * field keeps its initial value: null for all of them except accounts, which stays an empty list.
 * equals, hashCode and toString each walk all twenty-three fields, so a new field has to be added
 * to all three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about the license the project is associated with. An empty object for “license” property indicates that the project does not have any license mapped with it in ECom Enforcement rules
 */
@Schema(description = "Information about the license the project is associated with. An empty object for “license” property indicates that the project does not have any license mapped with it in ECom Enforcement rules")
public class License {
  /**
   * The JSON key comes from the annotation, not the field name, so renaming the Java field leaves
   * the wire format unchanged. Like most fields here it starts as null, and a missing key leaves
   * it null.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("subscriptionId")
  private String subscriptionId = null;

  @JsonProperty("orgName")
  private String orgName = null;

  @JsonProperty("ownerId")
  private String ownerId = null;

  /**
   * This is the only field that starts non-null. A fresh instance therefore holds an empty list,
   * which lets addAccountsItem append without first calling accounts or setAccounts.
   */
  @JsonProperty("accounts")
  private List<Accounts> accounts = new ArrayList<>();

  @JsonProperty("ecomSource")
  private String ecomSource = null;

  @JsonProperty("type")
  private String type = null;

  @JsonProperty("sku")
  private String sku = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("description")
  private String description = null;

  /**
   * The limits and counters are boxed Integer or Long rather than primitives, so an absent value
   * stays null and can be told apart from an explicit 0.
   */
  @JsonProperty("maxProjects")
  private Integer maxProjects = null;

  /**
   * maxStorage and usedStorage are Long while the other limits are Integer, so they accept values
   * above 2147483647 that would not fit an Integer.
   */
  @JsonProperty("maxStorage")
  private Long maxStorage = null;

  @JsonProperty("maxInvites")
  private Integer maxInvites = null;

  @JsonProperty("maxCollaborators")
  private Integer maxCollaborators = null;

  @JsonProperty("maxUsers")
  private Integer maxUsers = null;

  @JsonProperty("maxForms")
  private Integer maxForms = null;

  /**
   * Boxed Boolean, so it has three states: true, false and null when the key was absent or never
   * set.
   */
  @JsonProperty("mrp")
  private Boolean mrp = null;

  @JsonProperty("statusShare")
  private Boolean statusShare = null;

  @JsonProperty("usedInvites")
  private Integer usedInvites = null;

  @JsonProperty("usedProjects")
  private Integer usedProjects = null;

  @JsonProperty("usedStorage")
  private Long usedStorage = null;

  @JsonProperty("upgradeLink")
  private String upgradeLink = null;

  @JsonProperty("ecomAdminPortalUrl")
  private String ecomAdminPortalUrl = null;

  /**
   * Sets the field and returns this so calls can be chained, e.g. new
   * License().id("a").orgName("b") yields one object with both fields set. The same pattern is
   * repeated for every property below.
   */
  public License id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Get id
   * @return id
   **/
  @Schema(required = true, description = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public License subscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
    return this;
  }

  /**
   * Get subscriptionId
   * @return subscriptionId
   **/
  @Schema(required = true, description = "")
  public String getSubscriptionId() {
    return subscriptionId;
  }

  public void setSubscriptionId(String subscriptionId) {
    this.subscriptionId = subscriptionId;
  }

  public License orgName(String orgName) {
    this.orgName = orgName;
    return this;
  }

  /**
   * Get orgName
   * @return orgName
   **/
  @Schema(required = true, description = "")
  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public License ownerId(String ownerId) {
    this.ownerId = ownerId;
    return this;
  }

  /**
   * Get ownerId
   * @return ownerId
   **/
  @Schema(required = true, description = "")
  public String getOwnerId() {
    return ownerId;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }

  /**
   * Stores the caller's list reference as is. Later changes the caller makes to that list show up
   * in this object, and passing null replaces the default empty list with null.
   */
  public License accounts(List<Accounts> accounts) {
    this.accounts = accounts;
    return this;
  }

  /**
   * Appends to whatever list accounts currently refers to. After accounts(null) or
   * setAccounts(null) this throws NullPointerException, and if an unmodifiable list such as
   * List.of(...) was passed in, add throws UnsupportedOperationException.
   */
  public License addAccountsItem(Accounts accountsItem) {
    this.accounts.add(accountsItem);
    return this;
  }

  /**
   * Get accounts
   * @return accounts
   **/
  @Schema(required = true, description = "")
  public List<Accounts> getAccounts() {
    // Returns the live list, not a copy. Adding to or removing from the result changes this object
    // and therefore its equals and hashCode results.
    return accounts;
  }

  public void setAccounts(List<Accounts> accounts) {
    this.accounts = accounts;
  }

  public License ecomSource(String ecomSource) {
    this.ecomSource = ecomSource;
    return this;
  }

  /**
   * Get ecomSource
   * @return ecomSource
   **/
  @Schema(required = true, description = "")
  public String getEcomSource() {
    return ecomSource;
  }

  public void setEcomSource(String ecomSource) {
    this.ecomSource = ecomSource;
  }

  public License type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   * @return type
   **/
  @Schema(required = true, description = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public License sku(String sku) {
    this.sku = sku;
    return this;
  }

  /**
   * Get sku
   * @return sku
   **/
  @Schema(required = true, description = "")
  public String getSku() {
    return sku;
  }

  public void setSku(String sku) {
    this.sku = sku;
  }

  public License name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Get name
   * @return name
   **/
  @Schema(required = true, description = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public License description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Get description
   * @return description
   **/
  @Schema(required = true, description = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public License maxProjects(Integer maxProjects) {
    this.maxProjects = maxProjects;
    return this;
  }

  /**
   * Get maxProjects
   * @return maxProjects
   **/
  @Schema(required = true, description = "")
  public Integer getMaxProjects() {
    return maxProjects;
  }

  public void setMaxProjects(Integer maxProjects) {
    this.maxProjects = maxProjects;
  }

  public License maxStorage(Long maxStorage) {
    this.maxStorage = maxStorage;
    return this;
  }

  /**
   * Get maxStorage
   * @return maxStorage
   **/
  @Schema(required = true, description = "")
  public Long getMaxStorage() {
    return maxStorage;
  }

  public void setMaxStorage(Long maxStorage) {
    this.maxStorage = maxStorage;
  }

  public License maxInvites(Integer maxInvites) {
    this.maxInvites = maxInvites;
    return this;
  }

  /**
   * Get maxInvites
   * @return maxInvites
   **/
  @Schema(required = true, description = "")
  public Integer getMaxInvites() {
    return maxInvites;
  }

  public void setMaxInvites(Integer maxInvites) {
    this.maxInvites = maxInvites;
  }

  public License maxCollaborators(Integer maxCollaborators) {
    this.maxCollaborators = maxCollaborators;
    return this;
  }

  /**
   * Get maxCollaborators
   * @return maxCollaborators
   **/
  @Schema(required = true, description = "")
  public Integer getMaxCollaborators() {
    return maxCollaborators;
  }

  public void setMaxCollaborators(Integer maxCollaborators) {
    this.maxCollaborators = maxCollaborators;
  }

  public License maxUsers(Integer maxUsers) {
    this.maxUsers = maxUsers;
    return this;
  }

  /**
   * Get maxUsers
   * @return maxUsers
   **/
  @Schema(required = true, description = "")
  public Integer getMaxUsers() {
    return maxUsers;
  }

  public void setMaxUsers(Integer maxUsers) {
    this.maxUsers = maxUsers;
  }

  public License maxForms(Integer maxForms) {
    this.maxForms = maxForms;
    return this;
  }

  /**
   * Get maxForms
   * @return maxForms
   **/
  @Schema(required = true, description = "")
  public Integer getMaxForms() {
    return maxForms;
  }

  public void setMaxForms(Integer maxForms) {
    this.maxForms = maxForms;
  }

  public License mrp(Boolean mrp) {
    this.mrp = mrp;
    return this;
  }

  /**
   * Get mrp
   * @return mrp
   **/
  @Schema(required = true, description = "")
  public Boolean isMrp() {
    // The getter is named is... but returns a boxed Boolean, which is null when unset. Using it
    // directly in an if or with ! unboxes it and throws NullPointerException in that case.
    return mrp;
  }

  public void setMrp(Boolean mrp) {
    this.mrp = mrp;
  }

  public License statusShare(Boolean statusShare) {
    this.statusShare = statusShare;
    return this;
  }

  /**
   * Get statusShare
   * @return statusShare
   **/
  @Schema(required = true, description = "")
  public Boolean isStatusShare() {
    return statusShare;
  }

  public void setStatusShare(Boolean statusShare) {
    this.statusShare = statusShare;
  }

  public License usedInvites(Integer usedInvites) {
    this.usedInvites = usedInvites;
    return this;
  }

  /**
   * Get usedInvites
   * @return usedInvites
   **/
  @Schema(required = true, description = "")
  public Integer getUsedInvites() {
    return usedInvites;
  }

  public void setUsedInvites(Integer usedInvites) {
    this.usedInvites = usedInvites;
  }

  public License usedProjects(Integer usedProjects) {
    this.usedProjects = usedProjects;
    return this;
  }

  /**
   * Get usedProjects
   * @return usedProjects
   **/
  @Schema(required = true, description = "")
  public Integer getUsedProjects() {
    return usedProjects;
  }

  public void setUsedProjects(Integer usedProjects) {
    this.usedProjects = usedProjects;
  }

  public License usedStorage(Long usedStorage) {
    this.usedStorage = usedStorage;
    return this;
  }

  /**
   * Get usedStorage
   * @return usedStorage
   **/
  @Schema(required = true, description = "")
  public Long getUsedStorage() {
    return usedStorage;
  }

  public void setUsedStorage(Long usedStorage) {
    this.usedStorage = usedStorage;
  }

  public License upgradeLink(String upgradeLink) {
    this.upgradeLink = upgradeLink;
    return this;
  }

  /**
   * Get upgradeLink
   * @return upgradeLink
   **/
  @Schema(required = true, description = "")
  public String getUpgradeLink() {
    return upgradeLink;
  }

  public void setUpgradeLink(String upgradeLink) {
    this.upgradeLink = upgradeLink;
  }

  public License ecomAdminPortalUrl(String ecomAdminPortalUrl) {
    this.ecomAdminPortalUrl = ecomAdminPortalUrl;
    return this;
  }

  /**
   * Get ecomAdminPortalUrl
   * @return ecomAdminPortalUrl
   **/
  @Schema(required = true, description = "")
  public String getEcomAdminPortalUrl() {
    return ecomAdminPortalUrl;
  }

  public void setEcomAdminPortalUrl(String ecomAdminPortalUrl) {
    this.ecomAdminPortalUrl = ecomAdminPortalUrl;
  }


  /**
   * Two licenses are equal only when all twenty-three fields match under Objects.equals, which
   * treats two nulls as equal. accounts is compared through List.equals, which relies on the
   * equals of each Accounts element.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check means an instance of a subclass never equals a License, even when
    // every field matches. It also keeps the equality symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    License license = (License) o;
    return Objects.equals(this.id, license.id) &&
        Objects.equals(this.subscriptionId, license.subscriptionId) &&
        Objects.equals(this.orgName, license.orgName) &&
        Objects.equals(this.ownerId, license.ownerId) &&
        Objects.equals(this.accounts, license.accounts) &&
        Objects.equals(this.ecomSource, license.ecomSource) &&
        Objects.equals(this.type, license.type) &&
        Objects.equals(this.sku, license.sku) &&
        Objects.equals(this.name, license.name) &&
        Objects.equals(this.description, license.description) &&
        Objects.equals(this.maxProjects, license.maxProjects) &&
        Objects.equals(this.maxStorage, license.maxStorage) &&
        Objects.equals(this.maxInvites, license.maxInvites) &&
        Objects.equals(this.maxCollaborators, license.maxCollaborators) &&
        Objects.equals(this.maxUsers, license.maxUsers) &&
        Objects.equals(this.maxForms, license.maxForms) &&
            Objects.equals(this.mrp, license.mrp) &&
        Objects.equals(this.statusShare, license.statusShare) &&
        Objects.equals(this.usedInvites, license.usedInvites) &&
        Objects.equals(this.usedProjects, license.usedProjects) &&
        Objects.equals(this.usedStorage, license.usedStorage) &&
        Objects.equals(this.upgradeLink, license.upgradeLink) &&
        Objects.equals(this.ecomAdminPortalUrl, license.ecomAdminPortalUrl);
  }

  /**
   * Hashes the same fields equals compares, so equal objects give equal hashes. Because the hash
   * depends on mutable fields, changing any field after putting the object into a HashSet or
   * HashMap key leaves it unreachable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, subscriptionId, orgName, ownerId, accounts, ecomSource, type, sku, name, description, maxProjects, maxStorage, maxInvites, maxCollaborators, maxUsers, maxForms, mrp, statusShare, usedInvites, usedProjects, usedStorage, upgradeLink, ecomAdminPortalUrl);
  }


  /**
   * Builds a multi-line dump with one "    name: value" line per field in declaration order,
   * closed by "}". Nested values pass through toIndentedString so their own lines line up under
   * this block.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class License {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    subscriptionId: ").append(toIndentedString(subscriptionId)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
    sb.append("    ownerId: ").append(toIndentedString(ownerId)).append("\n");
    sb.append("    accounts: ").append(toIndentedString(accounts)).append("\n");
    sb.append("    ecomSource: ").append(toIndentedString(ecomSource)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    sku: ").append(toIndentedString(sku)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    maxProjects: ").append(toIndentedString(maxProjects)).append("\n");
    sb.append("    maxStorage: ").append(toIndentedString(maxStorage)).append("\n");
    sb.append("    maxInvites: ").append(toIndentedString(maxInvites)).append("\n");
    sb.append("    maxCollaborators: ").append(toIndentedString(maxCollaborators)).append("\n");
    sb.append("    maxUsers: ").append(toIndentedString(maxUsers)).append("\n");
    sb.append("    maxForms: ").append(toIndentedString(maxForms)).append("\n");
    sb.append("    mrp: ").append(toIndentedString(mrp)).append("\n");
    sb.append("    statusShare: ").append(toIndentedString(statusShare)).append("\n");
    sb.append("    usedInvites: ").append(toIndentedString(usedInvites)).append("\n");
    sb.append("    usedProjects: ").append(toIndentedString(usedProjects)).append("\n");
    sb.append("    usedStorage: ").append(toIndentedString(usedStorage)).append("\n");
    sb.append("    upgradeLink: ").append(toIndentedString(upgradeLink)).append("\n");
    sb.append("    ecomAdminPortalUrl: ").append(toIndentedString(ecomAdminPortalUrl)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line of o's text after the first by four spaces. For example, "class Accounts
    // {\n    id: x\n}" becomes "class Accounts {\n        id: x\n    }", which nests it one level
    // inside the enclosing dump.
    return o.toString().replace("\n", "\n    ");
  }
}
