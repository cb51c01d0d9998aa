# Stand-in for Firestore's REST API (firestore.googleapis.com/v1): documents kept in memory on a loopback HTTP server.
"""
Usage: python3 stubs/firestore/server.py [PORT] [--proxy [--dir DIR]]
PORT 0 (or env FIRESTORE_STUB_PORT) picks a free port; the chosen one is printed as "listening on PORT".
With --proxy it is reached as the TTS stand-in is (stubs/tts/server.py), so the app's own client keeps
its https://firestore.googleapis.com: the JVM's https.proxyHost=127.0.0.1, https.proxyPort=PORT send
CONNECT firestore.googleapis.com:443, answered with TLS by a certificate made once in DIR (default
target/firestore-stand-in-tls), trusted through javax.net.ssl.trustStore (printed as "truststore PATH").

Serves the calls the app's FirestoreRestClient makes, with Firestore's JSON shapes:
- GET  /v1/projects/{p}/databases/(default)/documents/{path}  -> the document
  {name, fields, createTime, updateTime}, or 404 NOT_FOUND.
- POST /v1/projects/{p}/databases/(default)/documents:commit  -> applies "writes": each "update"
  with its "updateMask" (only the masked fields change; without a mask the fields are replaced)
  and its "currentDocument" precondition ("updateTime" must match, "exists" must hold), else 400
  FAILED_PRECONDITION and nothing is written. Answers {writeResults:[{updateTime}], commitTime}.
Every request needs an "Authorization: Bearer ..." header (401 without one), as with security
rules that admit signed-in users.
"""
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, unquote

DOCS = {}  # full resource name -> {"fields": {...}, "createTime": str, "updateTime": str}
LOCK = threading.Lock()
_last_ns = [0]


def timestamp():
    """RFC 3339 time with nanoseconds, strictly increasing so every write has its own update time."""
    ns = max(time.time_ns(), _last_ns[0] + 1)
    _last_ns[0] = ns
    secs, frac = divmod(ns, 1_000_000_000)
    return time.strftime("%Y-%m-%dT%H:%M:%S", time.gmtime(secs)) + f".{frac:09d}Z"


def error(code, status, message):
    return code, {"error": {"code": code, "message": message, "status": status}}


def apply_commit(body):
    writes = body.get("writes") or []
    with LOCK:
        # All preconditions are checked before anything is written: a commit is atomic.
        for w in writes:
            update = w.get("update")
            if not update or "name" not in update:
                return error(400, "INVALID_ARGUMENT", "only update writes are supported")
            pre = w.get("currentDocument") or {}
            doc = DOCS.get(update["name"])
            if "updateTime" in pre and (doc is None or doc["updateTime"] != pre["updateTime"]):
                return error(400, "FAILED_PRECONDITION", "the stored version does not match the required base version")
            if "exists" in pre and (doc is not None) != bool(pre["exists"]):
                return error(400, "FAILED_PRECONDITION", "document existence precondition failed")
        now = timestamp()
        results = []
        for w in writes:
            update = w["update"]
            name = update["name"]
            fields = update.get("fields") or {}
            doc = DOCS.get(name)
            mask = (w.get("updateMask") or {}).get("fieldPaths")
            if doc is None:
                doc = {"fields": {}, "createTime": now}
            if mask is None:
                doc["fields"] = dict(fields)
            else:
                for path in mask:
                    if path in fields:
                        doc["fields"][path] = fields[path]
                    else:
                        doc["fields"].pop(path, None)
            doc["updateTime"] = now
            DOCS[name] = doc
            results.append({"updateTime": now})
        return 200, {"writeResults": results, "commitTime": now}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def send_json(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def authorized(self):
        if self.headers.get("Authorization", "").startswith("Bearer ") and len(self.headers["Authorization"]) > 7:
            return True
        self.send_json(*error(401, "UNAUTHENTICATED", "missing bearer token"))
        return False

    def do_GET(self):
        if not self.authorized():
            return
        path = unquote(urlparse(self.path).path)
        if not path.startswith("/v1/projects/") or "/documents/" not in path:
            return self.send_json(*error(404, "NOT_FOUND", "unknown path"))
        name = path[len("/v1/"):]
        with LOCK:
            doc = DOCS.get(name)
            if doc is None:
                return self.send_json(*error(404, "NOT_FOUND", f"Document \"{name}\" not found."))
            self.send_json(200, {"name": name, "fields": doc["fields"],
                                 "createTime": doc["createTime"], "updateTime": doc["updateTime"]})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        if not self.authorized():
            return
        path = unquote(urlparse(self.path).path)
        if not (path.startswith("/v1/projects/") and path.endswith("/documents:commit")):
            return self.send_json(*error(404, "NOT_FOUND", "unknown path"))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            return self.send_json(*error(400, "INVALID_ARGUMENT", "body is not JSON"))
        self.send_json(*apply_commit(body))


def main(argv):
    port = int(argv[0]) if argv else int(os.environ.get("FIRESTORE_STUB_PORT", "0"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening on {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    if "--proxy" in sys.argv:
        sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "speech"))
        import google_standin
        google_standin.HOSTS = ["firestore.googleapis.com"]
        google_standin.serve(Handler, [a for a in sys.argv[1:] if a != "--proxy"], "target/firestore-stand-in-tls")
    main(sys.argv[1:])
