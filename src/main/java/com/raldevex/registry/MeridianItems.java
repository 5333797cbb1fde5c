/*
 * Declares the mod's items through a NeoForge deferred item register. Most entries are block items
 * that let players place the blocks from MeridianBlocks. The rest are three single-stack law
 * tools. Block items hold the DeferredBlock holder rather than the block itself, so this class can
 * load before blocks are registered. All entries become real once register has attached ITEMS to
 * the mod event bus.
 */
package com.raldevex.registry;

import com.raldevex.MeridianMod;
import com.raldevex.world.item.ArrestBatonItem;
import com.raldevex.world.item.PardonWritItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MeridianItems {
  /**
   * Item paths reuse the block names. This keeps each block and its placing item under the same
   * registry path.
   */
  public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MeridianMod.REGISTRY_NAMESPACE);

  // Block items for the physical records blocks — players place these in the world.
  public static final DeferredItem<BlockItem> CITIZENSHIP_LEDGER =
      ITEMS.registerSimpleBlockItem(
          "citizenship_ledger", MeridianBlocks.CITIZENSHIP_LEDGER, new Item.Properties());

  /**
   * registerSimpleBlockItem builds a plain BlockItem for the given block holder with default
   * properties. Placing it puts down that block, which then creates its block entity where one is
   * registered.
   */
  public static final DeferredItem<BlockItem> FACTION_COMMAND_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "faction_command_lectern", MeridianBlocks.FACTION_COMMAND_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> FACTION_RECORDS_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "faction_records_lectern", MeridianBlocks.FACTION_RECORDS_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> FACTION_NOTICE_BOARD =
      ITEMS.registerSimpleBlockItem(
          "faction_notice_board", MeridianBlocks.FACTION_NOTICE_BOARD, new Item.Properties());

  public static final DeferredItem<BlockItem> COMPANY_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "company_lectern", MeridianBlocks.COMPANY_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> TERRITORY_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "territory_lectern", MeridianBlocks.TERRITORY_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> CAPITAL_TERRITORY_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "capital_territory_lectern", MeridianBlocks.CAPITAL_TERRITORY_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> CROWN_RECORDS_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "crown_records_lectern", MeridianBlocks.CROWN_RECORDS_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> ARREST_RECORDS_LECTERN =
      ITEMS.registerSimpleBlockItem(
          "arrest_records_lectern", MeridianBlocks.ARREST_RECORDS_LECTERN, new Item.Properties());

  public static final DeferredItem<BlockItem> PRISON_MANAGEMENT =
      ITEMS.registerSimpleBlockItem(
          "prison_management", MeridianBlocks.PRISON_MANAGEMENT, new Item.Properties());

  // Prison building materials
  public static final DeferredItem<BlockItem> JAIL_CENTER =
      ITEMS.registerSimpleBlockItem("jail_center", MeridianBlocks.JAIL_CENTER, new Item.Properties());

  /**
   * Every block in MeridianBlocks has a matching block item here, including the two plain prison
   * blocks.
   */
  public static final DeferredItem<BlockItem> JAIL_RELEASE_BLOCK =
      ITEMS.registerSimpleBlockItem("jail_release_block", MeridianBlocks.JAIL_RELEASE_BLOCK, new Item.Properties());

  // Law tool items
  public static final DeferredItem<Item> STUN_BATON =
      ITEMS.registerItem("stun_baton", Item::new, new Item.Properties().stacksTo(1));

  /**
   * The holder is typed as Item even though the factory makes an ArrestBatonItem. Code that needs
   * baton-specific members must cast the result of get().
   */
  public static final DeferredItem<Item> ARREST_BATON =
      ITEMS.registerItem("arrest_baton", ArrestBatonItem::new, new Item.Properties().stacksTo(1));

  /**
   * Unlike the arrest baton, this holder keeps the concrete PardonWritItem type, so get() returns
   * it without a cast. As with the batons, stacksTo(1) limits each slot to a single writ.
   */
  public static final DeferredItem<PardonWritItem> PARDON_WRIT =
      ITEMS.registerItem(
          "pardon_writ",
          PardonWritItem::new,
          new Item.Properties().stacksTo(1));

  /**
   * Only static holders live here, so the class is never instantiated.
   */
  private MeridianItems() {}

  /**
   * Call this with the mod event bus during construction, alongside MeridianBlocks.register. The
   * block items resolve their blocks at item registration.
   */
  public static void register(IEventBus modEventBus) {
    ITEMS.register(modEventBus);
  }
}
