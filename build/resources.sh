#!/usr/bin/env bash
# Links the app's resources with those of every AAR (target/aars) by Debian's aapt: R classes
# for the app and each library package, the resource file that Robolectric reads, and the AARs' classes
# on the class paths. Runs in Maven's generate-sources phase.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-res" "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-res" "$t/aar-unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=com.fendatra.hemera
for file in "$t"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$t/aar-unpacked/$name/"
  unzip -qo "$file" -d "$aar"
  classes="$t/classes"
  [[ $name == monitor-* || $name == espresso-* ]] && classes="$t/test-classes"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [[ -f $jar ]] && unzip -qo "$jar" -d "$classes"
  done
  dirs=("${aar}"res/*/)
  (( ${#dirs[@]} )) || continue
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)"
  # aapt reads the API 29 framework's syntax: rewrite the newer forms in a copy.
  for dir in "${dirs[@]}"; do
    [[ $(basename "$dir") =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] >= 30 )) && continue
    mkdir -p "$t/aar-res/$name/$(basename "$dir")"
    cp -r "$dir". "$t/aar-res/$name/$(basename "$dir")/"
  done
  find "$t/aar-res/$name" -path '*/values*/*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="android:lStar"[^>]*/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<dimen name="\([^"]*\)">\([^<]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' {} +
  find "$t/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$t/aar-res/$name")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "${pkgs#com.fendatra.hemera:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fendatra.hemera
PROPS
