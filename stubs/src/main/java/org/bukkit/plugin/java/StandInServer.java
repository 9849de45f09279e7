// Stand-in for a Bukkit server: loads the plug-in by its plugin.yml and takes console lines.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;

public class StandInServer {
    public final JavaPlugin plugin;
    private final Map<String, String> yml = new HashMap<>();
    private final Map<String, Human> players = new HashMap<>();

    public StandInServer(File pluginsFolder) throws Exception {
        // Top-level keys, and each command under commands: as /NAME
        Scanner in = new Scanner(StandInServer.class.getResourceAsStream("/plugin.yml"));
        while(in.hasNextLine()){
            String line = in.nextLine();
            String[] kv = line.trim().split(": *", 2);
            if(!line.startsWith("    ")){
                // Reads only flat lines: deeper indents are skipped and any indented key becomes
                // /key, where Bukkit parses full YAML.
                yml.put(line.startsWith(" ") ? "/" + kv[0] : kv[0], kv[1]);
            }
        }
        plugin = (JavaPlugin) Class.forName(yml.get("main")).newInstance();
        plugin.dataFolder = new File(pluginsFolder, yml.get("name"));
        plugin.onEnable();
    }

    public void run(String... w){
        Human p = w[0].startsWith("/") ? null : players.computeIfAbsent(w[w[0].matches("op|give|inv") ? 1 : 0], Human::new);
        if(w[0].equals("op")){
            p.op = true;
        }else if(w[0].equals("give")){
            p.inv.items[Arrays.asList(p.inv.items).indexOf(null)] = new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3]));
        }else if(w[0].equals("inv")){
            String s = w[1] + " " + p.mode;
            for(int i = 0; i < 36; i++){
                s += p.inv.items[i] == null ? "" : " " + i + ":" + p.inv.items[i];
            }
            System.out.println(s);
        }else{
            CommandSender sender = p == null ? m -> System.out.println("[CONSOLE] " + m) : p;
            int at = p == null ? 0 : 1;
            String name = w[at].substring(1);
            if(yml.containsKey(w[at])){
                // The result is ignored; Bukkit shows the command's usage text when it is false
                // and a usage is set.
                plugin.onCommand(sender, new Command(name){}, name, Arrays.copyOfRange(w, at + 1, w.length));
            }else{
                sender.sendMessage("Unknown command.");
            }
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while(in.hasNextLine()){
            server.run(in.nextLine().trim().split("\\s+"));
        }
        server.plugin.onDisable();
    }

    public static class Inv implements PlayerInventory {
        ItemStack[] items;

        public Inv(int size){
            items = new ItemStack[size];
        }

        public ItemStack[] getContents(){
            return items.clone();
        }

        public void setContents(ItemStack[] contents){
            // Longer arrays are cut here; Bukkit throws IllegalArgumentException for them.
            items = Arrays.copyOf(contents, items.length);
        }

        public void clear(){
            items = new ItemStack[items.length];
        }
    }

    static class Human implements Player {
        final String name;
        boolean op;
        GameMode mode = GameMode.SURVIVAL;
        final Inv inv = new Inv(36);

        Human(String name){
            this.name = name;
        }

        public String getName(){
            return name;
        }

        public boolean isOp(){
            return op;
        }

        public void sendMessage(String message){
            System.out.println("[" + name + "] " + message);
        }

        public void sendRawMessage(String message){
            sendMessage(message);
        }

        public PlayerInventory getInventory(){
            return inv;
        }

        public void setGameMode(GameMode mode){
            this.mode = mode;
        }
    }
}
