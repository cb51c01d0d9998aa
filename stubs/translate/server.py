# Stand-in for Google Cloud Translation REST v2 (translation.googleapis.com/language/translate/v2): translates with Debian's apertium, on loopback.
"""
Usage: python3 stubs/translate/server.py [PORT] [--dir DIR]
Reached as the TTS stand-in is (stubs/tts/server.py): through the JVM's proxy settings
(https.proxyHost=127.0.0.1, https.proxyPort=PORT); the client sends CONNECT
translation.googleapis.com:443 and this server answers the TLS inside the tunnel with a certificate
for that name, made once in DIR (default target/translate-stand-in-tls) and trusted through
javax.net.ssl.trustStore=<DIR>/trust.p12 (type PKCS12, password "changeit").
Prints "listening on PORT" and "truststore PATH".

POST /language/translate/v2 {"q", "target", "source"?, "format"} -> {"data": {"translations":
  [{"translatedText", "detectedSourceLanguage"}]}} (detectedSourceLanguage only when no source was sent).
Needs "Authorization: Bearer <token from stubs/speech/token_server.py>" (else 401).
The translation is apertium's (Debian apertium + apertium-eng-spa: en <-> es); without a source the
language whose apertium analyser knows most of the words is taken. A pair apertium lacks, or a source
equal to the target, answers 400 "Bad language pair" naming both languages, as the real API does.
"""
import json
import os
import subprocess
import sys

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "speech"))
import google_standin  # noqa: E402
from google_standin import JsonApi, check_bearer, serve  # noqa: E402

HOST = "translation.googleapis.com"
CODES = {"en": "eng", "es": "spa"}  # the API's codes -> apertium's


def modes():
    """apertium's installed pairs as (source, target) in the API's codes."""
    out = subprocess.run(["apertium", "-l"], capture_output=True, text=True).stdout.split()
    names = {v: k for k, v in CODES.items()}
    pairs = [m.split("-") for m in out if m.count("-") == 1]
    return {(names[a], names[b]) for a, b in pairs if a in names and b in names}


def apertium(source, target, text):
    mode = CODES[source] + "-" + CODES[target]
    return subprocess.run(["apertium", mode], input=text, capture_output=True, text=True, check=True).stdout.strip()


def detect(text):
    """The source language whose pair leaves fewest words unknown ('*word' in apertium's output)."""
    words = max(1, len(text.split()))
    scores = {}
    for source, target in modes():
        unknown = apertium(source, target, text).count("*")
        scores[source] = min(scores.get(source, words), unknown)
    return min(scores, key=scores.get) if scores else "und"


class Api(JsonApi):
    """The REST API, served inside the TLS tunnel."""

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        reason = check_bearer(self.headers.get("Authorization"))
        if reason:
            return self.error(401, "UNAUTHENTICATED", reason)
        if self.path.split("?")[0] != "/language/translate/v2":
            return self.error(404, "NOT_FOUND", "unknown path " + self.path)
        try:
            request = json.loads(body)
            text, target, source = request.get("q") or "", request.get("target") or "", request.get("source")
        except (ValueError, AttributeError):
            return self.error(400, "INVALID_ARGUMENT", "body is not JSON")
        if not text.strip() or not target:
            return self.error(400, "INVALID_ARGUMENT", "Required Text and Target are missing.")
        base = lambda code: code.split("-")[0].lower()
        detected = base(source) if source else detect(text)
        if (detected, base(target)) not in modes():
            return self.error(400, "INVALID_ARGUMENT",
                              f"Bad language pair. Source language: {detected} Target language: {base(target)}")
        translation = {"translatedText": apertium(detected, base(target), text).replace("*", "")}
        if not source:
            translation["detectedSourceLanguage"] = detected
        self.answer(200, {"data": {"translations": [translation]}})


if __name__ == "__main__":
    google_standin.HOSTS = [HOST]  # the certificate and the proxy name this host only
    serve(Api, sys.argv[1:], "target/translate-stand-in-tls")
