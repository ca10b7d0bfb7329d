// Stand-in for a Minecraft server: loads plug-ins from plugins/ and reads what players do, a line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	/**
	 * This sender says yes to every permission, so console lines pass any permission check a
	 * plug-in makes.
	 */
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			out.println(message);
		}
	};

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%n");
		Server server = new Server(new File("plugins"), System.out);
		server.pluginsFolder.mkdirs();
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		Arrays.sort(jars);
		for (File jar : jars)
			server.load(jar);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do
			line = in.readLine();
		while (server.run(line == null ? "stop" : line));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Loads and enables the plug-in in a jar or a classes folder. */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()), loader.findResource("config.yml"));
		for (String command : description.getCommands())
			commands.put(command.toLowerCase(), plugin);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				for (JavaPlugin plugin : plugins)
					plugin.onDisable();
				return false;
			case "join":
				players.put(words[1], new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)),
						new Location(world, 0, 64, 0), out));
				break;
			case "setblock":
				world.typeIds.put(List.of(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
						Integer.parseInt(words[4]));
				break;
			case "xp":
				PlayerExpChangeEvent event = new PlayerExpChangeEvent(player(words[1]), Integer.parseInt(words[2]));
				pluginManager.callEvent(event);
				out.println(words[1] + " gained " + event.getAmount() + " XP");
				break;
			case "as":
				dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			default:
				dispatch(console, words);
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			out.println("Error: " + (e instanceof IndexOutOfBoundsException ? "too few words" : e.getMessage()));
		}
		return true;
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null)
			throw new IllegalArgumentException("unknown player " + name);
		return player;
	}

	/**
	 * The value onCommand returns is ignored here, whereas Bukkit sends the command's usage from
	 * plugin.yml when it is false.
	 */
	private void dispatch(CommandSender sender, String[] words) {
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null)
			out.println("Unknown command");
		else
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
