/*
 * Builds and checks a 32-byte keyed tag: do__2 hashes an eight-byte stamp plus a prefix of a byte
 * array under a fixed 32-byte key, using inner and outer pad blocks around the hand-written
 * sha256, and do_ recomputes that tag and compares it with the 32 bytes that trail the prefix.
 * Every number the hash and key need comes from a private accessor: the 64 round words, the eight
 * starting state words, the four key words and the length factor. Each accessor decodes a string
 * once through the bootstrap method and caches the outcome in a shared Linkage cell. do_ and
 * ROUND_CONSTANTS are decoded during class initialization, and the rest on first use. A decoding
 * failure is cached too and rethrown on every later use.
 */
package cyou.rimuru.mrityu.mc1211.vault;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReferenceArray;

final class IIl1 {
    /**
     * Initialized before ROUND_CONSTANTS because static fields run in source order. Its value
     * comes from cell 0 through intConstant0, so if that decode throws a LinkageError, class
     * initialization fails before any round word is decoded.
     */
    static final int do_ = intConstant0();
    /**
     * Holds the 64 per-round words that sha256 reads. Entry r comes from intConstant(r+1) and so
     * from Linkage cell r+2, and the order of the calls fixes the order of the table; reordering
     * them changes every digest and therefore every tag.
     */
    private static final int[] ROUND_CONSTANTS = new int[]{intConstant1(), intConstant2(), intConstant3(), intConstant4(), intConstant5(), intConstant6(), intConstant7(), intConstant8(), intConstant9(), intConstant10(), intConstant11(), intConstant12(), intConstant13(), intConstant14(), intConstant15(), intConstant16(), intConstant17(), intConstant18(), intConstant19(), intConstant20(), intConstant21(), intConstant22(), intConstant23(), intConstant24(), intConstant25(), intConstant26(), intConstant27(), intConstant28(), intConstant29(), intConstant30(), intConstant31(), intConstant32(), intConstant33(), intConstant34(), intConstant35(), intConstant36(), intConstant37(), intConstant38(), intConstant39(), intConstant40(), intConstant41(), intConstant42(), intConstant43(), intConstant44(), intConstant45(), intConstant46(), intConstant47(), intConstant48(), intConstant49(), intConstant50(), intConstant51(), intConstant52(), intConstant53(), intConstant54(), intConstant55(), intConstant56(), intConstant57(), intConstant58(), intConstant59(), intConstant60(), intConstant61(), intConstant62(), intConstant63(), intConstant64()};

    /**
     * No instances are made; all behaviour is static and the cached constants live in
     * Linkage.cells.
     */
    private IIl1() {
    }

    /**
     * Returns true only when data is exactly length payload bytes followed by a 32-byte tag equal
     * to do__2(stamp, data, length). A null array or any other size returns false before any
     * hashing; for example length 10 needs data.length 42. The stamp is not stored in data, so the
     * caller must pass the same stamp that was used when the tag was made.
     */
    static boolean do_(long stamp, byte[] data, int length) {
        if (data == null || data.length != length + 32) {
            return false;
        }
        // The recomputed tag covers only data[0..length), so the trailing tag bytes never feed
        // into their own check.
        byte[] expected = IIl1.do__2(stamp, data, length);
        // Constant-time comparison against the trailing 32-byte tag.
        int diff = 0;
        // Every byte pair is visited even after a mismatch. Each XOR is nonzero only where the
        // bytes differ, and OR-ing it into diff keeps that mark; for example 0x10 against 0x11
        // leaves diff at 1 and the method returns false.
        for (int i = 0; i < 32; ++i) {
            diff |= expected[i] ^ data[length + i];
        }
        return diff == 0;
    }

    /**
     * Returns a fresh 32-byte tag for stamp and the first length bytes of data; bytes past length
     * are ignored, which is what lets do_ pass the whole tagged array. When III1.int_() returns
     * false the result is a new zero-filled array, and no key is built and no constant is decoded
     * on that path.
     */
    static byte[] do__2(long stamp, byte[] data, int length) {
        if (!III1.int_()) {
            return new byte[32];
        }
        // HMAC-SHA256 over the stamp followed by the first length bytes of data.
        byte[] key = ByteBuffer.allocate(32).putLong(longConstant68()).putLong(longConstant67()).putLong(longConstant66()).putLong(longConstant65()).array();
        // The inner buffer is one 64-byte key block, then the 8-byte stamp at offsets 64..71, then
        // the payload from offset 72. The key is four decoded longs written big-endian in the
        // order longConstant68, 67, 66, 65, giving 32 bytes. With length 5 the inner message is 77
        // bytes.
        byte[] inner = new byte[72 + length];
        // The outer buffer is the 64-byte key block followed by the 32-byte inner digest, so it is
        // always 96 bytes whatever the payload size.
        byte[] outer = new byte[64 + 32];
        // The key is 32 bytes but the block is 64, so positions 32..63 use a zero key byte and end
        // up as plain 0x36 in inner and 0x5C in outer. Because the two pad bytes differ, the inner
        // and outer hash inputs start with different blocks.
        for (int i = 0; i < 64; ++i) {
            byte keyByte = i < key.length ? key[i] : 0;
            inner[i] = (byte)(keyByte ^ 0x36);
            outer[i] = (byte)(keyByte ^ 0x5C);
        }
        // ByteBuffer writes big-endian, so the stamp's most significant byte lands at offset 64,
        // directly after the key block the loop filled.
        ByteBuffer.wrap(inner, 64, 8).putLong(stamp);
        // Throws IndexOutOfBoundsException if data holds fewer than length bytes; no other step in
        // this method checks that bound.
        System.arraycopy(data, 0, inner, 72, length);
        // The outer hash depends on the inner digest, which is copied into offsets 64..95 of outer
        // before outer is hashed.
        System.arraycopy(IIl1.sha256(inner), 0, outer, 64, 32);
        return IIl1.sha256(outer);
    }

    /**
     * Hashes the whole message with a SHA-256 shaped compression. The message is padded to whole
     * 64-byte blocks, each block is expanded into a 64-word schedule, 64 rounds run against
     * ROUND_CONSTANTS, and the result is added into the eight-word state, which is emitted
     * big-endian as 32 bytes. All additions rely on Java int overflow wrapping modulo 2^32, and
     * the caller's array is never modified because padding goes into a copy.
     */
    private static byte[] sha256(byte[] message) {
        int offset;
        // Starting chaining words, decoded from cells 70..77 on first use and read from the cache
        // afterwards. A fresh array on every call means concurrent calls never share working
        // state.
        int[] state = new int[]{intConstant69(), intConstant70(), intConstant71(), intConstant72(), intConstant73(), intConstant74(), intConstant75(), intConstant76()};
        // Rounds up to a multiple of 64 while leaving room for the marker byte and the 8-byte
        // length field. For example 55 bytes gives (55+72)/64*64 = 64, 56 bytes gives 128, and the
        // 77-byte inner message for a 5-byte payload gives (77+72)/64*64 = 128.
        int paddedLength = (message.length + 9 + 63) / 64 * 64;
        // Arrays.copyOf zero-fills the tail, so every byte between the marker and the length field
        // is already zero.
        byte[] padded = Arrays.copyOf(message, paddedLength);
        // -128 is the byte 0x80, a single set bit that marks the end of the message. Index
        // message.length is always inside padded because at least 9 spare bytes were reserved.
        padded[message.length] = -128;
        // The last 8 bytes of the final block hold the message length multiplied by
        // longConstant77(), written big-endian. The long cast makes the multiplication run in 64
        // bits rather than overflowing as an int.
        ByteBuffer.wrap(padded, paddedLength - 8, 8).putLong((long)message.length * longConstant77());
        int[] schedule = new int[64];
        ByteBuffer input = ByteBuffer.wrap(padded);
        // Handles one 64-byte block per pass. The shared ByteBuffer position advances 64 bytes
        // through the 16 getInt calls, so blocks are read in order without using offset as an
        // index.
        for (offset = 0; offset < paddedLength; offset += 64) {
            int t;
            // The first 16 schedule words are the block's bytes read as big-endian ints.
            for (t = 0; t < 16; ++t) {
                schedule[t] = input.getInt();
            }
            // Each later word mixes four earlier ones: sigma0 from word t-15 (rotations 7 and 18,
            // shift 3), sigma1 from word t-2 (rotations 17 and 19, shift 10), plus words t-16 and
            // t-7. The unsigned shift >>> binds tighter than ^, so it applies only to the last
            // term of each sigma.
            for (t = 16; t < 64; ++t) {
                int sigma1;
                int sigma0 = Integer.rotateRight(schedule[t - 15], 7) ^ Integer.rotateRight(schedule[t - 15], 18) ^ schedule[t - 15] >>> 3;
                sigma1 = Integer.rotateRight(schedule[t - 2], 17) ^ Integer.rotateRight(schedule[t - 2], 19) ^ schedule[t - 2] >>> 10;
                schedule[t] = schedule[t - 16] + sigma0 + schedule[t - 7] + sigma1;
            }
            // Working copies of the state. The block's result is added back only after all 64
            // rounds, so state must not be touched inside the round loop.
            int a = state[0];
            int b = state[1];
            int c = state[2];
            int d = state[3];
            int e = state[4];
            int f = state[5];
            int g = state[6];
            int h = state[7];
            for (int round = 0; round < 64; ++round) {
                // temp1 sums h, three rotations of e, the choose function, the round word and the
                // schedule word. In the choose function each bit of e picks f's bit where it is 1
                // and g's bit where it is 0; & binds tighter than ^, so the expression groups as
                // (e & f) ^ (~e & g).
                int temp1 = h + (Integer.rotateRight(e, 6) ^ Integer.rotateRight(e, 11) ^ Integer.rotateRight(e, 25)) + (e & f ^ ~e & g) + ROUND_CONSTANTS[round] + schedule[round];
                // temp2 is three rotations of a plus the majority of a, b and c: each result bit
                // is the value that at least two of the three input bits share.
                int temp2 = (Integer.rotateRight(a, 2) ^ Integer.rotateRight(a, 13) ^ Integer.rotateRight(a, 22)) + (a & b ^ a & c ^ b & c);
                // The eight words shift down one place each round, and only e and a take new
                // values. e must be computed from the old d before d is overwritten, and b must
                // take the old a before a is replaced, which this order of assignments guarantees.
                h = g;
                g = f;
                f = e;
                e = d + temp1;
                d = c;
                c = b;
                b = a;
                a = temp1 + temp2;
            }
            // The block's output is added onto the incoming state, which chains the blocks: the
            // digest of a two-block message depends on both blocks and on their order.
            state[0] = state[0] + a;
            state[1] = state[1] + b;
            state[2] = state[2] + c;
            state[3] = state[3] + d;
            state[4] = state[4] + e;
            state[5] = state[5] + f;
            state[6] = state[6] + g;
            state[7] = state[7] + h;
        }
        // Serializes the eight state words big-endian into the 32-byte digest.
        ByteBuffer output = ByteBuffer.allocate(32);
        for (int word : state) {
            output.putInt(word);
        }
        return output.array();
    }

    // Decodes an obfuscated constant, keyed by the calling class name and the constant's name.
    private static Object bootstrap(MethodHandles.Lookup lookup, String name, Class<?> type, String encoded) {
        // The seed depends on the fully qualified name of the lookup class and on the constant's
        // name. Moving or renaming this class, or changing a name string in an accessor, therefore
        // changes every decoded value. Multiplication binds before + and + before ^, so the mix is
        // (classHash*31 + nameHash) XOR the fixed mask.
        int seed = lookup.lookupClass().getName().hashCode() * 31 + name.hashCode() ^ 0x5AEEBA67;
        char[] chars = encoded.toCharArray();
        // A linear congruential step advances the seed once per character, with int overflow
        // wrapping. Bits 16..31 of the new seed are XORed into the character, and the cast to char
        // drops anything higher.
        for (int i = 0; i < chars.length; ++i) {
            seed = seed * 1103515245 + 12345;
            int index = i;
            chars[index] = (char)(chars[index] ^ seed >>> 16);
        }
        // A long is assembled from exactly the first four characters, most significant first, each
        // contributing 16 bits. An encoded string shorter than four characters throws
        // ArrayIndexOutOfBoundsException, and any extra characters are ignored.
        if (type == Long.TYPE) {
            return ((long)chars[0] << 48) | ((long)chars[1] << 32) | ((long)chars[2] << 16) | (long)chars[3];
        }
        // An int uses the first two characters as its high and low 16 bits. Because char is
        // unsigned, no sign extension from chars[1] leaks into the high half.
        if (type == Integer.TYPE) {
            return chars[0] << 16 | chars[1];
        }
        // Any other requested type yields the decoded characters as an interned String.
        return new String(chars).intern();
    }

    /**
     * Decodes cell 0 once and returns it as an int. The first caller builds a Linkage from the
     * bootstrap result, Linkage.keep stores it only if the cell is still empty, and every caller
     * reads that stored winner. A LinkageError, including a BootstrapMethodError from
     * Linkage.constant, is stored the same way and rethrown by get() on this and every later call,
     * while other Errors pass through uncached.
     */
    private static int intConstant0() {
        Linkage linkage = (Linkage)Linkage.cells.get(0);
        if (linkage == null) {
            try {
                // The arguments are, in order, the lookup, the constant's name, the wanted type
                // and the encoded characters. Both the lookup's class and the name key the
                // decoding, so neither can change without changing the value.
                linkage = Linkage.keep(0, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "mATG", Integer.TYPE, "\u2f60\u166a"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(0, null, linkageError);
            }
        }
        // The value is an Integer because Linkage.constant returns the converted result boxed. If
        // a failure was stored instead, get() throws before the cast is reached.
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Finds the static bootstrap method once and caches its handle in cell 1. Every constant
     * accessor calls this first, so a lookup failure stored here makes every later decode rethrow
     * that same error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = (Linkage)Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(IIl1.class, "bootstrap", IIl1.bootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * Must match bootstrap's declared signature exactly, (Lookup, String, Class, String) returning
     * Object, or findStatic fails with NoSuchMethodException.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[]{MethodHandles.Lookup.class, String.class, Class.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * First entry of ROUND_CONSTANTS, cached in cell 2; from here on the accessor numbered N uses
     * cell N+1. Each cell index must stay unique, because keep on an occupied cell returns the
     * value already there, so two accessors sharing a cell would return the same number.
     */
    private static int intConstant1() {
        Linkage linkage = (Linkage)Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "zGw", Integer.TYPE, "\u3c9d\udd9c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(2, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Round word 1 in cell 3, following the same decode-once pattern as intConstant0 with its own
     * name string.
     */
    private static int intConstant2() {
        Linkage linkage = (Linkage)Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "xd", Integer.TYPE, "\u8d15\u333d"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(3, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant3() {
        Linkage linkage = (Linkage)Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "doJC", Integer.TYPE, "\u26b6\ubec7"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(4, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant4() {
        Linkage linkage = (Linkage)Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "zJ", Integer.TYPE, "\u8ea4\u41f4"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(5, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant5() {
        Linkage linkage = (Linkage)Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "yG", Integer.TYPE, "\u41c0\u303c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(6, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant6() {
        Linkage linkage = (Linkage)Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "yJnR", Integer.TYPE, "\udf99\uf8d0"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(7, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant7() {
        Linkage linkage = (Linkage)Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ivkv", Integer.TYPE, "\u7c44\u0ba7"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(8, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant8() {
        Linkage linkage = (Linkage)Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ea", Integer.TYPE, "\ubcbc\uc616"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(9, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant9() {
        Linkage linkage = (Linkage)Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "qkaf", Integer.TYPE, "\u4faf\u9b63"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(10, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant10() {
        Linkage linkage = (Linkage)Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "eg", Integer.TYPE, "\ubbdc\u681c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(11, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Round word 11 in cell 12. Like every int accessor it passes exactly two encoded characters,
     * because the int branch of bootstrap reads only chars[0] and chars[1].
     */
    private static int intConstant11() {
        Linkage linkage = (Linkage)Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "jshA", Integer.TYPE, "\u0ba3\ua32d"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(12, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant12() {
        Linkage linkage = (Linkage)Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "QqJ", Integer.TYPE, "\uec85\ud021"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(13, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant13() {
        Linkage linkage = (Linkage)Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "kUqw", Integer.TYPE, "\u8375\ue657"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(14, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant14() {
        Linkage linkage = (Linkage)Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "WrVL", Integer.TYPE, "\ud520\u0287"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(15, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant15() {
        Linkage linkage = (Linkage)Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Ggt", Integer.TYPE, "\u0c3e\ubc5a"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(16, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant16() {
        Linkage linkage = (Linkage)Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "LNot", Integer.TYPE, "\ud850\uc558"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(17, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant17() {
        Linkage linkage = (Linkage)Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "UF", Integer.TYPE, "\u519c\u1b12"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(18, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant18() {
        Linkage linkage = (Linkage)Linkage.cells.get(19);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(19, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "qB", Integer.TYPE, "\u5f41\u5457"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(19, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant19() {
        Linkage linkage = (Linkage)Linkage.cells.get(20);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(20, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "gRf", Integer.TYPE, "\uf072\u84af"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(20, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant20() {
        Linkage linkage = (Linkage)Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "IJXu", Integer.TYPE, "\u36db\u9ae0"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(21, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant21() {
        Linkage linkage = (Linkage)Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "le", Integer.TYPE, "\uf1e2\ufbf6"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(22, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant22() {
        Linkage linkage = (Linkage)Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "vc", Integer.TYPE, "\u2fd5\u3fbc"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(23, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant23() {
        Linkage linkage = (Linkage)Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "lRsa", Integer.TYPE, "\uf320\u320d"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(24, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant24() {
        Linkage linkage = (Linkage)Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "JG", Integer.TYPE, "\u85e3\u3756"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(25, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant25() {
        Linkage linkage = (Linkage)Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "PXU", Integer.TYPE, "\ufa15\ubb0a"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(26, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant26() {
        Linkage linkage = (Linkage)Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "VwG", Integer.TYPE, "\u3491\u2c83"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(27, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant27() {
        Linkage linkage = (Linkage)Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "yf", Integer.TYPE, "\u3191\u477e"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(28, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant28() {
        Linkage linkage = (Linkage)Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "olU", Integer.TYPE, "\u37e4\u238c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(29, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant29() {
        Linkage linkage = (Linkage)Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "DcO", Integer.TYPE, "\ucd69\u798a"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(30, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant30() {
        Linkage linkage = (Linkage)Linkage.cells.get(31);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(31, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "TjnA", Integer.TYPE, "\udf5c\u7a48"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(31, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant31() {
        Linkage linkage = (Linkage)Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "XOmS", Integer.TYPE, "\u275d\u2d28"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(32, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Round word 32 in cell 33. The name string affects the result only through its hashCode in
     * the seed, so its length does not matter.
     */
    private static int intConstant32() {
        Linkage linkage = (Linkage)Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "zMTX", Integer.TYPE, "\ub37a\u1564"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(33, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant33() {
        Linkage linkage = (Linkage)Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Pmz", Integer.TYPE, "\u04c9\ud18b"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(34, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant34() {
        Linkage linkage = (Linkage)Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ikKE", Integer.TYPE, "\u2f7f\ubf66"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(35, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant35() {
        Linkage linkage = (Linkage)Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Qp", Integer.TYPE, "\u78f0\ub11d"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(36, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant36() {
        Linkage linkage = (Linkage)Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ask", Integer.TYPE, "\udb18\u5e05"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(37, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant37() {
        Linkage linkage = (Linkage)Linkage.cells.get(38);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(38, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "utS", Integer.TYPE, "\u9dfa\udfb0"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(38, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant38() {
        Linkage linkage = (Linkage)Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "LXFb", Integer.TYPE, "\u4290\uec53"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(39, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant39() {
        Linkage linkage = (Linkage)Linkage.cells.get(40);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(40, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "wGRV", Integer.TYPE, "\uaa9d\uaa0b"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(40, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant40() {
        Linkage linkage = (Linkage)Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ayG", Integer.TYPE, "\u6f75\u1238"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(41, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant41() {
        Linkage linkage = (Linkage)Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "xUE", Integer.TYPE, "\ud7b9\udab4"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(42, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant42() {
        Linkage linkage = (Linkage)Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ZK", Integer.TYPE, "\uf77e\u0986"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(43, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant43() {
        Linkage linkage = (Linkage)Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "nRr", Integer.TYPE, "\u0370\u4425"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(44, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant44() {
        Linkage linkage = (Linkage)Linkage.cells.get(45);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(45, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "wX", Integer.TYPE, "\ue2d2\u0d9b"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(45, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant45() {
        Linkage linkage = (Linkage)Linkage.cells.get(46);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(46, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "zd", Integer.TYPE, "\udf89\ubc52"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(46, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant46() {
        Linkage linkage = (Linkage)Linkage.cells.get(47);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(47, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "CPBs", Integer.TYPE, "\ue34e\u0439"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(47, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant47() {
        Linkage linkage = (Linkage)Linkage.cells.get(48);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(48, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "UqGC", Integer.TYPE, "\ucad7\u2128"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(48, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant48() {
        Linkage linkage = (Linkage)Linkage.cells.get(49);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(49, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "rMRS", Integer.TYPE, "\uc6de\ud45e"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(49, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant49() {
        Linkage linkage = (Linkage)Linkage.cells.get(50);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(50, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Qxi", Integer.TYPE, "\u41cf\u71e8"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(50, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant50() {
        Linkage linkage = (Linkage)Linkage.cells.get(51);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(51, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "rkq", Integer.TYPE, "\ue3c7\u4532"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(51, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant51() {
        Linkage linkage = (Linkage)Linkage.cells.get(52);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(52, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "EYiE", Integer.TYPE, "\ubbf1\u81e0"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(52, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant52() {
        Linkage linkage = (Linkage)Linkage.cells.get(53);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(53, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "MCL", Integer.TYPE, "\u61f5\u6705"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(53, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant53() {
        Linkage linkage = (Linkage)Linkage.cells.get(54);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(54, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "xIZ", Integer.TYPE, "\u4c6b\u75f3"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(54, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant54() {
        Linkage linkage = (Linkage)Linkage.cells.get(55);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(55, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "FomM", Integer.TYPE, "\ub53c\u9a3d"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(55, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant55() {
        Linkage linkage = (Linkage)Linkage.cells.get(56);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(56, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "rPX", Integer.TYPE, "\u501b\udcc9"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(56, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant56() {
        Linkage linkage = (Linkage)Linkage.cells.get(57);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(57, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Gsx", Integer.TYPE, "\ud5dd\ua313"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(57, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant57() {
        Linkage linkage = (Linkage)Linkage.cells.get(58);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(58, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "tr", Integer.TYPE, "\u34cf\ua073"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(58, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant58() {
        Linkage linkage = (Linkage)Linkage.cells.get(59);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(59, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "JS", Integer.TYPE, "\u6e3d\u972f"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(59, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant59() {
        Linkage linkage = (Linkage)Linkage.cells.get(60);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(60, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "EVkj", Integer.TYPE, "\u8d0d\u09e3"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(60, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant60() {
        Linkage linkage = (Linkage)Linkage.cells.get(61);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(61, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "uj", Integer.TYPE, "\ub7cd\u79df"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(61, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant61() {
        Linkage linkage = (Linkage)Linkage.cells.get(62);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(62, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "bIsl", Integer.TYPE, "\ud6ea\udc03"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(62, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant62() {
        Linkage linkage = (Linkage)Linkage.cells.get(63);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(63, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ZvAK", Integer.TYPE, "\u0d53\ud716"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(63, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant63() {
        Linkage linkage = (Linkage)Linkage.cells.get(64);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(64, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "aBm", Integer.TYPE, "\uec6c\u53d4"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(64, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Last round word, index 63, in cell 65. ROUND_CONSTANTS must have exactly 64 entries because
     * the round loop reads indices 0..63.
     */
    private static int intConstant64() {
        Linkage linkage = (Linkage)Linkage.cells.get(65);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(65, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "PJL", Integer.TYPE, "\u6305\ua525"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(65, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Last of the four key words, written to bytes 24..31 of the key, cached in cell 66. The long
     * branch of bootstrap reads four encoded characters.
     */
    private static long longConstant65() {
        Linkage linkage = (Linkage)Linkage.cells.get(66);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(66, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "CER", Long.TYPE, "\ub775\u0e55\ufb76\u52d4"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(66, null, linkageError);
            }
        }
        // Unboxes the cached Long. If decoding failed, get() throws the stored error before the
        // unboxing.
        return (Long)linkage.get();
    }

    /**
     * Third key word, written to bytes 16..23 of the key, cached in cell 67.
     */
    private static long longConstant66() {
        Linkage linkage = (Linkage)Linkage.cells.get(67);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(67, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "gx", Long.TYPE, "\u0ebb\ue66a\ue3c0\udac3"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(67, null, linkageError);
            }
        }
        return (Long)linkage.get();
    }

    /**
     * Second key word, written to bytes 8..15 of the key, cached in cell 68.
     */
    private static long longConstant67() {
        Linkage linkage = (Linkage)Linkage.cells.get(68);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(68, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Sa", Long.TYPE, "\u13d4\u6e7c\uf1c5\u2ed9"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(68, null, linkageError);
            }
        }
        return (Long)linkage.get();
    }

    /**
     * First key word, written to bytes 0..7 of the key, cached in cell 69. Changing any key word
     * changes every tag do__2 produces, so tags computed with the old words no longer pass do_.
     */
    private static long longConstant68() {
        Linkage linkage = (Linkage)Linkage.cells.get(69);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(69, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "jqCD", Long.TYPE, "\ua7ba\u8bc9\u3931\u09bf"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(69, null, linkageError);
            }
        }
        return (Long)linkage.get();
    }

    /**
     * state[0] at the start of each sha256 call, cached in cell 70. The eight state accessors run
     * on every hash but decode only on their first call.
     */
    private static int intConstant69() {
        Linkage linkage = (Linkage)Linkage.cells.get(70);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(70, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "yfhU", Integer.TYPE, "\ud687\u895c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(70, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * state[1] at the start of each sha256 call, cached in cell 71.
     */
    private static int intConstant70() {
        Linkage linkage = (Linkage)Linkage.cells.get(71);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(71, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Si", Integer.TYPE, "\u1f96\u577c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(71, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant71() {
        Linkage linkage = (Linkage)Linkage.cells.get(72);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(72, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "ip", Integer.TYPE, "\u7fc8\u444c"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(72, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * state[3] at the start of each sha256 call, cached in cell 73.
     */
    private static int intConstant72() {
        Linkage linkage = (Linkage)Linkage.cells.get(73);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(73, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "QDbe", Integer.TYPE, "\u58a3\u8aac"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(73, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant73() {
        Linkage linkage = (Linkage)Linkage.cells.get(74);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(74, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "nu", Integer.TYPE, "\ubf0a\ue648"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(74, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant74() {
        Linkage linkage = (Linkage)Linkage.cells.get(75);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(75, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "AQdG", Integer.TYPE, "\ud326\u66cf"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(75, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    private static int intConstant75() {
        Linkage linkage = (Linkage)Linkage.cells.get(76);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(76, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "Br", Integer.TYPE, "\ua3b7\u1755"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(76, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * state[7] at the start of each sha256 call, cached in cell 77.
     */
    private static int intConstant76() {
        Linkage linkage = (Linkage)Linkage.cells.get(77);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(77, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "MA", Integer.TYPE, "\u197f\udfa3"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(77, null, linkageError);
            }
        }
        return ((Integer)linkage.get()).intValue();
    }

    /**
     * Factor applied to the byte length in sha256's length field, cached in cell 78, the highest
     * index the 79-slot table holds.
     */
    private static long longConstant77() {
        Linkage linkage = (Linkage)Linkage.cells.get(78);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(78, Linkage.constant(IIl1.bootstrapHandle(), MethodHandles.lookup(), "MpjO", Long.TYPE, "\ua24f\u2955\u26b5\ucada"), null);
            }
            catch (LinkageError linkageError) {
                linkage = Linkage.keep(78, null, linkageError);
            }
        }
        return (Long)linkage.get();
    }

    /**
     * Holds the outcome of one decode: in the shown callers, either a value with a null error or a
     * null value with an error. The shared cells table gives each accessor its own slot, and once
     * a slot is set it is never replaced, so every thread sees the same value or the same error
     * for as long as the class is loaded.
     */
    private static final class Linkage {
        /**
         * The 79 slots cover indices 0 through 78, the largest being used by longConstant77; an
         * index of 79 or more would throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(79);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet writes only into an empty slot. When two threads decode the same constant
         * at once, the first stored Linkage wins and the second thread's result is dropped, and
         * reading the slot back afterwards hands that winner to both threads.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the same stored error instance on every call rather than retrying, so a failed
         * decode stays failed.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs a call-site bootstrap and accepts the result only if it is a CallSite whose target
         * type equals arguments[2], which must therefore be a MethodType. A result of the wrong
         * kind raises ClassCastException and a wrong target type raises WrongMethodTypeException,
         * and both are then wrapped in BootstrapMethodError because neither is an Error.
         */
        static Object resolveSite(MethodHandle bootstrap, Object ... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Invokes the bootstrap with the given arguments and converts its Object result to the
         * type given in arguments[2] through an identity handle. For int.class an Integer result
         * is unboxed and then boxed again for the return. If the conversion is impossible, or the
         * result is null, the resulting exception is wrapped in a BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object ... arguments) {
            try {
                // The shape check runs before invocation, so a handle that takes fewer than two
                // parameters or does not take a Lookup first fails with a BootstrapMethodError,
                // which the accessors catch as a LinkageError and cache.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective exception into the LinkageError raised for the same problem. A
         * LinkageError cause is returned as is; otherwise the checks run in order, the last match
         * wins, and IncompatibleClassChangeError is the fallback. For example, a
         * NoSuchMethodException from findStatic becomes a NoSuchMethodError carrying the same
         * message.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError)thrown.getCause();
            }
            IncompatibleClassChangeError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The new error's cause is the original cause when one exists, otherwise the
            // reflective exception itself, so the stack trace leads back to the lookup failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Throws any throwable without declaring it: the cast to T is erased at compile time, so a
         * checked exception passes through as if unchecked. It never returns; the RuntimeException
         * return type only lets a caller write throw sneakyThrow(t).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
