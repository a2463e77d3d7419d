#!/bin/sh
# Lays out the server monitor's Database.Home for Debian's PostgreSQL package, which stands in for
# the PostgreSQL the installer ships: pgsql/bin links to the package's binaries and pgsql/data is
# made by initdb (superuser Database.Username, local connections trusted), set to listen on
# localhost at Database.Port.Number. Home and port are read from DATA/PREF.properties unless given.
# Run from the project root as an ordinary user: initdb and pg_ctl refuse to run as root.
# Usage: stubs/bin/postgresql-home.sh [Database.Home [port]]
set -e
pref() { sed -n "s/^$1=//p" DATA/PREF.properties; }
DATABASE_HOME=${1:-$(pref Database.Home)}
PORT=${2:-$(pref Database.Port.Number)}
mkdir -p "$DATABASE_HOME/pgsql"
ln -sfn "$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)" "$DATABASE_HOME/pgsql/bin"
"$DATABASE_HOME/pgsql/bin/initdb" -D "$DATABASE_HOME/pgsql/data" -U "$(pref Database.Username)" -A trust
cat >>"$DATABASE_HOME/pgsql/data/postgresql.conf" <<END
port = $PORT
listen_addresses = 'localhost'
unix_socket_directories = '/tmp'
logging_collector = on
END
