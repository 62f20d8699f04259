/*
 * Part of the stand-in for the JHDF5 library, which is not served on Maven Central: the in-memory
 * copy of an HDF5 file behind IHDF5Writer and IHDF5Reader, read and written with jhdf.
 * Datasets hold the values as jhdf writes them: String, String[], int[], and BitSet[] as long[n][w]
 * (w >= 1, each row a BitSet's words padded with zeros). jhdf cannot write a zero-length array, so
 * an empty array is stored as one zero element with the attribute "_empty" and reads back empty.
 * Link names over 254 UTF-8 bytes, which jhdf would write into a corrupt file, make close() throw
 * and leave the target untouched.
 */
package ch.systemsx.cisd.hdf5;

import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;
import io.jhdf.api.Attribute;
import io.jhdf.api.Dataset;
import io.jhdf.api.Group;
import io.jhdf.api.Node;
import io.jhdf.api.WritableGroup;
import io.jhdf.api.WritableNode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HDF5Tree {

    /** Marker attribute of a dataset that stands for a zero-length array. */
    private static final String EMPTY = "_empty";
    /** Attribute jhdf adds to the root on every write; not part of the content. */
    private static final String JHDF = "_jHDF";

    /** A group (children != null, sorted by name) or a dataset (data != null). */
    private static final class Entry {
        final Map<String, Entry> children;
        final Object data;
        final Map<String, Object> attrs = new LinkedHashMap<>();

        Entry(Map<String, Entry> children, Object data) {
            this.children = children;
            this.data = data;
        }

        boolean isGroup() {
            return children != null;
        }
    }

    private final Entry root = new Entry(new TreeMap<>(), null);

    HDF5Tree() {
    }

    /** Reads the whole file into a tree; the file is not kept open. */
    static HDF5Tree load(File file) {
        HDF5Tree tree = new HDF5Tree();
        try (HdfFile hdf = HdfFile.fromBytes(Files.readAllBytes(file.toPath()))) {
            copy(hdf, tree.root);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return tree;
    }

    private static void copy(Group group, Entry into) {
        copyAttributes(group, into);
        for (Node child : group.getChildren().values()) {
            Entry entry = child.isGroup()
                    ? new Entry(new TreeMap<>(), null)
                    : new Entry(null, ((Dataset) child).getData());
            if (child.isGroup()) {
                copy((Group) child, entry);
            } else {
                copyAttributes(child, entry);
            }
            into.children.put(child.getName(), entry);
        }
    }

    private static void copyAttributes(Node node, Entry into) {
        for (Attribute attr : node.getAttributes().values()) {
            if (!attr.getName().equals(JHDF)) {
                into.attrs.put(attr.getName(), attr.getData());
            }
        }
    }

    /** Writes the tree to a temporary file beside the target, then moves it over the target. */
    void save(File file) {
        File target = file.getAbsoluteFile();
        try {
            File tmp = File.createTempFile(target.getName() + ".", ".tmp", target.getParentFile());
            try {
                try (WritableHdfFile hdf = HdfFile.write(tmp.toPath())) {
                    write(root, hdf);
                }
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } finally {
                Files.deleteIfExists(tmp.toPath());
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private static void write(Entry group, WritableGroup into) {
        putAttributes(group, into);
        for (Map.Entry<String, Entry> child : group.children.entrySet()) {
            String name = child.getKey();
            if (name.getBytes(StandardCharsets.UTF_8).length > 254) {
                throw new IllegalArgumentException("HDF5 name longer than 254 bytes: " + name);
            }
            Entry entry = child.getValue();
            if (entry.isGroup()) {
                write(entry, into.putGroup(name));
            } else {
                putAttributes(entry, into.putDataset(name, entry.data));
            }
        }
    }

    private static void putAttributes(Entry entry, WritableNode into) {
        for (Map.Entry<String, Object> attr : entry.attrs.entrySet()) {
            into.putAttribute(attr.getKey(), attr.getValue());
        }
    }

    // ---- paths

    /** The names along a path; empty segments are dropped, so "a/b" is "/a/b". */
    private static List<String> names(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /** The entry at the names (the root for none), or null. */
    private Entry find(List<String> names) {
        Entry entry = root;
        for (String name : names) {
            if (!entry.isGroup() || (entry = entry.children.get(name)) == null) {
                return null;
            }
        }
        return entry;
    }

    private Entry find(String path) {
        return find(names(path));
    }

    private Entry get(String path) {
        Entry entry = find(path);
        if (entry == null) {
            throw new IllegalArgumentException("No HDF5 object at path " + path);
        }
        return entry;
    }

    /** The data of the dataset at the path, checked against a type. */
    private <T> T data(String path, Class<T> type) {
        Object data = get(path).data;
        if (!type.isInstance(data)) {
            throw new IllegalArgumentException("Not a " + type.getSimpleName() + " dataset: " + path);
        }
        return type.cast(data);
    }

    private boolean isEmpty(String path) {
        return get(path).attrs.containsKey(EMPTY);
    }

    /** Puts a dataset at the path, creating missing groups and replacing what was there. */
    private void put(String path, Object data, boolean empty) {
        List<String> names = names(path);
        if (names.isEmpty()) {
            throw new IllegalArgumentException("No dataset name in path " + path);
        }
        Entry group = root;
        for (String name : names.subList(0, names.size() - 1)) {
            group = group.children.computeIfAbsent(name, n -> new Entry(new TreeMap<>(), null));
            if (!group.isGroup()) {
                throw new IllegalArgumentException("Not a group: " + name + " in " + path);
            }
        }
        Entry dataset = new Entry(null, data);
        if (empty) {
            dataset.attrs.put(EMPTY, Boolean.TRUE);
        }
        group.children.put(names.get(names.size() - 1), dataset);
    }

    private void setAttr(String path, String name, Object value) {
        get(path).attrs.put(name, value);
    }

    private Object getAttr(String path, String name) {
        Object value = get(path).attrs.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No attribute " + name + " on " + path);
        }
        return value;
    }

    /** Removes a dataset or a whole group; a missing path throws. */
    private void delete(String path) {
        List<String> names = names(path);
        Entry parent = names.isEmpty() ? null : find(names.subList(0, names.size() - 1));
        if (parent == null || !parent.isGroup() || parent.children.remove(names.get(names.size() - 1)) == null) {
            throw new IllegalArgumentException("No HDF5 object at path " + path);
        }
    }

    // ---- bit fields

    private static long[][] encode(BitSet[] sets) {
        int words = 1;
        for (BitSet set : sets) {
            words = Math.max(words, (set.length() + 63) / 64);
        }
        long[][] rows = new long[Math.max(1, sets.length)][words];
        for (int i = 0; i < sets.length; i++) {
            long[] row = sets[i].toLongArray();
            System.arraycopy(row, 0, rows[i], 0, row.length);
        }
        return rows;
    }

    private static BitSet[] decode(long[][] rows) {
        BitSet[] sets = new BitSet[rows.length];
        for (int i = 0; i < rows.length; i++) {
            sets[i] = BitSet.valueOf(rows[i]);
        }
        return sets;
    }

    // ---- the two views

    IHDF5Writer writer(final File file) {
        return new IHDF5Writer() {
            @Override
            public StringWriter string() {
                return this::writeString;
            }

            @Override
            public BooleanWriter bool() {
                return new BooleanWriter() {
                    @Override
                    public void setAttr(String objectPath, String name, boolean value) {
                        HDF5Tree.this.setAttr(objectPath, name, value);
                    }

                    @Override
                    public void writeBitFieldArray(String path, BitSet[] data, HDF5IntStorageFeatures features) {
                        put(path, encode(data), data.length == 0);
                    }
                };
            }

            @Override
            public TimeWriter time() {
                return (objectPath, name, timeInMillis) -> setAttr(objectPath, name, timeInMillis);
            }

            @Override
            public IntWriter int32() {
                return (objectPath, name, value) -> setAttr(objectPath, name, value);
            }

            @Override
            public void writeString(String path, String value) {
                put(path, value, false);
            }

            @Override
            public void writeStringArray(String path, String[] data) {
                put(path, data.length == 0 ? new String[] {""} : data.clone(), data.length == 0);
            }

            @Override
            public void writeIntArray(String path, int[] data) {
                put(path, data.length == 0 ? new int[1] : data.clone(), data.length == 0);
            }

            @Override
            public void delete(String path) {
                HDF5Tree.this.delete(path);
            }

            @Override
            public void close() {
                save(file);
            }
        };
    }

    IHDF5Reader reader() {
        return new IHDF5Reader() {
            @Override
            public String readString(String path) {
                return data(path, String.class);
            }

            @Override
            public String[] readStringArray(String path) {
                return isEmpty(path) ? new String[0] : data(path, String[].class);
            }

            @Override
            public int[] readIntArray(String path) {
                return isEmpty(path) ? new int[0] : data(path, int[].class);
            }

            @Override
            public List<String> getGroupMembers(String groupPath) {
                Entry group = get(groupPath);
                if (!group.isGroup()) {
                    throw new IllegalArgumentException("Not a group: " + groupPath);
                }
                return new ArrayList<>(group.children.keySet());
            }

            @Override
            public boolean isGroup(String path) {
                Entry entry = find(path);
                return entry != null && entry.isGroup();
            }

            @Override
            public BooleanReader bool() {
                return path -> isEmpty(path) ? new BitSet[0] : decode(data(path, long[][].class));
            }

            @Override
            public IntReader int32() {
                return (objectPath, name) -> ((Number) getAttr(objectPath, name)).intValue();
            }

            @Override
            public void close() {
                // the file was read whole and closed when the reader was opened
            }
        };
    }
}
