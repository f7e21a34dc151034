#!/usr/bin/env bash
# Android build steps that Maven lacks: unpack the AAR dependencies listed in target/aars.txt
# (classes onto the class path, res/ and assets/ aside), then link every res/ with the app's
# through aapt into target/resources.ap_ and generate R for the app and each library package.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/assets" "$T/generated-sources/r"

res_dirs=() packages=()
IFS=: read -ra aars < "$T/aars.txt" || true
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    chmod -R u+rwX,go+rX "$dir"
    # androidx.test's monitor serves the tests only.
    out="$T/classes"; case "$aar" in */androidx/test/*) out="$T/test-classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    chmod -R u+rwX,go+rX "$out"
    if [ -d "$dir/res" ]; then
      # aapt v1 refuses some aapt2 forms in library resources.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

stamp="$T/resources.ap_"
if [ ! -e "$stamp" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml "$T/aars.txt" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_dirs[@]}" -A "$T/assets" -J "$T/generated-sources/r" \
    --extra-packages "$extra" -F "$stamp"
  # R.java carries megabytes of Javadoc per package: strip comments so that javac stays fast.
  find "$T/generated-sources/r" -name R.java -exec sed -i -e '/^\s*\/\*\*/,/\*\//d' -e '/^\s*\/\//d' {} +
fi
