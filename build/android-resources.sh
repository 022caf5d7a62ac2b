#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin) in generate-sources, after the AARs were copied to target/aar.
# Unpacks each AAR, puts the classes of all of them in target/aar-classes (a class path entry of the
# Kotlin compiler and of the tests), runs Debian's aapt over the app's and the AARs' resources
# (R.java in target/generated-sources/r, the linked resources in target/resources.ap_), and writes
# the test_config.properties that tells Robolectric where the app's manifest and resources are.
set -euo pipefail
base=$1
target=$base/target
rm -rf "$target/aar-unpacked" "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/generated-sources/r" "$target/assets" \
    "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/aar-classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# .kotlin_module files written by Kotlin 2 crash the Kotlin 1.7 compiler
rm -f "$target"/aar-classes/META-INF/*.kotlin_module

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.dornelia
EOF
