#!/bin/sh
# Unpacks the AARs that Maven copied: the app's libraries' classes go to target/classes and their
# res/ to aapt, which writes R for the app and each library and the resource package Robolectric
# reads; test-only AARs' classes go to target/test-libs.
set -e
t=$PWD/target
mkdir -p "$t/classes" "$t/test-libs" "$t/generated-sources/r"
res= pkgs=
unpack() { # AAR, folder for its classes
    d=${1%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$1")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$2" && jar xf "$j"); done
    rm -rf "$2/META-INF"
}
for a in "$t"/aars/*.aar; do
    unpack "$a" "$t/classes"
    d=${a%.aar}
    if [ -d "$d/res" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
for a in "$t"/test-aars/*.aar; do unpack "$a" "$t/test-libs"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
