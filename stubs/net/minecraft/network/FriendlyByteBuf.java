// Stand-in for Minecraft 1.21.1's FriendlyByteBuf (host): a growable big-endian byte buffer with a read
// and a write position, and the encodings the mod's packets use (VarInt, UTF-8 strings).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.bytes = new byte[64];
    }

    public FriendlyByteBuf(byte[] content) {
        this.bytes = content.clone();
        this.writerIndex = content.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(this.bytes, this.writerIndex);
    }

    public int readableBytes() {
        return this.writerIndex - this.readerIndex;
    }

    private void put(int value) {
        if (this.writerIndex == this.bytes.length) {
            this.bytes = Arrays.copyOf(this.bytes, this.bytes.length * 2);
        }
        this.bytes[this.writerIndex++] = (byte) value;
    }

    private int take() {
        if (this.readerIndex >= this.writerIndex) {
            throw new IndexOutOfBoundsException("read past the end of the buffer");
        }
        return this.bytes[this.readerIndex++] & 0xFF;
    }

    public FriendlyByteBuf writeByte(int value) {
        this.put(value);
        return this;
    }

    public byte readByte() {
        return (byte) this.take();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        this.put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return this.take() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            this.put(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | this.take();
        }
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        this.writeInt((int) (value >>> 32));
        return this.writeInt((int) value);
    }

    public long readLong() {
        return (long) this.readInt() << 32 | this.readInt() & 0xFFFFFFFFL;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return this.writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(this.readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return this.writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            this.put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        this.put(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            int b = this.take();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeUtf(String text) {
        return this.writeUtf(text, Short.MAX_VALUE);
    }

    /**
     * Only the character count is checked here; the game also rejects text whose UTF-8 encoding is
     * longer than three bytes per allowed character.
     */
    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        this.writeVarInt(utf.length);
        for (byte b : utf) {
            this.put(b);
        }
        return this;
    }

    public String readUtf() {
        return this.readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        int length = this.readVarInt();
        // A bad length throws IllegalStateException in this stub, where the game throws Netty's
        // DecoderException.
        if (length < 0 || length > maxLength * 3 || length > this.readableBytes()) {
            throw new IllegalStateException("Bad string length " + length);
        }
        String text = new String(this.bytes, this.readerIndex, length, StandardCharsets.UTF_8);
        this.readerIndex += length;
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too long (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0L) {
            this.put((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.put((int) value);
        return this;
    }

    public long readVarLong() {
        long value = 0L;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) {
                throw new RuntimeException("VarLong too big");
            }
            int b = this.take();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
