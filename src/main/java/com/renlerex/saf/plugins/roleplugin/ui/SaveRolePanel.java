/*
 * Offers the plugin's current role as one row in a multi-file save panel and, on commit, saves it
 * only when that row is checked. The role is read once per panel; getFile and getDisplayName
 * ignore their resource argument and describe that role.
 */
package com.renlerex.saf.plugins.roleplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.AbstractMultiFileSavePanel;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.Collection;
import java.util.Vector;

/**
 * {@link AbstractMultiFileSavePanel} for roles. The panel always shows the current role and lets
 * the user save it or not.
 *
 * @param <T> The resource type of modified resources
 */
@ExtensionInterface
public final class SaveRolePanel<T extends Resource>
        extends AbstractMultiFileSavePanel<T>
{
    private static final long serialVersionUID = 1L;

    /**
     * Read once when the panel is built, so a later change of the current role is not picked up by
     * this panel.
     */
    private Role role = RolePlugin.getInstance().getCurrentRole();

    public SaveRolePanel(Vector<Resource> resources) {
        super(
            RolePlugin.getInstance().getString("SaveRolePanel.panelName"),
            Icons.getIcon("/icons/file/roles_16x16.png"),
            (Collection<T>) (Collection) resources,
            true,
            true);

        setOrder(400);
    }

    @Override
    public void cancel() {
        // No action needed.
    }

    @Override
    public boolean commit() {
        // Only row 0, column 0 is read; an empty table or an unchecked or non-Boolean cell skips
        // saving and counts as success.
        if (getTable().getRowCount() > 0 && Boolean.TRUE.equals(
                getTable().getValueAt(0, 0)))
        {
            return RolePlugin.getInstance().saveChangedRole();
        }
        return true;
    }


    @Override
    protected File getFile(T resource) {
        Resource roleResource = role.getRoleResource();
        // A role resource that is not a ResourceFile has no backing file, so null is returned.
        return roleResource instanceof ResourceFile
            ? ((ResourceFile)roleResource).getFile()
            : null;
    }

    @Override
    protected String getDisplayName(T resource) {
        return role.getName();
    }
}
