#!/usr/bin/env bash
# Build step run by Maven: unpacks the AAR libraries, puts their classes on the class path, links the app's
# resources with theirs through Debian's aapt (R.java and a resources apk), and writes Robolectric's test config.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
out=$1
rm -rf "$out/aar"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
if [ -d "$root/stubs/res" ]; then res+=(-S "$root/stubs/res"); fi
packages=androidx.databinding.library
for aar in "$out"/aars/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes"; fi
    if [ -d "$dir/res" ]; then
        # aapt v1 reads ids only in the <item type="id"> form
        sed -i 's/<id name="\([^"]*\)"\/>/<item name="\1" type="id"\/>/' "$dir"/res/values/*.xml 2>/dev/null || true
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"; fi
done
rm -rf "$out/classes/META-INF"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
    "$out/resources.ap_" "$root/src/main/AndroidManifest.xml" com.parallel.privacybrowser.arm32 \
    > "$out/test-classes/com/android/tools/test_config.properties"
