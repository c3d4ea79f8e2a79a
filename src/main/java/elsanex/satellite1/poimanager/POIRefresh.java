/*
 * Runs the external map render command taken from the renderCommand config list, waits for it and
 * tells the sender the outcome. It serves as the refreshpoi command and is also called directly
 * after each successful change made by the other commands.
 */
package elsanex.satellite1.poimanager;

import java.io.IOException;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class POIRefresh implements CommandExecutor {
	private final POIMan plugin;

	public POIRefresh(POIMan plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		this.refresh(sender);
		return true;
	}
	public void refresh(CommandSender sender) {
		// The first list element is the program and the rest are its arguments. They are passed to
		// ProcessBuilder as-is, without a shell.
		List<String> command = plugin.getConfig().getStringList("renderCommand");
		// An empty list means no render command is configured.
		if (command.size() > 0)	{
			try {
				// The output is discarded so that a full pipe cannot stall the render process.
				Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				// Blocks the calling thread until the render process ends, and only exit code 0
				// counts as success.
				int exVal = process.waitFor();
				if (exVal == 0)
					sender.sendMessage("[POIManager] Map refreshed.");
				else
					sender.sendMessage("[POIManager] Map refresh process exited w/ error. Please inform the Admin(s)");
			}
			catch (IOException e) {
				sender.sendMessage("IOException: Couldn't start map refresh process");
			}
			catch (InterruptedException e) {
				sender.sendMessage("InterruptedException: Map render crashed");
			}
		}
		else {
			sender.sendMessage("[POIManager] Map render command not set. Please inform the Admin(s)");
		}
	}
}
