#!/usr/bin/env bash
# Makes the stand-in server's TLS files anew: server.p12 (its key and self-signed certificate,
# naming every host of stubs/hosts) and trust.p12 (the certificate alone: the app's JVM trusts it
# through -Djavax.net.ssl.trustStore). Password of both: standin. Run after adding a host.
set -euo pipefail
cd "$(dirname "$0")"
san=$(grep -v '^#' ../../hosts | cut -d' ' -f2- | tr ' ' '\n' | grep . | sed 's/^/dns:/' | paste -sd, -)
rm -f server.p12 trust.p12
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -dname "CN=stand-in server" \
	-ext "SAN=$san,ip:127.0.0.1" -validity 36500 -keystore server.p12 -storetype PKCS12 \
	-storepass standin -keypass standin
keytool -exportcert -alias standin -keystore server.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -keystore trust.p12 \
	-storetype PKCS12 -storepass standin
rm standin.crt
