#!/usr/bin/env bash
# Called by pom.xml (generate-sources): unpacks each aar, puts its classes on the class path
# (androidx.test's on the test one) and makes R for the app and every aar, plus the
# resource apk that Robolectric loads, with one aapt call.
set -euo pipefail
base=$1; target=$2; aars=$target/aars
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); d=$aars/$name/
  [ -d "$d" ] || unzip -qo "$aar" -d "$d"
  test=no; case $name in monitor|espresso-*) test=yes;; esac
  dest=$target/classes; [ $test = yes ] && dest=$target/test-classes
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
  done
  rm -rf "$dest/META-INF"
  [ $test = yes ] && continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
