#!/usr/bin/env bash
# Android resources without the Android SDK (run by maven-antrun in `initialize`):
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar/{main,test}/
#  2. link app + library resources with Debian's aapt (v1) into target/resources.ap_,
#     pinning every id found in the hand-written R.java files under src/main/java
#  3. write target/generated-sources/r/<pkg>/R.java for each library package that has
#     no hand-written R.java (its own R.txt names, ids from the merged table, non-final)
#  4. write Robolectric's target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
B=$PWD T=$PWD/target A=$PWD/target/aar
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-res: needs Debian packages aapt and android-framework-res" >&2; exit 1; }

# 1. unpack AARs (each into target/aar/<scope>/<groupId.artifactId>/)
for aar in "$A"/main/*.aar "$A"/test/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -q -o "$aar" -d "$d"; else (cd "$d" && jar xf "$aar"); fi  # jar: ~0.1 s per JVM start
done

# 2a. library res dirs, copied and fixed up for aapt v1 (which predates aapt2-only syntax):
#     <id name="x"/> -> <item name="x" type="id"/>; android: attributes that the framework-res given to
#     aapt lacks (with Debian's API 29 one: android:lStar, API 31) are dropped from styleables and XML files
RES=$T/aar-res; rm -rf "$RES"; mkdir -p "$RES"
LIBS=()
for d in "$A"/main/*/res "$A"/test/*/res; do
  [ -d "$d" ] || continue
  n=$(basename "$(dirname "$d")"); cp -r "$d" "$RES/$n"; LIBS+=(-S "$RES/$n")
done
find "$RES" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item name="\1" type="id"/>#g' {} +
aapt dump resources "$FW" 2>/dev/null | sed -n 's/^ *spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z_0-9]*\):.*/\1/p' | sort -u > "$T/framework-attrs.txt"
for a in $(grep -rhoE 'android:[A-Za-z_0-9]+' "$RES" | sed 's/android://' | sort -u | comm -23 - "$T/framework-attrs.txt"); do
  grep -rlE "android:$a\b" "$RES" | xargs -r grep -lE "<attr name=\"android:$a\"|android:$a=" \
    | xargs -r sed -i -e "/<attr name=\"android:$a\"[^>]*\/>/d" -e "s/ android:$a=\"[^\"]*\"//g" \
    && echo "android-res: android:$a is not in $(basename "$FW"): dropped from library resources" || true
done

aapt_link() { # $1 = extra res dir placed first (pins), $2 = out dir
  mkdir -p "$2/gen"
  aapt package -f --auto-add-overlay -M "$MANIFEST" -I "$FW" \
    $( [ -n "$1" ] && echo "-S $1" ) -S "$B/src/main/res" "${LIBS[@]}" \
    $( [ -d "$B/src/main/assets" ] && echo "-A $B/src/main/assets" ) \
    -F "$2/resources.ap_" -J "$2/gen" --output-text-symbols "$2"
}

# 2b. first link: learn real resource names (style names keep their dots there)
aapt_link "" "$T/aapt-pass1"
aapt dump resources "$T/aapt-pass1/resources.ap_" 2>/dev/null \
  | sed -n 's#^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)/\([^:]*\):.*#\1 \2#p' > "$T/aapt-pass1/names.txt"

# 2c. pins: every int field of every hand-written R.java (app's own and e.g. androidx/lifecycle/runtime/R.java)
HANDWRITTEN=$(find "$B/src/main/java" -name R.java 2>/dev/null || true)
PIN=$T/aapt-pins/values; rm -rf "$T/aapt-pins"; mkdir -p "$PIN"
{ echo '<resources>'
  [ -z "$HANDWRITTEN" ] || awk '
    function num(s,  i, v) { if (s !~ /^0x/) return s + 0; s = tolower(substr(s, 3)); v = 0; for (i = 1; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return v }
    BEGIN { ph["id"]="<item type=\"id\" name=\"%s\"/>"; ph["string"]="<string name=\"%s\"></string>"; ph["color"]="<color name=\"%s\">#0000</color>"
            ph["dimen"]="<dimen name=\"%s\">0dp</dimen>"; ph["integer"]="<integer name=\"%s\">0</integer>"; ph["bool"]="<bool name=\"%s\">false</bool>"
            ph["drawable"]="<drawable name=\"%s\">#0000</drawable>"; ph["attr"]="<attr name=\"%s\" format=\"reference\"/>"; ph["style"]="<style name=\"%s\"/>" }
    NR==FNR { k=$1" "$2; gsub(/[.:-]/,"_",k); real[k]=$2; next }
    /class [a-z]+/ { match($0,/class [a-z]+/); type=substr($0,RSTART+6,RLENGTH-6) }
    type!="styleable" && /int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
      match($0,/int [A-Za-z0-9_]+/); name=substr($0,RSTART+4,RLENGTH-4)
      match($0,/= *(0x[0-9a-fA-F]+|[0-9]+)/); v=substr($0,RSTART,RLENGTH); sub(/= */,"",v)
      v=num(v)
      k=type" "name
      if (k in done) next; done[k]=1
      if ((type=="attr") != (int(v/65536)%256==1)) {   # aapt v1 aborts unless attr is type 0x01 ("First type is not attr!")
        printf "android-res: %s/%s = 0x%08x cannot be pinned by aapt v1 (attr must be type 0x01)\n", type, name, v > "/dev/stderr"; next }
      if (!(k in real)) {   # no resource of that name in this build: define a placeholder so that its id stays reserved
        real[k]=name
        if (type in ph) printf "  " ph[type] "\n", name
        else { printf "android-res: %s/%s is not defined by any resource, not pinned\n", type, name > "/dev/stderr"; next } }
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, real[k], v
    }' "$T/aapt-pass1/names.txt" $HANDWRITTEN
  echo '</resources>'; } > "$PIN/public.xml"

# 2d. final link with the pins
rm -rf "$T/aapt"; aapt_link "$T/aapt-pins" "$T/aapt"
cp "$T/aapt/resources.ap_" "$T/resources.ap_"
MERGED=$T/aapt/R.txt

# 3. library R classes
GEN=$T/generated-sources/r; rm -rf "$GEN"; mkdir -p "$GEN"
for d in "$A"/main/* "$A"/test/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  dir=$GEN/${pkg//.//}
  [ -f "$B/src/main/java/${pkg//.//}/R.java" ] && continue     # hand-written one wins
  [ -f "$dir/R.java" ] && continue                            # two AARs, same package
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    NR==FNR { v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); val[$2" "$3]=v; next }
    { t=$2; n=$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v)
      if ((t" "n) in val) v=val[t" "n]
      else if (t=="styleable" && $1=="int" && n ~ /_android_/) { m=n; sub(/_android_/,"_",m); v=((t" "m) in val) ? val[t" "m] : 0 }  # attr this framework lacks
      else if ($1=="int[]") v="{ }"
      else v=0
      body[t]=body[t] sprintf("    public static %s %s = %s;\n", $1, n, v) }
    END { printf "package %s;\n\npublic final class R {\n  private R() {}\n", pkg
          for (t in body) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t]
          print "}" }' "$MERGED" "$d/R.txt" > "$dir/R.java"
done

# 3b. check the hand-written ids against the table
for f in $HANDWRITTEN; do
  awk 'function num(s,  i, v) { if (s !~ /^0x/) return s + 0; s = tolower(substr(s, 3)); v = 0; for (i = 1; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return v }
    NR==FNR { if ($1=="int") id[$2" "$3]=num($4); next }
    /class [a-z]+/ { match($0,/class [a-z]+/); type=substr($0,RSTART+6,RLENGTH-6) }
    type!="styleable" && /int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
      match($0,/int [A-Za-z0-9_]+/); name=substr($0,RSTART+4,RLENGTH-4)
      match($0,/= *(0x[0-9a-fA-F]+|[0-9]+)/); v=substr($0,RSTART,RLENGTH); sub(/= */,"",v); v=num(v)
      if (type=="attr" && int(v/65536)%256!=1) next   # not pinnable by aapt v1: warned above
      if ((type" "name) in id && id[type" "name]!=v+0) { printf "android-res: %s: %s.%s = %d but the table has %d\n", FILENAME, type, name, v, id[type" "name] > "/dev/stderr"; bad=1 } }
    END { exit bad }' "$MERGED" "$f"
done

# 4. Robolectric: binary resources from the aapt-built apk
CFG=$T/test-classes/com/android/tools; mkdir -p "$CFG"
{ echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$B/src/main/assets" ] && echo "android_merged_assets=$B/src/main/assets"
  echo "android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)"
} > "$CFG/test_config.properties"
echo "android-res: $(ls -d "$A"/*/*/ | wc -l) AARs, $(grep -c . "$MERGED") symbols, $(find "$GEN" -name R.java | wc -l) library R classes, $(grep -c '<public ' "$PIN/public.xml") pinned ids"
