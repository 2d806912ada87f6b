/*
 * Runs the common and client start-up entry points, which must finish without throwing. It also
 * checks that the client start registers the capture request packet with the network registry.
 */
package cyou.rimuru.mrityu.mc1211;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertSame;

import cyou.rimuru.mrityu.mc1211.Il1lI.CaptureActionPacket;
import cyou.rimuru.rimulib.mc1211.net.RimuNet;
import org.junit.jupiter.api.Test;

class MrityuDemoTest {
    @Test
    void theStartRunsEveryPartEvenWhenPartsStopAtALostConstant() {
        assertDoesNotThrow(MrityuDemo::init);
        assertDoesNotThrow(MrityuDemo::initClient);
    }

    @Test
    void theClientStartOpensTheCaptureRequestChannel() {
        MrityuDemo.initClient();

        // assertSame requires the registry to hold the packet's own PACKET constant, not an equal
        // copy.
        assertSame(CaptureActionPacket.PACKET, RimuNet.byType(CaptureActionPacket.class));
    }
}
