/*
 * Multiplies the experience that players with the DoubleXP.allow permission gain by a configured
 * multiplier, and provides a /dx command to toggle the feature and set the multiplier. onEnable
 * registers this plugin as its own listener and loads the config. onExpChange reads that config on
 * every experience gain, and onCommand edits it.
 */
package ws.talvarel.DoubleXP;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	 Logger log = Logger.getLogger("Minecraft");
	 
	 /**
	  * Assigned in loadConfiguration and read by onExpChange and onCommand, so it stays null until
	  * onEnable has run.
	  */
	 public FileConfiguration config;
	 
	 public void onEnable() {
	     PluginDescriptionFile pdffile = getDescription();	      
	     log.info("[" + pdffile.getName() + "] v" + pdffile.getVersion() + " has been enabled!");
	     log.info("[" + pdffile.getName() + "] by ExampleDev");
			 
	     // Registers this same object as the listener so onExpChange receives
	     // PlayerExpChangeEvent.
	     this.getServer().getPluginManager().registerEvents(this, this);

	     loadConfiguration();
	 }
	 
	 public void onDisable() {
	     PluginDescriptionFile pdffile = getDescription();	      
	     log.info("[" + pdffile.getName() + "] v" + pdffile.getVersion() + " has been disabled!");
	     log.info("[" + pdffile.getName() + "] by ExampleDev");
	 }
	 
	 public void loadConfiguration() {   
		 config = this.getConfig();
		 
		 // copyDefaults(true) merges keys from the plugin's bundled default config into the loaded
		 // one, and saveConfig then writes the merged result to disk.
		 config.options().copyDefaults(true);
		 
		 saveConfig();

	 }
	 
	 @EventHandler
	 public void onExpChange(PlayerExpChangeEvent e) {
		 // When Enable is false, the event is left untouched.
		 if (config.getBoolean("Enable")) {
			 
			 Player player = e.getPlayer();
			 int originalAmount = e.getAmount();
			 int newAmount = originalAmount;
			 // Bukkit's getInt returns 0 for a missing key, which would turn every gain into 0.
			 int multiplier = config.getInt("Multiplier");
			 
			 // Players without the permission get setAmount with the unchanged amount; with the
			 // permission, a 5 XP gain and a Multiplier of 2 becomes 10.
			 if (player.hasPermission("DoubleXP.allow")) {
				 newAmount = originalAmount * multiplier;
			 }
			 e.setAmount(newAmount);
		 }
	 }
	 
	 public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) { 
		 if(cmd.getName().equalsIgnoreCase("dx")) { 
		       
			 // The permission check comes first, and the empty-args branch runs before any args[0]
			 // access.
			 if (!sender.hasPermission("DoubleXP.use")){
				 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "You do not have permission for this command!");
			 }else if (args.length == 0) {
				 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Use /dx help, for more information");		       
		       
			 }else if (args[0].equalsIgnoreCase("help")) {
		    	sender.sendMessage(ChatColor.YELLOW + "================" +  ChatColor.RED + " DoubleXP By ExampleDev " + ChatColor.YELLOW + "================");	    	 
		    	sender.sendMessage(ChatColor.YELLOW + "/dx help"  + ChatColor.RED + " - Displays this help menu");	    	 
		    	sender.sendMessage(ChatColor.YELLOW + "/dx toggle" + ChatColor.RED + " - Toggles this plugin on or off");
		    	sender.sendMessage(ChatColor.YELLOW + "/dx multiplier <amount>" + ChatColor.RED + " - Amount xp is multiplied by, e.g. 2 is double");
		    	sender.sendMessage(ChatColor.YELLOW + "=====================================================");
		      
		     }else if (args[0].equalsIgnoreCase("multiplier")) {
		    	 // The length check guards args[1], and isInteger ensures the parseInt call below
		    	 // cannot throw.
		    	 if (args.length > 1 && isInteger(args[1])) {
		    		 config.set("Multiplier", Integer.parseInt(args[1]));
		    		 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Multiplier set to: " + args[1]); 
		    		 saveConfig();
		    	 }else {
		    		 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Only enter a number!"); 		    	 }
		    	 
		 		 
		     }else if (args[0].equalsIgnoreCase("toggle")) {
		    	 		 	 
		    	 if (config.getBoolean("Enable")) {
		    		 config.set("Enable", false);
		    		 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Plugin disabled!");   		 
		    	 }else {
		    		 config.set("Enable", true);
		    		 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Plugin enabled!");
		    	 }
		     }else {
		    	 sender.sendMessage(ChatColor.YELLOW + "[DoubleXP]" + ChatColor.RED + "Invalid command");
		    	 }
		      }
		 // Returns true in every case, so Bukkit never prints the usage text.
		 return true; 
		 }
	
	 	/**
	 	 * Parses and discards the value; any exception, including overflow such as "3000000000",
	 	 * yields false.
	 	 */
	 	boolean isInteger(String input) {
	 	   try {
	 	      Integer.parseInt( input );
	 	      return true;
	 	   }
	 	   catch( Exception e ) {
	 	      return false;
	 	   }
	 	}

}
