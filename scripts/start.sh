#!/bin/bash
# README's start command: builds, then runs the app under Robolectric beside the backend stand-in.
# Commands are read from stdin (show | tap TEXT | type LABEL=TEXT | back | wait MS | png NAME | quit),
# or given at once: scripts/start.sh "tap Next;show"
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp -Dmdep.includeScope=test < /dev/null
REPO=$(mvn -B -q help:evaluate -Dexpression=settings.localRepository -DforceStdout < /dev/null | sed "s/\x1b\[[0-9;]*m//g")
exec java -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.offline=true \
  -Drobolectric.dependency.dir="$REPO/org/robolectric/android-all/15-robolectric-14663667-2" \
  -Dstart.commands="${1:-}" -cp "target/test-classes:target/classes:$(cat target/start.cp)" co.evlera.zenvarex.tools.Start
