/*
 * Describes one desktop usage record (an event, an exception or a test event) as a mutable bean
 * whose @JsonProperty annotations bind each field to a JSON key of the same name. The nested
 * MetricsTypeEnum converts between constants and strings, through getValue on output and fromValue
 * on input. Every field starts null. The three collection fields are created lazily by their add
 * or put methods, while setters and fluent methods replace values by reference. equals and
 * hashCode span all twenty-six fields, and toString prints them one per line with nested
 * indentation.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Desktop metrics universal container
 **/
@ApiModel(description = "Desktop metrics universal container")
public class DesktopUsageMetricsData {

  /**
   * Type of metrics, to simplify parsing. TEST_EVENT must be excluded from any analytics.
   */
  public enum MetricsTypeEnum {
    /**
     * Each constant carries its own name as its wire string, so the JSON text and the Java
     * constant names match. Renaming a constant without changing its string would keep the JSON
     * form unchanged.
     */
    EVENT("EVENT"),
    
    EXCEPTION("EXCEPTION"),
    
    TEST_EVENT("TEST_EVENT");

    /**
     * Set once by the constructor and then only read, by getValue, toString and the fromValue
     * lookup.
     */
    private String value;

    MetricsTypeEnum(String value) {
      this.value = value;
    }

    @JsonValue
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // String.valueOf returns the string itself here, because each constant is built from a
      // non-null literal.
      return String.valueOf(value);
    }

    /**
     * Jackson calls this factory to turn JSON text into a constant. It scans values() in
     * declaration order and compares with equals, so matching is case-sensitive. "EVENT" gives
     * EVENT, while "event" or an unknown string gives null rather than an exception.
     */
    @JsonCreator
    public static MetricsTypeEnum fromValue(String text) {
      for (MetricsTypeEnum b : MetricsTypeEnum.values()) {
        if (b.value.equals(text)) {
          return b;
        }
      }
      // Null text also ends here, because equals(null) is false for every constant.
      return null;
    }
  }

  /**
   * May be null either because it was never set or because fromValue met an unrecognized string
   * during deserialization.
   */
  @JsonProperty("metricsType")
  private MetricsTypeEnum metricsType = null;

  /**
   * BigDecimal equality also compares scale, so new BigDecimal("1000") and new
   * BigDecimal("1000.0") make two records unequal.
   */
  @JsonProperty("timestamp")
  private BigDecimal timestamp = null;

  @JsonProperty("userId")
  private String userId = null;

  @JsonProperty("hostId")
  private String hostId = null;

  /**
   * Boxed Integer, so an absent id stays null. equals compares this field along with every other
   * field, so two records with the same eventId but different timestamps are still unequal.
   */
  @JsonProperty("eventId")
  private Integer eventId = null;

  @JsonProperty("eventName")
  private String eventName = null;

  @JsonProperty("category")
  private String category = null;

  @JsonProperty("exceptionMessage")
  private String exceptionMessage = null;

  @JsonProperty("stackTrace")
  private String stackTrace = null;

  /**
   * Follows the same BigDecimal scale rule as timestamp when records are compared.
   */
  @JsonProperty("numericValue")
  private BigDecimal numericValue = null;

  @JsonProperty("customString")
  private String customString = null;

  /**
   * Starts null rather than empty; addIdValuePairsArrayItem creates the list on first use.
   */
  @JsonProperty("idValuePairsArray")
  private List<String> idValuePairsArray = null;

  /**
   * Values are typed Object, so any value Jackson can serialize may be stored. On input, Jackson
   * fills the map with its default mapping of JSON values: maps, lists, strings, numbers, booleans
   * or null.
   */
  @JsonProperty("metadata")
  private Map<String, Object> metadata = null;

  @JsonProperty("eventSource")
  private String eventSource = null;

  @JsonProperty("eventView")
  private String eventView = null;

  @JsonProperty("isAutorun")
  private Boolean isAutorun = null;

  @JsonProperty("sessionId")
  private String sessionId = null;

  @JsonProperty("companyUuid")
  private String companyUuid = null;

  @JsonProperty("productEdition")
  private String productEdition = null;

  @JsonProperty("productLanguage")
  private String productLanguage = null;

  @JsonProperty("productVersion")
  private String productVersion = null;

  @JsonProperty("productBuildNumber")
  private String productBuildNumber = null;

  @JsonProperty("licenseType")
  private String licenseType = null;

  @JsonProperty("projectUuid")
  private String projectUuid = null;

  @JsonProperty("scoreUuid")
  private String scoreUuid = null;

  /**
   * Starts null; addOpenDisciplinesItem creates the list lazily.
   */
  @JsonProperty("openDisciplines")
  private List<String> openDisciplines = null;

  /**
   * Fluent form of setMetricsType: it stores the value and returns this so calls chain, as in new
   * DesktopUsageMetricsData().metricsType(MetricsTypeEnum.EVENT).eventName(n). Setting the type
   * neither clears nor validates other fields, so which fields are filled for each type is left to
   * the caller.
   */
  public DesktopUsageMetricsData metricsType(MetricsTypeEnum metricsType) {
    this.metricsType = metricsType;
    return this;
  }

   /**
   * Type of metrics, to simplify parsing. TEST_EVENT must be excluded from any analytics.
   * @return metricsType
  **/
  @ApiModelProperty(value = "Type of metrics, to simplify parsing. TEST_EVENT must be excluded from any analytics.")
  public MetricsTypeEnum getMetricsType() {
    return metricsType;
  }

  public void setMetricsType(MetricsTypeEnum metricsType) {
    this.metricsType = metricsType;
  }

  /**
   * No unit conversion or range check happens here; the value is stored as given.
   */
  public DesktopUsageMetricsData timestamp(BigDecimal timestamp) {
    this.timestamp = timestamp;
    return this;
  }

   /**
   * Epoch up to milliseconds
   * @return timestamp
  **/
  @ApiModelProperty(value = "Epoch up to milliseconds")
  public BigDecimal getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(BigDecimal timestamp) {
    this.timestamp = timestamp;
  }

  public DesktopUsageMetricsData userId(String userId) {
    this.userId = userId;
    return this;
  }

   /**
   * User ID hash (10Duke-Id)
   * @return userId
  **/
  @ApiModelProperty(value = "User ID hash (10Duke-Id)")
  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public DesktopUsageMetricsData hostId(String hostId) {
    this.hostId = hostId;
    return this;
  }

   /**
   * Host ID, unique to the PC used
   * @return hostId
  **/
  @ApiModelProperty(value = "Host ID, unique to the PC used")
  public String getHostId() {
    return hostId;
  }

  public void setHostId(String hostId) {
    this.hostId = hostId;
  }

  /**
   * Stores the id as given; nothing here computes it from the other fields.
   */
  public DesktopUsageMetricsData eventId(Integer eventId) {
    this.eventId = eventId;
    return this;
  }

   /**
   * An unique hash of the event composed from several fields, \&quot;unique key\&quot;. Should be used for deduplication of events received on backend side.
   * @return eventId
  **/
  @ApiModelProperty(value = "An unique hash of the event composed from several fields, \"unique key\". Should be used for deduplication of events received on backend side.")
  public Integer getEventId() {
    return eventId;
  }

  public void setEventId(Integer eventId) {
    this.eventId = eventId;
  }

  public DesktopUsageMetricsData eventName(String eventName) {
    this.eventName = eventName;
    return this;
  }

   /**
   * Event name, but for metricType&#x3D;EXCEPTION means classname
   * @return eventName
  **/
  @ApiModelProperty(value = "Event name, but for metricType=EXCEPTION means classname")
  public String getEventName() {
    return eventName;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public DesktopUsageMetricsData category(String category) {
    this.category = category;
    return this;
  }

   /**
   * Event category, but for metricType&#x3D;EXCEPTION means method name
   * @return category
  **/
  @ApiModelProperty(value = "Event category, but for metricType=EXCEPTION means method name")
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public DesktopUsageMetricsData exceptionMessage(String exceptionMessage) {
    this.exceptionMessage = exceptionMessage;
    return this;
  }

   /**
   * Get exceptionMessage
   * @return exceptionMessage
  **/
  @ApiModelProperty(value = "")
  public String getExceptionMessage() {
    return exceptionMessage;
  }

  public void setExceptionMessage(String exceptionMessage) {
    this.exceptionMessage = exceptionMessage;
  }

  public DesktopUsageMetricsData stackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
    return this;
  }

   /**
   * Get stackTrace
   * @return stackTrace
  **/
  @ApiModelProperty(value = "")
  public String getStackTrace() {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }

  public DesktopUsageMetricsData numericValue(BigDecimal numericValue) {
    this.numericValue = numericValue;
    return this;
  }

   /**
   * Get numericValue
   * @return numericValue
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getNumericValue() {
    return numericValue;
  }

  public void setNumericValue(BigDecimal numericValue) {
    this.numericValue = numericValue;
  }

  public DesktopUsageMetricsData customString(String customString) {
    this.customString = customString;
    return this;
  }

   /**
   * Get customString
   * @return customString
  **/
  @ApiModelProperty(value = "")
  public String getCustomString() {
    return customString;
  }

  public void setCustomString(String customString) {
    this.customString = customString;
  }

  /**
   * Replaces the list reference without copying. A later addIdValuePairsArrayItem then appends to
   * the caller's list, which throws UnsupportedOperationException if that list is unmodifiable.
   */
  public DesktopUsageMetricsData idValuePairsArray(List<String> idValuePairsArray) {
    this.idValuePairsArray = idValuePairsArray;
    return this;
  }

  /**
   * On the first call, when the field is null, this creates an ArrayList and then appends.
   * Duplicates and null items are kept. Calling it after idValuePairsArray(null) simply starts a
   * new list.
   */
  public DesktopUsageMetricsData addIdValuePairsArrayItem(String idValuePairsArrayItem) {
    if (this.idValuePairsArray == null) {
      this.idValuePairsArray = new ArrayList<String>();
    }
    this.idValuePairsArray.add(idValuePairsArrayItem);
    return this;
  }

   /**
   * Get idValuePairsArray
   * @return idValuePairsArray
  **/
  @ApiModelProperty(value = "")
  public List<String> getIdValuePairsArray() {
    // Returns the live list or null, never a copy, so callers must handle null before iterating.
    return idValuePairsArray;
  }

  public void setIdValuePairsArray(List<String> idValuePairsArray) {
    this.idValuePairsArray = idValuePairsArray;
  }

  /**
   * Replaces the map reference. Passing null resets it, so the next putMetadataItem starts a fresh
   * HashMap.
   */
  public DesktopUsageMetricsData metadata(Map<String, Object> metadata) {
    this.metadata = metadata;
    return this;
  }

  /**
   * Creates a HashMap on first use, then puts the entry. A repeated key overwrites its earlier
   * value: putting ("k", 1) then ("k", 2) leaves k mapped to 2. HashMap also accepts a null key
   * and null values.
   */
  public DesktopUsageMetricsData putMetadataItem(String key, Object metadataItem) {
    if (this.metadata == null) {
      this.metadata = new HashMap<String, Object>();
    }
    this.metadata.put(key, metadataItem);
    return this;
  }

   /**
   * Get metadata
   * @return metadata
  **/
  @ApiModelProperty(value = "")
  public Map<String, Object> getMetadata() {
    // Returns the live map, so a caller's edits change this record's equals and hashCode results.
    return metadata;
  }

  public void setMetadata(Map<String, Object> metadata) {
    this.metadata = metadata;
  }

  /**
   * Any string is accepted; the values named in the getter's documentation are not enforced.
   */
  public DesktopUsageMetricsData eventSource(String eventSource) {
    this.eventSource = eventSource;
    return this;
  }

   /**
   * The source of the event, either \&quot;user\&quot; or \&quot;internal\&quot;
   * @return eventSource
  **/
  @ApiModelProperty(value = "The source of the event, either \"user\" or \"internal\"")
  public String getEventSource() {
    return eventSource;
  }

  public void setEventSource(String eventSource) {
    this.eventSource = eventSource;
  }

  public DesktopUsageMetricsData eventView(String eventView) {
    this.eventView = eventView;
    return this;
  }

   /**
   * The view that was in focus when the event occurred, null for \&quot;internal\&quot; event of if no view was in focus
   * @return eventView
  **/
  @ApiModelProperty(value = "The view that was in focus when the event occurred, null for \"internal\" event of if no view was in focus")
  public String getEventView() {
    return eventView;
  }

  public void setEventView(String eventView) {
    this.eventView = eventView;
  }

  public DesktopUsageMetricsData isAutorun(Boolean isAutorun) {
    this.isAutorun = isAutorun;
    return this;
  }

   /**
   * Is user running the session with Autorun
   * @return isAutorun
  **/
  @ApiModelProperty(value = "Is user running the session with Autorun")
  public Boolean isIsAutorun() {
    return isAutorun;
  }

  public void setIsAutorun(Boolean isAutorun) {
    this.isAutorun = isAutorun;
  }

  public DesktopUsageMetricsData sessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }

   /**
   * Get sessionId
   * @return sessionId
  **/
  @ApiModelProperty(value = "")
  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Stored as a plain String; no UUID format check is made here or in the project and score UUID
   * setters.
   */
  public DesktopUsageMetricsData companyUuid(String companyUuid) {
    this.companyUuid = companyUuid;
    return this;
  }

   /**
   * Company UUID
   * @return companyUuid
  **/
  @ApiModelProperty(value = "Company UUID")
  public String getCompanyUuid() {
    return companyUuid;
  }

  public void setCompanyUuid(String companyUuid) {
    this.companyUuid = companyUuid;
  }

  /**
   * This and the other product fields below are independent strings, each stored exactly as given
   * with no cross-checking.
   */
  public DesktopUsageMetricsData productEdition(String productEdition) {
    this.productEdition = productEdition;
    return this;
  }

   /**
   * Get productEdition
   * @return productEdition
  **/
  @ApiModelProperty(value = "")
  public String getProductEdition() {
    return productEdition;
  }

  public void setProductEdition(String productEdition) {
    this.productEdition = productEdition;
  }

  public DesktopUsageMetricsData productLanguage(String productLanguage) {
    this.productLanguage = productLanguage;
    return this;
  }

   /**
   * Get productLanguage
   * @return productLanguage
  **/
  @ApiModelProperty(value = "")
  public String getProductLanguage() {
    return productLanguage;
  }

  public void setProductLanguage(String productLanguage) {
    this.productLanguage = productLanguage;
  }

  public DesktopUsageMetricsData productVersion(String productVersion) {
    this.productVersion = productVersion;
    return this;
  }

   /**
   * Get productVersion
   * @return productVersion
  **/
  @ApiModelProperty(value = "")
  public String getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  public DesktopUsageMetricsData productBuildNumber(String productBuildNumber) {
    this.productBuildNumber = productBuildNumber;
    return this;
  }

   /**
   * Get productBuildNumber
   * @return productBuildNumber
  **/
  @ApiModelProperty(value = "")
  public String getProductBuildNumber() {
    return productBuildNumber;
  }

  public void setProductBuildNumber(String productBuildNumber) {
    this.productBuildNumber = productBuildNumber;
  }

  public DesktopUsageMetricsData licenseType(String licenseType) {
    this.licenseType = licenseType;
    return this;
  }

   /**
   * Get licenseType
   * @return licenseType
  **/
  @ApiModelProperty(value = "")
  public String getLicenseType() {
    return licenseType;
  }

  public void setLicenseType(String licenseType) {
    this.licenseType = licenseType;
  }

  public DesktopUsageMetricsData projectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
    return this;
  }

   /**
   * Project UUID
   * @return projectUuid
  **/
  @ApiModelProperty(value = "Project UUID")
  public String getProjectUuid() {
    return projectUuid;
  }

  public void setProjectUuid(String projectUuid) {
    this.projectUuid = projectUuid;
  }

  public DesktopUsageMetricsData scoreUuid(String scoreUuid) {
    this.scoreUuid = scoreUuid;
    return this;
  }

   /**
   * Score UUID
   * @return scoreUuid
  **/
  @ApiModelProperty(value = "Score UUID")
  public String getScoreUuid() {
    return scoreUuid;
  }

  public void setScoreUuid(String scoreUuid) {
    this.scoreUuid = scoreUuid;
  }

  /**
   * Replaces the list reference without copying, so the caller's later changes show here.
   */
  public DesktopUsageMetricsData openDisciplines(List<String> openDisciplines) {
    this.openDisciplines = openDisciplines;
    return this;
  }

  /**
   * Creates the list lazily, in the same way as addIdValuePairsArrayItem, then appends; duplicates
   * are kept.
   */
  public DesktopUsageMetricsData addOpenDisciplinesItem(String openDisciplinesItem) {
    if (this.openDisciplines == null) {
      this.openDisciplines = new ArrayList<String>();
    }
    this.openDisciplines.add(openDisciplinesItem);
    return this;
  }

   /**
   * Get openDisciplines
   * @return openDisciplines
  **/
  @ApiModelProperty(value = "")
  public List<String> getOpenDisciplines() {
    return openDisciplines;
  }

  public void setOpenDisciplines(List<String> openDisciplines) {
    this.openDisciplines = openDisciplines;
  }


  /**
   * Equality requires the same runtime class and all twenty-six fields to match by Objects.equals,
   * where two nulls count as equal. metadata compares as maps, ignoring entry order, while the two
   * lists compare element by element in order. A null collection never equals an empty one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DesktopUsageMetricsData desktopUsageMetricsData = (DesktopUsageMetricsData) o;
    return Objects.equals(this.metricsType, desktopUsageMetricsData.metricsType) &&
        Objects.equals(this.timestamp, desktopUsageMetricsData.timestamp) &&
        Objects.equals(this.userId, desktopUsageMetricsData.userId) &&
        Objects.equals(this.hostId, desktopUsageMetricsData.hostId) &&
        Objects.equals(this.eventId, desktopUsageMetricsData.eventId) &&
        Objects.equals(this.eventName, desktopUsageMetricsData.eventName) &&
        Objects.equals(this.category, desktopUsageMetricsData.category) &&
        Objects.equals(this.exceptionMessage, desktopUsageMetricsData.exceptionMessage) &&
        Objects.equals(this.stackTrace, desktopUsageMetricsData.stackTrace) &&
        Objects.equals(this.numericValue, desktopUsageMetricsData.numericValue) &&
        Objects.equals(this.customString, desktopUsageMetricsData.customString) &&
        Objects.equals(this.idValuePairsArray, desktopUsageMetricsData.idValuePairsArray) &&
        Objects.equals(this.metadata, desktopUsageMetricsData.metadata) &&
        Objects.equals(this.eventSource, desktopUsageMetricsData.eventSource) &&
        Objects.equals(this.eventView, desktopUsageMetricsData.eventView) &&
        Objects.equals(this.isAutorun, desktopUsageMetricsData.isAutorun) &&
        Objects.equals(this.sessionId, desktopUsageMetricsData.sessionId) &&
        Objects.equals(this.companyUuid, desktopUsageMetricsData.companyUuid) &&
        Objects.equals(this.productEdition, desktopUsageMetricsData.productEdition) &&
        Objects.equals(this.productLanguage, desktopUsageMetricsData.productLanguage) &&
        Objects.equals(this.productVersion, desktopUsageMetricsData.productVersion) &&
        Objects.equals(this.productBuildNumber, desktopUsageMetricsData.productBuildNumber) &&
        Objects.equals(this.licenseType, desktopUsageMetricsData.licenseType) &&
        Objects.equals(this.projectUuid, desktopUsageMetricsData.projectUuid) &&
        Objects.equals(this.scoreUuid, desktopUsageMetricsData.scoreUuid) &&
        Objects.equals(this.openDisciplines, desktopUsageMetricsData.openDisciplines);
  }

  /**
   * Hashes the same fields that equals compares, so equal records hash alike. Changing any field
   * after the record is stored in a hash-based set, or used as a map key, changes its hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(metricsType, timestamp, userId, hostId, eventId, eventName, category, exceptionMessage, stackTrace, numericValue, customString, idValuePairsArray, metadata, eventSource, eventView, isAutorun, sessionId, companyUuid, productEdition, productLanguage, productVersion, productBuildNumber, licenseType, projectUuid, scoreUuid, openDisciplines);
  }


  /**
   * Prints one line per field. Collections print through their own toString; metadata, for
   * example, appears as {k=v} in HashMap iteration order, which is not sorted.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class DesktopUsageMetricsData {\n");
    
    sb.append("    metricsType: ").append(toIndentedString(metricsType)).append("\n");
    sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    hostId: ").append(toIndentedString(hostId)).append("\n");
    sb.append("    eventId: ").append(toIndentedString(eventId)).append("\n");
    sb.append("    eventName: ").append(toIndentedString(eventName)).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    exceptionMessage: ").append(toIndentedString(exceptionMessage)).append("\n");
    sb.append("    stackTrace: ").append(toIndentedString(stackTrace)).append("\n");
    sb.append("    numericValue: ").append(toIndentedString(numericValue)).append("\n");
    sb.append("    customString: ").append(toIndentedString(customString)).append("\n");
    sb.append("    idValuePairsArray: ").append(toIndentedString(idValuePairsArray)).append("\n");
    sb.append("    metadata: ").append(toIndentedString(metadata)).append("\n");
    sb.append("    eventSource: ").append(toIndentedString(eventSource)).append("\n");
    sb.append("    eventView: ").append(toIndentedString(eventView)).append("\n");
    sb.append("    isAutorun: ").append(toIndentedString(isAutorun)).append("\n");
    sb.append("    sessionId: ").append(toIndentedString(sessionId)).append("\n");
    sb.append("    companyUuid: ").append(toIndentedString(companyUuid)).append("\n");
    sb.append("    productEdition: ").append(toIndentedString(productEdition)).append("\n");
    sb.append("    productLanguage: ").append(toIndentedString(productLanguage)).append("\n");
    sb.append("    productVersion: ").append(toIndentedString(productVersion)).append("\n");
    sb.append("    productBuildNumber: ").append(toIndentedString(productBuildNumber)).append("\n");
    sb.append("    licenseType: ").append(toIndentedString(licenseType)).append("\n");
    sb.append("    projectUuid: ").append(toIndentedString(projectUuid)).append("\n");
    sb.append("    scoreUuid: ").append(toIndentedString(scoreUuid)).append("\n");
    sb.append("    openDisciplines: ").append(toIndentedString(openDisciplines)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value prints as the literal word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so a multi-line stackTrace such as "at a\nat b" prints
    // its second line four spaces in, level with the field lines.
    return o.toString().replace("\n", "\n    ");
  }

}
