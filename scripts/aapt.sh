#!/bin/sh
# Unpacks the AAR dependencies into target/classes for javac and Robolectric,
# then makes R and the resource apk from the app's and the AARs' res with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
out=target/aar
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=""
pkgs=""
for aar in target/aars/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $res --extra-packages "$pkgs" -J "$gen" -F target/tiktikhit.ap_
