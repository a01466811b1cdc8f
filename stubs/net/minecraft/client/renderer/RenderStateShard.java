package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for the game's RenderStateShard, written from the mod's calls. */
public class RenderStateShard {
    protected static final RenderStateShard f_173073_ = named("f_173073_");
    protected static final RenderStateShard f_110134_ = named("f_110134_");
    protected static final RenderStateShard f_110110_ = named("f_110110_");
    protected static final RenderStateShard f_110113_ = named("f_110113_");
    protected static final RenderStateShard f_110114_ = named("f_110114_");
    protected final String name;
    private final Runnable setup;
    private final Runnable clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
        this.setup = setup;
        this.clear = clear;
    }

    private static RenderStateShard named(String name) {
        return new RenderStateShard(name, () -> { }, () -> { });
    }

    /** A shard naming the texture to draw with. */
    protected static class TextureStateShard extends RenderStateShard {
        protected final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> { }, () -> { });
            this.texture = texture;
        }
    }
}
