#!/bin/bash
# Stands in for the app servers' real certificates: makes a self-signed key pair for the
# stand-in backend (server.p12) and a truststore holding its certificate (truststore.p12).
# The certificate's SAN lists every host name in the hosts file next to this script.
# Usage: make-cert.sh [output dir, default target/backend]
set -e
out="${1:-target/backend}"
hosts="$(dirname "$0")/hosts"
mkdir -p "$out"
san=$(awk '!/^#/ && NF >= 2 { printf "%sdns:%s", sep, $2; sep = "," }' "$hosts")
if [ ! -f "$out/server.p12" ]; then
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=localhost" -ext "SAN=$san" \
        -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$out/truststore.p12" ]; then
    keytool -exportcert -alias backend -rfc -file "$out/server.pem" \
        -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit
    keytool -importcert -noprompt -alias backend -file "$out/server.pem" \
        -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
fi
