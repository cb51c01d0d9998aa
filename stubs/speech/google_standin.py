# Shared by the stand-ins for Google's token service and Google Cloud APIs (stubs/speech, stubs/tts): the access tokens they issue and check, and their TLS certificate.
import base64
import hashlib
import hmac
import json
import os
import ssl
import subprocess
import time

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
