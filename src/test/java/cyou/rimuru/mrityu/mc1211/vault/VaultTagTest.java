/*
 * Checks the 32-byte tags that IIl1.do__2 makes and that IIl1.do_ checks while III1 is open on the
 * server. The tag is placed after the payload, and do_ is given the stamp, the tagged image and
 * the payload length. The vault is closed after each test so the next one starts with it closed.
 */
package cyou.rimuru.mrityu.mc1211.vault;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class VaultTagTest {
    private final MinecraftServer server = new MinecraftServer();
    private final byte[] payload = "pool image".getBytes();

    @AfterEach
    void closeVault() {
        III1.close(this.server);
    }

    /**
     * Builds an image of the payload followed by its 32-byte tag.
     */
    private byte[] tagged(long stamp, byte[] data) {
        byte[] tag = IIl1.do__2(stamp, data, data.length);
        byte[] out = Arrays.copyOf(data, data.length + 32);
        System.arraycopy(tag, 0, out, data.length, 32);
        return out;
    }

    @Test
    void aTagMadeOnAnOpenVaultChecksOnlyWithItsStampAndPayload() {
        III1.open(this.server);
        byte[] image = this.tagged(42L, this.payload);

        // Only the original stamp and bytes pass. A different stamp, a changed payload byte, a
        // changed tag byte, a shorter length or a null image all fail.
        assertTrue(IIl1.do_(42L, image, this.payload.length));
        assertFalse(IIl1.do_(43L, image, this.payload.length));
        byte[] edited = image.clone();
        edited[0] ^= 1;
        assertFalse(IIl1.do_(42L, edited, this.payload.length));
        byte[] badTag = image.clone();
        badTag[image.length - 1] ^= 1;
        assertFalse(IIl1.do_(42L, badTag, this.payload.length));
        assertFalse(IIl1.do_(42L, image, this.payload.length - 1));
        assertFalse(IIl1.do_(42L, null, this.payload.length));
    }

    @Test
    void theTagIgnoresBytesPastTheLengthAndDependsOnEveryPayloadByte() {
        III1.open(this.server);
        byte[] longer = Arrays.copyOf(this.payload, this.payload.length + 5);
        // Bytes past the given length do not change the tag, but dropping the last payload byte
        // does.
        assertArrayEquals(IIl1.do__2(7L, this.payload, this.payload.length), IIl1.do__2(7L, longer, this.payload.length));
        assertNotEquals(Arrays.toString(IIl1.do__2(7L, this.payload, this.payload.length)),
                Arrays.toString(IIl1.do__2(7L, this.payload, this.payload.length - 1)));
    }

    @Test
    void aClosedVaultMakesZeroTagsThatAnOpenVaultRejects() {
        byte[] zeroTagged = this.tagged(42L, this.payload);
        // With the vault closed, the tag is 32 zero bytes.
        assertArrayEquals(new byte[32], Arrays.copyOfRange(zeroTagged, this.payload.length, zeroTagged.length));

        III1.open(this.server);
        // An open vault rejects a tag that was made while it was closed.
        assertFalse(IIl1.do_(42L, zeroTagged, this.payload.length));
        this.server.stopServer();
        assertTrue(IIl1.do_(42L, zeroTagged, this.payload.length));
        // The tag is 32 bytes long.
        assertEquals(32, IIl1.do__2(42L, this.payload, this.payload.length).length);
    }
}
