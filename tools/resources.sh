#!/usr/bin/env bash
# Build step (called by Maven in generate-sources): puts the unpacked AARs' classes on the
# class path and makes R and the resource APK with Debian's aapt from src/main/res and each
# AAR's res/, for the app's package and every package that reads its own R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES="com.paypal.android.foundation.presentation:com.paypal.android.foundation.presentationcore:com.paypal.android.foundation.interapp.presentation:com.paypal.android.foundation.paypalcore:com.paypal.common:com.paypal.mobile.onboarding:com.dorrotro.android.client.appsdk"

mkdir -p $T/aar-classes $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for file in $T/aar-files/*.aar; do
    dir=$T/aars/$(basename "$file" .aar)
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
done
res_args=()
packages="$APP_PACKAGES"
for aar in $T/aars/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/aar-classes
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res_args+=(-S "$aar"res)
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
        packages="$packages:$pkg"
    fi
done
rm -rf $T/aar-classes/META-INF
cp -r $T/aar-classes/. $T/classes/

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$packages" \
    -F $T/resources.ap_
# The app keeps its own Manifest class (its permission names) in src/main/java.
rm -f $T/generated-sources/r/com/paypal/android/carica/Manifest.java

# The host's trust store (javax.net.ssl.trustStore in the tests and the start) holds the stand-in
# server's certificate, as a device's holds the CAs of the servers it calls.
rm -f $T/standin-trust.p12
keytool -importcert -noprompt -alias standin -file stubs/server/cert.pem -keystore $T/standin-trust.p12 \
    -storetype PKCS12 -storepass standin >/dev/null 2>&1

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.paypal.android.carica
PROPS
