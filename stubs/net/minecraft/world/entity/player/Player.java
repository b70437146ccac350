// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();

    /**
     * Takes a name instead of a position and profile.
     */
    public Player(ClientLevel level, String name) { super(level, name); }

    public Abilities m_150110_() { return abilities; }
}
