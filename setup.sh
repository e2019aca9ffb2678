#!/bin/bash
# One-time machine setup (as root): Debian's aapt + framework-res.apk, and the AAR class-path
# Maven extension into the local repository. Then README's commands.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
fi
mvn -B -q -f build-tools/aar-ext/pom.xml install
chmod +x scripts/*.sh
