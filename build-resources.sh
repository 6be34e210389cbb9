#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to <build dir>/aar/{main,test}: their classes go to
# classes/ (test-classes/ for test AARs), and their resources are linked with the app's by aapt,
# which writes R.java and the resource apk that Robolectric loads.
set -e
out=$1
rm -rf "$out/aar-x"; mkdir -p "$out/aar-x"
res=() packages=()
for kind in main test; do
    dest="$out/classes"; [ "$kind" = test ] && dest="$out/test-classes"
    mkdir -p "$dest"
    for aar in "$out/aar/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$kind" = test ] && [ -e "$out/aar/main/$(basename "$aar")" ] && continue
        dir="$out/aar-x/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
        done
        [ "$kind" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt1 does not know the <id name=...> shorthand
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
echo "android_resource_apk=$(realpath "$out/resources.ap_")" > "$out/test-classes/com/android/tools/test_config.properties"
