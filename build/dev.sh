#!/usr/bin/env bash
# Developer tool (not part of the build). Needs one `mvn -o -q test-compile` run first (for target/aar-*).
#   build/dev.sh errors [PATH-PREFIX ...]  compile everything once, print errors of matching files only
#   build/dev.sh test TestClass ...        compile the largest set that compiles, then run those tests
#   build/dev.sh excludes                  write that set's complement into pom.xml's <excludes>
set -u
cd "$(dirname "$0")/.."
ROOT=$PWD
W=$(mktemp -d /tmp/dev.XXXXXX)
trap 'rm -rf "$W"' EXIT
[ -f target/cp-test.txt ] || mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/cp-test.txt >/dev/null
CP="$(cat target/cp-test.txt):target/aar-classes"
mapfile -t RES < target/aar-res-args.txt
extra=$(cat target/aar-packages.txt)
mkdir -p $W/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $W/r -F $W/resources.ap_ ${extra:+--extra-packages "$extra"} || { echo "aapt failed"; exit 1; }
find src/main/java stubs $W/r -name '*.java' 2>/dev/null | sort > $W/all.txt

compile() { # $1 list file, $2 out dir -> errors in $W/log
  rm -rf "$2"; mkdir -p "$2"
  javac -nowarn -Xmaxerrs 100000 -proc:none -implicit:none -encoding UTF-8 -d "$2" -cp "$CP" @"$1" > $W/log 2>&1
}
closure() { # leaves the compiling set in $W/ok.txt and classes in $W/classes
  cp $W/all.txt $W/ok.txt
  while true; do
    compile $W/ok.txt $W/classes && break
    grep -oE '^[^ :]+\.java' $W/log | sort -u > $W/bad.txt
    [ -s $W/bad.txt ] || { cat $W/log; exit 1; }
    grep -vxF -f $W/bad.txt $W/ok.txt > $W/ok2.txt; mv $W/ok2.txt $W/ok.txt
  done
}
case "${1:-}" in
  errors)
    shift; compile $W/all.txt $W/classes
    if [ $# -eq 0 ]; then cat $W/log; else
      pat=$(printf '%s|' "$@"); pat="^(${pat%|})"
      awk -v p="$pat" '/^[^ ]+\.java:[0-9]+: /{show = ($0 ~ p)} show' $W/log
    fi
    echo "== $(grep -c 'error:' $W/log) errors in all, $(grep -oE '^[^ :]+\.java' $W/log | sort -u | wc -l) files" ;;
  excludes)
    closure
    grep -E '^(src/main/java|stubs)/' $W/all.txt | grep -vxF -f $W/ok.txt | sed -E 's#^(src/main/java|stubs)/##' > $W/ex.txt
    python3 - "$W/ex.txt" <<'PY'
import sys,re
ex=[l.strip() for l in open(sys.argv[1]) if l.strip()]
p='pom.xml'; s=open(p).read()
body=''.join(f'            <exclude>{e}</exclude>\n' for e in ex)
s=re.sub(r'(<!-- first-commit files left out:[^\n]*-->\n)(?:\s*<exclude>[^<]*</exclude>\n)*', lambda m: m.group(1)+body, s)
open(p,'w').write(s)
print(len(ex),'excluded')
PY
    ;;
  test)
    shift; closure
    echo "== $(grep -c '^src/main/java' $W/ok.txt) main files compile"
    mkdir -p $W/test-classes/com/android/tools
    cp -r target/aar-test-classes/. $W/test-classes/ 2>/dev/null
    cp -r src/main/resources/. $W/classes/ 2>/dev/null
    find src/test/java -name '*.java' > $W/tests.txt
    while [ -s $W/tests.txt ]; do  # test files that do not compile drop out (printed)
      javac -nowarn -proc:none -implicit:none -encoding UTF-8 -d $W/test-classes -cp "$W/classes:$CP" @$W/tests.txt > $W/tlog 2>&1 && break
      grep -oE '^[^ :]+\.java' $W/tlog | sort -u > $W/tbad.txt; [ -s $W/tbad.txt ] || break
      echo "== test files that do not compile (dropped):"; cat $W/tbad.txt; grep -A3 'error:' $W/tlog | head -30
      grep -vxF -f $W/tbad.txt $W/tests.txt > $W/t2.txt; mv $W/t2.txt $W/tests.txt
    done
    printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=midatro.wd.activities\n' \
      "$W/resources.ap_" "$ROOT/src/main/AndroidManifest.xml" > $W/test-classes/com/android/tools/test_config.properties
    run=(); for t in "$@"; do [ -f "$W/test-classes/${t//.//}.class" ] && run+=("$t") || echo "== not compiled, not run: $t"; done
    [ ${#run[@]} -gt 0 ] && java -Drobolectric.usePreinstrumentedJars=false -cp "$W/test-classes:src/test/resources:$W/classes:$CP" org.junit.runner.JUnitCore "${run[@]}" ;;
  *) sed -n 2,5p "$0" ;;
esac
