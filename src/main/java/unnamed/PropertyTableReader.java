/*
 * Holds a table of 128-byte property entries and links them into a tree. One constructor builds a
 * table containing only a root entry. The other reads every block from a block source and turns
 * each 128-byte slot into a file, storage or root entry by the type byte at offset 66, or into
 * null for any other type. It then walks the tree from entry 0. During the walk each folder
 * collects its children and their names, and a repeated name within one folder raises IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

public final class PropertyTableReader {
    public static final Logger logger = ClassInitHelper.getLogger(PropertyTableReader.class);
    public final SplitSupportStatusHolder header;
    public final ArrayList properties;

    /**
     * Builds a fresh table whose only entry, index 0, is a root with no siblings and no child.
     */
    public PropertyTableReader(ReaderContext reader) {
        this.properties = new ArrayList();
        this.header = (SplitSupportStatusHolder) reader.statusHolder;
        RootDirectoryEntry root = new RootDirectoryEntry();
        // Allocates one zeroed 128-byte record; each field object below is bound to its offset
        // within it.
        byte[] data = new byte[128];
        root.data = data;
        Arrays.fill(data, (byte) 0);
        root.name = new NameBuffer(64);
        root.typeField = new ByteField(66);
        root.nodeColor = new ByteField(67);
        // A value of -1 in a link field means no link, which isValidIndex rejects.
        OffsetTracker previousSibling = root.previousSibling = new OffsetTracker(68, -1, data);
        OffsetTracker nextSibling = root.nextSibling = new OffsetTracker(72, -1, data);
        root.child = new OffsetTracker(76, -1, data);
        new BlockReader(data, 80);
        ByteUtils.writeInt(96, 0, data);
        ByteUtils.writeInt(100, 0, data);
        ByteUtils.writeInt(104, 0, data);
        ByteUtils.writeInt(108, 0, data);
        ByteUtils.writeInt(112, 0, data);
        root.startSector = new OffsetTracker(116);
        root.size = new OffsetTracker(120, 0, data);
        root.setName("");
        nextSibling.value = -1;
        ByteUtils.writeInt(72, -1, data);
        previousSibling.value = -1;
        ByteUtils.writeInt(68, -1, data);
        root.children = new ArrayList();
        root.childNames = new HashSet();
        root.setName("Root Entry");
        root.size.value = 0;
        ByteUtils.writeInt(root.size.offset, root.size.value, root.data);
        // The type byte is set to 1 here and finally to 5 below, the value that the reading
        // constructor turns into RootDirectoryEntry.
        root.typeField.value = (byte) 1;
        root.data[root.typeField.offset] = root.typeField.value;
        root.startSector.value = 0;
        ByteUtils.writeInt(root.startSector.offset, root.startSector.value, root.data);
        root.nodeColor.value = (byte) 1;
        root.data[root.nodeColor.offset] = root.nodeColor.value;
        root.nodeColor.value = (byte) 1;
        root.data[root.nodeColor.offset] = root.nodeColor.value;
        root.typeField.value = (byte) 5;
        root.data[root.typeField.offset] = root.typeField.value;
        root.startSector.value = -2;
        ByteUtils.writeInt(root.startSector.offset, root.startSector.value, root.data);
        this.properties.add(root);
    }

    /**
     * -1 returns false quietly. Any other value must fall in 0 to size-1, so with 4 entries, 3
     * passes and 4 fails.
     */
    public final boolean isValidIndex(int index) {
        if (index == -1) {
            return false;
        }
        if (index >= 0 && index < this.properties.size()) {
            return true;
        }
        this.properties.size();
        logger.getClass();
        return false;
    }

    /**
     * Walks the sibling tree under the folder's child link with a stack and recurses into
     * directories, so each folder's children and childNames hold its direct entries.
     */
    public final void validateNames(FileEntry folder) throws IOException {
        PropertyEntry entry;
        if (isValidIndex(folder.child.value)) {
            Stack workStack = new Stack();
            workStack.push(this.properties.get(folder.child.value));
            while (!workStack.empty()) {
                entry = (PropertyEntry) workStack.pop();
                // Slots of unknown type were stored as null; they are skipped, and so are their
                // links.
                if (entry != null) {
                    String name = entry.getName();
                    // A name already seen in this folder throws. A link loop that revisits an
                    // entry also ends here, because that entry's name is already recorded.
                    if (!folder.childNames.contains(name)) {
                        folder.childNames.add(name);
                        folder.children.add(entry);
                        if (entry.isDirectory()) {
                            validateNames((FileEntry) entry);
                        }
                        if (isValidIndex(entry.left.value)) {
                            workStack.push(this.properties.get(entry.left.value));
                        }
                        if (isValidIndex(entry.right.value)) {
                            workStack.push(this.properties.get(entry.right.value));
                        }
                    } else {
                        throw new IOException("Duplicate name \"" + name + "\"");
                    }
                }
            }
        }
    }

    public PropertyTableReader(ReaderContext reader, BlockSource propertyBlocks) throws IOException {
        byte[] data;
        int count;
        int propertyIndex;
        // The block size comes from header.status, and all the slot arithmetic below depends on
        // it.
        StreamIterable byteReader = new StreamIterable(propertyBlocks, reader.sourceData);
        this.properties = new ArrayList();
        this.header = (SplitSupportStatusHolder) reader.statusHolder;
        Iterator streamIterator = byteReader.iterator();

        while (streamIterator.hasNext()) {
            ByteBuffer buffer = (ByteBuffer) streamIterator.next();
            // A buffer that is already a whole block array at offset 0 is used in place; otherwise
            // its bytes are copied into a new block-sized array.
            if (buffer.hasArray() && buffer.arrayOffset() == 0 && buffer.array().length == this.header.status) {
                data = buffer.array();
            } else {
                data = ByteAllocator.safelyAllocate(100000, this.header.status);
                count = data.length;
                // A short final buffer fills only its remaining bytes. The rest of the array stays
                // zero, and zeroed slots have type 0, so they become null entries.
                if (buffer.remaining() < this.header.status) {
                    buffer.remaining();
                    int blockSize = this.header.status;
                    logger.getClass();
                    count = buffer.remaining();
                }
                buffer.get(data, 0, count);
            }
            propertyIndex = 0;
            // A block holds data.length / 128 slots, for example 4 for a 512-byte block; any
            // remainder is ignored.
            for (count = 0; count < (data.length / 128); count++) {
                switch (data[propertyIndex + 66]) {
                    case 1:
                        // Each entry's index is its position in the list, counted across all
                        // blocks, which is how link fields are resolved.
                        this.properties.add(new FileEntry(this.properties.size(), data, propertyIndex));
                        break;
                    case 2:
                        this.properties.add(new StorageEntry(this.properties.size(), data, propertyIndex));
                        break;
                    case 5:
                        this.properties.add(new RootDirectoryEntry(this.properties.size(), data, propertyIndex));
                        break;
                    default:
                        this.properties.add(null);
                        break;
                }
                propertyIndex += 128;
            }
        }

        // Entry 0 must be a non-null FileEntry; the walk starts from it and throws on a null or
        // any other type.
        validateNames((FileEntry) this.properties.get(0));
    }
}
