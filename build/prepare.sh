#!/bin/bash
# Build step run by Maven at generate-sources (see pom.xml):
# unpacks the AARs that copy-dependencies put in target/aar (and target/aar-test),
# puts their classes on the class path, and runs Debian's aapt over the app's and the
# libraries' resources to make R and the resource APK that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

unpack() { # $1 aar dir, $2 classes dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
    done
  done
  return 0
}
unpack $T/aar $T/aar-classes
mkdir -p $T/classes && cp -r $T/aar-classes/. $T/classes/
unpack $T/aar-test $T/test-classes

RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aar-unpacked/*/; do
  case "$d" in *androidx.test*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_

CFG=$T/test-classes/com/android/tools
mkdir -p $CFG
cat > $CFG/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belvalin.dongxingport
PROPS
