// Stand-in for Minecraft 1.21.1's ClientboundPlayerCombatKillPacket (host): the death screen's message.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerCombatKillPacket(int playerId, Component message) implements Packet<Object> {
}
