# Shared by the stand-ins for Google's token service and Google Cloud APIs (stubs/speech, stubs/tts, stubs/translate): the access tokens they issue and check, their TLS certificate, their JSON answers and the proxy that tunnels to them.
import base64
import hashlib
import hmac
import json
import os
import ssl
import subprocess
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

KEY = os.environ.get("GOOGLE_STANDIN_KEY", "google-stand-in").encode()


def _b64(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode()


def issue_access_token(subject, ttl=3600):
    """An access token 'ya29.<expiry>.<subject>.<signature>' and its expiry in epoch seconds."""
    expiry = int(time.time()) + ttl
    body = f"{expiry}.{_b64(subject.encode())}"
    return "ya29." + body + "." + _b64(hmac.new(KEY, body.encode(), hashlib.sha256).digest()), expiry


def check_bearer(header):
    """None when the Authorization header carries a valid unexpired token, else the reason."""
    if not header or not header.startswith("Bearer ya29."):
        return "missing bearer token"
    parts = header[len("Bearer ya29."):].split(".")
    if len(parts) != 3:
        return "malformed token"
    body = parts[0] + "." + parts[1]
    if not hmac.compare_digest(parts[2], _b64(hmac.new(KEY, body.encode(), hashlib.sha256).digest())):
        return "token not issued here"
    if int(parts[0]) < time.time():
        return "token expired"
    return None


def app_check_subject(token):
    """The subject of an App Check token (a JWT with an unexpired exp claim), or None."""
    try:
        payload = token.split(".")[1]
        claims = json.loads(base64.urlsafe_b64decode(payload + "=" * (-len(payload) % 4)))
        return str(claims.get("sub", "app")) if claims.get("exp", 0) > time.time() else None
    except (IndexError, ValueError, AttributeError):
        return None


HOSTS = ["texttospeech.googleapis.com", "speech.googleapis.com"]


def certificate(folder):
    """Key, certificate and a PKCS12 trust store (password "changeit") for HOSTS in folder, made once with openssl and keytool."""
    os.makedirs(folder, exist_ok=True)
    key, cert, trust = (os.path.join(folder, n) for n in ("key.pem", "cert.pem", "trust.p12"))
    if not all(os.path.exists(p) for p in (key, cert, trust)):
        names = ",".join("DNS:" + h for h in HOSTS)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert,
                        "-days", "30", "-subj", "/CN=" + HOSTS[0], "-addext", "subjectAltName=" + names],
                       check=True, capture_output=True)
        if os.path.exists(trust):
            os.remove(trust)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "google-stand-in", "-file", cert,
                        "-keystore", trust, "-storetype", "PKCS12", "-storepass", "changeit"],
                       check=True, capture_output=True)
    return key, cert, trust


class JsonApi(BaseHTTPRequestHandler):
    """A Google REST API served inside the TLS tunnel: JSON answers and Google's error body."""
    protocol_version = "HTTP/1.1"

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
    """The proxy side: CONNECT to one of HOSTS opens a TLS tunnel answered by the server's api."""

    def do_CONNECT(self):
        if self.path.split(":")[0] not in HOSTS:
            self.send_error(502, "only " + ", ".join(HOSTS) + " served here")
            return
        self.send_response(200, "Connection established")
        self.end_headers()
        self.close_connection = True
        try:
            tunnel = self.server.tls.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError):
            return
        self.server.api(tunnel, self.client_address, self.server)

    def log_message(self, *args):
        pass


def serve(api, args, default_folder):
    """Runs the proxy for api on loopback: args are [PORT] [--dir DIR]; prints the port and the trust store."""
    folder = args[args.index("--dir") + 1] if "--dir" in args else default_folder
    port = int(args[0]) if args and args[0].isdigit() else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Proxy)
    server.api = api
    key, cert, trust = certificate(folder)
    server.tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    server.tls.load_cert_chain(cert, key)
    print(f"listening on {server.server_address[1]}", flush=True)
    print(f"truststore {trust}", flush=True)
    server.serve_forever()
