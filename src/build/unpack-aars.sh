#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars/{main,test}, puts their classes where javac and surefire see them, has aapt make R
# for the app and every library package, and tells Robolectric where the resources are.
# Argument: aapt's -I, the framework-res.apk of Debian's android-framework-res.
set -e
t=target res= pkgs=
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    mkdir -p $out
    for aar in $t/aars/$scope/*.aar; do
        d=$t/aar/$scope/$(basename $aar .aar)
        mkdir -p $d
        unzip -qo $aar -d $d
        for jar in $d/classes.jar $d/libs/*.jar; do
            if [ -f $jar ]; then unzip -qo $jar -d $out -x 'META-INF/*'; fi
        done
        if [ $scope = main ]; then
            if [ -d $d/res ]; then res="$res -S $d/res"; fi
            pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
        fi
    done
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${pkgs#:}
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $t/test-classes/com/android/tools/test_config.properties
