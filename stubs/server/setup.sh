#!/usr/bin/env bash
# Build-time set-up for the servers' stand-in (StubServer.java): a hosts file that maps every host
# named in the code's URLs and the api_host string to 127.0.0.1, and a key store (the server's) and
# a trust store (the app's) whose certificate names every https host.
# Usage: bash stubs/server/setup.sh <output folder>
set -e
out=$1
mkdir -p "$out"
api=$(sed -n 's/.*name="api_host">\([^<]*\)<.*/\1/p' src/main/res/values/strings.xml)
https=$( (grep -rhoE 'https://[A-Za-z0-9.-]+' src/main/java | sed 's#https://##'; echo "$api") | sort -u)
all=$( (grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java | sed -E 's#https?://##'; echo "$api"; echo localhost) | sort -u)
for h in $all; do echo "127.0.0.1 $h"; done > "$out/hosts"
san=$(for h in $https; do printf 'dns:%s,' "$h"; done)
rm -f "$out/server.p12" "$out/trust.p12" "$out/server.crt"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
  -ext "SAN=${san%,}" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit 2>/dev/null
keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/trust.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
