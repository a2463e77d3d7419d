#!/bin/sh
# Stand-in for Tomcat's bin/startup.sh, which the server monitor's web server start runs: starts
# the search server stand-in (stubs/bin/search-service.sh) in the background on the HTTP port of
# the Connector in ../conf/server.xml, logs to ../logs/catalina.out and writes its pid to
# ../logs/catalina.pid for shutdown.sh.
CATALINA_HOME=$(cd "$(dirname "$0")/.." && pwd)
PORT=$(sed -n 's/.*<Connector port="\([0-9]*\)" protocol="HTTP\/1.1".*/\1/p' "$CATALINA_HOME/conf/server.xml")
mkdir -p "$CATALINA_HOME/logs"
cd "$(cd "$(dirname "$0")" && pwd -P)/../../.." || exit 1
nohup sh stubs/bin/search-service.sh "$PORT" >"$CATALINA_HOME/logs/catalina.out" 2>&1 &
echo $! >"$CATALINA_HOME/logs/catalina.pid"
