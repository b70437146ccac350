// Stand-in for Minecraft 1.20.1.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** Looks the key up in assets/NAMESPACE/lang/en_us.json; a missing key gives the key back. */
    static MutableComponent m_237110_(String key, Object... args) {
        // Searches only the namespace named by the key's first segment; the game merges all loaded
        // language files.
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + key.split("\\.")[0] + "/lang/en_us.json")) {
            if (in == null) return new MutableComponent(key);
            Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new MutableComponent(m.find() ? String.format(m.group(1), args) : key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
