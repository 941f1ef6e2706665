package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel allowing to specify filter settings containing multiple {@link ClassAndPropertyFilter}s.
 */
@ExtensionInterface

public class FilterParameterSettingPanel
  extends ConstraintParameterSettingPanel<FilterParameter>
  implements TableModelListener
{
  public static final int NEW_FILTER_DESIGN_TITLE_FONT_STYLE = Font.BOLD;
  public static final float NEW_FILTER_DESIGN_TITLE_FONT_SIZE = 16.0F;

  /**
   * Class containing data and user interface elements of the filter table.
   */
  private FilterTablePanel filterTablePanel = null;

  /**
   * Read only in createValueComponent, so setIncludeType must be called before the value component
   * is created.
   */
  private boolean includeType = false;
  /**
   * Null when built with the single-argument constructor.
   */
  private final List<Class<? extends Entity>> entityClasses;

  /**
   * Creates the panel.
   *
   * @param parameter the filter parameter this panel edits.
   */
  public FilterParameterSettingPanel(FilterParameter parameter)
  {
    super(parameter);
    this.entityClasses = null;
  }

  /**
   * Constructs FilterParameterSettingPanel with a list of entity classes used by the
   * filterTablePanel.
   *
   * @param parameter the filter parameter this panel edits.
   * @param entityClasses A list of entity classes.
   */
  public FilterParameterSettingPanel(FilterParameter parameter, List<Class<? extends Entity>> entityClasses)
  {
    super(parameter);
    this.entityClasses = entityClasses;
  }

  @Override
  protected Component createValueComponent()
  {
    // The panel receives the name component, which is why isShowNameComponent returns false. The
    // parameter value must be a Vector.
    filterTablePanel = new FilterTablePanel((Vector)parameter.getValue(), getNameComponent(),
                                            parameter.containerOption, includeType, entityClasses);
    filterTablePanel.getAddFilterAction().setEnabled(true);
    filterTablePanel.getOpenFilterAction().setEnabled(true);
    filterTablePanel.getSaveFilterAsAction().setEnabled(true);

    // Changes to the filter table model and those reported by the panel itself both reach
    // tableChanged.
    filterTablePanel.getFilterTable().getModel().addTableModelListener(this);
    filterTablePanel.addTableModelListener(this);

    return filterTablePanel;
  }

  @Override
  public boolean isShowNameComponent() { return false; }

  @Override
  protected void updateValue(Object newValue)
  {
    Collection<ClassAndPropertyFilter> value = (Collection<ClassAndPropertyFilter>)newValue;
    this.filterTablePanel.setFilters(value);
    // After the table shows the new filters, a clone of the parameter value becomes the new
    // original value.
    setOriginalValue(getParameter().cloneValue());
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    // Filter critera has been changed by the user, notify listeners.
    notifyParameterChange();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // filterTablePanel exists only after createValueComponent has run.
    this.filterTablePanel.setEnabled(enabled);
  }

  @Override
  public int getLayoutFillPolicy()
  {
    return 1;
  }

  /**
   * @param includeType The include type boolean is to set whether the FilterTablePanel would display the
   * PropertyReffrence.Type or not
   */
  public void setIncludeType(boolean includeType)
  {
    this.includeType = includeType;
  }

  /**
   Uses the bold, larger title font of the new filter design for the name component.
   */
  public void useNewFilterTitleFont()
  {
    Component nameComponent = getNameComponent();
    Font defaultFont = nameComponent.getFont();
    if(defaultFont != null)
    {
      // The int overload of deriveFont sets the style and the float overload sets the size.
      // Passing 16 as an int would be read as a style.
      nameComponent.setFont(defaultFont
                                    .deriveFont(NEW_FILTER_DESIGN_TITLE_FONT_STYLE)
                                    .deriveFont(NEW_FILTER_DESIGN_TITLE_FONT_SIZE));
    }
    else
    {
      // Fallback when the component has no font. The size is truncated to 16.
      nameComponent.setFont(new Font("Dialog", NEW_FILTER_DESIGN_TITLE_FONT_STYLE,
                                     (int)NEW_FILTER_DESIGN_TITLE_FONT_SIZE));
    }
  }
}
