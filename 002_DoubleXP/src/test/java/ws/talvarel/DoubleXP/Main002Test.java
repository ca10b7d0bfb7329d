/*
 * Adds tests for config keys that only this part reads. Each test writes its config with
 * writeConfig before the first run(), so the plug-in finds the file when it is enabled.
 */
package ws.talvarel.DoubleXP;

import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;

/** Part 002: the jobs both parts share, from MainTest, and the days, spawner and permission multipliers. */
public class Main002Test extends MainTest {
	@Test
	public void multipliesOnlyOnTheDaysListed() throws Exception {
		DayOfWeek today = LocalDate.now().getDayOfWeek();
		// DayOfWeek prints as the full upper-case name, for example MONDAY, and that form makes
		// today count.
		writeConfig("DaysToEnable:\n- " + today + "\n");
		assertEquals("Steve gained 14 XP\n", run("join Steve DoubleXP.allow", "xp Steve 7"));
		// Lists the six other days as lower-case three-letter names, such as "mon". Today is
		// absent from the list, so 7 XP stays 7.
		StringBuilder otherDays = new StringBuilder("DaysToEnable:\n");
		for (DayOfWeek day : DayOfWeek.values())
			if (day != today)
				otherDays.append("- ").append(day.name().substring(0, 3).toLowerCase()).append("\n");
		writeConfig(otherDays.toString());
		assertEquals("Steve gained 7 XP\n", run("join Steve DoubleXP.allow", "xp Steve 7"));
	}

	@Test
	public void aSpawnerWithinTheRadiusStopsTheMultiplying() throws Exception {
		writeConfig("CheckForSpawner: true\n");
		// Every joined player stands at 0 64 0. A type-52 block at 20 64 20 still allows 14, but
		// one placed at 1 64 0 cuts the XP back to 7.
		assertEquals("Steve gained 14 XP\nSteve gained 7 XP\n",
				run("join Steve DoubleXP.allow", "setblock 20 64 20 52", "xp Steve 7", "setblock 1 64 0 52", "xp Steve 7"));
		assertEquals("Steve gained 7 XP\n", run("join Steve DoubleXP.allow", "setblock 2 64 -2 52", "xp Steve 7"));
	}

	@Test
	public void theHighestPermissionMultiplierWins() throws Exception {
		writeConfig("EnablePermMultiplier: true\n");
		// Steve holds both .5 and .3 and gets 7 × 5 = 35. Alex, without DoubleXP.allow, still gets
		// 7 × 0 = 0.
		assertEquals("Steve gained 35 XP\nAlex gained 0 XP\n", run("join Steve DoubleXP.multiplier.5 DoubleXP.multiplier.3",
				"join Alex DoubleXP.multiplier.0", "xp Steve 7", "xp Alex 7"));
	}
}
