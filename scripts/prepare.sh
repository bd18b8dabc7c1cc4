#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that Maven resolved (it puts none on a
# class path), links their res with src/main/res through Debian's aapt into R classes and the
# resource package that Robolectric reads, and builds native-lib with gcc.
# Argument: the JDK home (Maven's java.home), for the JNI headers.
set -euo pipefail
cd "$(dirname "$0")/.."
jdk=$1
t=target
rm -rf "$t/aars" "$t/generated-sources/r"
mkdir -p "$t/aars" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native" "$t/tmp"

main_aars=$(tr ':' '\n' < "$t/aars-main.txt")
res_args=()
packages=()
unpack() {  # AAR, folder for its classes
    local dir="$t/aars/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    echo "$dir"
}
while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    dir=$(unpack "$aar" "$t/classes")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done <<< "$main_aars"
while IFS= read -r aar; do
    [ -n "$aar" ] || continue
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" "$t/test-classes" > /dev/null
done < <(tr ':' '\n' < "$t/aars-test.txt")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/libnative-lib.so" src/main/cpp/native-lib.c
