// Stand-in for Paper's org.bukkit.command.CommandSender: an Adventure Audience that has permissions.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
