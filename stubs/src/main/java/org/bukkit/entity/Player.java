// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares only a few player calls on top of CommandSender, unlike Bukkit's Player, which has many
 * more.
 */
public interface Player extends CommandSender {
    String getName();
    boolean isOp();
    void sendRawMessage(String message);
    PlayerInventory getInventory();
    void setGameMode(GameMode mode);
}
