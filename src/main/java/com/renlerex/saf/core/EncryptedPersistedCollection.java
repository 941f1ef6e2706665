/*
 * Mirrors an encrypted file of serialized items in an in-memory list. The constructor derives the
 * key from the user name and the file name, then loads whatever the file holds. Each add, and each
 * remove that finds its item, rewrites the whole file. All access is synchronized on the instance,
 * and getItems returns a copy, so changes to it never reach the stored list.
 */
package com.renlerex.saf.core;

import com.renlerex.util.encryption.Encrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A collection that is kept in an encrypted file: it is read when created and written on every
 * change.
 *
 * @param <T> the type of the items
 */
final class EncryptedPersistedCollection<T extends Serializable> {

    private static final Logger logger = LoggerFactory.getLogger(EncryptedPersistedCollection.class);

    private final File file;

    private final Encrypter encrypter;

    private final List<T> items = new ArrayList<>();

    EncryptedPersistedCollection(File file) {
        this.file = file;
        // The key is bound to the user, so one user's store can't be read with another's.
        String user = System.getProperty("user.name", "");
        // Each string goes through trimStringToLengthOf16Bytes with its own fallback string, so
        // the key depends on the user name and on the file's name.
        encrypter = new Encrypter(Encrypter.trimStringToLengthOf16Bytes(user, "products"),
            Encrypter.trimStringToLengthOf16Bytes(file.getName(), "collection"));
        load();
    }

    synchronized Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    synchronized void add(T item) {
        items.add(item);
        save();
    }

    synchronized void remove(T item) {
        // An item not in the list leaves the file unwritten; only the first equal item is removed.
        if (items.remove(item)) {
            save();
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        // A missing file means an empty collection, not an error.
        if (!file.isFile()) {
            return;
        }
        try {
            byte[] data = encrypter.decrypt(Files.readAllBytes(file.toPath()));
            // A null result from decrypt counts as no data and leaves the list empty.
            if (data != null) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                    items.addAll((List<T>) in.readObject());
                }
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // Unreadable content, an unknown class or a stored object that is not a List is only
            // logged, so construction still succeeds.
            logger.error("Cannot read {}", file, e);
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A fresh ArrayList is written, so the stored object is always a List, as load
                // expects.
                out.writeObject(new ArrayList<>(items));
            }
            File parent = file.getParentFile();
            if (parent != null) {
                // Missing parent folders are created on the first save.
                parent.mkdirs();
            }
            Files.write(file.toPath(), encrypter.encrypt(bytes.toByteArray()));
        } catch (IOException e) {
            // A failed write is only logged: the change stays in memory, but the file may not hold
            // it.
            logger.error("Cannot write {}", file, e);
        }
    }
}
