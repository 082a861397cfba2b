#!/bin/bash
# Unpacks the AARs that Maven copied to TARGET/aar, puts their classes into TARGET/classes, and runs
# Debian's aapt (v1) over the app's res and theirs: R.java for the app and every library package
# goes to R_DIR, the resources apk that Robolectric loads to TARGET/resources.ap_.
# Usage: android-res.sh TARGET R_DIR
set -euo pipefail
target=$1
rdir=$2
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$rdir"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'module-info.class' 'META-INF/*.SF' \
            'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*'
    done
    if [ -d "$dir/res" ]; then
        # What aapt v1 can't read, rewritten with the same meaning
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/(<attr name="android:[^"]*")[^>]*format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        find "$dir/res" -type d -empty -delete
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -v '!' "$dir/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" -A "$base/src/main/assets" --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"
