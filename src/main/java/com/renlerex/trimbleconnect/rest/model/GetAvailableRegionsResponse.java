/*
 * Describes one available service region as read from JSON: a master flag, origin, location,
 * service region and AWS region names, and strings for the tc-api, objects-sync-api, org-api,
 * pset-api and projects-api entries. Each field carries a Jackson @JsonProperty naming its JSON
 * key, so hyphenated keys such as tc-api map onto camelCase fields such as tcApi. Every field has
 * a getter, a void setter and a chaining method that assigns the value and returns this, so an
 * instance can be filled in one expression. equals, hashCode and toString each cover all ten
 * fields in the same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class GetAvailableRegionsResponse {
  /**
   * Boxed Boolean, so it has three states: true, false, or null when nothing has set it, which
   * includes the case where the key is absent from the input.
   */
  @JsonProperty("isMaster")
  private Boolean isMaster = null;

  @JsonProperty("origin")
  private String origin = null;

  @JsonProperty("location")
  private String location = null;

  @JsonProperty("serviceRegion")
  private String serviceRegion = null;

  @JsonProperty("awsRegion")
  private String awsRegion = null;

  /**
   * The hyphenated JSON key is linked to this field only through the annotation, so the Java name
   * can change without altering the key that is read or written.
   */
  @JsonProperty("tc-api")
  private String tcApi = null;

  @JsonProperty("objects-sync-api")
  private String objectsSyncApi = null;

  @JsonProperty("org-api")
  private String orgApi = null;

  @JsonProperty("pset-api")
  private String psetApi = null;

  @JsonProperty("projects-api")
  private String projectsApi = null;

  /**
   * Chaining form. For example, new GetAvailableRegionsResponse().isMaster(true).origin("x") sets
   * two fields and yields the same instance, leaving the other eight null.
   */
  public GetAvailableRegionsResponse isMaster(Boolean isMaster) {
    this.isMaster = isMaster;
    return this;
  }

  /**
   * Get isMaster
   * @return isMaster
  **/
  @Schema(required = true, description = "")
  public Boolean isIsMaster() {
    // May return null. Unboxing the result into a primitive boolean throws NullPointerException
    // when the flag is unset.
    return isMaster;
  }

  public void setIsMaster(Boolean isMaster) {
    this.isMaster = isMaster;
  }

  public GetAvailableRegionsResponse origin(String origin) {
    this.origin = origin;
    return this;
  }

  /**
   * Get origin
   * @return origin
  **/
  @Schema(required = true, description = "")
  public String getOrigin() {
    // The required flag in the schema annotation is only metadata; this class accepts and returns
    // null for this field, and the same holds for every other field.
    return origin;
  }

  public void setOrigin(String origin) {
    this.origin = origin;
  }

  public GetAvailableRegionsResponse location(String location) {
    this.location = location;
    return this;
  }

  /**
   * Get location
   * @return location
  **/
  @Schema(required = true, description = "")
  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public GetAvailableRegionsResponse serviceRegion(String serviceRegion) {
    this.serviceRegion = serviceRegion;
    return this;
  }

  /**
   * Get serviceRegion
   * @return serviceRegion
  **/
  @Schema(required = true, description = "")
  public String getServiceRegion() {
    return serviceRegion;
  }

  public void setServiceRegion(String serviceRegion) {
    this.serviceRegion = serviceRegion;
  }

  public GetAvailableRegionsResponse awsRegion(String awsRegion) {
    this.awsRegion = awsRegion;
    return this;
  }

  /**
   * Get awsRegion
   * @return awsRegion
  **/
  @Schema(required = true, description = "")
  public String getAwsRegion() {
    return awsRegion;
  }

  public void setAwsRegion(String awsRegion) {
    this.awsRegion = awsRegion;
  }

  public GetAvailableRegionsResponse tcApi(String tcApi) {
    this.tcApi = tcApi;
    return this;
  }

  /**
   * Get tcApi
   * @return tcApi
  **/
  @Schema(required = true, description = "")
  public String getTcApi() {
    return tcApi;
  }

  public void setTcApi(String tcApi) {
    this.tcApi = tcApi;
  }

  public GetAvailableRegionsResponse objectsSyncApi(String objectsSyncApi) {
    this.objectsSyncApi = objectsSyncApi;
    return this;
  }

  /**
   * Get objectsSyncApi
   * @return objectsSyncApi
  **/
  @Schema(required = true, description = "")
  public String getObjectsSyncApi() {
    return objectsSyncApi;
  }

  public void setObjectsSyncApi(String objectsSyncApi) {
    this.objectsSyncApi = objectsSyncApi;
  }

  public GetAvailableRegionsResponse orgApi(String orgApi) {
    this.orgApi = orgApi;
    return this;
  }

  /**
   * Get orgApi
   * @return orgApi
  **/
  @Schema(required = true, description = "")
  public String getOrgApi() {
    return orgApi;
  }

  public void setOrgApi(String orgApi) {
    this.orgApi = orgApi;
  }

  public GetAvailableRegionsResponse psetApi(String psetApi) {
    this.psetApi = psetApi;
    return this;
  }

  /**
   * Get psetApi
   * @return psetApi
  **/
  @Schema(required = true, description = "")
  public String getPsetApi() {
    return psetApi;
  }

  public void setPsetApi(String psetApi) {
    this.psetApi = psetApi;
  }

  public GetAvailableRegionsResponse projectsApi(String projectsApi) {
    this.projectsApi = projectsApi;
    return this;
  }

  /**
   * Get projectsApi
   * @return projectsApi
  **/
  @Schema(required = true, description = "")
  public String getProjectsApi() {
    return projectsApi;
  }

  public void setProjectsApi(String projectsApi) {
    this.projectsApi = projectsApi;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetAvailableRegionsResponse getAvailableRegionsResponse = (GetAvailableRegionsResponse) o;
    // Compares all ten fields with Objects.equals, so two regions match only when every value
    // matches, with a null equal only to a null. A difference in a single API string is enough to
    // make them unequal.
    return Objects.equals(this.isMaster, getAvailableRegionsResponse.isMaster) &&
        Objects.equals(this.origin, getAvailableRegionsResponse.origin) &&
        Objects.equals(this.location, getAvailableRegionsResponse.location) &&
        Objects.equals(this.serviceRegion, getAvailableRegionsResponse.serviceRegion) &&
        Objects.equals(this.awsRegion, getAvailableRegionsResponse.awsRegion) &&
        Objects.equals(this.tcApi, getAvailableRegionsResponse.tcApi) &&
        Objects.equals(this.objectsSyncApi, getAvailableRegionsResponse.objectsSyncApi) &&
        Objects.equals(this.orgApi, getAvailableRegionsResponse.orgApi) &&
        Objects.equals(this.psetApi, getAvailableRegionsResponse.psetApi) &&
        Objects.equals(this.projectsApi, getAvailableRegionsResponse.projectsApi);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields in the same order as equals, so equal objects always get equal
    // hash codes.
    return Objects.hash(isMaster, origin, location, serviceRegion, awsRegion, tcApi, objectsSyncApi, orgApi, psetApi, projectsApi);
  }


  @Override
  public String toString() {
    // Writes one labelled line per field. For example, an instance with only origin set prints
    // that value on the origin line and null on the other nine lines.
    StringBuilder sb = new StringBuilder();
    sb.append("class GetAvailableRegionsResponse {\n");
    sb.append("    isMaster: ").append(toIndentedString(isMaster)).append("\n");
    sb.append("    origin: ").append(toIndentedString(origin)).append("\n");
    sb.append("    location: ").append(toIndentedString(location)).append("\n");
    sb.append("    serviceRegion: ").append(toIndentedString(serviceRegion)).append("\n");
    sb.append("    awsRegion: ").append(toIndentedString(awsRegion)).append("\n");
    sb.append("    tcApi: ").append(toIndentedString(tcApi)).append("\n");
    sb.append("    objectsSyncApi: ").append(toIndentedString(objectsSyncApi)).append("\n");
    sb.append("    orgApi: ").append(toIndentedString(orgApi)).append("\n");
    sb.append("    psetApi: ").append(toIndentedString(psetApi)).append("\n");
    sb.append("    projectsApi: ").append(toIndentedString(projectsApi)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents each line after the first by four spaces; here every field is a String or a Boolean,
    // so the result is normally a single line or "null".
    return o.toString().replace("\n", "\n    ");
  }
}
