/*
 * Identifies one model element by an IFC guid together with its originating system and authoring
 * tool id. Value-based equals and hashCode let components be compared, kept in hashed collections,
 * and used inside Coloring and Components equality.
 */
package com.renlerex.bcf.live.datamodel.data;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Component {

    private String ifcGuid;
    private String originatingSystem;
    private String authoringToolId;

    public String getIfcGuid() {
        return ifcGuid;
    }

    public void setIfcGuid(String ifcGuid) {
        this.ifcGuid = ifcGuid;
    }

    public String getOriginatingSystem() {
        return originatingSystem;
    }

    public void setOriginatingSystem(String originatingSystem) {
        this.originatingSystem = originatingSystem;
    }

    public String getAuthoringToolId() {
        return authoringToolId;
    }

    public void setAuthoringToolId(String authoringToolId) {
        this.authoringToolId = authoringToolId;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
          .append("ifcGuid", ifcGuid)
          .append("originatingSystem", originatingSystem)
          .append("authoringToolId", authoringToolId)
          .toString();
    }

    /**
     * Built from the same three fields that equals compares, so equal components always hash
     * alike.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
          .append(ifcGuid)
          .append(originatingSystem)
          .append(authoringToolId)
          .toHashCode();
    }

    /**
     * Fields are compared with null-aware equality, so two components whose three fields are all
     * null are equal; a subclass instance also passes the instanceof check.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Component)) {
            return false;
        }

        Component component = (Component) obj;
        return new EqualsBuilder().append(ifcGuid, component.ifcGuid)
                                  .append(originatingSystem, component.originatingSystem)
                                  .append(authoringToolId, component.authoringToolId)
                                  .isEquals();
    }
}
