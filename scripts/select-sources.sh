#!/bin/bash
# Copies the first commit's sources into the build, less the files named in left-out.txt.
set -e
base="$1"; out="$2"
rm -rf "$out"; mkdir -p "$out"
cd "$base/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort \
  | grep -vxF -f <(grep -v '^#' "$base/left-out.txt" | sed '/^$/d') \
  | xargs -r -d '\n' cp --parents -t "$out"
