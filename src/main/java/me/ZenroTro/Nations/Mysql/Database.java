package me.ZenroTro.Nations.Mysql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * The plugin's tables: Nations (nation, balance), Chunks (chunkx, chunkz, nation), Enemies
 * (nation, enemy, kills, goal), KillPoints (UUID, kills) and Boosters (nation, booster). Values
 * are bound as parameters; table names, and the SQL that callers pass in, are used as given.
 */
public abstract class Database {

	public abstract Connection getSQLConnection() throws SQLException;

	/**
	 * Connects and creates the tables when absent.
	 */
	public abstract void load();

	/**
	 * Sorted by chunkx, then chunkz; a nation without claims gives an empty list.
	 */
	public List<Integer> getChunkX(String nation) {
		return queryList("SELECT chunkx FROM Chunks WHERE nation = ? ORDER BY chunkx, chunkz", Integer.class, nation);
	}

	/**
	 * Same order as getChunkX, so the two lists pair by index.
	 */
	public List<Integer> getChunkZ(String nation) {
		return queryList("SELECT chunkz FROM Chunks WHERE nation = ? ORDER BY chunkx, chunkz", Integer.class, nation);
	}

	/**
	 * Null when the chunk is not claimed.
	 */
	public Integer getChunkX(int x, int z) {
		return queryOne("SELECT chunkx FROM Chunks WHERE chunkx = ? AND chunkz = ?", Integer.class, x, z);
	}

	public Integer getChunkZ(int x, int z) {
		return queryOne("SELECT chunkz FROM Chunks WHERE chunkx = ? AND chunkz = ?", Integer.class, x, z);
	}

	/**
	 * The table name goes into the SQL as given; only the coordinates are bound.
	 */
	public String getNation(String table, int x, int z) {
		return queryOne("SELECT nation FROM " + table + " WHERE chunkx = ? AND chunkz = ?", String.class, x, z);
	}

	public void setChunkValues(int x, int z, String nation) {
		update("INSERT INTO Chunks (chunkx, chunkz, nation) VALUES (?, ?, ?)", x, z, nation);
	}

	public List<String> getEnemy(String nation) {
		return queryList("SELECT enemy FROM Enemies WHERE nation = ?", String.class, nation);
	}

	/**
	 * Null when the two nations are not at war.
	 */
	public Integer getWarGoals(String nation, String enemy) {
		return queryOne("SELECT goal FROM Enemies WHERE nation = ? AND enemy = ?", Integer.class, nation, enemy);
	}

	public int getWarKills(String nation, String enemy) {
		Integer kills = queryOne("SELECT kills FROM Enemies WHERE nation = ? AND enemy = ?", Integer.class, nation, enemy);
		// No war row counts as 0 kills.
		return kills == null ? 0 : kills;
	}

	public void setWarGoalValues(String nation, String enemy, int kills, int goal) {
		update("INSERT INTO Enemies (nation, enemy, kills, goal) VALUES (?, ?, ?, ?)", nation, enemy, kills, goal);
	}

	/**
	 * Null when the player has no row.
	 */
	public Integer getKillPoints(String uuid) {
		return queryOne("SELECT kills FROM KillPoints WHERE UUID = ?", Integer.class, uuid);
	}

	public void setKillPoints(String uuid, int kills) {
		update("INSERT INTO KillPoints (UUID, kills) VALUES (?, ?)", uuid, kills);
	}

	/**
	 * Whether the player has a KillPoints row.
	 */
	public boolean hasKillPoints(String uuid) {
		return getKillPoints(uuid) != null;
	}

	public Double getBalance(String nation) {
		return queryOne("SELECT balance FROM Nations WHERE nation = ?", Double.class, nation);
	}

	public void setBalance(String nation, double balance) {
		update("INSERT INTO Nations (nation, balance) VALUES (?, ?)", nation, balance);
	}

	public void setBooster(String nation, String booster) {
		update("INSERT INTO Boosters (nation, booster) VALUES (?, ?)", nation, booster);
	}

	/**
	 * The column may carry more SQL before it, as in "nation = 'Rome' AND enemy"; only the last
	 * comparison is bound.
	 */
	public void deleteValues(String table, String column, String value) {
		update("DELETE FROM " + table + " WHERE " + column + " = ?", value);
	}

	/**
	 * The number of rows that the given query returns.
	 */
	public int countRecords(String sql) {
		// Counts by reading every row. Object.class accepts any type in the first column, such as
		// a COUNT result.
		return queryList(sql, Object.class).size();
	}

	public void renameNation(String newName, String oldName) {
		// The nation's own rows move first, then the Enemies rows that name it as enemy, so both
		// sides of a war follow the new name. KillPoints is keyed by UUID and needs no change.
		for (String table : new String[] {"Nations", "Chunks", "Enemies", "Boosters"}) {
			update("UPDATE " + table + " SET nation = ? WHERE nation = ?", newName, oldName);
		}
		update("UPDATE Enemies SET enemy = ? WHERE enemy = ?", newName, oldName);
	}

	private <T> List<T> queryList(String sql, Class<T> type, Object... values) {
		List<T> list = new ArrayList<T>();
		// Statement and result set close here; the connection is shared and stays open.
		try (PreparedStatement ps = prepare(sql, values); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				// Only column 1 is read. type.cast throws ClassCastException when the driver
				// returns another Java type for it.
				list.add(type.cast(rs.getObject(1)));
			}
		} catch (SQLException e) {
			report(e);
		}
		return list;
	}

	private <T> T queryOne(String sql, Class<T> type, Object... values) {
		List<T> list = queryList(sql, type, values);
		// Extra rows are ignored; the first row wins.
		return list.isEmpty() ? null : list.get(0);
	}

	private void update(String sql, Object... values) {
		try (PreparedStatement ps = prepare(sql, values)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			report(e);
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement ps = getSQLConnection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	protected void report(SQLException e) {
		Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "MySQL error: " + e.getMessage());
	}
}
