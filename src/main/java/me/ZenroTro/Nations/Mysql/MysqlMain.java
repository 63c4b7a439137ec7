/*
 * Supplies the single MySQL connection that Database's queries share, and creates the five tables.
 * getSQLConnection reopens the connection from the mysql.* config keys whenever it is null or
 * fails the validity check, so a dropped link is replaced on the next query. load must run before
 * the tables are used. It reports SQL errors to the console instead of throwing them.
 */
package me.ZenroTro.Nations.Mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import me.ZenroTro.Nations.Main;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * MySQL (or MariaDB) storage, with its connection settings under "mysql" in config.yml.
 */
public class MysqlMain extends Database {

	private final Main plugin;
	private Connection connection;

	public MysqlMain(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public Connection getSQLConnection() throws SQLException {
		// isValid waits at most two seconds before the connection counts as lost.
		if (connection == null || !connection.isValid(2)) {
			FileConfiguration config = plugin.getConfig();
			connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("mysql.host") + ":"
					+ config.getInt("mysql.port") + "/" + config.getString("mysql.database"),
					config.getString("mysql.user"), config.getString("mysql.password"));
		}
		return connection;
	}

	@Override
	public void load() {
		try (Statement statement = getSQLConnection().createStatement()) {
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS Nations (nation VARCHAR(255) NOT NULL, balance DOUBLE NOT NULL)");
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS Chunks (chunkx INT NOT NULL, chunkz INT NOT NULL, nation VARCHAR(255) NOT NULL)");
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS Enemies (nation VARCHAR(255) NOT NULL, enemy VARCHAR(255) NOT NULL, kills INT NOT NULL, goal INT NOT NULL)");
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS KillPoints (UUID VARCHAR(36) NOT NULL, kills INT NOT NULL)");
			statement.executeUpdate("CREATE TABLE IF NOT EXISTS Boosters (nation VARCHAR(255) NOT NULL, booster VARCHAR(255) NOT NULL)");
		} catch (SQLException e) {
			report(e);
		}
	}
}
