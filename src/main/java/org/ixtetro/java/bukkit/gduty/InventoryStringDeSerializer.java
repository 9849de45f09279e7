/*
 * The item array goes through Bukkit's object stream before Base64, and reading reverses both
 * steps into a new inventory.
 */
package org.ixtetro.java.bukkit.gduty;

import java.io.*;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.inventory.*;
import org.bukkit.util.io.*;

// Turns an inventory's contents into one line of Base64 and back.
public class InventoryStringDeSerializer {

    public static String InventoryToString(Inventory inv) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try(BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)){
            out.writeObject(inv.getContents());
        }
        // Closing the stream in the try first flushes everything into bytes.
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public static Inventory StringToInventory(String line){
        byte[] bytes = Base64.getDecoder().decode(line);
        try(BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(bytes))){
            ItemStack[] items = (ItemStack[]) in.readObject();
            // The new inventory has no holder and one slot per saved item, e.g. 36 for a player's
            // contents.
            Inventory inv = Bukkit.createInventory(null, items.length);
            inv.setContents(items);
            return inv;
        } catch (IOException | ClassNotFoundException ex) {
            // Stream and class errors join decode's bad-Base64 case as IllegalArgumentException.
            throw new IllegalArgumentException(ex);
        }
    }
}
