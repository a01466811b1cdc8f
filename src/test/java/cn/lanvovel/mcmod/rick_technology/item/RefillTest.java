/*
 * Tests refilling a portal gun with a reagent that is used from the main hand while the gun is
 * held in the off hand. Each case checks the gun's fluid, the reagent stack, where the empty
 * bottle ends up and the player's latest message. The cases cover a matching and a mismatched
 * tier, the fill threshold, creative mode, and an inventory with no room for the bottle.
 */
package cn.lanvovel.mcmod.rick_technology.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.lanvovel.mcmod.rick_technology.GameTest;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunData;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.registry.ModItems;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.PlayerActions;

class RefillTest {
    private ServerPlayer player;

    @BeforeEach
    void login() throws Exception {
        player = GameTest.start().login("Player");
    }

    /** Reagents in the main hand, a gun holding the fluid in the off hand; the player uses the reagent. */
    private ItemStack refill(Item reagent, int count, PortalGunItem gun, int fluid) {
        // setFluid is given the tier, so the starting fluid is set against that tier's limits.
        ItemStack stack = new ItemStack(gun);
        PortalGunData.setFluid(stack, fluid, gun.tier());
        player.m_150109_().setItem(0, new ItemStack(reagent, count));
        player.m_150109_().setItem(Inventory.OFF_HAND_SLOT, stack);
        PlayerActions.useItem(player, InteractionHand.MAIN_HAND);
        return stack;
    }

    private String lastMessage() {
        // The newest message the player received, as plain text.
        return Font.plain(player.messages().get(player.messages().size() - 1).getString());
    }

    private List<Object> slot(int index) {
        ItemStack stack = player.m_150109_().getItem(index);
        // Item and count as a list, so a single assertEquals compares both.
        return List.of(stack.m_41720_(), stack.m_41613_());
    }

    @Test
    void aReagentFillsAnAlmostEmptyGunOfItsTierAndGivesABottleBack() {
        // Slot 2 already holds one bottle, so the returned bottle stacks there and makes 2.
        player.m_150109_().setItem(2, new ItemStack(Items.f_42590_));
        ItemStack gun = refill(ModItems.GREEN_PORTAL_REAGENT.get(), 2, ModItems.RICK_PORTAL_GUN.get(), 10);
        // The Rick gun goes from 10 to its full 100 uses and takes one of the two reagents.
        assertEquals(100, PortalGunData.fluid(gun));
        assertEquals(List.of(ModItems.GREEN_PORTAL_REAGENT.get(), 1), slot(0));
        assertEquals(List.of(Items.f_42590_, 2), slot(2));
        assertEquals("Portal gun refilled to 100 uses", lastMessage());

        // The last reagent leaves the bottle in the hand.
        refill(ModItems.GREEN_PORTAL_REAGENT.get(), 1, ModItems.RICK_PORTAL_GUN.get(), 0);
        // With the last reagent used up, the bottle takes its place in slot 0.
        assertEquals(List.of(Items.f_42590_, 1), slot(0));

        player.setGameMode(GameType.CREATIVE);
        gun = refill(ModItems.YELLOW_PORTAL_REAGENT.get(), 2, ModItems.EVIL_MORTY_PORTAL_GUN.get(), 0);
        // The yellow reagent fills the Evil Morty gun to 150. In creative mode the reagent count
        // stays at 2 and no bottle reaches slot 1.
        assertEquals(150, PortalGunData.fluid(gun));
        assertEquals(List.of(ModItems.YELLOW_PORTAL_REAGENT.get(), 2), slot(0));
        assertEquals(List.of(Items.f_41852_, 0), slot(1));

        // With no room in the inventory, the bottle is thrown into the world at the player.
        player.setGameMode(GameType.SURVIVAL);
        // Slots 1 to 35 are filled and slot 0 still holds a reagent, so the bottle has nowhere to
        // go.
        for (int slot = 1; slot < 36; slot++) {
            player.m_150109_().setItem(slot, new ItemStack(Items.STONE, 64));
        }
        refill(ModItems.GREEN_PORTAL_REAGENT.get(), 2, ModItems.RICK_PORTAL_GUN.get(), 0);
        // Exactly one bottle item entity must lie near the player.
        assertEquals(1, ((ServerLevel) player.m_9236_()).entities().values().stream().filter(entity -> entity instanceof ItemEntity item
                && item.getItem().m_41720_() == Items.f_42590_ && entity.m_20182_().m_82557_(player.m_20182_()) < 4.0).count());
    }

    /** Above the threshold the gun is refused with its message, at it the gun is filled. */
    private void assertThreshold(Item reagent, PortalGunItem gun, int threshold) {
        // One use above the threshold, the gun is refused and its fluid and both reagents are left
        // as they were. At the threshold, the gun is filled to its tier's default capacity.
        assertEquals(threshold + 1, PortalGunData.fluid(refill(reagent, 2, gun, threshold + 1)));
        assertEquals("The gun can be refilled only at " + threshold + " uses or fewer", lastMessage());
        assertEquals(List.of(reagent, 2), slot(0));
        assertEquals(gun.tier().defaultFuelCapacity(), PortalGunData.fluid(refill(reagent, 2, gun, threshold)));
    }

    @Test
    void onlyAGunOfTheReagentsTierAtATenthOfItsFuelOrLessIsRefilled() {
        // The prototype holds 10 uses, so a tenth of that is 1.
        assertThreshold(ModItems.BLUE_PORTAL_REAGENT.get(), ModItems.PROTOTYPE_PORTAL_GUN.get(), 1);

        // A blue reagent does not fit the Rick gun, even when it is empty.
        assertEquals(0, PortalGunData.fluid(refill(ModItems.BLUE_PORTAL_REAGENT.get(), 2, ModItems.RICK_PORTAL_GUN.get(), 0)));
        assertEquals("This reagent does not fit the portal gun in your off hand", lastMessage());
        assertEquals(List.of(ModItems.BLUE_PORTAL_REAGENT.get(), 2), slot(0));
    }
}
