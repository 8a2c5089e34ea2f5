#!/usr/bin/env bash
# Maven's generate-sources step (Maven has no Android plugin here): puts the classes of each AAR
# that maven-dependency-plugin copied into target/aar on the class path, makes R for the app and
# every library with Debian's aapt, the view bindings, the resource apk, and the config Robolectric reads.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/gen" "$t/test-classes/com/android/tools"
res=() pkgs=()
for a in "$t"/aar/*.aar; do
  d=${a%.aar}/; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  # Debian's aapt reads an id only as <item type="id">.
  [ -d "${d}res" ] && find "${d}res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*")( */>|></id>)#<item type="id" name=\1/>#g' {} +
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" ; done
  [ -d "${d}res" ] && res+=(-S "${d}res")
  pkgs+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -J "$t/gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
rm -rf "$t/gen-kt"; python3 tools/viewbinding.py src/main/res/layout "$t/gen-kt"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name '*.java')
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.hc.ymc.yzmssl
EOT
