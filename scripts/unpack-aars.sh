#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes (and libs/*.jar) go into
# target/classes (main) or target/test-classes (test-only), their res and R.txt into target/aars/.
set -e
target="$1"
mkdir -p "$target/classes" "$target/test-classes" "$target/aars"
unpack() { # aar, classes dir
  local aar="$1" out="$2" name
  name=$(basename "$aar" .aar)
  local dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -n "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -n "$jar" -d "$out"
  done
  return 0
}
for aar in "$target"/aar-files/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/classes"
done
for aar in "$target"/test-aar-files/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aar-files/$(basename "$aar")" ] && continue
  unpack "$aar" "$target/test-classes"
  rm -rf "$target/aars/$(basename "$aar" .aar)/res"
done
exit 0
