# Shared by the stand-ins for Google's token service (stubs/speech) and Google Cloud APIs (stubs/tts, stubs/speech): access tokens they issue and check.
import base64
import hashlib
import hmac
import json
import os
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
