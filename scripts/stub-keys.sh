#!/usr/bin/env bash
# Stand-in for the app's backend / Qiniu (servers that can't be had here): makes the stand-in server's self-signed key
# (target/stub-key.jks, SANs = the names in stubs/hosts) and a trust store holding its certificate (target/stub-trust.jks).
set -euo pipefail
cd "$(dirname "$0")/.."
key=target/stub-key.jks trust=target/stub-trust.jks
[ -f "$key" ] && [ -f "$trust" ] && [ "$key" -nt stubs/hosts ] && exit 0
kt=$(command -v keytool || echo "$JAVA_HOME/bin/keytool")
mkdir -p target && rm -f "$key" "$trust" target/stub.crt
san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' stubs/hosts)ip:127.0.0.1
"$kt" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$key" -storepass changeit -keypass changeit
"$kt" -exportcert -rfc -alias stub -keystore "$key" -storepass changeit -file target/stub.crt
"$kt" -importcert -noprompt -alias stub -file target/stub.crt -storetype PKCS12 -keystore "$trust" -storepass changeit
