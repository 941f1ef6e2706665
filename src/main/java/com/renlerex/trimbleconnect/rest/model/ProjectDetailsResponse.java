/*
 * Holds the project details read from or written to a JSON body: identifiers, name, dates, the
 * users who created, modified and updated the project, counts, size, access state and license.
 * Each of the twenty-four fields is bound to its JSON key by @JsonProperty and starts as null.
 * Each field has a chaining setter returning this, a bean setter and a getter, all acting directly
 * on the field. Nested values such as Crs, Address, CreatedBy and License are held by reference.
 * equals, hashCode and toString each walk all twenty-four fields in the same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class ProjectDetailsResponse {
    @JsonProperty("id")
    private String id = null;

    @JsonProperty("name")
    private String name = null;

    /**
     * Held by reference; changes made to the Crs object after it is set are visible through this
     * response.
     */
    @JsonProperty("crs")
    private Crs crs = null;

    @JsonProperty("rootId")
    private String rootId = null;

    @JsonProperty("thumbnail")
    private String thumbnail = null;

    @JsonProperty("address")
    private Address address = null;

    @JsonProperty("location")
    private String location = null;

    /**
     * All date and time fields are kept as raw strings; nothing here parses them, checks their
     * format or orders them.
     */
    @JsonProperty("lastVisitedOn")
    private String lastVisitedOn = null;

    @JsonProperty("modifiedOn")
    private String modifiedOn = null;

    @JsonProperty("createdOn")
    private String createdOn = null;

    @JsonProperty("updatedOn")
    private String updatedOn = null;

    @JsonProperty("createdBy")
    private CreatedBy createdBy = null;

    @JsonProperty("modifiedBy")
    private ModifiedBy modifiedBy = null;

    @JsonProperty("updatedBy")
    private UpdatedBy updatedBy = null;

    /**
     * Long, not Integer, so a byte size beyond 2147483647 (about 2 GiB) still fits.
     */
    @JsonProperty("size")
    private Long size = null;

    /**
     * Each count is a boxed Integer that stays null when absent; reading it into an int unboxes it
     * and throws NullPointerException on null.
     */
    @JsonProperty("filesCount")
    private Integer filesCount = null;

    @JsonProperty("foldersCount")
    private Integer foldersCount = null;

    @JsonProperty("versionsCount")
    private Integer versionsCount = null;

    @JsonProperty("usersCount")
    private Integer usersCount = null;

    @JsonProperty("description")
    private String description = null;

    @JsonProperty("startDate")
    private String startDate = null;

    @JsonProperty("endDate")
    private String endDate = null;

    /**
     * Stored as any string; this class does not limit it to the values named in the getter's
     * comment.
     */
    @JsonProperty("access")
    private String access = null;

    @JsonProperty("license")
    private License license = null;

    /**
     * Returns this so calls chain, e.g. new ProjectDetailsResponse().id("p1").name("Site") sets
     * two fields and leaves twenty-two null.
     */
    public ProjectDetailsResponse id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Project Identifier
     *
     * @return id
     */
    @Schema(required = true, description = "Project Identifier")
    public String getId() {
        // Returns null for a response that omitted "id"; callers cannot rely on the required flag
        // having been checked here.
        return id;
    }

    /**
     * Overwrites without any check; null is accepted and clears the value.
     */
    public void setId(String id) {
        this.id = id;
    }

    public ProjectDetailsResponse name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the project
     *
     * @return name
     */
    @Schema(required = true, description = "Name of the project")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProjectDetailsResponse crs(Crs crs) {
        this.crs = crs;
        return this;
    }

    /**
     * Get crs
     *
     * @return crs
     */
    @Schema(description = "")
    public Crs getCrs() {
        return crs;
    }

    public void setCrs(Crs crs) {
        this.crs = crs;
    }

    public ProjectDetailsResponse rootId(String rootId) {
        this.rootId = rootId;
        return this;
    }

    /**
     * Identifier of root folder for the project
     *
     * @return rootId
     */
    @Schema(required = true, description = "Identifier of root folder for the project")
    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /**
     * Kept as plain text; nothing here checks that it is a URL, and null or an empty string both
     * pass through.
     */
    public ProjectDetailsResponse thumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    /**
     * URL to fetch the thumbnail of the project (if exists)
     *
     * @return thumbnail
     */
    @Schema(required = true, description = "URL to fetch the thumbnail of the project (if exists)")
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ProjectDetailsResponse address(Address address) {
        this.address = address;
        return this;
    }

    /**
     * Get address
     *
     * @return address
     */
    @Schema(description = "")
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public ProjectDetailsResponse location(String location) {
        this.location = location;
        return this;
    }

    /**
     * Name of the region the project is hosted on
     *
     * @return location
     */
    @Schema(required = true, description = "Name of the region the project is hosted on")
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Like every chaining setter here, it writes the same field as setLastVisitedOn; the only
     * difference is the returned this.
     */
    public ProjectDetailsResponse lastVisitedOn(String lastVisitedOn) {
        this.lastVisitedOn = lastVisitedOn;
        return this;
    }

    /**
     * (timestamp) An ISO8601 date when the user last visited the project
     *
     * @return lastVisitedOn
     */
    @Schema(required = true, description = "(timestamp) An ISO8601 date when the user last visited the project")
    public String getLastVisitedOn() {
        return lastVisitedOn;
    }

    public void setLastVisitedOn(String lastVisitedOn) {
        this.lastVisitedOn = lastVisitedOn;
    }

    public ProjectDetailsResponse modifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
        return this;
    }

    /**
     * (timestamp) An ISO8601 date when the Project was modified
     *
     * @return modifiedOn
     */
    @Schema(required = true, description = "(timestamp) An ISO8601 date when the Project was modified")
    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public ProjectDetailsResponse createdOn(String createdOn) {
        this.createdOn = createdOn;
        return this;
    }

    /**
     * (timestamp) An ISO8601 date when the Project was created
     *
     * @return createdOn
     */
    @Schema(required = true, description = "(timestamp) An ISO8601 date when the Project was created")
    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public ProjectDetailsResponse updatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
        return this;
    }

    /**
     * (timestamp) An ISO8601 date when the Project was updated
     *
     * @return updatedOn
     */
    @Schema(required = true, description = "(timestamp) An ISO8601 date when the Project was updated")
    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Replaces the whole CreatedBy reference; it does not merge with a previous one.
     */
    public ProjectDetailsResponse createdBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
        return this;
    }

    /**
     * Get createdBy
     *
     * @return createdBy
     */
    @Schema(required = true, description = "")
    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public ProjectDetailsResponse modifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
        return this;
    }

    /**
     * Get modifiedBy
     *
     * @return modifiedBy
     */
    @Schema(required = true, description = "")
    public ModifiedBy getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(ModifiedBy modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public ProjectDetailsResponse updatedBy(UpdatedBy updatedBy) {
        this.updatedBy = updatedBy;
        return this;
    }

    /**
     * Get updatedBy
     *
     * @return updatedBy
     */
    @Schema(required = true, description = "")
    public UpdatedBy getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(UpdatedBy updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * Takes a boxed Long; a negative or null value is stored unchanged.
     */
    public ProjectDetailsResponse size(Long size) {
        this.size = size;
        return this;
    }

    /**
     * Size of project in bytes
     *
     * @return size
     */
    @Schema(required = true, description = "Size of project in bytes")
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public ProjectDetailsResponse filesCount(Integer filesCount) {
        this.filesCount = filesCount;
        return this;
    }

    /**
     * Count of Files in the project
     *
     * @return filesCount
     */
    @Schema(required = true, description = "Count of Files in the project")
    public Integer getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(Integer filesCount) {
        this.filesCount = filesCount;
    }

    public ProjectDetailsResponse foldersCount(Integer foldersCount) {
        this.foldersCount = foldersCount;
        return this;
    }

    /**
     * Count of Folders in the project
     *
     * @return foldersCount
     */
    @Schema(required = true, description = "Count of Folders in the project")
    public Integer getFoldersCount() {
        return foldersCount;
    }

    public void setFoldersCount(Integer foldersCount) {
        this.foldersCount = foldersCount;
    }

    /**
     * Stored as received; this class does not derive it from filesCount or check it against
     * filesCount.
     */
    public ProjectDetailsResponse versionsCount(Integer versionsCount) {
        this.versionsCount = versionsCount;
        return this;
    }

    /**
     * Count of Versions - includes the number of files plus the revisions count of
     * all files
     *
     * @return versionsCount
     */
    @Schema(required = true, description = "Count of Versions - includes the number of files plus the revisions count of all files")
    public Integer getVersionsCount() {
        return versionsCount;
    }

    public void setVersionsCount(Integer versionsCount) {
        this.versionsCount = versionsCount;
    }

    public ProjectDetailsResponse usersCount(Integer usersCount) {
        this.usersCount = usersCount;
        return this;
    }

    /**
     * Count of Users in the project
     *
     * @return usersCount
     */
    @Schema(required = true, description = "Count of Users in the project")
    public Integer getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(Integer usersCount) {
        this.usersCount = usersCount;
    }

    public ProjectDetailsResponse description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description of the project
     *
     * @return description
     */
    @Schema(required = true, description = "Description of the project")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * startDate and endDate are independent strings; nothing here checks that the end comes after
     * the start.
     */
    public ProjectDetailsResponse startDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    /**
     * Start date of the project (timestamp)
     *
     * @return startDate
     */
    @Schema(required = true, description = "Start date of the project (timestamp)")
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public ProjectDetailsResponse endDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * End date of the project (timestamp)
     *
     * @return endDate
     */
    @Schema(required = true, description = "End date of the project (timestamp)")
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Any string, including lowercase variants or null, is kept as given, so comparisons against
     * the listed values are the caller's job.
     */
    public ProjectDetailsResponse access(String access) {
        this.access = access;
        return this;
    }

    /**
     * Flag to indicate access state based on commerce status of the project in
     * context of the current user. Valid values are [“FULL_ACCESS”, “NO_ACCESS”]
     *
     * @return access
     */
    @Schema(required = true, description = "Flag to indicate access state based on commerce status of the project in context of the current user. Valid values are [“FULL_ACCESS”, “NO_ACCESS”]")
    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    /**
     * License may be null even in a full response; its getter carries no required flag.
     */
    public ProjectDetailsResponse license(License license) {
        this.license = license;
        return this;
    }

    /**
     * Get license
     *
     * @return license
     */
    @Schema(description = "")
    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test means a subclass instance never equals a ProjectDetailsResponse, even
        // when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProjectDetailsResponse projectDetailsResponse = (ProjectDetailsResponse) o;
        // Evaluates left to right and stops at the first differing field. Nested objects compare
        // through their own equals, and two null fields count as equal.
        return Objects.equals(this.id, projectDetailsResponse.id) &&
            Objects.equals(this.name, projectDetailsResponse.name) &&
            Objects.equals(this.crs, projectDetailsResponse.crs) &&
            Objects.equals(this.rootId, projectDetailsResponse.rootId) &&
            Objects.equals(this.thumbnail, projectDetailsResponse.thumbnail) &&
            Objects.equals(this.address, projectDetailsResponse.address) &&
            Objects.equals(this.location, projectDetailsResponse.location) &&
            Objects.equals(this.lastVisitedOn, projectDetailsResponse.lastVisitedOn) &&
            Objects.equals(this.modifiedOn, projectDetailsResponse.modifiedOn) &&
            Objects.equals(this.createdOn, projectDetailsResponse.createdOn) &&
            Objects.equals(this.updatedOn, projectDetailsResponse.updatedOn) &&
            Objects.equals(this.createdBy, projectDetailsResponse.createdBy) &&
            Objects.equals(this.modifiedBy, projectDetailsResponse.modifiedBy) &&
            Objects.equals(this.updatedBy, projectDetailsResponse.updatedBy) &&
            Objects.equals(this.size, projectDetailsResponse.size) &&
            Objects.equals(this.filesCount, projectDetailsResponse.filesCount) &&
            Objects.equals(this.foldersCount, projectDetailsResponse.foldersCount) &&
            Objects.equals(this.versionsCount, projectDetailsResponse.versionsCount) &&
            Objects.equals(this.usersCount, projectDetailsResponse.usersCount) &&
            Objects.equals(this.description, projectDetailsResponse.description) &&
            Objects.equals(this.startDate, projectDetailsResponse.startDate) &&
            Objects.equals(this.endDate, projectDetailsResponse.endDate) &&
            Objects.equals(this.access, projectDetailsResponse.access) &&
            Objects.equals(this.license, projectDetailsResponse.license);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty-four fields that equals compares, so equal responses hash alike.
        // Mutating a field after storing the object in a hash-based collection changes its bucket.
        return Objects.hash(id,
            name,
            crs,
            rootId,
            thumbnail,
            address,
            location,
            lastVisitedOn,
            modifiedOn,
            createdOn,
            updatedOn,
            createdBy,
            modifiedBy,
            updatedBy,
            size,
            filesCount,
            foldersCount,
            versionsCount,
            usersCount,
            description,
            startDate,
            endDate,
            access,
            license);
    }

    @Override
    public String toString() {

        // Emits one "    field: value" line per field in declaration order, wrapped in "class
        // ProjectDetailsResponse {" and "}".
        StringBuilder sb = new StringBuilder();
        sb.append("class ProjectDetailsResponse {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    crs: ").append(toIndentedString(crs)).append("\n");
        sb.append("    rootId: ").append(toIndentedString(rootId)).append("\n");
        sb.append("    thumbnail: ").append(toIndentedString(thumbnail)).append("\n");
        sb.append("    address: ").append(toIndentedString(address)).append("\n");
        sb.append("    location: ").append(toIndentedString(location)).append("\n");
        sb.append("    lastVisitedOn: ").append(toIndentedString(lastVisitedOn)).append("\n");
        sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
        sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
        sb.append("    updatedOn: ").append(toIndentedString(updatedOn)).append("\n");
        sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
        sb.append("    modifiedBy: ").append(toIndentedString(modifiedBy)).append("\n");
        sb.append("    updatedBy: ").append(toIndentedString(updatedBy)).append("\n");
        sb.append("    size: ").append(toIndentedString(size)).append("\n");
        sb.append("    filesCount: ").append(toIndentedString(filesCount)).append("\n");
        sb.append("    foldersCount: ").append(toIndentedString(foldersCount)).append("\n");
        sb.append("    versionsCount: ").append(toIndentedString(versionsCount)).append("\n");
        sb.append("    usersCount: ").append(toIndentedString(usersCount)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        sb.append("    startDate: ").append(toIndentedString(startDate)).append("\n");
        sb.append("    endDate: ").append(toIndentedString(endDate)).append("\n");
        sb.append("    access: ").append(toIndentedString(access)).append("\n");
        sb.append("    license: ").append(toIndentedString(license)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints unset fields as the word null instead of failing on o.toString().
        if (o == null) {
            return "null";
        }
        // Indents each line of a nested object's text after the first, e.g. an Address printing as
        // "class Address {\n    city: x\n}" shows "city" eight spaces in, under the four-space
        // "address:" line.
        return o.toString().replace("\n", "\n    ");
    }
}
