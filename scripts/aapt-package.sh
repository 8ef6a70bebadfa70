#!/bin/bash
# Compiles src/main/res with the AARs' res by Debian's aapt (v1) into target/resources.ap_, the
# app's R, an R for each AAR package, and an R for each of the project's packages in
# scripts/r-packages.txt (holding the app's own resources).
set -e
base="$1"; target="$2"; framework="$3"
work="$target/aapt-res"; gen="$target/generated-sources/r"
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/aapt-symbols"

# aapt v1 rejects parts of aapt2-era library res; rewrite those.
fix_res() { # src res, dst res
  cp -r "$1" "$2"
  find "$2" -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -prune -exec rm -rf {} +
  local macros="$2/.macros.sed"; : > "$macros"
  for f in $(grep -rl '<macro ' "$2" --include='*.xml' 2>/dev/null); do
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s@\\@macro/\1\\b@\2@g|p' "$f" >> "$macros"
    sed -i '/<macro /d' "$f"
  done
  find "$2" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
    -e 's|<id name="([^"]*)"></id>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
    -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
    -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
    -e '/<attr name="android:lStar"[^>]*\/>/d' \
    -e '/<item name="android:lStar">[^<]*<\/item>/d'
  find "$2" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's/[[:space:]]android:lStar="[^"]*"//g'
  find "$2" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
  if [ -s "$macros" ]; then
    find "$2" -name '*.xml' -print0 | xargs -0 -r sed -i -f "$macros"
  fi
  rm -f "$macros"
}

args=()
for dir in "$target"/aars/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  fix_res "$dir/res" "$work/$name"
  args+=(-S "$work/$name")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -I "$framework" -J "$gen" --output-text-symbols "$target/aapt-symbols" \
  -F "$target/resources.ap_" 2>&1 | grep -v '^warning: string .* has no default translation' >&2 || true
[ -f "$target/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }
symbols="$target/aapt-symbols/R.txt"

# An R for each AAR package, with the fields of its R.txt.
for dir in "$target"/aars/*/; do
  [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  out="$gen/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$base/scripts/r-java.awk" "$symbols" "$dir/R.txt" > "$out"
done

# The app's own resources, for the project's packages that use R from their own package.
own="$target/aapt-symbols/own.txt"
grep -E "^int(\[\])? [a-z]+ " "$symbols" | awk -v res="$base/src/main/res" '
  BEGIN {
    cmd = "find " res " -type f"
    while ((cmd | getline f) > 0) {
      n = split(f, p, "/"); dir = p[n-1]; file = p[n]
      sub(/-.*/, "", dir); sub(/\..*/, "", file)
      if (dir != "values") keep[dir " " file] = 1
      while ((getline line < f) > 0) {
        while (match(line, /@\+id\/[A-Za-z0-9_]+/)) { keep["id " substr(line, RSTART + 5, RLENGTH - 5)] = 1; line = substr(line, RSTART + RLENGTH) }
        if (dir == "values" && match(line, /<(string|color|dimen|bool|integer|style|attr|plurals|string-array|integer-array|array|item|declare-styleable)[^>]* name="[^"]+"/)) {
          tag = substr(line, RSTART + 1); sub(/[ >].*/, "", tag)
          nm = substr(line, RSTART, RLENGTH); sub(/.* name="/, "", nm); sub(/"$/, "", nm); gsub(/\./, "_", nm)
          t = tag
          if (tag ~ /array$/) t = "array"
          if (tag == "item") { t = ""; if (match(line, /type="[a-z]+"/)) t = substr(line, RSTART + 6, RLENGTH - 7) }
          if (tag == "declare-styleable") t = "styleable"
          if (t != "") keep[t " " nm] = 1
        }
      }
      close(f)
    }
  }
  { key = $2 " " $3; if ((key in keep) || ($2 == "styleable" && (("styleable " $3) in keep || ("styleable " substr($3, 1, index($3, "_") - 1)) in keep))) print }
' > "$own"
grep -v '^#' "$base/scripts/r-packages.txt" | sed '/^$/d' | while read -r pkg; do
  out="$gen/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$base/scripts/r-java.awk" "$symbols" "$own" > "$out"
done
