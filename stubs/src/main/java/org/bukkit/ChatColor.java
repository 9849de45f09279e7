// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    BLUE;

    @Override
    public String toString(){
        return "\u00A79";
    }
}
