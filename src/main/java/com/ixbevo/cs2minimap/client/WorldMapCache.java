package com.ixbevo.cs2minimap.client;

import com.ixbevo.cs2minimap.api.SiteZone;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

/**
 * Cache persistente do MAPA DO MUNDO: uma textura GPU GLOBAL (256x256 texels,
 * coordenada wrap => qualquer bloco do mundo, incluindo negativos, cabe).
 *
 * Como funciona:
 *  - {@link #tick} atualiza colunas incrementalmente (budget/tick) num raio em
 *    volta do jogador -> o mapa vai sendo pintado conforme ele se move.
 *  - Cada coluna: anda de CIMA p/ BAIXO procurando o topo de um bloco solido
 *    com >=2 espacos livres acima, entre UP acima e DOWN abaixo do pe; vence o
 *    mais proximo do pe (subir custa um pouco mais que descer).
 *  - Colunas sem piso util viram parede (se ha solido) ou vazio (so ar); as
 *    celulas de zonas recebem a cor da zona misturada.
 */
public final class WorldMapCache {

    public static final int N = 256;
    public static final ResourceLocation TEXTURE_ID = new ResourceLocation("cs2minimap", "world_map");

    private static final int[] VOID_RGB        = {22, 27, 38};     // sem dados / vazio
    private static final int[] WATER_SHALLOW   = {104, 190, 245};
    private static final int[] WATER_DEEP      = {38, 108, 214};

    private static int abgr(int[] c) { return abgr(c[0], c[1], c[2]); }

    // Tipo de celula gravado em KIND.
    private static final byte K_VOID = 0, K_WALL = 1, K_FLOOR = 2, K_WATER = 3, K_UNKNOWN = -1;
    // Mapa-espelho por texel: tipo da ultima coluna escaneada (parede+vazio bloqueiam;
    // isBlocking le aqui sem ler a textura). Comeca UNKNOWN (-1) ate a coluna ser escaneada.
    private static final byte[] KIND = new byte[N * N];

    // "pe" referencia: nv do PE estavel do jogador. Superficies ate UP acima e DOWN abaixo
    // do pe contam como piso.
    private static final int UP = 3, DOWN = 6;
    private static int refY = 0; private static boolean refInit = false; private static int airTicks = 0;

    private static int burst = 0; // ticks de scan agressivo apos mudanca de piso/zonas

    private static DynamicTexture texture;
    private static ClientLevel lastLevel;
    private static int cursor = 0;
    private static int tickCounter = 0;
    private static boolean dirty = false;

    // Cache do mapa de zonas DO DIM ATUAL (resolvido 1x no tick, nao por-texel).
    private static Map<Long, Integer> zoneMap = null;
    private static int seenZonesVersion = -1;

    // Cache do ChunkAccess: colunas vizinhas quase sempre caem no MESMO chunk
    // -> 1 lookup de chunk por troca de chunk, nao por coluna.
    private static ChunkAccess cachedChunk;
    /**
     * No x>>4 result can be Integer.MIN_VALUE, so the first lookup after a reset always misses the
     * cache.
     */
    private static int cachedCx = Integer.MIN_VALUE, cachedCz = Integer.MIN_VALUE;

    /**
     * A single shared position is reused for every block read, so updateColumn must not run
     * concurrently.
     */
    private static final BlockPos.MutableBlockPos MP = new BlockPos.MutableBlockPos();

    private WorldMapCache() {}

    private static int abgr(int r, int g, int b) {
        // For example, abgr(255, 0, 0) = 0xFF0000FF: red sits in the lowest byte.
        return 0xFF000000 | (b << 16) | (g << 8) | r; // A<<24 | B<<16 | G<<8 | R
    }

    public static boolean isReady() { return texture != null; }
    /**
     * Call this only after isReady(); texture is null until the first tick.
     */
    public static int textureId()   { return texture.m_117963_(); }

    /** Zera o mapa + referencia. */
    public static void reset() {
        lastLevel = null;
        refInit = false;
        cachedChunk = null; cachedCx = cachedCz = Integer.MIN_VALUE;
        // With refInit false, the next tick takes the foot level directly instead of waiting for
        // the player to land.
        if (texture != null) fill(abgr(VOID_RGB));
    }

    private static void ensureTexture(Minecraft mc) {
        if (texture != null) return;
        texture = new DynamicTexture(N, N, false);
        mc.m_91097_().m_118495_(TEXTURE_ID, texture);
        fill(abgr(VOID_RGB));
        applyParams();
    }

    private static void fill(int color) {
        // Resetting to UNKNOWN makes isBlocking treat every unscanned texel as open.
        Arrays.fill(KIND, K_UNKNOWN); // "nao analisado"
        NativeImage img = texture.m_117991_();
        if (img == null) return;
        for (int y = 0; y < N; y++)
            for (int x = 0; x < N; x++)
                img.m_84988_(x, y, color);
        dirty = true;
    }

    /** LINEAR + REPEAT: sample suave entre texels e coordenadas em wrap. */
    private static void applyParams() {
        texture.m_117966_();
        texture.m_117960_(true, false);
        GlStateManager._texParameter(
                org.lwjgl.opengl.GL11.GL_TEXTURE_2D, org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_S,
                org.lwjgl.opengl.GL11.GL_REPEAT);
        GlStateManager._texParameter(
                org.lwjgl.opengl.GL11.GL_TEXTURE_2D, org.lwjgl.opengl.GL11.GL_TEXTURE_WRAP_T,
                org.lwjgl.opengl.GL11.GL_REPEAT);
    }

    public static void tick(Minecraft mc) {
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null) return;
        ensureTexture(mc);

        // Texels wrap and hold data for a single level, so a level change has to clear everything
        // and restart the sweep.
        if (level != lastLevel) {
            lastLevel = level;
            cachedChunk = null; cachedCx = cachedCz = Integer.MIN_VALUE; cursor = 0;
            refInit = false; fill(abgr(VOID_RGB));
        }

        // Resolve o mapa de zonas do dim atual 1x por tick.
        zoneMap = ClientState.zoneCells.get(level.m_46472_().m_135782_().toString());
        if (ClientState.zonesVersion != seenZonesVersion) {
            seenZonesVersion = ClientState.zonesVersion;
            burst = Math.max(burst, 4); // mapa mudou -> repinta perto ja
        }

        int px = Mth.m_14107_(player.m_20185_()), pz = Mth.m_14107_(player.m_20189_());
        updateRef(player);
        int py = refY;
        // Raio do scan segue o zoom do minimapa (com margem), limitado a 24..120.
        int ir = Mth.m_14045_((int) Math.ceil(MinimapRenderer.BASE_RADIUS / MinimapConfig.ZOOM.get()) + 4, 24, 120);
        // Every other tick, the full 41x41 square around the player is rescanned regardless of the
        // cursor.
        if ((tickCounter++ & 1) == 0) {  // 1 tick de cada 2: vizinhanca imediata inteira
            for (int dz = -20; dz <= 20; dz++)
                for (int dx = -20; dx <= 20; dx++)
                    updateColumn(level, px + dx, py, pz + dz);
        }

        int w = ir * 2 + 1, total = w * w;
        // Varredura do quadrado inteiro em fatias: mais colunas por tick durante o burst.
        int budget = Math.min(total, burst > 0 ? 14000 : 6000);
        if (burst > 0) burst--;
        if (cursor >= total) cursor = 0;
        for (int i = 0; i < budget; i++) {
            int k = cursor + i; if (k >= total) k -= total;
            // The cursor indexes positions relative to the player's current square, so movement
            // shifts which world columns the remaining slice covers.
            updateColumn(level, px - ir + (k % w), py, pz - ir + (k / w));
        }
        cursor = (cursor + budget) % total;

        // The texture is uploaded at most once per tick, and only when a texel changed.
        if (dirty) { texture.m_117985_(); applyParams(); dirty = false; }
    }

    /** nv referencia: so move com o pe ESTAVEL (chao); no ar so apos 30 ticks. */
    private static void updateRef(LocalPlayer p) {
        // nv de REFERENCIA = pe + 0.5 arredondado p/ baixo.
        int cand = Mth.m_14107_(p.m_20186_() + 0.5);
        boolean grounded = p.m_20096_() || p.m_20069_() || p.m_150110_().f_35935_
                || p.m_6147_() || p.m_20159_();
        airTicks = grounded ? 0 : airTicks + 1;

        if (!refInit) { refInit = true; refY = cand; return; }                 // 1a vez: define na hora
        // While airborne, refY stays fixed for 30 ticks so jumps don't repaint the map. After that
        // it follows long falls and flights.
        if ((grounded || airTicks > 30) && cand != refY) {
            // One-block steps change the level without triggering an aggressive rescan.
            if (Math.abs(cand - refY) >= 2) burst = 4;                         // mudanca grande -> scan agressivo
            refY = cand;                                                       // instantaneo
        }
    }

    /** lerp [f t]. */
    private static int mix(int from, int to, float t) { return Math.round(from + (to - from) * t); }
    private static int clamp(float v) { return v < 0 ? 0 : (v > 255 ? 255 : (int) v); }

    /**
     * Piso/agua: cor do bloco SEM relevo, so realce de luz por nv + dessaturacao suave.
     *  - shade = realce SUAVE por altura (so entre niveis; no mesmo nv mantem a cor real)
     *  - dessatura so 15% (puxa p/ cinza) + pisos um pouco mais escuros
     */
    private static int[] floorColor(int rgb, float shade) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        // Keeping 85% of the distance from luminance lowers saturation by 15%; grey input stays
        // grey.
        float lum = 0.30f * r + 0.59f * g + 0.11f * b, sat = 0.85f;
        float rr = lum + (r - lum) * sat, gg = lum + (g - lum) * sat, bb = lum + (b - lum) * sat;
        // escurecimento moderado (0.82).
        float k = shade * 0.82f;
        // The +38/+40 offset lifts dark blocks, so black becomes (38, 38, 40).
        return new int[] { clamp(rr * k + 38), clamp(gg * k + 38), clamp(bb * k + 40) };
    }

    /** Parede: quase toda escura -> so um traco da cor. */
    private static int[] wallColor(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        // Walls are a faint tint over the void colour. A white wall gives (88, 93, 109).
        return new int[] { clamp(VOID_RGB[0] + r * 0.26f), clamp(VOID_RGB[1] + g * 0.26f), clamp(VOID_RGB[2] + b * 0.28f) };
    }

    /** Procura (de cima p/ baixo) o piso com >=2 ar acima mais proximo do pe e pinta o texel. */
    private static void updateColumn(ClientLevel level, int x, int ref, int z) {
        // Chunk nao carregado (ou nao FULL): coluna fica como esta.
        int cx = x >> 4, cz = z >> 4;
        if (cx != cachedCx || cz != cachedCz) {
            cachedCx = cx; cachedCz = cz;
            cachedChunk = level.m_7726_().m_7587_(cx, cz, ChunkStatus.f_62326_, false);
        }
        // When the chunk is unavailable, both the texel and its KIND entry keep their previous
        // values.
        if (cachedChunk == null) return;
        int top = Math.min(ref + UP + 2, level.m_151558_() - 1);
        int bottom = Math.max(ref - DOWN - 1, level.m_141937_());
        // Starting at 2 lets the topmost scanned block count as having headroom. With top =
        // ref+UP+2, a surface at dh=UP still has its two air blocks inside the scan.
        int airAbove = 2;        // n de blocos consecutivos nao-solidos acima
        // This counts only the unbroken run of fluid-holding non-solid blocks directly above the
        // surface. Plain air in between resets it, so only fluid resting on the floor marks it as
        // water.
        int fluidRun = 0;        // fluido consecutivo ACIMA da superficie (scan de cima p/ baixo)
        boolean anySolid = false; int topColor = 0x707070;
        // superficie = TRANSICAO ar->solido. Score: abaixo do pe (dh<=0) = -dh;
        // acima do pe = dh + 0.5 (empate -> desce).
        int bestTop = Integer.MIN_VALUE, bestColor = 0x808080, bestDepth = 0;
        float bestScore = Float.MAX_VALUE;
        for (int y = top; y >= bottom; y--) {
            MP.m_122178_(x, y, z);
            BlockState s = cachedChunk.m_8055_(MP);
            boolean solid = s.m_280555_() && !s.m_204336_(BlockTags.f_13035_);
            if (solid) {
                if (!anySolid) topColor = s.m_284242_(cachedChunk, MP).f_283871_;
                anySolid = true;
                if (airAbove >= 2) {   // 2 livres acima -> cabe o jogador
                    int t = y + 1, dh = t - ref;
                    if (dh <= UP && dh >= -DOWN) {
                        // For example, dh=+1 scores 1.5 and dh=-1 scores 1, so one step down beats
                        // one step up; dh=+2 (2.5) loses to dh=-2 (2).
                        float score = dh > 0 ? dh + 0.5f : (-dh); // subir custa +0.5 -> empate prefere descer
                        if (score < bestScore) { bestScore = score; bestTop = t; bestDepth = fluidRun; bestColor = s.m_284242_(cachedChunk, MP).f_283871_; }
                        // Every lower surface has a larger score (-dh grows), so nothing below can
                        // win. anySolid and topColor are already set by this point.
                        if (dh <= 0) break; // no pe ou abaixo: descer mais so piora
                    }
                }
                airAbove = 0; fluidRun = 0;
            } else { airAbove++; fluidRun = s.m_60819_().m_76178_() ? 0 : fluidRun + 1; }
        }

        // floorMod wraps any world coordinate into 0..255, so x=-1 lands on texel 255 and columns
        // 256 blocks apart share a texel; the last one scanned wins.
        int idx = Math.floorMod(z, N) * N + Math.floorMod(x, N);
        int[] c; byte kind;
        if (bestTop != Integer.MIN_VALUE) {
            int dh = bestTop - ref;
            // Realce SUAVE por nv: um pouco mais clara no alto, um pouco mais escura
            // no baixo. No mesmo nivel a cor base fica pura.
            float shade = dh >= 0 ? 1.0f + 0.04f * dh : Math.max(0.50f, 1.0f + 0.09f * dh);
            c = floorColor(bestColor, shade); kind = K_FLOOR;
            if (bestDepth > 0) {
                // Depth 1 gives t=0 (shallow colour) and depth 5 or more gives t=1 (deep colour).
                float t = Math.min(1f, (bestDepth - 1) / 4f);
                int[] w = { mix(WATER_SHALLOW[0], WATER_DEEP[0], t), mix(WATER_SHALLOW[1], WATER_DEEP[1], t), mix(WATER_SHALLOW[2], WATER_DEEP[2], t) };
                // The floor colour is first darkened to 70%, then moved 80% of the way toward the
                // water colour.
                c = new int[] { mix((int) (c[0] * 0.70f), w[0], 0.80f), mix((int) (c[1] * 0.70f), w[1], 0.80f), mix((int) (c[2] * 0.70f), w[2], 0.80f) };
                kind = K_WATER;
            } else if (touchesWall(x, z)) {
                // BORDA DA SALA: chao encostado em parede/vazio fica mais SOMBREADO
                // que o resto -> destaca o contorno da sala.
                c = new int[] { (int) (c[0] * 0.80f), (int) (c[1] * 0.80f), (int) (c[2] * 0.82f) };
            }
        } else if (anySolid) {
            c = wallColor(topColor); kind = K_WALL;
        } else { c = VOID_RGB; kind = K_VOID; } // tudo ar = vazio

        // Overlay de zonas: tinge o texel pela COR da zona desta coluna x/z.
        // Zonas nao possuem altura, entao valem para todos os niveis.
        if (zoneMap != null) {
            // The zone tint is a 42% blend and also applies to wall and void texels.
            Integer zc = zoneMap.get(SiteZone.cellKey(x, z));
            if (zc != null) {
                int zr = zc >> 16 & 255, zg = zc >> 8 & 255, zb = zc & 255;
                c = new int[] { mix(c[0], zr, 0.42f), mix(c[1], zg, 0.42f), mix(c[2], zb, 0.42f) };
            }
        }

        KIND[idx] = kind;
        NativeImage img = texture.m_117991_();
        if (img != null) { img.m_84988_(Math.floorMod(x, N), Math.floorMod(z, N), abgr(c)); dirty = true; }
    }

    /** Coluna encostando em CIMA—BAIXO/ESQ—DIR de um BLOQUEADOR (parede/void)? */
    private static boolean touchesWall(int x, int z) {
        return isBlocking(x - 1, z) || isBlocking(x + 1, z) || isBlocking(x, z - 1) || isBlocking(x, z + 1);
    }
    private static boolean isBlocking(int x, int z) {
        byte k = KIND[Math.floorMod(z, N) * N + Math.floorMod(x, N)];
        return k == K_WALL || k == K_VOID;
    }

}
