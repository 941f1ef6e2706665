/*
 * Holds a named, ordered root-level list of favorite nodes, which can be favorites or categories,
 * along with the resource it was loaded from or saved to and a saved flag. Every mutator clears
 * the flag when it changes something; open and a successful file save set it. Category membership
 * lives inside FavoritesCategory nodes: a favorite assigned to categories leaves the root level
 * and returns to its end when its category list becomes empty. The node list is guarded by
 * synchronizing on itself, and the XML form is a Favorites element with a name attribute and
 * Favorite and Category children.
 */
package com.renlerex.saf.core.ui.favorite;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.collections.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for Favorites. Contains a list of favorites.
 */
public final class Favorites {

	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	public static final String FILE_EXTENSION = "favorite";
	public static final FileTypeFilter FILE_FILTER = new FileTypeFilter(
			FILE_EXTENSION, Application.getResources().getString("FavoritesFileType.DESCRIPTION")
	);

	/**
	 * False for new instances; set true only by open or by a successful file save.
	 */
	private boolean saved;
	private Resource resource;
	private String name = "";
	private final List<FavoriteNode> nodes = new ArrayList<>();

	private static XMLOutputter createXmlOutputter() {
		// Pretty-printed output with UTF-8 encoding, used both for strings and for files.
		Format format = Format.getPrettyFormat();
		format.setEncoding("UTF-8");
		return new XMLOutputter(format);
	}

	/**
	 * SneakyThrows lets I/O and parse errors propagate without being declared.
	 */
	@SneakyThrows
	public static Favorites open(final Resource resource) {
		Favorites favorites = new Favorites();
		favorites.setResource(resource);
		try (InputStream inputStream = resource.getInputStream()) {
			Document document = JDOM2Utils.createSafeSaxBuilder().build(inputStream);
			favorites.loadDocument(document);
			// Set after loading because setName in loadDocument clears the flag.
			favorites.setSaved(true);
			return favorites;
		}
	}

	@SneakyThrows
	public static Favorites fromXMLString(final String xmlString) {
		try (StringReader reader = new StringReader(xmlString)) {
			Document document = JDOM2Utils.createSafeSaxBuilder().build(reader);
			Favorites result = new Favorites();
			// Parsed from a string, the result has no resource and is left unsaved.
			result.loadDocument(document);
			return result;
		}
	}

	public static List<Favorites> fromXMLStrings(final List<String> xmlStrings) {
		List<Favorites> favoritesList = new ArrayList<>();
		for (String xmlString : xmlStrings) {
			// Strings that fail to parse are logged and skipped, so the result can be shorter than
			// the input.
			try {
				favoritesList.add(fromXMLString(xmlString));
			} catch (Exception exception) {
				logger.error("Failed to parse Favorites from XML: {}", xmlString, exception);
			}
		}
		return favoritesList;
	}

	public Favorites() {
		name = Application.getResources().getString("Favorites.DefaultName");
	}

	public Favorites(final List<FavoriteNode> nodes) {
		// Sets the localized default name first; the given nodes are added as they are, with no
		// duplicate check.
		this();
		this.nodes.addAll(nodes);
	}

	public boolean setName(final String name) {
		// Same acceptance rule as Favorite.setName, and a change also marks the list unsaved.
		if (name != null && !name.isBlank() && !Objects.equals(this.name, name)) {
			this.name = name;
			this.saved = false;
			return true;
		}
		return false;
	}

	public String getName() {
		return name;
	}

	public void setSaved(final boolean saved) {
		this.saved = saved;
	}
	
	public boolean isSaved() {
		return this.saved;
	}

	public void setResource(final Resource resource) {
		this.resource = resource;
	}

	public Optional<Resource> getResource() {
		return Optional.ofNullable(resource);
	}

	private List<FavoritesCategory> getFavoritesCategories() {
		// Returns an unmodifiable snapshot, so callers can change nodes while they iterate over
		// it.
		synchronized (nodes) {
			return nodes.stream()
					.filter(FavoritesCategory.class::isInstance)
					.map(FavoritesCategory.class::cast)
					.toList();
		}
	}

	public List<String> getCategoryNames() {
		// The LinkedHashSet drops duplicate names while keeping the order they were first seen in.
		return new ArrayList<>(
				getFavoritesCategories().stream().map(FavoritesCategory::getName)
						.collect(Collectors.toCollection(LinkedHashSet::new)));
	}

	public List<String> getCategoryNames(final Favorite favorite) {
		return new ArrayList<>(
				getFavoritesCategories().stream()
						.filter(category -> category.getFavorites().contains(favorite))
						.map(FavoritesCategory::getName)
						.collect(Collectors.toCollection(LinkedHashSet::new))
		);
	}

	public Optional<FavoritesCategory> getFavoritesCategory(final String categoryName) {
		// Exact, case-sensitive name match; the first matching category is returned.
		return getFavoritesCategories().stream().filter(category -> category.getName().equals(categoryName))
				.findFirst();
	}

	/**
	 * Example: a favorite in A and B set to B and C is removed from A, and A itself is dropped if
	 * that leaves it empty. It is then added to C, which is created at the end of the root if it
	 * is missing, and it is removed from the root because the new list is not empty. Removal runs
	 * before addition.
	 */
	public boolean setCategories(final Favorite favorite, List<String> categories) {
		synchronized (nodes) {
			boolean changed = false;

			List<String> oldCategories = getCategoryNames(favorite);
			if (CollectionUtils.listEquals(oldCategories, categories)) {
				return false;
			}
			changed |= removeCategories(favorite, categories, oldCategories);
			changed |= addCategories(favorite, categories, oldCategories);

			// An empty list returns the favorite to the root level. Otherwise it leaves the root
			// without being taken out of any category, so the memberships just set are kept.
			changed |= categories.isEmpty() ? addNodes(List.of(favorite)) : removeNodes(List.of(favorite), false);

			if (changed) {
				this.saved = false;
			}
			return changed;
		}
	}

	private boolean addCategories(
			final Favorite favorite,
			final Collection<String> categories,
			final Collection<String> oldCategories
	) {
		List<FavoriteNode> toAdd = new ArrayList<>();
		boolean changed = false;
		for (String category : categories) {
			// Only categories the favorite is not already in are touched.
			if (!oldCategories.contains(category)) {
				Optional<FavoritesCategory> optionalCat = getFavoritesCategory(category);
				if (optionalCat.isPresent()) {
					changed |= optionalCat.get().addFavorite(favorite);
				} else {
					FavoritesCategory newCat = new FavoritesCategory(category);
					// A new category receives the favorite before it is appended to the root, so
					// it is never added empty.
					newCat.addFavorite(favorite);
					toAdd.add(newCat);
				}
			}
		}
		if (!toAdd.isEmpty()) {
			changed |= addNodes(toAdd);
		}
		return changed;
	}

	private boolean removeCategories(
			final Favorite favorite,
			final Collection<String> categories,
			final Collection<String> oldCategories
	) {
		boolean changed = false;
		for (String category : oldCategories) {
			if (!categories.contains(category)) {
				Optional<FavoritesCategory> optionalCat = getFavoritesCategory(category);
				if (optionalCat.isPresent()) {
					FavoritesCategory cat = optionalCat.get();
					changed |= cat.removeFavorite(favorite);
					// A category emptied by this removal is deleted from the root list.
					if (cat.isEmpty()) {
						changed |= removeNodes(List.of(cat), false);
					}
				}
			}
		}
		return changed;
	}

	/**
	 * Always add at the end of the root level list.
	 */
	public boolean addNodes(final Collection<? extends FavoriteNode> favoriteNodes) {
		synchronized (nodes) {
			boolean changed = false;
			for (FavoriteNode node : favoriteNodes) {
				// contains uses equals, so a node equal to one already present is skipped; the
				// result is true if at least one node was added.
				if (!nodes.contains(node)) {
					nodes.add(node);
					changed = true;
				}
			}
			if (changed) {
				this.saved = false;
			}
			return changed;
		}
	}

	public void setFavorites(final List<FavoriteNode> favorites) {
		synchronized (nodes) {
			// An unchanged list returns early, leaving the saved flag as it was.
			if (CollectionUtils.listEquals(nodes, favorites)) {
				return;
			}
			nodes.clear();
			nodes.addAll(favorites);
			this.saved = false;
		}
	}

	public boolean removeNodes(final Collection<FavoriteNode> favoriteNodes, boolean removeFromCategories) {
		synchronized (nodes) {
			// Removes every root node equal to any given node.
			boolean changed = nodes.removeAll(favoriteNodes);
			// When the flag is set, removed favorites are also taken out of every category, and
			// categories left empty are removed through a nested call. That call works because the
			// lock is reentrant.
			if (removeFromCategories) {
				List<Favorite> favoritesToRemove = favoriteNodes.stream()
						.filter(Favorite.class::isInstance)
						.map(Favorite.class::cast)
						.toList();
				// The category list is a snapshot, so removing nodes inside this loop does not
				// disturb the iteration.
				for (FavoritesCategory category : getFavoritesCategories()) {
					changed |= category.removeFavorites(favoritesToRemove);
					if (category.isEmpty()) {
						changed |= removeNodes(List.of(category), false);
					}
				}
			}
			if (changed) {
				this.saved = false;
			}
			return changed;
		}
	}

	public List<FavoriteNode> getNodes() {
		// Returns a copy; changing it does not change this list.
		return new ArrayList<>(nodes);
	}

	public boolean moveNodes(final Collection<FavoriteNode> listNodesToMove, int direction) {
		synchronized (nodes) {
			// The same move is applied at the root and inside each category, so a favorite's
			// relative order stays consistent wherever it appears.
			boolean changed = CollectionUtils.moveListElements(nodes, listNodesToMove, direction);

			List<Favorite> favoriteNodes = listNodesToMove.stream()
					.filter(Favorite.class::isInstance)
					.map(Favorite.class::cast)
					.toList();
			if (!favoriteNodes.isEmpty()) {
				for (FavoritesCategory category : getFavoritesCategories()) {
					changed |= category.moveNodes(favoriteNodes, direction);
				}
			}
			if (changed) {
				this.saved = false;
			}
			return changed;
		}
	}

	public String toXMLString() {
		XMLOutputter xmlOutputter = createXmlOutputter();
		return xmlOutputter.outputString(toXmlDocument());
	}

	public void save(final Resource resource) {
		// A file resource is written directly. A remote resource is written to a temporary file
		// through save(File) and then uploaded. Any other resource is only logged, and the stored
		// resource is left unchanged.
		if (resource instanceof ResourceFile resourceFile) {
			save(resourceFile.getFile());
			setResource(resourceFile);
		} else if (resource instanceof RemoteResource remoteResource) {
			remoteResource.uploadUsingTempFile(this::save);
			setResource(resource);
		} else {
			logger.error("Save is not supported for resource: {}", resource);
		}
	}

	public void save(final File file) {
		// CREATE together with TRUNCATE_EXISTING creates a missing file or overwrites an existing
		// one from the start.
		try (OutputStream outputStream = Files.newOutputStream(file.toPath(),
				StandardOpenOption.TRUNCATE_EXISTING,
				StandardOpenOption.CREATE)) {
			createXmlOutputter().output(toXmlDocument(), outputStream);
			// Marked saved only after the whole document has been written.
			this.saved = true;
		} catch (IOException ex) {
			// On failure the error is logged and shown to the user, and the saved flag keeps its
			// previous value.
			logger.error("Error in saving the favorites: {}", file, ex);
			Ui.showWarningDialog(ex);
		}
	}

	private Document toXmlDocument() {
		Element favoritesElement = new Element("Favorites");
		favoritesElement.setAttribute("name", name);
		synchronized (nodes) {
			for (FavoriteNode node : nodes) {
				// Nodes that are neither favorites nor categories are not written.
				if (node instanceof Favorite favorite) {
					favoritesElement.addContent(favorite.toXmlElement());
				} else if (node instanceof FavoritesCategory category) {
					favoritesElement.addContent(category.toXmlElement());
				}
			}
		}
		return new Document(favoritesElement);
	}

	private void loadDocument(final Document document) {
		Element rootElement = document.getRootElement();
		// setName ignores a missing or blank attribute, keeping the current name, and clears the
		// saved flag.
		this.setName(rootElement.getAttributeValue("name"));
		synchronized (nodes) {
			// Any existing nodes are replaced by the document's content.
			nodes.clear();
			for (Element element : rootElement.getChildren()) {
				if ("Favorite".equals(element.getName())) {
					nodes.add(new Favorite(this, element));
				} else if ("Category".equals(element.getName())) {
					// A category element that fromElement cannot turn into a category is dropped.
					FavoritesCategory.fromElement(this, element).ifPresent(nodes::add);
				}

			}
		}
	}
	
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Favorites other = (Favorites) obj;
		// Equality compares the name and the nodes in order; the resource and the saved flag are
		// ignored.
		return Objects.equals(name, other.name)
				&& Objects.equals(nodes, other.nodes);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, nodes);
	}
}
