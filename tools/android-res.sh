#!/usr/bin/env bash
# Prepares Android AAR dependencies and app resources for a plain-Maven/Robolectric build.
# Called by exec-maven-plugin in the generate-sources phase (see pom.xml):
#   android-res.sh <basedir> <build-dir> <main-aars.txt> <test-aars.txt> [lstar-supplement true|false]
# The two list files come from dependency:build-classpath (includeTypes=aar): ':'-separated .aar paths.
#  1. unzips every AAR into <build-dir>/aar/<name>/
#  2. copies the classes of main (compile+runtime) AARs into <build-dir>/classes and of test-only AARs
#     (e.g. androidx.test:monitor pulled by Robolectric) into <build-dir>/test-classes
#  3. runs aapt (v1) over src/main/res + every AAR's res/, writing the app's R.java, R.txt and
#     <build-dir>/resources.ap_ (binary resources + manifest, read by Robolectric)
#  4. writes an R.java for each library package that has a non-empty R.txt (ids from the app's R.txt)
set -euo pipefail

BASE=$1; OUT=$2; MAIN_LIST=$3; TEST_LIST=$4; LSTAR_SUPPLEMENT=${5:-false}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets
AAR_DIR=$OUT/aar
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$OUT/generated-sources/aapt
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# Skip everything when nothing changed since the last run (keeps repeated `mvn test` fast).
STAMP=$OUT/aar/.stamp
if [ -f "$STAMP" ] && [ -f "$APK" ] && [ -f "$OUT/classes/.aar-classes" ] && [ -f "$OUT/test-classes/.aar-classes" ] && [ -z "$(find "$MANIFEST" "$APP_RES" "$MAIN_LIST" "$TEST_LIST" "$0" -newer "$STAMP" 2>/dev/null | head -1)" ] \
   && cmp -s "$MAIN_LIST" "$AAR_DIR/.main-list" && cmp -s "$TEST_LIST" "$AAR_DIR/.test-list" \
   && [ "$(cat "$AAR_DIR/.flags" 2>/dev/null)" = "$LSTAR_SUPPLEMENT" ]; then
  exit 0
fi

unzip_to() { # <zip> <dest-dir> [entry patterns...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]   # 11 = "no matching entries"
  else   # JDK fallback: ~20x slower (one JVM per archive), extracts everything
    local abs; abs=$(cd "$(dirname "$zip")" && pwd)/$(basename "$zip")
    (cd "$dest" && jar xf "$abs")
  fi
}

# name of the extraction dir: <last groupId segment>-<artifactId>-<version> (local-repo layout)
aar_name() {
  local d; d=$(dirname "$1")
  echo "$(basename "$(dirname "$(dirname "$d")")")-$(basename "$(dirname "$d")")-$(basename "$d")"
}

# AAR res/ is written for aapt2; rewrite the few aapt2-only constructs that aapt v1 rejects:
#  - <id name="x"/> shorthand                      -> <item type="id" name="x"/>
#  - format="..." on a framework attr in a styleable -> dropped (aapt v1: "Attribute android:x has already been defined")
#  - forward references @id/x (x declared later with @+id/x) in layouts/xml -> @+id/x (aapt v1 resolves in document order)
normalize_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
  find "$1" -name '*.xml' ! -path '*/values*' ! -path '*/raw*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

list() { tr ':' '\n' < "$1" | sed '/^[[:space:]]*$/d' | sort; }

# Rebuild from scratch: also drop compiled classes so that no class of a previous AAR version survives
# (javac/kotlinc recompile everything anyway because R.java is regenerated).
rm -rf "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes"
mkdir -p "$AAR_DIR" "$GEN" "$OUT/classes" "$OUT/test-classes"

# the app's own res/ is copied and normalized the same way (it was written for aapt2 too)
mkdir -p "$AAR_DIR/app"; cp -R "$APP_RES" "$AAR_DIR/app/res"; normalize_res "$AAR_DIR/app/res"
RES_ARGS=(-S "$AAR_DIR/app/res")
declare -A PKG_RTXT=()   # library package -> '|'-separated R.txt files
while read -r aar; do
  dir=$AAR_DIR/$(aar_name "$aar")
  unzip_to "$aar" "$dir"
  [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$OUT/classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$OUT/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    normalize_res "$dir/res"
    RES_ARGS+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKG_RTXT[$pkg]+="$dir/R.txt|"
  fi
done < <(list "$MAIN_LIST")

while read -r aar; do
  dir=$AAR_DIR/test-$(aar_name "$aar")
  unzip_to "$aar" "$dir" classes.jar 'libs/*'
  [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$OUT/test-classes"
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$OUT/test-classes"; done
done < <(list "$TEST_LIST")

touch "$OUT/classes/.aar-classes" "$OUT/test-classes/.aar-classes"

ASSETS=(); [ -d "$APP_ASSETS" ] && ASSETS=(-A "$APP_ASSETS")

# Optional (LSTAR_SUPPLEMENT=true): a tiny extra "android" package declaring the API 31 attr android:lStar
# at its real id, so that androidx.core >= 1.7 (declare-styleable ColorStateListItem uses android:lStar)
# compiles against the API 29 framework-res. aapt merges it into package 0x01 (prints 5 "ResourceType W"
# warnings); at run time Robolectric's API 35 framework provides the real attribute.
FW_ARGS=(-I "$FRAMEWORK_RES")
if [ "$LSTAR_SUPPLEMENT" = true ]; then
  SUP=$AAR_DIR/fw-supplement; mkdir -p "$SUP/res/values"
  printf '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n' > "$SUP/AndroidManifest.xml"
  printf '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>\n' \
    > "$SUP/res/values/values.xml"
  "$AAPT" package -f -x -M "$SUP/AndroidManifest.xml" -S "$SUP/res" -F "$SUP/lstar.apk"
  FW_ARGS+=(-I "$SUP/lstar.apk")
fi

# The API 29 framework-res lacks the API 30 flag foregroundServiceType="camera": aapt gets a copy without it
# (Robolectric reads the text manifest itself).
sed 's/ android:foregroundServiceType="camera"//' "$MANIFEST" > "$AAR_DIR/AndroidManifest.xml"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$AAR_DIR/AndroidManifest.xml" "${FW_ARGS[@]}" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$AAR_DIR" -F "$APK"

# Library R classes. (aapt --extra-packages would write the *full* app R.java again for every library
# package: ~2 MB each, 60 MB for this app.) Instead emit, per library package, only the symbols listed in
# the library's own R.txt, with the ids of the final table ($AAR_DIR/R.txt written by aapt above).
for pkg in "${!PKG_RTXT[@]}"; do
  [ "$pkg" = "$APP_PKG" ] && continue
  IFS='|' read -r -a rtxts <<< "${PKG_RTXT[$pkg]%|}"   # several AARs may share one package: union of symbols
  out=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    { k = $2 " " $3
      if (!(k in val) || (k in seen)) next
      seen[k] = 1
      if (!($2 in body)) { types[++nt] = $2; body[$2] = "" }
      if ($1 == "int[]") { v = val[k]; gsub(/[{}]/, "", v); body[$2] = body[$2] "    public static final int[] " $3 " = {" v "};\n" }
      else body[$2] = body[$2] "    public static final int " $3 " = " val[k] ";\n" }
    END { print "// generated by tools/android-res.sh from R.txt"; print "package " pkg ";"; print "public final class R {"
      for (i = 1; i <= nt; i++) { print "  public static final class " types[i] " {"; printf "%s", body[types[i]]; print "  }" }
      print "}" }' "$AAR_DIR/R.txt" "${rtxts[@]}" > "$out"
done

cp "$MAIN_LIST" "$AAR_DIR/.main-list"; cp "$TEST_LIST" "$AAR_DIR/.test-list"; echo "$LSTAR_SUPPLEMENT" > "$AAR_DIR/.flags"
touch "$STAMP"
