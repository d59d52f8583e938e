#!/usr/bin/env bash
# Merges the classes of the AARs that dependency:copy put in target/aars/{main,test}
# into target/aars/ext/main.jar and target/aars/ext-test/test.jar, then runs aapt over
# src/main/res and the AARs' res to make the app's R classes (final ids) and the resource
# table that Robolectric reads.
set -euo pipefail
base="$1"; t="${2:-$base/target}"; a="$t/aars"
for set in main test; do
  out="$a/ext"; [ $set = test ] && out="$a/ext-test"
  rm -rf "$a/$set.classes" "$out"; mkdir -p "$a/$set.classes" "$out"
  for aar in "$a/$set"/*.aar; do
    d="${aar%.aar}/"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -e "$j" ] && (cd "$a/$set.classes" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
    done
  done
  (cd "$a/$set.classes" && jar cf "$out/$set.jar" .)
done
gen="$t/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
res=(); pk=""
for d in "$a"/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "$d/res")
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "com.belnevia.njxzxy:unnamed:com.solrifen.mampshell$pk" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/campus.ap_"
