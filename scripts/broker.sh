#!/bin/bash
# Starts this machine's mosquitto as the app's MQTT broker: TLS on port 8883 with a certificate for
# mqtt.example (src/test/hosts points that name here), signed by a test CA that the tests' JVM trusts
# through target/broker/trust.p12 (pom.xml). Each run makes new certificates and restarts that
# mosquitto, which stays root to read the key made here.
set -e
cd "$(dirname "$0")/.."
d=$PWD/target/broker
mkdir -p "$d"
rm -f "$d/trust.p12"
openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj "/CN=Test CA" -keyout "$d/ca.key" -out "$d/ca.crt" 2>/dev/null
openssl req -newkey rsa:2048 -nodes -subj "/CN=mqtt.example" -keyout "$d/server.key" -out "$d/server.csr" 2>/dev/null
openssl x509 -req -in "$d/server.csr" -CA "$d/ca.crt" -CAkey "$d/ca.key" -CAcreateserial -days 30 \
  -extfile <(echo "subjectAltName=DNS:mqtt.example") -out "$d/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias ca -file "$d/ca.crt" -keystore "$d/trust.p12" -storetype PKCS12 -storepass changeit
printf 'user root\nlistener 8883\nallow_anonymous true\ncafile %s\ncertfile %s\nkeyfile %s\n' \
  "$d/ca.crt" "$d/server.crt" "$d/server.key" > "$d/mosquitto.conf"
pkill -f "mosquitto -d -c $d/mosquitto.conf" && sleep 1
mosquitto -d -c "$d/mosquitto.conf"
