// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    public final ClientLevel level;
    public final String name;
    public final UUID uuid = UUID.randomUUID();
    public double x, y, z;
    public float yaw;
    public boolean onGround, inWater, passenger;
    public Team team;

    public Entity(ClientLevel level, String name) { this.level = level; this.name = name; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public boolean m_20096_() { return onGround; }
    public boolean m_20069_() { return inWater; }
    public boolean m_20159_() { return passenger; }
    /**
     * No partial-tick blend; the game interpolates from the previous tick's position.
     */
    public Vec3 m_20318_(float partialTick) { return new Vec3(x, y, z); }
    public float m_5675_(float partialTick) { return yaw; }
    public UUID m_20148_() { return uuid; }
    public Team m_5647_() { return team; }
    public boolean m_7307_(Entity other) { return team != null && team == other.m_5647_(); }
    public String m_6302_() { return name; }
}
