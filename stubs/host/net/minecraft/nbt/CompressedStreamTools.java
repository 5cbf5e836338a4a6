// Stand-in for Minecraft's CompressedStreamTools (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes a root compound: type byte 10, an empty name, then the compound's payload.
 * Files are gzip-compressed on write; read accepts gzip or plain.
 */
public final class CompressedStreamTools {
    /** Writes the root compound to a stream (no compression). */
    public static void write(NBTTagCompound tag, DataOutput out) throws IOException {
        out.writeByte(NBTBase.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    /** Reads a root compound written by {@link #write(NBTTagCompound, DataOutput)}. */
    public static NBTTagCompound read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != NBTBase.TAG_COMPOUND) {
            throw new IOException("root NBT tag is type " + type + ", not a compound");
        }
        in.readUTF();
        NBTTagCompound tag = new NBTTagCompound();
        tag.read(in, 0);
        return tag;
    }

    /**
     * Writes the compound gzip-compressed to the file, creating parent folders. The data goes to a
     * temporary file first and replaces the old file only when complete.
     */
    public static void write(NBTTagCompound tag, File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        // Minecraft's write(File) stores plain data; gzip here, which read(File) below also
        // accepts.
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(new FileOutputStream(tmp))));
        try {
            write(tag, out);
        } finally {
            out.close();
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Reads the compound from the file (gzip or plain), or null when the file does not exist. */
    public static NBTTagCompound read(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            in.mark(2);
            int b1 = in.read();
            int b2 = in.read();
            in.reset();
            // Sniffs the gzip magic bytes; Minecraft's read(File) takes plain data only.
            if (b1 == 0x1f && b2 == 0x8b) {
                in = new BufferedInputStream(new GZIPInputStream(in));
            }
            return read(new DataInputStream(in));
        } finally {
            in.close();
        }
    }
}
