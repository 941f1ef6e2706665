/*
 * Manages the hyperlinks and hyperlink templates of the current model held by
 * ProductModelHandlingPlugin: it creates, modifies, assigns and removes hyperlinks, relates them
 * to model items through their filters, and fires a HyperlinkPluginStateChangedEvent after each
 * change so that HyperlinkView refreshes. update() reacts to model-handling and CAD import events:
 * when an import starts it drops filter-based relations, and when it ends it may add the templates
 * listed in a settings XML file and then re-relates entities through the filters. Templates are
 * Java-serialized objects read from and written to Resource or ResourceFile, and save dialogs are
 * offered before closing. A lazily created static singleton must exist before the static helpers
 * run, because they read resource strings and the template folder through it.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.AskBeforeClosingPlugin;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.settings.SettingGroup;
import com.renlerex.saf.core.settings.StringSetting;
import com.renlerex.saf.core.ui.CommitChangesDialog;
import com.renlerex.saf.core.ui.FileChooserExtension;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkTemplateSettingPanel;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkView;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.SaveHyperlinkTemplatesPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.AWTEvent;
import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Besides managing hyperlinks, it takes part in closing through AskBeforeClosingPlugin:
 * getModifiedFiles lists the unsaved templates, and launchSavingDialog or
 * getCommitablePanelForClosing then offers to save them.
 */
@ExtensionInterface
public final class HyperlinkPlugin
    extends DefaultPlugIn
    implements AskBeforeClosingPlugin
{

  /**
   * Used by both the save chooser and the open dialog; saveTemplateAs builds a default file name
   * from this filter's default extension.
   */
  public static final FileTypeFilter HYPERLINK_TEMPLATE_FILTER = new FileTypeFilter("hyperlink");

  /**
   * Kept in defaultTemplatesGroup, which HyperlinkTemplateSettingPanel edits; the constructor
   * turns off reset for it.
   */
  private final StringSetting defaultHyperlinks =
      new StringSetting("default-hyperlinks", "");

  private final SettingGroup defaultTemplatesGroup = new SettingGroup("defaultTemplates");

  /**
   * Cached by getHyperlinkTemplateFolder on its first call. Being static, it is shared by all
   * instances and is not cleared by exit().
   */
  private static File templateFolder = null;

  public static final Icon HYPERLINK_TEMPLATE_SETTINGS_ICON =
      Icons.getIcon("/icons/component/hyperlink_template_16x16.png");

  /** Comparator for Hyperlinks and HyperlinkTemplates, sorting by display name or topic. */
  public static final Comparator<Object> HYPERLINK_COMPARATOR = new Comparator<Object>()
  {
    // Identical references compare equal and null sorts before any object. Otherwise the sort
    // labels are compared, so a mixed list orders hyperlinks by display name and templates by
    // topic in one sequence: a hyperlink "Datasheet" sorts before a template "Manual". Non-null
    // arguments need a non-null label from getSortLabel, so a sorted collection should hold only
    // Hyperlink and HyperlinkTemplate objects.
    @Override
    public int compare(Object o1, Object o2)
    {
      if (o1 == o2) {
        return 0;
      }
      if (o1 == null) {
        return -1;
      }
      if (o2 == null) {
        return 1;
      }
      return getSortLabel(o1).compareTo(getSortLabel(o2));
    }
  };

  /**
   * Set by getInstance and cleared by exit(). The static helpers getHyperlinkTemplateFolder,
   * showOpenFileChooser and getHyperlinkTemplatesFromFile dereference it, so getInstance must have
   * run before any of them is called.
   */
  private static HyperlinkPlugin instance = null;

  private static final Logger log = LoggerFactory.getLogger(HyperlinkPlugin.class);

  /**
   * Filled on first use by getDefaultTopics with localized strings, then reused.
   */
  private ArrayList<String> defaultTopics = null;

  /**
   * Created on demand by getView; update() refreshes it on every relevant event.
   */
  private HyperlinkView view;

  /**
   * Whether the current import starts without an existing model, so that the hyperlink templates
   * listed in the settings file are added once the import has ended.
   */
  private boolean importingNewModel = false;

  /**
   * Reset is disabled before the setting joins its group. Registering the icon for ".hyperlink"
   * lets SafOpenDialog show template files with the template icon.
   */
  public HyperlinkPlugin()
  {
    super();
    defaultHyperlinks.setResetSupported(false);
    defaultTemplatesGroup.addSetting(defaultHyperlinks);
    SafOpenDialog.registerIcon(".hyperlink", HYPERLINK_TEMPLATE_SETTINGS_ICON);
  }

  /**
   * Returns null for any object that is neither a Hyperlink nor a HyperlinkTemplate.
   */
  private static String getSortLabel(Object o)
  {
    if (o instanceof Hyperlink) {
      return ((Hyperlink) o).getDisplayName();
    } else if (o instanceof HyperlinkTemplate) {
      return ((HyperlinkTemplate) o).getTopic();
    } else {
      return null;
    }
  }

  /**
   * Creates the instance of the plugin
   */
  public static HyperlinkPlugin getInstance()
  {
    // The HyperlinkExtensionDataHandler is registered only when a new instance is created, so
    // repeated calls do not add more handlers. When ProductModelHandlingPlugin is not available,
    // the plugin is still created but no handler is registered.
    if (instance == null) {
      HyperlinkPlugin instance = new HyperlinkPlugin();
      // The local variable shadows the static field, so the field has to be assigned explicitly.
      HyperlinkPlugin.instance = instance;
      ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
      if (modelPlugin != null) {
        modelPlugin.addExtensionDataHandler(new HyperlinkExtensionDataHandler());
      }
    }
    return instance;
  }

  /**
   * Returns the folder where the hyperlink templates will be saved by default.
   *
   * @return the hyperlink template folder
   */
  public static File getHyperlinkTemplateFolder()
  {
    // The resource string "HyperlinkTemplatesDirectory" is resolved against the user data
    // directory, and that absolute path goes to ApplicationPaths.getPath as its second argument
    // under the key "hyperlink_template_directory". The result is cached, so a later change to
    // either source takes effect only after a restart.
    if (templateFolder == null) {
      String folderPath = instance.getString("HyperlinkTemplatesDirectory");
      folderPath = new File(Application.getUserDataDirectory(), folderPath).getAbsolutePath();
      templateFolder = new File(ApplicationPaths.getPath("hyperlink_template_directory", folderPath));
    }
    return templateFolder;
  }

  @Override
  public void exit()
  {
    // After exit, the next getInstance call builds a new plugin and registers another extension
    // data handler; templateFolder keeps its cached value.
    instance = null;
  }

  @Override
  public void update(PluginStateChangedEvent event)
  {
    // Events are dispatched by type and by the plugin that sent them. Model events from
    // ProductModelHandlingPlugin and from CheckingPlugin are handled differently.
    if (event instanceof ModelHandlingPluginStateChangedEvent
        && event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
      ModelHandlingPluginStateEventTypes eventType =
          ((ModelHandlingPluginStateChangedEvent) event).getType();
      // Modified, closed and opened models all refresh the view. Only a freshly opened model has
      // its stored absolute file URLs rewritten relative to the model file.
      if (eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED ||
          eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED ||
          eventType == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
        getView().update();
        if (eventType == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
          updateRelativeUrls();
        }
      } else if (eventType == ModelHandlingPluginStateEventTypes.MODEL_TO_BE_SAVED_AS
          && event.getSource() instanceof File) {
        File file = (File) event.getSource();
        for (Hyperlink hyperlink : getCurrentHyperlinks()) {
          if (hyperlink.isRelative() && hyperlink.isFile()) {
            hyperlink.setRelativeTo(file.getParentFile());
          }
        }
      }
    } else if (event instanceof ModelHandlingPluginStateChangedEvent &&
               event.getPlugin() == CheckingPlugin.getInstance()) {
      if (((ModelHandlingPluginStateChangedEvent) event).getType()
          == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) {
        getView().update();
      }
    } else if (event instanceof CadPluginStateChangedEvent) {
      CadPluginStateEventTypes type = ((CadPluginStateChangedEvent) event).getType();
      // Relations produced by filters are removed first, so that relateHyperlinkEntities can
      // rebuild them against the imported entities at IMPORT_ENDED. The import counts as a new
      // model when there was no model, or when the model contained no SModel.
      if (type == CadPluginStateEventTypes.IMPORT_STARTED) {
        removeFilteredRelations();
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        importingNewModel = currentModel == null || currentModel.find(SModel.class) == null;
      } else if (type == CadPluginStateEventTypes.IMPORT_ENDED) {
        // Templates from the settings file are added only when the import created a new model and
        // a model now exists. Templates that openTemplate cannot read come back as null and are
        // skipped. Filters are re-applied after any import, whether the model is new or not.
        if (importingNewModel && ProductModelHandlingPlugin.getInstance().isModel()) {
            ArrayList<Resource> templates = getHyperlinkTemplatesFromFile();
            for (Resource resource : templates) {
              HyperlinkTemplate hyperlinkTemplate = openTemplate(resource);
              if (hyperlinkTemplate != null) {
                addHyperlinkTemplate(hyperlinkTemplate);
              }
            }
        }
        relateHyperlinkEntities();
        getView().update();
      }

    } else if (event instanceof HyperlinkPluginStateChangedEvent) {
      // The plugin's own events, fired after each hyperlink or template change, also refresh the
      // view.
      getView().update();
    }
  }

  /**
   * Converts the absolute file URLs of relative hyperlinks to be relative to the current model.
   */
  private void updateRelativeUrls()
  {
    // Only relative file hyperlinks whose stored URL is still absolute are rewritten, each through
    // getUrlRelativeToCurrentModel. With no current model, getCurrentHyperlinks is empty, so the
    // count stays 0 and the block that calls currentModel.getFileName() never runs.
    int updateCount = 0;
    ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
    for (Hyperlink hyperlink : getCurrentHyperlinks()) {
      if (hyperlink.isRelative() && hyperlink.isFile() && hyperlink.isAbsoluteUrl()) {
        SModel currentModel = modelPlugin.getCurrentModel();
        String url = hyperlink.getUrl();
        hyperlink.setUrl(getUrlRelativeToCurrentModel(modelPlugin, currentModel, url));
        updateCount++;
      }
    }
    // Logging and the setModelModified call happen only when at least one URL changed.
    if (updateCount > 0) {
      SModel currentModel = modelPlugin.getCurrentModel();
      modelPlugin.setModelModified(false);
      log.info("Updated Model: {} Updated Hyperlinks: {}", currentModel.getFileName(),
          updateCount);
    }
  }

  /**
   * Removes the relations of each hyperlink to the items that are accepted by one of its non-fixed
   * filters.
   */
  private void removeFilteredRelations()
  {
    // For each related item, the first non-fixed filter that accepts it causes an unrelate, and
    // the break stops a second unrelate through another filter. Items that no non-fixed filter
    // accepts, including those related only through FixedFilter.INSTANCE, stay related.
    Collection<Hyperlink> currentHyperlinks = getCurrentHyperlinks();
    for (Hyperlink hyperlink : currentHyperlinks) {
      SortedSet related = hyperlink.getRelated(HyperlinksTo.class);
      for (Object next : related) {
        Item item = (Item) next;
        Collection filters = hyperlink.getFilters();
        for (Object nextFilter : filters) {
          HyperlinkFilter filter = (HyperlinkFilter) nextFilter;
          if (filter != HyperlinkFilter.FixedFilter.INSTANCE && filter.accept(item)) {
            hyperlink.unrelate(HyperlinksTo.class, item);
            break;
          }
        }
      }
    }
  }

  /**
   * Relate all hyperlinks on the current model to all entities on that model which are accepted by
   * one of the hyperlink's non-fixed filters.
   */
  private void relateHyperlinkEntities()
  {
    // Returns without firing any event when no model is open. Otherwise every entity is checked
    // against every non-fixed filter of every hyperlink, so the cost is entities × hyperlinks ×
    // filters.
    SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
    if (currentModel == null) {
      return;
    }
    boolean newHyperlinkRelation = false;

    Collection<Hyperlink> hyperlinks = getCurrentHyperlinks();

    for (final Enumeration e = currentModel.getEntities(); e.hasMoreElements();) {
      Entity entity = (Entity) e.nextElement();
      for (Hyperlink hyperlink : hyperlinks) {
        Collection<HyperlinkFilter<Item>> filters = hyperlink.getFilters();
        for (HyperlinkFilter filter : filters) {
          if (filter != HyperlinkFilter.FixedFilter.INSTANCE && filter.accept(entity)) {
            hyperlink.relate(HyperlinksTo.class, entity);
            newHyperlinkRelation = true;
          }
        }
      }
    }
    // A single event is fired for the whole pass, with a null subject, and only if at least one
    // relate call was made.
    if (newHyperlinkRelation) {
      this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(
          this, HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED, null));
    }
  }

  @Override
  public ResourceBundle initResources(Locale language)
  {
    // The bundle holds the strings read through getString, such as the directory key, the topic
    // keys and the dialog texts.
    return ResourceBundle.getBundle("com.renlerex.saf.plugins.hyperlinkplugin.res.HyperlinkPlugin",
        language);
  }

  public HyperlinkView getView()
  {
    if (view == null) {
      view = new HyperlinkView(this);
    }
    return view;
  }

  /** Collects the hyperlinks relevant to given item into given set. */
  public void collectHyperlinks(Item item, Set<Hyperlink> dest)
  {
    // The item's explicit hyperlinks come first. An SEntity also receives an implicit Hyperlink
    // for each template whose total filter is null or accepts it and whose getURL returns a
    // non-null URL for it. These implicit hyperlinks are new objects placed only in dest and never
    // added to the model, and duplicates collapse according to the Set's equality.
    dest.addAll(item.getHyperlinkSet());
    if (item instanceof SEntity) {
      SEntity seItem = (SEntity) item;
      // add hyperlinks from templates if necessary
      for (HyperlinkTemplate tpl : getCurrentHyperlinkTemplates()) {
        EntityFilterInterface filter = tpl.getTotalFilter();
        if (filter == null || filter.accept(seItem)) {
          String url = tpl.getURL(seItem);
          if (url != null) {
            Hyperlink implicitHyperlink = new Hyperlink(tpl, seItem);
            dest.add(implicitHyperlink);
          }
        }
      }
    }
  }

  /** Returns the current HyperlinkTemplates of the activated SModel. */
  public Collection<HyperlinkTemplate> getCurrentHyperlinkTemplates()
  {
    // With no model open, an empty immutable list is returned, so callers can iterate without a
    // null check.
    SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
    if (model != null) {
      return model.getHyperlinkTemplates();
    } else {
      return Collections.emptyList();
    }
  }

  /** Removes given hyperlink from the model it belongs to. */
  public void removeHyperlink(Hyperlink tlink)
  {
    // The hyperlink object is passed as the event subject after it has been deleted.
    tlink.delete();
    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_REMOVED, tlink));
    ProductModelHandlingPlugin.getInstance().setModelModified(false);
  }

  /** Removes given filters from given hyperlink and unrelates given components from that hyperlink. */
  public <T extends Model> void removeHyperlink(ModelHandlingPlugin<T> plugin, Hyperlink tlink,
                                                Collection<HyperlinkFilter<Item>> filtersToRemove,
                                                Collection<Item> items)
  {
    // This overload keeps the Hyperlink entity in the model. It removes only the given filters and
    // relations, but still fires HYPERLINK_REMOVED.
    for (HyperlinkFilter tfilter : filtersToRemove) {
      tlink.removeFilter(tfilter);
    }

    for (Item item : items) {
      tlink.unrelate(HyperlinksTo.class, item);
    }
    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_REMOVED, tlink));
    plugin.setModelModified(false);
  }

  /** Unrelates given collection of items from given hyperlink, and removes given filter. */
  public void unassignHyperlink(Hyperlink tlink, Set<IComponent> items,
                                HyperlinkFilter<Item> filter)
  {

    // Explicitly unrelates each chosen component; the components are cast to Item, so every
    // IComponent passed in must also be an Item.
    for (IComponent item : items) {
      tlink.unrelate(HyperlinksTo.class, (Item) item, true);
    }

    // A null filter skips the cleanup. Otherwise the given filter is dropped only when every item
    // still related is also accepted by another filter. Example: related {A, B} and filters {F,
    // G}: if G accepts only A, then B remains and F is kept; if G accepts both, the set empties
    // and F is removed.
    if (filter != null) {
      // if some hyperlink is no longer related to any Component using the same filter,
      // it's no point to keep that filter in the list, so remove it, too
      SortedSet visibleRelated = tlink.getRelated(HyperlinksTo.class);
      Collection<HyperlinkFilter<Item>> existingFilters = tlink.getFilters();
      for (Iterator<Item> it = visibleRelated.iterator(); it.hasNext();) {
        Item rel = it.next();
        for (HyperlinkFilter ef : existingFilters) {
          if (!filter.equals(ef) && ef.accept(rel)) {
            // another existing filter accepts the component
            it.remove();
            break;
          }
        }
      }
      if (visibleRelated.isEmpty()) {
        tlink.removeFilter(filter);
      }
    }

    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED, tlink));

    ProductModelHandlingPlugin.getInstance().setModelModified(false);
  }

  /** Relates given collection of items to given hyperlink, and adds filter if needed. */
  public void assignHyperlink(Hyperlink tlink, Set<IComponent> items, HyperlinkFilter<Item> filter)
  {

    // Items are cast to Item and related explicitly. The contains check keeps the filter
    // collection free of duplicates when the same filter is assigned again.
    for (IComponent item : items) {
      tlink.relate(HyperlinksTo.class, (Item) item, true);
    }

    if (!tlink.getFilters().contains(filter)) {
      tlink.addFilter(filter);
    }

    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED, tlink));

    ProductModelHandlingPlugin.getInstance().setModelModified(false);
  }

  /** Creates a new hyperlink, and adds it to given model. */
  public <T extends Model> void addHyperlink(ModelHandlingPlugin<T> plugin,
                                             T model, String url, String topic,
                                             boolean relative, boolean file,
                                             Collection<HyperlinkFilter<Item>> filters,
                                             Collection<Item> items)
  {
    // A candidate is built, then the model is searched for an entity equal to it through
    // HyperlinkMatcher. When a match exists, that first match is reused and the new items attach
    // to it, so no duplicate hyperlink is created. In that case the filters passed in are not
    // added to the reused hyperlink.
    Hyperlink tlink = new Hyperlink(url, topic, relative, file, filters);
    // check whether to reuse existing hyperlinks
    Enumeration it = model.getEntities(Hyperlink.class, new HyperlinkMatcher(tlink), false);
    if (it.hasMoreElements()) {
      tlink = (Hyperlink) it.nextElement();
    }
    model.add(tlink);
    for (Item item : items) {
      tlink.relate(HyperlinksTo.class, item);
    }

    firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED, tlink));

    plugin.setModelModified(false);
  }

  /** Adds given template to given model. */
  public void addHyperlinkTemplate(HyperlinkTemplate template)
  {
    // Does nothing without a current model: no template is stored and no event is fired.
    ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
    SModel model = plugin.getCurrentModel();
    if (model != null) {
      model.addHyperlinkTemplate(template);

      this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
          HyperlinkPluginStateChangedEvent.Type.HYPERLINK_ADDED, template));

      plugin.setModelModified(false);
    }
  }

  /** Removes given HyperlinkTemplate from current model. */
  public void removeHyperlinkTemplate(HyperlinkTemplate template)
  {
    // Requires a current model, because getCurrentModel() is dereferenced without a null check.
    ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
    plugin.getCurrentModel().removeHyperlinkTemplate(template);

    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_REMOVED, template));

    plugin.setModelModified(false);
  }

  /**
   * Converts the hyperlink URL to be relative to the folder of the given model's file. If that file
   * has no parent folder, returns the hyperlink URL unchanged.
   * @param plugin the model plugin
   * @param model the current model
   * @param hyperlink the hyperlink URL
   * @return the relative path from current model location to the hyperlink.
   */
  public <T extends Model> String getUrlRelativeToCurrentModel(ModelHandlingPlugin<T> plugin,
      T model, String hyperlink)
  {
    // plugin.getFile(model) must return a file, since its parent folder is read directly. The
    // conversion is delegated to Utils.getRelativePath with the linked file and the model's
    // folder.
    File hyperlinkFile = plugin.getFile(model);
    File modelFolder = hyperlinkFile.getParentFile();
    if (modelFolder != null) {
      File linkedFile = new File(hyperlink);
      return Utils.getRelativePath(linkedFile, modelFolder);
    }
    return hyperlink;
  }

  /** Collects all current hyperlinks and templates into one combined vector. */
  public Vector<Object> getCurrentHyperlinksAndHyperlinkTemplates()
  {
    // Hyperlinks come first and templates follow, in collection order with no sorting; callers
    // such as getUnprotectedLinks sort the result themselves.
    Collection<Hyperlink> hyperlinks = getCurrentHyperlinks();
    Vector<Object> result = new Vector<>(hyperlinks);
    result.addAll(getCurrentHyperlinkTemplates());
    return result;
  }

  /** Returns the current hyperlinks of activated SModel. */
  public Collection<Hyperlink> getCurrentHyperlinks()
  {
    // findAll fills a new list, so changing the returned collection does not change the model.
    // With no model open, an empty immutable list is returned.
    SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
    if (model != null) {
      ArrayList<Hyperlink> hyperlinks = new ArrayList<>();
      model.findAll(Hyperlink.class, Utils.ACCEPT_ALL_FILTER, false, hyperlinks);
      return hyperlinks;
    } else {
      return Collections.emptyList();
    }
  }

  /** Returns the current hyperlinks and, if JavaScript editing is enabled, the unprotected templates. */
  public Object[] getUnprotectedLinks()
  {
    // Works through the singleton rather than this. A template whose resource is null, meaning it
    // has never been saved or opened, counts as unprotected.
    final HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();

    Vector<Object> v;
    if (JavaScriptUtils.isJavaScriptEditingEnabled()) {
      // include templates whose resource is not protected, otherwise only hyperlinks
      v = new Vector<>();
      for (Object next : plugin.getCurrentHyperlinksAndHyperlinkTemplates()) {
        boolean unprotected = true;
        if (next instanceof HyperlinkTemplate) {
          HyperlinkTemplate tpl = (HyperlinkTemplate) next;
          Resource tplResource = tpl.getResource();
          unprotected = tplResource == null || !tplResource.isProtected();
        }
        if (unprotected) {
          v.add(next);
        }
      }
    } else {
      v = new Vector<>(plugin.getCurrentHyperlinks());
    }

    // The combined result is ordered by HYPERLINK_COMPARATOR, so hyperlinks and templates appear
    // mixed in order of label.
    Collections.sort(v, HYPERLINK_COMPARATOR);

    return v.toArray();
  }

  /** Returns all used URLs that have hyperlinks. */
  public String[] getCurrentUrls()
  {
    // Counts of related components are summed per URL across all hyperlinks. Example: two
    // hyperlinks to X with 3 and 2 components and one to Y with 4 give X=5 and Y=4, so the result
    // is [X, Y]. URLs with equal totals come out in no defined order.
    HashMap<String, Integer> urlMap = new HashMap<>();
    for (Hyperlink hyperlink : getCurrentHyperlinks()) {
      String url = hyperlink.getUrl();

      Integer oldAmount = urlMap.get(url);
      int component_amount = hyperlink.getRelated(HyperlinksTo.class).size();

      if (oldAmount == null) {
        urlMap.put(hyperlink.getUrl(), component_amount);
      } else {
        urlMap.put(hyperlink.getUrl(), (oldAmount + component_amount));
      }

    }
    String[] urlKeys = new String[urlMap.keySet().size()];
    urlKeys = urlMap.keySet().toArray(urlKeys);
    Arrays.sort(urlKeys, new UrlCountComparator(urlMap));
    return urlKeys;
  }

  /** Returns all topics used for hyperlinks. */
  public String[] getCurrentTopics()
  {
    // The HashSet merges default topics with topics in use, so a topic present in both appears
    // once, and the array is then sorted alphabetically.
    HashSet<String> topics = new HashSet<>();
    topics.addAll(getDefaultTopics());

    for (Hyperlink hyperlink : getCurrentHyperlinks()) {
      topics.add(hyperlink.getTopic());
    }
    String[] topicsArray = new String[topics.size()];
    topicsArray = topics.toArray(topicsArray);
    Arrays.sort(topicsArray);
    return topicsArray;
  }

  /**
   * Modifies an hyperlink.
   *
   * @param plugin plugin to which this command pertains
   * @param model model on which hyperlink will be modified
   * @param hyperlink hyperlink to be modified
   * @param url of newer hyperlink
   * @param topic of newer hyperlink
   * @param relative whether to store as relative URL (see {@link Hyperlink#isRelative()}) or not
   * @param file whether to store as a file URL (see {@link Hyperlink#isFile()}) or not
   */
  public <T extends Model> void modifyHyperlink(ModelHandlingPlugin<T> plugin, T model,
                                                Hyperlink hyperlink, String url, String topic,
                                                boolean relative, boolean file)
  {
    // Fields are overwritten in place, without the duplicate check through HyperlinkMatcher that
    // addHyperlink performs.
    hyperlink.setUrl(url);
    hyperlink.setTopic(topic);
    hyperlink.setRelative(relative);
    hyperlink.setIsFile(file);

    this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
        HyperlinkPluginStateChangedEvent.Type.HYPERLINK_MODIFIED, hyperlink));

    plugin.setModelModified(false);
  }

  /**
   * Returns the default topics which are always available and are independent from the current model.
   */
  private Collection<String> getDefaultTopics()
  {
    // Built on first call from four resource keys in the plugin's bundle, sorted, and cached, so
    // later calls return the same list object.
    if (this.defaultTopics == null) {
      this.defaultTopics = new ArrayList<>();
      for (String topic : new String[] {"HyperlinkEditorDialog.Topic.Manufacturer", "HyperlinkEditorDialog.Topic.Info",
          "HyperlinkEditorDialog.Topic.Picture", "HyperlinkEditorDialog.Topic.Requirements"}) {
        this.defaultTopics.add(getString(topic));
      }
      Collections.sort(this.defaultTopics);
    }
    return this.defaultTopics;
  }


  /**
   * Saves hyperlink template using the resource associated to it. If no resource is available, #saveTemplateAs is called.
   */
  public boolean saveTemplate(HyperlinkTemplate template, Component view)
  {
    // Only savable templates are written; for others the method returns false. Without a
    // file-backed resource it goes to saveTemplateAs, which sets a ResourceFile and calls back
    // here. The modified flag is cleared before writing and restored if writing fails, and the
    // object serialization used matches what openTemplate reads.
    boolean saved = false;

    if (template.isSavable()) {
      Resource resource = template.getResource();
      File file = null;
      if (resource instanceof ResourceFile) {
        file = ((ResourceFile) resource).getFile();
      }
      if (file == null) {
        saved = saveTemplateAs(template, view);
      } else {
        template.setModified(false);
        if (resource != null) {
          try (FileOutputStream fos = new FileOutputStream(file);
              ObjectOutputStream oos = new ObjectOutputStream(fos);)
          {
            oos.writeObject(template);
            saved = true;
          } catch (FileNotFoundException fnfe) {
            template.setModified(true);
            log.warn("File not found.", fnfe);
          } catch (IOException io) {
            template.setModified(true);
            log.warn("Cannot write to File.", io);
          }
        }
      }
    }
    return saved;
  }

  /**
   * Shows a file chooser for saving the template and saves it to the selected file.
   *
   * @param template
   *          the template to save.
   * @param parent
   *          the parent component for the file chooser dialog.
   * @return true if the template was saved, false otherwise.
   */
  public boolean saveTemplateAs(HyperlinkTemplate template, Component parent)
  {
    // The chooser starts in the template folder and preselects either the existing resource file
    // or the topic followed by a dot and the filter's default extension.
    File folder = getHyperlinkTemplateFolder();
    FileChooserExtension extension = new FileChooserExtension(folder, HYPERLINK_TEMPLATE_FILTER);

    Resource resource = template.getResource();
    if (resource instanceof ResourceFile && resource.exists()) {
      extension.setSelectedFile(((ResourceFile) resource).getFile());
    } else {
      String defaultExtenstionString = "." + HYPERLINK_TEMPLATE_FILTER.getDefaultExtension();
      extension.setSelectedFile(new File(template.getTopic() + defaultExtenstionString));
    }

    boolean saved = false;
    // On approval, the template's resource is replaced with the chosen file before saveTemplate
    // runs. That call then finds a file and writes to it instead of reopening this dialog. The new
    // resource stays set even if writing fails.
    if (extension.showSaveAsDialog(parent)) {
      File file = extension.getFileWithExtension();
      ResourceFile rf = new ResourceFile(file, ResourceType.HyperlinkTemplate.name());
      if (file != null) {
        template.setResource(rf);
        saved = saveTemplate(template, parent);
      }
    }
    return saved;
  }

  public static List<Resource> showOpenFileChooser(AWTEvent event,
                                                   Resource currentTemplateResource,
                                                   boolean selectMultiple)
  {
    // The dialog title depends on whether several templates may be picked. The starting folder is
    // the template folder, unless the current template has a file with a parent folder. Returns
    // null on cancel and a one-element list in single-selection mode.
    String titleKey = selectMultiple ? "OpenHyperlinkTemplateAction.NAME"
                                     : "HyperlinkPlugin.ChangeTemplate";
    Component parent = AbstractSafAction.getWindowComponentFromEvent(event);
    SafOpenDialog dialog = new SafOpenDialog(parent, instance.getString(titleKey),
        ResourceType.HyperlinkTemplate.name(), HYPERLINK_TEMPLATE_FILTER);
    File defaultDirectory = getHyperlinkTemplateFolder();
    if (currentTemplateResource instanceof ResourceFile) {
      ResourceFile resourceFile = (ResourceFile) currentTemplateResource;
      File currentTemplate = resourceFile.getFile();
      if (currentTemplate != null && currentTemplate.getParentFile() != null) {
        defaultDirectory = currentTemplate.getParentFile();
      }
    }
    dialog.setDefaultDirectory(defaultDirectory);
    dialog.setMultiSelectionEnabled(selectMultiple);
    if (dialog.showOpenDialog() == JFileChooser.APPROVE_OPTION) {
      if (selectMultiple) {
        return dialog.getSelectedResources();
      } else {
        ArrayList<Resource> resources = new ArrayList<>(1);
        resources.add(dialog.getSelectedResource());
        return resources;
      }
    }
    return null;
  }

  /** Opens selected hyperlink templates. */
  public void openTemplates(Component parent, List<Resource> templates)
  {
    // A template whose topic matches one already in the model replaces that one only if the user
    // confirms; otherwise it is skipped. Templates that fail to load are skipped as well.
    if (templates == null || templates.isEmpty()) {
      return;
    }

    for (Resource resource : templates) {
      HyperlinkTemplate loadedTemplate = openTemplate(resource);

      if (loadedTemplate != null) {
        String loadedTemplateName = loadedTemplate.getTopic();

        if (getTemplate(loadedTemplateName) != null) {
          Object[] params = { loadedTemplateName };
          HyperlinkPlugin plugin = getInstance();
          String msg = MessageFormat.format(plugin.getString("HyperlinkPlugin.Replace_Template"), params);
          String title = plugin.getString("HyperlinkPlugin.Replace_Template.Title");
          if (NoOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            loadedTemplate = null;
          }
        }

        // Replacing removes the old template and adds the new one, firing HYPERLINK_REMOVED and
        // HYPERLINK_ADDED, then HYPERLINK_OPENED.
        if (loadedTemplate != null) {
          // Hyperlink mappings are replaced for keys that already exist
          removeHyperlinkTemplate(getTemplate(loadedTemplateName));
          addHyperlinkTemplate(loadedTemplate);

          this.firePlugInStateChangedEvent(new HyperlinkPluginStateChangedEvent(this,
              HyperlinkPluginStateChangedEvent.Type.HYPERLINK_OPENED, loadedTemplate));
        }
      }
    }
  }

  /** Opens a hyperlink template resource. */
  public static HyperlinkTemplate openTemplate(Resource resource)
  {
    // A missing resource, or one that deserializes to something other than a HyperlinkTemplate,
    // yields null with no message. Any read failure shows an error dialog on the application
    // frame, is logged, and also yields null. Templates from protected resources are marked not
    // savable.
    HyperlinkTemplate template = null;
    if (resource.exists()) {
      try {
        try (ObjectInputStream ois = new ObjectInputStream(resource.getInputStream())) {
          Object object = ois.readObject();
          if (object instanceof HyperlinkTemplate) {
            template = (HyperlinkTemplate) object;
            template.setResource(resource);
            template.setSavable(!resource.isProtected());
          }
        }
      } catch (Exception e) {
        Application application = Application.getApplication();
        Component frame = application.getFrame();
        String body = getInstance().getString("HyperlinkPlugin.HyperlinkTemplateFailed.Message", resource);
        String title = getInstance().getString("HyperlinkPlugin.HyperlinkTemplateFailed.Title");
        NoOptionPane.showMessageDialog(frame, body, title, JOptionPane.ERROR_MESSAGE);
        log.warn("Failed to read hyperlink template", e);
      }
    }
    return template;
  }

  /** Returns current template with given name, null if not found. */
  public HyperlinkTemplate getTemplate(String name)
  {
    // Returns null when the name is null or no model is open. Otherwise it returns the first
    // template whose topic equals the name exactly.
    HyperlinkTemplate template = null;
    ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
    String msg = (name != null && plugin.getCurrentModel() != null) ? name : null;
    if (msg != null) {
      Collection<HyperlinkTemplate> templates = getCurrentHyperlinkTemplates();
      for (HyperlinkTemplate next : templates) {
        if (next.getTopic().equals(msg)) {
          template = next;
          break;
        }
      }
    }
    return template;
  }

  /** Returns list of templates that are modified. */
  private Vector<HyperlinkTemplate> getModifiedTemplates()
  {
    // Stays empty unless isSMCMainUser() holds. Templates that are modified but not savable are
    // never reported.
    Vector<HyperlinkTemplate> v = new Vector<>();

    if (DefaultPlugIn.isSMCMainUser()) {
      Collection<HyperlinkTemplate> templates = getCurrentHyperlinkTemplates();
      for (HyperlinkTemplate next : templates) {
        if (next.isSavable() && next.isModified()) {
          v.add(next);
        }
      }
    }
    return v;
  }

  @Override
  public Vector<?> getModifiedFiles()
  {
    // The list returned here is what the closing framework passes back to launchSavingDialog.
    return getModifiedTemplates();
  }

  /**
   * Shows {@link SaveHyperlinkTemplatesPanel} to save modified hyperlink templates.
   *
   * @param templatesToBeSaved list of (unsaved) templates (retrieved via getModifiedFiles).
   * @param view the parent component for the dialogs
   * @return false if closing should be cancelled, true otherwise
   */
  @Override
  public boolean launchSavingDialog(Vector<?> templatesToBeSaved, Component view)
  {
    // Returns false to cancel closing and true to let closing continue. With one template, Yes
    // returns the result of the save-as dialog, No returns true, and Cancel or closing the dialog
    // returns false. With several templates, button 1 returns the panel's commit result, button 0
    // returns false, and any other value returns true. An empty list returns true.
    if (templatesToBeSaved == null) {
      return true;
    }

    int result;

    if (templatesToBeSaved.size() == 1) {

      HyperlinkTemplate template = (HyperlinkTemplate) templatesToBeSaved.get(0);
      String templateName = template.getTopic();
      String saveMsg = getString("HyperlinkPlugin.SaveDialogMessage", templateName);
      String saveDialogTitle = getString("HyperlinkPlugin.SaveDialogTitle.One");
      result = NoOptionPane.showConfirmDialog(view, saveMsg, saveDialogTitle, JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE);

      if (result == JOptionPane.YES_OPTION) {
        Resource templateResource = template.getResource();
        boolean saveAs = templateResource == null || !templateResource.exists();
        if (saveAs) {
          return saveTemplateAs(template, view);
        } else {
          return saveTemplateAs(template, view);
        }
      } else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
        return false;
      }
    } else if (!templatesToBeSaved.isEmpty()) {
      // The unchecked cast holds because the list comes from getModifiedFiles, which returns
      // HyperlinkTemplates.
      @SuppressWarnings("unchecked")
      SaveHyperlinkTemplatesPanel<Object> panel =
          new SaveHyperlinkTemplatesPanel<>((Vector<HyperlinkTemplate>) templatesToBeSaved, false, null,
              getIcon());
      CommitChangesDialog dialog =
          new CommitChangesDialog(Arrays.<CommitablePanel>asList(panel),
              getString("HyperlinkPlugin.SaveDialogTitle.Mupltiple"));
      Ui.setLocationRelativeToComponent(dialog, view, 0.5, 0.5, true);

      dialog.setVisible(true);
      result = dialog.getButton();
      if (result == 1) {
        return panel.commit();
      } else if (result == 0) {
        return false;
      } else {
        return true;
      }
    }
    return true;
  }

  /** Implementation of AskBeforeClosingPlugin. */
  @Override
  public CommitablePanel getCommitablePanelForClosing(boolean forced)
  {
    // Returns null when the user check fails or nothing is modified. The panel-name key depends on
    // whether exactly one template is unsaved.
    if (DefaultPlugIn.isSMCMainUser()) {
      Vector<HyperlinkTemplate> v = getModifiedTemplates();
      if (v != null && v.size() > 0) {
        String panelName = (v.size() == 1) ? "SaveHyperlinkTemplatesPanel.panelName.OnlyOne"
                                           : "SaveHyperlinkTemplatesPanel.panelName";
        return new SaveHyperlinkTemplatesPanel<>(v, true, getString(panelName), getIcon());
      }
    }
    return null;
  }

  private static String getSettingsFileName()
  {
    return "HyperlinkTemplateSettings.xml";
  }

  /**
   * The document is written pretty-printed to the fixed file name in the settings folder,
   * replacing any earlier content. Failures are only logged and never reach the caller, and the
   * stream is closed in every case.
   */
  public static void saveHyperlinkTemplatesToSettingsFile(Document document)
  {
    File dir = Application.getSettingsFolder();
    File file = new File(dir, getSettingsFileName());

    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
      XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
      xmlOutputter.output(document, new BufferedOutputStream(fileOutputStream));
    } catch (FileNotFoundException e) {
      log.warn("File not found.", e);
    } catch (IOException e) {
      log.warn("Cannot write to File.", e);
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        log.warn("Cannot close File.", e);
      }
    }
  }

  /** Returns the hyperlink template {@link Resource}s listed in the settings file. */
  public static ArrayList<Resource> getHyperlinkTemplatesFromFile()
  {
    // Reads "resource" children first, then "file" children. An element with a provider attribute
    // becomes a Resource named after the last path segment, so "a/b/t.hyperlink" gives
    // "t.hyperlink". Otherwise its text is a file path, and a relative path is resolved against
    // the parent of the template folder. Missing or repeated resources are skipped. A parse or
    // read error is logged, and the resources collected before it are still returned.
    ArrayList<Resource> hyperlinkTemplates = new ArrayList<>();
    File historyFile = new File(Application.getSettingsFolder(), getSettingsFileName());
    if (historyFile != null && historyFile.exists() && historyFile.canRead()) {
      SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
      try {
        Document xmlSettingsDoc = builder.build(historyFile);
        Element rootNode = xmlSettingsDoc.getRootElement();
        List<Element> elements = new ArrayList<>(rootNode.getChildren("resource"));
        // also add entries stored as plain files
        elements.addAll(rootNode.getChildren("file"));
        if (elements != null && !elements.isEmpty()) {
          for (Element element : elements) {
            String url = element.getText();
            Resource resource = null;
            if (url != null) {
              String provider = element.getAttributeValue("provider");
              if (provider != null) {
                int separatorIndex = url.lastIndexOf('/');
                String name = separatorIndex != -1 ? url.substring(separatorIndex + 1) : url;
                resource = new Resource(name, url, ResourceType.HyperlinkTemplate.name(), null, provider);
              } else {
                File f = new File(url);
                if (!f.isAbsolute()) {
                  // Goes through the static singleton, so getInstance must have run before this
                  // method.
                  File dir = HyperlinkPlugin.instance.getHyperlinkTemplateFolder().getParentFile();
                  if (dir != null) {
                    f = new File(dir, f.getPath());
                  }
                }
                resource = new ResourceFile(f, ResourceType.HyperlinkTemplate.name());
              }
            }
            if (resource != null && resource.exists() && !hyperlinkTemplates.contains(resource)) {
              hyperlinkTemplates.add(resource);
            }
          }
        }
      } catch (JDOMException e) {
        log.warn("Parsing Error occured.", e);
      } catch (IOException e) {
        log.warn("Cannot read file for parsing.", e);
      }
    }
    return hyperlinkTemplates;
  }

  @Override
  public PluginSettingsPanel[] getSettingsPanels()
  {
    // When the HYPERLINK_EDIT license requirement is not met, the panel is still returned, but all
    // of its components are disabled and it shows the upsell tooltip.
    ResourceBundle res = getResources();
    HyperlinkTemplateSettingPanel panel = new HyperlinkTemplateSettingPanel(defaultTemplatesGroup,
        res, "SettingPanel.");
    if (!LicenseRequirement.HYPERLINK_EDIT.isSatisfied()) {
      String tooltip = ResourceBundle.getBundle("com.renlerex.sae.res.SAE")
          .getString("Upsell.DisabledFeatureTooltip");
      UpsellComponentDisabler.disableAllComponentsRecursively(panel);
      panel.setToolTipText(tooltip);
    }
    return new PluginSettingsPanel[] { panel };
  }

  @Override
  public boolean hasSettingsPanels()
  {
    return true;
  }

  @Override
  public Icon getIcon()
  {
    return HYPERLINK_TEMPLATE_SETTINGS_ICON;
  }

  /**
   * Orders URLs by descending total count. Every compared URL must be a key in the map, because
   * the counts are unboxed without a null check.
   */
  private class UrlCountComparator implements Comparator
  {
    private final HashMap<String, Integer> countsByUrl;

    UrlCountComparator(HashMap<String, Integer> countsByUrl)
    {
      this.countsByUrl = countsByUrl;
    }

    /**
     * Compare two URLs, with ones having higher count being smaller in the comparison
     *
     * @return &lt;0 if first url has the higher count; 0 if both counts are same; >0 if second one has the higher count
     */
    public int compareUrls(String url1, String url2)
    {
      Integer amount1 = countsByUrl.get(url1);
      Integer amount2 = countsByUrl.get(url2);
      // The counts are sizes of related sets, never negative, so subtraction gives the ordering:
      // counts 5 and 4 give 4 - 5 = -1, placing the URL with 5 first.
      return amount2.intValue() - amount1.intValue();
    }

    public int compare(Object obj1, Object obj2)
    {
      return compareUrls((String) obj1, (String) obj2);
    }

  }

  /**
   * Filter accepting the entities that are equal to the given hyperlink.
   */
  public static class HyperlinkMatcher
      implements EntityFilterInterface
  {
    private static final long serialVersionUID = 1L;

    private final Hyperlink link;

    /**
     * addHyperlink uses this to find an existing hyperlink equal to a candidate, so the match
     * depends only on Hyperlink.equals.
     */
    public HyperlinkMatcher(Hyperlink link)
    {
      this.link = link;
    }

    @Override
    public boolean accept(Entity ett)
    {
      return link.equals(ett);
    }
  }

  /**
   * Accepts an entity when FilteringPlugin supports its runtime class, so a subclass is judged by
   * its own class and not by its parent's.
   */
  public static final EntityFilterInterface SUPPORTED_CLASSES_FILTER = new EntityFilterInterface()
  {
    private static final long serialVersionUID = 1;

    @Override
    public boolean accept(Entity entity)
    {
      return FilteringPlugin.isSupportedClass(entity.getClass());
    }
  };

}
