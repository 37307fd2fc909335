#!/usr/bin/env bash
# Runs Debian's aapt over the app's res/, the stand-ins' stubs/res/ and every unpacked AAR's res/: writes R for the app and
# for each library package, the resource APK that Robolectric reads, and Robolectric's
# test_config.properties; puts each AAR's classes.jar on the class path (target/classes).
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && res_args+=(-S "$root/stubs/res")
packages=()
for file in "$target"/aar/*.aar; do
  aar="${file%.aar}"
  rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -f "$aar/classes.jar" ]; then
    unzip -qo "$aar/classes.jar" -d "$target/classes"
  fi
done

aapt package -f -m --auto-add-overlay -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=cc.garneren.tv
PROPS
