#!/bin/bash
# Run by Maven: unpacks the AARs into target/classes; aapt makes R and app.apk, which Robolectric loads.
set -e
cd target
res=() pkgs=
for a in dependency/*.aar; do
  d=${a%.aar}
  mkdir -p $d classes r && (cd $d && jar xf ../${a#*/})
  (cd classes && jar xf ../$d/classes.jar)
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# aapt 1 takes no <id name=.../> shorthand
sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|' dependency/*/res/values/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J r -F app.apk
javac -nowarn -d classes $(find r -name R.java)
