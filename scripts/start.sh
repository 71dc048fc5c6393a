#!/bin/sh
# Starts the program: the API stand-in on localhost, then MainActivity under Robolectric against it.
# The main screen is saved to target/main-screen.png once its lists have loaded.
set -e
cd "$(dirname "$0")/.."
python3 stubs/api_server.py &
server=$!
trap 'kill $server' EXIT
mvn -B -ntp -q test -Dtest=MainScreen -Dsurefire.failIfNoSpecifiedTests=false
echo "Saved target/main-screen.png"
