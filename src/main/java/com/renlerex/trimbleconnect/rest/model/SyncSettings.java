/*
 * Carries a project's sync settings as a mutable bean whose three fields Jackson reads from and
 * writes to the JSON keys projectId, syncMode and filters. Each field has a fluent method that
 * sets it and returns this, so calls can chain, plus a plain getter and setter. equals, hashCode
 * and toString all work over the same three fields, so a field added later must be added to all
 * three.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SyncSettings{
    @JsonProperty("projectId")
    private String projectId = null;

    @JsonProperty("syncMode")
    private String syncMode = null;

    @JsonProperty("filters")
    private List<SyncSettingFilter> filters = new ArrayList<SyncSettingFilter>();

    public SyncSettings projectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

   /**
   * Get projectId
   * @return projectId
  **/
  @Schema(required = true, description = "")
    public String getProjectId() {
        return projectId;
    }
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public SyncSettings syncMode(String syncMode) {
        this.syncMode = syncMode;
        return this;
    }

   /**
    * Get syncMode
   * @return syncMode
  **/
  @Schema(required = true, description = "")
    public String getSyncMode() {
        return syncMode;
    }
    public void setSyncMode(String syncMode) {
        this.syncMode = syncMode;
    }
    public SyncSettings filters(List<SyncSettingFilter> filters) {
        this.filters = filters;
        return this;
    }
    public SyncSettings addFiltersItem(SyncSettingFilter filtersItem) {
        this.filters.add(filtersItem);
        return this;
    }

   /**
   * Get filters
   * @return filters
  **/
    @Schema(required = true, description = "")
        public List<SyncSettingFilter> getFilters() {
        // Hands back the stored list, not a copy, so adding to it changes this object's equals and
        // hashCode results.
        return filters;
    }
    public void setFilters(List<SyncSettingFilter> filters) {
        this.filters = filters;
    }
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
        return true;
        }
        if (o == null || getClass() != o.getClass()) {
        return false;
        }
        // The local variable has the class's own name; in the field reads below it means the cast
        // argument, not the type.
        SyncSettings SyncSettings = (SyncSettings) o;
        return Objects.equals(this.projectId, SyncSettings.projectId) &&
        Objects.equals(this.syncMode, SyncSettings.syncMode) &&
        Objects.equals(this.filters, SyncSettings.filters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(projectId, syncMode, filters);
    }


    @Override
    public String toString() {

        return ""+ "class SyncSettings {\n" +
            "    projectId: "+toIndentedString(projectId)+"\n" +
            "    syncMode: "+toIndentedString(syncMode)+"\n" +
            "    filters: "+toIndentedString(filters)+"\n" +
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
