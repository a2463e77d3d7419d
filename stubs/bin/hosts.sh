#!/bin/sh
# Stand-in for the maker's licence, update and mail hosts: starts hoststandins.HostStandIn
# (licence refuses, update has none, mail is not sent) on this machine. Run from the project
# root after `mvn -B -q compile`.
exec java -cp target/classes hoststandins.HostStandIn "$@"
