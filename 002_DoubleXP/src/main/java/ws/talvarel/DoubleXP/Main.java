/*
 * Scales the experience players gain on configured weekdays, and offers a /dx command to show
 * help, set the multiplier and switch the feature on or off. On enable it registers itself as the
 * event listener and loads config.yml, and the shared config field then feeds both the experience
 * handler and the command handler. Each experience change checks the current weekday against
 * DaysToEnable and the Enable switch, and can also check whether a mob spawner lies near the
 * player. It then multiplies the amount either by a per-player permission value or by the global
 * Multiplier.
 */
package ws.talvarel.DoubleXP;

import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
  
    Logger log = Logger.getLogger("Minecraft");
    /**
     * Set by loadConfiguration and read on every experience event and command, so it holds the
     * live values, including ones changed in memory by /dx.
     */
    public FileConfiguration config;
    
    @Override
    public void onEnable() {
        PluginDescriptionFile pdffile = this.getDescription();
        this.log.info("[" + pdffile.getName() + "] v" + pdffile.getVersion() + " has been enabled!");
        this.log.info("[" + pdffile.getName() + "] by ExampleAuthor");
        // Passing this twice makes the class both the listener and its owning plugin, so
        // onExpChange receives each PlayerExpChangeEvent.
        getServer().getPluginManager().registerEvents(this, this);
        loadConfiguration();
    }
    
    @Override
    public void onDisable() {
        PluginDescriptionFile pdffile = this.getDescription();
        this.log.info("[" + pdffile.getName() + "] v" + pdffile.getVersion() + " has been disabled!");
        this.log.info("[" + pdffile.getName() + "] by ExampleAuthor");
    }
    
    public void loadConfiguration() {
        config = getConfig();
        // copyDefaults(true) fills keys missing from the file with the defaults bundled with the
        // plugin, and saveConfig then writes the merged result to disk.
        config.options().copyDefaults(true);
        saveConfig();
    }
    
    @EventHandler
    public void onExpChange(PlayerExpChangeEvent e) {
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and the name mapping below follows
        // that numbering.
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Stops a second multiplication when one weekday appears twice in the list; with "Mon" and
        // "Monday" both listed, a multiplier of 2 would otherwise turn 5 xp into 20.
        boolean alreadyDone = false;
        List<String> EnabledDays = config.getStringList("DaysToEnable");
        int radius = config.getInt("CheckRadius");
        for (String Day : EnabledDays) {
            // Matching is by lowercase substring, so "Friday" and "FRI" both give 6. An entry that
            // matches no day keeps 0, which DAY_OF_WEEK never returns, so it is ignored.
            int currentDay = 0;
            if (Day.toLowerCase().contains("mon")) currentDay = 2;
            else if (Day.toLowerCase().contains("tue")) currentDay = 3;
            else if (Day.toLowerCase().contains("wed")) currentDay = 4;
            else if (Day.toLowerCase().contains("thu")) currentDay = 5;
            else if (Day.toLowerCase().contains("fri")) currentDay = 6;
            else if (Day.toLowerCase().contains("sat")) currentDay = 7;
            else if (Day.toLowerCase().contains("sun")) currentDay = 1;
            if (dow == currentDay && !alreadyDone) {
                if(config.getBoolean("Enable")) {
                    if(config.getBoolean("CheckForSpawner")) {
                        // 52 is the mob spawner block id
                        if (!isLocationNearBlock(e.getPlayer().getLocation(), 52,radius)) {
                            // Set only once the spawner check passes, so a player near a spawner
                            // keeps the unchanged amount.
                            alreadyDone = true;
                            Player player = e.getPlayer();
                            int originalAmount = e.getAmount();
                            int newAmount = originalAmount;
                            if (config.getBoolean("EnablePermMultiplier")){
                                // Every node from 0 to 999 is checked and the last one held wins,
                                // so the highest-numbered permission decides: holding multiplier.2
                                // and multiplier.3 turns 5 xp into 15. With none held the amount
                                // is unchanged, and in this mode DoubleXP.allow is never
                                // consulted.
                                for (int multiplier = 0; multiplier < 1000; multiplier++){
                                    if (player.hasPermission("DoubleXP.multiplier." + multiplier)){
                                        newAmount = originalAmount*multiplier;
                                    }
                                }
                            } else if (player.hasPermission("DoubleXP.allow")){
                                // For example, with Multiplier set to 2 a gain of 7 becomes 14,
                                // while players without DoubleXP.allow keep the original amount.
                                newAmount = originalAmount*config.getInt("Multiplier");
                            }
                            e.setAmount(newAmount);
                        }
                    } else {
                        // With the spawner check off, the same calculation runs for any player
                        // once the day matches.
                        alreadyDone = true;
                        Player player = e.getPlayer();
                        int originalAmount = e.getAmount();
                        int newAmount = originalAmount;
                        if (config.getBoolean("EnablePermMultiplier")){
                            // Same scan as the spawner branch.
                            for (int multiplier = 0; multiplier < 1000; multiplier++){
                                if (player.hasPermission("DoubleXP.multiplier." + multiplier)){
                                    newAmount = originalAmount*multiplier;
                                }
                            }
                        } else if (player.hasPermission("DoubleXP.allow")){
                            newAmount = originalAmount*config.getInt("Multiplier");
                        }
                        e.setAmount(newAmount);
                    }
                }
            }
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Both returns give true, so Bukkit never prints the usage text for this command, whatever
        // the arguments.
        if (cmd.getName().equalsIgnoreCase("dx")) {
            if (!sender.hasPermission("DoubleXP.use"))
                sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "You do not have permission for this command!");
            else if (args.length == 0) {
                sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Use /dx help, for more information");
            }
            else { 
                //Help Menu
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(ChatColor.YELLOW + "================" + ChatColor.RED + " DoubleXP By ExampleAuthor " + ChatColor.YELLOW + "================");
                    sender.sendMessage(ChatColor.YELLOW + "/dx help" + ChatColor.RED + " - Displays this help menu");
                    sender.sendMessage(ChatColor.YELLOW + "/dx toggle" + ChatColor.RED + " - Toggles this plugin on or off");
                    sender.sendMessage(ChatColor.YELLOW + "/dx multiplier <amount>"  + ChatColor.RED + " - Amount xp is multiplied by, e.g. 2 is double");
                    sender.sendMessage(ChatColor.YELLOW + "=====================================================");
                } 
                else if (args[0].equalsIgnoreCase("multiplier")) {
                    // The length check keeps a bare "/dx multiplier" from indexing past the array,
                    // and isInteger also accepts zero and negative values.
                    if (args.length > 1 && isInteger(args[1])) {
                        config.set("Multiplier", Integer.parseInt(args[1]));
                        sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Multiplier set to: " + args[1]);
                        // Writes the new Multiplier to disk, so it survives a restart.
                        saveConfig();
                    }
                    else sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Only enter a number!");
                }
                else if (args[0].equalsIgnoreCase("toggle")) {
                    // Flips the in-memory Enable value that onExpChange reads on the next
                    // experience event.
                    if (config.getBoolean("Enable")) {
                        config.set("Enable", false);
                        sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Plugin disabled!");
                    } else {
                        config.set("Enable", true);
                        sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Plugin enabled!");
                    }
                } else
                    sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Invalid command");
            }
            return true;
        } 
        return true;
    }
    
    /**
     * Returns true as soon as any block in the scanned cube around the location's block
     * coordinates has a type id equal to block.
     */
    public boolean isLocationNearBlock(Location loc, int block, int radius) {
        int x, y, z;
        World world = loc.getWorld();
        // The first pass covers every mix of offsets from -reach to reach on the three axes; with
        // radius 3 that is -2 to 2 each way, and a radius of 1 or less still checks -1 to 1. The
        // second pass, subtracting offsets 1 down to 1 - radius, lies inside it.
        int reach = Math.max(1, radius - 1);
        for(y = reach; y >= -reach; y--) {
            for(x = reach; x >= -reach; x--) {
                for(z = reach; z >= -reach; z--) {
                    // getBlockX and its siblings give the whole block the location lies in, so the
                    // offsets step one block at a time around it.
                    Block scan = world.getBlockAt(loc.getBlockX() + x, loc.getBlockY() + y, loc.getBlockZ() + z);
                    if (block == scan.getTypeId())
                        return true;
                }
            }
        }
        for(y = 1; y > -radius; y--) {
            for(x = 1; x > -radius; x--) {
                for(z = 1; z > -radius; z--) {
                    Block scan = world.getBlockAt(loc.getBlockX() - x, loc.getBlockY() - y, loc.getBlockZ() - z);
                    if (block == scan.getTypeId())
                        return true;
                }
            }
        }
        // Reached only when neither pass found a block with the given id.
        return false;
    }
    
    /**
     * Integer.parseInt throws for text that is not a whole number or lies outside the int range,
     * so "2" passes while "2.5" and "99999999999" return false.
     */
    boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
