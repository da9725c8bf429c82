#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AAR libraries copied to target/aars (their classes
# into target/classes, their res for aapt), then runs Debian's aapt (v1) over the app's res and the libraries' res.
# It writes R for the app and for each library with resources (target/generated-sources/r) and the resource apk that
# Robolectric loads (target/resources.ap_). androidx.cardview is left out of R: src/main/java keeps its own R with the
# ids that res/values/public.xml pins.
set -euo pipefail
framework_res=$1
t=${2:-target}
mkdir -p $t/aar $t/classes $t/generated-sources/r

if [ ! -f $t/aar/.done ]; then
  for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
      # aapt v1 does not read some newer forms: <id name=".."/>, format on android: attrs, "@id/" in layouts.
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#(<attr)[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#\1 \2#g' {} +
      find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    fi
  done
  touch $t/aar/.done
fi

res_args=(-S src/main/res)
packages=()
for d in $t/aar/*/; do
  [ -d "$d/res" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -s "$d/R.txt" ]; then packages+=("$pkg"); fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework_res" \
  "${res_args[@]}" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
