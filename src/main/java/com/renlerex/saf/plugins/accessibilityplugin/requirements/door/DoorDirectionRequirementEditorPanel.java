/*
 * Edits a door direction requirement through one combo box whose three positions match
 * DoorDirectionRequirement.directionValues in order: the second space class label, the first space
 * class label, then a localized outside label. The selection is read from the requirement when the
 * box is built and on each enable change, and written back in getRequirement. The box starts
 * disabled, and the space class setters replace its first two labels after construction.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

@SuppressWarnings("serial")
@ExtensionInterface
public class DoorDirectionRequirementEditorPanel extends AccessibilityRequirementEditorPanel
    implements Highlightable {

    private static final long serialVersionUID = 1L;

    private DoorDirectionRequirement requirement;

    private JComboBox<String> directionCB = null;

    private String spaceClass1 = "";

    private String spaceClass2 = "";

    private String OUTSIDE = "";

    public DoorDirectionRequirementEditorPanel(DoorDirectionRequirement requirement) {

        this.requirement = requirement;
        initLayout();
    }

    private void initLayout() {

        ResourceBundle bundle = AccessibilityPlugin.getInstance().getResources();
        // This must run before getDirectionCB so the third label is the localized text rather than
        // the empty default.
        OUTSIDE = bundle.getString("DoorDirectionRequirement.OUTSIDE");

        JLabel directionLabel = new JLabel();
        directionLabel.setText(bundle.getString("DoorDirectionRequirement.DIRECTION"));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;

        setLayout(new GridBagLayout());
        add(directionLabel, gridBagConstraints);
        add(getDirectionCB(), gridBagConstraints2);

    }

    @Override
    public AccessibilityRequirement getRequirement() {

        int index = 0;
        // With no selection the index stays 0, so the requirement falls back to DIR_1TO2.
        if (getDirectionCB().getSelectedIndex() >= 0) {
            index = getDirectionCB().getSelectedIndex();
        }
        requirement.setDirection(DoorDirectionRequirement.directionValues[index]);
        return requirement;
    }

    public JComboBox<String> getDirectionCB() {

        if (directionCB == null) {
            directionCB = new JComboBox<String>(DoorDirectionRequirement.directionValues);

            // Labels follow directionValues order: position 0 (DIR_1TO2) shows the second space
            // class, position 1 (DIR_2TO1) the first, position 2 the outside text; both space
            // class labels are still empty here.
            String[] values = new String[] {spaceClass2, spaceClass1, OUTSIDE };

            directionCB = new JComboBox<String>(values);

            List<String> list = Arrays.asList(DoorDirectionRequirement.directionValues);
            int index = list.indexOf(requirement.getDirection());
            // A direction not found in directionValues gives -1, which leaves nothing selected.
            directionCB.setSelectedIndex(index);
            directionCB.setEnabled(false);

            ComboBoxRenderer direnderer = new ComboBoxRenderer();
            direnderer.setPreferredSize(new Dimension(80, 20));
            directionCB.setRenderer(direnderer);
        }
        return directionCB;
    }

    @SuppressWarnings("boxing")
    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        getDirectionCB().setEnabled(enabled);
        List<String> list = Arrays.asList(DoorDirectionRequirement.directionValues);
        // Every enable or disable re-syncs the selection from the requirement, discarding any
        // choice not yet written back through getRequirement.
        int index = list.indexOf(requirement.getDirection());
        this.directionCB.setSelectedIndex(index);

    }

    @Override
    public void setHighlighted(boolean highlight) {

        setBackgroundColor(getDirectionCB(), highlight);
    }

    public String getSpaceClass1() {

        return spaceClass1;
    }

    public String getSpaceClass2() {

        return spaceClass2;
    }

    public void setSpaceClass1(String spaceClass1) {
        // Replaces the label at position 1, the DIR_2TO1 entry, then moves the selection to
        // position 0; the box exists because the constructor builds it.
        directionCB.removeItemAt(1);
        directionCB.insertItemAt(spaceClass1, 1);
        directionCB.setSelectedIndex(0);

    }

    public void setSpaceClass2(String spaceClass2) {
        // Replaces the label at position 0, the DIR_1TO2 entry, and selects it.
        directionCB.removeItemAt(0);
        directionCB.insertItemAt(spaceClass2, 0);
        directionCB.setSelectedIndex(0);

    }

}
