// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command that plugin.yml
// declares, run by the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Runs the executor; when it returns false the sender is shown the usage, with <command>
	 * replaced by the label.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done && usage != null) {
			for (String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return done;
	}
}
