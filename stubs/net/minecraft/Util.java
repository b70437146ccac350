// Stand-in for Minecraft 1.20.1.
package net.minecraft;

public class Util {
    /** The host's clock in milliseconds; the host moves it forward. */
    public static long millis;

    public static long m_137550_() { return millis; }
}
