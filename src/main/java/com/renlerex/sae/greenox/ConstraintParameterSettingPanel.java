package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Component for a Constraint parameter. This enables possibility of interaction with the parameter
 * (setting value, clearing the value, get value as string). This is part of the model viewer panel
 * in the parameter settings tab. Instances of this class have two components: one for the name of
 * the parameter and one for the parameter value. Both components implement java.awt.Component class
 * and one of its subclasses.
 * <p>
 * This class is not a subclass of java.awt.Component; it aggregates the name and value components
 * instead.
 *
 *
 */
@ExtensionInterface
public abstract class ConstraintParameterSettingPanel<T extends ConstraintParameter> {
  /**
   * Both components are created lazily on first access through their getters.
   */
  private java.awt.Component nameComponent = null;
  private boolean showNameComponent = true;

  private Object originalValue;
  /**
   * The parameter shown by this panel.
   */
  protected T parameter;

  /// Value component of the parameter.
  private java.awt.Component valueComponent;
  /// Value of the parameter has changed.
  private boolean valueChanged;
  /// Collection of parameter change listeners.
  private transient Vector<ParameterChangedListener> listeners;

  /**
   * Creates a new SettingParameter for the specified Constraint parameter.
   *
   * @param parameter The parameter for which this panel is constructed.
   */
  public ConstraintParameterSettingPanel(T parameter) {
    // The original value is a clone taken at construction, so cancel() restores this snapshot even
    // after the parameter's value object changes. parameter must be non-null.
    setOriginalValue(parameter.cloneValue());
    this.parameter = parameter;
  }

  /**
   * Creates a component with the name of the Constraint parameter.
   *
   * @return The name component.
   */
  protected java.awt.Component createNameComponent() {
    JLabel nameLabel = new JLabel(getParameter().getName());
    String tip = this.parameter.getDescription();
    if ((tip != null) && (tip.length() != 0)) {
      nameLabel.setToolTipText(tip);
    }

    return nameLabel;
  }

  /**
   * Creates a component to be used for setting up the value of the parameter.
   *
   * @return The constructed value component.
   */
  protected abstract java.awt.Component createValueComponent();

  /**
   * Updates the value of this SettingParameter.
   *
   * @param value The new value.
   */
  protected abstract void updateValue(final Object value);

  /**
   * Flags whether the value of this SettingParameter has changed.
   */
  final void setValueChanged(boolean changed) {
    // Set by ConstraintParameter.setValue() when the value actually changes.
    valueChanged = changed;
  }

  /**
   * Returns the name component of this SettingParameter.
   *
   * @return The name component.
   */
  public java.awt.Component getNameComponent() {
    if (nameComponent == null) {
      nameComponent = createNameComponent();
    }

    return nameComponent;
  }

  /**
   * Returns the value component of this SettingParameter.
   *
   * @return The value component.
   */
  public java.awt.Component getValueComponent() {
    // The first call builds the component from scratch. Later calls push the parameter's current
    // value into it only when a change was flagged, then clear the flag.
    if (valueComponent == null) {
      valueComponent = createValueComponent();
    } else {
      if (valueChanged) {
        updateValue(parameter.getValue());
        valueChanged = false;
      }
    }

    return valueComponent;
  }

  /**
   * Returns the fill policy for layout in order to determine how to lay out the components in each
   * of the columns/rows of the grid.
   *
   * @return The fill policy.
   */
  public int getLayoutFillPolicy() {
    return GridBagConstraints.HORIZONTAL;
  }

  /**
   * Convenience method for canceling any changes made to the parameter.
   */
  public void cancel() {
    // With no original value, cancel() changes nothing.
    if (getOriginalValue() != null) {
      if (parameter instanceof EnumerationParameter) {
        // The renderer is read before setValue() and set back afterwards when non-null, so
        // restoring the value keeps the renderer that was in use.
        Object renderer = ((EnumerationParameter) parameter).getRenderer();
        parameter.setValue(getOriginalValue());
        if (renderer != null) {
          ((EnumerationParameter) parameter).setRenderer(renderer);
        }
      } else {
        parameter.setValue(getOriginalValue());
      }
      // getValueComponent() also applies any flagged value change before the UI is refreshed.
      if (getValueComponent() instanceof JComponent component) {
        component.updateUI();
      }
    }
  }

  public T getParameter() {
    return parameter;
  }

  /**
   * Notify listeners about the change in the parameter.
   */
  public void notifyParameterChange() {
    fireParameterChanged(new ParameterChangedEvent(this, getParameter()));
  }

  /**
   * Removes the specified ConstraintParameterChangeListener.
   *
   * @param listener The ConstraintParameterChangeListener to be removed.
   */
  public synchronized void removeConstraintParameterChangedListener(ParameterChangedListener listener) {
    // Copy-on-write: the list is replaced by a modified clone instead of being changed in place,
    // so a notification loop holding the old Vector is never disturbed.
    if (listeners != null && listeners.contains(listener)) {
      @SuppressWarnings("unchecked")
      Vector<ParameterChangedListener> v = (Vector<ParameterChangedListener>) listeners.clone();
      v.removeElement(listener);
      listeners = v;
    }
  }

  /**
   * Adds a ConstraintParameterChangedListener to the parameter.
   *
   * @param listener The listener to be added.
   */
  public synchronized void addConstraintParameterChangedListener(ParameterChangedListener listener) {
    @SuppressWarnings("unchecked")
    Vector<ParameterChangedListener> listenerClone = (listeners == null)
        ? new Vector<ParameterChangedListener>(2)
        : (Vector<ParameterChangedListener>) listeners.clone();
    // A listener already registered is not added twice, and the field is only replaced when
    // something was added.
    if (!listenerClone.contains(listener)) {
      listenerClone.addElement(listener);
      listeners = listenerClone;
    }
  }

  /**
   * Notifies the listeners of change in state of this parameter.
   */
  protected void fireParameterChanged(final ParameterChangedEvent event) {
    if (listeners != null) {
      // Iterates a snapshot without locking, so listeners added or removed during a notification
      // take effect on the next one. Listeners run on the calling thread.
      final Vector<?> listenerSnapshot = listeners;
      final int size = listenerSnapshot.size();
      for (int i = 0; i < size; ++i) {
        final ParameterChangedListener listener =
            (ParameterChangedListener) listenerSnapshot.elementAt(i);
        listener.parameterChanged(event);
      }
    }
  }

  /**
   * Enables or disables the name and value components.
   *
   * @param enable True: enable, False: disable.
   */
  public void setEnabled(boolean enable) {
    // Forces creation of both components if they do not yet exist.
    getNameComponent().setEnabled(enable);
    getValueComponent().setEnabled(enable);
  }

  /**
   * Returns whether the name component is enabled or disabled.
   *
   * @return Is the name component enabled or disabled?
   */
  public boolean isEnabled() {
    // Reflects the name component only.
    return getNameComponent().isEnabled();
  }

  /**
   * @return the showNameComponent
   */
  public boolean isShowNameComponent() {
    return showNameComponent;
  }

  /**
   * @param showNameComponent the showNameComponent to set
   */
  public void setShowNameComponent(final boolean showNameComponent) {
    this.showNameComponent = showNameComponent;
  }

  public Object getOriginalValue() {
    return originalValue;
  }

  public void setOriginalValue(Object value) {
    this.originalValue = value;
  }

  public final void showEnabled() {
    setVisible(true);
    setEnabled(true);
  }

  public final void showButDisable() {
    setVisible(true);
    setEnabled(false);
  }

  /**
   * Hide the parameter's name and value components.
   */
  public final void hide() {
    setVisible(false);
  }

  /**
   * Show or hide the parameter's name and value components.
   *
   * @param visible Specify whether components should be shown or not.
   */
  public void setVisible(boolean visible) {
    getNameComponent().setVisible(visible);
    getValueComponent().setVisible(visible);
  }

}
