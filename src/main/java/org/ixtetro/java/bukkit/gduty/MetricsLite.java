/*
 * Keeps a server id and report URL in metrics.properties inside the data folder, then posts that
 * id from a background timer. The constructor loads the file, adds missing defaults and writes it
 * back; start only reads those settings.
 */
package org.ixtetro.java.bukkit.gduty;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

// Reports that a server runs the plug-in, unless metrics.properties says opt-out=true.
public class MetricsLite {

    private final Properties settings = new Properties();
    private final String name;

    public MetricsLite(JavaPlugin plugin) throws IOException {
        // The folder name ends the URL, e.g. a folder GDuty reports to .../plugin/GDuty.
        name = plugin.getDataFolder().getName();
        File file = new File(plugin.getDataFolder() + "/metrics.properties");
        if(file.exists()){
            try(FileInputStream in = new FileInputStream(file)){
                settings.load(in);
            }
        }
        settings.putIfAbsent("opt-out", "false");
        settings.putIfAbsent("guid", UUID.randomUUID().toString());
        settings.putIfAbsent("url", "http://report.mcstats.org/plugin/");
        // Writing back keeps a newly made guid for later starts; a missing data folder makes this
        // throw FileNotFoundException.
        try(FileOutputStream out = new FileOutputStream(file)){
            settings.store(out, null);
        }
    }

    public void start(){
        if(Boolean.parseBoolean(settings.getProperty("opt-out"))){
            return;
        }
        // A daemon thread never keeps the JVM up; the first report goes at once, then every 900000
        // ms.
        new Timer(true).schedule(new TimerTask(){
            @Override
            public void run(){
                try {
                    URLConnection con = new URL(settings.getProperty("url") + name).openConnection();
                    con.setDoOutput(true);
                    try(OutputStream out = con.getOutputStream()){
                        out.write(("guid=" + settings.getProperty("guid")).getBytes());
                    }
                    con.getInputStream().close();
                } catch (IOException ex) {
                    // Dropped; the next report tries again.
                }
            }
        }, 0, 15 * 60 * 1000);
    }
}
