#!/bin/sh
# Builds on the real Capacitor and runs the tests under Robolectric; arguments go on to Maven.
set -e
cd "$(dirname "$0")"
npm ci
cap=node_modules/@capacitor/android/capacitor/src/main
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
res="-S src/main/res -S $cap/res"
packages=
mkdir -p target/gen
for aar in target/deps/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
# aapt v1 reads no <id name="..."/>
sed -i 's/<id name=/<item type="id" name=/' target/deps/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $res -A $cap/assets -J target/gen --custom-package com.getcapacitor.android --extra-packages "${packages#:}" -F target/app.apk
javac -encoding UTF-8 -d target/classes -cp "target/classes:target/deps/*" $(find $cap/java target/gen -name '*.java')
mvn test "$@"
