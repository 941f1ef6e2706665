/*
 * Holds the configuration returned for a user as a mutable bean whose @JsonProperty annotations
 * give each field its snake_case JSON key. Every field can be set either by a plain setter or by a
 * same-named fluent method that returns this, so callers can chain values in any order. equals and
 * hashCode cover all twelve fields. toString prints them one per line through toIndentedString,
 * which keeps nested multi-line values aligned.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ConfigurationResponse {

  /**
   * Fields start as null, so an object built with the no-argument constructor serializes each
   * unset value as null unless the mapper is set to omit nulls. The required flags on the getters'
   * annotations only document the schema and are not checked here.
   */
  @JsonProperty("bcf_alias")
  private String bcfAlias = null;

  @JsonProperty("first_name")
  private String firstName = null;

  @JsonProperty("last_name")
  private String lastName = null;

  @JsonProperty("email")
  private String email = null;

  @JsonProperty("company")
  private String company = null;

  /**
   * OffsetDateTime equality compares both the local date-time and the offset, so the same instant
   * written at +00:00 and at +02:00 makes two responses unequal.
   */
  @JsonProperty("support_expiration")
  private OffsetDateTime supportExpiration = null;

  @JsonProperty("help_url")
  private String helpUrl = null;

  @JsonProperty("help_token")
  private String helpToken = null;

  @JsonProperty("web_content_url")
  private String webContentUrl = null;

  @JsonProperty("language")
  private String language = null;

  /**
   * Boxed Integer, so an absent value stays null instead of defaulting to 0. A caller that unboxes
   * it to int must handle null first.
   */
  @JsonProperty("minimum_license_refresh_timeout_seconds")
  private Integer minimumLicenseRefreshTimeoutSeconds = null;

  /**
   * Unlike the other fields, this list starts empty rather than null, so addAvailableProductsItem
   * can append at once without creating it.
   */
  @JsonProperty("available_products")
  private List<String> availableProducts = new ArrayList<String>();

  /**
   * Fluent form of setBcfAlias: it assigns the same field and returns this. For example, new
   * ConfigurationResponse().bcfAlias(a).firstName(f) sets two fields in one expression, and every
   * fluent method below works the same way.
   */
  public ConfigurationResponse bcfAlias(String bcfAlias) {
    this.bcfAlias = bcfAlias;
    return this;
  }

   /**
   * BCF alias for user
   * @return bcfAlias
  **/
  @ApiModelProperty(required = true, value = "BCF alias for user")
  public String getBcfAlias() {
    return bcfAlias;
  }

  /**
   * This setter and the fluent bcfAlias write the same field, so whichever runs last wins.
   */
  public void setBcfAlias(String bcfAlias) {
    this.bcfAlias = bcfAlias;
  }

  public ConfigurationResponse firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

   /**
   * First name of user
   * @return firstName
  **/
  @ApiModelProperty(required = true, value = "First name of user")
  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public ConfigurationResponse lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

   /**
   * Last name of user
   * @return lastName
  **/
  @ApiModelProperty(required = true, value = "Last name of user")
  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  /**
   * Stored exactly as given; no format check is made on the address.
   */
  public ConfigurationResponse email(String email) {
    this.email = email;
    return this;
  }

   /**
   * Email of user
   * @return email
  **/
  @ApiModelProperty(required = true, value = "Email of user")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public ConfigurationResponse company(String company) {
    this.company = company;
    return this;
  }

   /**
   * Name of user&#39;s company
   * @return company
  **/
  @ApiModelProperty(required = true, value = "Name of user's company")
  public String getCompany() {
    return company;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public ConfigurationResponse supportExpiration(OffsetDateTime supportExpiration) {
    this.supportExpiration = supportExpiration;
    return this;
  }

   /**
   * Support expiration date in ISO 8601 format
   * @return supportExpiration
  **/
  @ApiModelProperty(required = true, value = "Support expiration date in ISO 8601 format")
  public OffsetDateTime getSupportExpiration() {
    return supportExpiration;
  }

  public void setSupportExpiration(OffsetDateTime supportExpiration) {
    this.supportExpiration = supportExpiration;
  }

  /**
   * Any string or null is stored; the value is not parsed or validated as a URL.
   */
  public ConfigurationResponse helpUrl(String helpUrl) {
    this.helpUrl = helpUrl;
    return this;
  }

   /**
   * Url to the online help
   * @return helpUrl
  **/
  @ApiModelProperty(required = true, value = "Url to the online help")
  public String getHelpUrl() {
    return helpUrl;
  }

  public void setHelpUrl(String helpUrl) {
    this.helpUrl = helpUrl;
  }

  /**
   * This is the only field whose getter annotation lacks the required flag, so the schema allows
   * it to be absent.
   */
  public ConfigurationResponse helpToken(String helpToken) {
    this.helpToken = helpToken;
    return this;
  }

   /**
   * This used to be the login token to the online help. It has been deprecated and is kept here only for backwards compatibility with old versions of SMC.
   * @return helpToken
  **/
  @ApiModelProperty(value = "This used to be the login token to the online help. It has been deprecated and is kept here only for backwards compatibility with old versions of SMC.")
  public String getHelpToken() {
    return helpToken;
  }

  public void setHelpToken(String helpToken) {
    this.helpToken = helpToken;
  }

  public ConfigurationResponse webContentUrl(String webContentUrl) {
    this.webContentUrl = webContentUrl;
    return this;
  }

   /**
   * Url for web notifications
   * @return webContentUrl
  **/
  @ApiModelProperty(required = true, value = "Url for web notifications")
  public String getWebContentUrl() {
    return webContentUrl;
  }

  public void setWebContentUrl(String webContentUrl) {
    this.webContentUrl = webContentUrl;
  }

  /**
   * No check that the code follows the documented format; any string, including null, is kept.
   */
  public ConfigurationResponse language(String language) {
    this.language = language;
    return this;
  }

   /**
   * Language code in ISO 639-1 format
   * @return language
  **/
  @ApiModelProperty(required = true, value = "Language code in ISO 639-1 format")
  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * Accepts any Integer, including null, zero or negative values; no range is enforced here.
   */
  public ConfigurationResponse minimumLicenseRefreshTimeoutSeconds(Integer minimumLicenseRefreshTimeoutSeconds) {
    this.minimumLicenseRefreshTimeoutSeconds = minimumLicenseRefreshTimeoutSeconds;
    return this;
  }

   /**
   * Minimum license refresh timeout in seconds
   * @return minimumLicenseRefreshTimeoutSeconds
  **/
  @ApiModelProperty(required = true, value = "Minimum license refresh timeout in seconds")
  public Integer getMinimumLicenseRefreshTimeoutSeconds() {
    return minimumLicenseRefreshTimeoutSeconds;
  }

  public void setMinimumLicenseRefreshTimeoutSeconds(Integer minimumLicenseRefreshTimeoutSeconds) {
    this.minimumLicenseRefreshTimeoutSeconds = minimumLicenseRefreshTimeoutSeconds;
  }

  /**
   * Replaces the list reference rather than copying its elements, so later changes to the caller's
   * list show through this object. Passing null makes a following addAvailableProductsItem throw
   * NullPointerException.
   */
  public ConfigurationResponse availableProducts(List<String> availableProducts) {
    this.availableProducts = availableProducts;
    return this;
  }

  /**
   * Appends to whatever list is current; duplicates and null items are kept. If the list was
   * supplied by the caller and is unmodifiable, add throws UnsupportedOperationException.
   */
  public ConfigurationResponse addAvailableProductsItem(String availableProductsItem) {
    this.availableProducts.add(availableProductsItem);
    return this;
  }

   /**
   * Available products
   * @return availableProducts
  **/
  @ApiModelProperty(required = true, value = "Available products")
  public List<String> getAvailableProducts() {
    // Returns the live list, not a copy, so a caller's edits change this object and therefore its
    // equals and hashCode results.
    return availableProducts;
  }

  public void setAvailableProducts(List<String> availableProducts) {
    this.availableProducts = availableProducts;
  }


  /**
   * Two responses are equal only when they are the same runtime class and every field matches by
   * Objects.equals, which counts two nulls as equal. Because the check uses getClass rather than
   * instanceof, a subclass instance never equals a plain ConfigurationResponse.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConfigurationResponse configurationResponse = (ConfigurationResponse) o;
    // List equality compares elements in order, so products [a, b] and [b, a] make two responses
    // unequal.
    return Objects.equals(this.bcfAlias, configurationResponse.bcfAlias) &&
        Objects.equals(this.firstName, configurationResponse.firstName) &&
        Objects.equals(this.lastName, configurationResponse.lastName) &&
        Objects.equals(this.email, configurationResponse.email) &&
        Objects.equals(this.company, configurationResponse.company) &&
        Objects.equals(this.supportExpiration, configurationResponse.supportExpiration) &&
        Objects.equals(this.helpUrl, configurationResponse.helpUrl) &&
        Objects.equals(this.helpToken, configurationResponse.helpToken) &&
        Objects.equals(this.webContentUrl, configurationResponse.webContentUrl) &&
        Objects.equals(this.language, configurationResponse.language) &&
        Objects.equals(this.minimumLicenseRefreshTimeoutSeconds, configurationResponse.minimumLicenseRefreshTimeoutSeconds) &&
        Objects.equals(this.availableProducts, configurationResponse.availableProducts);
  }

  /**
   * Hashes the same twelve fields that equals compares, so equal objects get equal hash codes.
   * Changing any field after the object is stored in a hash-based collection changes its hash and
   * can make it unfindable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(bcfAlias, firstName, lastName, email, company, supportExpiration, helpUrl, helpToken, webContentUrl, language, minimumLicenseRefreshTimeoutSeconds, availableProducts);
  }


  /**
   * Builds one line per field as four spaces, the name, a colon and the value. Each value passes
   * through toIndentedString, so null prints as the word null and embedded newlines get extra
   * indentation.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConfigurationResponse {\n");
    
    sb.append("    bcfAlias: ").append(toIndentedString(bcfAlias)).append("\n");
    sb.append("    firstName: ").append(toIndentedString(firstName)).append("\n");
    sb.append("    lastName: ").append(toIndentedString(lastName)).append("\n");
    sb.append("    email: ").append(toIndentedString(email)).append("\n");
    sb.append("    company: ").append(toIndentedString(company)).append("\n");
    sb.append("    supportExpiration: ").append(toIndentedString(supportExpiration)).append("\n");
    sb.append("    helpUrl: ").append(toIndentedString(helpUrl)).append("\n");
    sb.append("    helpToken: ").append(toIndentedString(helpToken)).append("\n");
    sb.append("    webContentUrl: ").append(toIndentedString(webContentUrl)).append("\n");
    sb.append("    language: ").append(toIndentedString(language)).append("\n");
    sb.append("    minimumLicenseRefreshTimeoutSeconds: ").append(toIndentedString(minimumLicenseRefreshTimeoutSeconds)).append("\n");
    sb.append("    availableProducts: ").append(toIndentedString(availableProducts)).append("\n");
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
    // Replacing each newline with a newline plus four spaces indents every line after the first.
    // For example, the value "a\nb" prints a, then b on the next line after four spaces, level
    // with the field lines.
    return o.toString().replace("\n", "\n    ");
  }

}
