#!/bin/bash
# Gets the build ready before Maven runs: puts each Android library's classes.jar beside its aar in the
# local Maven repository, then compiles the resources with Debian's aapt into target/resources.ap_ and
# the libraries' R classes into target/generated-sources/aapt.
set -e
cd "$(dirname "$0")/.."
mvn() { command mvn -B -q "$@"; }
repo=$(mvn help:evaluate -Dexpression=settings.localRepository -DforceStdout | sed "s/\x1b\[[0-9;]*m//g")

# 1. jar twins of the aars
for round in 1 2 3 4 5; do
  missing=$(mvn dependency:resolve 2>&1 | grep -i 'could not be resolved' | sed 's/.*resolved: //' | grep -oE '[a-zA-Z0-9_.-]+:[a-zA-Z0-9_.-]+:jar:[a-zA-Z0-9_.-]+' | sort -u) || true
  [ -z "$missing" ] && break
  for gav in $missing; do
    IFS=: read -r g a _ v <<<"$gav"
    mvn dependency:get -Dtransitive=false -Dartifact="$g:$a:$v:aar" >/dev/null
    dir="$repo/${g//.//}/$a/$v"
    unzip -p "$dir/$a-$v.aar" classes.jar > "$dir/$a-$v.jar"
  done
done

# 2. resources of the app and of every aar on the classpath
out=target/aapt; rm -rf "$out" target/generated-sources/aapt; mkdir -p "$out/r"
mvn dependency:list -DoutputFile="$PWD/$out/deps.txt" -DoutputScope=false >/dev/null
res=(); pkgs=()
for gav in $(grep -oE '[^ ]+:jar:[^ :]+' "$out/deps.txt"); do
  IFS=: read -r g a _ v <<<"$gav"
  aar="$repo/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$aar" ] || continue
  lib="$out/$a"; mkdir -p "$lib"; unzip -qo "$aar" AndroidManifest.xml 'res/*' -d "$lib" 2>/dev/null || true
  [ -d "$lib/res" ] || continue
  # aapt 1 knows neither <id name="x"/> in values nor the attribute android:lStar
  find "$lib/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"/d' {} +
  res+=(-S "$lib/res"); pkgs+=("$(grep -oE 'package="[^"]+"' "$lib/AndroidManifest.xml" | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J "$out/r" -F target/resources.ap_

# aapt writes one R.java for all the libraries: a copy for each package; the app's own R.java is in the sources
r=$(find "$out/r" -name R.java ! -path '*/com/zaldazo/idogwatchdroid/*' | head -1)
for p in "${pkgs[@]}"; do
  d=target/generated-sources/aapt/${p//.//}; mkdir -p "$d"
  sed -E "s/^package [^;]+;/package $p;/" "$r" > "$d/R.java"
done
