#!/usr/bin/env bash
# Installs MariaDB and Redis from Debian's packages where missing, starts each on loopback where it
# is not running, and creates the service's database and user. Running it again does no harm.
set -e
missing=()
[ -x /usr/sbin/mariadbd ] || missing+=(mariadb-server)
command -v redis-server >/dev/null || missing+=(redis-server)
if [ ${#missing[@]} -gt 0 ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y "${missing[@]}"
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --bind 127.0.0.1 --port 6379
for i in $(seq 1 30); do
  mariadb-admin ping >/dev/null 2>&1 && redis-cli ping >/dev/null 2>&1 && break
  sleep 1
done
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS hdtl DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'hdtl'@'localhost' IDENTIFIED BY 'hdtl';
CREATE USER IF NOT EXISTS 'hdtl'@'127.0.0.1' IDENTIFIED BY 'hdtl';
GRANT ALL ON hdtl.* TO 'hdtl'@'localhost';
GRANT ALL ON hdtl.* TO 'hdtl'@'127.0.0.1';
SQL
