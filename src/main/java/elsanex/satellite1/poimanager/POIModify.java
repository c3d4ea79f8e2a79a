/*
 * Handles the modify command with the arguments property, new value and POI name; the value and
 * the name may each be quoted across several words. It reads the POI file directly, picks the
 * first line whose name field matches the escaped name, and splices the new value over that
 * property's old one. It then rewrites the whole file and runs a map refresh. Values for
 * properties other than id and name must parse as integers.
 */
package elsanex.satellite1.poimanager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class POIModify implements CommandExecutor {
	
	private final POIMan plugin;
	
	public POIModify(POIMan plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String poiFile = plugin.getConfig().getString("poifile");
		String newVal = null;
		int i = 1;
		if (args.length < 3)
			return false;
		
		// With words [name, "New, Place", Old], the scan stops at the first word ending in a
		// quote, or at the second-to-last word so one word is left for the name. Here that gives
		// newVal "New Place".
		if (args[1].startsWith("\"")) {
			args[1] = args[1].substring(1,args[1].length());
			for (; i < args.length-1 && !args[i].endsWith("\""); i++);
				// The loop has an empty body, so this runs once afterward and trims the last
				// character of the word where the scan stopped.
				args[i] = args[i].substring(0, args[i].length()-1);
			newVal = POIMan.joinStringFrom(args, 1, i, " ");
		}
		else {
			newVal = args[1];
		}
		// The name begins at the word after the value's last word.
		i++;
		int j = i;
		String name = null;
		// A quoted name takes every remaining word to the end of the arguments, and a trailing
		// quote is dropped if present.
		if (args[i].startsWith("\"")) {
			args[i] = args[i].substring(1,args[i].length());
			i = args.length-1;
			if (args[i].endsWith("\""))
				args[i] = args[i].substring(0, args[i].length()-1);
			name = POIMan.joinStringFrom(args, j, i, " ");
		}
		else {
			name = args[i];
		}

		// id and name are stored as quoted text; any other property is stored as a bare number, so
		// a non-numeric value is rejected before the file is read.
		if (!args[0].equalsIgnoreCase("id") && !args[0].equalsIgnoreCase("name")) {
			try {
				Integer.parseInt(newVal);
			} catch (NumberFormatException e) {
				sender.sendMessage("Invalid argument: " + newVal);
				return false;
			}
		}

		ArrayList<String> pois = new ArrayList<String>(0);
		try {
			BufferedReader br = new BufferedReader(new FileReader(poiFile));
			String bStr;
			while ((bStr = br.readLine()) != null) {
				pois.add(bStr);
			}
			br.close();
		} catch (FileNotFoundException e2) {
			sender.sendMessage("FileNotFoundException: couldn't open POI file.");
			return false;
		} catch (IOException e) {
			sender.sendMessage("IOException: couldn't read POI file.");
			return false;
		}
		// An empty file ends with true and no message.
		if (!pois.isEmpty()) {
			boolean found = false;
			// Picks the first line whose name field is the escaped name.
			i = -1;
			while (!found && (i < (pois.size()-1))) {
				i++;
				String bStr = pois.get(i);
				if (bStr.contains("'name':'" + escapeLiteral(name) + "'")) {
					found = true;
				}
			}
			if (found) {
				// For property x the key is 'x':. A property the line lacks, such as a misspelled
				// one, is not found, and the command is rejected.
				String propStr = "'" + args[0] + "':";
				j = pois.get(i).indexOf(propStr);
				if (j < 0) {
					sender.sendMessage("Invalid argument: " + args[0]);
					return false;
				}
				StringBuilder newEntry = new StringBuilder();
				// Setting x to 9 on {'id':'a','x':1,'y':2,... keeps "{'id':'a',", adds "'x':9" and
				// resumes at ",'y':2", giving {'id':'a','x':9,'y':2,...}.
				newEntry.append(pois.get(i).substring(0, j));
				newEntry.append(propStr);
				if (args[0].equalsIgnoreCase("id") || args[0].equalsIgnoreCase("name"))
					newEntry.append('\'');
				// Values that passed the integer check contain no characters the escape changes.
				newEntry.append(escapeLiteral(newVal));
				if (args[0].equalsIgnoreCase("id") || args[0].equalsIgnoreCase("name"))
					newEntry.append('\'');
				// name is the last field and may hold commas, so its text runs to the line's last comma,
				// after "}", and the skipped "'}" must be added back.
				j = args[0].equalsIgnoreCase("name") ? pois.get(i).lastIndexOf(",") : pois.get(i).indexOf(",",j);
				if (args[0].equalsIgnoreCase("name")) {
					newEntry.append('}');
				}
				newEntry.append(pois.get(i).substring(j,pois.get(i).length()));
				pois.set(i, newEntry.toString());
				try {
					// Every line is written back, including the unchanged ones, each ending with a
					// line break.
					BufferedWriter bw = new BufferedWriter(new FileWriter(poiFile));
					for (i = 0; i < pois.size(); i++) {
						bw.write(pois.get(i), 0, pois.get(i).length());
						bw.newLine();
					}
					bw.close();
				} catch (IOException e) {
					sender.sendMessage("IOException: could not write poi file.");
					return true;
				}
				if (args[0].equalsIgnoreCase("name"))
					sender.sendMessage("[POIManager] renamed \"" + name + "\" to \"" + newVal + '"');
				else
					sender.sendMessage("[POIManager] " + args[0] + " of " + name + " changed to " + newVal);
				// The refresh runs only after a successful write.
				POIRefresh pr = new POIRefresh(plugin);
				pr.refresh(sender);
			}
			else {
				sender.sendMessage("[POIManager] " + name + " does not exist. Create with /newpoi.");
			}
		}
		return true;
	}

	private static String escapeLiteral(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

}
