#!/usr/bin/env bash
# Stand-in for a CPS card and its PKCS#11 module: writes a test card onto a SoftHSM2 token under
# target/softhsm (point SOFTHSM2_CONF at target/softhsm/softhsm2.conf). User PIN 1234. The card
# holds a test CA certificate, the AUTHENTIFICATION and SIGNATURE key pairs (private keys
# CPS_PRIV_AUT and CPS_PRIV_SIG, certificates labelled by the alias, signed by the CA) and the data
# objects of a test holder with two activities. Beside the token: ca.pem, and server.p12 (password
# changeit), a TLS server key and certificate signed by the same CA, for the TLS tests.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/softhsm
rm -rf "$dir"; mkdir -p "$dir/tokens"
export SOFTHSM2_CONF="$PWD/$dir/softhsm2.conf"
printf 'directories.tokendir = %s\nobjectstore.backend = file\n' "$PWD/$dir/tokens" > "$SOFTHSM2_CONF"
module=/usr/lib/softhsm/libsofthsm2.so
softhsm2-util --init-token --free --label "CPS TEST" --so-pin 87654321 --pin 1234 > /dev/null
cd "$dir"

# Keys and certificates: a CA, then one key pair per alias, and the TLS server's
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 \
  -subj "/C=FR/O=Test/CN=CPS TEST CA" 2> /dev/null
certify() { # name subject [extension]
  openssl req -newkey rsa:2048 -nodes -keyout "$1.key" -out "$1.csr" -subj "$2" 2> /dev/null
  openssl x509 -req -in "$1.csr" -CA ca.pem -CAkey ca.key -CAcreateserial -days 3650 \
    ${3:+-extfile <(printf '%s\n' "$3")} -out "$1.pem" 2> /dev/null
}
certify aut "/C=FR/O=Test/CN=810001234567 AUTHENTIFICATION"
certify sig "/C=FR/O=Test/CN=810001234567 SIGNATURE"
certify server "/C=FR/O=Test/CN=localhost" "subjectAltName=DNS:localhost,IP:127.0.0.1"
openssl pkcs12 -export -in server.pem -inkey server.key -name server -passout pass:changeit \
  -out server.p12

write() { # type label file [id]
  pkcs11-tool --module "$module" --login --pin 1234 --write-object "$3" --type "$1" \
    --label "$2" ${4:+--id "$4"} > /dev/null 2>&1
}
for cert in ca:CPS_TEST_CA:00 aut:AUTHENTIFICATION:01 sig:SIGNATURE:02; do
  IFS=: read -r file label id <<< "$cert"
  openssl x509 -in "$file.pem" -outform der -out "$file.der"
  write cert "$label" "$file.der" "$id"
done
softhsm2-util --import aut.key --token "CPS TEST" --label CPS_PRIV_AUT --id 01 --pin 1234 > /dev/null
softhsm2-util --import sig.key --token "CPS TEST" --label CPS_PRIV_SIG --id 02 --pin 1234 > /dev/null

# Data objects: each field is one length byte, then that many ISO-8859-1 characters
fields() {
  for field in "$@"; do printf "\\$(printf '%03o' "${#field}")%s" "$field"; done
}
object() { # label fields...
  fields "${@:2}" > "$1.bin"
  write data "$1" "$1.bin"
}
object CPS_ID_CARD 80 2501234567 0 20250101 20291231
object CPS_NAME_PS 22 MARTIN DURAND CLAIRE CLAIRE ANNE
object CPS_LANG_PS FR EN
object CPS_INFO_PS 0 810001234567 10 "" MARTIN SM26
object CPS_ACTIVITY_01_PS L 1 "" 1 "CABINET MARTIN" 331234567800017 SA07
object CPS_ACTIVITY_02_PS S 2 "" 2 "CENTRE HOSPITALIER TEST" 331234567800025 SA01
object CPS_SIT_FACT 1 12345678 1 "" 1 2 87654321 0 "" 0
