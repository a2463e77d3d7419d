#!/bin/sh
# Stand-in for the maker's lipid search server: starts searchservice.SearchServer, which serves
# /simlipid on this machine (port: the argument, default 7090 as in Data/ServerConfig.xml). Run
# from the project root after `mvn -B -q compile`.
exec java -cp target/classes searchservice.SearchServer "$@"
