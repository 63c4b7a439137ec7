-- The database and user that config.yml points at (mysql.*), on localhost.
CREATE DATABASE IF NOT EXISTS nations;
CREATE USER IF NOT EXISTS 'nations'@'localhost' IDENTIFIED BY 'nations';
CREATE USER IF NOT EXISTS 'nations'@'127.0.0.1' IDENTIFIED BY 'nations';
GRANT ALL ON nations.* TO 'nations'@'localhost';
GRANT ALL ON nations.* TO 'nations'@'127.0.0.1';
