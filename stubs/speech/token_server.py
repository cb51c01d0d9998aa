# Stand-in for the app's Google token service (GoogleTokenService): trades an App Check token for a Google access token, on loopback.
"""
Usage: python3 stubs/speech/token_server.py [PORT]   (0 picks a free port, printed as "listening on PORT")
POST <base>/google/token with header X-Firebase-AppCheck: <App Check JWT>
  -> 200 {"access_token": "ya29....", "expires_in": <expiry, epoch seconds>}
  -> 401 when the App Check token is missing, not a JWT or expired.
The app reaches it through its base URL setting (authServerConfig.baseUrl).
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

from google_standin import app_check_subject, issue_access_token


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not self.path.split("?")[0].endswith("/google/token"):
            return self.answer(404, {"error": "not found"})
        subject = app_check_subject(self.headers.get("X-Firebase-AppCheck", ""))
        if subject is None:
            return self.answer(401, {"error": "invalid App Check token"})
        token, expiry = issue_access_token(subject)
        self.answer(200, {"access_token": token, "expires_in": expiry})

    def answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 0), Handler)
    print(f"listening on {server.server_address[1]}", flush=True)
    server.serve_forever()
