#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aar (the app's classes.jar into the class output, the test-only ones into the test
# output) and links the resources with Debian's aapt: R into target/generated-sources/r, the
# resource apk that Robolectric reads into target/resources.ap_.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/unpacked
res=()
pkgs=()
for aar in $t/aar/main/*.aar; do
    d=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
for aar in $t/aar/test/*.aar; do
    if [ ! -f "$t/aar/main/$(basename "$aar")" ]; then
        unzip -p "$aar" classes.jar > $t/aar/test.jar
        unzip -qo $t/aar/test.jar -d $t/test-classes
    fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_
