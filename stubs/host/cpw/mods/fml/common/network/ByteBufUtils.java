// Stand-in for FML's ByteBufUtils (host class; not rebuilt here).
package cpw.mods.fml.common.network;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

/** Helpers for writing strings, variable-length ints and NBT compounds into a Netty ByteBuf. */
public final class ByteBufUtils {

    /** Number of bytes {@link #writeVarInt} uses for the value. */
    public static int varIntByteCount(int value) {
        int count = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            count++;
        }
        return count;
    }

    /** Writes the value 7 bits at a time, low bits first; the top bit of a byte means "more". */
    public static void writeVarInt(ByteBuf to, int value, int maxSize) {
        if (varIntByteCount(value) > maxSize) {
            throw new IllegalArgumentException("varint " + value + " needs more than " + maxSize + " bytes");
        }
        while ((value & ~0x7F) != 0) {
            to.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        to.writeByte(value);
    }

    public static int readVarInt(ByteBuf from, int maxSize) {
        // This stub never checks maxSize; FML rejects a maxSize outside 1..5.
        int value = 0;
        int shift = 0;
        int count = 0;
        while (true) {
            int b = from.readUnsignedByte();
            count++;
            if (count > maxSize) {
                throw new IllegalArgumentException("varint longer than " + maxSize + " bytes");
            }
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
    }

    /** Writes the string as a varint byte length followed by its UTF-8 bytes. */
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        // This stub allows a 5-byte length; FML writes it in at most 2 bytes.
        writeVarInt(to, bytes.length, 5);
        to.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int length = readVarInt(from, 5);
        if (length < 0 || length > from.readableBytes()) {
            throw new IndexOutOfBoundsException("string of " + length + " bytes but only "
                    + from.readableBytes() + " left");
        }
        String s = from.toString(from.readerIndex(), length, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + length);
        return s;
    }

    /**
     * Writes the compound in NBT binary form (type byte, empty name, payload); a null compound is
     * written as a single 0 byte.
     */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) {
            to.writeByte(0);
            return;
        }
        try {
            CompressedStreamTools.write(tag, new ByteBufOutputStream(to));
        } catch (IOException e) {
            throw new IllegalStateException("cannot write NBT into buffer", e);
        }
    }

    /** Reads a compound written by {@link #writeTag}; null when a null compound was written. */
    public static NBTTagCompound readTag(ByteBuf from) {
        if (from.getByte(from.readerIndex()) == 0) {
            from.readByte();
            return null;
        }
        try {
            return CompressedStreamTools.read(new ByteBufInputStream(from));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read NBT from buffer", e);
        }
    }
}
