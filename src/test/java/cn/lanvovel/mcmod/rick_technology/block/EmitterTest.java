/*
 * Exercises the sub and super aether emitters on a running server: how the energy input fills and
 * caps, what each tick costs at a given radius, how the redstone mode gates activity, and how
 * saved data is clamped on load. Each test boots a fresh server with one player and stops it
 * afterwards. tickExpecting advances one tick and checks both the active flag and the energy paid.
 */
package cn.lanvovel.mcmod.rick_technology.block;

import static cn.lanvovel.mcmod.rick_technology.GameTest.place;
import static cn.lanvovel.mcmod.rick_technology.block.GeneratorTest.AT;
import static cn.lanvovel.mcmod.rick_technology.block.GeneratorTest.breakBlock;
import static cn.lanvovel.mcmod.rick_technology.GameTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.block.entity.EmitterRedstoneMode;
import cn.lanvovel.mcmod.rick_technology.block.entity.SubAetherEmitterBlockEntity;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.io.IOException;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmitterTest {
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void boot() throws IOException {
        server = GameTest.start();
        player = server.login("Player");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Ticks once and checks the emitter's state and the energy it paid. */
    private void tickExpecting(SubAetherEmitterBlockEntity emitter, boolean active, int paid) {
        // The energy paid is the stored amount before the tick minus the amount after it.
        int before = emitter.getEnergyStored();
        tick(server, 1);
        assertEquals(active, emitter.active());
        assertEquals(before - paid, emitter.getEnergyStored());
    }

    @Test
    void runsOnStoredEnergyAsItsRedstoneModeAllows() {
        SubAetherEmitterBlockEntity emitter = place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), AT);
        IEnergyStorage input = player.m_9236_().m_7702_(AT).getCapability(ForgeCapabilities.ENERGY, Direction.WEST).orElse(null);
        // The input face accepts energy but never gives any back.
        assertEquals(0, input.extractEnergy(100, false));
        // At the default radius of 64, 511 stored leaves the emitter inactive on the next tick at
        // no cost; one more FE, 512 in total, lets it activate and pay all 512 in that tick.
        assertEquals(511, input.receiveEnergy(511, false));
        tickExpecting(emitter, false, 0);
        // A simulated receive of 50,000 caps at 10,000 per call and leaves the stored 511
        // unchanged.
        assertEquals(10_000, input.receiveEnergy(50_000, true));
        assertEquals(511, emitter.getEnergyStored());
        assertEquals(1, input.receiveEnergy(1, false));
        tickExpecting(emitter, true, 512);
        // Two hundred calls of at most 10,000 each reach the 2,000,000 capacity, after which
        // receive returns 0.
        for (int call = 0; call < 200; call++) {
            input.receiveEnergy(50_000, false);
        }
        assertEquals(2_000_000, emitter.getEnergyStored());
        assertEquals(0, input.receiveEnergy(50_000, false));

        // At radius 8 the cost per tick drops to 20, against 512 at radius 64.
        emitter.setRadius(8);
        tickExpecting(emitter, true, 20);
        // HIGH needs a redstone signal, LOW needs none, and IGNORED runs either way; the redstone
        // block placed above supplies the signal.
        emitter.setRedstoneMode(EmitterRedstoneMode.HIGH);
        tickExpecting(emitter, false, 0);
        place(player, new ItemStack(Items.REDSTONE_BLOCK), AT.relative(Direction.UP));
        tickExpecting(emitter, true, 20);
        emitter.setRedstoneMode(EmitterRedstoneMode.LOW);
        tickExpecting(emitter, false, 0);
        breakBlock(player, AT.relative(Direction.UP));
        tickExpecting(emitter, true, 20);
        emitter.setRedstoneMode(EmitterRedstoneMode.IGNORED);
        place(player, new ItemStack(Items.REDSTONE_BLOCK), AT.relative(Direction.UP));
        tickExpecting(emitter, true, 20);

        // A handle a neighbour holds goes empty once the emitter is broken.
        var handle = emitter.getCapability(ForgeCapabilities.ENERGY, Direction.WEST);
        breakBlock(player, AT);
        assertFalse(handle.isPresent());
    }

    @Test
    void radiusIsClampedAndDefaultsOnLoad() {
        SubAetherEmitterBlockEntity sub = place(player, new ItemStack(ModItems.SUB_AETHER_EMITTER.get()), AT);
        SubAetherEmitterBlockEntity sup = place(player, new ItemStack(ModItems.SUPER_AETHER_EMITTER.get()), AT.relative(Direction.UP));
        assertEquals(64, sub.radius());
        assertEquals(128, sup.radius());

        CompoundTag save = new CompoundTag();
        save.putInt("Energy", 3_000_000);
        save.putInt("RedstoneMode", 2);
        // A save without Radius falls back to the tier default; the sub emitter clamps 3,000,000
        // energy to 2,000,000 while the super emitter keeps it, and RedstoneMode 2 reads as LOW.
        sub.load(save);
        assertEquals(64, sub.radius());
        assertEquals(2_000_000, sub.getEnergyStored());
        assertEquals(EmitterRedstoneMode.LOW, sub.redstoneMode());
        sup.load(save);
        assertEquals(128, sup.radius());
        assertEquals(3_000_000, sup.getEnergyStored());
        // A radius of 3 rises to 8 and 99,999 falls to 1,000, and loading leaves the emitter
        // inactive.
        save.putInt("Radius", 3);
        sub.load(save);
        assertEquals(8, sub.radius());
        save.putInt("Radius", 99_999);
        sub.load(save);
        assertEquals(1_000, sub.radius());
        assertFalse(sub.active());
    }
}
