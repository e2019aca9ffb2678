#!/bin/bash
# Which files compile: build/sources/<part>.txt, one path a line relative to src/main/java, or to the
# project folder when it starts with / (e.g. /stubs/...); a folder means every .kt/.java under it;
# '#' starts a comment.
# Writes absolute paths into target/sources/{kotlin,java}.args, read by kotlinc/javac as @argfiles,
# so compiler errors name the real files.
set -euo pipefail
SRC=$(pwd)/src/main/java; OUT=target/sources; mkdir -p $OUT
cat build/sources/*.txt | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep . | while read -r p; do
  case "$p" in /*) f=$(pwd)$p ;; *) f=$SRC/$p ;; esac
  if [ -d "$f" ]; then find "$f" -name '*.kt' -o -name '*.java'
  elif [ -f "$f" ]; then echo "$f"
  else echo "sources.sh: not found: $p" >&2; exit 1; fi
done | sort -u > $OUT/all.txt
cp $OUT/all.txt $OUT/kotlin.args                  # kotlinc gets .java too, to resolve Java classes
grep '\.java$' $OUT/all.txt > $OUT/java.args || true
# kotlin-maven-plugin skips when its source roots hold no .kt file: give it an empty one
mkdir -p target/gen && echo '// marker: the real Kotlin sources come from target/sources/kotlin.args' > target/gen/SourcesMarker.kt
echo "sources: $(grep -c '\.kt$' $OUT/all.txt || true) .kt, $(wc -l < $OUT/java.args) .java"
