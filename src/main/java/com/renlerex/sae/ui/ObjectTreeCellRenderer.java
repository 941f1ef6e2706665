/*
 * Chooses tree icons for object tree nodes. Checks on the object's content come first (PDF, point
 * cloud, SModel domain, constraint enable state), then per-class icon maps, then Swing's default
 * icons. getTreeCellRendererComponent takes the user object from an IObjectTreeTableNode, asks the
 * three getObject*Icon methods for icons, installs them and lets DefaultTreeCellRenderer draw the
 * cell. Class lookups try an exact key first, then the most specific registered superclass or
 * interface, and cache that match under the queried class. Subclasses register their icons through
 * the set*Icon(Icon, Class) methods, for example from initialize().
 */
package com.renlerex.sae.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.HashMap;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

@ExtensionInterface
public class ObjectTreeCellRenderer extends DefaultTreeCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Class-to-icon templates shared by every instance. Each renderer copies them into its own
     * maps when it is created, so later set*Icon calls affect only that renderer.
     */
    private static final HashMap defaultLeafIcons = new HashMap();
    private static final HashMap defaultOpenIcons = new HashMap();
    private static final HashMap defaultClosedIcons = new HashMap();
    private static final HashMap defaultLargeIcons = new HashMap();

    protected final static Icon DEFAULT_LEAF_ICON;
    protected final static Icon DEFAULT_OPEN_ICON;
    protected final static Icon DEFAULT_CLOSED_ICON;

    protected static final Icon PDF_ICON = Icons.getIcon("/icons/3d/drawing_16x16.png");
    protected static final Icon POINT_CLOUD_ICON = Icons.getIcon("/icons/file/point_cloud_16x16.svg");

    protected static final Icon RULE_SET_ENABLED_ICON = Icons.getIcon("/icons/file/constraint_set_16x16.png");
    protected static final Icon RULE_SET_PARTIALLY_ICON = Icons.getIcon("/icons/checking/constraint_set_partially_16x16.png");
    protected static final Icon RULE_SET_DISABLED_ICON = Icons.getIcon("/icons/checking/constraint_set_disabled_16x16.png");
    protected static final Icon RULE_ICON = Icons.getIcon("/icons/checking/constraint_16x16.png");
    protected static final Icon RULE_DISABLED_ICON = Icons.getIcon("/icons/checking/constraint_disabled_16x16.png");

    static {
        // Swing's look-and-feel icons are captured once from a throwaway renderer and serve as the
        // last fallback in the getters below.
        DefaultTreeCellRenderer def = new DefaultTreeCellRenderer();
        DEFAULT_LEAF_ICON = def.getDefaultLeafIcon();
        DEFAULT_OPEN_ICON = def.getDefaultOpenIcon();
        DEFAULT_CLOSED_ICON = def.getDefaultClosedIcon();
    }

    // leaf icons
    private final HashMap leafIcons = new HashMap(defaultLeafIcons);
    // open icons
    private final HashMap openIcons = new HashMap(defaultOpenIcons);
    // closed icons
    private final HashMap closedIcons = new HashMap(defaultClosedIcons);
    // large icons
    private final HashMap largeIcons = new HashMap(defaultLargeIcons);

    /**
     * Resolves a file name against the construction UI image folder, loaded relative to
     * ItemTreeCellRenderer; for example "wall.png" becomes
     * "/com/renlerex/sae/renlerex/construction/ui/image/wall.png".
     */
    protected static Icon getIcon(String icon) {
        return new SafImageIcon(ItemTreeCellRenderer.class, "/com/renlerex/sae/renlerex/construction/ui/image/" + icon);
    }

    /**
     * Hook run at the end of the constructor so subclasses can register icons. This class's icon
     * maps already exist at that point, but a subclass's own field initializers have not yet run.
     */
    protected void initialize() {
    }

    public ObjectTreeCellRenderer() {
        super();
        initialize();
    }

    /**
     * Picks the most specific key of the given map that aClass is assignable to: a candidate
     * replaces the current pick only if it is a subtype of it. For example, with keys Object and
     * Number, Integer gives Number. Among unrelated matches, such as two interfaces, the first one
     * met in HashMap order wins. A hit is stored under aClass so the next exact lookup finds it.
     * With no match, null is returned and nothing is cached.
     */
    protected Icon getClosestIcon(HashMap leafIcons, Class aClass) {
        Icon icon = null;
        Class key = null;
        Class iconKey;
        for (Class clazz : (Set<Class>)leafIcons.keySet()) {
            iconKey = clazz;
            if ((iconKey.isAssignableFrom(aClass))) {
                if ((key == null) || key.isAssignableFrom(iconKey)) {
                    key = iconKey;
                }
            }
        }
        if (key != null) {
            icon = (Icon)leafIcons.get(key);
            // store to our own map
            leafIcons.put(aClass, icon);
        }
        return icon;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        // The defaults stay when the node is not an IObjectTreeTableNode, so such nodes render as
        // in a plain JTree.
        Icon leaficon = DEFAULT_LEAF_ICON;

        Icon openIcon = DEFAULT_OPEN_ICON;
        Icon closeIcon = DEFAULT_CLOSED_ICON;

        if ((value != null) && (value instanceof IObjectTreeTableNode)) {
            Object object = ((IObjectTreeTableNode)value).getUserObject();
            leaficon = getObjectLeafIcon(object);
            openIcon = getObjectOpenIcon(object);
            closeIcon = getObjectClosedIcon(object);
        }

        // All three icons are set before super runs because DefaultTreeCellRenderer picks the
        // leaf, open or closed icon from the leaf and expanded flags.
        setLeafIcon(leaficon);
        setOpenIcon(openIcon);
        setClosedIcon(closeIcon);
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }

    /**
     * Registers an exact-class icon on this renderer only. Subclasses that getClosestIcon already
     * cached keep their earlier icon.
     */
    public void setLeafIcon(Icon icon, Class aClass) {
        leafIcons.put(aClass, icon);
    }

    public void setOpenIcon(Icon icon, Class aClass) {
        openIcons.put(aClass, icon);
    }

    public void setClosedIcon(Icon icon, Class aClass) {
        closedIcons.put(aClass, icon);
    }

    public void setLargeIcon(Icon icon, Class aClass) {
        largeIcons.put(aClass, icon);
    }

    /**
     * Content-based icons from getObjectIcon take precedence over class mappings, and the class
     * lookup falls back to DEFAULT_LEAF_ICON. A null object with no content icon returns null.
     */
    public Icon getObjectLeafIcon(Object object) {
        Icon icon = getObjectIcon(object);
        if ((icon == null) && (object != null)) {
            icon = getLeafIcon(object.getClass());
        }
        return icon;
    }

    public Icon getObjectOpenIcon(Object object) {
        Icon icon = getObjectIcon(object);
        if ((icon == null) && (object != null)) {
            icon = getOpenIcon(object.getClass());
        }
        return icon;
    }

    public Icon getObjectClosedIcon(Object object) {
        Icon icon = getObjectIcon(object);
        if ((icon == null) && (object != null)) {
            icon = getClosedIcon(object.getClass());
        }
        return icon;
    }

    /**
     * The checks run in this order, so an object that matches several tests gets the first icon.
     * For a Constraint, enabled status 1 gives RULE_ICON and any other value gives the disabled
     * icon. For a ConstraintModel, -1 means partly enabled, 0 means disabled and any other value
     * means enabled. Other ConstraintControlInterface types and unmatched objects yield null,
     * which leaves the choice to the class maps.
     */
    protected Icon getObjectIcon(Object object) {
        Icon icon = null;

        if (PdfUtils.isPdfEntity(object)) {
            icon = PDF_ICON;
        } else if (PointCloudUtils.isPointCloudEntity(object)) {
            icon = POINT_CLOUD_ICON;
        } else if (object instanceof SModel) {
            SModel model = (SModel) object;
            // The icon comes from the model's domain; if that returns null, the class maps decide.
            icon = model.getDomain().getIcon();
        } else if (object instanceof ConstraintControlInterface) {
            ConstraintControlInterface cci = (ConstraintControlInterface) object;
            
            if (cci instanceof Constraint) {
                Constraint crule = (Constraint) cci;
                icon = crule.getEnabledStatus() == 1 ? RULE_ICON : RULE_DISABLED_ICON;
            } else if (cci instanceof ConstraintModel) {
                ConstraintModel model = (ConstraintModel) cci;
                switch(model.getEnabledStatus()) {
                case -1:
                    icon = RULE_SET_PARTIALLY_ICON;
                    break;
                case 0:
                    icon = RULE_SET_DISABLED_ICON;
                    break;
                default:
                    icon = RULE_SET_ENABLED_ICON;
                    break;
                }
            }
        }

        return icon;
    }

    /**
     * Tries the exact key, then the nearest registered supertype (which is then cached), then
     * Swing's default leaf icon.
     */
    public Icon getLeafIcon(Class aClass) {
        Icon icon = (Icon)leafIcons.get(aClass);
        if (icon == null) {
            icon = getClosestIcon(leafIcons, aClass);
            if (icon == null) {
                icon = DEFAULT_LEAF_ICON;
            }
        }
        return icon;
    }

    /**
     * Exact class only, with no supertype search and no default, so unregistered classes return
     * null.
     */
    public Icon getLargeIcon(Class aClass) {
        return (Icon)largeIcons.get(aClass);
    }

    public Icon getOpenIcon(Class aClass) {
        Icon icon = (Icon)openIcons.get(aClass);
        if (icon == null) {
            icon = getClosestIcon(openIcons, aClass);
            if (icon == null) {
                icon = DEFAULT_OPEN_ICON;
            }
        }
        return icon;
    }

    public Icon getClosedIcon(Class aClass) {
        Icon icon = (Icon)closedIcons.get(aClass);
        if (icon == null) {
            icon = getClosestIcon(closedIcons, aClass);
            if (icon == null) {
                icon = DEFAULT_CLOSED_ICON;
            }
        }
        return icon;
    }
}
