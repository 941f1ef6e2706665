/*
 * Stores an actor role as three attributes: role, user-defined role and description. They can be
 * set through the constructor, the single setters, or a positional list. getAllAttributes returns
 * exactly these three in the order setAllAttributes reads them, so one method's output is valid
 * input for the other.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCACTORROLE extends SuperRoot {

    protected IFCROLEENUM role;
    protected IFCLABEL userDefinedRole;
    protected IFCTEXT description;

    public IFCACTORROLE() {
    }

    public IFCACTORROLE(IFCROLEENUM role, IFCLABEL userDefinedRole, IFCTEXT description) {

        setRole(role);
        setUserDefinedRole(userDefinedRole);
        setDescription(description);
    }

    /**
     * Reads only indices 0 to 2. A shorter list throws IndexOutOfBoundsException after the earlier
     * setters have been applied.
     */
    public void setAllAttributes(List allLists) {

        setRole((IFCROLEENUM) allLists.get(0));
        setUserDefinedRole((IFCLABEL) allLists.get(1));
        setDescription((IFCTEXT) allLists.get(2));
    }

    public List getAllAttributes() {

        ArrayList all = new ArrayList();

        all.add(getRole());
        all.add(getUserDefinedRole());
        all.add(getDescription());

        return all;
    }

    public void setRole(IFCROLEENUM role) {
        this.role = role;
    }

    public IFCROLEENUM getRole() {
        return this.role;
    }

    public void setUserDefinedRole(IFCLABEL userDefinedRole) {
        this.userDefinedRole = userDefinedRole;
    }

    public IFCLABEL getUserDefinedRole() {
        return this.userDefinedRole;
    }

    public void setDescription(IFCTEXT description) {
        this.description = description;
    }

    public IFCTEXT getDescription() {
        return this.description;
    }
}
