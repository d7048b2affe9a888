#!/usr/bin/env bash
# Runs Debian's aapt on the app's manifest, res and assets and on the res of every AAR that Maven
# copied to target/aars: it writes R.java for the app and for each library package, and
# target/resources.ap_, the resource package Robolectric loads. Each AAR's classes go to
# target/classes, since Maven puts no AAR on a class path.
set -euo pipefail
t=target
rm -rf $t/aar-unpacked $t/generated-sources/r
mkdir -p $t/aar-unpacked $t/generated-sources/r $t/classes
res=()
pkgs=()
for aar in $t/aars/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $t/classes; fi
    if [ -d "$d/res" ]; then
        # Debian's aapt wants <item type="id" .../> where the AARs write <id .../>.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
