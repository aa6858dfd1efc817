#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR dependency (all scopes) to target/aar/*.aar.
#  1. unzips each AAR and its classes.jar (+ libs/*.jar) into target/classes: Maven puts no
#     type=aar file on any classpath, but target/classes is on both javac's and surefire's;
#  2. compiles app + AAR resources with aapt (v1) into target/resources.ap_ (the resource apk
#     Robolectric loads) and writes R.java for the app and for every AAR package with resources
#     into target/generated-sources/r, and for com.tb.mob, whose ad layouts live in this project.
set -eu
base=$1; out=$2
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$out/classes" "$out/generated-sources/r"
res=""; pkgs=":com.tb.mob"
for a in "$out"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${pkgs:+--extra-packages "${pkgs#:}"}
