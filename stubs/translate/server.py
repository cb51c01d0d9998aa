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
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "speech"))
import google_standin  # noqa: E402
from google_standin import check_bearer  # noqa: E402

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


class Api(BaseHTTPRequestHandler):
    """The REST API, served inside the TLS tunnel."""
    protocol_version = "HTTP/1.1"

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

    def error(self, code, status, message):
        self.answer(code, {"error": {"code": code, "message": message, "status": status}})

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


class Proxy(BaseHTTPRequestHandler):
    """The proxy side: CONNECT to the translation host opens a TLS tunnel answered by Api."""

    def do_CONNECT(self):
        if self.path.split(":")[0] != HOST:
            self.send_error(502, "only " + HOST + " is served here")
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        self.close_connection = True
        try:
            tunnel = self.server.tls.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError):
            return
        Api(tunnel, self.client_address, self.server)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    args = sys.argv[1:]
    folder = args[args.index("--dir") + 1] if "--dir" in args else "target/translate-stand-in-tls"
    port = int(args[0]) if args and args[0].isdigit() else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Proxy)
    google_standin.HOSTS = [HOST]  # the certificate names this host only
    key, cert, trust = google_standin.certificate(folder)
    server.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.tls.load_cert_chain(cert, key)
    print(f"listening on {server.server_address[1]}", flush=True)
    print(f"truststore {trust}", flush=True)
    server.serve_forever()
