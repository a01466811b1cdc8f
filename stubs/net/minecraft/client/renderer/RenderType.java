package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** Stand-in for the game's RenderType, written from the mod's calls. */
public final class RenderType {
    public final String name;
    public final VertexFormat format;
    public final VertexFormat.Mode mode;
    public final int bufferSize;
    public final boolean affectsCrumbling;
    public final boolean sortOnUpload;
    public final CompositeState state;

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        this.name = name;
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode,
            int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    /** The shards a render type draws with; built through its own setters. */
    public static final class CompositeState {
        public RenderStateShard shader;
        public RenderStateShard texture;
        public RenderStateShard transparency;
        public RenderStateShard cull;
        public RenderStateShard depthTest;
        public RenderStateShard writeMask;
        public boolean outline;

        public static CompositeState m_110628_() {
            return new CompositeState();
        }

        public CompositeState m_173292_(RenderStateShard shard) {
            shader = shard;
            return this;
        }

        public CompositeState m_173290_(RenderStateShard shard) {
            texture = shard;
            return this;
        }

        public CompositeState m_110685_(RenderStateShard shard) {
            transparency = shard;
            return this;
        }

        public CompositeState m_110661_(RenderStateShard shard) {
            cull = shard;
            return this;
        }

        public CompositeState m_110663_(RenderStateShard shard) {
            depthTest = shard;
            return this;
        }

        public CompositeState m_110687_(RenderStateShard shard) {
            writeMask = shard;
            return this;
        }

        public CompositeState m_110691_(boolean outline) {
            this.outline = outline;
            return this;
        }
    }
}
