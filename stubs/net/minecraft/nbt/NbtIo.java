// Stand-in for Minecraft 1.21.1's NbtIo (host): a compound tag written to and read from a gzip file. Plain:
// the stand-in's own layout of its tags, not the game's.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            write(tag, out);
        }
    }

    /**
     * The accounter is ignored here; in the game it caps how many bytes the read may account for
     * and throws once that cap is passed.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) read(in);
        }
    }

    private static void write(Tag tag, DataOutputStream out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            out.writeByte('C');
            out.writeInt(compound.getAllKeys().size());
            for (String key : compound.getAllKeys()) {
                out.writeUTF(key);
                write(compound.get(key), out);
            }
        } else if (tag instanceof ListTag list) {
            out.writeByte('L');
            out.writeInt(list.size());
            for (Tag entry : list) {
                write(entry, out);
            }
        } else {
            Object value = ((ValueTag) tag).value();
            if (value instanceof Integer number) {
                out.writeByte('I');
                out.writeInt(number);
            } else if (value instanceof Long number) {
                out.writeByte('J');
                out.writeLong(number);
            } else if (value instanceof byte[] bytes) {
                out.writeByte('B');
                out.writeInt(bytes.length);
                out.write(bytes);
            } else if (value instanceof String text) {
                out.writeByte('S');
                out.writeUTF(text);
            } else {
                throw new IOException("Cannot write " + value);
            }
        }
    }

    private static Tag read(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 'C' -> {
                CompoundTag compound = new CompoundTag();
                for (int count = in.readInt(); count > 0; count--) {
                    compound.put(in.readUTF(), read(in));
                }
                return compound;
            }
            case 'L' -> {
                ListTag list = new ListTag();
                for (int count = in.readInt(); count > 0; count--) {
                    list.add(read(in));
                }
                return list;
            }
            case 'I' -> {
                return new ValueTag(in.readInt());
            }
            case 'J' -> {
                return new ValueTag(in.readLong());
            }
            case 'B' -> {
                return new ValueTag(in.readNBytes(in.readInt()));
            }
            case 'S' -> {
                return new ValueTag(in.readUTF());
            }
            default -> throw new IOException("Unknown tag");
        }
    }
}
