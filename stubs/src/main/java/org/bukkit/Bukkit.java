// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.inventory.*;
import org.bukkit.plugin.java.StandInServer;

public final class Bukkit {
    public static Inventory createInventory(InventoryHolder owner, int size){
        // Any size works here; Bukkit rejects sizes not a multiple of nine.
        return new StandInServer.Inv(size);
    }
}
