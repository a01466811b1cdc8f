/*
 * Declares the mod's items through a deferred register under rick_technology. The simpleItem
 * overloads make plain materials and parts, blockItem makes block items for ModBlocks entries, and
 * reagents and guns are built inline for each PortalGunTier. Rarity follows one ladder: the plain,
 * sub and super aether grades are UNCOMMON, RARE and EPIC, and the PROTOTYPE, RICK and EVIL_MORTY
 * tiers match them in the same order. Fields initialise from top to bottom, and that fixes the
 * order in which entries are handed to the register.
 */
package cn.lanvovel.mcmod.rick_technology.registry;

import cn.lanvovel.mcmod.rick_technology.item.PortalFluidItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunItem;
import cn.lanvovel.mcmod.rick_technology.item.gun.PortalGunTier;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rick_technology");

    /**
     * Each material comes in three grades, and the rarity rises with the grade in the same way for
     * the plain, raw and crystal forms.
     */
    public static final RegistryObject<Item> AETHER = simpleItem("aether", Rarity.UNCOMMON);
    public static final RegistryObject<Item> SUB_AETHER = simpleItem("sub_aether", Rarity.RARE);
    public static final RegistryObject<Item> SUPER_AETHER = simpleItem("super_aether", Rarity.EPIC);
    public static final RegistryObject<Item> RAW_AETHER = simpleItem("raw_aether", Rarity.UNCOMMON);
    public static final RegistryObject<Item> RAW_SUB_AETHER = simpleItem("raw_sub_aether", Rarity.RARE);
    public static final RegistryObject<Item> RAW_SUPER_AETHER = simpleItem("raw_super_aether", Rarity.EPIC);
    public static final RegistryObject<Item> AETHER_CRYSTAL = simpleItem("aether_crystal", Rarity.UNCOMMON);
    public static final RegistryObject<Item> SUB_AETHER_CRYSTAL = simpleItem("sub_aether_crystal", Rarity.RARE);
    public static final RegistryObject<Item> SUPER_AETHER_CRYSTAL = simpleItem("super_aether_crystal", Rarity.EPIC);

    /**
     * Passing the RegistryObject as a Supplier lets blockItem look up the block only inside its
     * own supplier. The first two ores get no rarity, and the super ore is EPIC.
     */
    public static final RegistryObject<BlockItem> AETHER_ORE = blockItem("aether_ore", ModBlocks.AETHER_ORE, new Item.Properties());
    public static final RegistryObject<BlockItem> SUB_AETHER_ORE = blockItem("sub_aether_ore", ModBlocks.SUB_AETHER_ORE, new Item.Properties());
    public static final RegistryObject<BlockItem> SUPER_AETHER_ORE = blockItem("super_aether_ore", ModBlocks.SUPER_AETHER_ORE, new Item.Properties().m_41497_(Rarity.EPIC));

    public static final RegistryObject<Item> ENERGY_CONVERTER = simpleItem("energy_converter", Rarity.UNCOMMON);
    public static final RegistryObject<Item> QUANTUM_LOCATOR_CHIP = simpleItem("quantum_locator_chip", Rarity.RARE);
    public static final RegistryObject<Item> SPACE_STABILIZER = simpleItem("space_stabilizer", Rarity.RARE);
    /**
     * This is the only simple item that uses the three-argument overload, so it passes 16 as
     * maxStackSize while the others leave that unset.
     */
    public static final RegistryObject<Item> PORTAL_CORE = simpleItem("portal_core", Rarity.RARE, 16);

    /**
     * Each reagent is tied to the gun tier whose gun has the same rarity. All three pass 16 to
     * m_41487_, the call simpleItem uses for maxStackSize.
     */
    public static final RegistryObject<PortalFluidItem> BLUE_PORTAL_REAGENT = ITEMS.register(
            "blue_portal_reagent",
            () -> new PortalFluidItem(
                    PortalGunTier.PROTOTYPE,
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)
            )
    );
    public static final RegistryObject<PortalFluidItem> GREEN_PORTAL_REAGENT = ITEMS.register(
            "green_portal_reagent",
            () -> new PortalFluidItem(
                    PortalGunTier.RICK,
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE)
            )
    );
    public static final RegistryObject<PortalFluidItem> YELLOW_PORTAL_REAGENT = ITEMS.register(
            "yellow_portal_reagent",
            () -> new PortalFluidItem(
                    PortalGunTier.EVIL_MORTY,
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.EPIC)
            )
    );

    /**
     * Both emitters are EPIC and the generator is RARE. Their blocks are read from ModBlocks only
     * when these suppliers run.
     */
    public static final RegistryObject<BlockItem> SUB_AETHER_EMITTER = blockItem("sub_aether_emitter", ModBlocks.SUB_AETHER_EMITTER, new Item.Properties().m_41497_(Rarity.EPIC));
    public static final RegistryObject<BlockItem> SUPER_AETHER_EMITTER = blockItem("super_aether_emitter", ModBlocks.SUPER_AETHER_EMITTER, new Item.Properties().m_41497_(Rarity.EPIC));
    public static final RegistryObject<BlockItem> AETHER_CRYSTAL_GENERATOR = blockItem("aether_crystal_generator", ModBlocks.AETHER_CRYSTAL_GENERATOR, new Item.Properties().m_41497_(Rarity.RARE));
    /**
     * Each gun pairs a PortalGunTier with a rarity and passes 1 to m_41487_, the call simpleItem
     * uses for maxStackSize.
     */
    public static final RegistryObject<PortalGunItem> PROTOTYPE_PORTAL_GUN = ITEMS.register(
            "prototype_portal_gun",
            () -> new PortalGunItem(
                    PortalGunTier.PROTOTYPE,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)
            )
    );
    public static final RegistryObject<PortalGunItem> RICK_PORTAL_GUN = ITEMS.register(
            "rick_portal_gun",
            () -> new PortalGunItem(
                    PortalGunTier.RICK,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)
            )
    );
    public static final RegistryObject<PortalGunItem> EVIL_MORTY_PORTAL_GUN = ITEMS.register(
            "evil_morty_portal_gun",
            () -> new PortalGunItem(
                    PortalGunTier.EVIL_MORTY,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)
            )
    );

    /**
     * Builds a new Item.Properties inside the supplier, so each item gets its own properties
     * object when the register invokes it.
     */
    private static RegistryObject<Item> simpleItem(String name, Rarity rarity) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().m_41497_(rarity)));
    }

    /**
     * Works like the two-argument form, except that maxStackSize is applied before the rarity.
     */
    private static RegistryObject<Item> simpleItem(String name, Rarity rarity, int maxStackSize) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()
                .m_41487_(maxStackSize)
                .m_41497_(rarity)));
    }

    /**
     * The caller creates the properties object when the field initialises, and the supplier
     * captures it. block.get() runs only inside the supplier, when the register invokes it.
     */
    private static RegistryObject<BlockItem> blockItem(String name, Supplier<? extends Block> block, Item.Properties properties) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), properties));
    }

    private ModItems() {
    }
}
