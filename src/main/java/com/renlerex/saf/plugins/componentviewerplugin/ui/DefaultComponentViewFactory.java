/*
 * Builds the content of the component viewer: for a selected object it assembles labelled Swing
 * panels and tables, grouped by main tab, and forwards view requests to the object-browser
 * toolbar. createComponentTabs passes a live object to buildTabs. buildTabs picks, by the object's
 * runtime type, which add...Tab methods run. Each of those methods puts CellLabel entries into a
 * ListMultimap keyed by MainTab, and insertion order decides the tab order within each key. The
 * relation panel, the entity viewer panel and the HTML description panel are single instances that
 * each build re-targets, so a later build changes what earlier tabs show. getPanel must run before
 * relation tabs or createView calls, because it creates the panels those paths use.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.lowagie.text.html.HtmlEncoder;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.InvolvesWithState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.ui.ObjectSelectedEvent;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.favorite.Favorites;
import com.renlerex.saf.core.ui.favorite.FavoritesHandler;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewFactory;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerUtils;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritanceUtils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkContainer;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkAsLeafPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkAsRootPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkContainerPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkPanel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.smc.api.info.Information;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.lang.invoke.MethodHandles;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.TableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation of ComponentViewFactory. It creates the GUI for Component Viewer plugin.
 */
@ExtensionInterface
public class DefaultComponentViewFactory implements ComponentViewFactory
{

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Read once, when the class is initialised, so the plugin singleton must already exist by
     * then; every tab title and message format below comes from this bundle.
     */
    private static final ResourceBundle resources = ComponentViewerPlugin.getInstance().getResources();

    /**
     * Renderer instances are shared by every property-set table this class creates, so they must
     * not hold per-table state.
     */
    private static final ValueCellRenderer valueRenderer = new ValueCellRenderer();
    private static final NameCellRenderer nameRenderer = new NameCellRenderer();
    private static final IfcValueTypeCellRenderer ifcValueTypeRenderer = new IfcValueTypeCellRenderer();

    /**
     * Cached pixel height of one text line of the default label font; 0 means not yet measured,
     * and getLineHeight fills it on first use.
     */
    private static int fontHeight = 0;

    /**
     * Set either through setPanel or lazily by getPanel; the createView and clearView methods
     * dereference it without a null check.
     */
    private DefaultComponentViewerPanel componentViewerPanel;
    /**
     * Created only in getPanel and then reused for every object; addRelationsTab relies on
     * getPanel having run first.
     */
    private RelationPanel relationPanel = null;
    /**
     * One editor is shared by every description tab; each addDescriptionTab call replaces its
     * text, so only the most recent description survives.
     */
    private final HtmlEditorPanel htmlEditorPanel = new HtmlEditorPanel(false);
    /**
     * Created on the first entity-viewer tab and then re-pointed at each new object instead of
     * being rebuilt.
     */
    private EntityViewerPanel entityViewerPanel = null;

    private static final MessageFormat ruleDescriptionFormat = new MessageFormat(resources.getString("DefaultComponentViewFactory.RULE_DESCRIPTION_FORMAT"));

    /**
     * Used instead of the plain rule format when a constraint has a help URL; both formats receive
     * the same four arguments, with the URL in position 3.
     */
    private static final MessageFormat ruleDescriptionWithHelpFormat = new MessageFormat(resources.getString("DefaultComponentViewFactory.RULE_DESCRIPTION_FORMAT_WITH_HELP"));

    private static final PropertyNameComparator propertyComparator = new PropertyNameComparator();
    
    /**
     * Names of IFC coordinate-reference property sets; getPropertySetCategory matches them
     * case-sensitively against the raw set name, before any lower-casing.
     */
    private static final Set<String> ifcCoordinateSetNames =  Set.of(
            "IfcMapConversion", "IfcProjectedCRS", "IfcGeographicCRS",
            "IfcRigidOperation", "IfcMapConversionScaled", "IfcCoordinateReferenceSystem");

    /**
     * Orders property rows alphabetically by property name; it is a raw Comparator, so the casts
     * in compare fail if it is used on anything other than PropertyValueAndInheritance.
     */
    private static class PropertyNameComparator implements Comparator
    {
        public int compareNames(PropertyValueAndInheritance obj0, PropertyValueAndInheritance obj1)
        {
            String str0 = obj0.getProperty().getName();
            String str1 = obj1.getProperty().getName();
            // A null name on either side makes the pair compare as equal rather than throwing, so
            // such rows are left where the sort finds them relative to their neighbour.
            if (str0 != null && str1 != null) {
                return str0.compareTo(str1);
            } else {
                return 0;
            }
        }

        @Override
        public int compare(Object object0, Object object1)
        {
            return compareNames((PropertyValueAndInheritance) object0, (PropertyValueAndInheritance) object1);
        }
    }

    public void setPanel(DefaultComponentViewerPanel componentViewerPanel)
    {
        this.componentViewerPanel = componentViewerPanel;
    }

    /**
     * Lazily creates the viewer panel, wires it to its own toolbar's selection events and creates
     * the shared relation panel in the same step, so relationPanel only exists once this has run.
     */
    @Override
    public DefaultComponentViewerPanel getPanel()
    {
        if (componentViewerPanel == null) {
            componentViewerPanel = new DefaultComponentViewerPanel(this);
            componentViewerPanel.getToolBar().addObjectSelectedListener(componentViewerPanel);
            relationPanel = new RelationPanel();
        }
        return componentViewerPanel;
    }

    /**
     * Quantity logic lives in the headless factory; a fresh instance is built for each call, so
     * this method keeps no state between calls.
     */
    @Override
    public Property<?>[] getQuantityProperties(IComponent component)
    {
        // Delegate to the headless factory
        return new HeadlessComponentViewFactory().getQuantityProperties(component);
    }

    /**
     * Adds a location tab only for entities that have a coordinate system and at least one
     * applicable location identification type; otherwise no tab is added.
     */
    protected void createLocationTab(SEntity entity, ListMultimap<MainTab, CellLabel> components)
    {
        if (entity.getCoordinateSystem() != null) {
            IdentificationType[] types = IdentificationType.getLocationTypes(entity);
            if (types != null && types.length > 0) {
                String tabName = resources.getString("DefaultComponentViewFactory.LOCATION_TAB");
                components.put(MainTab.BIM_DATA, new CellLabel(tabName, createIdentificationPanel(entity, types)));
            }
        }
    }

    /**
     * The issues tab appears only when at least one related problem remains after
     * getRelatedProblems filters them.
     */
    private void addIssuesTab(SEntity entity, ListMultimap<MainTab, CellLabel> components)
    {
        List<Problem> problems = getRelatedProblems(entity);
        if (!problems.isEmpty()) {
            ComponentIssuesTable table = new ComponentIssuesTable(problems);
            String tabName = resources.getString("DefaultComponentViewFactory.ISSUES_TAB");
            components.put(MainTab.BIM_DATA, new CellLabel(tabName, Ui.createScrollPane(table, -1, false)));
        }
    }

    /**
     * Collects problems linked through InvolvesWithState, then drops those that list this entity
     * among their for-information entities, so only problems in which the entity takes part
     * directly remain.
     */
    private ArrayList<Problem> getRelatedProblems(SEntity entity)
    {
        ArrayList<Problem> problems = new ArrayList();
        problems.addAll(entity.getRelated(InvolvesWithState.class, false, Problem.class));
        // An explicit iterator is needed because elements are removed while the list is walked;
        // removing through the list itself would throw ConcurrentModificationException.
        Iterator it = problems.iterator();
        while (it.hasNext()) {
            Problem problem = (Problem) it.next();
            if (problem.getForInformationEntities().contains(entity)) {
                it.remove();
            }
        }
        return problems;
    }

    /**
     * Materials are read from the material property of an element or a type; other components, or
     * a null property value, produce no material tab.
     */
    private void addMaterialTab(IComponent component, ListMultimap<MainTab, CellLabel> components)
    {
        List materials = null;
        if (component instanceof SElement) {
            SElement element = (SElement) component;
            materials = (List) element.getMaterialProperty().getValue();
        } else if (component instanceof SType) {
            SType type = (SType) component;
            materials = (List) type.getMaterialProperty().getValue();
        }
        if (materials != null) {
            components.put(MainTab.BIM_DATA, new CellLabel(resources.getString("DefaultComponentViewFactory.MATERIAL_TAB"), new MaterialPanel(materials)));
        }
    }

    /**
     * Returns tabs for component viewer. If contents are to be added or the order changed then
     * one option is to override this.
     */
    protected ListMultimap<MainTab, CellLabel> createComponentTabs(IObject object)
    {
        ListMultimap<MainTab, CellLabel> components;
        if (object == null || object.isDeleted()) {
            components = ArrayListMultimap.create();
        } else {
            components = buildTabs(object);
        }
        return components;
    }

    /**
     * Per object kind, calls the tab builders in the order in which their tabs appear under each
     * MainTab, because ArrayListMultimap keeps insertion order per key.
     */
    private ListMultimap<MainTab, CellLabel> buildTabs(IObject object)
    {
        ArrayListMultimap<MainTab, CellLabel> tabs = ArrayListMultimap.create();
        // SEntity is tested first, so an object that is both an SEntity and one of the later types
        // gets only the entity tab set.
        if (object instanceof SEntity) {
            SEntity entity = (SEntity) object;
            addIdentificationTab(entity, tabs);
            createLocationTab(entity, tabs);
            addIssuesTab(entity, tabs);
            // These casts assume every SEntity is also an IComponent and an Item; a class that is
            // not would throw ClassCastException here.
            addQuantitiesTab((IComponent) entity, tabs);
            addMaterialTab((IComponent) entity, tabs);
            addProfileTab(entity, tabs);
            addRelationsTab((Item) entity, tabs);
            addSpaceBoundariesTab(object, tabs);
            addSpaceBoundaryAreasTab(object, tabs);
            addClassificationTab(object, tabs);
            addHyperlinksTab(object, tabs);
            addPropertySetTabs(entity, tabs);
            addCustomInformationTab(entity, tabs);
            addFavoritesTab(entity, tabs);
        } else if (object instanceof SModel) {
            SModel model = (SModel) object;
            addIdentificationTab(model, tabs);
            addQuantitiesTab((IComponent) model, tabs);
            addPropertySetTabs(model, tabs);
            addHyperlinksTab(object, tabs);
            addFavoritesTab(model, tabs);
        } else if (object instanceof Layer) {
            Layer layer = (Layer) object;
            addDescriptionTab(layer, tabs);
        } else if (object instanceof Classification) {
            addClassificationTab(object, tabs);
            addHyperlinksTab(object, tabs);
        } else if (object instanceof Hyperlink) {
            Hyperlink link = (Hyperlink) object;
            addIdentificationTab(link, tabs);
            addRelationsTab((Item) object, tabs);
            addHyperlinksTab(object, tabs);
        } else if (object instanceof Issue || object instanceof Category || object instanceof Layer
            || object instanceof Constraint || object instanceof ConstraintModel) {
            addDescriptionTab(object, tabs);
            addHyperlinksTab(object, tabs);
        } else if (object instanceof HyperlinkContainer) {
            addHyperlinksTab(object, tabs);
        } else if (object instanceof SType) {
            SType type = (SType) object;
            addIdentificationTab(type, tabs);
            addPropertySetTabs(type, tabs);
            addMaterialTab((IComponent) type, tabs);
            addRelationsTab((Item) type, tabs);
            addFavoritesTab(type, tabs);
        } else {
            addDescriptionTab(object, tabs);
            if (object instanceof Entity) {
                Entity itemEntity = (Entity) object;
                addPropertySetTabs(itemEntity, tabs);
                addFavoritesTab(itemEntity, tabs);
            }
        }
        // Entity viewer mode adds a raw entity view and, for Items other than SEntity, a relations
        // tab that the branches above do not add for them.
        if (ComponentViewerPlugin.getInstance().isEntityViewerMode()) {
            if (object instanceof Entity) {
                Entity itemEntity = (Entity) object;
                addEntityViewerTab(itemEntity, tabs);
            }
            // SEntity is excluded because its branch above has already added a relations tab, and
            // a second call would re-point the same shared panel.
            if (!(object instanceof SEntity) && object instanceof Item) {
                Item item = (Item) object;
                addRelationsTab(item, tabs);
            }
        }
        return tabs;
    }

    /**
     * Adds one tab per favourites set of the current model, each bound to this entity; with no
     * current model no favourites tabs appear.
     */
    private void addFavoritesTab(Entity entity, ListMultimap<MainTab, CellLabel> tabs)
    {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (currentModel == null) {
            return;
        }
        FavoritesHandler handler = currentModel.getFavoritesHandler();
        for (Favorites favorites : handler.getFavorites()) {
            FavoritesPanel panel = new FavoritesPanel(handler, favorites, entity);
            tabs.put(MainTab.FAVORITES, new CellLabel(favorites.getName(), panel));
        }
    }

    /**
     * Service-loaded information providers are queried each time; only providers that report
     * information for this entity are given to the table.
     */
    private void addCustomInformationTab(Entity entity, ListMultimap<MainTab, CellLabel> components)
    {
        List<Information> informations = RenlerexServiceLoader.loadInformations();

        List<Information> availableInformations = new ArrayList<>();
        for (Information info : informations) {
            // Throwable is caught per provider, so one failing provider is logged and skipped
            // instead of stopping the others or the whole tab build.
            try {
                if (info.getInformation(entity).isPresent()) {
                    availableInformations.add(info);
                }
            } catch (Throwable e) {
                logger.error("Error while getting information from {}", info.getClass(), e);
            }
        }

        if (!availableInformations.isEmpty()) {
            String tabName = resources.getString("DefaultComponentViewFactory.CUSTOM_TAB");
            ComponentViewTableModel model = new ComponentViewTableModel(availableInformations, entity);
            InfoTableView table = createTable(model);
            components.put(MainTab.CUSTOM, new CellLabel(tabName, table.getScrollPane()));
        }
    }

    /**
     * For spaces only, builds a table of the net perimeter area and the boundary areas for each
     * element kind, in the order of this array.
     */
    private void addSpaceBoundaryAreasTab(IObject object, ListMultimap<MainTab, CellLabel> components)
    {
        if (object instanceof SSpace) {
            SSpace space = (SSpace) object;
            IdentificationType[] types = {IdentificationType.REF_PERIMETER_NET_AREA,
                IdentificationType.WALL_SPACE_BOUNDARY_AREA, IdentificationType.WINDOW_SPACE_BOUNDARY_AREA,
                IdentificationType.DOOR_SPACE_BOUNDARY_AREA, IdentificationType.COLUMN_SPACE_BOUNDARY_AREA,
                IdentificationType.BEAM_SPACE_BOUNDARY_AREA, IdentificationType.FLOOR_SPACE_BOUNDARY_AREA,
                IdentificationType.CEILING_SPACE_BOUNDARY_AREA};
            String tabName = resources.getString("DefaultComponentViewFactory.SPACE_BOUNDARY_AREAS_TAB");
            ComponentViewTableModel model = new ComponentViewTableModel(space, types);
            components.put(MainTab.BIM_DATA, new CellLabel(tabName, createTable(model).getScrollPane()));
        }
    }

    private void addSpaceBoundariesTab(IObject object, ListMultimap<MainTab, CellLabel> components)
    {
        // An exact class comparison rather than instanceof, so subclasses of SSpace get no
        // space-boundaries tab even though they do get the boundary-areas tab.
        if (object.getClass() == SSpace.class) {
            SSpace space = (SSpace) object;
            String tabName = resources.getString("DefaultComponentViewFactory.SPACE_BOUNDARIES_TAB");
            components.put(MainTab.BIM_DATA, new CellLabel(tabName, new SpaceBoundaryPanel(space)));
        }
    }

    /**
     * Classification panels exist for products and groups, classifications and classification
     * references; any other object gets no tab, and the tab title comes from the panel's name.
     */
    private void addClassificationTab(IObject object, ListMultimap<MainTab, CellLabel> components)
    {
        ClassificationPanel panel = null;
        if (object instanceof SProduct || object instanceof SGroup) {
            panel = new ClassificationPanel((SEntity) object);
        } else if (object instanceof Classification) {
            panel = new ClassificationPanel((Classification) object);
        } else if (object instanceof ClassificationReference) {
            panel = new ClassificationPanel((ClassificationReference) object);
        }
        if (panel != null) {
            components.put(MainTab.BIM_DATA, new CellLabel(panel.getName(), panel));
        }
    }

    /**
     * Picks the panel by role: a container shows its own links, a hyperlink is shown as the root
     * of its links, and any other Item is shown as a leaf.
     */
    private void addHyperlinksTab(IObject object, ListMultimap<MainTab, CellLabel> components)
    {
        if (object instanceof Item || object instanceof HyperlinkContainer) {
            String tabName = resources.getString("DefaultComponentViewFactory.HYPERLINKS_TAB");
            HyperlinkPanel panel;
            // The container test comes first, so an object that is both a HyperlinkContainer and a
            // Hyperlink gets the container panel.
            if (object instanceof HyperlinkContainer) {
                panel = new HyperlinkContainerPanel((HyperlinkContainer) object);
            } else if (object instanceof Hyperlink) {
                panel = new HyperlinkAsRootPanel((Hyperlink) object);
            } else {
                panel = new HyperlinkAsLeafPanel((Item) object);
            }
            // Expanding first fills the tree, so the child count read next reflects the actual
            // links; a root without children means no hyperlinks and no tab.
            panel.expandAll();
            int childCount = panel.getRoot().getChildCount();
            if (childCount == 0) {
                return;
            }
            if (Utils.isMac || childCount > 0) {
                components.put(MainTab.CUSTOM, new CellLabel(tabName, panel));
            } else {
                components.put(MainTab.CUSTOM, new CellLabel(tabName, panel, Color.gray));
            }
        }
    }

    /**
     * Uses the property name as a resource key; when the bundle has no entry, getString throws and
     * the raw name is kept.
     */
    private String getLocalizedName(Property<?> property)
    {
        String name = property.getName();
        try {
            String localization = resources.getString(name);
            if (localization != null) {
                name = localization;
            }
        } catch (Exception e) {
            // Nothing to do here
        }
        return name;
    }

    /**
     * Collects the entity's extension property sets except the one named "Additional Data", sorted
     * by display name, and adds one tab per set in that order.
     */
    private void addPropertySetTabs(Entity itemEntity,
        ListMultimap<MainTab, CellLabel> components)
    {
        Iterator iterator = itemEntity.getExtensionProperties();
        List<PropertySet> sets = new ArrayList<>();
        for (PropertySet ps; iterator.hasNext(); ) {
            Object obj = iterator.next();
            // The assignment to ps happens inside the condition, so the set is only captured once
            // the instanceof check has passed.
            if (obj instanceof PropertySet && !"Additional Data".equals((ps = (PropertySet) obj).getName())) {
                sets.add(ps);
            }
        }
        Collections.sort(sets, Item.DISPLAY_NAME_COMPARATOR);
        sets.forEach(propertySet -> addPropertySetTab(itemEntity, propertySet, components));
    }

    private void addPropertySetTab(Entity itemEntity, PropertySet propertySet,
        ListMultimap<MainTab, CellLabel> components)
    {
        // Rows pair each property with its inheritance state (for example inherited from the
        // type); the same list feeds the table model and the inheritance check below.
        List<PropertyValueAndInheritance> propertiesAndInheritances = new PropertyValueAndInheritanceUtils(itemEntity, propertySet).getPropertiesAndInheritances();
        PropertySetTableModel model = new PropertySetTableModel(itemEntity, propertySet.getName(), propertiesAndInheritances);
        InfoTableView infoTableView = createTable(model);
        SafTable table = infoTableView.getTable();

        // Use custom renderers for the columns.
        table.getColumn(0).setCellRenderer(nameRenderer);
        table.getColumn(1).setCellRenderer(valueRenderer);
        // Column 2 exists only when the IFC value-type column is enabled, so its renderer is set
        // only under that setting.
        if (ComponentViewerPlugin.getInstance().isShowIfcValueTypesColumn()) {
            table.getColumn(2).setCellRenderer(ifcValueTypeRenderer);
        }

        // Sorting happens after the model is built, so the rows appear alphabetically only if the
        // model reads this same list rather than a copy.
        Collections.sort(propertiesAndInheritances, propertyComparator);
        // Row heights are set after the renderers are installed and the rows sorted, so each
        // height matches the row now shown at that index.
        adjustRowHeights(table);

        String name = getLocalizedName(propertySet);

        Color color = ComponentViewerPlugin.getInstance().getPropertySetSourceColor(propertySet.getSource());
        // On macOS the tab is given no source colour.
        if (Utils.isMac) {
            color = null;
        }

        // For example, a set with one value of its own and one value taken from the element's type
        // gets flags 2; a set of only own values gets 0.
        boolean hasInheritedProperties = propertiesAndInheritances.stream()
            .anyMatch(x -> x.getState() == PropertyValueAndInheritance.InheritanceState.Type);

        // 2 flags a tab that holds properties inherited from the type
        int tabFlags = hasInheritedProperties ? 2 : 0;

        MainTab category = getPropertySetCategory(itemEntity, name);
        components.put(category, new CellLabel(name, infoTableView.getScrollPane(), color, tabFlags));
    }

    /**
     * Enlarges rows whose formatted value spans several lines; the value column holds the
     * PropertyValueAndInheritance, which is formatted the same way the cell shows it.
     */
    private void adjustRowHeights(SafTable table)
    {
        for (int i = 0; i < table.getRowCount(); ++i) {
            Object obj = table.getValueAt(i, 1);
            if (obj instanceof PropertyValueAndInheritance) {
                PropertyValueAndInheritance valueAndInheritance = (PropertyValueAndInheritance) obj;
                Property property = valueAndInheritance.getProperty();
                Object propertyValue = property.getValue();
                Object text = ComponentViewerUtils.formatPropertyValue(property, propertyValue);
                if (text instanceof String) {
                    String str = (String) text;
                    int newlineCount = (int) str.chars().filter(ch -> ch == '\n').count();
                    if (newlineCount > 0) {
                        // A value with two newlines has three lines, so the row becomes 2 * line
                        // height + the default row height, which already fits the first line.
                        table.setRowHeight(i, getLineHeight() * newlineCount + table.getRowHeight());
                    }
                }
            }
        }

    }

    /**
     * Measures the line height with an off-screen 1x1 image, so no visible component is needed;
     * ascent + descent + leading gives the distance between baselines.
     */
    private static int getLineHeight()
    {
        if (fontHeight == 0) {
            Font font = new JLabel().getFont();
            BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            FontMetrics metrics = image.createGraphics().getFontMetrics(font);
            fontHeight = metrics.getAscent() + metrics.getDescent() + metrics.getLeading();
        }
        return fontHeight;
    }

    /**
     * Returns category of property set based on property set name.
     *
     * @param entity entity where pset is.
     * @param propertySetName name of property set to be added.
     * @return category of property set.
     */
    private static MainTab getPropertySetCategory(Entity entity, String propertySetName)
    {
        // Every set on a model goes to the header tab, whatever its name.
        if (entity instanceof SModel) {
            return MainTab.HEADER_PSETS;
        }

        if (propertySetName == null) {
            return MainTab.OTHER_PSETS;
        }

        MainTab category = MainTab.OTHER_PSETS;
        // Prefix checks use a lower-cased name, so "Pset_WallCommon" becomes "pset_wallcommon" and
        // lands in STANDARD_PSETS, and "Qto_WallBaseQuantities" lands in STANDARD_QUANTITIES.
        String name = propertySetName.toLowerCase(Locale.getDefault());

        // The coordinate-set check uses the original case, so "IfcMapConversion" matches but
        // "ifcmapconversion" would fall through to OTHER_PSETS.
        if (ifcCoordinateSetNames.contains(propertySetName)) {
            category = MainTab.IFC_COORDINATES;
        } else if (name.startsWith("pset_")) {
            category = MainTab.STANDARD_PSETS;
        } else if (name.startsWith("qto_")) {
            category = MainTab.STANDARD_QUANTITIES;
        } else if ("ifcownerhistory".equals(name) || "ifcunitassignment".equals(name)) {
            category = MainTab.BIM_DATA;
        }

        return category;
    }

    /**
     * Reads the profile from a space boundary directly, or from the entity's extrusion geometry;
     * entities without either get no profile tab.
     */
    private void addProfileTab(SEntity entity, ListMultimap<MainTab, CellLabel> components)
    {
        Profile profile = null;
        if (entity instanceof SSpaceBoundary) {
            SSpaceBoundary spaceBoundary = (SSpaceBoundary) entity;
            profile = (Profile) spaceBoundary.getProfileProperty().getValue();
        } else {
            Extrusion extr = (Extrusion) GeomUtils.getGeometry(entity, Extrusion.class);
            if (extr != null) {
                profile = extr.getProfileProperty().getProfile();
            }
        }
        // A profile is shown only if it has a non-empty name or is parametric, so an unnamed
        // non-parametric profile adds no tab.
        if (profile != null && (profile.getName() != null && profile.getName().length() > 0 || profile instanceof ParametricProfile)) {
            // LinkedHashMap keeps insertion order, so the table lists type, name and then the
            // parameters in their declared order.
            Map<String, Object> map = new LinkedHashMap();
            map.put(resources.getString("IdentificationType.TYPE"), profile instanceof ParametricProfile ? ((ParametricProfile) profile).getParametricProfileType().getLocalizedType() : profile.getProfileType().toString());
            map.put(resources.getString("IdentificationType.NAME"), profile.getName());
            if (profile instanceof ParametricProfile) {
                ParametricProfile pProfile = (ParametricProfile) profile;
                String[] names = pProfile.getParametricProfileType().getLocalizedParameterNames();
                String[] values = pProfile.getFormattedParameterValues();
                // Names and values are paired by index, which assumes the formatted value array is
                // at least as long as the name array.
                for (int index = 0; index < names.length; ++index) {
                    map.put(names[index], values[index]);
                }
            }
            ComponentViewTableModel model = new ComponentViewTableModel(map);
            String str = resources.getString("DefaultComponentViewFactory.PROFILE_TAB");
            components.put(MainTab.BIM_DATA, new CellLabel(str, createTable(model).getScrollPane()));
        }
    }

    /**
     * A null property array adds no tab; an empty one still adds a tab for elements and spaces,
     * which always get the bounding-box rows.
     */
    private void addQuantitiesTab(IComponent component, ListMultimap<MainTab, CellLabel> components)
    {
        Property[] quantityProps = getQuantityProperties(component);
        if (quantityProps != null
            && (quantityProps.length > 0 || component instanceof SElement || component instanceof SSpace)) {
            String name = DefaultComponentViewFactory.resources.getString("DefaultComponentViewFactory.QUANTITIES_TAB");
            // Non-entity components pass a null entity to the model, leaving only the quantity
            // properties to display.
            Entity entity = component instanceof Entity ? (Entity) component : null;
            ComponentViewTableModel model = new ComponentViewTableModel(entity, quantityProps);
            if (component instanceof SElement || component instanceof SSpace) {
                model.addIdentificationRow(IdentificationType.BOUNDING_BOX_HEIGHT);
                model.addIdentificationRow(IdentificationType.BOUNDING_BOX_LENGTH);
                model.addIdentificationRow(IdentificationType.BOUNDING_BOX_WIDTH);
            }
            components.put(MainTab.BIM_DATA, new CellLabel(name, createTable(model).getScrollPane()));
        }
    }

    /**
     * Re-points the single shared relation panel at this item, so the relations tab of a
     * previously built tab set now shows this item too.
     */
    private void addRelationsTab(Item object, ListMultimap<MainTab, CellLabel> components)
    {
        relationPanel.setComponent(object);
        String str = DefaultComponentViewFactory.resources.getString("DefaultComponentViewFactory.RELATIONS_TAB");
        components.put(MainTab.BIM_DATA, new CellLabel(str, relationPanel));
    }

    private void addEntityViewerTab(Entity object, ListMultimap<MainTab, CellLabel> components)
    {
        if (entityViewerPanel == null) {
            entityViewerPanel = new EntityViewerPanel();
        }
        entityViewerPanel.setComponent(object);
        components.put(MainTab.CUSTOM, new CellLabel(ComponentViewerPlugin.getInstance().getResources().getString("EntityViewer.NAME"), entityViewerPanel));
    }

    /**
     * Sets the shared editor's text to the description and then appends the help text, so the help
     * text always follows the description.
     */
    private void addDescriptionTab(IObject object, ListMultimap<MainTab, CellLabel> components)
    {
        String name = DefaultComponentViewFactory.resources.getString("DefaultComponentViewFactory.DESCRIPTION_TAB");
        String description = getDescription(object);
        Border border = BorderFactory.createEmptyBorder(Theme.getInset(), Theme.getDoubleInset(), Theme.getInset(), Theme.getDoubleInset());
        htmlEditorPanel.setOpaque(true);
        htmlEditorPanel.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
        htmlEditorPanel.setText(description);
        htmlEditorPanel.addHtmlToEnd(getHelpText(object));
        // On macOS the editor is wrapped in a bordered panel instead of receiving the border
        // itself.
        if (Utils.isMac) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(border);
            panel.add(htmlEditorPanel, BorderLayout.CENTER);
            components.put(MainTab.DESCRIPTION, new CellLabel(name, panel));
        } else {
            htmlEditorPanel.setBorder(border);
            components.put(MainTab.DESCRIPTION, new CellLabel(name, htmlEditorPanel));
        }
    }

    /**
     * Returns null for objects that are not constraints, constraint models or problem states, and
     * for problems with an empty comment.
     */
    protected String getDescription(IObject object)
    {
        String description = null;
        if (object instanceof Constraint) {
            Constraint constraint = (Constraint) object;
            // The explanation is trimmed, so getExplanation must not return null here.
            description = constraint.getExplanation().trim();
        } else if (object instanceof ConstraintModel) {
            ConstraintModel cm = (ConstraintModel) object;
            if (cm.isChecked() && !(cm.getParentModel() instanceof ConstraintModel)) {
                description = cm.getDescription();
            } else {
                description = cm.getDescription();
            }
        } else if (object instanceof ProblemStateInterface) {
            ProblemStateInterface psi = (ProblemStateInterface) object;
            String comment = null;
            // Only the exact Problem class uses the generated comment; subclasses and other
            // problem states use the comment of their issue viewpoint, if they have one.
            if (Problem.class.equals(psi.getClass())) {
                comment = ((Problem) object).getGeneratedComment();
            } else {
                IssueViewpoint viewpoint = psi.getIssueViewpoint();
                comment = viewpoint != null ? viewpoint.getCommentSupport().toString() : null;
            }
            // A location is added through the problem description format; it is HTML-encoded
            // first, because the result is shown in the HTML editor.
            if (comment != null && comment.length() > 0) {
                String location = psi.getLocation();
                if (location == null || location.length() <= 0) {
                    description = comment;
                } else {
                    String format = DefaultComponentViewFactory.resources.getString("DefaultComponentViewFactory.PROBLEM_DESCRIPTION_FORMAT");
                    String html = HtmlEncoder.encode(location);
                    description = MessageFormat.format(format, comment, html);
                }
            }
        }
        return description;
    }

    /**
     * Builds extra HTML shown under the description: author, release date, support tag and
     * optional help link for a constraint, or check details for a checked top-level constraint
     * model.
     */
    private String getHelpText(IObject object)
    {
        String helpText = null;
        if (object instanceof Constraint) {
            Constraint constraint = (Constraint) object;
            URL help = constraint.getHelpUrl();
            String helpUrl = help != null ? help.toExternalForm() : null;
            Object[] arguments = {constraint.getAuthor(), constraint.getReleaseDate(), constraint.getSupportTag(),
                helpUrl};
            // The two formats take the same argument array; only the help variant is expected to
            // use position 3, the URL string, which is null when there is no help URL.
            MessageFormat format = help != null ? ruleDescriptionWithHelpFormat : ruleDescriptionFormat;
            helpText = format.format(arguments);
        } else if (object instanceof ConstraintModel) {
            ConstraintModel cm = (ConstraintModel) object;
            // Only a checked constraint model whose parent is not itself a constraint model gets
            // the checked date and the two model versions.
            if (cm.isChecked() && !(cm.getParentModel() instanceof ConstraintModel)) {
                Object[] arguments = {cm.getCheckedDate(), cm.getVersionOfTargetModel(),
                    cm.getTargetModel().getVersion()};
                helpText = checkedCsetFormat.format(arguments);
            }
        }
        return helpText;
    }

    /**
     * An instance field, initialised when the factory is constructed, from the resource bundle
     * loaded during class initialisation.
     */
    private final MessageFormat checkedCsetFormat =
        new MessageFormat(resources.getString("DefaultComponentViewFactory.CHECKED_CSET_FORMAT"));

    /**
     * The identification types come from the entity itself, so each kind of entity gets its own
     * set of identification rows.
     */
    private void addIdentificationTab(Entity object, ListMultimap<MainTab, CellLabel> components)
    {
        IdentificationType[] types = IdentificationType.getTypes(object);
        String name = DefaultComponentViewFactory.resources.getString("DefaultComponentViewFactory.IDENTIFICATION_TAB");
        components.put(MainTab.BIM_DATA, new CellLabel(name, createIdentificationPanel(object, types)));
    }

    /**
     * Hands the object to the toolbar's object history; the toolbar then drives the displayed
     * selection, optionally after a start timeout.
     */
    @Override
    public void createView(IObject object, boolean addStartTimeout)
    {
        ObjectBrowserToolBar bar = (ObjectBrowserToolBar) ComponentViewerPlugin.getInstance().getView().getToolBar();
        bar.addObject(object, addStartTimeout);
    }

    @Override
    public void createView(IObject object, boolean addStartTimeout, String showTab)
    {
        // The tab is selected after the object has been added; showTab is a resource key, and its
        // localised text is what the panel matches.
        createView(object, addStartTimeout);
        if (showTab != null && !showTab.isEmpty()) {
            componentViewerPanel.selectBestTab(resources.getString(showTab));
        }
    }

    @Override
    public void createView(IObject object)
    {
        ObjectBrowserToolBar bar = (ObjectBrowserToolBar) ComponentViewerPlugin.getInstance().getView().getToolBar();
        // Re-sending a selection event for the object already shown refreshes its tabs, since
        // adding it again to the toolbar would not.
        if (bar.getObject() == object) {
            ObjectSelectedEvent e = new ObjectSelectedEvent(this, object);
            componentViewerPanel.objectSelected(e);
        } else {
            bar.addObject(object);
        }
    }

    @Override
    public void clearView()
    {
        // The null selection empties the panel before the toolbar history is cleared.
        ObjectSelectedEvent e = new ObjectSelectedEvent(this, null);
        componentViewerPanel.objectSelected(e);
        ObjectBrowserToolBar bar = (ObjectBrowserToolBar) ComponentViewerPlugin.getInstance().getView().getToolBar();
        bar.clearAll();
    }

    /**
     * With the advanced info view, a tree-table model is used that can hide identification rows
     * without values, according to the plugin setting; otherwise a flat table is used.
     */
    private Component createIdentificationPanel(Entity itemEntity, IdentificationType... types)
    {
        if (Theme.isShowAdvancedInfoView()) {
            boolean filter = ComponentViewerPlugin.getInstance().isHideIdentificationPropertiesWithoutValues();
            ComponentViewTableModel2 model = new ComponentViewTableModel2(itemEntity, filter, types);
            return new TreeTablePanel(model).getScrollPane();
        } else {
            ComponentViewTableModel model = new ComponentViewTableModel(itemEntity, types);
            InfoTableView tableView = createTable(model);
            return tableView.getScrollPane();
        }
    }

    /**
     * Wraps the model in an InfoTableView and sets the model on the inner table as well, so the
     * table shows this model whatever the view does with it.
     */
    private InfoTableView createTable(TableModel model)
    {
        InfoTableView table = new InfoTableView(model);
        table.getTable().setModel(model);
        return table;
    }
}
