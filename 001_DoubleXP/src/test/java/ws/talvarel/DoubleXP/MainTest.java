/*
 * Drives the DoubleXP plug-in end to end through the stub Server: each test feeds console lines to
 * run() and compares what is printed, and some tests read or prepare config.yml through config()
 * and writeConfig(). The rule gives every test its own empty plugins folder. Two run() calls in
 * one test build two servers over that same folder, so the second acts as a restart that rereads
 * whatever the first one saved.
 */
package ws.talvarel.DoubleXP;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of both parts; 002's test class runs them too, on its own plug-in. */
public class MainTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	/** Starts a server with this module's plug-in, runs the lines, and returns what they print without colours. */
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"));
		// The path is resolved against the working directory, and load reads plugin.yml from it,
		// so that folder must hold the built plug-in.
		server.load(new File("target/classes"));
		for (String line : lines)
			server.run(line);
		return out.toString("UTF-8").replaceAll("\u00a7.", "");
	}

	Path config() {
		// The server gives each plug-in a data folder named after the name in its plugin.yml, so
		// this path holds only while that name is DoubleXP.
		return plugins.getRoot().toPath().resolve("DoubleXP/config.yml");
	}

	void writeConfig(String yaml) throws Exception {
		// writeConfig runs before the first run(), when the plug-in has not yet made its folder,
		// so the folder is created here.
		Files.createDirectories(config().getParent());
		Files.writeString(config(), yaml);
	}

	@Test
	public void enablingWritesTheDefaults() throws Exception {
		run();
		// run() with no lines still loads and enables the plug-in, so this checks what enabling
		// alone leaves in the file.
		assertThat(Files.readString(config()), containsString("Enable: true\nMultiplier: 2\n"));
	}

	@Test
	public void xpIsMultipliedOnlyForPlayersAllowed() throws Exception {
		// With the default multiplier 2, Steve, who holds DoubleXP.allow, gets 7 × 2 = 14, while
		// Alex, who joined with no permissions, keeps 7.
		assertEquals("Steve gained 14 XP\nAlex gained 7 XP\n",
				run("join Steve DoubleXP.allow", "join Alex", "xp Steve 7", "xp Alex 7"));
	}

	@Test
	public void helpListsTheCommands() throws Exception {
		String help = run("dx help");
		assertThat(help, containsString("/dx help - "));
		assertThat(help, containsString("/dx toggle - "));
		assertThat(help, containsString("/dx multiplier <amount> - "));
	}

	@Test
	public void multiplierIsSavedAndHoldsAfterRestart() throws Exception {
		// The answer carries the "[Steve] " prefix because it goes to the player rather than to
		// the console, and 7 × 3 = 21.
		assertEquals("[Steve] [DoubleXP]Multiplier set to: 3\nSteve gained 21 XP\n",
				run("join Steve DoubleXP.use DoubleXP.allow", "as Steve dx multiplier 3", "xp Steve 7"));
		assertThat(Files.readString(config()), containsString("Multiplier: 3\n"));
		// A new server over the same folder reads Multiplier 3 back from the file, so 7 still
		// becomes 21.
		assertEquals("Steve gained 21 XP\n", run("join Steve DoubleXP.allow", "xp Steve 7"));
	}

	@Test
	public void multiplierTakesOnlyANumber() throws Exception {
		// The console holds every permission, so both inputs reach the number check and are
		// refused alike, and the multiplier stays at 2 (7 becomes 14).
		assertEquals("[DoubleXP]Only enter a number!\n[DoubleXP]Only enter a number!\nSteve gained 14 XP\n",
				run("dx multiplier x", "dx multiplier", "join Steve DoubleXP.allow", "xp Steve 7"));
		assertThat(Files.readString(config()), containsString("Multiplier: 2\n"));
	}

	@Test
	public void toggleTurnsMultiplyingOffAndOn() throws Exception {
		// Each toggle flips the state: the first switches multiplying off, so 7 stays 7, and the
		// second switches it back on, so 7 becomes 14.
		assertEquals("[DoubleXP]Plugin disabled!\nSteve gained 7 XP\n[DoubleXP]Plugin enabled!\nSteve gained 14 XP\n",
				run("join Steve DoubleXP.allow", "dx toggle", "xp Steve 7", "dx toggle", "xp Steve 7"));
	}

	@Test
	public void otherCommandsGetTheirAnswers() throws Exception {
		// Alex holds no permissions at all, so he is refused even help, while the console's bare
		// "dx" gets the hint and an unknown subcommand gets "Invalid command".
		assertEquals("[Alex] [DoubleXP]You do not have permission for this command!\n"
				+ "[DoubleXP]Use /dx help, for more information\n[DoubleXP]Invalid command\n",
				run("join Alex", "as Alex dx help", "dx", "dx foo"));
	}
}
