// Stand-in for a Bukkit server: a console host that loads the plug-in that plugin.yml names, as
// a server does, and types each line of standard input as a command, then disables it.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	private final PrintStream out;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final CommandSender console;
	private final Player player = new ConsolePlayer();
	private final JavaPlugin plugin;

	/** Loads and enables the plug-in, with its data folder at plugins/<name> under serverFolder. */
	@SuppressWarnings("unchecked")
	public ConsoleServer(File serverFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		this.console = out::println;
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
			commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), usage == null ? null : usage.toString()));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(serverFolder, "plugins/" + description.get("name")), commands);
		plugin.onEnable();
	}

	/** A line starting with "/" is typed by the player, any other at the console. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			CommandSender sender = line.startsWith("/") ? player : console;
			String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
			PluginCommand command = commands.get(words[0].toLowerCase());
			if (command == null) {
				out.println("Unknown command: " + words[0]);
				continue;
			}
			try {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				out.println("An internal error occurred while running " + words[0] + ": " + e);
			}
		}
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		new ConsoleServer(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** The one player, in a world named "world", starting at 0,64,0. */
	private class ConsolePlayer implements Player {
		private Location location = new Location(new World("world"), 0, 64, 0);

		public void sendMessage(String message) {
			out.println(message);
		}

		public Location getLocation() {
			return location;
		}

		public World getWorld() {
			return location.getWorld();
		}

		public boolean teleport(Location target) {
			location = target;
			return true;
		}
	}
}
