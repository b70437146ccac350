// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean empty;

    /**
     * Emptiness is passed in, not taken from a fluid.
     */
    public FluidState(boolean empty) { this.empty = empty; }

    public boolean m_76178_() { return empty; }
}
