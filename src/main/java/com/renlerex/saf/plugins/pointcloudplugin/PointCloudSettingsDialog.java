/*
 * Edits the point size and visibility of a set of point cloud entities in an OK/Cancel dialog with
 * a live preview. The controls start from the first entity's stored values. Each checkbox or
 * slider change is pushed straight to every entity's scene node, without touching stored
 * properties. OK writes the chosen values into the entities' point cloud properties, and Cancel
 * reloads the stored values into the nodes, undoing any preview.
 */
package com.renlerex.saf.plugins.pointcloudplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

@ExtensionInterface
public final class PointCloudSettingsDialog extends OkCancelDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * Created in getCustomComponent and read by previewSettings and okPressed; its value is the
     * point size, from 1 to 20.
     */
    private JSlider pointSizeSlider;

    private JCheckBox visibleCheckBox;

    /**
     * The entities that every preview, OK and Cancel applies to; the array passed in is kept as
     * is.
     */
    private final SEntity[] entities;

    public PointCloudSettingsDialog(SEntity[] entities)
    {
        // The title is read from the plugin's resources, so getInstance runs here and creates the
        // plugin if none exists.
        super(PointCloudPlugin.getInstance().getResources()
                              .getString("PointCloudSettingsDialog.TITLE"));
        this.entities = entities;
        initialize();
        setLocationRelativeTo(getOwner());
    }

    @Override
    protected JComponent getCustomComponent()
    {
        ResourceBundle bundle = PointCloudPlugin.getInstance().getResources();
        JPanel mainPanel = new JPanel(new GridBagLayout());
        Insets gridBagInsets = new Insets(5, 5, 5, 5);
        int pointSize = 3;
        boolean visible = true;
        // Only the first entity seeds the controls. For example, sizes 5 and 8 show 5, and OK then
        // applies 5 to both. An empty array keeps size 3 and visible.
        if (entities.length > 0) {
            // This size seeds a slider with range 1 to 20, and JSlider rejects a starting value
            // outside its range with IllegalArgumentException.
            pointSize = PointCloudUtils.getPointSize(entities[0]);
            visible = PointCloudUtils.isVisible(entities[0]);
        }
        // Visiblity
        visibleCheckBox = new JCheckBox(bundle.getString("PointCloudSettingsDialog.VISIBLE"), visible);
        visibleCheckBox.addActionListener(event -> previewSettings());

        // Point size
        pointSizeSlider = new JSlider(1, 20, pointSize);
        // Unit ticks with snapping keep the value whole; labels appear only at 1, 5, 10, 15 and
        // 20.
        pointSizeSlider.setMajorTickSpacing(1);
        pointSizeSlider.setPaintTicks(true);
        pointSizeSlider.setSnapToTicks(true);
        Hashtable<Number, JLabel> labelTable = new Hashtable<>();
        labelTable.put(1, new JLabel("1"));
        labelTable.put(5, new JLabel("5"));
        labelTable.put(10, new JLabel("10"));
        labelTable.put(15, new JLabel("15"));
        labelTable.put(20, new JLabel("20"));
        pointSizeSlider.setLabelTable(labelTable);
        pointSizeSlider.setPaintLabels(true);
        JTextField pointSizeField = new JTextField(String.valueOf(pointSize),
                                                   3);
        pointSizeField.setEditable(false);
        // Change events also fire while the knob is dragged, so the scene is previewed at each
        // value passed.
        pointSizeSlider.addChangeListener(event -> {
            pointSizeField.setText(String.valueOf(pointSizeSlider.getValue()));
            previewSettings();
        });

        // Add components
        mainPanel.add(visibleCheckBox,
                      new GridBagConstraints(0, 0, 3, 1, 1, 0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, gridBagInsets, 0,
                                             0));
        // Row 0 holds the checkbox across three columns. Row 1 holds the label, slider and
        // read-only value field, and only the slider takes extra width.
        JLabel pointSizeLabel = new JLabel(bundle.getString("PointCloudSettingsDialog.POINT_SIZE"));
        mainPanel.add(pointSizeLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0, 0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, gridBagInsets, 0,
                                             0));
        mainPanel.add(pointSizeSlider,
                      new GridBagConstraints(1, 1, 1, 1, 1, 0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL, gridBagInsets, 0,
                                             0));
        mainPanel.add(pointSizeField,
                      new GridBagConstraints(2, 1, 1, 1, 0, 0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, gridBagInsets, 0,
                                             0));
        return mainPanel;
    }

    // Previews the current dialog settings in the scene without storing them
    private void previewSettings()
    {
        // Only the scene nodes change here. Stored properties stay untouched until OK, which is
        // what lets Cancel restore them.
        int pointSize = pointSizeSlider.getValue();
        boolean visible = visibleCheckBox.isSelected();
        for (SEntity entity : entities) {
            PointCloudNode node = Proxies.get(entity).getSceneModelProxy().getPointCloudNode();
            node.setPointSize(entity, pointSize);
            node.setVisible(entity, visible, true);
        }
        // Redraws the shared Java3dPlugin scene once after all entities are updated.
        refreshScene();
    }

    @Override
    protected void okPressed()
    {
        int pointSize = pointSizeSlider.getValue();
        boolean visible = visibleCheckBox.isSelected();
        // PointCloudUtils writes nothing for an entity whose point cloud extension is not a
        // PropertySet. The node's point size is left as the last preview set it.
        for (SEntity entity : entities) {
            PointCloudUtils.setPointSize(entity, pointSize);
            PointCloudUtils.setVisible(entity, visible);
            Proxies.get(entity).getSceneModelProxy().getPointCloudNode().setVisible(entity, visible);
        }
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        // Reads back the stored values, or size 3 and visible when none are stored, and puts them
        // on the nodes to undo the previews.
        for (SEntity entity : entities) {
            int pointSize = PointCloudUtils.getPointSize(entity);
            boolean visible = PointCloudUtils.isVisible(entity);
            PointCloudNode node = Proxies.get(entity).getSceneModelProxy().getPointCloudNode();
            node.setPointSize(entity, pointSize);
            node.setVisible(entity, visible);
        }
        refreshScene();
        super.cancelPressed();
    }

    private static void refreshScene()
    {
        Java3dPlugin.getInstance().getSceneModel().renderOnce();
    }

}
