/*
 * Owns the mod's single network channel and the server-side logic behind its client requests. A
 * static block registers every payload type on the channel. Each server-bound payload's handle
 * method queues one of the public handle* methods here with the sending player, which re-checks
 * the player's open menu or held item before changing any state. Replies go only to that player:
 * the waypoint list after each accepted waypoint request, and the applied settings after an
 * emitter change. handleFire runs a fixed chain of checks, then either punishes an out-of-range
 * prototype shot, stops on interference, or asks PortalPairService to open the portals.
 */
package cn.lanvovel.mcmod.rick_technology.network;

import cn.lanvovel.mcmod.rick_technology.RickPortalTechnology;
import cn.lanvovel.mcmod.rick_technology.advancement.ModAdvancements;
import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.config.ServerConfig;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;
import cn.lanvovel.mcmod.rick_technology.menu.PortalGunMenu;
import cn.lanvovel.mcmod.rick_technology.menu.SubAetherEmitterMenu;
import cn.lanvovel.mcmod.rick_technology.portal.ModDamageTypes;
import cn.lanvovel.mcmod.rick_technology.portal.PortalPairService;
import cn.lanvovel.mcmod.rick_technology.waypoint.PortalWaypointStore;
import cn.lanvovel.mcmod.rick_technology.world.SubAetherInterference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    /**
     * Both the client and server predicates accept only an exact match with this string, so a peer
     * with a different version is refused the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        RickPortalTechnology.id("main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    static {
        // Ids are handed out from 0 in the order below, so each message's id depends on its
        // position. Reordering or inserting lines changes the ids that a peer with the same
        // version string expects.
        int id = 0;
        CHANNEL.registerMessage(id++, SetPortalTargetPayload.class, SetPortalTargetPayload::encode, SetPortalTargetPayload::decode, SetPortalTargetPayload::handle);
        CHANNEL.registerMessage(id++, FirePortalPayload.class, FirePortalPayload::encode, FirePortalPayload::decode, FirePortalPayload::handle);
        CHANNEL.registerMessage(id++, SetEmitterRadiusPayload.class, SetEmitterRadiusPayload::encode, SetEmitterRadiusPayload::decode, SetEmitterRadiusPayload::handle);
        CHANNEL.registerMessage(id++, ClosePortalPayload.class, ClosePortalPayload::encode, ClosePortalPayload::decode, ClosePortalPayload::handle);
        CHANNEL.registerMessage(id++, WaypointListRequestPayload.class, WaypointListRequestPayload::encode, WaypointListRequestPayload::decode, WaypointListRequestPayload::handle);
        CHANNEL.registerMessage(id++, WaypointMutationPayload.class, WaypointMutationPayload::encode, WaypointMutationPayload::decode, WaypointMutationPayload::handle);
        CHANNEL.registerMessage(id++, WaypointListPayload.class, WaypointListPayload::encode, WaypointListPayload::decode, WaypointListPayload::handle);
        CHANNEL.registerMessage(id++, EmitterSettingsAppliedPayload.class, EmitterSettingsAppliedPayload::encode, EmitterSettingsAppliedPayload::decode, EmitterSettingsAppliedPayload::handle);
        CHANNEL.registerMessage(id++, MenuOpenDataPayload.class, MenuOpenDataPayload::encode, MenuOpenDataPayload::decode, MenuOpenDataPayload::handle);
    }

    public static SimpleChannel channel() {
        return CHANNEL;
    }

    /**
     * Stores a new target only if the player still has a PortalGunMenu open for the payload's
     * hand, still holds a PortalGunItem in it, the dimension id resolves to a ServerLevel and the
     * position passes Level.m_46741_. Any failed check returns with no message.
     */
    public static void handleSetTarget(SetPortalTargetPayload payload, ServerPlayer player) {
        if (player == null || !(player.f_36096_ instanceof PortalGunMenu menu) || menu.hand() != payload.hand()) {
            return;
        }
        ItemStack stack = player.m_21120_(payload.hand());
        if (!(stack.m_41720_() instanceof PortalGunItem)) {
            return;
        }
        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, payload.dimension());
        ServerLevel targetLevel = player.f_8924_.m_129880_(targetKey);
        if (targetLevel == null || !Level.m_46741_(new BlockPos(payload.x(), payload.y(), payload.z()))) {
            return;
        }
        PortalGunData.setTarget(stack, new PortalGunData.Target(payload.x(), payload.y(), payload.z(), payload.dimension(), payload.horizontal()));
        PortalGunData.setSourcePortalDistance(stack, payload.sourcePortalDistance());
        player.m_5661_(Component.m_237115_("message.rick_technology.target_saved"), true);
    }

    public static void handleWaypointListRequest(WaypointListRequestPayload payload, ServerPlayer player) {
        if (player != null && validWaypointMenu(player, payload.hand())) {
            sendWaypoints(player, payload.hand());
        }
    }

    /**
     * Applies one create, update or delete to the player's waypoint store and then resends the
     * whole list, so the client receives the store's state after the change.
     */
    public static void handleWaypointMutation(WaypointMutationPayload payload, ServerPlayer player) {
        if (player == null || !validWaypointMenu(player, payload.hand())) {
            return;
        }
        // DELETE only uses the id, so the dimension and position checks guard just CREATE and
        // UPDATE. An unknown dimension or a position failing Level.m_46741_ drops the request with
        // no reply.
        if (payload.action() != WaypointMutationPayload.Action.DELETE) {
            ResourceKey<Level> dimensionKey = ResourceKey.m_135785_(Registries.f_256858_, payload.dimension());
            if (player.f_8924_.m_129880_(dimensionKey) == null || !Level.m_46741_(new BlockPos(payload.x(), payload.y(), payload.z()))) {
                return;
            }
        }
        switch (payload.action()) {
            case CREATE -> PortalWaypointStore.create(player, payload.name(), payload.x(), payload.y(), payload.z(), payload.dimension(), payload.horizontal(), payload.color());
            case UPDATE -> PortalWaypointStore.update(player, payload.id(), payload.name(), payload.x(), payload.y(), payload.z(), payload.dimension(), payload.horizontal(), payload.color());
            case DELETE -> PortalWaypointStore.delete(player, payload.id());
        }
        sendWaypoints(player, payload.hand());
    }

    /**
     * Shared guard for waypoint requests: the open container must be a PortalGunMenu bound to the
     * same hand, and that hand must hold a PortalGunItem.
     */
    private static boolean validWaypointMenu(ServerPlayer player, InteractionHand hand) {
        return player.f_36096_ instanceof PortalGunMenu menu
            && menu.hand() == hand
            && player.m_21120_(hand).m_41720_() instanceof PortalGunItem;
    }

    private static void sendWaypoints(ServerPlayer player, InteractionHand hand) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
            new WaypointListPayload(hand, ServerConfig.maxWaypointsPerPlayer(), PortalWaypointStore.get(player)));
    }

    /**
     * Checks run in a fixed order and the first failure ends the call: gun and saved target,
     * m_41519_ on the item, a preparation already in progress, energy, fluid, the prototype range
     * rule, then interference. The m_41519_ and preparing cases return without any message.
     */
    public static void handleFire(FirePortalPayload payload, ServerPlayer player) {
        if (player == null) {
            return;
        }
        ItemStack stack = player.m_21120_(payload.hand());
        // A non-gun item and a gun with no saved target produce the same target_missing message.
        if (!(stack.m_41720_() instanceof PortalGunItem gun) || !PortalGunData.hasTarget(stack)) {
            player.m_5661_(Component.m_237115_("message.rick_technology.target_missing"), true);
            return;
        }
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }
        if (PortalPairService.isPreparing(player)) {
            return;
        }
        PortalGunData.Target target = PortalGunData.target(stack, player.m_9236_().m_46472_().m_135782_());
        // Energy must be at least the tier's default open cost, so equality passes: energy 100
        // against cost 100 continues.
        if (PortalGunData.energy(stack) < gun.tier().defaultOpenEnergyCost()) {
            player.m_5661_(Component.m_237115_("message.rick_technology.energy_low"), true);
            return;
        }
        if (PortalGunData.fluid(stack) <= 0) {
            player.m_5661_(Component.m_237115_("message.rick_technology.fluid_empty"), true);
            return;
        }
        // An out-of-range prototype shot zeroes energy and fluid, grants the advancement, explodes
        // at the player with the PORTAL_OVERLOAD damage type, then applies 40 of that damage
        // directly and returns without opening anything.
        if (gun.tier() == PortalGunTier.PROTOTYPE && isPrototypeOverRange(player, target)) {
            ModAdvancements.grant(player, ModAdvancements.FOOLS_RUSH_IN);
            PortalGunData.setEnergy(stack, 0, gun.tier());
            PortalGunData.setFluid(stack, 0, gun.tier());
            player.m_5661_(Component.m_237115_("message.rick_technology.prototype_overload"), true);
            Holder.Reference<DamageType> damageType = player.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.PORTAL_OVERLOAD);
            DamageSource damageSource = new DamageSource(damageType);
            // The player is the explosion's source. It has strength 5.0 and is centred 0.75 above
            // the player's y coordinate. Block interaction is BLOCK when
            // ServerConfig.prototypeOverloadBreaksBlocks is true and NONE otherwise.
            player.m_9236_().m_254877_(
                player,
                damageSource,
                new ExplosionDamageCalculator(),
                player.m_20185_(),
                player.m_20186_() + 0.75D,
                player.m_20189_(),
                5.0F,
                false,
                ServerConfig.prototypeOverloadBreaksBlocks()
                    ? Level.ExplosionInteraction.BLOCK
                    : Level.ExplosionInteraction.NONE
            );
            player.m_6469_(damageSource, 40.0F);
            return;
        }

        // Interference is sampled at both the shooter and the target, and the tier's bypass flag
        // is passed to blocks so that the Strength itself decides whether this tier is stopped.
        SubAetherInterference.Strength interference = strongestInterference(player, target);
        if (interference.blocks(gun.tier().bypassesInterference())) {
            Component message = interference == SubAetherInterference.Strength.SUPER_AETHER
                ? Component.m_237110_("message.rick_technology.super_interference_blocked", "§kINTERFERENCE§r")
                : Component.m_237115_("message.rick_technology.interference_blocked");
            player.m_5661_(message, true);
            return;
        }

        // The callback only acts on a false outcome and then sends the same portal_failed message
        // as a FAILED result.
        PortalPairService.OpenResult result = PortalPairService.open(player, stack, gun, target, payload.hand(), success -> {
            if (!success) {
                player.m_5661_(Component.m_237115_("message.rick_technology.portal_failed"), true);
            }
        });
        // Only OPENED calls m_41524_ with 10 on the gun item. PREPARING gets its own message
        // without that call, and any result not listed sends nothing.
        if (result == PortalPairService.OpenResult.OPENED) {
            player.m_36335_().m_41524_(stack.m_41720_(), 10);
            player.m_5661_(Component.m_237115_("message.rick_technology.portal_opened"), true);
        } else if (result == PortalPairService.OpenResult.PREPARING) {
            player.m_5661_(Component.m_237115_("message.rick_technology.portal_opened_generating"), true);
        } else if (result == PortalPairService.OpenResult.FAILED) {
            player.m_5661_(Component.m_237115_("message.rick_technology.portal_failed"), true);
        }
    }

    /**
     * A target in any other dimension always counts as over range. Otherwise squared distances to
     * the target block's centre are compared, which avoids a square root. With a max range of 64
     * and an offset of (40, 0, 50), 1600 + 2500 = 4100 exceeds 4096, so the shot overloads; a
     * distance exactly equal to the range does not.
     */
    private static boolean isPrototypeOverRange(ServerPlayer player, PortalGunData.Target target) {
        if (!target.dimension().equals(player.m_9236_().m_46472_().m_135782_())) {
            return true;
        }
        double dx = target.x() + 0.5D - player.m_20185_();
        double dy = target.y() + 0.5D - player.m_20186_();
        double dz = target.z() + 0.5D - player.m_20189_();
        double max = PortalGunTier.PROTOTYPE.defaultMaxRange();
        return dx * dx + dy * dy + dz * dz > max * max;
    }

    /**
     * The strength with the higher ordinal wins, and on a tie the source value is returned.
     */
    private static SubAetherInterference.Strength strongestInterference(ServerPlayer player, PortalGunData.Target target) {
        SubAetherInterference.Strength source = SubAetherInterference.strengthAt(
            (ServerLevel) player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_());
        SubAetherInterference.Strength destination = targetInterference(player, target);
        return source.ordinal() >= destination.ordinal() ? source : destination;
    }

    /**
     * A target dimension that resolves to no ServerLevel counts as NONE, so only the shooter's end
     * can block. Otherwise strength is sampled at the target block's centre.
     */
    private static SubAetherInterference.Strength targetInterference(ServerPlayer player, PortalGunData.Target target) {
        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, target.dimension());
        ServerLevel targetLevel = player.f_8924_.m_129880_(targetKey);
        return targetLevel == null
            ? SubAetherInterference.Strength.NONE
            : SubAetherInterference.strengthAt(targetLevel, target.x() + 0.5D, target.y() + 0.5D, target.z() + 0.5D);
    }

    /**
     * Applies the settings only if the player's open SubAetherEmitterMenu is for this exact
     * position and the m_123331_ value from the player's block position is at most 64.0. A
     * position holding no SubAetherEmitterBlockEntity is ignored with no reply.
     */
    public static void handleSetEmitterRadius(SetEmitterRadiusPayload payload, ServerPlayer player) {
        if (player == null || !(player.f_36096_ instanceof SubAetherEmitterMenu menu) || !menu.pos().equals(payload.pos())) {
            return;
        }
        if (player.m_20183_().m_123331_(payload.pos()) > 64.0D) {
            return;
        }
        if (player.m_9236_().m_7702_(payload.pos()) instanceof SubAetherEmitterBlockEntity emitter) {
            emitter.setRadius(payload.radius());
            emitter.setRedstoneMode(EmitterRedstoneMode.byId(payload.redstoneMode()));
            // The reply reads radius and mode back from the emitter after the setters run, so the
            // client gets the stored values, not the payload's numbers. The chat message shows
            // that same stored radius.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new EmitterSettingsAppliedPayload(payload.pos(), emitter.radius(), emitter.redstoneMode().ordinal()));
            player.m_5661_(Component.m_237110_("message.rick_technology.emitter_updated", "§6" + emitter.radius()), true);
        }
    }

    private ModNetworking() {
    }
}
