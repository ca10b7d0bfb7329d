// Stand-in for the Bukkit API: a player, holding exactly the permissions it joined with.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final Location location;
	private final PrintStream out;

	public Player(String name, Set<String> permissions, Location location, PrintStream out) {
		this.name = name;
		this.permissions = permissions;
		this.location = location;
		this.out = out;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/**
	 * Printed with a name prefix; Bukkit sends it to that player's client.
	 */
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public Location getLocation() {
		return location;
	}
}
