/*
 * Draws a 15 by 15 text map of chunks centred on the player's chunk, one chat line per row, with z
 * growing down the rows and x across the columns. The player's chunk is marked V, and a cell for
 * which Database returns no chunk X or Z is "-". A claimed chunk is a "+" coloured by the owner
 * read from the Chunks table: green for the player's nation or an ally, red for an enemy, grey
 * otherwise. The player's nation, allies and enemies come from the cached maps in FastDataAccess;
 * user and data are not read.
 */
package me.ZenroTro.Nations.Commands;

import me.ZenroTro.Nations.FastDataAccess;
import me.ZenroTro.Nations.Files.DataManager;
import me.ZenroTro.Nations.Files.UserManager;
import me.ZenroTro.Nations.Mysql.Database;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class NationMap {

  public void showMap(Player player, UserManager user, DataManager data,
      Database db){
        

          
          // Must stay odd so the player's chunk is the centre cell: (15 - 1) / 2 = 7 cells lie on
          // each side.
          int coords = 15;
          
          String playernation = FastDataAccess.playernation.get(player.getUniqueId());
          
          int z = 0;
          int x = 0;

          player.sendMessage(ChatColor.GREEN + "----------------------Nation Map---------------------");
          
          for(int i = 0; i < coords; i++){
          String msg = "";
            z = player.getLocation().getChunk().getZ() - ((coords - 1) / 2) + i;
            
            x = player.getLocation().getChunk().getX() - ((coords - 1) / 2);
              
              for(int j = 0; j < coords; j++){
              
            	x = (player.getLocation().getChunk().getX() - ((coords - 1) / 2)) + j;
                
                if(x == player.getLocation().getChunk().getX() && 
                	z == player.getLocation().getChunk().getZ()){
                  
                  msg += ChatColor.GOLD + "V " + ChatColor.WHITE;
                  
                }else{
                  // A claimed cell can cost several database reads, since getNation is called
                  // again for each colour test.
                  if(db.getChunkX(x,z) == null || db.getChunkZ(x,z) == null){
                    msg += "- ";
                  }else{
                    if(FastDataAccess.nationallies.get(playernation) != null && (FastDataAccess.nationallies.get(playernation).contains(db
                      .getNation("Chunks",x,z)) || playernation.equals(db
                        .getNation("Chunks",x,z)))){
                      
                      msg += ChatColor.GREEN + "+ " + ChatColor.WHITE;
                      
                    }else if(FastDataAccess.nationenemies.get(playernation) != null
                    		&& FastDataAccess.nationenemies.get(playernation).contains(db
                                .getNation("Chunks",x,z))){
                    	
                    	msg += ChatColor.RED + "+ " + ChatColor.WHITE;
                    
                }else{
                      
                      msg += ChatColor.GRAY + "+ " + ChatColor.WHITE;
                      
                    }
                    
                  }
                  
                }
              
              }
              
              player.sendMessage(msg);

          }
          
          player.sendMessage(ChatColor.GREEN + "-----------------------------------------------------");

  }
  
}
