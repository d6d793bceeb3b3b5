#!/usr/bin/env bash
# Build step run by Maven (generate-sources), with the JDK's home as its argument: unpacks the
# AARs fetched into target/aars, puts their classes into target/classes, links all resources with
# aapt2 into target/resources.ap_ and R.java (target/generated-sources/r), writes Robolectric's
# test_config.properties, and builds the FFmpeg stand-in (stubs/native) into target/native next
# to bytedeco's ffmpeg program.
set -euo pipefail
java_home=$1
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/aapt" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

packages=()
res_zips=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*'
        done
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$t/aapt/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$t/aapt/$name.zip"
        res_zips+=(-R "$t/aapt/$name.zip")
    fi
done

rm -f "$t/aapt/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$t/aapt/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.ixlavan.mudown$' | paste -sd:)
aapt2 link -o "$t/resources.ap_" -I "$framework" \
    --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
    --java "$t/generated-sources/r" --extra-packages "$extra" \
    "${res_zips[@]}" "$t/aapt/app.zip"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ixlavan.mudown
EOF

native=$t/native
mkdir -p "$native"
if [ ! -x "$native/ffmpeg" ]; then
    unzip -q -o -j "$t/ffmpeg/ffmpeg.jar" 'org/bytedeco/ffmpeg/*/*' -x '*/libjni*' -d "$native"
    chmod +x "$native/ffmpeg" "$native/ffprobe"
fi
gcc -shared -fPIC -O2 -Wall -Wno-format-truncation -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$native/libffmpeg-cmd.so" "$root/stubs/native/ffmpeg_cmd.c" -lpthread
gcc -shared -fPIC -o "$native/libffmpeg.so" -x c /dev/null
