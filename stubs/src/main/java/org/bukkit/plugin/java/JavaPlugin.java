// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.command.*;

public abstract class JavaPlugin {
    /**
     * StandInServer sets this directly; Bukkit sets it while loading the plugin.
     */
    File dataFolder;

    public final File getDataFolder(){
        return dataFolder;
    }

    public void onEnable(){
    }

    public void onDisable(){
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
        return false;
    }
}
