package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's RenderStateShard, written from the mod's calls: a piece of render state. */
public class RenderStateShard {
    protected static final RenderStateShard f_173073_ = new RenderStateShard("f_173073_", () -> { }, () -> { });
    protected static final RenderStateShard f_110134_ = new RenderStateShard("f_110134_", () -> { }, () -> { });
    protected static final RenderStateShard f_110110_ = new RenderStateShard("f_110110_", () -> { }, () -> { });
    protected static final RenderStateShard f_110113_ = new RenderStateShard("f_110113_", () -> { }, () -> { });
    protected static final RenderStateShard f_110114_ = new RenderStateShard("f_110114_", () -> { }, () -> { });
    /** The name, setup and clear steps are the renderer's, which the stand-in has not. */
    public RenderStateShard(String name, Runnable setup, Runnable clear) {
    }

    /** A shard naming the texture to draw with. */
    protected static class TextureStateShard extends RenderStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> { }, () -> { });
        }
    }
}
