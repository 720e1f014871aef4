#!/usr/bin/env bash
# exec-maven-plugin runs this in generate-sources. Needs unzip, perl, aapt + android-framework-res (Debian).
# 1. target/src: links to every file under src/main/java that the pom's UNBUILT list does not name.
# 2. AAR classes into target/classes (test AARs into target/test-classes), AAR res and assets gathered.
# 3. aapt makes R for the app and each package that needs one, and the resource package Robolectric loads.
set -euo pipefail
: "${TARGET:?}" "${FRAMEWORK_RES:?}" "${APP_PACKAGE:?}"
BASE=$(cd "$TARGET/.." && pwd); GEN="$TARGET/generated-sources/r"; SRC="$TARGET/src"
rm -rf "$TARGET/aars" "$TARGET/assets" "$GEN" "$SRC"
mkdir -p "$TARGET/aars" "$TARGET/assets" "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$SRC"
unbuilt=$(tr -s ' \t\n' '\n' <<<"${UNBUILT:-}" | sed '/^$/d' | sort -u)
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) |
  comm -23 - <(printf '%s\n' "$unbuilt") | while read -r f; do
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/$f"
  done
res_args=(); pkgs="${EXTRA_PACKAGES:-}"
for scope in main test; do                 # AAR classes go where Maven's class paths already look
  [ "$scope" = main ] && out="$TARGET/classes" || out="$TARGET/test-classes"
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$TARGET/aars/$(basename "$aar" .aar)"; unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
    rm -rf "$out/META-INF/MANIFEST.MF" "$out/module-info.class" "$out/META-INF/versions"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # AAR res is written for aapt2; make it acceptable to aapt (v1)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      res_args+=(-S "$d/res")
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$TARGET/assets/"
    if [ -s "$d/R.txt" ]; then             # the AAR's code uses R: give its package an R class
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
    fi
  done
done
pkgs=$(tr ':' '\n' <<<"$pkgs" | { grep -vx "$APP_PACKAGE" || true; } | sort -u | paste -sd: -)
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$TARGET/assets/"   # aapt takes one -A
asset_args=(); [ -n "$(ls -A "$TARGET/assets")" ] && asset_args=(-A "$TARGET/assets")
# first -S wins a clash: the app's res goes first
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" -I "$FRAMEWORK_RES" "${asset_args[@]}" \
  --custom-package "$APP_PACKAGE" --extra-packages "$pkgs" -J "$GEN" -F "$TARGET/resources.ap_"
# every R.java is the same 2 MB, mostly javadoc: strip comments
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s/\n\s*\n/\n/g'
for p in ${R2_PACKAGES:-}; do               # ButterKnife R2: same constants, class renamed
  sed 's/^public final class R {/public final class R2 {/' "$GEN/${p//.//}/R.java" > "$GEN/${p//.//}/R2.java"
done
