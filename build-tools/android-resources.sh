#!/usr/bin/env bash
# Android resource step of the Maven build (no Android Gradle plugin here):
# unpacks the AARs that Maven copied to target/aars, puts their classes on the class path (target/classes, and
# target/test-classes for test-only AARs), runs Debian's aapt 1 to make R.java and the resources apk (with the
# assets), and writes Robolectric's test_config.properties.
# Usage: android-resources.sh BASEDIR BUILD_DIR APP_PACKAGE EXCLUDED_R_PACKAGES(colon-separated)
set -euo pipefail
base=$1; build=$2; app_pkg=$3; excluded=${4:-}
framework=/usr/share/android-framework-res/framework-res.apk
aars=$build/aars
exploded=$aars/exploded
mkdir -p "$exploded" "$aars/res" "$build/classes" "$build/test-classes" "$build/generated-sources/r"

extract() { # zip dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

main_names=" "
for f in "$aars"/main/*.aar; do [ -e "$f" ] && main_names+="$(basename "$f" .aar) "; done

res_args=()
extra_pkgs=()
for f in "$aars"/all/*.aar; do
  [ -e "$f" ] || continue
  name=$(basename "$f" .aar)
  dir=$exploded/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; extract "$f" "$dir"; touch "$dir/.done"
  fi
  case "$main_names" in *" $name "*) dest=$build/classes ;; *) dest=$build/test-classes ;; esac
  stamp=$dest/.aar-$name
  if [ ! -f "$stamp" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" "$dest"
    done
    rm -rf "$dest/META-INF"
    touch "$stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    rdir=$aars/res/$name
    if [ ! -f "$aars/res/.$name.done" ]; then
      rm -rf "$rdir"; mkdir -p "$rdir"; cp -r "$dir/res/." "$rdir/"
      # aapt 1 rejects three aapt2-only constructs: rewrite them on this copy
      find "$rdir" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find "$rdir" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      touch "$aars/res/.$name.done"
    fi
    res_args+=(-S "$rdir")
  fi
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case ":$excluded:" in *":$pkg:"*) ;; *) [ -n "$pkg" ] && extra_pkgs+=("$pkg") ;; esac
  fi
done

# assets: the app's and the libraries'
assets=$aars/assets
rm -rf "$assets"; mkdir -p "$assets"
for d in "$exploded"/*/assets "$base/src/main/assets"; do
  [ -d "$d" ] && cp -r "$d/." "$assets/"
done
asset_args=()
[ -n "$(ls -A "$assets")" ] && asset_args=(-A "$assets")

pkgs=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$build/generated-sources/r"; mkdir -p "$build/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" \
  "${res_args[@]}" \
  -J "$build/generated-sources/r" \
  ${pkgs:+--extra-packages "$pkgs"} \
  "${asset_args[@]}" \
  -F "$build/resources.ap_"

cfg=$build/generated-test-resources/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$app_pkg
PROPS
