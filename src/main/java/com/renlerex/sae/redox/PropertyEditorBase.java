/*
 * Abstract base for property editors. It passes the edited object to PropertyEditorSupport as the
 * event source and keeps that object, the editor component and the property descriptor for
 * subclasses, which must also register their own editor listener.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;

@ExtensionInterface
abstract class PropertyEditorBase extends PropertyEditorSupport
{

    protected Object source = null;    // The object


    protected Component editor = null;  // The editor component

    protected PropertyDescriptor prop = null; // The property descriptor

    public PropertyEditorBase( Object source, PropertyDescriptor prop )
    {
        super( source );
        this.source = source;
        this.prop = prop;
    }

    protected abstract void registerEditorListener();

}
