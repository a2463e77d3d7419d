#!/bin/sh
# Stand-in for Tomcat's bin/shutdown.sh, which the server monitor's web server stop runs: stops
# the search server stand-in that startup.sh started, by the pid it wrote.
CATALINA_HOME=$(cd "$(dirname "$0")/.." && pwd)
kill "$(cat "$CATALINA_HOME/logs/catalina.pid")" && rm -f "$CATALINA_HOME/logs/catalina.pid"
