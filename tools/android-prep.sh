#!/usr/bin/env bash
# Prepares an Android app module for a plain Maven build (no Android SDK, no Gradle):
#  1. explodes every AAR that maven-dependency-plugin copied (transitively) into target/aars/{main,all},
#     putting each classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test-only),
#  2. links src/main/res + every AAR's res/ with Debian's aapt (v1) into target/resources.ap_ and
#     generates R.java for the app package and each AAR package that has resources,
#  3. writes com/android/tools/test_config.properties for Robolectric's binary resources mode,
#  4. copies src/main/java, less the files listed in tools/not-built.txt, to target/filtered-java: the one source
#     tree that both kotlinc and javac compile (the pom's sourceDirectory).
# Usage: android-prep.sh BASEDIR BUILD_DIR PLATFORM (Debian's /usr/share/android-framework-res/framework-res.apk)
set -euo pipefail
BASE=$1; OUT=$2; PLATFORM=$3
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
SRC=$BASE/src/main/java
GEN=$OUT/generated-sources/aapt
EX=$OUT/aars/exploded

command -v aapt >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$PLATFORM" ] || { echo "android-prep: platform $PLATFORM missing (apt-get install android-framework-res)" >&2; exit 1; }
mkdir -p "$EX" "$OUT/classes" "$OUT/test-classes/com/android/tools"

explode() { # AAR file -> $EX/<name>/ ; prints the directory
  local aar=$1 dir
  dir=$EX/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    # unzip exits 11 when one of the patterns matches nothing (no libs/, no res/): tolerate that only
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" || [ $? -eq 11 ]
    if [ -d "$dir/res" ]; then
      # AARs are built for aapt2; aapt v1 needs: <item type="id"> for <id>, and no format= on android: attrs.
      # Debian's framework-res.apk (API 29) lacks android:lStar (API 31), which androidx.core declares in
      # ColorStateListItem: that attr is dropped here, and its R index is aliased to app:lStar below.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

install_classes() { # exploded dir, destination classes dir
  local jar
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'
  done
  return 0
}

declare -A is_main=()
res_args=()
[ -d "$RES" ] && res_args+=(-S "$RES")
pkgs=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
for aar in "$OUT"/aars/main/*.aar; do
  [ -e "$aar" ] || continue
  is_main[$(basename "$aar")]=1
  dir=$(explode "$aar")
  install_classes "$dir" "$OUT/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # never generate an R the project already holds by hand (fixed ids), nor the app's own
    if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [ ! -f "$SRC/${pkg//.//}/R.java" ]; then pkgs+=("$pkg=$dir/R.txt"); fi
  fi
done
for aar in "$OUT"/aars/all/*.aar; do   # test-only AARs (androidx.test:core, monitor, ...)
  [ -e "$aar" ] || continue
  [ -n "${is_main[$(basename "$aar")]:-}" ] && continue
  install_classes "$(explode "$aar")" "$OUT/test-classes"
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt_args=(package -f -m --auto-add-overlay -M "$MANIFEST" "${res_args[@]}" -I "$PLATFORM"
           -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT")
[ -d "$ASSETS" ] && aapt_args+=(-A "$ASSETS")
aapt "${aapt_args[@]}"   # R.java for the app package (all symbols) + $OUT/R.txt with the final ids

# One R per AAR package holding only the symbols of that AAR's R.txt, with the ids aapt just gave them
# (what AGP does; --extra-packages would instead copy every symbol into every package: ~25x more javac work)
for entry in "${pkgs[@]}"; do
  pkg=${entry%%=*}; rtxt=${entry#*=}
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; kind[$2 " " $3] = $1; next }
    { k = $2 " " $3
      if (!(k in val) && $3 ~ /_android_lStar$/) { a = $2 " " substr($3, 1, length($3) - 13) "lStar"; if (a in val) { val[k] = val[a]; kind[k] = kind[a] } }
      if (!(k in val)) { missing++; next }  # stale symbol of an old transitive R.txt: not in the app
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "        public static final " kind[k] " " $3 " = " val[k] ";\n" }
    END { print "/* generated by android-prep.sh from R.txt */\npackage " pkg ";\n\npublic final class R {"
          for (i = 1; i <= nt; i++) printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
          print "}"
          if (missing) printf "android-prep: %s: %d symbols of its R.txt are not in the linked table, left out\n", pkg, missing > "/dev/stderr" }' \
    "$OUT/R.txt" "$rtxt" > "$GEN/${pkg//.//}/R.java"
done

# Packages whose code uses an unqualified R that no hand-written class provides (tools/r-packages.txt): each gets a
# copy of the app's R, with the ids aapt just gave
app_r=$GEN/${app_pkg//.//}/R.java
for pkg in $(sed -e 's/#.*//' "$BASE/tools/r-packages.txt"); do
  [ -f "$SRC/${pkg//.//}/R.java" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $app_pkg;/package $pkg;/" "$app_r" > "$GEN/${pkg//.//}/R.java"
done

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS
# the first commit's sources less those listed as not built yet (blank lines and # comments ignored)
FILTERED=$OUT/filtered-java
rm -rf "$FILTERED"; mkdir -p "$FILTERED"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/tools/not-built.txt") \
  | xargs -d '\n' cp -p --parents -t "$FILTERED")
echo "android-prep: $(find "$FILTERED" -type f | wc -l) source files to compile, $(sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$BASE/tools/not-built.txt" | wc -l) listed as not built yet"
echo "android-prep: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} AAR packages, $OUT/resources.ap_"
