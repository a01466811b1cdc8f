package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for the loader's SimpleChannel, written from the mod's calls. A message is encoded
 * with its id into a buffer, decoded from it and handed to its handler on the receiving side.
 */
public final class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Message<?>> messages = new HashMap<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    /** Host: client and server run the same mod, so each side's version must pass the other's predicate. */
    public void checkVersion() {
        String peer = version.get();
        if (!clientAcceptedVersions.test(peer) || !serverAcceptedVersions.test(peer)) {
            throw new IllegalStateException("Channel " + name + " refused version " + peer);
        }
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(encoder, decoder, handler));
        ids.put(type, index);
    }

    /** From the client to the server player it plays as; the handler's work runs on the next server tick. */
    public <M> void sendToServer(M message) {
        ServerPlayer player = Minecraft.m_91087_().serverPlayer();
        if (player != null) {
            deliver(message, new NetworkEvent.Context(player, player.f_8924_));
        }
    }

    /** To the client of the target player (the only client); the handler's work runs on the next client tick. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client.serverPlayer() != null && target.input().get() == client.serverPlayer()) {
            deliver(message, new NetworkEvent.Context(null, client));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        int index = ids.get(message.getClass());
        buffer.m_130130_(index);
        ((Message<M>) messages.get(index)).encoder.accept(message, buffer);
        Message<Object> received = (Message<Object>) messages.get(buffer.m_130242_());
        Object decoded = received.decoder.apply(buffer);
        received.handler.accept(decoded, () -> context);
    }

    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }
}
