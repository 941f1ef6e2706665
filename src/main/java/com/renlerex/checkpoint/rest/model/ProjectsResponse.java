/*
 * Holds a list of Project entries that Jackson reads and writes under the JSON key "items", with a
 * Swagger schema on the getter. The fluent items and addItemsItem methods return this for
 * chaining, while getItems and setItems share the same field and hand the list reference over as
 * is, with no copy.
 */
package com.renlerex.checkpoint.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProjectsResponse {

    @JsonProperty("items")
    private List<Project> items = null;

    public ProjectsResponse items(List<Project> items) {
        this.items = items;
        return this;
    }

    public ProjectsResponse addItemsItem(Project itemsItem) {
        // Creates the list on the first add, so appending works after construction or after
        // items(null); a list passed in from outside is appended to in place, and an unmodifiable
        // one would throw.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(itemsItem);
        return this;
    }

    /**
     * Get items
     * @return items
     **/
    @Schema(description = "")
    public List<Project> getItems() {
        return items;
    }

    public void setItems(List<Project> items) {
        this.items = items;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProjectsResponse projectsResponse = (ProjectsResponse) o;
        // Delegates to the list's own equals, so two responses match only when both lists are null
        // or hold equal elements in the same order.
        return Objects.equals(this.items, projectsResponse.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ProjectsResponse {\n");

        sb.append("    items: ").append(toIndentedString(items)).append("\n");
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
        // Indents every continuation line by four spaces, e.g. "a\nb" becomes "a\n    b", so a
        // nested multi-line toString lines up under the field name.
        return o.toString().replace("\n", "\n    ");
    }
}
