#!/bin/bash
# Unpacks the AARs given into target/(test-)classes and makes R and the resources for Robolectric.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes target/test-classes/com/android/tools
res=(); pkgs=(); i=0
for aar in "$@"; do
  dir=target/aar/$((i++))
  unzip -qo "$aar" -d $dir
  out=target/classes
  case $aar in */androidx/test/*) out=target/test-classes ;; esac
  [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d $out -x 'META-INF/*'
  if [ -n "$(ls -A $dir/res 2>/dev/null)" ]; then
    res+=(-S $dir/res)
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.obtetix.lib
END
