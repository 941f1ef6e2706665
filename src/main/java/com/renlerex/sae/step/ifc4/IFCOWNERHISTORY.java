/*
 * Records ownership and change tracking for an entity: the owning user and application, a state
 * and change action, the last modifying user and application, the last modification time and the
 * creation time. It follows the same positional attribute protocol as the other types.
 * setAllAttributes reads eight values at positions 0 to 7, and getAllAttributes writes them in
 * that identical order, so a list taken from one instance can be loaded into another.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCOWNERHISTORY extends SuperRoot
{
    /**
     * Declaration order matches positions 0 to 7 used by the constructor, setAllAttributes and
     * getAllAttributes. Adding or moving a field means changing all three together.
     */
    protected IFCPERSONANDORGANIZATION owningUser;
    protected IFCAPPLICATION owningApplication;
    protected IFCSTATEENUM state;
    protected IFCCHANGEACTIONENUM changeAction;
    /**
     * Both timestamps are kept as IFCTIMESTAMP objects. Nothing here converts them or checks that
     * creation comes before the last modification.
     */
    protected IFCTIMESTAMP lastModifiedDate;
    protected IFCPERSONANDORGANIZATION lastModifyingUser;
    protected IFCAPPLICATION lastModifyingApplication;
    protected IFCTIMESTAMP creationDate;

    public IFCOWNERHISTORY()
    {
    }

    public IFCOWNERHISTORY(IFCPERSONANDORGANIZATION owningUser, IFCAPPLICATION owningApplication, IFCSTATEENUM state,
        IFCCHANGEACTIONENUM changeAction, IFCTIMESTAMP lastModifiedDate, IFCPERSONANDORGANIZATION lastModifyingUser,
        IFCAPPLICATION lastModifyingApplication, IFCTIMESTAMP creationDate)
    {
        setOwningUser(owningUser);
        setOwningApplication(owningApplication);
        setState(state);
        setChangeAction(changeAction);
        setLastModifiedDate(lastModifiedDate);
        setLastModifyingUser(lastModifyingUser);
        setLastModifyingApplication(lastModifyingApplication);
        setCreationDate(creationDate);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // No inherited values are part of the layout, so positions 0 to 7 cover the whole state. A
        // list shorter than eight entries throws IndexOutOfBoundsException, and a wrong type at
        // any position throws ClassCastException.
        setOwningUser((IFCPERSONANDORGANIZATION)allAttributes.get(0));
        setOwningApplication((IFCAPPLICATION)allAttributes.get(1));
        setState((IFCSTATEENUM)allAttributes.get(2));
        setChangeAction((IFCCHANGEACTIONENUM)allAttributes.get(3));
        setLastModifiedDate((IFCTIMESTAMP)allAttributes.get(4));
        setLastModifyingUser((IFCPERSONANDORGANIZATION)allAttributes.get(5));
        setLastModifyingApplication((IFCAPPLICATION)allAttributes.get(6));
        setCreationDate((IFCTIMESTAMP)allAttributes.get(7));
    }

    @Override
    public List getAllAttributes()
    {
        // Contains no inverse or inherited entries, so the result can go straight to
        // setAllAttributes to give another instance the same references.
        List list = new ArrayList();
        list.add(getOwningUser());
        list.add(getOwningApplication());
        list.add(getState());
        list.add(getChangeAction());
        list.add(getLastModifiedDate());
        list.add(getLastModifyingUser());
        list.add(getLastModifyingApplication());
        list.add(getCreationDate());

        return list;
    }

    /**
     * Each setter stores the given reference as it is, null included, so the owner history shares
     * those objects with any other holder.
     */
    public void setOwningUser(IFCPERSONANDORGANIZATION owningUser)
    {
        this.owningUser = owningUser;
    }

    public IFCPERSONANDORGANIZATION getOwningUser()
    {
        return this.owningUser;
    }

    public void setOwningApplication(IFCAPPLICATION owningApplication)
    {
        this.owningApplication = owningApplication;
    }

    public IFCAPPLICATION getOwningApplication()
    {
        return this.owningApplication;
    }

    public void setState(IFCSTATEENUM state)
    {
        this.state = state;
    }

    public IFCSTATEENUM getState()
    {
        return this.state;
    }

    public void setChangeAction(IFCCHANGEACTIONENUM changeAction)
    {
        this.changeAction = changeAction;
    }

    public IFCCHANGEACTIONENUM getChangeAction()
    {
        return this.changeAction;
    }

    public void setLastModifiedDate(IFCTIMESTAMP lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

    public IFCTIMESTAMP getLastModifiedDate()
    {
        return this.lastModifiedDate;
    }

    public void setLastModifyingUser(IFCPERSONANDORGANIZATION lastModifyingUser)
    {
        this.lastModifyingUser = lastModifyingUser;
    }

    public IFCPERSONANDORGANIZATION getLastModifyingUser()
    {
        return this.lastModifyingUser;
    }

    public void setLastModifyingApplication(IFCAPPLICATION lastModifyingApplication)
    {
        this.lastModifyingApplication = lastModifyingApplication;
    }

    public IFCAPPLICATION getLastModifyingApplication()
    {
        return this.lastModifyingApplication;
    }

    public void setCreationDate(IFCTIMESTAMP creationDate)
    {
        this.creationDate = creationDate;
    }

    public IFCTIMESTAMP getCreationDate()
    {
        return this.creationDate;
    }

}
