/*
 * Lets a nation leader answer a pending peace request from another nation with accept or deny. The
 * player's nation comes from UserManager, leadership and pending requests from the DataManager
 * lists under "Nation.<name>", and whether a nation exists from the NationManager "Nations" list.
 * Accepting removes the Enemies rows between the two nations, refreshes the FastDataAccess values
 * and announces the peace to the server. Denying tells the other nation's online leaders.
 */
package me.ZenroTro.Nations.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.NationManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PeaceRequest {
	
	  public void requestPeace(Player player, String[] args, DataManager data, NationManager nation, UserManager user, FastDataAccess fdb, Database db){
			
			
		
		  if(user.getNation().get(player.getUniqueId() + ".Nation") != null){
		    	
		    	String playernation = user.getNation().get(player.getUniqueId() + ".Nation").toString();
		    	
		    	// Leaders are matched by the player's UUID string, so only a listed leader can
		    	// answer.
		    	if(data.getNation().getStringList("Nation." + playernation + ".Leader").contains(player.getUniqueId().toString())){
		    	
		    	
		    		// args[1] is the verb and args[2] the other nation's name, as in the usage
		    		// text "peace accept <nation>".
		    		if(args.length == 3){
		    			

		    			
	    				List<String> nationl = new ArrayList<String>();
	    			
		    			if(args[1].equalsIgnoreCase("accept") && 
	    						data.getNation().getStringList("Nation." + playernation + ".Request").contains(args[2])){
		    				
				    		if(nation.getNation().getStringList("Nations").contains(args[2])){
	    			
				    				createPeace(playernation, args[2], db);
									// Called after createPeace so the cached values are rebuilt
									// from the changed data.
									fdb.updateAllNationValues(nation, data, user, db);
	    			
									Bukkit.broadcastMessage(ChatColor.GREEN + playernation + ChatColor.AQUA + " has made peace with " + 
											ChatColor.GREEN + args[2] + ChatColor.AQUA + "!");
				    				
							}else{
								player.sendMessage(ChatColor.AQUA + "This nation does not exist!");
							}
    			
		    			}
		    			
		    			if(args[1].equalsIgnoreCase("deny") && 
	    						data.getNation().getStringList("Nation." + playernation + ".Request").contains(args[2])){
		    				
				    		if(nation.getNation().getStringList("Nations").contains(args[2])){
	    			
				    				player.sendMessage(ChatColor.AQUA + "Peace request denied.");
	    			
				    				// Each stored leader UUID is looked up among online players;
				    				// offline leaders get no message.
				    				for(int count = 0; count < data.getNation().getStringList("Nation." + args[2] + ".Leader").size(); count++) {
										        	
										        	// Leaders are stored by UUID
										        	Player nPlayer = Bukkit.getServer().getPlayer(UUID.fromString(data.getNation().getStringList("Nation." + args[2] + 
										        			".Leader").get(count).toString()));
										        	
										        	if(nPlayer != null){
										        		nPlayer.sendMessage(ChatColor.AQUA + "Your request for " + ChatColor.GREEN + "peace" + ChatColor.AQUA 
										        				+ " has been " + ChatColor.RED + "denied" + ChatColor.AQUA + ".");
										        	}
										        	
										        
										    }
				    			
									}else{
										player.sendMessage(ChatColor.AQUA + "This nation does not exist!");
									}
		    				
		    				
		    			}
		    			
		    			
		    			
		    			// This check ignores the verb: whenever args[2] has no pending request,
		    			// the leader is told so, or told that the nation does not exist.
		    			if(!data.getNation().getStringList("Nation." + playernation + ".Request").contains(args[2])){
		    			
		    				if(nation.getNation().getStringList("Nations").contains(args[2])){
				    			
			    				player.sendMessage(ChatColor.AQUA + "You do not have a request for peace from " + 
			    						ChatColor.RED + args[2] + ChatColor.AQUA + ".");
		    			
							}else{
								player.sendMessage(ChatColor.AQUA + "This nation does not exist!");
							}
		    				
		    			}
		    			
		    			
		    			// The request is cleared on both sides for every three-argument call,
		    			// whatever the verb or outcome, so a later accept or deny finds nothing to
		    			// answer. A name missing from a list leaves that list unchanged.
		    			nationl.addAll(data.getNation().getStringList("Nation." + playernation + ".Request"));
		    			nationl.remove(args[2]);
		    			data.getNation().set("Nation." + playernation + ".Request", nationl);
		    			
		    			nationl = new ArrayList<String>();
		    			nationl.addAll(data.getNation().getStringList("Nation." + args[2] + ".Request"));
		    			nationl.remove(playernation);
		    			data.getNation().set("Nation." + args[2] + ".Request", nationl);
		    			
		    			
		    			
		    			// One save writes both Request lists.
		    			data.saveNation();
	    			
		    			
		    			
		    		}else{
				    	player.sendMessage(ChatColor.AQUA + "Usage Error: " + ChatColor.AQUA + " /nations peace <accept/deny> <nation>");
				    }
		    		
		    		
		    	}else{
		    		player.sendMessage(ChatColor.AQUA + "You are not a leader of this nation!");
		    	}
		    	
		    }else{
		    	player.sendMessage(ChatColor.AQUA + "You are not part of a nation!");
		    }
			
			
		}
	
	/**
	 * Ends the war in both directions with two deletes, one for each nation's own Enemies rows.
	 * The nation name is quoted into the condition text, while the other name goes in as the
	 * separate value argument.
	 */
	public void createPeace(String playernation, String enemy, Database db){
		
		db.deleteValues("Enemies", "nation = '" + escapeLiteral(playernation) + "' AND enemy", enemy);
		db.deleteValues("Enemies", "nation = '" + escapeLiteral(enemy) + "' AND enemy", playernation);
		
	}
	
	/**
	 * Doubles backslashes and single quotes so a name can sit inside a single-quoted SQL literal.
	 * For example, O'Neil becomes O''Neil and a\b becomes a\\b.
	 */
	public String escapeLiteral(String value){
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
