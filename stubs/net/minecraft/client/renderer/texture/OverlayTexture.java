package net.minecraft.client.renderer.texture;

/** Stand-in for the game's OverlayTexture, written from the mod's calls. */
public final class OverlayTexture {
    public static final int f_118083_ = 0;

    private OverlayTexture() {
    }
}
