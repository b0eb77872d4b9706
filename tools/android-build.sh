#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin at generate-sources:
#  1. unpack the .aar files that maven-dependency-plugin copied to target/aar/{main,test} and
#     extract their classes.jar (+ libs/*.jar) into target/classes resp. target/test-classes;
#  2. patch the few resource constructs of newer AARs that Debian's aapt (v1, Android 10) rejects;
#  3. aapt: app + library resources -> target/resources.ap_ and R.java for the app package, then
#     one R.java per library package (library classes read their own R; classes.jar holds none);
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources).
# Needs: aapt + /usr/share/android-framework-res/framework-res.apk (tools/setup.sh), unzip, awk, sed.
set -euo pipefail
cd "${1:-.}"
T=target
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-build.sh: needs Debian's aapt and android-framework-res: run tools/setup.sh" >&2
  exit 1
fi

# --- 2. what aapt v1 linked against the API 29 framework cannot read -----------------------
patch_res() { # <res dir>
  # qualifiers v30+ use framework symbols unknown to API 29 (@android:color/system_*, android:lStar
  # ...): drop those folders, the lower-API variants stay
  find "$1" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' \
    -exec rm -rf {} +
  find "$1" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    {} +
  # the last line keeps R.styleable.ColorStateListItem_android_lStar (read by core's
  # ColorStateListInflaterCompat) as an app attr that is never set: core falls back to app:lStar

  # <macro name="x">value</macro> (material >= 1.7) is aapt2-only: inline the values at @macro/x
  if grep -rqs '<macro ' "$1"/values*/; then
    local map; map=$(mktemp)
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1"/values*/ |
      sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' > "$map"
    grep -rlE '@macro/|<macro ' "$1" | while read -r f; do
      awk -v map="$map" '
        BEGIN { while ((getline l < map) > 0) { i = index(l, "\t"); v[substr(l, 1, i - 1)] = substr(l, i + 1) } }
        /<macro / { next }
        { for (n = 0; n < 5 && match($0, /@macro\/[A-Za-z0-9_]+/); n++)
            $0 = substr($0, 1, RSTART - 1) v[substr($0, RSTART + 7, RLENGTH - 7)] substr($0, RSTART + RLENGTH)
          print }' "$f" > "$f.tmp"
      mv "$f.tmp" "$f"
    done
    rm -f "$map"
  fi
}

# --- 1. unpack AARs once, merge their classes ------------------------------------------------
unpack() { # <dir of .aar> <unpack root> <classes dir>
  local aar d j
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
    if [ -d "$d/res" ]; then patch_res "$d/res"; fi
    touch "$d/.done"
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack $T/aar/main $T/aars/main $T/classes
unpack $T/aar/test $T/aars/test $T/test-classes

# --- 3. aapt ---------------------------------------------------------------------------------
GEN=$T/generated-sources/aapt
rm -rf "$GEN" $T/aapt; mkdir -p "$GEN" $T/aapt/ids-res/values
S_ARGS=()
for d in $T/aars/main/*/; do
  if [ -d "$d/res" ]; then S_ARGS+=(-S "$d/res"); fi
done
# aapt v1 fails on a forward reference (@id/x before the @+id/x, as in material's layouts):
# declare every @+id up front, in a lowest-priority resource folder
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $T/aars/main/*/res 2>/dev/null | sed 's#@+id/##' |
    sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $T/aapt/ids-res/values/ids.xml

aapt package -f -m --auto-add-overlay -0 arsc \
  -M "$MANIFEST" -S src/main/res "${S_ARGS[@]}" -S $T/aapt/ids-res \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --output-text-symbols $T/aapt \
  -F $T/resources.ap_

# R class per library package: the symbols of its R.txt, with the ids aapt gave them (as AGP does)
for d in $T/aars/main/*/; do
  if [ -s "$d/R.txt" ]; then
    echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1) $d/R.txt"
  fi
done | sort | awk -v app=$T/aapt/R.txt -v gen="$GEN" '
  BEGIN { while ((getline l < app) > 0) { split(l, f, " "); val[f[2] " " f[3]] = l } }
  function flush(   t, out) {
    if (pkg == "") return
    out = gen "/" pkg_path "/R.java"
    system("mkdir -p \"" gen "/" pkg_path "\"")
    printf "package %s;\n\npublic final class R {\n", pkg > out
    for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t] > out
    print "}" > out
    close(out)
    if (missing) printf "android-build.sh: %s: %d symbols of its R.txt are not in this app\n", pkg, missing
    delete body; delete seen; missing = 0; npkg++
  }
  { if ($1 != pkg) { flush(); pkg = $1; pkg_path = pkg; gsub(/\./, "/", pkg_path) }
    while ((getline l < $2) > 0) {
      split(l, f, " "); k = f[2] " " f[3]
      if (k in seen) continue
      seen[k] = 1
      if (!(k in val)) { missing++; continue }
      v = val[k]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); split(val[k], g, " ")
      body[f[2]] = body[f[2]] "    public static final " g[1] " " f[3] " = " v ";\n"
    }
    close($2) }
  END { flush(); printf "android-build.sh: R classes for %d library packages\n", npkg }'

# --- 4. Robolectric: binary resources from target/resources.ap_ ------------------------------
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
