#!/bin/bash
# Android packaging steps that plain Maven lacks: unpack the AARs onto the class paths,
# merge their assets, make R with Debian's aapt and tell Robolectric where the resources are.
set -euo pipefail
T="$1"
B="${2:-$(cd "$T/.." && pwd)}"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/assets" "$T/generated-sources/r"

unpack() { # aar folder, classes folder
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aars/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qqo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack "$T/aar-files" "$T/classes"
unpack "$T/test-aar-files" "$T/test-classes"

# assets: the app's own, then each library's
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$T/assets/"; fi
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  if [ -d "$d/assets" ]; then cp -rn "$d/assets/." "$T/assets/"; fi
done

# the content database, made from its SQL
for f in "$B"/src/main/db/*.sql; do
  [ -e "$f" ] || continue
  db="$T/assets/$(basename "$f" .sql).sqlite"
  rm -f "$db" && sqlite3 "$db" < "$f"
done

res=(-S "$B/src/main/res")
pkgs="pl.wm.coreguide:pl.wm.mobilneapi"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
rm -f "$T/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/src/main/AndroidManifest.xml" \
  "${res[@]}" -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$pkgs" -F "$T/resources.ap_" 2>&1 | grep -v -i 'warning\|no default translation\|^ *$' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=pl.wm.jasnagora
P
