#!/bin/bash
# Build step (generate-sources): unpacks the AARs, links src/main/res with Debian's aapt into R classes and
# a resource apk for Robolectric.
# Args: BASEDIR TARGET APP_PKG EXTRA_PKGS
set -euo pipefail; base=$1; target=$2; app_pkg=$3; extra=${4:-}
fw=/usr/share/android-framework-res/framework-res.apk
aapt=$(command -v aapt) || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
classes=$target/classes; test_classes=$target/test-classes; gen=$target/generated-sources/r; out=$target/android; aars=$target/aar
extract_jars() { for j in "$1"/classes.jar "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' -d "$2"; done; return 0; }
main_names=()
for f in "$target"/aar-files/main/*.aar; do n=$(basename "$f" .aar); main_names+=("$n"); d=$aars/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    extract_jars "$d" "$classes"
    for v in "$d"/res/values*/*.xml; do [ -f "$v" ] || continue    # aapt1 fixups of aapt2-era values
      perl -0pi -e 's#<id\s+name="([^"]+)"\s*(/>|>\s*</id>)#<item type="id" name="$1"/>#g;
        s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>#<attr name="$1"/>#g;
        s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>#<attr name="$1"/>#g' "$v"; done
    for v in "$d"/res/*/*.xml; do case "$v" in */values*) continue;; esac   # forward @id refs -> @+id
      grep -q '"@id/' "$v" && perl -pi -e 's#"\@id/#"\@+id/#g' "$v"; done; fi; done
for f in "$target"/aar-files/all/*.aar; do n=$(basename "$f" .aar); [ -d "$aars/$n" ] && continue   # test-only AARs
  d=$target/aar-test/$n; [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" 'classes.jar' 'libs/*' -d "$d" 2>/dev/null || true; extract_jars "$d" "$test_classes"; }; done
res_args=(); [ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")      # app res first = wins
pkgs=(); for n in "${main_names[@]}"; do d=$aars/$n
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p"); done
if [ -n "$extra" ]; then IFS=: read -ra ex <<< "$extra"; pkgs+=("${ex[@]}"); fi
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)
mkdir -p "$gen" "$out"; rm -rf "${gen:?}"/*
"$aapt" package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res_args[@]}" \
  -J "$gen" --custom-package "$app_pkg" --extra-packages "$extra_pkgs" -F "$out/resources.ap_"
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"; mkdir -p "$test_classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$out/AndroidManifest.xml" "$out/resources.ap_" "$app_pkg" > "$test_classes/com/android/tools/test_config.properties"
