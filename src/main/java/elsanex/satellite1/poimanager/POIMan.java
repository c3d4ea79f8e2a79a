package elsanex.satellite1.poimanager;

import java.util.ArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public final class POIMan extends JavaPlugin {
	public void onEnable() {
		// Writes the bundled defaults into the config, including keys missing from an existing
		// file.
		getConfig().options().copyDefaults(true);

		saveDefaultConfig();
		
		getCommand("newpoi").setExecutor(new POINew(this));
		getCommand("deletepoi").setExecutor(new POIDelete(this));
		getCommand("refreshpoi").setExecutor(new POIRefresh(this));
		getCommand("modifypoi").setExecutor(new POIModify(this));
		getCommand("telepoi").setExecutor(new POITeleport(this));
		getCommand("listpoi").setExecutor(new POIList(this));
		saveConfig();
	}
	public void onDisable() {
		
	}
	/**
	 * Joins arr[start..end] inclusive with sep, stopping early at the array end; {"a","b","c"}
	 * from 1 to 5 gives "b c".
	 */
	public static String joinStringFrom(String[] arr, int start, int end, String sep) {
		StringBuilder builder = new StringBuilder();
		for (int i = start; i < arr.length && i <= end; i++) {
			builder.append(arr[i]);
			if (i != arr.length-1 && i != end) {
				builder.append(sep);
			}
		}
		return builder.toString();
	}
	/**
	 * Merges words split on spaces back into one argument, from a word starting with a double
	 * quote to the first word, itself included, ending with one, and strips both quotes. [a,
	 * "big, hill"] gives [a, big hill]. With no closing word, all the remaining words are joined.
	 */
	public static String[] parseArgs(String[] args) {
		int i = 0, k = 0, n = 0;
		ArrayList<String> compArgs = new ArrayList<String>(0);
		StringBuilder sb = new StringBuilder();
		while (i < args.length) {
			compArgs.add(null);
			if (args[i].startsWith("\"")) {
				boolean closed = args[i].length() > 1 && args[i].endsWith("\"");
				for (k = closed ? i : i+1, sb = new StringBuilder(args[i].substring(1, closed ? args[i].length()-1 : args[i].length()));!closed && k<args.length;k++) {
					if (args[k].endsWith("\"")) {
						sb.append(' ');
						sb.append(args[k].substring(0, args[k].length()-1));
						break;
					}
					else {
						sb.append(' ');
						sb.append(args[k]);
					}
				}
				i = k+1;
				compArgs.set(n, sb.toString());
				n++;
			}
			else {
				compArgs.set(n, args[i]);
				i++;
				n++;
			}
		}
		return compArgs.toArray(new String[compArgs.size()]);
	}
}
