#!/usr/bin/env bash
# Android part of the build, run by Maven (exec-maven-plugin, phase initialize), after
# maven-dependency-plugin has copied the AARs into target/android/aar-files:
# 1. unpacks each AAR into target/android/aars/<artifactId> (its classes.jar goes on the class path
#    through the profile android-classes of pom.xml);
# 2. copies src/main/java, less the files in build/excluded.txt, and stubs/android into target/android/src;
# 3. runs aapt on src/main/res and the stand-ins' stubs/res: R.java for the app, the framework, each AAR
#    package and RealtimeBlurView's stand-in, and the resource package
#    that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target/android
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$out/src" "$out/r"
mkdir -p "$out/src" "$out/r"
grep -v '^\s*\(#\|$\)' "$root/build/excluded.txt" > "$out/excluded" || true
tar -C "$root/src/main/java" --exclude-from="$out/excluded" -cf - . | tar -C "$out/src" -xf -
[ -d "$root/stubs/android" ] && cp -r "$root/stubs/android/." "$out/src/"

for file in "$out"/aar-files/*.aar; do
  dir=$out/aars/$(basename "$file" .aar)
  if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$file" -nt "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$file" classes.jar AndroidManifest.xml res)
  fi
done

res=(-S "$root/src/main/res" -S "$root/stubs/res")
packages=com.fenvavel.framework:com.github.mmin18.widget
for aar in "$out"/aars/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
assets=$root/src/main/assets; [ -d "$assets" ] || { assets=$out/assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay -J "$out/r" -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$assets" -I "$framework" --extra-packages "$packages" -F "$out/resources.ap_"

config=$root/target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.evdelin.cbs
PROPS
