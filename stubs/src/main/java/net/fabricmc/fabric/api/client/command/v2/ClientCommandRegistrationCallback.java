// Stand-in for Fabric API's client command registration event.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.fabric.api.event.Event;

public interface ClientCommandRegistrationCallback {
    Event<ClientCommandRegistrationCallback> EVENT = new Event<>(all -> (dispatcher, registryAccess) ->
            all.forEach(l -> l.register(dispatcher, registryAccess)));

    /** registryAccess stands for the game's registries, which the stand-in game does not have. */
    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, Object registryAccess);
}
