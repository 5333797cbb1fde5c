// Stand-in for NeoForge's IPayloadContext (net.neoforged.neoforge.network.handling.IPayloadContext): where a received payload's work runs.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
