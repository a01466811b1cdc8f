package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/**
 * Stand-in for the game's RenderType, written from the mod's calls. It keeps nothing: the
 * stand-in records vertices per render type and draws nothing, so the name, format, mode and
 * shards have no reader.
 */
public final class RenderType {
    private RenderType() {
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode,
            int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType();
    }

    /** The shards a render type draws with; its setters take them for the renderer, which the stand-in has not. */
    public static final class CompositeState {
        public static CompositeState m_110628_() {
            return new CompositeState();
        }

        public CompositeState m_173292_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_173290_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_110685_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_110661_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_110663_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_110687_(RenderStateShard shard) {
            return this;
        }

        public CompositeState m_110691_(boolean outline) {
            return this;
        }
    }
}
