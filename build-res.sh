#!/usr/bin/env bash
# Android resources and the source set for the Maven build (run by exec-maven-plugin in generate-sources):
# the sources to compile (src/main/java less left-out.txt, plus stubs/android), the AARs' classes in
# target/classes, Debian's aapt2 linking the app's res/ and every AAR's res/ into target/resources.ap_
# with the ids of the hand-written R.java, R classes for the own and library packages, BuildConfig (the
# channel) and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt2 can't read android-all jars
APP_PKG=com.tordatix.coin
APP_R=src/main/java/com/tordatix/coin/R.java             # hand-written, ids must not change
DEBUG=${1:-false}   # true for a debug build (mvn -Ddebug.build=true): the manifest says android:debuggable
MANIFEST=$T/AndroidManifest.xml
# own packages whose code imports their own R
EXTRA=com.rainy.base:com.rainy.util:com.rainy.ui.view:com.rainy.check:com.rainy.base.community:com.rainy.base.account:com.rainy.base.complaint:com.rainy.base.vip:com.rainy.login

# 0. the sources: src/main/java less the files left-out.txt lists, plus the stand-ins in stubs/android
rm -rf "$T/app-sources"; mkdir -p "$T"
cp -r src/main/java "$T/app-sources"
if [ -d stubs/android ]; then cp -r stubs/android/. "$T/app-sources/"; fi
sed -e 's/#.*//' -e 's/[[:space:]].*//' left-out.txt | while read -r f; do
  if [ -n "$f" ]; then rm -f "$T/app-sources/$f"; fi
done

if [ "$DEBUG" = true ]; then sed 's/<application/<application android:debuggable="true"/' src/main/AndroidManifest.xml
else cat src/main/AndroidManifest.xml; fi > "$MANIFEST"

rm -rf "$T/aar-res" "$T/flat" "$T/generated-sources/aapt"
mkdir -p "$T/aar-res" "$T/flat" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
# the app's build settings: the channel (app store) it is built for, pom.xml's app.channel
mkdir -p "$T/generated-sources/aapt/${APP_PKG//.//}"
printf 'package %s;\n\n/** Build settings (written by build-res.sh). */\npublic final class BuildConfig {\n    public static final String CHANNEL = "%s";\n}\n' \
  "$APP_PKG" "$APP_CHANNEL" > "$T/generated-sources/aapt/${APP_PKG//.//}/BuildConfig.java"

# 1. unpack the AARs that maven-dependency-plugin copied to target/aars; their classes go to target/classes
rm -rf "$T/aar"
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); mkdir -p "$d" "$T/classes"
  unzip -qqo "$a" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? = 11 ]  # 11: some absent
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qqo "$j" -d "$T/classes"; fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF"

# 2. library res/ dirs, rewritten where syntax newer than aapt2 2.19 or attributes newer than API 29 trip it
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  cp -r "$d/res" "$T/aar-res/$n"
done
# <macro name="m">?attr/x</macro>: substitute every @macro/m, drop the definitions
sed -nE 's#.*<macro name="([a-z0-9_]+)">([^<]*)</macro>.*#s|@macro/\1([^a-z0-9_])|\2\\1|g#p' "$T"/aar-res/*/values/*.xml > "$T/macros.sed"
echo '/<macro name=/d' >> "$T/macros.sed"
grep -rlE '@macro/|<macro ' "$T/aar-res" | xargs -r sed -i -E -f "$T/macros.sed"
# qualifier dirs for API 30+ (-v30 ...) need a newer framework than API 29: drop them
find "$T/aar-res" -mindepth 2 -maxdepth 2 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
grep -rlE '<attr format="[^"]*" name="android:|android:lStar|%</dimen>' "$T/aar-res" | xargs -r sed -i -E \
  -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
  -e 's# android:lStar="[^"]*"##g'

# 3. compile: each library's res/ and the app's into flat archives
R_ARGS=()
for d in "$T"/aar-res/*/; do
  n=$(basename "$d")
  aapt2 compile --dir "$d" -o "$T/flat/$n.zip"
  R_ARGS+=(-R "$T/flat/$n.zip")
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# 4. stable ids: every value of the hand-written R (names with '.' written '_' in R are looked up in res/)
grep -rhoE 'name="[^"]+"' src/main/res/values* | sed 's/name="\(.*\)"/\1/' | sort -u > "$T/res-names.txt"
awk -v pkg="$APP_PKG" '
  FNR == NR { m = $0; gsub(/[.:-]/, "_", m); real[m] = $0; next }
  /class [a-z]+ *\{/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
  type != "styleable" && /int [A-Za-z0-9_]+ *= *0x/ {
    match($0, /int [A-Za-z0-9_]+/); f = substr($0, RSTART + 4, RLENGTH - 4)
    match($0, /0x7f[0-9a-fA-F]+/); id = substr($0, RSTART, RLENGTH)
    n = (f in real) ? real[f] : f
    printf "%s:%s/%s = %s\n", pkg, type, n, id }
' "$T/res-names.txt" "$APP_R" > "$T/stable-ids.txt"

# 5. link: the first library is the base, the others and then the app are overlays (the last one wins)
ASSETS=(); if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
BASE=${R_ARGS[1]}; R_ARGS=("${R_ARGS[@]:2}")
aapt2 link -o "$T/resources.ap_" -I "$FW" --manifest "$MANIFEST" "${ASSETS[@]}" \
  --stable-ids "$T/stable-ids.txt" --auto-add-overlay --non-final-ids --no-version-vectors \
  --java "$T/generated-sources/aapt" --extra-packages "$EXTRA" --output-text-symbols "$T/R.txt" \
  "$BASE" "${R_ARGS[@]}" -R "$T/flat/app.zip"
rm "$T/generated-sources/aapt/${APP_R#src/main/java/}"   # keep the hand-written app R
# ...after checking that every value in it (ids and styleable arrays/indexes) is what aapt2 assigned
tr -d ' \t\r\n' < "$APP_R" | tr ';' '\n' | awk '
  FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); gsub(/ /, "", v); aapt[$2 " " $3] = tolower(v); next }
  { while (match($0, /class[a-z]+\{/)) { type = substr($0, RSTART + 5, RLENGTH - 6); $0 = substr($0, RSTART + RLENGTH) } }
  match($0, /int(\[\])?[A-Za-z0-9_]+=/) {
    f = substr($0, RSTART, RLENGTH - 1); sub(/^int(\[\])?/, "", f); v = tolower(substr($0, RSTART + RLENGTH))
    if (aapt[type " " f] != v) { print "R mismatch: " type "." f " = " v ", aapt2: " aapt[type " " f]; bad = 1 } }
  END { exit bad }' "$T/R.txt" -

# 6. each AAR package's R class with only the symbols of its R.txt (as AGP does), ids from the final R.txt
rm -rf "$T/rtxt"; mkdir -p "$T/rtxt"
for d in "$T"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  awk 'FNR == NR { line[$2 " " $3] = $0; next } ($2 " " $3) in line { print line[$2 " " $3] }' "$T/R.txt" "$d/R.txt" >> "$T/rtxt/$pkg"
done
for f in "$T"/rtxt/*; do
  pkg=$(basename "$f"); mkdir -p "$T/generated-sources/aapt/${pkg//.//}"
  sort -u "$f" | sort -s -k2,2 | awk -v pkg="$pkg" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    $2 != t { if (t) print "  }"; t = $2; print "  public static final class " t " {" }
    { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "    public static " $1 " " $3 " = " v ";" }
    END { if (t) print "  }"; print "}" }' > "$T/generated-sources/aapt/${pkg//.//}/R.java"
done

# 7. Robolectric (binary resources) finds the app through this file on the test class path
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
