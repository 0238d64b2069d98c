#!/usr/bin/env bash
# The start: builds, then runs the app under Robolectric with the stand-in server (src/test/java/driver/AppDriver).
# Usage: bash tools/start.sh [SCRIPT]   (actions one a line; without SCRIPT they are read from standard input)
#        DRIVER_ACTIVITY=CLASS starts that activity instead of the manifest's launcher.
#        DRIVER_FINGERPRINT=none: a phone without a fingerprint sensor.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null </dev/null
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts \
    -Djavax.net.ssl.trustStore=target/standin-trust.p12 -Djavax.net.ssl.trustStorePassword=standin \
    -Djava.security.properties=stubs/keystore.security -Dstandin.log=true \
    -Ddriver.script="${1:-}" -Ddriver.activity="${DRIVER_ACTIVITY:-}" \
    -Ddriver.fingerprint="${DRIVER_FINGERPRINT:-}" -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    org.junit.runner.JUnitCore driver.AppDriver
