#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes.jar on the class path and
# compiles the app's resources together with the AARs' ones with Debian's aapt, which writes R for
# the app and for every library package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target
exec 9>$target/.resources.lock && flock 9  # one build at a time writes R and the APK
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    [ -d "$dir" ] || unzip -qqo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    # Test-only AARs (brought by Robolectric) go on the test class path alone.
    case "$name" in
        monitor-*|espresso-idling-resource-*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || true
    [ "$classes" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt 10 does not know the <id name="x"/> tag of newer AARs.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J $target/generated-sources/r --extra-packages "$extra" \
    -F $target/resources.ap_
base=$(pwd)
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.cyroza.classiclauncher
PROPS
