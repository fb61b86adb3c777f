#!/usr/bin/env bash
# Compiles the whole first commit's tree (or the given files and folders) outside the pom's excludes, with
# -sourcepath so that what they use is compiled too, and prints the errors and their count. Never fails.
# Needs a build first (mvn generate-sources): it reuses target/classes and the R that aapt made.
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base" || exit 0
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
out=$(mktemp -d) list=$(mktemp)
if [ $# -eq 0 ]; then set -- src/main/java; fi
find "$@" stubs/java -name '*.java' ! -name '*.2.java' 2>/dev/null | sort -u > "$list"
find target/generated-sources/r -name '*.java' >> "$list"
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -implicit:none \
  -cp "target/classes:$(cat target/cp.txt)" -sourcepath src/main/java:stubs/java:target/generated-sources/r \
  -d "$out" @"$list" 2>&1 | grep -v '^Note:' || true
rm -rf "$out" "$list"
