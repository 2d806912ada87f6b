package cyou.rimuru.mrityu.mc1211;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.api.Test;

class MrityuDemoTest {
    @Test
    void theStartRunsEveryPartEvenWhenPartsStopAtALostConstant() {
        assertDoesNotThrow(MrityuDemo::init);
        assertDoesNotThrow(MrityuDemo::initClient);
    }
}
