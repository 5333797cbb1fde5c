// Stand-in for Minecraft's BlockPlaceContext (net.minecraft.world.item.context.BlockPlaceContext): who places a block, and where.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Player player;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hitResult) {
        this.player = player;
    }

    public Direction getHorizontalDirection() {
        // A null player throws here; Minecraft answers north instead.
        return player.getDirection();
    }
}
