#!/bin/sh
# Unpacks the support library's AARs into target/classes, then makes R and the resource package with aapt.
set -e
cd target
rm -rf aar-x gen
mkdir -p aar-x gen classes
res=""
pkgs="com.wellerex.mp3.happynacho"
for aar in dependency/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    mkdir "$dir"
    (cd "$dir" && jar xf ../../"$aar")
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf ../"$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt p -fm --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F songs.ap_ --extra-packages "$pkgs"
