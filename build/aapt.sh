#!/usr/bin/env bash
# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path and
# makes R with Debian's aapt from the app's resources and theirs (see ../shared/android-build.md).
set -euo pipefail
T=target
rm -rf $T/aarx && mkdir -p $T/aarx $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for kind in main test; do
  for aar in $T/aar/$kind/*/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$kind" = test ] && [ -d $T/aarx/$name ] && continue
    x=$T/aarx/$name; unzip -qo "$aar" -d $x
    classes=$T/classes; [ "$kind" = test ] && classes=$T/test-classes
    for jar in $x/classes.jar $x/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $classes; done
    [ "$kind" = test ] && continue
    if [ -s $x/R.txt ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1)"); fi
    if [ -d $x/res ]; then
      # aapt v1 cannot read some newer values syntax: give it a rewritten copy
      find $x/res -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      find $x/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
      res+=(-S $x/res)
    fi
  done
done
mkdir -p $T/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A $T/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dorlara.vidplay
P
