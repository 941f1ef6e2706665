/*
 * Holds a tree of entities, including nested sub-models, and reads and writes it with Java
 * serialization, either as a raw object stream or inside a zip archive. Entities are grouped into
 * one ClassNode per concrete class. Alongside those nodes the model keeps an id-sorted entity list
 * and a UUID map, so lookups can use binary search or hashing. Entity ids and the relation store
 * always come from the root model, so the whole tree shares one id space. On save, writeObject
 * appends the relations and a flat property-dependency vector after the default fields, and
 * readObject reads them back in that order, then rebuilds the transient indexes. Entity
 * enumeration is lazy: it walks this model's class nodes first and only then moves on to the
 * sub-models.
 */
package com.renlerex.sae.redox;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.ApiModelProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.smp.UserInfo;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.Version;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.sai.pmi.IVersion;
import com.renlerex.sai.pmi.Savable;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A PMI-based representation of a BIM model
 */
@ExtensionInterface
public abstract class Model extends Entity implements IModel, Savable
{
    private static final long serialVersionUID = -6098047273744196882L;
    private static final Logger logger = LoggerFactory.getLogger(Model.class);

    /**
     * Comment of the most recently opened zip entry. It is one static value shared by every model,
     * so each open overwrites what the previous one recorded.
     */
    private static String lastZipComment = null;
    /**
     * Alphabet used by getShortName to derive position-based names for sibling sub-models.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Transient and never restored by readObject, so a deserialized model needs setApiModelProxy
     * before getApiModel can build its wrapper.
     */
    private transient ApiModelProxy apiModelProxy;
    /**
     * Set to false by readObject, writeObject and successful saves. While still true, add raises
     * lastId from an added sub-model's counter.
     */
    private transient boolean isNew = true;
    /**
     * Becomes true after saveModel has renamed the previous file to a backup. While it is false,
     * the next overwrite asks ModelBackupper for a fresh backup.
     */
    private transient boolean backupCreated = false;
    /**
     * Milliseconds stamp, refreshed by setModified(true). getVersion pushes the version date
     * forward to it.
     */
    private transient long modificationTime = 0;
    /**
     * Lazily created cache; addCachedPropertySets rewrites it, and close and delete drop it.
     */
    private transient Collection<PropertySet> cachedPropertySets;
    /**
     * Starts true so that a model built in memory counts as unsaved; openModel and saves clear it.
     */
    private transient boolean modified = true;
    /**
     * Filled only on the root model, as groups of a property, its dependencies and a null
     * terminator, and written after the relations in writeObject.
     */
    private transient Vector<Property<?>> pendingProperties = null;
    /**
     * Kept sorted by entity id because findInEntityList and unregisterEntity search it with
     * Collections.binarySearch. add keeps the order by appending entities that get freshly
     * allocated, ever-increasing ids.
     */
    private transient Vector entityList;
    /**
     * Direct entities keyed by UUID; sub-models keep their own maps, which find(UUID) walks.
     */
    private transient Map<UUID, Entity> entitiesByUuid;
    /**
     * Collection filled while the model is serialized. getRelationsStore always returns the root's
     * instance, and writeObject resets it before and after each write.
     */
    private transient Collection<Relation> relationsStore;
    /**
     * Created once per model by getApiModel and reused afterwards.
     */
    private transient com.renlerex.smc.api.model.Model apiModel;

    /**
     * Highest entity id handed out. Only the root's value advances through nextId; sub-models keep
     * theirs so that readObject can raise the root past them.
     */
    private int lastId;
    private File file;
    /**
     * Transient; it survives serialization only through its string form in serializedResource.
     */
    private transient Resource resource = null;
    /**
     * Written form of resource, set just before defaultWriteObject and parsed back with
     * Resource.parse in readObject.
     */
    private String serializedResource = null;
    private UUID modelUuid = UUID.randomUUID();
    private boolean savable = true;
    private String shortName = null;
    private Version version = new Version();
    /**
     * Keyed by the role of each ExternalFile, so there is at most one file per role.
     */
    private Map<String, ExternalFile> externalFiles = new HashMap<>(1);
    /**
     * Stream format number. writeObject always stores 2, and readObject defaults to 0 for streams
     * that lack the field, which triggers the old-format handling.
     */
    private int versionOnStream = 2;
    /**
     * One node per concrete entity class. getClassNode adds nodes on demand, and
     * removeEmptyClassNodes drops unused ones before writing.
     */
    private Vector<ClassNode> classes = new Vector<>();

    /**
     * User info read ahead of the model by openModel, written back by writeModelEntries when no
     * trial license applies.
     */
    private transient UserInfo userInfo;

    /**
     * Shared enumeration that never has elements; it is the starting value of
     * EntityEnumeration.currentEnumeration, so the first call moves straight on to the class
     * nodes.
     */
    public static final Enumeration EMPTY_ENUMERATION = new Enumeration() {
        @Override
        public boolean hasMoreElements() {
            return false;
        }

        @Override
        public Object nextElement() {
            throw new NoSuchElementException("No more elements");
        }
    };

    /**
     * Returns the {@link com.renlerex.smc.api.model.Model} wrapper instance for the model.
     * @return the api model wrapper instance
     */
    public synchronized com.renlerex.smc.api.model.Model getApiModel()
    {
        // Synchronized lazy creation, so concurrent callers get the same wrapper instance.
        if (apiModel == null) {
            apiModel = apiModelProxy.getModel(this);
        }
        return apiModel;
    }


    public void setVersion(Version version) {
        // A null version is ignored. Copying its date into modificationTime keeps getVersion from
        // moving the date forward again.
        if (version != null) {
            this.version = version;
            modificationTime = version.getDate().getTime();
        }
    }

    @Override
    public IVersion getVersion()
    {
        if (version == null) {
            version = new Version();
        }
        // Mutates the stored version so that its date is never older than the last modification;
        // with a date of 1000 ms and modificationTime 5000 ms, the date becomes 5000.
        version.getDate().setTime(Math.max(modificationTime, version.getDate().getTime()));
        return version;
    }

    @Override
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean b) {
        isNew = b;
    }

    /**
     * The savable  parameter is default true. It is set false by the
     * reader, if the model is given as read-only.
     */
    @Override
    public boolean isSavable()
    {
        return savable;
    }

    @Override
    public void setSavable(boolean savable)
    {
        this.savable = savable;
    }

    public void setBasicInformation(Model obj) {
        // Hashtable copy, which rejects null keys and values; readObject turns a Hashtable back
        // into a HashMap.
        externalFiles = obj.externalFiles != null ? new Hashtable<>(obj.externalFiles) : null;
        file = obj.file;
        resource = obj.getResource().orElse(null);
        savable = obj.savable;
        shortName = obj.shortName;
        // A new Version is built from the source's, so later date updates on one model do not
        // affect the other.
        version = new Version(obj.version);
    }

    public Model getRootModel() {
        // Walks getParentModel until it reaches the model that has no parent; a model without a
        // parent is its own root.
        Model m = getParentModel();
        if (m == null)
            return this;
        for (; m.getParentModel() != null; m = m.getParentModel())
            ;
        return m;
    }

    @Override
    public void setModified()
    {
        setModified(true);
    }

    /**
     * Marks the model as modified or unmodified. Clearing the flag also clears
     * it on the direct sub-models.
     * @param b true to mark the model as modified
     */
    public void setModified(boolean b) {
        modified = b;

        // Only the true case stamps the time, and marking a sub-model modified does not mark its
        // parents.
        if (modified) {
            modificationTime = System.currentTimeMillis();
        } else {
            // Clearing recurses: each direct sub-model clears its own sub-models in turn, so the
            // whole subtree ends up unmodified.
            Enumeration en = getEntities(Model.class, Utils.ACCEPT_ALL_FILTER, false);
            while (en.hasMoreElements()) {
                Model m = (Model) en.nextElement();
                m.setModified(b);
            }
        }

    }

    public void setModificationTime(long time) {
        modificationTime = time;
    }

    public long getModificationTime() {
        return modificationTime;
    }

    /**
     * Does nothing.
     */
    public static void addReplacedRelation(Class<? extends Model> classType, Class<? extends Relation> old, Class<? extends Relation> replacement) {}

    /**
     * Returns null when the file does not exist. Three layouts are tried in order: a zip nested in
     * the first entry of an outer zip, a plain zip whose first file entry holds the model, and
     * finally a raw object stream. Any failure is rethrown unchecked through sneakyThrow.
     */
    public static Model openModel(File file)
    {
        try {
            Model m = null;
            if (file.exists()) {
                long uncompressedSize = 0;
                InputStream inputStream = null;
                // Also clears the recorded zip comment, so the value getLastZipComment reports
                // belongs to this file.
                ZipFileAndStream zipFileAndStream = openZipFileAndStream(file);
                if (zipFileAndStream != null) {
                    inputStream = zipFileAndStream.getStream();
                    uncompressedSize = zipFileAndStream.getUncompressedSize();
                }
                if (zipFileAndStream == null) {
                    // Reached when the first entry is not itself zip data or the file is not a zip
                    // archive; a ZipException there yields null here too.
                    zipFileAndStream = getZipFileAndStream(file);
                }
                if (zipFileAndStream != null) {
                    inputStream = zipFileAndStream.getStream();
                    uncompressedSize = zipFileAndStream.getUncompressedSize();
                }
                if (zipFileAndStream == null) {
                    // Not a zip at all: the file holds the serialized objects directly, and its
                    // length serves as the uncompressed size.
                    inputStream = new FileInputStream(file);
                    uncompressedSize = file.length();
                }

                // The size only chooses between plain buffering and a progress monitor in
                // createObjectInputStream.
                m = openModel(inputStream, file.getName(), uncompressedSize);
                m.setFile(file);
                // The ZipFile keeps its own handle open, so it is closed separately after the
                // entry stream.
                inputStream.close();
                if (zipFileAndStream != null) {
                    zipFileAndStream.getZipFile().close();
                }
            }
            return m;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @param name Model name
     * @param inputStream Input stream of model
     * @return Model
     */
    public static Model openModel(String name, InputStream inputStream)
        throws IOException, ClassNotFoundException, ModelOpeningException {
        // Accepts either a zip whose first entry is the model or a raw object stream, detected by
        // probing for a zip entry.
        ZipInputStream zis = null;
        InputStream in;
        ZipEntry zipEntry = null;
        try {
            // Check zip-origin
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // Marking before the probe lets a non-zip stream be rewound. In that case getNextEntry
            // returns null, and reset returns to the first byte so that the raw data is
            // deserialized unchanged.
            bis.mark(ZipInputStream.LOCHDR);
            zis = new ZipInputStream(bis);
            zipEntry = zis.getNextEntry();
            if (zipEntry == null) {
                bis.reset();
                in = bis;
            } else {
                in = zis;
            }
            // Size 0 means unknown, which selects a progress monitor unless the application runs
            // headless.
            Model m = openModel(in, name, 0);
            // Closing the zip stream also closes the buffered and the caller's stream beneath it,
            // in both the zipped and the raw case.
            zis.close();
            return m;

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns a wrapper for the first non-directory entry and records its comment. If every entry
     * is a directory, the wrapper carries a null stream and size 0. A file that is not a zip
     * archive is logged and yields null.
     */
    public static ZipFileAndStream getZipFileAndStream(File file) {
        try {
            try {
                ZipFile zipFile = new ZipFile(file);
                ZipEntry e = null;
                Enumeration en = zipFile.entries();
                while (en.hasMoreElements()) {
                    ZipEntry first = (ZipEntry) en.nextElement();
                    if (!first.isDirectory()) {
                        recordZipComment(first);
                        e = first;
                        break;
                    }
                }
                long size = 0;
                InputStream inputStream = null;
                if (e != null) {
                    size = e.getSize();
                    inputStream = zipFile.getInputStream(e);
                }
                return new ZipFileAndStream(zipFile, inputStream, size);
            } catch (ZipException ee) {
                logger.warn("File not saved in the default zipped format: {}", file.getAbsolutePath());
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Opens a model from a resource
     *
     * @param resource the resource representing the model file
     * @return the Model, or null if none was found
     */
    public static Model openModel(Resource resource)
        throws IOException, ClassNotFoundException, ModelOpeningException {
        Model m = null;
        // The probe stream is consumed by the ZipInputStream, so the non-zipped branch opens the
        // resource a second time to read it from the beginning.
        try (ZipInputStream zis = new ZipInputStream(resource.getInputStream())) {
            // Computed before reading so that the size can pick the progress display.
            long size = getResourceSize(resource);
            ZipEntry zf = zis.getNextEntry();
            if (zf == null) {
                // not zipped
                try (InputStream inputStream = resource.getInputStream()) {
                    m = openModel(inputStream, resource.getName(), size);
                }
            } else {
                // A directory as the first entry leaves m null, and the method then returns null.
                if (!zf.isDirectory()) {
                    recordZipComment(zf);
                    InputStream inputStream = zis;
                    m = openModel(inputStream, resource.getName(), size);
                    // Only file-backed resources give the model a file. Others keep the file from
                    // the stream, or the file set by the constructor.
                    if (resource instanceof ResourceFile) {
                        m.setFile(((ResourceFile) resource).getFile());
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        if (m != null) {
            // Models from protected resources cannot be saved.
            m.setSavable(!resource.isProtected());
        }
        return m;
    }

    /**
     * For a file-backed resource the size is that of the first zip entry, whether file or
     * directory, and its comment is recorded. If the file cannot be opened as a zip, its byte
     * length is used. Other resources report their own uncompressed size.
     */
    private static long getResourceSize(Resource resource) {
        long size = 0;
        if (resource instanceof ResourceFile) {
            ResourceFile resourceFile = (ResourceFile) resource;
            try (ZipFile zipFile = new ZipFile(resourceFile.getFile())) {
                for (Enumeration e = zipFile.entries(); e.hasMoreElements(); ) {
                    ZipEntry zipEntry = (ZipEntry) e.nextElement();
                    // ZipEntry.getSize returns -1 when the size is unknown, and
                    // createObjectInputStream then treats the model as large.
                    size = zipEntry.getSize();
                    recordZipComment(zipEntry);
                    break;
                }
            }
            catch (Exception e) {
                size = resourceFile.getFile().length();
            }
        } else {
            size = resource.getUncompressedSize();
        }
        return size;
    }

    public static Model openModel(URL url)
        throws IOException, ClassNotFoundException, ModelOpeningException {
        try {
            try (InputStream inputStream = url.openStream();
                    ZipInputStream zis = new ZipInputStream(inputStream)) {
                // Only the zipped layout is read here: the model is deserialized from the first
                // entry, using the size that entry declares.
                ZipEntry zf = zis.getNextEntry();
                return openModel(zis, url.toString(), zf.getSize());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static SAEObjectInputStream createObjectInputStream(InputStream inputStream,
        String name, long size) throws IOException {
        InputStream is = inputStream;
        // Worked cases: headless with any size gives buffering; a windowed application with
        // 500_000 bytes also gives buffering; with 0, -1 or 2_000_000 bytes it gives a
        // ProgressMonitorInputStream.
        if (Proxies.isHeadless() || (size > 0 && size <= 1_000_000)) {
            // Use a progress monitor if not running headless and the size of the model is
            // unknown or larger than 1 MB. Note that this is considering the uncompressed size.
            if (!(is instanceof BufferedInputStream)) {
                is = new BufferedInputStream(is);
            }
        } else {
            is = new ProgressMonitorInputStream(is, name, size);
        }
        return new SAEObjectInputStream(is);
    }

    /**
     * Reads an optional UserInfo followed by the model, which is the order writeModelEntries
     * writes them. All failures are rethrown unchecked, including ModelOpeningException.
     */
    public static Model openModel(InputStream inputStream, String name, long size)
    {
       try {
        Model m = null;
        try (SAEObjectInputStream rdr = createObjectInputStream(inputStream, name, size)) {
            UserInfo user = null;
                Object obj =  rdr.readObject();
                if (obj instanceof UserInfo) {
                    user = (UserInfo) obj;
                    // A model saved under a trial license opens only for the same user name as the
                    // current UserInfo instance.
                    if (user.getType() == UserInfo.LicenseType.SMC_TRIAL &&
                        !user.getUserName().equals(
                            UserInfo.getInstance().getUserName())) {
                        throw new ModelOpeningException(MessageFormat.format(SaeRes.getString(
                                "Model.CannotOpenUserMismatch"), user.getUserName()));
                    }
                    obj = rdr.readObject();
                }
                // Anything other than a model at this position, including a second UserInfo, makes
                // the stream unusable.
                if (!(obj instanceof Model)) {
                    throw new ModelOpeningException(SaeRes.getString("Model.CannotOpenModel"));
                }
                m = (Model) obj;
                // Clears the modified flag across the whole loaded tree, because
                // setModified(false) recurses into sub-models.
                m.setModified(false);
                // Kept on the model so that a later save can write the same user info again.
                m.userInfo = user;
            }
            // Calculators are set after the stream has been closed.
            m.setCalculators();
            return m;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String getLastZipComment() {
        // When no comment has been recorded since the last clear, the placeholder "?" is returned
        // instead of null.
        if (lastZipComment != null)
            return lastZipComment;
        return "?";
    }

    private static void recordZipComment(ZipEntry ze) {
        String comment = ze.getComment();
        if (comment != null) {
            lastZipComment = comment;
        }
    }

    private static void clearZipComment() {
        lastZipComment = null;
    }

    /**
     * Treats the first entry of the zip as a zip archive in its own right and returns a stream
     * over that inner zip's first file entry. Null is returned for an empty zip, a directory as
     * the first entry, inner data without a file entry, or a file that is not a zip. On success,
     * the caller must close both the ZipFile and the returned stream.
     */
    private static ZipFileAndStream openZipFileAndStream(File f) throws IOException {
        clearZipComment();
        ZipFile zipFile = null;
        InputStream inputStream;

        try {
            zipFile = new ZipFile(f);
            Enumeration e = zipFile.entries();
            if (!e.hasMoreElements()) {
                return null;
            }
            ZipEntry zf = (ZipEntry) e.nextElement();

            if (zf.isDirectory())
                return null;
            inputStream = zipFile.getInputStream(zf);

            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry nextEntry = zis.getNextEntry();
            if (nextEntry != null && !nextEntry.isDirectory()) {
                recordZipComment(nextEntry);
                // The size comes from the inner entry's local header and can be -1 when that
                // header does not carry it.
                ZipFileAndStream zipFileAndStream = new ZipFileAndStream(zipFile, zis, nextEntry.getSize());
                return zipFileAndStream;
            }
            zipFile.close();
            zis.close();
            return null;
        } catch (ZipException ex) {
            return null;
        }
    }

    public static void saveModel(Model p, File file) {
        saveModel(p, file, new ExtensionDataHandler[0]);
    }

    /**
     * Save model file.
     *
     * <p><b>Note:</b> When saving the model file to a different path than where it originally is,
     * the internal reference is switched to the new file.</p>
     *
     * @param p the model to save
     * @param file the path where to save the model
     * @param handlers the extension handlers for the model
     */
    public static void saveModel(Model p, File file, ExtensionDataHandler[] handlers)
    {
        // When the target is the model's own existing file, that file is first renamed to a
        // backup. If writing fails, the partial output is deleted and the backup is renamed back,
        // so the previous content is restored.
        boolean modelBeingSaved = file.equals(p.getFile()) ? true : false;
        File backupFile = null;
        if (modelBeingSaved && file.exists()) {
            // The second argument is true only until a rename has succeeded for this model, which
            // lets ModelBackupper distinguish a first backup from later ones.
            backupFile = ModelBackupper.getBackupFile(file, p.backupCreated == false);
        }
        boolean backupRenamed = false;
        if (backupFile != null && file.renameTo(backupFile)) {
            backupRenamed = true;
        }
        try {
            File originalFile = p.getFile();
            // By default cloneIfNecessary returns the model itself, so the setters below act on
            // the caller's model unless a subclass supplies a copy.
            Model clonedModel = p.cloneIfNecessary();
            clonedModel.setFile(file);
            clonedModel.calculateAndSetRelativePaths();
            // Foreign zip entries are copied from the renamed backup when overwriting, and
            // otherwise from the model's previous file. For example, saving from a.smc to b.smc
            // copies from a.smc, while saving a.smc over itself copies from its backup.
            writeModelFile(clonedModel, file, handlers, modelBeingSaved ? backupFile : originalFile);
            // The in-memory model is repointed to the new file, and the resource link is dropped,
            // only after the write succeeded.
            p.setFile(file);
            p.setResource(null);
            p.setIsNew(false);
            p.saveExternalFiles();
            p.setModified(false);
            if (p.backupCreated == false) {
                p.backupCreated = backupRenamed;
            }
        } catch (Exception e) {
            // Checked exceptions arrive here as well, because the helpers rethrow them through
            // sneakyThrow. The exception is rethrown after the old file has been restored.
            if (backupFile != null && backupFile.exists()) {
                file.delete();
                backupFile.renameTo(file);
            }
            throw e;
        }
    }

    /**
     * Writes the model file.
     *
     * @param model the model
     * @param file the path
     * @param handlers the extension handlers
     * @param backupFile the file whose extra entries are copied, or null
     */
    private static void writeModelFile(Model model, File file, ExtensionDataHandler[] handlers,
            File backupFile) {
        try {
            // A model that is not savable is only logged. The method returns normally, so
            // saveModel still updates the model's state.
            if (!model.isSavable()) {
                logger.error("Saving of model {} is not allowed!", model);
                return;
            }
            // The custom format bypasses the zip layout entirely, so no handler or foreign entries
            // are written.
            if (model.toBeSavedToCustomFormat(file)) {
                try (OutputStream fos = new FileOutputStream(file)) {
                    model.saveModelToCustomFormat(fos);
                }
                return;
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                OutputStream localFos;
                /*
                 * There's no need for the overhead of a progress monitor if we are running in
                 * headless mode.
                 */
                if (!Proxies.isHeadless()) {
                    localFos = new ProgressMonitorOutputStream(fos, file);
                } else {
                    localFos = fos;
                }
                try (ZipOutputStream zos = new ZipOutputStream(localFos)) {
                    try {
                        writeModelEntries(model, file, handlers, zos);
                        // With no backup given, entries are copied from the model's own file, but
                        // only when it differs from the target. Otherwise this stays null and
                        // nothing is copied.
                        if (backupFile == null) {
                            File modelFile = model.getFile();
                            if (!modelFile.equals(file)) {
                                backupFile = modelFile;
                            }
                        }
                        copyForeignEntries(backupFile, zos, handlers);
                    } catch (IOException e) {
                        // An IOException that follows a cancel in the progress dialog is reported
                        // as an InterruptedIOException, so callers can tell cancellation apart
                        // from real failures.
                        if (localFos instanceof ProgressMonitorOutputStream) {
                            ProgressMonitorOutputStream pmos = (ProgressMonitorOutputStream) localFos;
                            if (pmos.isCanceled()) {
                                throw new InterruptedIOException("Saving of " + file + " was cancelled");
                            }
                        }
                        throw e;
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void writeModelEntries(Model model, File file, ExtensionDataHandler[] handlers,
        ZipOutputStream zos) throws IOException {
        // The model entry must come first, because openModel reads the first entry and
        // copyForeignEntries skips the first entry of the old file.
        ZipEntry ze = new ZipEntry(file.getName());
        if (Application.getApplication() != null) {
            String buildNumber = Application.getBuildNumber();
            if (buildNumber != null) {
                // The build number stored as the entry comment is what recordZipComment and
                // getLastZipComment report when the file is opened later.
                ze.setComment(buildNumber);
            }
        }
        zos.putNextEntry(ze);

        // The object stream is flushed but never closed, because closing it would close the zip
        // stream that still has to receive the handler entries.
        ObjectOutputStream oos = new ObjectOutputStream(zos);
        // user info not written for headless model
        if (!Proxies.isHeadless()) {
            // Trial sessions stamp the current user, which openModel later checks. Otherwise a
            // previously loaded user is kept unless the trial-unlock requirement is satisfied.
            if (Session.getLicense().isTrial()) {
                oos.writeObject(UserInfo.getInstance());
            } else if (model.userInfo != null &&
                !LicenseRequirement.TRIAL_UNLOCK.isSatisfied()) {
                oos.writeObject(model.userInfo);
            }
        }

        // Both calls bracket the model write, so the collected properties are released as soon as
        // the object is written.
        Property.collectTimeConsumingProperties(model);
        oos.writeObject(model);
        oos.flush();
        Property.clearTimeConsumingProperties();

        for (ExtensionDataHandler handler : handlers) {
            // Each handler gets its own entry named by its key. copyForeignEntries skips old
            // entries with these keys, so fresh handler data is not duplicated.
            zos.putNextEntry(new ZipEntry(handler.getKey()));
            handler.writeData(zos);
            zos.closeEntry();
            zos.flush();
        }
    }

    /**
     * Save model.
     *
     * <p>This saves the model to a temporary file without changing the current path of the
     * model.</p>
     *
     * @param model the model
     * @param currentResource the resource where the model should be saved
     * @param handlers the extension handlers
     * @return Temporary file to which the model was saved, or {@code null} if the model is not
     * savable
     */
    @Nullable
    public static File saveModelToTempFile(Model model, Resource currentResource,
        ExtensionDataHandler[] handlers) {
        // Unlike saveModel, the file and resource of the model stay untouched unless
        // cloneIfNecessary returns the model itself, in which case the resource below is set on
        // the caller's model.
        Model clonedModel = model.cloneIfNecessary();
        clonedModel.setResource(currentResource);
        clonedModel.calculateAndSetRelativePaths();
        File temporaryCopy = writeTempModelFile(clonedModel, handlers);
        // Marks the model saved and unmodified even though only a temporary copy was written, and
        // returns null when the model is not savable.
        model.setIsNew(false);
        model.saveExternalFiles();
        model.setModified(false);
        return temporaryCopy;
    }

    /**
     * Calculate so file paths are relative to the model location and set created relative paths.
     */
    public void calculateAndSetRelativePaths() {
        // Does nothing by default.
    }

    /**
     * Write temporary model file.
     *
     * @param model the model
     * @param handlers the extension handlers
     * @return the File
     */
    @Nullable
    private static File writeTempModelFile(Model model, ExtensionDataHandler[] handlers) {
        try {
            if (!model.isSavable()) {
                logger.error("Saving of model {} is not allowed!", model);
                return null;
            }
            // The temporary file is removed at JVM exit, so the caller must copy or upload it
            // before then.
            final File file = File.createTempFile("Model", ".smc");
            file.deleteOnExit();

            if (model.toBeSavedToCustomFormat(file)) {
                try (OutputStream fos = new FileOutputStream(file)) {
                    model.saveModelToCustomFormat(fos);
                }
                return file;
            }
            try {
                // TRUNCATE_EXISTING matters because createTempFile has already created the empty
                // file. No progress monitor is used, and no foreign entries are copied here.
                try (OutputStream fos = Files.newOutputStream(file.toPath(),
                    StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE);
                    ZipOutputStream zos = new ZipOutputStream(fos)) {
                    writeModelEntries(model, file, handlers, zos);
                }
                return file;
            } catch (IOException e) {
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Save model to custom format.
     *
     * @param out the output stream
     */
    public void saveModelToCustomFormat(OutputStream out) {
        // Subclasses that return true from toBeSavedToCustomFormat must also override this, or
        // saving throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Check if the model is to be saved to a custom format.
     *
     * @param file the output file
     * @return {@code true} if to be saved to custom format
     */
    public boolean toBeSavedToCustomFormat(File file) {
        // False by default, so both save paths write the zip layout.
        return false;
    }

    /**
     * Returns null unless overridden.
     */
    protected Serializable[] getDataObjects() {
        return null;
    }

    /**
     * Does nothing unless overridden.
     */
    protected void handleDataObjects(Serializable[] data) {
    }

    /**
     * Copies every entry of the old zip except the first one, which holds the model, and except
     * those named by a handler key, since those were just written fresh. Missing, empty or non-zip
     * old files contribute nothing.
     */
    private static void copyForeignEntries(
        File oldFile, ZipOutputStream zos, ExtensionDataHandler[] handlers) throws IOException {
        if (oldFile == null || !oldFile.exists() || oldFile.length() == 0)
            return;  // nothing to copy

        if (handlers == null) {
            handlers = new ExtensionDataHandler[0];
        }

        try (ZipFile zipFile = new ZipFile(oldFile)) {
            Enumeration en = zipFile.entries();
            // An archive with no entries has nothing beyond a model entry, so copying stops here.
            if (!en.hasMoreElements())
                return;
            en.nextElement();  // skip model

            // iterate through the rest of the elements
            while (en.hasMoreElements()) {
                boolean equal = false;
                ZipEntry ze = (ZipEntry) en.nextElement();
                String zeName = ze.getName();

                // compare with used handler
                for (ExtensionDataHandler handler : handlers) {
                    if (zeName.equals(handler.getKey())) {
                        equal = true;
                        break;
                    }
                }

                if (!equal) {
                    InputStream in = new BufferedInputStream(zipFile.getInputStream(ze));
                    zos.putNextEntry(new ZipEntry(zeName));
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies the entry in 1024-byte chunks until read signals the end with -1.
                    while ((len = in.read(buf)) > -1) {
                        zos.write(buf, 0, len);
                    }
                    zos.closeEntry();
                }
            }
        } catch (ZipException e) {
            // nop
        }
    }

    /**{@inheritDoc}*/
    @Override
    public boolean isModified(boolean subTree)
    {
        // Stops at the first modified model. getEntities(Model.class) enumerates sub-models at
        // every depth, so each is checked only for its own flag.
        boolean localModified = modified;
        if (!localModified && subTree) {
            Enumeration en = getEntities(Model.class);
            while (en.hasMoreElements()) {
                Model m = (Model) en.nextElement();
                localModified |= m.isModified(false);
                if (localModified) {
                    break;
                }
            }
        }
        return localModified;
    }

    /**
     * @param ef ExternalFile
     */
    public void addExternalFile(ExternalFile ef) {
        // Recreated as a Hashtable when absent, for example after close or delete set it to null.
        if (externalFiles == null) {
            externalFiles = new Hashtable<>(3);
        }
        ExternalFile other = externalFiles.get(ef.getRole());
        // Replacing a file with an equal one for the same role leaves the model unmodified.
        if (other == null || !other.equals(ef)) {
            externalFiles.put(ef.getRole(), ef);
            setModified();
        }
    }

    /**
     * @param ef ExternalFile
     */
    public void removeExternalFile(ExternalFile ef) {
        if (externalFiles != null) {
            // Removal is by role only and does not mark the model modified.
            externalFiles.remove(ef.getRole());
        }
    }

    public ExternalFile[] getExternalFiles() {
        if (externalFiles != null) {
            return externalFiles.values().toArray(new ExternalFile[0]);
        }
        return new ExternalFile[0];
    }

    /**
     * Returns the first found external file with a supported format.
     *
     * @return an external file if found
     */
    public Optional<ExternalFile> getExternalFile()
    {
        // Roles are tried in this fixed order, so a model with both a PDF and an IFC file returns
        // the IFC one.
        return Stream.of("IFC", "PDF", "DWG", "PointCloud")
            .map(this::getExternalFile)
            .filter(Objects::nonNull)
            .findFirst();
    }

    /**
     * @param aKey the role that identifies the external file
     * @return external file
     */
    public ExternalFile getExternalFile(String aKey)
    {
        if (externalFiles == null) {
            return null;
        }
        return externalFiles.get(aKey);
    }

    public void saveExternalFiles()
    {
        if (externalFiles != null) {
            // Each file is handed to the external program registered for its role; roles without a
            // registered program are skipped.
            for (ExternalFile ef : externalFiles.values()) {
                ExternalProgramInterface epi = Session.getExternalProgramInterface(ef.getRole());
                if (epi != null) {
                    epi.save(ef);
                }
            }
        }
    }

    public Model()
    {
        // Without an explicit proxy the model uses HeadlessApiModelProxy.
        this(new HeadlessApiModelProxy());
    }

    public Model(ApiModelProxy apiModelProxy)
    {
        this.apiModelProxy = apiModelProxy;
        // Gives every new model a file, so getFileOrResourceFile and getFileName return a value
        // until setFile is called.
        file = new File("Untitled");
        entityList = new Vector(1024);
        entitiesByUuid = new ConcurrentHashMap<>(1024);
        lastId = 0;
    }

    public Model(String location)
    {
        this();
        file = new File(location);
    }

    public void setApiModelProxy(ApiModelProxy apiModelProxy)
    {
        this.apiModelProxy = apiModelProxy;
        // findAll walks all sub-model levels, and each call recurses again, so the whole tree
        // shares the proxy.
        Arrays.stream(findAll(Model.class)).forEach(m -> m.setApiModelProxy(apiModelProxy));
    }

    @VisibleForTesting
    public ApiModelProxy getApiModelProxy()
    {
        return apiModelProxy;
    }

    /**
     * Subclasses may override this to map deprecated relation classes to their replacements.
     *
     * @return a deprecated relations map
     */
    protected Map<Class<? extends Relation>, Class<? extends Relation>> getDeprecatedRelationsMap() {
        // Consulted by loadRelations during readObject; null means relations are loaded without
        // replacement.
        return null;
    }

    @Override
    public String getName()
    {
        String name = null;
        // A resource takes precedence over the file.
        if (resource != null) {
            name = resource.getName();
        } else if (file != null) {
            name = file.getName();
        }
        if (name != null) {
            // strip the extension
            int index = name.lastIndexOf('.');
            // Only the last extension is stripped, and a leading dot is kept: "site.smc" gives
            // "site", ".hidden" stays ".hidden", and a model with neither resource nor file gives
            // "".
            if (index > 0) {
                return name.substring(0, index);
            } else {
                return name;
            }
        }
        return "";
    }

    /**
     * Returns a location for the model from the underlying resource or file if
     * available.
     *
     * @return a location for the model if available
     */
    public Optional<String> getLocation()
    {
        String location = null;
        if (resource != null) {
            // A resource gives a formatted location string; otherwise the absolute file path is
            // used, and an empty Optional results only when both are null.
            location = ResourceUtils.getPrettyLocation(resource, true, true);
        } else if (file != null) {
            location = file.getAbsolutePath();
        }
        return Optional.ofNullable(location);
    }

    public void setFile(File file)
    {
        try {
            // Directories are rejected with FileNotFoundException, thrown unchecked; a null file
            // fails at isDirectory.
            if (file.isDirectory())
                throw new FileNotFoundException(file.getPath() + " is a directory");
            this.file = file;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    void collectPropertyDependencies(Property<?> property, Collection<Property<?>> dependencies)
    {
        if (property == null) {
            // don't add null properties
            return;
        }
        // Sub-models forward to their parent, so only the root's pendingProperties ever fills.
        Model parent = getParentModel();
        if (parent != null) {
            parent.collectPropertyDependencies(property, dependencies);

        } else {
            if (pendingProperties == null) {
                pendingProperties = new Vector<>(8096);
            }
            // Each call adds one group in the layout restorePropertyLinks reads: property P with
            // dependencies D1 and D2 appends P, D1, D2, null.
            pendingProperties.add(property);
            for (Property<?> dependency : dependencies) {
                pendingProperties.add(dependency);
            }
            pendingProperties.add(null);
        }
    }

    /**
     * Applies all relations to their required components.
     */
    @Override
    public void addRelationsToModel()
    {
        // The relations are handed to addRelationsTo together with the root's shared store, since
        // getRelationsStore always resolves to the root.
        if (!hasRelations()) {
            return;
        }
        addRelationsTo(getRelationsStore());
    }

    //remove ClassNodes which have been entirely deleted
    private void removeEmptyClassNodes() {

        // A node is dropped only when it holds no entities and its property has no dependents, so
        // nodes other properties depend on survive. This runs before writing, so nodes created by
        // lookups alone are not persisted.
        if (classes != null) {
            Iterator classNodeItr = classes.iterator();
            while (classNodeItr.hasNext()) {
                ClassNode classNode = (ClassNode) classNodeItr.next();

                boolean entitiesEmpty = (classNode.getEntityVector(false).size() == 0);
                boolean entitiesToEmpty = ((classNode.entities.getTo() == null) || (classNode.entities.getTo().size() == 0));
                if (entitiesEmpty && entitiesToEmpty) {
                    classNodeItr.remove();
                }
            }
        }

    }

    private void writeObject(ObjectOutputStream os) throws IOException {
        File storeFile = file;
        // The order of writes must match readObject: default fields, then the relations
        // collection, then the property-dependency vector.
        versionOnStream = 2; // the latest version, when writing

        try {
            // A sub-model gets an empty vector here; its dependencies go to the root, so it ends
            // up writing null below.
            if (pendingProperties == null && getParentModel() != null) {
                pendingProperties = new Vector<Property<?>>();
            }
            // Cleared so that the relations gathered while the fields are written start from an
            // empty store.
            relationsStore = null;

            removeEmptyClassNodes();

            serializedResource = this.resource != null
                    ? this.resource.getString() : null;

            os.defaultWriteObject();
            writeRelations(os);
            if (pendingProperties != null && pendingProperties.isEmpty()) {
                pendingProperties = null; // dependency vector not needed
            }
            os.writeObject(pendingProperties);
            setIsNew(false);
        } finally {
            // The finally block restores the file field and drops the temporary collections even
            // if writing fails, so the next write starts clean.
            file = storeFile;
            if (pendingProperties != null) {
                pendingProperties.clear();
                pendingProperties = null;
            }
            if (relationsStore != null) {
                relationsStore.clear();
                relationsStore = null;
            }
        }
    }

    private void writeRelations(ObjectOutputStream os) {
        try {
            // The collection is written as it stands. The field is nulled first so that relations
            // added while it is being written land in a new store, whose size is then logged.
            Collection relations = relationsStore;
            if (relationsStore != null && !relationsStore.isEmpty()) {
                // something may have been added to relation store by a subentity during serialization. Remove it!
                relationsStore = null;
            }
            os.writeObject(relations);
            if (relationsStore != null && !relationsStore.isEmpty()) {
                // something may have been added to relation store during serialization.
                logger.error("Some relations could not be stored. " +
                        "Number of missing relations is: {}", relationsStore.size());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    /**
     * Sets the calculators of this model and of its direct entities.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();
        // Only direct entities are visited; sub-models are entities too, and their own override
        // repeats the walk one level down.
        Enumeration en = getEntities(Entity.class, AcceptAllFilter.INSTANCE, false);
        while (en.hasMoreElements()) {
            Entity e = (Entity) en.nextElement();
            e.setCalculators();
        }
    }

    /**{@inheritDoc}*/
    @Override
    public UUID getUUID()
    {
        // A model read without a UUID, or set to null, gets a random one on first access.
        if (modelUuid == null) {
            modelUuid = UUID.randomUUID();
        }
        return modelUuid;
    }

    /**{@inheritDoc}*/
    @Override
    public void setUUID(UUID uuid) {
        this.modelUuid = uuid;
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // Reading fields by name with defaults keeps older streams readable: a missing
        // versionOnStream gives 0, lastId -1, savable true, and classes an empty vector.
        ObjectInputStream.GetField f = is.readFields();

        versionOnStream = f.get("versionOnStream", 0);
        lastId = f.get("lastId", -1);
        file = (File) f.get("file", null);

        externalFiles = (Map) f.get("externalFiles", null);
        // Hashtables from older streams, or from setBasicInformation, are converted to HashMap.
        if (externalFiles instanceof Hashtable) {
            externalFiles = new HashMap(externalFiles);
        }
        classes = (Vector) f.get("classes", null);
        savable = f.get("savable", true);
        if (classes == null) {
            classes = new Vector<>();
        }
        version = (Version) f.get("version", new Version());
        shortName = (String) f.get("shortName", null);

        modelUuid = (UUID) f.get("modelUuid", null);
        if (modelUuid == null)
            modelUuid = UUID.randomUUID();

        serializedResource = (String) f.get("serializedResource", null);
        resource = serializedResource != null ? Resource.parse(serializedResource) : null;

        // These two reads must follow readFields in exactly this order to match writeObject.
        Object relationsObj = is.readObject();

        Vector propertyDependencies = (Vector) is.readObject();

        Map<Relation, Relation> relationsReplace = Collections.emptyMap();
        // Relations are loaded first because their replacement map is needed to relink properties
        // to replacement relations.
        if (relationsObj != null)
            relationsReplace = loadRelations((Collection<Relation>) relationsObj);
        if (propertyDependencies != null && !propertyDependencies.isEmpty()) {
            restorePropertyLinks(propertyDependencies, relationsReplace);
        }
        relationsObj = null;
        // The transient indexes are rebuilt from the class nodes, since neither of them was
        // serialized.
        entityList = new Vector<>(1024);
        entitiesByUuid = new ConcurrentHashMap<>(1024);

        Enumeration en = getEntities(Entity.class, AcceptAllFilter.INSTANCE, false);
        while (en.hasMoreElements()) {
            Entity e = (Entity) en.nextElement();
            if (e == null) {
                // null entities are skipped
                continue;
            }
            entityList.add(e);
            entitiesByUuid.put(e.getUUID(), e);
            e.model = this;
        }

        // Sort the entities by id and raise lastId to the highest id found
        if (!entityList.isEmpty()) {
            // Sorting restores the order the binary searches need. With entity ids 3, 7 and 12 and
            // a stored lastId of 10, lastId becomes 12.
            Collections.sort(entityList);
            lastId = Math.max(((Entity) entityList.lastElement()).getId(), lastId);
        }

        // streams written before version 1: clear the back references of the class nodes
        if (versionOnStream < 1) {
            for (ClassNode cn: classes) {
                Collection to = cn.entities.getFrom();
                if (to != null) {
                    to.clear();
                }
            }
        }

        // Find highest lastId among sub-models to avoid overlapping entity id's
        en = getEntities(Model.class);
        // getEntities(Model.class) reaches sub-models at every depth, so the root's counter ends
        // above every id in the tree.
        while (en.hasMoreElements()) {
            Model m = (Model) en.nextElement();
            lastId = Math.max(lastId, m.lastId);
        }

        // Merging has to follow the class node cleanup above; the model is then marked as not new.
        mergeClassNodes();

        isNew = false;
    }

    /** Find and fix entities that have duplicate ids. */
    protected void fixDuplicateIds() {
        // Visits the whole tree; the first entity seen with an id keeps it, and every later one
        // gets a fresh id from the root.
        Set uniques = new HashSet();
        Enumeration en = getEntities();
        while (en.hasMoreElements()) {
            Entity e = (Entity) en.nextElement();
            Integer i = e.getId();
            if (uniques.contains(i)) {
                int newId = nextId();
                logger.info("id of {} set to : {}", e, newId);
                e.setId(newId);
                // After an id change, relations of the entity whose parent is another object have
                // their required entities deleted.
                fixRelationParents(e);
                continue;
            }
            uniques.add(i);
        }
    }

    private void fixRelationParents(Entity parent)
    {
        Collection<Relation> rels = new ArrayList<>();
        parent.getRelations(rels);
        for (Relation rel : rels) {
            if (rel.getParent() != parent) {
                // Discard other relations with wrong parents.
                rel.deleteRequiredEntities();
            }
        }
    }

    /**
     * Restores the links between the properties and their dependencies read from the stream.
     *
     * @param propertyDependencies the properties and their dependencies
     * @param relationsReplace the replaced relations
     */
    private void restorePropertyLinks(Vector<Object> propertyDependencies, Map<Relation, Relation> relationsReplace)
    {
        // Two stream layouts exist. A Property as the first element means flat groups terminated
        // by null; a PropertyAndDependencies means one object per property.
        Object obj = propertyDependencies.get(0);
        if (obj instanceof Property) {
            int i = 0;
            while (i < propertyDependencies.size()) {
                Property<?> property = (Property<?>) propertyDependencies.get(i++);
                // A null where a group should start is logged, and reading resumes with the next
                // element as a new group head.
                if (property == null) {
                    logger.error("Error reading properties and dependencies. " +
                            "Property is null.");
                    continue;
                }
                if (!property.isDeleted()) {
                    // Deprecated relations replaced during loadRelations are swapped in here, so
                    // links point at the replacement objects.
                    Property<?> pp = resolveProperty(property, relationsReplace);
                    while (i < propertyDependencies.size()) {
                        Property<?> p = (Property<?>) propertyDependencies.get(i++);
                        // Deleted dependencies are skipped, and null ends the group. For [P, D1,
                        // null, Q, D2, null] with Q deleted, P and D1 are linked both ways and Q's
                        // group is skipped up to its null.
                        if (p == null || p.isDeleted()){

                            if (p==null) {
                                break;
                            }
                            continue;
                        }
                            //property exists
                            Property<?> p2 = resolveProperty(p, relationsReplace);
                            pp.addTo(p2);
                            p2.addFrom(pp);


                    }
                } else {
                    // skip the dependencies of the deleted property
                    while (i < propertyDependencies.size() && propertyDependencies.get(i++) != null) {
                    }
                }
            }
        } else if (obj instanceof PropertyAndDependencies) {
            // In this layout the forward dependencies are added in one call, and the backward
            // links are then set from the property's getTo collection.
            for (PropertyAndDependencies prop : (Vector<PropertyAndDependencies>) (Vector) propertyDependencies) {
                if (prop.property == null) {
                    continue;
                }

                if (prop.dependencies != null) {
                    prop.property.addDependencies(prop.dependencies);

                    //add backward dependencies
                    for (Property<?> p : prop.property.getTo()) {
                        p.addFrom(prop.property);
                    }
                }
            }
        }
    }

    private Property<?> resolveProperty(Property<?> prop,
            Map<Relation, Relation> relationsReplace)
    {
        // Relations are Properties here, and the map is keyed by the old relation; an unreplaced
        // property is returned as it is.
        Relation r = relationsReplace.get(prop);
        return r != null ? r : prop;
    }

    /**
     * Add relations to model.
     *
     * @param allRels all relations
     */
    private HashMap<Relation, Relation> loadRelations(Collection<Relation> allRels)
    {
        HashMap<Relation, Relation> relationsReplace = new HashMap<>();

        Map<Class<? extends Relation>, Class<? extends Relation>> oldNewMap = getDeprecatedRelationsMap();
        //add all relations

        ArrayList<Item> items = new ArrayList<>();
        for (Relation r : allRels) {

            //replace old Relation to new one
            if (oldNewMap != null) {
                // Deprecated classes are swapped before attaching, so only replacement instances
                // end up in the model.
                r = replaceDeprecatedRelation(r, oldNewMap, relationsReplace);
            }

            Item parent = r.getParent();
            // A relation without a parent cannot be attached and is dropped after logging its
            // class.
            if (parent == null) {
                    logger.error("parent = null {}", r.getClass().toString());
                continue;
            } else {
                parent.addRelation(r);
            }

            // Removed relations stay attached to their parent but are not registered with their
            // required items.
            if (!r.isRemoved()) {
                //all required components should be set to this relation
                items.clear();
                r.getItems(items);
                for (Item i : items) {
                        i.addRelation(r);
                }
            }
        }
        return relationsReplace;
    }

    private Relation replaceDeprecatedRelation(Relation r,
            Map<Class<? extends Relation>, Class<? extends Relation>> newRelations,
            HashMap<Relation, Relation> relationsReplace)
    {
        // Matched on the exact runtime class, so subclasses of a deprecated class are not
        // replaced.
        Class r2Clazz = newRelations.get(r.getClass());
        if (r2Clazz != null) {
            try {
                // The replacement needs a no-arg constructor and copies state from the old one
                // through set. If creation fails, the error is logged and the old relation is
                // kept.
                Relation r2 = (Relation) r2Clazz.newInstance();
                r2.set(r);
                relationsReplace.put(r, r2);
                r = r2;
            } catch (InstantiationException e) {
                logger.error("Error getting replaced instance", e);
            } catch (IllegalAccessException e) {
                logger.error("Error getting replaced instance", e);
            }
        }
        return r;
    }

    // When Model needs to be migrated, there may be identical ClassNodes
    // with different entities.
    private void mergeClassNodes() {
        // The first node for each class survives, and the entities of any later node for that
        // class are appended to it. Two nodes for one class holding [a, b] and [c] become one node
        // holding [a, b, c].
        HashMap<Class, ClassNode> classMap = new HashMap<>();
        Iterator it = classes.iterator();
        while (it.hasNext()) {
            ClassNode cn = (ClassNode) it.next();
            if (classMap.containsKey(cn.clazz)) {
                classMap.get(cn.clazz).getEntityVector(false).addAll(cn.getEntityVector(false));
                it.remove();
            } else {
                classMap.put(cn.clazz, cn);
            }
        }
    }

    public File getFile() {
        return file;
    }

    /**
     * Returns the resource from which the model was loaded.
     *
     * @return the model resource, or {@link Optional#empty} if model was not loaded from a
     * resource
     */
    public Optional<Resource> getResource()
    {
        return Optional.ofNullable(resource);
    }

    /**
     * Returns a file representing this model. If it was loaded from a file
     * use that file otherwise checks if the loaded resource represents a file.
     *
     * @return a file representing the model
     */
    public Optional<File> getFileOrResourceFile()
    {
        // The file wins over the resource; since the constructor always sets a file, the resource
        // branch is reached only after the file was set to null.
        if (file != null) {
            return Optional.of(file);
        } else if (resource instanceof ResourceFile) {
            return Optional.ofNullable(((ResourceFile) resource).getFile());
        }
        return Optional.empty();
    }

    public String getFileName() {
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    /**
     * Returns this model unless overridden.
     */
    protected Model cloneIfNecessary() {
        return this;
    }

    public String getShortName()
    {
        // An explicit short name always wins. Otherwise the name is derived from this model's
        // position among the parent's sub-models of the same class, and only when there are at
        // least two.
        String res = shortName;
        if (res == null) {
            Model m = getParentModel();
            if (m != null) {
                Entity[] m1s = m.findAll(getClass(), Utils.ACCEPT_ALL_FILTER, false);
                if (m1s.length > 1) {
                    for (int i = 0; i < m1s.length; i++)
                        if (m1s[i] == this) {
                            // Letters cycle with a round suffix from the second round on: index 0
                            // gives "A", 25 gives "Z", 26 gives "A2", and 27 gives "B2".
                            int i2 = 1 + (i / LETTERS.length);
                            res = LETTERS[i % LETTERS.length];
                            if (i2 > 1)
                                res += i2;
                        }
                }
            }
            // A model without a parent, or one with no sibling of its class, gets the empty
            // string.
            if (res == null) {
                res = "";
            }
        }
        return res;
    }

    public boolean setShortName(String newShortName)
    {
        // Returns whether the name changed; the model is not marked modified.
        if (!Objects.equals(newShortName, shortName)) {
            shortName = newShortName;
            return true;
        }
        return false;
    }

    public void add(Entity e) {
        // Self, deleted and null entities are rejected. An entity that already has an id and is
        // found as this same instance in the entity list is left alone, so adding it twice has no
        // effect.
        if (e == this)
            throw new IllegalStateException("Can't ad this to this");
        if (e != null && e.isDeleted()) {
            throw new IllegalArgumentException("Trying to add a deleted component " + e);
        }
        if (e == null) {
            throw new IllegalArgumentException("Trying to add a null component");
        }
        // If the component is from this model (i.e. it is in lookup table), don't add again!

        if (e.getId() > 0 && findInEntityList(e) == e)
            return;

        // If this model has an old value of e.model, del it
        if (e.model != null && e.model != this) {
            // Moving an entity between models first removes it from the old model's node, map and
            // list.
            e.model.unregisterEntity(e);
        }

        // Raising the counter before assigning the id keeps it above the added model's own ids
        // while this model is still new.
        if (isNew && e instanceof Model)
            lastId = Math.max(lastId, ((Model) e).lastId);
        // The id must be set before the entity is appended to the list: as the newest id it goes
        // at the end, which keeps the list sorted. The model is then linked, calculators set, the
        // entity initialized and the model marked modified.
        e.setId(nextId());
        addToClassNode(e);

        // Update lookup table.
        entityList.add(e);

        // Map the entity UUID to the entity
        entitiesByUuid.put(e.getUUID(), e);
        e.setModel(this);
        e.setCalculators();
        e.initialize();
        setModified(true);
    }

    /**
     * Adds a new entity to its corresponding {@link ClassNode}.
     *
     * @param entity the entity to be added to class node
     */
    private void addToClassNode(Entity entity)
    {
        // The node for the entity's exact class is created on first use.
        getClassNode(entity.getClass()).addEntity(entity);
    }



    ///////////////////////////////////////////////////
    // Collection interface implementation from here //
    ///////////////////////////////////////////////////
    public int getComponentCount(Class classType, boolean subTree) {
        int count = 0;
        // Counts through the node vectors without requesting their values. isAssignableFrom means
        // that subclass nodes are included, so counting Entity.class totals every node.
        for (ClassNode cn : classes) {
            if (classType.isAssignableFrom(cn.clazz)) {
                count = count + cn.size2();
            }
        }

        if (subTree) {
            // Only direct sub-models are enumerated here, because each recursive call covers its
            // own subtree.
            Enumeration en = getEntities(Model.class, AcceptAllFilter.INSTANCE, false);
            while (en.hasMoreElements()) {
                Model m = (Model) en.nextElement();
                count = count + m.getComponentCount(classType, true);
            }
        }
        return count;
    }

    public int getComponentCount(Class classType, ComponentFilter filter, boolean subTree) {
        // A null class means all entities. A filter forces a full enumeration; a null filter takes
        // the faster node-size count.
        if (classType == null)
            classType = Entity.class;
        int count = 0;
        if (filter != null) {
            Enumeration en = (Enumeration<Entity>) getEntities(classType, filter, subTree);
            while (en.hasMoreElements()) {
                en.nextElement();
                count++;
            }
        } else {
            count = getComponentCount(classType, subTree); // faster
        }
        return count;
    }

    /**
     * Returns the classes of the class nodes in this model.
     *
     * @param subTree if {@code true} class nodes are also collected from
     *                BIM model components
     *
     * @return component classes
     */
    public Class<? extends Entity>[] getClasses(boolean subTree) {
        List<Class<? extends Entity>> list = new ArrayList<>(classes.size());
        Enumeration en = classes.elements();
        while (en.hasMoreElements()) {
            ClassNode cn = (ClassNode) en.nextElement();
            list.add(cn.clazz);
        }

        if (subTree) {
            // This enumeration already reaches every depth, and each call also recurses, so the
            // result can list a class more than once.
            en = getEntities(Model.class);
            while (en.hasMoreElements()) {
                Model m = (Model) en.nextElement();
                list.addAll(Arrays.asList(m.getClasses(true)));
            }
        }
        return list.toArray(new Class[list.size()]);
    }

    /**
     * Returns all subentities in this tree structure in an Enumeration.
     *
     * @return an Enumeration of entities
     * @see Enumeration
     */
    public Enumeration<Entity> getEntities() {
        return getEntities(Entity.class);
    }

    /*
     * Uses the entity class of the filter.
     */
    public <T extends Entity> Enumeration<T> getEntities(WithClassFilter<T> filter) {
        // Always searches the whole tree, with the class taken from the filter.
        return getEntities(filter.getEntityClass(), filter, true);
    }

    /**
     * Returns all subentities of type T.
     *
     * @param entityClass the component class
     * @return a list of components.
     */
    public <T> Enumeration<T> getEntities(Class<T> entityClass) {
        return getEntities(entityClass, AcceptAllFilter.INSTANCE, true);
    }

    /**
     * <p>Returns all subentities of type T.</p>
     *
     * @param entityClass the class of the component
     * @param filter      the filter to filter out returned elements
     * @return a list of components (might not be sorted)
     */
    public <T> Enumeration<T> getEntities(Class<T> entityClass, ComponentFilter filter) {
        // A null filter is treated as accepting everything.
        if (filter == null)
            filter = AcceptAllFilter.INSTANCE;
        return getEntities(entityClass, filter, true);
    }

    /**
     * Returns the subentities of the given class that the filter accepts.
     *
     * @param entityClass the class of the component
     * @param filter the filter
     * @param subTree true if the sub-models are also enumerated
     * @return the matching components
     */
    public <T> Enumeration<T> getEntities(Class<T> entityClass, ComponentFilter filter, boolean subTree) {
        if (filter instanceof WithClassFilter) {
            ((WithClassFilter) filter).setEntityClass(entityClass);
        }
        Enumeration ent =
                new EntityEnumeration(entityClass, CompositeFilter.optimize(filter), subTree);
        if (((EntityEnumeration) ent).eagerLookup && !ent.hasMoreElements()) {
            ClassNode classNode = getClassNode((Class) entityClass);
            classNode.entities.getValue();
        }
        return ent;
    }

    /**
     * Clears deleted PropertySets from the cached propertySetList.
     */
    public void clearDeletedPropertySetsFromCache() {
        // Only entries that are not deleted are kept, in their original order.
        if (cachedPropertySets != null) {
            ArrayList<PropertySet> updatedCache = new ArrayList<>(cachedPropertySets.size());
            for (PropertySet ps : cachedPropertySets) {
                if (!ps.isDeleted()) {
                    updatedCache.add(ps);
                }
            }
            cachedPropertySets = updatedCache;
        }
    }

    /**
     * Clears cached PropertySets from the cache.
     */
    public void clearCachedPropertySets() {
        cachedPropertySets = null;
    }

    public Collection<PropertySet> getCachedPropertySets() {
        // Returns the live collection, so callers can add to it directly.
        if (cachedPropertySets == null) {
            cachedPropertySets = new ArrayList<>();
        }

        return cachedPropertySets;
    }

    /**
     * @param source the property sets to add to the cache
     */
    public void addCachedPropertySets(Collection<PropertySet> source) {
        HashSet<PropertySet> union;
        if (cachedPropertySets != null) {
            // The HashSet union removes duplicates but loses order: a cache of {A, B} merged with
            // {B, C} holds A, B and C once each.
            union = new HashSet<>(cachedPropertySets);
        } else {
            union = new HashSet<>();
        }
        union.addAll(source);
        if (cachedPropertySets == null) {
            cachedPropertySets = new ArrayList<>(source.size());
        }
        // Ensure that caches property set hierarchy is linked to this model
        for (PropertySet ps : source) {
            // Each incoming property set and each of its properties is reparented to this model,
            // so that the cached hierarchy resolves against it.
            ps.setParent(this);
            for (Iterator it = ps.getProperties(); it.hasNext(); ) {
                Property p = (Property) it.next();
                p.setParent(this);
            }
        }
        cachedPropertySets.clear();
        cachedPropertySets.addAll(union);
    }

    public void setSecuritySettings(ModelSecuritySettings security) {
        // Only one settings entity is kept. Passing the current instance does nothing, passing
        // another replaces the old one, and passing null just deletes it.
        ModelSecuritySettings ms = find(ModelSecuritySettings.class);
        if (ms == security)
            return;
        if (ms != null) {
            ms.delete();
        }
        if (security != null) {
            add(security);
        }
    }

    public ModelSecuritySettings getSecuritySettings() {
        return find(ModelSecuritySettings.class);
    }

    public <T extends Entity> T create(Class<T> clz) {
        // The instance knows its model but is not added: it has no id and sits in no class node
        // until add is called. Reflection failures are logged and return null.
        T entity = null;
        try {
            entity = clz.newInstance();
            entity.setModel(this);

        } catch (IllegalAccessException e) {
            logger.error("Error in creating instance of class {}", clz.toString(), e);
        } catch (InstantiationException e) {
            logger.error("Error in creating instance of class {}", clz.toString(), e);
        }
        return entity;
    }

    /**
     * Returns the next entity id, taken from the root model.
     */
    final int nextId() {
        // Sub-models forward to their parent, so every id in the tree comes from the root's
        // counter. The pre-increment makes the first id 1 when lastId is 0.
        Model parent = getParentModel();
        return parent == null ? ++lastId : parent.nextId();
    }

    final void raiseLastId(int value) {
        // Never lowers the counter.
        lastId = Math.max(lastId, value);
    }

    /**
     * Returns the number of entities in this model.
     *
     * @param includeSubComponents   if false, sub components are ignored
     * @return the number of entities
     */
    public int getEntityCount(boolean includeSubComponents) {
        // Direct entities come from entityList; with sub-components, each direct sub-model adds
        // its own recursive count.
        if (!includeSubComponents) {
            return this.getComponentCount();
        } else {
            int count = this.getComponentCount();
            Entity[] models = this.findAll(Model.class, AcceptAllFilter.INSTANCE, false);
            for(int i = 0; i < models.length; i++) {
                count += ((Model)models[i]).getEntityCount(true);
            }
            return count;
        }
    }

    /**
     * Finds an entity with a given UUID from this model or any of its sub-models.
     *
     * @param uuid the UUID of the entity to be searched for
     * @return an optional containing the entity if found, otherwise an empty optional if the
     * given UUID is  {@code null} or no such entity exists.
     */
    public Optional<Entity> find(UUID uuid)
    {
        if (uuid == null) {
            return Optional.empty();
        }
        // The model's own map is checked first, then every sub-model until one finds the UUID.
        Optional<Entity> entityOptional =
            Optional.ofNullable(entitiesByUuid.get(uuid));
        Enumeration en = getEntities(Model.class);
        while (en.hasMoreElements() && !entityOptional.isPresent()) {
            Model m = (Model) en.nextElement();
            entityOptional = m.find(uuid);
        }
        return entityOptional;
    }

    /**
     * Finds the entity from the model using a dot separated ID-path. Only the
     * last id of the path is used, and it is searched from the whole model tree.
     *
     * @param dotSeparatedId path of the component.
     * @return the component that can be found from the path.
     */
    public Entity find(String dotSeparatedId) {
        // Only the segment after the last dot counts: "12.45.7" gives 7, "7" gives 7 because
        // lastIndexOf returns -1, and a non-numeric segment throws NumberFormatException.
        return find(
                Integer.valueOf(dotSeparatedId.substring(Math.max(0, dotSeparatedId.lastIndexOf('.') + 1))),
                true);
    }

    /**
     * <p>Finds an entity using an id calling {@code find()}.</p>
     *
     * @param entityId the the id of the entity to search for.
     * @param subTree  search also the sub-tree of the model
     * @return Entity entity.
     */
    public Entity find(int entityId, boolean subTree) {
        return find(Integer.valueOf(entityId), subTree);
    }

    /**
     * Returns the component of this component hierarchy that has given id.
     *
     * @param entityId id
     * @return the corresponding component
     * @see Entity#getId
     */
    public Entity find(int entityId) {
        return find(Integer.valueOf(entityId), true);
    }

    /**
     * Looks up the entity matching the key with a binary search of the entity list.
     */
    private Entity findInEntityList(Object key) {
        // The key can be an Integer id or an Entity, and it is compared against the id-sorted
        // list. A negative result means the key is absent.
        int index = Collections.binarySearch(entityList, key);
        if (index >= 0 && index < entityList.size()) {
            return (Entity) entityList.get(index);
        }
        return null;
    }

    /**
     * <p>Returns the subentity that has given key.</p>
     *
     * @param indexKey  the key (i.e. id)
     * @param recursive true if sub-components should also be searched for the key
     * @return the corresponding subentity, or null if no entity found.
     * @see Entity#getId
     */
    public Entity find(Integer indexKey, boolean recursive) {
        // The model's own list is searched first; sub-models are searched in enumeration order
        // only when nothing is found.
        Entity entity = findInEntityList(indexKey);
        if (entity == null && recursive) {
            Enumeration en = getEntities(Model.class);
            while (en.hasMoreElements()) {
                Model m = (Model) en.nextElement();
                entity = m.find(indexKey, recursive);
                if (entity != null) {
                    break;
                }
            }
        }
        return entity;
    }

    /**
     * <p>Returns the subentities that have the given keys.</p>
     *
     * @param indexKeys list of keys (i.e. ids)
     * @param recursive true if sub-components should also be searched for the key
     * @return the found subentities; keys without an entity are skipped
     * @see Entity#getId
     */
    public Collection<Entity> findAll(Collection<Integer> indexKeys, boolean recursive) {
        // Keys without an entity are dropped, results follow the order of the keys, and
        // Stream.toList returns an unmodifiable list.
        return indexKeys.stream().map(key -> find(key, recursive)).filter(Objects::nonNull).toList();
    }


    /*
     * Returns the component defined by class and filter. Returned component may be
     * any accepted subclass of the given class.
     */
    public <T extends Entity> T find(Class<T> clz, ComponentFilter filter) {
        EntityEnumeration<T> ee = (EntityEnumeration<T>) getEntities(clz, filter);
        // Eager lookup makes the class nodes hand out their values through getValue while they are
        // enumerated.
        ee.eagerLookup = true;
        if (ee.hasMoreElements()) {
            return ee.nextElement();
        }
        return null;
    }

    /**
     * Finds from the whole model.
     *
     * @param clz the class
     * @return the first found entity, or null
     */
    public <T extends Entity> T find(Class<T> clz) {
        EntityEnumeration<T> ee = (EntityEnumeration<T>) getEntities(clz);
        ee.eagerLookup = true;
        if (ee.hasMoreElements()) {
            return ee.nextElement();
        }
        return null;
    }

    /**
     * Finds or creates a node for a class.
     *
     * @param c the class of the Node.
     * @return the Node that was found.
     */
    private ClassNode getClassNode(Class<? extends Entity> c) {

        // Linear search by exact class. A class with no node gets a new empty node appended, which
        // removeEmptyClassNodes later discards if it stays empty.
        Enumeration en = classes.elements();
        while (en.hasMoreElements()) {
            ClassNode cn = (ClassNode) en.nextElement();
            if (cn.clazz.equals(c)) {
                return cn;
            }
        }
        ClassNode classnode = new ClassNode(this, c);
        classes.add(classnode);
        return classnode;
    }

    ////////////////////////////
    // New Collection methods //
    ////////////////////////////

    /**
     * Fetches all components in this model as an Array (from this entire
     * sub-tree).
     *  Returns an array of entities that are of the required type
     */
    public <T extends Entity> T[] findAll(Class<T> clz) {
        // Searches the whole tree and accepts every entity of the class or a subclass.
        return findAll(clz, AcceptAllFilter.INSTANCE);
    }

    public <T extends Entity> List<T> getAll(Class<T> clz) {
        return Arrays.asList(findAll(clz, AcceptAllFilter.INSTANCE));
    }

    /**
     * Get all entities matching given criteria
     *
     * @param clz the class
     * @param filter the filter
     * @return the entities found
     */
    public <T extends Entity> List<T> getAll(Class<T> clz, ComponentFilter filter) {
        return Arrays.asList(findAll(clz, filter));
    }

    /**
     * Finds all components that have a class of given type. The components are
     * added to Collection given as a parameter.
     *
     * @param clz Class to be searched
     * @param hits the resulting collection
     */
    public <T extends Entity> void findAll(Class<T> clz, Collection<T> hits) {
        findAll(clz, AcceptAllFilter.INSTANCE, true, hits);
    }

    /**
     * Finds all components of the given type that the filter accepts.
     *
     * @param clz the component class
     * @param filter the filter
     * @return components  an array.
     */
    public <T extends Entity> T[] findAll(Class<T> clz, ComponentFilter filter) {
        return findAll(clz, filter, true);
    }

    /**
     * Find entities matching given criteria
     *
     * @param clz the class
     * @param cfilter the filter
     * @param subtree search sub-models as well
     * @return the entities found
     */
    public <T extends Entity> T[] findAll(Class<T> clz, ComponentFilter cfilter, boolean subtree) {
        Collection<T> hits = new ArrayList<>();
        findAll(clz, cfilter, subtree, hits);
        // The array is created with the requested component type, so callers get a real T[]
        // instead of Object[].
        return hits.toArray((T[]) Array.newInstance(clz, hits.size()));
    }

    /**
     * Finds components by class and given filter. The matching components are
     * returned as Collection of entities put to a collection given as
     * parameter.
     *
     * @param clz Class to search for
     * @param cfilter filter used in filter
     * @param subtree includes also the submodels in the hierarchy
     * @param hits Collection to put the results into
     */
    public <T extends Entity> void findAll(Class<T> clz, ComponentFilter cfilter, boolean subtree, Collection<T> hits) {
        EntityEnumeration<T> ee = (EntityEnumeration<T>) getEntities(clz, cfilter, subtree);
        // Eager lookup makes the class nodes hand out their values through getValue while they are
        // enumerated.
        ee.eagerLookup = true;
        while (ee.hasMoreElements()) {
            hits.add(ee.nextElement());
        }
    }

    @Override
    public void close() {
        // Relations are cleared while the contents are still present, because clearing enumerates
        // them; the model is then released and detached.
        clearRelations();
        releaseContents();
        markDeleted();
        model = null;
        cachedPropertySets = null;
        externalFiles = null;
    }

    /**
     * Explicitly sets key variables to null to release memory
     */
    void releaseContents() {
        if (classes != null) {
            // Sub-models are released first, while this model's class nodes still exist for
            // findAll to walk.
            Arrays.stream(findAll(Model.class)).forEach(Model::releaseContents);
            classes.clear();
            classes = null;
        }
        if (entityList != null) {
            entityList.clear();
            entityList = null;
        }
        if (entitiesByUuid != null) {
            // The UUID map is emptied but kept non-null, unlike the class nodes and the entity
            // list.
            entitiesByUuid.clear();
        }
    }

    /**
     * Deletes the entity causing clear and garbage collection.
     */
    @Override
    public void delete()
    {
        Property.holdMethods();

        // The external program for each file role is marked closed and closed before the entities
        // go.
        if (externalFiles != null) {
            for (ExternalFile ef : externalFiles.values()) {
                ExternalProgramInterface epi = Session.getExternalProgramInterface(ef.getRole());
                if (epi != null) {
                    epi.setStatus(ExternalProgramInterface.CLOSED);
                    epi.close();
                }
            }
            externalFiles = null;
        }

        // Relations of every entity in the tree are removed before any entity is deleted.
        Enumeration en = getEntities();
        while (en.hasMoreElements()) {
            Item c = (Item) en.nextElement();
            c.deleteAllRelations();
        }

        if (classes != null) {
            Iterator it = classes.iterator();
            while (it.hasNext()) {
                ClassNode classNode = (ClassNode) it.next();
                Vector<Entity> entityList = classNode.getEntityVector(false);
                // Iterates backwards, starting one past the end; the bounds check skips indexes
                // that deleting an entity made invalid.
                for (int i = entityList.size(); i >= 0; i--) {
                    if (i < entityList.size()) { //in case entityList was updated due to entity deletion
                        Entity entity = entityList.get(i);
                        if (!entity.isDeleted()) {
                            // Detach the entity from this model before deleting it.
                            entity.model = null;
                            entity.delete();
                        }
                    }
                }
                entityList.clear();
            }
            classes.clear();
            classes = null;
        }
        super.delete();
        entityList = null;
        // A fresh empty map replaces the old one, so later UUID lookups and getAllUUIDs still work
        // on the deleted model.
        entitiesByUuid = new ConcurrentHashMap<>();
        model = null;
        cachedPropertySets = null;
        Property.releaseMethods();
    }

    /**
     * Clears the relations of this model, of its sub-models and of its entities.
     *
     * @see Entity#clearRelations
     */
    @Override
    void clearRelations() {
        super.clearRelations();
        // Sub-models at every depth are cleared and marked deleted first; the entity pass below
        // then covers all remaining entities.
        Enumeration en = getEntities(Model.class, AcceptAllFilter.INSTANCE, true);
        while (en.hasMoreElements()) {
            Model m = (Model) en.nextElement();
            m.clearRelations();
            m.markDeleted();
        }

        en = getEntities(Entity.class);
        while (en.hasMoreElements()) {
            Entity c = (Entity) en.nextElement();
            c.clearRelations();
            c.markDeleted();
        }
    }

    /**
     * Removes the entity from this model. This updates the class node, the
     * UUID map and the entity list of this model, so that getEntities does not
     * return the entity any more.
     *
     * @param e the entity to remove from the model
     */
    void unregisterEntity(Entity e) {
        // The change is propagated only when the entity was really found in its class node.
        ClassNode nodeToRemove = getClassNode(e.getClass());
        if (nodeToRemove.removeEntity(e) == true) {
            nodeToRemove.entities.propagateChange();
        }

        entitiesByUuid.remove(e.getUUID());

        // Relies on the entity list being sorted by id; an entity that is not listed is skipped.
        int index = Collections.binarySearch(entityList, e);
        if (index >= 0) entityList.remove(index);
    }

    /**
     * Tells whether entities of this model may be returned for the given
     * filter. Sub-models that return false are skipped when enumerating
     * entities.
     *
     * @param filter for which components could be retrieved
     * @return true if the filtering is accepted by the model
     */
    protected boolean isAcceptedModel(ComponentFilter filter) {
        // Consulted by EntityEnumeration before it descends into a sub-model; a false result hides
        // that whole subtree.
        return true;
    }

    /**
     * The method implements IModel getComponents method by returning
     * {@link Enumeration} from {@link #getEntities()}.
     *
     * @see #getEntities()
     */
    @Override
    public Enumeration getComponents() {
        return getEntities();
    }

    /**
     * The method implements {@link IModel#addComponent(IComponent)} method.
     * The component is added by calling {@code add} with the parameter,
     * which should be an {@link Entity}.
     *
     * @param component to be added to the model
     */
    @Override
    public void addComponent(IComponent component) {
        Entity entity = (Entity) component;
        add(entity);
    }

    /**
     * The method implements IModel getComponentCount method by returning a
     * counter of the {@link #entityList}.
     *
     * @see #getComponentCount()
     */
    @Override
    public int getComponentCount() {
        // Counts only direct entities, and returns 0 once delete or releaseContents has dropped
        // the list.
        return entityList == null ? 0 : entityList.size();
    }

    /**
     * Returns the model name and optionally the short name in the format
     * {@code (short_name) name}.
     *
     * @param shortNameRequested indicates if the short name is requested
     * @return the model name. If the requested short name is not blank, the
     * result is {@code (short_name) name}
     */
    @Override
    public String getDisplayName(boolean shortNameRequested)
    {
        if (shortNameRequested) {
            String shortNameGetter = getShortName();
            // With a short name of "A" and a file named "site.smc", the result is "(A) site".
            if (!shortNameGetter.isBlank()) {
                return "(" + shortNameGetter + ") " + getName();
            }
        }
        return getName();
    }

    /**
     * Same as {@link #getDisplayName(boolean)} with {@code true}.
     */
    @Override
    public String getDisplayName() {
        return getDisplayName(true);
    }


    public final Collection<Relation> getRelationsStore() {
        Model parent = getParentModel();
        // Only the root owns the store; it is created lazily with room for twice its own entity
        // count.
        if (parent == null) {
            if (relationsStore == null) {
                relationsStore = new ArrayList<Relation>(2 * getComponentCount());
            }
            return relationsStore;
        }
        return parent.getRelationsStore();
    }

    /**
     * Adds the UUIDs of the entities of this model to the collection.
     *
     * @param idList UUIDs are added to collection
     */
    public void getAllUUIDs(Collection<UUID> idList) {
        // Only this model's direct entities are added; sub-models keep their own UUIDs.
        idList.addAll(entitiesByUuid.keySet());
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the type parameter is erased at runtime, checked exceptions pass through without
        // being declared. The return type lets callers write throw sneakyThrow(t), so that the
        // call ends the branch.
        throw (T) thrown;
    }

    /**
     * <p>Enumerates elements for the entity enum.</p>
     */
    private class EntityEnumeration<T> implements Enumeration<T> {

        /**
         * Matched with isAssignableFrom against node classes, so subclass entities are included.
         */
        final Class<T> entityType;
        ComponentFilter filter = AcceptAllFilter.INSTANCE;

        /**
         * Enumeration of current class
         */
        private Enumeration<?> currentEnumeration = EMPTY_ENUMERATION;

        /**
         * Class nodes of the model still to be enumerated.
         */
        private Enumeration<ClassNode> classNodes = null;

        /**
         * True if the class node values should be loaded when enumerating
         */
        private boolean eagerLookup = false;

        /**
         * When false, only this model's own class nodes are enumerated.
         */
        private boolean recursive = true;

        /**
         * First this model is looked through and then the submodels
         */
        private Enumeration<Model> subModels = null;

        /**
         * This is used when we are enumerating subtree structure. Otherwise it is null
         */
        private Enumeration<T> currentSubEnumeration = null;

        /**
         * null, or next element ready to be returned by {@link #nextElement()}.
         */
        private Object pe = null;

        /**
         * Constructor.
         *
         * @param entityType entity class
         * @param filter entity filter
         * @param recursive true if subtree should also be iterated
         */
        EntityEnumeration(Class<T> entityType, ComponentFilter filter, boolean recursive)
        {
            this.entityType = entityType;
            this.filter = filter;
            this.recursive = recursive;
            // A snapshot enumeration of the class node vector taken when the enumeration is
            // created.
            this.classNodes = classes != null ? classes.elements() : null;
        }

        private Enumeration subModelEnumeration() {
            // Only direct sub-models are listed, because each sub-enumeration is itself recursive.
            if (subModels == null) {
                subModels = getEntities(Model.class, AcceptAllFilter.INSTANCE, false);
            }
            return subModels;
        }


        private void loadIfRequested() {
            // Runs only for eager lookups while a property is being evaluated, and only then
            // requests the value of the node for the exact requested class.
            if (eagerLookup && Property.getCurrentProperty() != null) {
                if (Entity.class.isAssignableFrom(entityType)) {
                    ClassNode classNode = getClassNode((Class<? extends Entity>) entityType);
                    // Request the value so that the entities are loaded.
                    Vector entityList = classNode.getEntityVector(true);
                }
            }
        }

        /**
         * <p>Finds if there are more elements in the enumeration.</p>
         *
         * <p>{@inheritDoc}</p>
         */
        @Override
        public boolean hasMoreElements() {

            // No elements are returned once the model is marked as deleted.
            if (Model.this.isDeleted()) {
                // A deleted model yields nothing, even when an element was already looked up.
                pe = null;
                return false;
            }

            // The looked-up element is kept in pe, so repeated calls do not skip entities.
            if (pe != null) {
                return true;
            }

            pe = nextMatch();
            if (pe != null) {
                return true;
            }

            if (!recursive) {
                loadIfRequested();
                return false;
            }
            // This model's own nodes are exhausted, so the search continues in the sub-models.
            return advanceSubModels();
        }

        private boolean advanceSubModels() {
            // The current sub-model's enumeration is finished first; otherwise the next accepted
            // sub-model with at least one match is chosen.
            if (currentSubEnumeration != null && currentSubEnumeration.hasMoreElements()) {
                return true;
            }

            if (subModelEnumeration().hasMoreElements()) {
                while (subModelEnumeration().hasMoreElements()) {
                    Model m = (Model) subModelEnumeration().nextElement();
                    if (m.isAcceptedModel(filter)) {
                        currentSubEnumeration = m.getEntities(entityType, filter, true);
                        if (currentSubEnumeration.hasMoreElements()) {
                            return true;
                        }
                    }
                }
            }

            loadIfRequested();
            return false;
        }

        private Object nextMatch() {
            Object ret = null;
            // Finishes the current node before scanning further; nodes whose class does not match,
            // and nodes with no accepted entity, are passed over.
            if (currentEnumeration.hasMoreElements()) {
                ret = currentEnumeration.nextElement();
            } else if (classNodes.hasMoreElements()) {
                while (ret == null && classNodes.hasMoreElements()) {
                    ClassNode cn = classNodes.nextElement();
                    if (entityType.isAssignableFrom(cn.clazz)) {
                        currentEnumeration = cn.filteredEntities(eagerLookup, filter);
                        if (currentEnumeration.hasMoreElements()) {
                            ret = currentEnumeration.nextElement();
                        }
                    }
                }
            }
            return ret;
        }

        /**
         * <p>Returns next component.</p>
         *
         * <p>{@inheritDoc}</p>
         */
        @Override
        public T nextElement() {
            // Elements come from pe, otherwise from the current sub-enumeration, so
            // hasMoreElements must be called first to fill either one.
            if (pe != null) {
                Object p = pe;
                pe = null;
                return (T) p;
            }
            return currentSubEnumeration.nextElement();
        }
    }


    /**
     * A per-class bucket whose entity vector lives in an ObjectProperty owned by the model, so
     * that changes to the bucket can be propagated.
     */
    private static final class ClassNode implements Serializable {

        private static final long serialVersionUID = -3266563801620717183L;

        /**
         * The class of the ClassNode
         */
        private Class<? extends Entity> clazz = null;

        /**
         * List of the entities that belong to this node
         */
        private ObjectProperty<Vector<Entity>> entities;

        /**
         * Constructor
         *
         * @param model model
         * @param clz   class
         */
        private ClassNode(Model model, Class<? extends Entity> clz) {
            clazz = clz;
            String className = clz.getName();
            int name_period = className.lastIndexOf('.');
            int start = Math.max(0, name_period + 1);
            // The property is named "class" plus the simple class name and locked.
            this.entities = new ObjectProperty<>(model, new Vector());
            entities.setName("class " + className.substring(start));
            entities.setStatus(Property.LOCKED);
        }

        private Enumeration<Entity> filteredEntities(boolean loadIfLoadRequested,
            ComponentFilter filter) {
            // The flag chooses whether the vector is read through getValue or checkValue before
            // filtering.
            return new FilteredEntityEnumeration(filter, getEntityVector(loadIfLoadRequested));
        }

        @Override
        public String toString() {
            return "ClassNode:" + entities.getParent() + " " + clazz;
        }

        /**
         * @return the number of entities in this node
         */
        private int size2() {
            return getEntityVector(false).size();
        }

        /**
         * Adds an entity to this node
         *
         * @param entity the entity to add
         */
        private void addEntity(Entity entity) {
            // Appends the entity and propagates the change to whatever depends on the node.
            getEntityVector(false).add(entity);
            entities.propagateChange();
        }

        /**
         * Removes the given entity from the node.
         *
         * @param entity the entity to remove
         * @return true if found and removed.
         */
        private boolean removeEntity(Entity entity) {
            Vector<Entity> v = getEntityVector(false);
            // A null comparator means natural ordering, so this only finds entities while the
            // vector is sorted by id.
            int index = Collections.binarySearch(v, entity, null);
            return (index >= 0 && index < v.size())
                    ? v.remove(index) != null : false;
        }

        private Vector<Entity> getEntityVector(boolean requestIfLoadMethod) {
            // True requests the value through getValue, false reads it through checkValue.
            return requestIfLoadMethod ? entities.getValue() : entities.checkValue();
        }

        /**
         * Removes duplicate entities from the vector.
         */
        private void removeDuplicates(Vector<Entity> v) {
            // The vector is rebuilt only when duplicates exist, and it then takes the HashSet's
            // order: [a, b, a] becomes two elements in hash order.
            Set<Entity> s = new HashSet<Entity>(v);
            if (s.size() < v.size()) {
                v.clear();
                v.addAll(s);
            }
        }

        private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
            // After the default read, the node's property is locked again and duplicate entities
            // are removed.
            is.defaultReadObject();
            entities.setStatus(Property.LOCKED);
            removeDuplicates(getEntityVector(false));
        }

        private void writeObject(ObjectOutputStream os) throws IOException {
            Vector<Entity> value = entities.getValue();
            if (value != null) {
                // Deleted entities are removed from the live vector before writing, so writing
                // also changes the node in memory.
                value.removeIf(Item::isDeleted);
            }
            os.defaultWriteObject();
        }


        private final static class FilteredEntityEnumeration implements Enumeration {

            private final ComponentFilter filter;
            private final Vector entities;
            private int index = 0;
            /**
             * Look-ahead slot; nextElement returns null unless hasMoreElements has filled it.
             */
            private Object nextEntity = null;

            private FilteredEntityEnumeration(ComponentFilter filter, Vector entities) {
                this.filter = filter;
                this.entities = entities;
            }

            @Override
            public boolean hasMoreElements() {
                if (nextEntity != null)
                    return true;
                if (index >= entities.size())
                    return false;

                if (filter != null) {
                    // Entities are skipped until the filter accepts one or the vector ends.
                    while (nextEntity == null && index < entities.size()) {
                        Entity c = (Entity) entities.get(index++);
                        if (filter.accept(c))
                            nextEntity = c;
                    }
                } else {
                    // Without a filter the next element is taken as it is, so a null entry ends
                    // the enumeration early.
                    nextEntity = entities.get(index++);
                }
                return nextEntity != null;
            }

            @Override
            public Object nextElement() {
                Object c = nextEntity;
                nextEntity = null;
                return c;
            }
        }
    }

    /**
     * <p>A wrapper used for enumerating and passing as the return value is a ZipFile and an
     * InputStream.</p>
     */
    public static class ZipFileAndStream implements AutoCloseable {

        private final long uncompressedSize;
        private final ZipFile zipFile;
        private final InputStream stream;

        /**
         * Creates the wrapper for ZipFile and its InputStream
         *
         * @param zipFile ZipFile
         * @param is InputStream
         * @param size Size of the input stream.
         */
        ZipFileAndStream(ZipFile zipFile, InputStream is, long size)
        {
            this.zipFile = zipFile;
            this.stream = is;
            this.uncompressedSize = size;
        }

        /**
         * Closes the zip file and stream
         * @throws IOException if closing fails
         */
        @Override
        public void close() throws IOException {
            // Closes the archive first, then its entry stream.
            getZipFile().close();
            getStream().close();
        }

        /**
         * @return the uncompressedSize in bytes.
         */
        public long getUncompressedSize()
        {
            return uncompressedSize;
        }

        /**
         * @return the zipFile
         */
        public ZipFile getZipFile()
        {
            return zipFile;
        }

        /**
         * @return the stream
         */
        public InputStream getStream()
        {
            return stream;
        }
    }

    /**
     * internal class used to save PropertyAndDependencies
     */
    @SuppressFBWarnings(justification = "False positive.",
        value = "FCBL_FIELD_COULD_BE_LOCAL")
    private static final class PropertyAndDependencies implements Serializable
    {
        private static final long serialVersionUID = 8192804356238661166L;
        /**
         * Read by restorePropertyLinks from streams whose dependency vector holds these objects
         * instead of the flat null-terminated layout.
         */
        private Property<?> property;
        private Collection<Property<?>> dependencies;
    }
}
