#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml). Maven puts no .aar on a classpath, so this unpacks
# the AARs it copied to target/aar/main and target/aar/test onto target/classes and target/test-classes,
# then runs Debian's aapt over the app's res and assets (the AARs' res as overlays) to make R and the
# resource apk that Robolectric loads, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD/target
mkdir -p "$base/classes" "$base/test-classes/com/android/tools" "$base/generated-sources/r"
res=()
pkgs=()
unpack() { # an .aar, the class folder for its jars, whether its res goes to aapt
    local dir="$base/aar/unpacked/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    fi
    if [ "$3" = yes ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
for aar in "$base"/aar/main/*.aar; do
    unpack "$aar" "$base/classes" yes
done
for aar in "$base"/aar/test/*.aar; do
    [ -f "$base/aar/main/$(basename "$aar")" ] || unpack "$aar" "$base/test-classes" no
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$extra" "${assets[@]}" \
    -J "$base/generated-sources/r" -F "$base/resources.ap_"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$base/resources.ap_
android_custom_package=com.syrinix.dslr
PROPS
