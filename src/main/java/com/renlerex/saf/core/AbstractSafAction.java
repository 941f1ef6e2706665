package com.renlerex.saf.core;

import com.renlerex.analytics.TrackedView;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseDependent;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.ViewComponent;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An <code>AbstractSafAction</code> object is a <code>javax.swing.AbstractAction</code> implementation, which provides
 * more information about an action, than the basic name - description - icon input.
 * <p>
 * It reads information from a resource bundle. Keys which can be present in the resource bundle are:
 * <p>
 * <code>SHORT_NAME</code> Very short name of the action <code>LONG_NAME</code> Longer name of the action <code>NAME</code>
 * Normal name of the action <code>SHORT_DESCRIPTION</code> A tooltip description text <code>ICON</code> file name of
 * the an icon <code>TIP</code> A text shown in a tip window <code>TIP_PRIORITY</code> Tips with higher priority are
 * shown when two or more tips point to the same location See <code>TipInterface</code>
 * <p>
 * <code>tryGetString</code> does not print a warning message if a resource key is not found
 * <p>
 * Class provides some utility methods for determining parent component and setting the icon.
 * <p>
 *
 * @see TipInterface
 */
@ExtensionInterface
@SuppressFBWarnings("UI_INHERITANCE_UNSAFE_GETRESOURCE")
public abstract class AbstractSafAction extends AbstractAction implements LicenseDependent, TipInterface {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(AbstractSafAction.class);

    // Packages to ignore when setting the tracking category
    private static final String[] packagePrefixes = {"com.renlerex.saf.",
            "com.renlerex.sai.",
            "com.renlerex.modelchecker.",
            "com.renlerex.sae."};

    /**
     * Stored as given; no constructor checks it.
     */
    private final LicenseRequirement licenseRequirement;
    // The id for action tracking
    private String trackingId = null;
    // The category for action tracking
    private String trackingCategory = null;

    /**
     * The short name for the action
     */
    public static final String SHORT_NAME = "ShortName";

    /**
     * The long name for the action
     */
    public static final String LONG_NAME = "LongName";

    /**
     * a tip for icon
     */
    public static final String TIP = "Tip";

    /**
     * priority of a tip
     */
    public static final String TIP_PRIORITY = "TipPriority";

    /**
     * Secondary shortcut key, ie <code>F1</code>. notice that this is purely for information, that is the text in sub
     * menus. do not think that a non default key set up is read from this.
     */
    public static final String SECONDARY_ACCELERATOR_KEY = "SecondaryAcceleratorKey";

    /**
     * DisabledLargeIcon for the action
     */
    public static final String DISABLED_LARGE_ICON = "DisableLargeIcon";

    /**
     * Construct a <code>AbstractSafAction</code>
     *
     * @param name
     * @param shortDescription
     * @param smallIcon
     * @param lr
     * If resource bundle is/has icons, use other constructor.
     */
    protected AbstractSafAction(String name, String shortDescription, Icon smallIcon, LicenseRequirement lr) {
        // Only non-null arguments are stored. No tracking id is set, so getTrackingId falls back
        // to the class name.
        super();
        this.licenseRequirement = lr;

        if (name != null) {
            putValue(NAME, name);
        }
        if (shortDescription != null) {
            putValue(SHORT_DESCRIPTION, shortDescription);
        }
        if (smallIcon != null) {
            putValue(SMALL_ICON, smallIcon);
        }

        // AbstractAction starts enabled, so this call takes effect and every new action begins
        // disabled.
        this.setEnabled(false);
        // Each constructor ends by registering the action and the stack trace of its construction
        // with CheckIsHeadless.
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this, this.getClass().toString());
    }

    /**
     * Prefer to use this method. Also, use setIcon with resource bundle reference. Construct a <code>AbstractSafAction</code> and
     * initialize it with a resource bundle information and a license requirement.
     *
     * @param name the resource name that is used for the value of <code>NAME</code>
     * @param shortDescription the resource name that is used for the value of <code>SHORT_DESCRIPTION</code>
     * @param iconKey the resource key for the icon name if menus and buttons in toolbar use small icon, tool bar uses
     * large icon <code>SMALL_ICON</code>
     * @param rb the resource bundle containing the above resource names and icon name
     * @param lr all actions must advertise their license requirement
     */
    protected AbstractSafAction(String name, String shortDescription, String iconKey, ResourceBundle rb, LicenseRequirement lr) {
        // A non-null name is always looked up, even when empty, but an empty description or icon
        // key is skipped. A missing entry logs an error and the raw resource name is shown.
        super();
        this.licenseRequirement = lr;

        if (name != null) {
            putValue(NAME, getString(rb, name));
        }
        if (shortDescription != null && !shortDescription.isEmpty()) {
            putValue(SHORT_DESCRIPTION, getString(rb, shortDescription));
        }
        if (iconKey != null && !iconKey.isEmpty()) {
            setIcon(getString(rb, iconKey));
        }

        // initially an action is disabled
        this.setEnabled(false);

        // The tracking id is the name key without its last dot segment, so "file.open.NAME" gives
        // "file.open". A key with no dot, or with only a leading one such as ".NAME", is used
        // whole.
        if (name != null) {
            int index = name.lastIndexOf('.');
            String trackingId;
            if (index > 0) {
                trackingId = name.substring(0, index);
            } else {
                trackingId = name;
            }
            this.setTrackingId(trackingId);
        }
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this, this.getClass().toString());
    }

    /**
     * Construct a <code>AbstractSafAction</code> and initialize it with a resource bundle information and a license
     * requirement, and use a common key to look for values. Does not cause warning for missing keys -> no error messages
     * with missing translations.
     *
     * @param key a common key, which is used to construct the names for the different resource keys
     * @param rb
     * @param lr all actions must advertise their license requirement
     */
    protected AbstractSafAction(String key, ResourceBundle rb, LicenseRequirement lr) {
        // Every value is looked up as the key plus a fixed suffix, so "save" gives "save.NAME". A
        // missing entry leaves that value null and nothing is logged.
        super();
        this.licenseRequirement = lr;

        putValue(NAME, tryGetString(rb, key + ".NAME"));
        putValue(SHORT_DESCRIPTION, tryGetString(rb, key + ".SHORT_DESCRIPTION"));
        putValue(SHORT_NAME, tryGetString(rb, key + ".SHORT_NAME"));
        putValue(LONG_NAME, tryGetString(rb, key + ".LONG_NAME"));
        putValue(TIP, tryGetString(rb, key + ".TIP"));
        putValue(TIP_PRIORITY, tryGetString(rb, key + ".TIP_PRIORITY"));

        // The small icon is also kept under "SMALL_ICON_STORE", so getSmallIcon still returns it
        // after SMALL_ICON is replaced. Only this constructor fills that store.
        setIcon(tryGetString(rb, key + ".SMALL_ICON"));
        Object tmpIcon = getValue(SMALL_ICON);

        if (tmpIcon != null) {
            putValue("SMALL_ICON_STORE", tmpIcon);
        }

        // The large icon goes under "ICON", the key that getLargeIcon reads.
        setIcon(tryGetString(rb, key + ".ICON"), "ICON");

        setEnabled(false);

        // use the main part of the key for tracking id
        setTrackingId(key);
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this, this.getClass().toString());
    }

    /**
     * Sets the small icon with key SMALL_ICON
     *
     * @param path
     */
    protected void setIcon(final String path) {
        setIcon(path, SMALL_ICON);
    }

    /**
     * Set an icon with a custom key
     *
     * @param path the path to the icon, possibly with file extension. Correct file extension will be applied
     * regardless.
     * @param key
     */
    protected void setIcon(final String path, final String key) {
        // A null path, a path that fails verification, or a resource this class cannot find leaves
        // the icon unchanged, and nothing is logged.
        if (path == null) {
            return;
        }
        String verifiedPath = Icons.verifyCorrectPathAgainstThemeAndType(path.trim());

        Class<?> cl = getClass();
        if (cl == null) {
            return;
        }
        if (verifiedPath == null) {
            return;
        }

        // Class.getResource resolves a relative path against the package of the runtime subclass,
        // not of this class.
        if (cl.getResource(verifiedPath) != null) {
            try {
                if (Icons.isSvg(verifiedPath)) {
                    final Icon icon = Icons.getIcon(verifiedPath);
                    putValue(key, icon);
                } else {
                    final Icon icon = new SafImageIcon(cl, verifiedPath);
                    putValue(key, icon);
                }
            } catch (Throwable e) {
                logger.error("Error setting the icon", e);
            }
        }
    }

    /**
     * Returns the small icon stored when the action was created from a common resource key.
     *
     * @return the stored small icon, or null
     */
    public Icon getSmallIcon() {
        // Null unless the key-based constructor found a small icon. setIcon(Icon) does not update
        // this store.
        return (Icon) this.getValue("SMALL_ICON_STORE");
    }

    /**
     * Replaces only SMALL_ICON, so getSmallIcon keeps returning the stored icon.
     */
    public void setIcon(final Icon smallIcon) {
        putValue(SMALL_ICON, smallIcon);
    }

    /**
     * The button keeps its current icon when the action has none of the requested size. The small
     * variant reads the stored icon, not SMALL_ICON.
     */
    public void setIcon(final AbstractButton button, boolean isLarge) {
        Icon icon;
        if (isLarge) {
            icon = this.getLargeIcon();
        } else {
            icon = this.getSmallIcon();
        }
        if (icon != null) {
            button.setIcon(icon);
        }
    }

    public void setLargeIcon(final Icon largeIcon) {
        putValue("ICON", largeIcon);
    }

    public Icon getLargeIcon() {
        return (Icon) getValue("ICON");
    }

    public void setDisabledLargeIcon(final Icon largeIcon) {
        putValue(DISABLED_LARGE_ICON, largeIcon);
    }

    public Icon getDisabledLargeIcon() {
        return (Icon) getValue(DISABLED_LARGE_ICON);
    }

    /**
     * Returns a value associated with a <code>rb</code> object's key or
     * <code>null</code>, if value is not found.
     *
     * @param rb the resource bundle
     * @param key the key for the value
     * @return value for the <code>key</code> in <code>rb</code> or <code>null</code>, if <code>key</code> can not be found
     * in <code>rb</code>
     */
    protected final String tryGetString(ResourceBundle rb, String key) {
        // Only a missing key is absorbed here; a null bundle still throws.
        String s = null;
        try {
            s = rb.getString(key);
        } catch (MissingResourceException e) {
            // Missing keys are allowed here, so nothing is logged
        }
        return s;
    }

    /**
     * Returns a value associated with a <code>rb</code> object's key.
     *
     * @param rb the resource bundle
     * @param key the key for the value
     * @return value for the <code>key</code> in <code>rb</code>.
     */
    protected final String getString(ResourceBundle rb, String key) {
        // Falls back to the key itself, so a missing translation shows the raw key instead of
        // null.
        String s = key;
        try {
            s = rb.getString(key);
        } catch (MissingResourceException e) {
            logger.error("Resource was missing: {}", key, e);
        }
        return s;
    }

    /**
     * Return the "original" invoker of an popup menu item, e.g. JMenuItem. Craweles through the menu trough the
     * {@link JPopupMenu}&gt;..&gt;contained JMenuItem&gt;..&gt;Container &lt;=&gt; &lt;=&gt; parent chain until an
     * item not having a popup as a parent.
     *
     * @param component The component being searched
     * @return original invoker or component being searched if it didn't belong to a popup menu.
     */
    protected static Component getInvoker(Component component) {
        // Follows popup invokers recursively, so an item in nested popups resolves to the first
        // component outside any popup. The component must not be null.
        Container parent = component.getParent();
        if (component instanceof JMenuItem && parent instanceof JPopupMenu) {
            Component invoker = ((JPopupMenu) parent).getInvoker();
            if (invoker != null) {
                component = getInvoker(invoker);
            }
        }
        return component;
    }

    public static Window getWindowComponentFromEvent(EventObject evt) {
        Window wnd = null;
        if (evt != null && evt.getSource() instanceof Component) {
            Component cmp = (Component) evt.getSource();
            cmp = AbstractSafAction.getInvoker(cmp);
            wnd = SwingUtilities.getWindowAncestor(cmp);
        }

        // A missing or hidden window falls back to the application frame.
        boolean isVisible = (wnd != null) && wnd.isVisible();
        if (!isVisible) {
            wnd = Application.getApplication().getFrame();
        }

        return wnd;
    }

    @Override
    public LicenseRequirement getLicenseRequirement() {
        return licenseRequirement;
    }

    /**
     * Returns whether this action can be enabled.
     *
     * @return true if can be enabled
     * @see #setEnabled(boolean)
     */
    protected boolean canBeEnabled() {
        return true;
    }

    /**
     * Enables or disables the action. This method may be overloaded so that the enabledness of an action is controlled
     * by other factors than those related to the license.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // An unchanged value returns here, before the checks and the thread handoff below.
        if (enabled == isEnabled()) {
            return;
        }

        // Reset if this action cannot be enabled due to license or other
        // circumstantial issues.
        if (!Proxies.isHeadless() && enabled && (!this.isEnabledByLicense() || !this.canBeEnabled())) {
            enabled = false;
        }

        // Listeners are notified on the event dispatch thread. Off that thread, with listeners
        // attached, the change is handed over; otherwise it is applied directly. changeSupport
        // stays null until a listener is added.
        if (changeSupport != null && !SwingUtilities.isEventDispatchThread() && changeSupport.getPropertyChangeListeners().length > 0) {
            final boolean finalEnabled = enabled;
            try {
                if (!Thread.currentThread().isInterrupted()) {
                    // invokeAndWait throws at once on an interrupted thread. Such a thread queues
                    // the change instead, and may return before isEnabled shows the new value.
                    SwingUtilities.invokeAndWait(() -> this.applyEnabled(finalEnabled));
                } else {
                    SwingUtilities.invokeLater(() -> this.applyEnabled(finalEnabled));
                }
            } catch (InvocationTargetException ex) {
                logger.error("problem in setEnabled", ex);
            } catch (InterruptedException ex) {
                logger.error("problem in setEnabled", ex);
            }
        } else {
            applyEnabled(enabled);
        }
    }

    /**
     * Applies a value that setEnabled has already filtered, without repeating its checks.
     */
    private void applyEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public String getTip() {
        return (String) this.getValue(TIP);
    }

    /**
     * The priority is stored as text from the bundle, so "3" gives 3. A missing or non-numeric
     * value gives 0, and a non-numeric one is logged.
     */
    @Override
    public int getTipPriority() {
        String priority = (String) this.getValue(TIP_PRIORITY);
        int p = 0;
        if (priority != null) {
            try {
                p = Integer.parseInt(priority);
            } catch (NumberFormatException e) {
                logger.error("Unable to parse integer: {}", priority, e);
            }
        }
        return p;
    }

    /**
     * The point where the tip text should be displayed with respect to the "click point"
     *
     * @return
     */
    @Override
    public Point getTipLocation() {
        // The offset is fixed at 8 pixels right of and below the click point.
        return new Point(8, 8);
    }

    /**
     * Sets the name of a tracking category used in action tracking. The default category is the package name.
     *
     * @param category the name of the category
     */
    public void setTrackingCategory(String category) {
        this.trackingCategory = category;
    }

    /**
     * Returns the tracking category used in action tracking. If the category has not been explicitly defined, the
     * package name of the action is used for that.
     *
     * @return the tracking category of the action
     */
    public String getTrackingCategory() {
        // Computed once and cached. Only the first matching prefix is removed: an action in
        // "com.renlerex.saf.plugins.foo" gets "plugins.foo". Any other package name is used whole.
        if (trackingCategory == null) {
            String packageName = this.getClass().getPackage().getName();
            for (String prefix : packagePrefixes) {
                if (packageName.startsWith(prefix)) {
                    packageName = packageName.substring(prefix.length());
                    break;
                }
            }
            trackingCategory = packageName;
        }
        return trackingCategory;
    }

    /**
     * Sets the identifier used in action tracking.
     *
     * @param trackingId the tracking id of the action
     */
    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Returns the identifier used in action tracking. If the identifier has not been explicitly defined, the classname
     * of the action is used for that.
     *
     * @return the tracking id of the action
     */
    public String getTrackingId() {
        // Computed once and cached. An anonymous class has an empty simple name, so its superclass
        // name is used: an anonymous subclass of FooAction gets "FooAction".
        if (trackingId == null) {
            String shortName = this.getClass().getSimpleName();
            if ("".equals(shortName)) {
                shortName = this.getClass().getSuperclass().getSimpleName();
            }
            trackingId = shortName;
        }
        return trackingId;
    }

    /**
     * Walks up the parent chain to the nearest ViewComponent, jumping from a popup menu item to
     * the popup's invoker. Returns null at the top of the hierarchy.
     */
    @Nullable
    private ViewComponent findViewComponent(@Nullable Component component) {
        if (component == null) {
            return null;
        }
        Container parent = component.getParent();
        if (parent instanceof ViewComponent) {
            return (ViewComponent) parent;
        }
        if (component instanceof JMenuItem && parent instanceof JPopupMenu) {
            // This is a bit of a hack to handle the case that the action events are
            // triggered from a popup menu. The original source component is, after
            // some layers of abstraction, among the invoker components of the popup menu.
            JPopupMenu menu = (JPopupMenu) parent;
            return findViewComponent(menu.getInvoker());
        }
        return findViewComponent(parent);
    }

    /**
     * @return The view that is responsible for this action event, null if cannot be found or if action is for multiple
     * views
     */
    @Nullable
    protected IView getOwnerView(ActionEvent e) {
        // Null for a missing event or for a source that is not a component.
        if (e == null || !(e.getSource() instanceof Component)) {
            return null;
        }
        Component source = (Component) e.getSource();
        ViewComponent viewComponent = findViewComponent(source);
        if (viewComponent != null) {
            return viewComponent.getView();
        }
        return null;
    }

    /**
     * Executes the performAction method and possibly fires tracking action. Performed when the action is call.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Tracking happens before performAction runs, so the action is tracked even if
        // performAction then fails. Metadata is read once per event.
        IView ownerView = getOwnerView(e);
        Map<String, String> eventProperties = getActionMetadata();

        if (ownerView != null) {
            trackActionWithView(ownerView, eventProperties);
        } else {
            trackAction(eventProperties);
        }
        this.performAction(e);
    }

    private void trackAction(Map<String, String> eventProperties) {
        // Null metadata selects the tracking call without properties.
        if (eventProperties == null) {
            AnalyticsPlugin.getInstance().track(this.getTrackingId(), this.getTrackingCategory());
        } else {
            AnalyticsPlugin.getInstance().track(this.getTrackingId(), this.getTrackingCategory(), eventProperties);
        }
    }

    private void trackActionWithView(TrackedView view, Map<String, String> eventProperties) {
        if (eventProperties == null) {
            AnalyticsPlugin.getInstance().trackWithSourceView(this.getTrackingId(),
                                                              this.getTrackingCategory(),
                                                              view.getTrackingIdentifier());
        } else {
            AnalyticsPlugin.getInstance().trackWithSourceView(this.getTrackingId(),
                                                              this.getTrackingCategory(),
                                                              eventProperties,
                                                              view.getTrackingIdentifier());
        }
    }

    /**
     * Empty method. Subclasses of SafAction must implement this!
     */
    public void performAction(ActionEvent event) {
    }

    /**
     * Any metadata to be tracked with this action.
     *
     * @return A Map containing any metadata that should be tracked with the action. No metadata is tracked if this
     * function returns null.
     */
    @Nullable
    public Map<String, String> getActionMetadata() {
        return null;
    }
}
