#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR to target/aar/<scope>/<group>.<artifact>-<version>.aar.
#   1. unzips each AAR to target/aar/<scope>/<group>.<artifact>-<version>/ and puts its classes.jar
#      (+ libs/*.jar) into target/classes (compile/runtime scope) or target/test-classes (test
#      scope, e.g. androidx.test:monitor that Robolectric brings)
#   2. aapt: app res + every AAR's res -> target/resources.ap_ and R.java for the app
#      package and for each AAR's package (target/generated-sources/r)
#   3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# Usage: aar-build.sh <basedir> <build dir>      Needs: bash, unzip, aapt, android-framework-res
set -euo pipefail
BASE=$1 OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
AARS=$OUT/aar
APK=$OUT/resources.ap_
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aar-build: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aar-build: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# -- 1. classes ---------------------------------------------------------------------------
explode() { # <x.aar> <dest dir for classes>: unzip the AAR beside itself, then its jars into dest
  local aar=$1 dest=$2 dir=${1%.aar} stamp
  stamp=$dest/META-INF/aar/$(basename "$dir")
  [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ] && return 0
  rm -rf "$dir" && mkdir -p "$dir" "$dest" "$(dirname "$stamp")"
  unzip -qo "$aar" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"   # a jar manifest has no business in a classes dir
  touch "$stamp"
}
main_aars=()
for scope in compile runtime provided system test; do
  for f in "$AARS/$scope"/*.aar; do
    [ -f "$f" ] || continue
    if [ "$scope" = test ]; then
      explode "$f" "$OUT/test-classes"   # androidx.test:monitor & co.: classes only, no res
    else
      explode "$f" "$OUT/classes"; main_aars+=("${f%.aar}")
    fi
  done
done

# -- 2. resources ---------------------------------------------------------------------------
app_pkg=$(pkg_of "$MANIFEST")
res_args=() ; extra=()
[ -d "$BASE/src/main/res" ] && res_args+=(-S "$BASE/src/main/res")   # first -S wins
for a in "${main_aars[@]}"; do
  if [ -d "$a/res" ] && [ -n "$(ls -A "$a/res")" ]; then res_args+=(-S "$a/res"); fi
  p=$(pkg_of "$a/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then extra+=("$p"); fi
done
# GalleryFinal's album loader (utils.PhotoTools, in src/main/java) reads cn.finalteam.galleryfinal.R; its string is in the app's res
extra+=(cn.finalteam.galleryfinal)
# an R class for every AAR package (AARs ship no R classes; their code reads <package>.R fields)
extra_pkgs=$(printf '%s\n' "${extra[@]}" | sed '/^$/d' | sort -u | paste -sd: -)
[ -n "$extra_pkgs" ] && res_args+=(--extra-packages "$extra_pkgs")
if [ -d "$BASE/src/main/assets" ]; then res_args+=(-A "$BASE/src/main/assets"); fi

# skip aapt when the apk is newer than every input
if [ -f "$APK" ] && [ -z "$(find "$MANIFEST" "$BASE/pom.xml" "$0" "$BASE/src/main/res" "$BASE/src/main/assets" \
        "${main_aars[@]}" -newer "$APK" -print -quit 2>/dev/null)" ]; then
  echo "aar-build: resources up to date"
else
  tmp=$(mktemp -d "$OUT/aapt.XXXXXX") && mkdir -p "$tmp/r"
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" -J "$tmp/r" -F "$tmp/resources.ap_"
  # replace only the R.java files that changed, so javac's staleness check is not tripped
  (cd "$tmp/r" && find . -name '*.java') | while read -r f; do
    if ! cmp -s "$tmp/r/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$tmp/r/$f" "$GEN/$f"; fi
  done
  mv -f "$tmp/resources.ap_" "$APK"
  rm -rf "$tmp"
  echo "aar-build: $APK, R for $app_pkg:$extra_pkgs"
fi

# -- 3. Robolectric's build-system properties ----------------------------------------------
cfg=$OUT/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties.tmp" <<EOP
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
EOP
mv -f "$cfg/test_config.properties.tmp" "$cfg/test_config.properties"
