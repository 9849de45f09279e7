/*
 * Lets server operators switch between a creative "on duty" mode and survival "off duty" mode,
 * saving the player's inventory as text in a per-player file under invs and restoring it later.
 * The list of off-duty player names is the state shared by both commands. It is read from
 * DUTY_STATUS on enable and written back on disable, so it survives restarts. A name missing from
 * the list counts as on duty, so a player must run offduty before onduty will act.
 */
package org.ixtetro.java.bukkit.gduty;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class GDuty extends JavaPlugin{
    
    /**
     * Status lines go to the shared "Minecraft" logger, while I/O errors are logged under this
     * class's own logger name.
     */
    static final Logger log = Logger.getLogger("Minecraft");
    private final String PLUGIN_NAME = "GDuty";
    private GDuty plugin = this;
    // Names of players currently off duty, persisted in DUTY_STATUS
    private ArrayList<String> offduty = new ArrayList<>();
    
    @Override
    public void onDisable() {
        // FileWriter truncates DUTY_STATUS, so the file is rewritten with exactly the current
        // list, one name per line.
        File file = new File(this.getDataFolder() + "/DUTY_STATUS");
        BufferedWriter bf = null;
        try {
            bf = new BufferedWriter(new FileWriter(file));
        } catch (IOException ex) {
            Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
        }
        for(int i = 0; i < offduty.size(); i++){
            try {
                bf.write(offduty.get(i));
                bf.newLine();
            } catch (IOException ex) {
                Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        try {
            bf.close();
        } catch (IOException ex) {
            Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
        }
        log.info("[GDuty] Disabled.");
    }

    @Override
    public void onEnable() {
        // On a first run the file does not exist yet, so the exception is logged, sc stays null
        // and the list starts empty.
        File file = new File(this.getDataFolder() + "/DUTY_STATUS");
        Scanner sc = null;
        try {
            sc = new Scanner(file);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(sc != null){
            while(sc.hasNext()){
                // Scanner.next splits on whitespace, so each whitespace-separated token becomes
                // one name.
                offduty.add(sc.next());
            }
            sc.close();
        }
        // Creates the invs folder, or does nothing if it exists, before any command writes an
        // inventory file into it.
        checkForInvsFolder();
        log.info("[GDuty] Enabled.");
        startMetrics();
    }
    
    public void startMetrics(){
        try {
            MetricsLite metrics = new MetricsLite(this);
            metrics.start();
        } catch (IOException e) {
            log.warning("[GDuty] Metrics failed to start.");
        }
    }
    
    public void checkForInvsFolder(){
        File invFolder = new File(this.getDataFolder() + "/invs/");
        invFolder.mkdirs();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // player stays null for console senders, and each command rejects that case before
        // touching player.
        Player player = null;
        if(sender instanceof Player){
            player = (Player) sender;
        }
        
        if(cmd.getName().equalsIgnoreCase("onduty")){
            if(player == null){
                sender.sendMessage("This command can only be run by a player");
                return true;
            }
            // Non-operators get no message, and the command still returns true so Bukkit prints no
            // usage text.
            if(player.isOp()){
                File file = new File(this.getDataFolder() + "/invs/" + player.getName());
                if(!offduty.contains(player.getName())){
                    player.sendRawMessage(ChatColor.BLUE + "[Duty] You are already on duty!");
                    return true;
                }
                if(offduty.contains(player.getName())){
                    offduty.remove(player.getName());
                }
                try {
                    file.createNewFile();
                } catch (IOException ex) {
                    Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
                }
                BufferedWriter bf = null;
                try {
                    // FileWriter truncates any earlier save, so the file holds one line: the
                    // serialized inventory that offduty later reads back with nextLine.
                    bf = new BufferedWriter(new FileWriter(file));
                } catch (IOException ex) {
                    Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
                }
                player.sendRawMessage(ChatColor.BLUE + "[Duty] Saving Inventory...");
                PlayerInventory inv = player.getInventory();
                try {
                    String toWrite = InventoryStringDeSerializer.InventoryToString(inv);
                    bf.write(toWrite);
                    bf.newLine();
                    bf.close();
                } catch (IOException ex) {
                    Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
                }
                player.sendRawMessage(ChatColor.BLUE + "[Duty] Inventory Saved.");
                // file is assigned above, so this check passes and the inventory is cleared once
                // the save step has run.
                if(file != null){
                    player.getInventory().clear();
                }
                player.setGameMode(GameMode.CREATIVE);
            }
            return true;
        }
        if(cmd.getName().equalsIgnoreCase("offduty")){
            if(player == null){
                sender.sendMessage("This command can only be run by a player");
                return true;
            }
            if(player.isOp()){
                if(offduty.contains(player.getName())){
                    player.sendRawMessage(ChatColor.BLUE + "[Duty] You are already off duty!");
                    return true;
                }
                // The name is added before the saved file is read, so the player counts as off
                // duty even when no saved inventory exists.
                offduty.add(player.getName());
                File file = new File(this.getDataFolder() + "/invs/" + player.getName());
                Scanner sc = null;
                try {
                    sc = new Scanner(file);
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(GDuty.class.getName()).log(Level.SEVERE, null, ex);
                }
                player.sendRawMessage(ChatColor.BLUE + "[Duty] Inventory Loading...");
                // With no saved file, the current inventory is kept and only the game mode
                // changes.
                if(sc != null){
                    player.getInventory().clear();
                }
                player.setGameMode(GameMode.SURVIVAL);
                if(sc != null){
                    // Only the first line is read, matching the single line onduty writes, and
                    // setContents replaces every slot with the restored contents.
                    Inventory pi = InventoryStringDeSerializer.StringToInventory(sc.nextLine());
                    sc.close();
                    player.getInventory().setContents(pi.getContents());
                }
            }
            return true;
        }
        // Returning false for any other command name makes Bukkit show that command's usage
        // message.
        return false;
    }
    
}
