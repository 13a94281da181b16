#!/bin/bash
# Starts the PHP IDE: builds it when a source is newer than the install, then launches target/eclipse
# on $DISPLAY, or under xvfb-run when there is none. Extra arguments go to the launcher; WS sets the
# workspace (default target/workspace).
set -e
cd "$(dirname "$0")"
CONF=target/eclipse/configuration/config.ini
if [ ! -f $CONF ] || [ -n "$(find . -path ./target -prune -o -path ./.git -prune -o -type f -newer $CONF -print -quit)" ]; then
  mvn -B -q package -DskipTests
fi
launch=(java -jar target/eclipse/plugins/org.eclipse.equinox.launcher_*.jar -install target/eclipse
  -configuration target/eclipse/configuration -data "${WS:-target/workspace}" -showsplash -clean -consoleLog "$@")
if [ -n "$DISPLAY" ]; then
  exec "${launch[@]}"
else
  exec xvfb-run -a -s "-screen 0 1400x900x24" "${launch[@]}"
fi
