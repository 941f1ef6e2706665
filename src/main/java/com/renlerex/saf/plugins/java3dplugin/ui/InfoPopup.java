/*
 * Shows a Swing popup with an entity's icon and shortened name above a two-column table of
 * property labels and rendered values. updateValues must run first to fill the table model and the
 * label content. showBelow then builds a fresh panel from that state and shows it on the event
 * thread, replacing any popup already shown. Clicks on the panel, label or table hide it, and a
 * positive delay also schedules hiding through one timer shared by all instances.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.AbstractPropertyReference;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Popup that displays an entity's icon and name together with a table of property values.
 */
@ExtensionInterface
public final class InfoPopup
{
  private final JLabel label = new JLabel();
  /**
   * Column 0 holds the display name or property reference and column 1 the rendered value; the
   * rows are replaced on every updateValues call.
   */
  private final DefaultTableModel tableModel = new DefaultTableModel(0, 2);
  private final SafTable table = new SafTable(tableModel);
  private final Component owner;
  /**
   * Null until the first show; a new popup is obtained for every show, because a popup's position
   * is fixed when it is created.
   */
  private Popup popup = null;
  private Icon icon = null;
  private String text = "";
  private final MouseAdapter hideOnClickListener = new MouseAdapter()
  {
    @Override
    public void mousePressed(MouseEvent e)
    {
      hide();
    }
  };
  /**
   * Set and cleared only inside event-thread runnables, so it can lag behind a show or hide call
   * until that runnable runs.
   */
  private boolean visible = false;

  /**
   * Shared by every instance; its tasks only call hide, which hands the work back to the event
   * thread.
   */
  private static final Timer hideTimer = new Timer();

  public InfoPopup(Component owner)
  {
    this.owner = owner;
    table.addMouseListener(hideOnClickListener);
    label.addMouseListener(hideOnClickListener);
    label.setHorizontalAlignment(SwingConstants.CENTER);
  }

  private void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  private void setText(String text)
  {
    this.text = text == null ? "" : text;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void hide()
  {
    // With no popup created yet there is nothing to hide; the field is read again when the
    // runnable runs, so it hides whichever popup is current then.
    if (popup != null) {
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          popup.hide();
          visible = false;
        }
      });
    }
  }

  private void showPanelAt(final JPanel panel,
                           final int x, final int y, long delay)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        // Hides the previous popup first, so repeated shows never leave two on screen.
        if (popup != null)
          popup.hide();
        popup = PopupFactory.getSharedInstance().getPopup(owner, panel, x, y);
        popup.show();
        visible = true;
      }
    });
    // A delay of zero or less keeps the popup open until a click or another hide call.
    if (delay > 0L)
      hideTimer.schedule(new PopupHideTask(), delay);
  }

  public void showBelow(Point p, long delay)
  {
    // Places the popup 23 pixels below the point, so a point at (100, 40) opens it at (100, 63).
    showPanelAt(buildPanel(), p.x, p.y + 23, delay);
  }

  private boolean hasContent()
  {
    return icon != null || text.length() > 0;
  }

  private boolean hasRows()
  {
    return table.getRowCount() > 0;
  }

  private JPanel buildPanel()
  {
    final JPanel panel = new JPanel(new BorderLayout());

    panel.setBackground(Colors.getColor("White.background.color"));
    panel.addMouseListener(hideOnClickListener);
    // The label is reused between builds, so its icon and text are reset when there is no content,
    // and the empty label is then not added.
    if (hasContent()) {
      label.setIcon(icon);
      label.setText(text);
      panel.add(label, BorderLayout.NORTH);
    } else {
      label.setIcon(null);
      label.setText("");
    }
    boolean hasRows = hasRows();

    // Bottom padding is 5 only when the table follows; otherwise the label sits flush at the
    // bottom.
    panel.setBorder(BorderFactory.createEmptyBorder(5, 3, hasRows ? 5 : 0, 3));
    if (hasRows) {
      label.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
      panel.add(table, BorderLayout.SOUTH);
    }

    int column0Width = 0;
    int column1Width = 0;

    final FontMetrics metrics = table.getFontMetrics(table.getFont());

    // Measures the widest string in each column using the table's own font.
    for (int row = 0; row < table.getRowCount(); row++) {
      column0Width = Math.max(
          SwingUtilities.computeStringWidth(metrics,
              table.getValueAt(row, 0).toString()), column0Width);
      column1Width = Math.max(
          SwingUtilities.computeStringWidth(metrics,
              table.getValueAt(row, 1).toString()), column1Width);
    }
    TableColumnModel columnModel = table.getColumnModel();

    // Adds a 20-pixel margin and caps each column at 300, so a widest value of 120 pixels gives
    // 140 and one of 290 gives 300.
    columnModel.getColumn(0).setPreferredWidth(Math.min(300, column0Width + 20));
    columnModel.getColumn(1).setPreferredWidth(Math.min(300, column1Width + 20));
    return panel;
  }

  @SuppressWarnings("unchecked")
  public void updateValues(SEntity entity, InfoPopupData[] data)
  {
    // Rows are cleared directly on the data vector, then one row is added per entry in the given
    // order.
    tableModel.getDataVector().clear();
    if (!entity.isDeleted()) {
      for (InfoPopupData columnData : data) {
        Vector<Object> row = new Vector<>();
        PropertyReference propertyReference = columnData.getPropertyReference();
        String displayName = (String) columnData.getDisplayName();

        row.add(displayName != null ? displayName : propertyReference);
        Object value = propertyReference.getValue(entity);

        value = renderValue(propertyReference, value);
        // A null or empty rendered value shows the plugin's localized not-available text instead.
        row.add(value != null && !"".equals(value)
            ? value : Java3dPlugin.getInstance().getString("InfoPopup.NotAvailable"));
        tableModel.addRow(row);
      }
      tableModel.fireTableDataChanged();
      setIcon(entity.getIcon());
      String displayName = entity.getDisplayName();
      // Names of 30 or more characters are cut: a 35-character name becomes its first 30
      // characters plus three dots, while a 29-character name is kept whole.
      setText(displayName.length() < 30
          ? displayName : displayName.substring(0, 30) + "...");
    } else {
      // For a deleted entity no rows are added and the name text is cleared.
      setText("");
    }
  }

  private Object renderValue(PropertyReference propertyReference, Object value)
  {
    // Other property reference types keep the raw value returned by getValue.
    if (propertyReference instanceof AbstractPropertyReference) {
      AbstractPropertyReference ref = (AbstractPropertyReference)propertyReference;
      // Uses the property's renderer delegate to turn the value into its displayed text.
      Component component = ref.getRendererDelegate().getTableCellRendererComponent(
          table, value, false, false, 0, 0);

      // A renderer component that is not a JLabel leaves the value unchanged.
      if (component instanceof JLabel) {
        value = ((JLabel)component).getText();
      }
    }
    return value;
  }

  /**
   * Runs on the shared timer's thread and only calls hide, which posts the actual hiding to the
   * event thread.
   */
  private final class PopupHideTask
      extends TimerTask
  {
    @Override
    public void run()
    {
      hide();
    }
  }

}
