package com.renlerex.saf.plugins.roleplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafResourceDialog;
import com.renlerex.saf.core.ui.SafSaveDialog;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for role presentation.
 */
@ExtensionInterface
public final class Role {
    private static final Logger logger = LoggerFactory.getLogger(Role.class);

    private Resource roleResource = null;
    private File rootPath = null;
    private String description = "";

    private final Vector<StatefulResource> rulesets = new Vector<>();
    private final Vector<StatefulResource> classifications = new Vector<>();
    private final Vector<StatefulResource> itos = new Vector<>();
    private final Vector<StatefulResource> defaultLayoutFile = new Vector<>();

    private boolean modified = false;
    private StatefulResource layoutFile = null;


    /**
     * Shallow copy. The lists are new, so adding or removing entries on the copy leaves this role
     * unchanged. The StatefulResource entries are shared, though, so setFixed on an entry is seen
     * by both roles.
     */
    public Role createCopy() {
        final Role copy = new Role();
        copy.description = this.description;
        copy.roleResource = this.roleResource;
        copy.rootPath = this.rootPath;
        copy.rulesets.addAll(this.rulesets);
        copy.classifications.addAll(this.classifications);
        copy.itos.addAll(this.itos);
        copy.modified = this.modified;
        copy.layoutFile = this.layoutFile;
        copy.defaultLayoutFile.addAll(this.defaultLayoutFile);
        return copy;
    }

    /**
     * Gets the stateful layout sets associated with the role
     *
     * @return Default layoutset
     */
    public StatefulResource getLayoutFile() {
        return layoutFile;
    }

    /**
     * Sets the layout sets file associated with the role. If null is passed, the
     * layoutset will be set as null
     *
     * @param layoutFile StatefulResource of layoutsets
     * @pre none
     * @post Layout sets file is set
     */
    public void setLayoutFile(final StatefulResource layoutFile) {
        this.layoutFile = layoutFile;
    }

    /** Get user given description
     *
     * @return Description
     */
    public String getDesription() {
        return description;
    }

    /** Set user given description
     *
     * @param descr Description
     */
    public void setDesription(String descr) {
        description = descr;
    }

    /**
     * Sets the modifed flag of this Role.
     *
     * @param m New value of the modifid flag.
     */
    public void setModified(boolean m) {
        modified = m;
    }

    /**
     * Checks whether this Role is modified. That requires that...
     * <ul>
     * <li>The modified flag is true.
     * <li>AND at least one of the following.
     * <ul>
     * <li>The current user is the SMC main user.
     * <li>The RoleResource is a ResourceFile.
     * </ul>
     * </ul>
     *
     * @return True iff this Role is modified.
     */
    public boolean isModified() {
        // The flag alone is not enough. A set flag counts only for the main user or when the role
        // lives in a local file.
        return modified && (DefaultPlugIn.isSMCMainUser() || roleResource instanceof ResourceFile);
    }

    /**
     * Adds a ruleset to the role
     *
     * @param rulesetFile The ruleset that is added.
     * @pre rulesetFile != null
     * @post rulesetFile is added.
     */
    public boolean addRuleset(final StatefulResource rulesetFile) {
        // Duplicates are rejected by equals, so the return value tells whether the list changed.
        if (!rulesets.contains(rulesetFile)) {
            rulesets.add(rulesetFile);
            return true;
        }
        return false;
    }

    /**
     * Adds a classification to the role
     *
     * @param classificationFile The classification StatefulResource which is added.
     * @pre classificationFile != null
     * @post classificationFile StatefulResource is added.
     */
    public boolean addClassification(final StatefulResource classificationFile) {
        if (!classifications.contains(classificationFile)) {
            classifications.add(classificationFile);
            return true;
        }
        return false;
    }

    /**
     * Adds layout file to the role
     *
     * @param layoutFile layout file, which is added.
     * @pre layoutFile != null
     * @post layoutFile is added.
     */
    private void addDefaultLayoutFile(final StatefulResource layoutFile) {
        // Same duplicate rule as the public add methods, without reporting the outcome.
        if (!defaultLayoutFile.contains(layoutFile)) {
            defaultLayoutFile.add(layoutFile);
        }
    }

    /**
     * Adds an IFC ITO file to the role
     *
     * @param itoFile The ITO which is added.
     * @pre itoFile != null
     * @post itoFile is added.
     */
    public boolean addITO(final StatefulResource itoFile) {
        if (!itos.contains(itoFile)) {
            itos.add(itoFile);
            return true;
        }
        return false;
    }

    /**
     * Removes ruleset.
     *
     * @param rulesetFile
     *            Ruleset to be removed.
     * @pre rulesetFile != null
     * @post rulesetFile is removed.
     */
    public void removeRuleset(final StatefulResource rulesetFile) {
        this.rulesets.remove(rulesetFile);
    }

    /**
     * Removes classification file.
     *
     * @param classificationFile
     *            Classification which is removed.
     * @pre classificationFile != null
     * @post classificationFile StatefulResource is removed.
     */
    public void removeClassification(final StatefulResource classificationFile) {
        this.classifications.remove(classificationFile);
    }

    /**
     * Removes an IFC ITO file from the role
     *
     * @param itoFile
     *            ITO which is removed.
     * @pre itoFile != null
     * @post itoFile is removed.
     */
    public void removeITO(final StatefulResource itoFile) {
        this.itos.remove(itoFile);
    }

    /**
     * Clears all resources, but does nothing else.
     */
    public void clearRoleResources() {
        this.rulesets.removeAllElements();
        this.classifications.removeAllElements();
        this.itos.removeAllElements();
        this.defaultLayoutFile.removeAllElements();
    }

    /**
     * Clears all rulesets, but does nothing else.
     */
    public void clearRulesets() {
        this.rulesets.removeAllElements();
    }

    /**
     * Clears all classifications, but does nothing else.
     */
    public void clearClassifications() {
        this.classifications.removeAllElements();
    }

    /**
     * Clears all ITOs, but does nothing else.
     */
    public void clearItos() {
        this.itos.removeAllElements();
    }

    /**
     * Gets resource for Role. Can return null.
     *
     * @return Resource of Role or null if not resource is set
     */
    public Resource getRoleResource() {
        return roleResource;
    }

    /**
     * Sets resource for Role.
     */
    void setRoleResource(Resource rr) {
        roleResource = rr;
    }

    /**
     * Gets path for root folder of Role, resolving it if it has not been set.
     */
    public File getRootPath() {
        // Resolution order is the explicit root, then the parent of the plugin's role directory,
        // then the grandparent of the last opened role file, then the user data directory. The
        // first hit is cached in rootPath, so later calls skip the lookup until setRootPath
        // replaces it.
        if (rootPath != null) {
            return rootPath;
        }
        // try the role directory known by the plugin
        final RolePlugin rp = RolePlugin.getInstance();
        final String rpDir = rp.getRoleDirectory();
        if (rpDir != null) {
            File newRoot = new File(rpDir);
            // A role directory that does not exist on disk is ignored. Its parent is used, e.g.
            // roles in /u/data/roles give root /u/data; a directory with no parent is used as is.
            if (newRoot.exists()) {
                File parent = newRoot.getParentFile();
                rootPath = (parent != null) ? parent : newRoot;
                return rootPath;
            }
        }
        // get from preferences
        final String lastRoleString = rp.getUserPref().get(RolePlugin.LAST_ROLE_KEY, null);
        if (lastRoleString != null && lastRoleString.length() > 0) {
            Resource roleRes = Resource.parse(lastRoleString);
            File lastRole = null;
            if (roleRes != null) {
                String roleRoles = roleRes.getLocation();
                if (roleRoles != null && roleRoles.length() > 0) {
                    lastRole = new File(roleRes.getLocation());
                }
            }
            // Two levels up from the role file, e.g. /u/data/roles/a.role gives /u/data. Near the
            // filesystem root the parent is taken instead. A missing or unreadable file leaves
            // rootPath null for the fallback below.
            if (lastRole != null && lastRole.exists() && lastRole.canRead()) {
                File parent = lastRole.getParentFile();
                if (parent != null && parent.getParentFile() != null) {
                    rootPath = parent.getParentFile();
                } else {
                    rootPath = parent;
                }
            }
        }
        // fall back to the user data directory
        if (rootPath == null) {
            rootPath = com.renlerex.saf.core.Application.getUserDataDirectory();
        }
        return rootPath;
    }

    /**
     * Sets the roots path for the role. Does nothing to the rulesets.
     *
     * @param newroot new root folder
     */
    public void setRootPath(File newroot) {
        rootPath = newroot;
    }

    /**
     * Gets the name of the role, i.e. the file name.
     * @return name of role file (without extension)
     */
    public String getName() {
        return roleResource != null ? ResourceUtils.getNameFromResource(roleResource)
                                    : RolePlugin.getInstance().getString("Role.DEFAULTNAME");
    }

    /**
     * Sets the roleset for the role
     *
     * @param newRulesets
     *            New ruleset set for the role.
     */
    public void setRulesets(Vector<StatefulResource> newRulesets) {
        // Entries are copied into the role's own vector. The passed vector is not kept, and
        // duplicates in it are not filtered.
        this.rulesets.clear();
        this.rulesets.addAll(newRulesets);
    }

    /**
     * Sets the classification file for the role
     *
     * @param newClassifications New classification for the role.
     */
    public void setClassifications(Vector<StatefulResource> newClassifications) {
        this.classifications.clear();
        this.classifications.addAll(newClassifications);
    }

    /**
     * Sets the ITOs for the role
     *
     * @param newItos
     *            New ITOs for the role.
     */
    public void setItos(Vector<StatefulResource> newItos) {
        this.itos.clear();
        this.itos.addAll(newItos);
    }


    /**
     * Sets the default layout set for the role. Only one file is allowed
     * at the moment, so the old file will be replaced
     *
     * @param newDefaultLayoutFiles
     *            New layout file StatefulResource
     */
    public void setDefaultLayoutFile(StatefulResource newDefaultLayoutFiles) {
        // A null argument is stored as an entry. applyDefaultLayoutFile and getAbsoluteResources
        // skip such entries.
        defaultLayoutFile.clear();
        defaultLayoutFile.add(newDefaultLayoutFiles);
    }


    /**
     * Gets list of rulesets
     *
     * @param absolute whether relative file paths are resolved against the root path
     * @return the rulesets
     */
    public List<StatefulResource> getRulesets(final boolean absolute) {
        if (absolute) {
            return this.getAbsoluteResources(this.rulesets);
        }
        // An unmodifiable view, so later changes to the role show through it. The absolute form is
        // a fresh list detached from the role.
        return Collections.unmodifiableList(rulesets);
    }

    /**
     * Gets default layout set of the role
     *
     * @param absolute whether relative file paths are resolved against the root path
     * @return the default layout set
     */
    public List<StatefulResource> getDefaultLayoutFile(final boolean absolute) {
        if (absolute) {
            return this.getAbsoluteResources(this.defaultLayoutFile);
        }
        return Collections.unmodifiableList(defaultLayoutFile);
    }

    /**
     * Gets list of Classifications
     *
     * @param absolute whether relative file paths are resolved against the root path
     * @return the classifications
     */
    public List<StatefulResource> getClassifications(boolean absolute) {
        if (absolute) {
            return this.getAbsoluteResources(this.classifications);
        }
        return Collections.unmodifiableList(classifications);
    }

    /**
     * Gets list of ITOs
     *
     * @param absolute whether relative file paths are resolved against the root path
     * @return the itos
     */
    public List<StatefulResource> getItos(final boolean absolute) {
        if (absolute) {
            return this.getAbsoluteResources(this.itos);
        }
        return Collections.unmodifiableList(itos);
    }

    private List<StatefulResource> getAbsoluteResources(final Vector<StatefulResource> resourceList) {
        // Entries that are null or have no resource are dropped, so the result can be shorter than
        // the role's list.
        final List<StatefulResource> result = new ArrayList<>(2);
        for (final StatefulResource resource : resourceList) {
            final StatefulResource absoluteResource = getAbsoluteResource(resource);
            if (absoluteResource != null) {
                result.add(absoluteResource);
            }
        }
        return result;
    }

    /**
     * Only relative ResourceFile paths change, e.g. rulesets/a.cset with root /u/data becomes
     * /u/data/rulesets/a.cset. Absolute paths and non-file resources keep their resource. A new
     * StatefulResource is returned in every case, so setFixed on it does not touch the role's
     * entry. Returns null for a null entry or one without a resource.
     */
    public StatefulResource getAbsoluteResource(final StatefulResource resource) {
        if (resource != null) {
            Resource res = resource.getResource();
            if (res != null) {
                if (res instanceof ResourceFile resourceFile) {
                    File file = resourceFile.getFile();
                    if (file != null && !file.isAbsolute()) {
                        // getRootPath() may resolve and cache the root as a side effect.
                        ResourceFile rf = new ResourceFile(new File(
                                getRootPath().getAbsolutePath(), file.getPath()),
                                resourceFile.getType());
                        res = rf;
                    }
                }
                return new StatefulResource(res, resource.isFixed());
            }
        }
        return null;
    }


    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append("Role {\n");
        buf.append(" Name = ").append(this.getName()).append("\n");
        buf.append(" Description = ").append(this.description).append("\n");
        buf.append(" File = ").append(this.roleResource).append("\n");
        buf.append(" Root = ").append(this.rootPath).append("\n");
        buf.append(" Rulesets = ").append(this.rulesets).append("\n");
        buf.append(" Classifications = ").append(this.classifications).append("\n");
        buf.append(" ITOs = ").append(this.itos).append("\n");
        buf.append(" Default Layoutset = ").append(this.layoutFile).append("\n");
        buf.append(" }");
        return buf.toString();
    }



    /**
     * For opening Role given as a resource.
     *
     * @param roleResource Resource of role file
     * @param setCurrent whether the opened role is set as the current role
     * @return the requested role, null if it cannot be created
     */
    public static Role openRole(Resource roleResource, boolean setCurrent) {
        Role role = null;
        final RolePlugin rp = RolePlugin.getInstance();
        // A local file that is missing or unreadable gives null before anything is parsed. Other
        // resources rely on exists().
        if (roleResource instanceof ResourceFile rf) {
            File f = rf.getFile();
            if (!f.exists() || !f.canRead()) {
                return null; // file does not exist.
            }
        }
        if (roleResource != null && roleResource.exists()) {
            role = new Role();
            role.setRoleResource(roleResource);

            try {
                Element rootElement =
                    JDOM2Utils.createSafeSaxBuilder().build(roleResource.getInputStream()).getRootElement();

                // A document whose root element is not named role still yields a Role that has
                // only its resource set.
                if ("role".equals(rootElement.getName())) {
                    // A missing root element throws here; the catch below then returns null.
                    String rootStr = rootElement.getChild("root").getText();
                    // toXML stores the root relative to the user data directory, so it is resolved
                    // against the same directory here.
                    File rootFile = Utils.getAbsoluteFromRelativePath(rootStr, Application.getUserDataDirectory());
                    // Set before loadRoleResources.
                    role.setRootPath(rootFile);
                    // set description from the file
                    Element desrcElem = rootElement.getChild("description");
                    role.setDesription((desrcElem != null) ? desrcElem.getText() : "");
                    // set referencet resources
                    role.loadRoleResources(roleResource);

                    // IF no errors, set new role to rolePlugin
                    if (setCurrent) {
                        rp.setCurrentRole(role);
                        // Only a role made current is remembered as the last role.
                        role.storeLastRole(roleResource);
                    }
                }
            } catch (Exception e) {
                logger.error("Error opening role", e);
                // if exception happens, return always null.
                role = null;
            }
        }
        // return the built role.
        return role;
    }


    /**
     * Opens the save role dialog and saves the role to the selected resource.
     *
     * @return true iff save role is successfully completed
     */
    public boolean saveRoleAs() {
        boolean result = false;
        final Resource roleSaveResource = getRoleResource();
        final File roleSaveRoot = RolePlugin.getInstance().getRoleFolder();
        // Without a resource the dialog starts at the role folder itself; otherwise it starts at a
        // file of the same name inside it.
        File roleSaveFile = roleSaveRoot;
        if (roleSaveResource != null) {
            roleSaveFile = new File(RolePlugin.getInstance().getRoleFolder(), roleSaveResource.getName());
        }

        String title = RolePlugin.getInstance().getString("SaveAsAction.NAME");

        SafResourceDialog.Parameters params =
                new SafResourceDialog.Parameters(title, ResourceType.Role.name(), true, false, false);
        SafSaveDialog dialog =
                new SafSaveDialog(Application.getApplication().getFrame(), params, RolePlugin.ROLE_FILTER);
        dialog.setDefaultResource(new ResourceFile(roleSaveFile, ResourceType.Role.name()));
        int userOption = dialog.showSaveDialog();

        // Any other option leaves result false and saves nothing.
        if (userOption == 0) {
            Resource selectedResource = dialog.getSelectedResource();
            try {
                result = saveRoleToResource(selectedResource);
            } catch (Exception e) {
                // assume that something went wrong and save is not successful
                logger.error("Error saving role", e);
            }
        }
        return result;
    }


    /*************************************************************************/
    /***************** Begin of the node handling for role management ********/
    /*************************************************************************/

    private Preferences getPreferences() {
        return RolePlugin.getInstance().getUserPref().node(preferenceNodeName());
    }

    /**
     * nodeExists is used because node() would create the node just by asking. A
     * BackingStoreException is treated as no node.
     */
    private boolean hasPreferencesNode() {
        try {
            return RolePlugin.getInstance().getUserPref().nodeExists(preferenceNodeName());
        } catch (BackingStoreException e1) {
            logger.error("Error checking if preferences node exists", e1);
        }
        return false;
    }

    /**
     * Key of the node in user preferences where role data is stored when a role is saved.
     */
    private String preferenceNodeName() {
        // Keyed by the hash of the role name. Roles sharing a name share a node, a new name moves
        // to a new node, and a negative hash gives a leading minus. Example: a role named ab gives
        // 3105-role followed by the version.
        return this.getName().hashCode() + "-role" + Application.PREFERENCE_VERSION;
    }

    /**
     *
     * @param resource Resource. Can be also ResourceFile
     * @return true iff the role was saved
     */
    boolean saveRoleToResource(Resource resource) {
        boolean success = false;
        if (resource == null) {
            return success;
        }
        // Only local and remote resources are written here. Others go through Save As, and this
        // call returns false whatever that dialog does.
        if (resource instanceof ResourceFile || resource instanceof RemoteResource) {
            try {
                File roleBackupFile;
                if (resource instanceof ResourceFile rf) {
                    roleBackupFile = rf.getFile();
                } else {
                    // Remote roles are written to a temporary file first and uploaded from it.
                    // createTempFile needs a prefix of at least three characters; otherwise it
                    // throws and the warning below is shown.
                    roleBackupFile = File.createTempFile(resource.getResourceProviderName(), resource.getName());
                }

                // Set before getPreferences so the node is named after the new resource. It stays
                // set even if writing fails below.
                setRoleResource(resource);

                final Preferences node = getPreferences();

                // Don't write the role resource if there is no main user plugin
                if (DefaultPlugIn.isSMCMainUser()) {
                    Element roleElement = this.toXML();
                    try (final FileOutputStream fw = new FileOutputStream(roleBackupFile)) {
                        final BufferedOutputStream bos = new BufferedOutputStream(fw);
                        final XMLOutputter writer = new XMLOutputter(Format.getPrettyFormat());
                        final Document doc = new Document(roleElement);
                        writer.output(doc, bos);
                        if (resource instanceof RemoteResource remoteResource) {
                            remoteResource.upload(roleBackupFile);
                        }

                        // save also some simple split strings to role node.
                        this.saveToPreferences(node);
                        this.storeLastRole(resource);
                        success = true;
                    }
                } else {
                    // If there is no main user plugin, save the role only to preferences
                    this.saveToPreferences(node);
                    this.storeLastRole(resource);
                    success = true;
                }
            } catch (Exception e) {
                // assume that something went wrong and save is not successful
                final String title = RolePlugin.getInstance().getString("RolePlugin.Saving_Failed", getName());
                final String warnTitle = RolePlugin.getInstance().getString("RolePlugin.Warning");
                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), title, warnTitle,
                    JOptionPane.WARNING_MESSAGE);
                logger.error("Error saving role", e);
            }
        } else {
            // Resource is in some other provider than accepted. Show SaveAs dialog.
            saveRoleAs();
        }
        return success;
    }



    /*************************************************************************/
    /***************** End of the node handling for role management **********/
    /*************************************************************************/






    /*************************************************************************/
    /***************** Begin of Role loading and saving for IO management ****/
    /*************************************************************************/


    /** For serializing Role to XML
     *
     * @return the role element
     */
    public Element toXML() {
        final Element root = new Element("role");
        root.addContent(new Element("description").addContent(this.getDesription()));
        root.addContent(new Element("root").addContent(toForwardSlashes(
                Utils.getRelativePath(this.getRootPath(), Application.getUserDataDirectory()))));
        root.addContent(new Element("rulesets").addContent(this.toXmlElements(this.getRulesets(false))));
        root.addContent(new Element("classifications")
                .addContent(this.toXmlElements(this.getClassifications(false))));
        root.addContent(new Element("itos").addContent(this.toXmlElements(this.getItos(false))));
        // The layout element comes from layoutFile, not from the defaultLayoutFile list, and is
        // left out when there is none.
        if (this.getLayoutFile() != null) {
            Element layElem = this.toXmlResourceElement(this.getLayoutFile());
            if (layElem != null) {
                root.addContent(new Element("layout").addContent(layElem));
            }
        }
        return root;
    }

    /**
     * Create XML elements representing the <code>StatefulResource</code>:s in <code>list</code>.
     *
     * @param list resources to convert, may be null
     * @return the created elements
     */
    private Vector<Element> toXmlElements(List<StatefulResource> list) {
        final Vector<Element> xmlList = new Vector<>();
        if (list != null) {
            for (final StatefulResource resource : list) {
                final Element xmlElem = this.toXmlResourceElement(resource);
                if (xmlElem != null) {
                    xmlList.add(xmlElem);
                }
            }
        }
        return xmlList;
    }

    /**
     * Create XML element representing the <code>StatefulResource</code> <code>resource</code>.
     *
     * @param resource resource to convert
     * @return the created element, or null if the resource has no underlying resource
     */
    private Element toXmlResourceElement(final StatefulResource resource) {
        // resource must not be null. A null underlying resource gives null, which callers drop.
        final Resource res = resource.getResource();
        Element xmlElem = null;
        if (res instanceof ResourceFile) {
            xmlElem = new Element("file");
            final ResourceFile resFile = (ResourceFile) res;
            final File file = resFile.getFile();
            if (file != null) {
                // Only .layout files of LayoutSets type are stored relative to the user data
                // directory. Other files keep their path as held, relative or absolute.
                if (file.getAbsolutePath().endsWith(".layout")
                        && resFile.getType().equals(ResourceType.LayoutSets.name())) {
                    xmlElem.addContent(toForwardSlashes(
                            Utils.getRelativePath(file, Application.getUserDataDirectory())));
                } else {
                    xmlElem.addContent(toForwardSlashes(file.getPath()));
                }
            }
        } else if (res != null) {
            final Element filElem = new Element("file");
            filElem.addContent(toForwardSlashes(res.getLocation()));

            // Non-file resources are stored by location with their provider name, which
            // parseResource uses to tell remote entries apart.
            xmlElem = new Element("resource");
            xmlElem.addContent(res.getLocation());
            xmlElem.setAttribute("provider", res.getResourceProviderName());
        }

        if (xmlElem != null) {
            // Pin is always written, because parseResource skips elements without it.
            xmlElem.setAttribute("Pin", Boolean.toString(resource.isFixed()));
        }

        return xmlElem;
    }

    /**
     * Store a list of <code>StatefulResource</code>:s with a prefix to the
     * <code>Preferences</code>node.
     *
     * @param n
     *            Preferences node in which the <code>StatefulResource</code>:s are stored.
     * @param list
     *            <code>StatefulResource</code>:s that are stored to the node inside the document.
     * @param key
     *            Prefix for the key to use
     */
    private void saveResourcesToPreferences(Preferences n, List<StatefulResource> list, final String key) {
        // Keys are numbered from 0 without gaps, e.g. rulesets_0, rulesets_1. restoreFixedFlags
        // stops reading at the first missing number.
        int keyExt = 0;
        for (final StatefulResource resource : list) {
            n.put(key + "_" + keyExt, resource.toString());
            keyExt++;
        }
    }

    private void storeLastRole(Resource resource) {
        RolePlugin.getInstance().getUserPref().put(RolePlugin.LAST_ROLE_KEY, resource.getString());
    }

    /**
     * @param str path string
     * @return the path with backslashes replaced by forward slashes
     */
    private String toForwardSlashes(String str) {
        // The regex matches one backslash, so C:\a\b becomes C:/a/b.
        return str.replaceAll("\\\\", "/");
    }

    /**
     * Saves the role's resources to the given preferences node.
     *
     * @param roleNode preferences node of the role
     */
    private void saveToPreferences(final Preferences roleNode) {
        try {
            // Cleared first so entries left from a longer earlier list cannot be read back by
            // restoreFixedFlags.
            roleNode.clear();
            saveResourcesToPreferences(roleNode, this.getRulesets(false), "rulesets");
            saveResourcesToPreferences(roleNode, this.getClassifications(false), "classifications");
            saveResourcesToPreferences(roleNode, this.getItos(false), "itos");
            // The layout list is stored with absolute paths; the other lists are stored as held.
            saveResourcesToPreferences(roleNode, this.getDefaultLayoutFile(true), "layout");
        } catch (BackingStoreException e) {
            logger.error("Error in saving role to preferences", e);
        }
    }



    /*
     * Restores the fixed flags of the given resources from the role's preferences node.
     */
    private void restoreFixedFlags(final List<StatefulResource> resourceList, String typeName) {
        // Without an existing node, the flags taken from the XML Pin attributes are kept.
        if (this.hasPreferencesNode()) {
            final Preferences roleNode = this.getPreferences();
            // get the fixed and unfixed property from node
            String valStr = "-";
            int keyExt = 0;
            while (!valStr.isEmpty()) {
                valStr = roleNode.get(typeName + "_" + keyExt, "");
                for (final StatefulResource stResource : resourceList) {
                    // Matching is by prefix on the resource name, so a name that begins another
                    // name also matches that entry, and a later key overrides an earlier one. A
                    // matching value ending in ;f sets fixed; any other match clears the flag.
                    if (valStr.startsWith(stResource.getResource().getName())) {
                        boolean isFixed = valStr.endsWith(";f");
                        stResource.setFixed(isFixed);
                    }
                }
                keyExt++;
            }
        }
    }


    /***
     * Load resources from the given element
     *
     * @param resources list that is filled with the loaded resources
     * @param resElem element containing the resources, may be null
     * @param typeName type of the resources
     */
    private void loadResources(final List<StatefulResource> resources, final Element resElem, ResourceType typeName) {
        // Cleared even when the section is absent, so a missing element leaves the list empty.
        resources.clear();
        if (resElem != null) {
            // resource elements come first in the result, then file elements.
            final List<Element> elements = new ArrayList<>(resElem.getChildren("resource"));
            // backward compatibility for local roles are saved still in
            // "file" elements
            elements.addAll(resElem.getChildren("file"));
            for (Element elem : elements) {
                final StatefulResource resource = parseResource(typeName, elem);
                if (resource != null) {
                    resources.add(resource);
                }
            }
        }
    }

    private StatefulResource parseResource(final ResourceType type, Element elem) {
        final String resourceDescription = elem.getText();
        final String providerName = elem.getAttributeValue("provider");
        if (resourceDescription != null) {
            final Resource fileRes;
            // A provider attribute marks a remote resource. Its name is the text after the last
            // slash, e.g. proj/rules.cset gives rules.cset.
            if (providerName != null) {
                // remote resource
                int splitIndex = resourceDescription.lastIndexOf('/');
                String resName = (splitIndex != -1) ? resourceDescription.substring(splitIndex + 1)
                        : resourceDescription;
                fileRes = new Resource(resName, resourceDescription, type.name(), null, providerName);
            } else {
                if (resourceDescription.endsWith(".layout")) {
                    if (type.name().equals(ResourceType.LayoutSets.name())) {
                        // Resolved against the user data directory, as toXmlResourceElement stores it.
                        File layoutFile = Utils.getAbsoluteFromRelativePath(resourceDescription,
                                Application.getUserDataDirectory());
                        fileRes = new ResourceFile(layoutFile, type.name());
                    } else {
                        fileRes = new ResourceFile(new File(resourceDescription), type.name());
                    }
                } else {
                    fileRes = new ResourceFile(new File(resourceDescription), type.name());
                }
            }

            // restore the fix property
            Attribute pin = elem.getAttribute("Pin");
            // An element without a Pin attribute yields no resource and is skipped.
            if (pin != null) {
                boolean isFixed = Boolean.parseBoolean(pin.getValue());
                return new StatefulResource(fileRes, isFixed);
            }
        }
        return null;
    }

    /**
     * Load resources of the role from the given role resource and restore their fixed flags from the
     * role's preferences node.
     *
     * @param mainRole resource of the role file
     */
    private void loadRoleResources(Resource mainRole) {
        final SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
        try {
            Element rootElement = builder.build(mainRole.getInputStream()).getRootElement();
            if ("role".equals(rootElement.getName())) {
                // Each list is loaded from XML before its fixed flags are restored, so stored
                // preferences override the Pin attributes.
                loadResources(this.rulesets, rootElement.getChild("rulesets"), ResourceType.Ruleset);
                restoreFixedFlags(this.rulesets, "rulesets");

                loadResources(this.classifications, rootElement.getChild("classifications"),
                        ResourceType.Classification);
                restoreFixedFlags(this.classifications, "classifications");

                loadResources(this.itos, rootElement.getChild("itos"), ResourceType.InformationTakeoff);
                restoreFixedFlags(this.itos, "itos");

                loadResources(this.defaultLayoutFile, rootElement.getChild("layout"), ResourceType.LayoutSets);
                restoreFixedFlags(this.defaultLayoutFile, "layout");
                // Runs last so the layout list is already loaded and its flags restored.
                applyDefaultLayoutFile();
            }
        } catch (Exception ex) {
            logger.error("Error setting role resources", ex);
        }
    }

    /*
     * Set and add the restored default layoutset from role to default value
     */
    private void applyDefaultLayoutFile() {
       // Leaves the layout list holding that entry and makes it the current layout file.
       // addDefaultLayoutFile then finds it already present.
       for (final StatefulResource res : defaultLayoutFile) {
           if (res != null) {
               layoutFile = res;
               setDefaultLayoutFile(layoutFile);
               setLayoutFile(layoutFile);
               addDefaultLayoutFile(layoutFile);
           }
       }
    }

    /**
     * Get the existing file resources from a list
     * @param list of <code>Resource</code>:s to check
     * @return list of <code>Resource</code>:s that are not files or are files that exist
     */
    public Vector<StatefulResource> getExistingFiles(final List<StatefulResource> list) {
        final Vector<StatefulResource> okResources = new Vector<>();
        for (final StatefulResource res2 : list) {
            // Null entries are dropped; non-file resources are kept without checking them.
            if (res2 != null) {
                final Resource res = res2.getResource();
                if (res instanceof ResourceFile) {
                    if (((ResourceFile) res).getFile().exists()) {
                        okResources.add(res2);
                    }
                } else {
                    okResources.add(res2);
                }
            }
        }
        return okResources;
    }

    /*************************************************************************/
    /***************** End of Role loading and saving for IO management ******/
    /*************************************************************************/

    /**
     * Checks if the role has resources, such as rulesets, classifications and itos.
     *
     * @return true, if resources exist.
     */
    public boolean hasResources(boolean absolute) {
        // The layout is not counted. With absolute true, entries without a resource are not
        // counted either.
        return (getClassifications(absolute).size() > 0) || (getItos(absolute).size() > 0)
               || (getRulesets(absolute).size() > 0);
    }

}
