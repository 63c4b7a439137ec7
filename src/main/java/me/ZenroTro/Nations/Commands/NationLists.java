/*
 * Prints the chat list commands for a player: a nation's war list, nations ranked by head count,
 * the help text, and nations ranked by summed kill points. Nation names come from the "Nations"
 * string list of the NationManager config, while each nation's leader, member and officer lists
 * come from the DataManager config under "Nation.<name>". Enemies and kill points are read through
 * Database. Both rankings pair an array of names with an int array of scores, bubble-sort the two
 * together from highest score down, then cut the names into pages of ten. The page is taken from
 * args[1] when the command has two arguments, and the first page is shown when it has one.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Its only state is the help text; each method sends its whole reply to the given player and
 * returns nothing.
 */
public class NationLists {
	
	/**
	 * A page number as the pages are read: a whole number from 1, short enough for an int.
	 */
	private static final String PAGE = "[1-9][0-9]{0,8}";
	
	/**
	 * Help lines in display order, eight per page in helpList. The 26 entries make pages of 8, 8,
	 * 8 and 2, so there are four pages.
	 */
	String[] help = {ChatColor.AQUA + "/nations create <nation>" + ChatColor.WHITE + " - Create a Nation",
			ChatColor.AQUA + "/nations info <nation/player>" + ChatColor.WHITE + " - Get the Nation's information",
			ChatColor.AQUA + "/nations claim chunk" + ChatColor.WHITE + " - Claim chunks for your nation by walking around",
			ChatColor.AQUA + "/nations claim stop" + ChatColor.WHITE + " - Stop claiming chunks for your nation",
			ChatColor.AQUA + "/nations unclaim <chunk/all>" + ChatColor.WHITE + " - Unclaim your nation's territory",
			ChatColor.AQUA + "/nations unclaim stop" + ChatColor.WHITE + " - Stop unclaiming chunks for your nation",
			ChatColor.AQUA + "/nations map" + ChatColor.WHITE + " - Show a map of the nations",
	        ChatColor.AQUA + "/nations disband" + ChatColor.WHITE + " - Disband your nation",
	        ChatColor.AQUA + "/nations rename <nation>" + ChatColor.WHITE + " - Rename your nation",
	        ChatColor.AQUA + "/nations invite <name>" + ChatColor.WHITE + " - Invite someone to your nation",
	        ChatColor.AQUA + "/nations kick <name>" + ChatColor.WHITE + " - Kick someone from your nation",
	        ChatColor.AQUA + "/nations sethome" + ChatColor.WHITE + " - Set a home for your nation",
	        ChatColor.AQUA + "/nations home" + ChatColor.WHITE + " - Teleport to your nation's home",
	        ChatColor.AQUA + "/nations friendlyfire" + ChatColor.WHITE + " - Toggle friendly fire among your nation's members",
	        ChatColor.AQUA + "/nations booster <name>" + ChatColor.WHITE + " - Get one of your nation's boosters",
	        ChatColor.AQUA + "/nations promote <name>" + ChatColor.WHITE + " - Promote a member of your nation to a higher rank",
	        ChatColor.AQUA + "/nations demote <name>" + ChatColor.WHITE + " - Demote a member of your nation to a lower rank",
	        ChatColor.AQUA + "/nations leave" + ChatColor.WHITE + " - Leave your nation",
	        ChatColor.AQUA + "/nations list" + ChatColor.WHITE + " - View the list of nations",
	        ChatColor.AQUA + "/nations top" + ChatColor.WHITE + " - View the leaderboard of all nations based on kills",
	        ChatColor.AQUA + "/nations ally <nation>" + ChatColor.WHITE + " - Send an alliance request to a nation",
	        ChatColor.AQUA + "/nations declare <war/peace> <nation/all>" + ChatColor.WHITE + " - Declare war or request peace on a nation",
	        ChatColor.AQUA + "/nations warlist" + ChatColor.WHITE + " - View your nation's list of enemies",
	        ChatColor.AQUA + "/nations <nation> addmember <name>" + ChatColor.WHITE + " - Add a member to any nation (Admin)", 
	        ChatColor.AQUA + "/nations join <nation>" + ChatColor.WHITE + " - Join and become a leader of a nation (Admin)",
	        ChatColor.AQUA + "/nations reload" + ChatColor.WHITE + " - Reload the Nations plugin (Admin)",	        
	        };
	
	/**
	 * Needs the player's nation from the "<uuid>.Nation" key of UserManager; args and data are not
	 * read here.
	 */
	public void warList(Player player, String[] args, DataManager data, UserManager user, Database db){
		
		if(user.getNation().get(player.getUniqueId() + ".Nation") != null){
	    	  player.sendMessage(ChatColor.GREEN + "------------------------Warlist-----------------------");

			  // The war list is read once from the Enemies table.
			  List<String> enemies = db.getEnemy(user.getNation().get(player.getUniqueId() + ".Nation").toString());
			  // Numbers the enemies from 1 in the order getEnemy returns them; an empty list
			  // prints only the two rule lines.
			  for (int count = 0; count < enemies.size(); count++) {

				  player.sendMessage(ChatColor.AQUA + "" + (count + 1) + ". " + 
						  ChatColor.RED + enemies.get(count));
	    	  }
	    	  
	    	  player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
	      }else{
	    	  player.sendMessage(ChatColor.AQUA + "You're not part of a nation.");
	      }
	}
	
	/**
	 * Ranks by head count, read live from the rank lists; user is not read, and args only for its
	 * length and args[1].
	 */
	public void nationList(Player player, String[] args, DataManager data, NationManager nation, UserManager user){
		
		
		
		List<String> nationlist = new ArrayList<String>();
		// The names end up in a local array, so the sort below reorders only that array and not
		// the stored list.
		nationlist.addAll(nation.getNation().getStringList("Nations"));
	    
		String nationarray[] = nationlist.toArray(new String[0]);
	    
		// nationnumber[i] holds the score of nationarray[i]; every swap in the sort moves both
		// arrays together to keep that pairing.
		int[] nationnumber = new int[nationarray.length];
	    
		// Guards the paging below: with no names, chunks would be 0 and arrays[0] would not exist.
		if(nation.getNation().getStringList("Nations").size() != 0){
			for(int count = 0; count < nationarray.length; count++){
			    	// A nation's size is the combined length of its three rank lists; a nation
			    	// with none of these keys counts as 0.
			    	List<String> memberlis = new ArrayList<String>();
			    
			    	// Leaders, officers and members are stored in separate lists, and all count
			    	// toward a nation's size.
			    	memberlis.addAll(data.getNation().getStringList("Nation." + nationarray[count] + ".Leader"));
			    	memberlis.addAll(data.getNation().getStringList("Nation." + nationarray[count] + ".Member"));
			    	memberlis.addAll(data.getNation().getStringList("Nation." + nationarray[count] + ".Officer"));
			    	
			    	nationnumber[count] = memberlis.size();
			    	
			    }
			    
			    String temp = "";
			    int inttemp = 0;
			    
			    // Bubble sort, highest first. The strict < never swaps equal counts, so ties keep
			    // the order of the Nations list. For example, sizes [2, 5, 5] become [5, 5, 2],
			    // with the first 5 still ahead of the second.
			    for(int i = 0; i < nationarray.length; i++)
			    {
			      for(int j = 1;j < (nationarray.length-i); j++)
			      {
			          if(nationnumber[j-1] < nationnumber[j])         
			          {
			              inttemp = nationnumber[j-1];
			              nationnumber[j-1] = nationnumber[j];
			              nationnumber[j] = inttemp;
			              temp = nationarray[j-1];
			              nationarray[j-1] = nationarray[j];
			              nationarray[j] = temp;
			          }
			      }
			    }
			    
			    // Splits the sorted names into pages of nr. For example, 23 nations give rest 3
			    // and chunks 3: pages 1 and 2 hold ranks 1-10 and 11-20, and the last page holds
			    // the 3 names at indexes 20 to 22.
			    int nr = 10;
			    int rest = nationarray.length % nr;
			    // Ceiling division adds an extra page only when there is a remainder, so 20
			    // nations make exactly 2 pages.
			    int chunks = (nationarray.length / nr) + (rest > 0 ? 1 : 0);
			    String[][] arrays = new String[chunks][];
			    for (int i = 0; i < (rest > 0 ? chunks - 1 : chunks); i++) {
			        arrays[i] = Arrays.copyOfRange(nationarray, i * nr, i * nr + nr);
			    }
			    if (rest > 0) {
			        arrays[chunks - 1] = Arrays.copyOfRange(nationarray, (chunks - 1) * nr, (chunks - 1) * nr + rest);
			    }
			    
			    // PAGE allows at most nine digits, so parseInt stays within int range here. The
			    // check against arrays.length keeps the index page - 1 inside the array.
			    if(args.length == 2){
			    	
					  // A page that is not a whole number of at least 1 is answered like one past
					  // the last.
					  if(args[1].matches(PAGE) && Integer.parseInt(args[1]) <= arrays.length){
					      
					      player.sendMessage(ChatColor.GREEN + "-----------------------Nations " + 
					    		  args[1] + "----------------------");
					      
					      for(int counter = 0; counter < arrays[Integer.parseInt(args[1]) - 1].length; counter++)
					      {
					          // The rank is the position across all pages: on page 3 the first
					          // name gets (3 - 1) * 10 + 0 + 1 = 21.
					          player.sendMessage(ChatColor.AQUA + "" + ((Integer.parseInt(args[1]) - 1) * nr + counter + 1) + ". " + 
									  ChatColor.GOLD + arrays[Integer.parseInt(args[1]) - 1][counter]);
					      }
					      
					      player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
					      
					  }else{
						  player.sendMessage(ChatColor.AQUA + "There aren't that many nations!");
					  }
			    	
			    }
			    
	    	// This is a separate if, not an else: one argument shows page one, and three or more
	    	// arguments print nothing at all.
	    	if(args.length == 1){
			    	
			    	player.sendMessage(ChatColor.GREEN + "------------------------Nations-----------------------");
			    	
			    	for(int counter = 0; counter < arrays[0].length; counter++)
			    	{
			    		player.sendMessage(ChatColor.AQUA + "" + (counter + 1) + ". " + 
								  ChatColor.GOLD + arrays[0][counter]);
			    	}
			    	
			    	player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
			    	
			    }
	    	
	    }else{
	    	player.sendMessage(ChatColor.AQUA + "There are no nations!");
	    }	    
		
	}
	
	
	/**
	 * Uses only the fixed help array, so the page count never changes. The header shows the page
	 * against the total, for example "help 2/4".
	 */
	public void helpList(Player player, String[] args){

		// Uses the same page split as the nation lists, but with eight lines per page. Help lines
		// carry their own colours, so they are sent without a rank prefix.
		int nr = 8;
		int rest = help.length % nr;
		int chunks = (help.length / nr) + (rest > 0 ? 1 : 0);
		String[][] arrays = new String[chunks][];
		for (int i = 0; i < (rest > 0 ? chunks - 1 : chunks); i++) {
		    arrays[i] = Arrays.copyOfRange(help, i * nr, i * nr + nr);
		}
		if (rest > 0) {
		    arrays[chunks - 1] = Arrays.copyOfRange(help, (chunks - 1) * nr, (chunks - 1) * nr + rest);
		}
	    
	    
	    
	    if(args.length == 2){
	    	
	        
	        // Page numbers are 1-based; 0, negative or non-numeric input is answered like a page
	        // past the last.
	        if(args[1].matches(PAGE) && Integer.parseInt(args[1]) <= arrays.length){
	        	player.sendMessage(ChatColor.GREEN + "-----------------------help " + 
						  args[1] + "/" + arrays.length + "-----------------------");
	        	
	        	for(int counter = 0; counter < arrays[Integer.parseInt(args[1]) - 1].length; counter++)
	        	{
	        		player.sendMessage(arrays[Integer.parseInt(args[1]) - 1][counter]);
	        	}
	        	
	        	player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
	        	
	        }else{
	        	player.sendMessage(ChatColor.AQUA + "There are no more commands!");
	        }
	    	
	    }
	    
    	// With no page argument the first page is shown, and the header reads 1 out of the total.
    	if(args.length == 1){
	    	
    		player.sendMessage(ChatColor.GREEN + "-----------------------help 1/" + 
	        		arrays.length + "-----------------------");
    		
    		for(int counter = 0; counter < arrays[0].length; counter++)
    		{
    			player.sendMessage(arrays[0][counter]);
    		}
    		
    		player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
	    	
	    }
		
	}
	
	/**
	 * Ranks nations by the total kills of their leaders, members and officers, storing each total
	 * under the nation and saving it to disk as a side effect.
	 */
	public void topList(Player player, String[] args, DataManager data, NationManager nation, UserManager user, Database db){
		

		    
		    
		    
		    // Scores come from the Database for each player, so every rank list entry costs one
		    // getKillPoints call.
		    List<String> nationlist = new ArrayList<String>();
		    nationlist.addAll(nation.getNation().getStringList("Nations"));
		    
		    String nationarray[] = nationlist.toArray(new String[0]);
		    
		    int[] nationnumber = new int[nationarray.length];
		    
		    if(nationlist.size() != 0){
			    for(int count = 0; count < nationarray.length; count++){
			    	
			    	int kills = 0;
			    	
			    	// The rank list is re-read from the config on each loop test and each access.
			    	// Its entries are passed to getKillPoints as stored.
			    	for(int count1 = 0; count1 < data.getNation().getStringList("Nation." + nationarray[count] + ".Leader").size(); count1++){
			    
			    		// Each player's kill points are read from the KillPoints table; a player
			    		// without a row adds 0.
			    		kills = kills + Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + nationarray[count] + ".Leader").get(count1)), 0);
			    		
			    		}
			    	
			    	for(int count1 = 0; count1 < data.getNation().getStringList("Nation." + nationarray[count] + ".Member").size(); count1++){
					    
			    		kills = kills + Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + nationarray[count] + ".Member").get(count1)), 0);
			    		
			    		}
			    	
			    	for(int count1 = 0; count1 < data.getNation().getStringList("Nation." + nationarray[count] + ".Officer").size(); count1++){
					    
			    		kills = kills + Objects.requireNonNullElse(db.getKillPoints(data.getNation().getStringList("Nation." + nationarray[count] + ".Officer").get(count1)), 0);
			    		
			    		}
			    	
			    		// The total is written and the file saved once per nation inside the loop,
			    		// so ranking n nations saves n times.
			    		data.getNation().set("Nation." + nationarray[count] + ".Kills", kills);
			    		data.saveNation();
			    		
			    	
			    	nationnumber[count] = kills;
			    	
			    	
			    }
			    
			    String temp = "";
			    int inttemp = 0;
			    
			    // The same highest-first bubble sort as nationList, run over kill totals instead
			    // of head counts.
			    for(int i = 0; i < nationarray.length; i++)
			    {
			      for(int j = 1;j < (nationarray.length-i); j++)
			      {
			          if(nationnumber[j-1] < nationnumber[j])         
			          {
			              inttemp = nationnumber[j-1];
			              nationnumber[j-1] = nationnumber[j];
			              nationnumber[j] = inttemp;
			              temp = nationarray[j-1];
			              nationarray[j-1] = nationarray[j];
			              nationarray[j] = temp;
			          }
			          // On equal kills, the nation with more members goes first
			          if(nationnumber[j-1] == nationnumber[j]){
			        	  
			        	  // The tie-break sizes are rebuilt for every nation on each tie met
			        	  // during the sort. They count only the Leader and Member lists, not
			        	  // Officer.
			        	  int[] nationnumber1 = new int[nationarray.length];
				    	  		
				    	  		for(int count = 0; count < nationarray.length; count++){
						    	List<String> memberlis = new ArrayList<String>();
						    
						    	memberlis.addAll(data.getNation().getStringList("Nation." + nationarray[count] + ".Leader"));
						    	memberlis.addAll(data.getNation().getStringList("Nation." + nationarray[count] + ".Member"));
						    	
						    	nationnumber1[count] = memberlis.size();
						    	
						    }
						    
						    temp = "";
						    inttemp = 0;
			        	  
			        	  if(nationnumber1[j-1] < nationnumber1[j]){
			        		  
					          inttemp = nationnumber[j-1];
					          nationnumber1[j-1] = nationnumber1[j];
					          nationnumber1[j] = inttemp;
					          temp = nationarray[j-1];
					          nationarray[j-1] = nationarray[j];
					          nationarray[j] = temp;
			        	  
			        	  }
			          
			          }
			      }
			    }
			    
			    
			    // Pages of ten, split as in nationList.
			    int nr = 10;
			    int rest = nationarray.length % nr;
			    int chunks = (nationarray.length / nr) + (rest > 0 ? 1 : 0);
			    String[][] arrays = new String[chunks][];
			    for (int i = 0; i < (rest > 0 ? chunks - 1 : chunks); i++) {
			        arrays[i] = Arrays.copyOfRange(nationarray, i * nr, i * nr + nr);
			    }
			    if (rest > 0) {
			        arrays[chunks - 1] = Arrays.copyOfRange(nationarray, (chunks - 1) * nr, (chunks - 1) * nr + rest);
			    }
			    
			    if(args.length == 2){
			    	// A multiple of ten is read as a rank bound, so "20" shows the second page and
			    	// is printed as "Top 20". 0, negative or non-numeric input is answered like a
			    	// page past the last.
			    	if(args[1].matches(PAGE) && Integer.parseInt(args[1]) % nr == 0){
			    	
					  // Reached only with a multiple of ten. For example, "20" needs 20 / 10 = 2
					  // pages, shows arrays[1] and numbers it from 20 - 10 + 0 + 1 = 11 to 20.
					  if(Integer.parseInt(args[1]) / nr <= arrays.length){
					      
					      player.sendMessage(ChatColor.GREEN + "----------------------Nations Top " + 
					    		  args[1] + "-------------------");
					      
					      for(int counter = 0; counter < arrays[Integer.parseInt(args[1])/nr - 1].length; counter++)
					      {
					          player.sendMessage(ChatColor.AQUA + "" + (Integer.parseInt(args[1]) - nr + counter + 1) + ". " + 
									  ChatColor.GOLD + arrays[Integer.parseInt(args[1])/nr - 1][counter]);
					      }
					      
					      player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
					      
					  }else{
						  player.sendMessage(ChatColor.AQUA + "There aren't that many nations!");
					  }
			    	
			    	}else{
			    		
			    		// Any other number is a plain page number, and the header appends a "0" to
			    		// it. So "3" prints "Top 30" and shows ranks 21 to 30.
			    		if(args[1].matches(PAGE) && Integer.parseInt(args[1]) <= arrays.length){
						      
						      player.sendMessage(ChatColor.GREEN + "----------------------Nations Top " + 
						    		  args[1] + "0-------------------");
						      
						      for(int counter = 0; counter < arrays[Integer.parseInt(args[1]) - 1].length; counter++)
						      {
						          player.sendMessage(ChatColor.AQUA + "" + ((Integer.parseInt(args[1]) - 1) * nr + counter + 1) + ". " + 
										  ChatColor.GOLD + arrays[Integer.parseInt(args[1]) - 1][counter]);
						      }
						      
						      player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
						      
						  }else{
							  player.sendMessage(ChatColor.AQUA + "There aren't that many nations!");
							  
			    		
			    		}
					      
			    	}
			    }
			    
		    	// With no argument the first page is shown as the top ten; with fewer than ten
		    	// nations, only those present are printed.
		    	if(args.length == 1){
				    	
				    	player.sendMessage(ChatColor.GREEN + "----------------------Nations Top 10-------------------");
				    	
				    	for(int counter = 0; counter < arrays[0].length; counter++)
				    	{
				    		player.sendMessage(ChatColor.AQUA + "" + (counter + 1) + ". " + 
									  ChatColor.GOLD + arrays[0][counter]);
				    	}
				    	
				    	player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");
				    	
				    }
		    	
		    }else{
		    	player.sendMessage(ChatColor.AQUA + "There are no nations!");
		    }	    
			
		
		
	}
	

}
