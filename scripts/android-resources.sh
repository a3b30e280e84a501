#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path and makes R and the resource
# package with aapt. Run by Maven in generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
framework=$1
target=target
unpack() { # aar, folder that gets its classes
    local tmp=$target/aar/$(basename "$1" .aar)
    mkdir -p "$tmp"
    unzip -q -o "$1" -d "$tmp"
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        res+=(-S "$tmp/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)")
    fi
}
res=()
packages=()
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-aar-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$target/generated-sources/r" \
    --extra-packages "$extra" -F "$target/videoeffect.ap_"
