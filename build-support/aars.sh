#!/bin/bash
# Puts the classes of each AAR (copied by maven-dependency-plugin) on the class path and
# runs Debian's aapt over the app's and the AARs' resources, writing R and resources.ap_.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-res"
res_args=()
packages="com.obvotra.components"
unpack() { # aar, class dir, whether its res joins the app's
  local aar="$1" out="$2" name tmp
  name="$(basename "$aar" .aar)"
  tmp="$target/aar-res/$name"
  rm -rf "$tmp"; mkdir -p "$tmp"
  (cd "$tmp" && unzip -qo "$aar" classes.jar 'libs/*' AndroidManifest.xml 'res/*' 2>/dev/null || true)
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$out" && unzip -qo "$jar" -x 'META-INF/*' || true); fi
  done
  if [ "$3" = res ] && [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    res_args+=(-S "$tmp/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)"
  fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes" res; done
for aar in "$target"/aars/test/*.aar; do
  if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>drawable-watch-v20' \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
