#!/usr/bin/env bash
# Unpacks the aars' classes, then one aapt run makes R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/res
res=() packages=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    case "$aar" in */main/*) out=$t/classes ;; *) out=$t/test-classes ;; esac
    unzip -p "$aar" classes.jar > $t/aar/classes.jar && unzip -qo $t/aar/classes.jar -d $out
    name=$(basename "$aar" .aar)
    if [ "$out" = $t/classes ] && unzip -l "$aar" 'res/*' | grep -q res/; then
        rm -rf $t/aar/res/$name && unzip -qo "$aar" 'res/*' -d $t/aar/res/$name
        res+=(-S $t/aar/res/$name/res)
        packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -J $t/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galrotix.voicescreenlock
PROPS
