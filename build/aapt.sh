#!/usr/bin/env bash
# Run by Maven at generate-sources, after the AARs are copied to target/aars. Maven puts no AAR
# on a class path, so their classes are unpacked into target/classes here, and their res/ goes to
# aapt with the app's own: it makes R (target/generated-sources/r) and the resources apk
# (target/app.apk) that Robolectric finds through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD/target
rm -rf "$base/aar" "$base/generated-sources/r"
mkdir -p "$base/aar" "$base/classes" "$base/generated-sources/r" "$base/test-classes/com/android/tools"
res=() packages=()
for aar in "$base"/aars/*.aar; do
  dir=$base/aar/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$base/classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then
    # aapt (version 1) does not read aapt2's <id name="x"/> shorthand.
    find "$dir/res" -path '*values*' -name '*.xml' \
      -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
    # AAR classes read their own R class, which only this build makes.
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$base/generated-sources/r" \
  --extra-packages "${packages[*]}" -F "$base/app.apk"
cat > "$base/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$base/app.apk
android_custom_package=com.galronia.dwnld
EOF
