// Stand-in for the Bukkit API: a world of block type ids, air (0) where none was set.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	final Map<List<Integer>, Integer> typeIds = new HashMap<>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(typeIds.getOrDefault(List.of(x, y, z), 0));
	}
}
