# Build step (pom.xml, generate-sources): puts each AAR's classes into target/classes, makes R and
# target/resources.ap_ with Debian's aapt, and points Robolectric at them. $1: the AARs, ':'-separated.
set -e
gen=target/generated-sources/r
rm -rf target/aar $gen
mkdir -p target/aar $gen target/classes target/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in ${1//:/ }
do
    dir=target/aar/$(basename $aar .aar)
    unzip -qo $aar -d $dir
    for jar in $dir/classes.jar $dir/libs/*.jar; do [ -f $jar ] && unzip -qo $jar -d target/classes; done
    if [ -n "$(ls -A $dir/res 2>/dev/null)" ]
    then
        # aapt v1 rejects <id name=…>, format on android: attrs in styleables and "@id/" in layouts
        find $dir/res -name '*.xml' | xargs sed -i -E -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g'
        res+=(-S $dir/res)
        packages+=($(sed -nE 's/.*package="([^"]+)".*/\1/p' $dir/AndroidManifest.xml))
    fi
done
extra=${packages[*]}
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${extra// /:} -J $gen -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zalmelix.scholastic_ibne_umar
EOF
