/*
 * Declares every block the mod adds through a NeoForge deferred block register: the wooden records
 * and management blocks, plus two metal prison building blocks. Each entry pairs a registry name
 * with a block constructor and the properties passed to it. MeridianItems wraps these holders as
 * block items, and MeridianBlockEntities binds block entity types to them. All of that depends on
 * register attaching BLOCKS to the mod event bus first.
 */
package com.raldevex.registry;

import com.raldevex.MeridianMod;
import com.raldevex.world.block.ArrestRecordsLecternBlock;
import com.raldevex.world.block.CapitalTerritoryLecternBlock;
import com.raldevex.world.block.CitizenshipLedgerBlock;
import com.raldevex.world.block.CompanyLecternBlock;
import com.raldevex.world.block.CrownRecordsLecternBlock;
import com.raldevex.world.block.FactionCommandLecternBlock;
import com.raldevex.world.block.FactionNoticeBoardBlock;
import com.raldevex.world.block.FactionRecordsLecternBlock;
import com.raldevex.world.block.PrisonManagementBlock;
import com.raldevex.world.block.TerritoryLecternBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MeridianBlocks {
  /**
   * The specialised Blocks register passes the Properties given to registerBlock into the factory,
   * so each constructor receives its own properties.
   */
  public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MeridianMod.REGISTRY_NAMESPACE);

  /**
   * strength(2.5F) sets both destroy time and explosion resistance to 2.5. The five lighter wooden
   * blocks share this value.
   */
  public static final DeferredBlock<Block> CITIZENSHIP_LEDGER =
      BLOCKS.registerBlock(
          "citizenship_ledger",
          CitizenshipLedgerBlock::new,
          BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> FACTION_COMMAND_LECTERN =
      BLOCKS.registerBlock(
          "faction_command_lectern",
          FactionCommandLecternBlock::new,
          BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> FACTION_RECORDS_LECTERN =
      BLOCKS.registerBlock(
          "faction_records_lectern",
          FactionRecordsLecternBlock::new,
          BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> FACTION_NOTICE_BOARD =
      BLOCKS.registerBlock(
          "faction_notice_board",
          FactionNoticeBoardBlock::new,
          BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> COMPANY_LECTERN =
      BLOCKS.registerBlock(
          "company_lectern",
          CompanyLecternBlock::new,
          BlockBehaviour.Properties.of().strength(2.5F).sound(SoundType.WOOD));

  /**
   * The territory, crown records, arrest records and prison management blocks use 3.0, so they
   * take longer to break than the 2.5 ledgers and boards.
   */
  public static final DeferredBlock<Block> TERRITORY_LECTERN =
      BLOCKS.registerBlock(
          "territory_lectern",
          TerritoryLecternBlock::new,
          BlockBehaviour.Properties.of().strength(3.0F).sound(SoundType.WOOD));

  /**
   * The capital variant uses 5.0. That makes it twice as hard to break as a 2.5 block, and two
   * thirds harder than the 3.0 regular territory lectern, while it shares that lectern's block
   * entity type.
   */
  public static final DeferredBlock<Block> CAPITAL_TERRITORY_LECTERN =
      BLOCKS.registerBlock(
          "capital_territory_lectern",
          CapitalTerritoryLecternBlock::new,
          BlockBehaviour.Properties.of().strength(5.0F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> CROWN_RECORDS_LECTERN =
      BLOCKS.registerBlock(
          "crown_records_lectern",
          CrownRecordsLecternBlock::new,
          BlockBehaviour.Properties.of().strength(3.0F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> ARREST_RECORDS_LECTERN =
      BLOCKS.registerBlock(
          "arrest_records_lectern",
          ArrestRecordsLecternBlock::new,
          BlockBehaviour.Properties.of().strength(3.0F).sound(SoundType.WOOD));

  public static final DeferredBlock<Block> PRISON_MANAGEMENT =
      BLOCKS.registerBlock(
          "prison_management",
          PrisonManagementBlock::new,
          BlockBehaviour.Properties.of().strength(3.0F).sound(SoundType.WOOD));

  // Prison block materials
  public static final DeferredBlock<Block> JAIL_CENTER =
      BLOCKS.registerBlock(
          "jail_center",
          Block::new,
          BlockBehaviour.Properties.of().strength(5.0F).sound(SoundType.METAL));

  /**
   * JAIL_RELEASE_BLOCK and JAIL_CENTER use plain Block::new. They carry no behaviour of their own
   * and have no block entity, so any logic tied to them must look them up by block identity. The
   * release block breaks a little faster than the centre, at 4.0 against 5.0.
   */
  public static final DeferredBlock<Block> JAIL_RELEASE_BLOCK =
      BLOCKS.registerBlock(
          "jail_release_block",
          Block::new,
          BlockBehaviour.Properties.of().strength(4.0F).sound(SoundType.METAL));

  /**
   * Only static holders live here, so the class is never instantiated.
   */
  private MeridianBlocks() {}

  /**
   * Call this on the mod event bus during construction, before the registration events fire. The
   * block entity types and block items resolve these holders and fail if the blocks are never
   * registered.
   */
  public static void register(IEventBus modEventBus) {
    BLOCKS.register(modEventBus);
  }
}
