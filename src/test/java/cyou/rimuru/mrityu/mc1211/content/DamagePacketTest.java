package cyou.rimuru.mrityu.mc1211.content;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DamagePacketTest {
    @Test
    void aHitWithoutAnAttackerCrossesTheWireUnchanged() {
        DamagePacket hit = new DamagePacket(12, -1, 33.5F, 1.0F, -64.25F, 3.0F, 7);
        assertEquals(hit, DamagePacket.PACKET.decode(DamagePacket.PACKET.encode(hit)));
    }
}
