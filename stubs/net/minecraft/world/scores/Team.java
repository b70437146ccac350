// Stand-in for Minecraft 1.20.1.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.List;

public class Team {
    private final List<String> players;

    /**
     * A fixed member list; the game's Team is abstract.
     */
    public Team(String... players) { this.players = List.of(players); }

    public Collection<String> m_6809_() { return players; }
}
