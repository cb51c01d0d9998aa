# Stand-in for Google Cloud Text-to-Speech (texttospeech.googleapis.com, REST v1): speaks with Debian's espeak-ng, on loopback.
"""
Usage: python3 stubs/tts/server.py [PORT] [--dir DIR]
The app's HTTPS calls reach it through the JVM's proxy settings (https.proxyHost=127.0.0.1,
https.proxyPort=PORT), so the hosts the code names stay as they are: the client sends
CONNECT texttospeech.googleapis.com:443, this server answers the TLS inside the tunnel with a
certificate for that name (made once in DIR, default target/google-stand-in-tls), and the client trusts it through
javax.net.ssl.trustStore=<DIR>/trust.p12 (type PKCS12, password "changeit").
Prints "listening on PORT" and "truststore PATH".

POST /v1/text:synthesize {"input": {"text"}, "voice": {"languageCode", "name"}, "audioConfig":
  {"audioEncoding": "LINEAR16", "pitch", "speakingRate"}} -> {"audioContent": <base64 WAV>}
GET /v1/voices?languageCode=en-US -> {"voices": [{"languageCodes", "name", "ssmlGender", "naturalSampleRateHertz"}]}
Both need "Authorization: Bearer <token from stubs/speech/token_server.py>" (else 401).
Empty text or an encoding other than LINEAR16 -> 400 INVALID_ARGUMENT, as the real API answers.
"""
import base64
import json
import os
import subprocess
import sys
import tempfile
from urllib.parse import parse_qs, urlparse

sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "speech"))
from google_standin import JsonApi, check_bearer, serve  # noqa: E402

def espeak_voices(language):
    """espeak-ng's voices for a language code such as en-US, in the shape of the v1 voices list."""
    out = subprocess.run(["espeak-ng", "--voices=" + language.split("-")[0]], capture_output=True, text=True).stdout
    voices = []
    for line in out.splitlines()[1:]:
        cols = line.split()
        if len(cols) >= 4 and cols[1].lower() == language.lower() and cols[1] not in [v["name"] for v in voices]:
            gender = {"M": "MALE", "F": "FEMALE"}.get(cols[2][-1], "NEUTRAL")
            voices.append({"languageCodes": [language], "name": cols[1], "ssmlGender": gender,
                           "naturalSampleRateHertz": 22050})
    return voices


def synthesize(text, voice, config):
    """WAV bytes (16-bit mono, 22050 Hz) of text spoken by espeak-ng."""
    rate = int(175 * float(config.get("speakingRate") or 1.0))
    pitch = max(0, min(99, int(50 + 2.5 * float(config.get("pitch") or 0))))
    with tempfile.NamedTemporaryFile(suffix=".wav") as out:
        subprocess.run(["espeak-ng", "-v", voice, "-s", str(rate), "-p", str(pitch), "-w", out.name, "--", text],
                       check=True, capture_output=True)
        return open(out.name, "rb").read()


class Api(JsonApi):
    """The REST API, served inside the TLS tunnel."""

    def do_GET(self):
        url = urlparse(self.path)
        if not self.authorised():
            return
        if url.path != "/v1/voices":
            return self.error(404, "NOT_FOUND", "unknown path " + url.path)
        language = parse_qs(url.query).get("languageCode", [""])[0]
        self.answer(200, {"voices": espeak_voices(language)})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not self.authorised():
            return
        if urlparse(self.path).path != "/v1/text:synthesize":
            return self.error(404, "NOT_FOUND", "unknown path " + self.path)
        try:
            request = json.loads(body)
            text = (request.get("input") or {}).get("text") or ""
            voice = request.get("voice") or {}
            config = request.get("audioConfig") or {}
        except (ValueError, AttributeError):
            return self.error(400, "INVALID_ARGUMENT", "body is not JSON")
        if not text.strip():
            return self.error(400, "INVALID_ARGUMENT", "Either `input.text` or `input.ssml` needs to be set.")
        if config.get("audioEncoding", "LINEAR16") != "LINEAR16":
            return self.error(400, "INVALID_ARGUMENT", "only LINEAR16 is spoken here")
        wav = synthesize(text, voice.get("name") or voice.get("languageCode") or "en-us", config)
        self.answer(200, {"audioContent": base64.b64encode(wav).decode()})

    def authorised(self):
        reason = check_bearer(self.headers.get("Authorization"))
        if reason:
            self.error(401, "UNAUTHENTICATED", reason)
        return reason is None


if __name__ == "__main__":
    serve(Api, sys.argv[1:], "target/google-stand-in-tls")
