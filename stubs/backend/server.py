# Stand-in for the app's backend (grammar API, auth-validator tokens, subscription status, uploads): a loopback HTTP server.
"""
Usage: python3 stubs/backend/server.py [PORT] [--access-ttl SECONDS]
PORT 0 (or env BACKEND_STUB_PORT) picks a free port; the chosen one is printed as "listening on PORT".

Every answer is computed from the request's text by fixed rules:
- completion endpoints (any POST whose body has "messages" or "prompt"): the tool comes from the
  path (grammars/check, contents/rephrase, emails/compose, synonym, dictionary, expand, ...), the
  text from the last user message; the answer is an OpenAI-style chat completion. A system message
  asking for "Dialect: en-GB" gets British spellings; one with "Write like: <sample>" (the mimic
  tone's sample) written all in lower case gets an answer all in lower case.
- v5 typed endpoints: grammars/check, contents/rephrase, contents/detection, contents/humanize,
  emails/compose, emails/reply, uploads, user-medias, humanize custom voices. Every option the
  request carries shapes the answer: compose takes the template (email_type), tone, length,
  persona, emoji and language; reply the reply type, custom instruction, tone, length and
  language; humanize the preset voice or the custom voice's summary. The same email text asked
  again (a regeneration) gets the next greeting and closing.
- auth-validator: public/android/tokens/generate and /refresh answer signed JWTs; the API answers
  401 to a missing, foreign or expired access token.
- inapp/public/android/purchases/subscriptions/status: never subscribed.
"""
import base64
import hashlib
import hmac
import json
import os
import re
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

SECRET = os.urandom(32)
ACCESS_TTL = 3600
REFRESH_TTL = 30 * 24 * 3600
FALLBACK_SECRET = None  # the shared secret of remote config's fallbackConfig.jwtParam (--fallback-secret)
MEDIA = {}
VOICES = {}
STORED = {}  # upload key -> (content type, bytes)
LOCK = threading.Lock()

# ---------------------------------------------------------------- tokens

def b64(data):
    return base64.urlsafe_b64encode(data).rstrip(b"=").decode()


def unb64(text):
    return base64.urlsafe_b64decode(text + "=" * (-len(text) % 4))


def make_jwt(kind, subject, ttl):
    now = int(time.time())
    head = b64(json.dumps({"alg": "HS256", "typ": "JWT"}).encode())
    body = b64(json.dumps({"sub": subject, "typ": kind, "iat": now, "exp": now + ttl, "jti": uuid.uuid4().hex}).encode())
    sig = b64(hmac.new(SECRET, f"{head}.{body}".encode(), hashlib.sha256).digest())
    return f"{head}.{body}.{sig}"


def read_jwt(token, kind):
    """The claims of a token this server signed, or an error word."""
    try:
        head, body, sig = token.split(".")
    except ValueError:
        return None, "malformed"
    good = b64(hmac.new(SECRET, f"{head}.{body}".encode(), hashlib.sha256).digest())
    if not hmac.compare_digest(good, sig):
        return None, "bad signature"
    claims = json.loads(unb64(body))
    if claims.get("typ") != kind:
        return None, "wrong token type"
    if claims["exp"] <= time.time():
        return None, "expired"
    return claims, None


def token_pair(subject):
    return {"access_token": make_jwt("access", subject, ACCESS_TTL), "refresh_token": make_jwt("refresh", subject, REFRESH_TTL)}

# ---------------------------------------------------------------- text rules

WORD = re.compile(r"[A-Za-z']+")
PLURAL_SUBJECTS = {"i", "you", "we", "they"}
SINGULAR_SUBJECTS = {"he", "she", "it"}
SPELLING = {"teh": "the", "recieve": "receive", "definately": "definitely", "alot": "a lot", "seperate": "separate",
            "occured": "occurred", "wich": "which", "becuase": "because", "untill": "until", "tommorow": "tomorrow",
            "helo": "hello", "wrld": "world"}
VERB_FIX = {  # (subject group, verb) -> verb
    ("plural", "has"): "have", ("plural", "does"): "do", ("plural", "was"): "were", ("plural", "is"): "are",
    ("singular", "have"): "has", ("singular", "do"): "does", ("singular", "were"): "was", ("singular", "are"): "is",
    ("singular", "don't"): "doesn't", ("plural", "doesn't"): "don't",
}
SYNONYMS = {"big": "large", "small": "little", "quick": "fast", "happy": "glad", "help": "assist", "show": "demonstrate",
            "buy": "purchase", "start": "begin", "end": "finish", "get": "obtain", "make": "create", "important": "significant",
            "good": "fine", "bad": "poor", "very": "really", "use": "employ", "need": "require", "think": "believe",
            "apple": "apple", "like": "enjoy", "often": "frequently", "many": "numerous", "fix": "repair"}
BRITISH = {"color": "colour", "favorite": "favourite", "organize": "organise", "center": "centre"}
ANTONYMS = {"big": "small", "good": "bad", "happy": "sad", "fast": "slow", "quick": "slow", "hot": "cold", "start": "end",
            "begin": "finish", "up": "down", "light": "dark", "easy": "hard", "old": "new", "rich": "poor", "strong": "weak"}
CONTRACTIONS = {"don't": "do not", "doesn't": "does not", "can't": "cannot", "won't": "will not", "it's": "it is",
                "i'm": "I am", "isn't": "is not", "aren't": "are not", "didn't": "did not", "we're": "we are"}
AI_MARKERS = {"moreover", "furthermore", "additionally", "delve", "crucial", "overall", "comprehensive", "utilize",
              "significant", "leverage", "ensure", "various", "robust", "seamless"}


def keep_case(original, new):
    return new[:1].upper() + new[1:] if original[:1].isupper() else new


def check_grammar(text):
    """Corrected text and one error entry per fix, with the wrong word's index in the input."""
    tokens = [(m.start(), m.group()) for m in WORD.finditer(text)]
    fixes = {}  # start -> (wrong, right, category, explanation)
    for i, (start, word) in enumerate(tokens):
        low = word.lower()
        prev = tokens[i - 1][1].lower() if i > 0 else None
        nxt = tokens[i + 1][1].lower() if i + 1 < len(tokens) else None
        if low in SPELLING:
            fixes[start] = (word, keep_case(word, SPELLING[low]), "Spelling", f'"{word}" is misspelled; write "{SPELLING[low]}".')
        elif word == "i":
            fixes[start] = (word, "I", "Capitalization", 'The pronoun "I" is always capitalized.')
        elif prev is not None and (low in {"has", "have", "does", "do", "was", "were", "is", "are", "don't", "doesn't"}):
            group = "plural" if prev in PLURAL_SUBJECTS else "singular" if prev in SINGULAR_SUBJECTS else None
            right = "am" if prev == "i" and low in {"is", "are"} else VERB_FIX.get((group, low))
            if group and right and right != low:
                fixes[start] = (word, keep_case(word, right), "Subject-verb agreement",
                                f'"{tokens[i - 1][1]}" takes "{right}", not "{word}".')
        elif low in {"a", "an"} and nxt:
            right = "an" if nxt[0] in "aeiou" else "a"
            if right != low:
                fixes[start] = (word, keep_case(word, right), "Article",
                                f'Use "{right}" before "{tokens[i + 1][1]}".')
    out, last = [], 0
    for start in sorted(fixes):
        out.append(text[last:start])
        out.append(fixes[start][1])
        last = start + len(fixes[start][0])
    out.append(text[last:])
    corrected = "".join(out)
    if corrected[:1].islower():
        fixes.setdefault(0, (text.split(" ")[0], keep_case("A", corrected.split(" ")[0]), "Capitalization",
                             "A sentence starts with a capital letter."))
        corrected = corrected[:1].upper() + corrected[1:]
    errors = [{"wrong": w, "right": r, "category": c, "explanation": e, "index": s} for s, (w, r, c, e) in sorted(fixes.items())]
    if errors:
        explanation = "; ".join(e["explanation"] for e in errors)
    else:
        explanation = "The text has no grammar errors."
    return corrected, errors, explanation


def swap_words(text, table):
    return WORD.sub(lambda m: keep_case(m.group(), table.get(m.group().lower(), m.group())), text)


def paraphrase(text, tone=None, length=None):
    result = swap_words(text, SYNONYMS)
    if (tone or "").lower() in {"formal", "academic"}:
        result = swap_words(result, CONTRACTIONS)
    if (length or "").lower() in {"short", "shorter"}:
        result = shorten(result)
    elif (length or "").lower() in {"long", "longer"}:
        result = expand(result)
    return result


def shorten(text):
    fillers = {"very", "really", "just", "quite", "actually", "basically", "simply", "that"}
    words = [w for w in text.split() if w.lower().strip(".,!?") not in fillers]
    return " ".join(words)


def expand(text):
    body = text.rstrip(".!? ")
    return f"{body}, and this point deserves a closer look. In other words, {body[:1].lower() + body[1:]}."


def sentences_of(text):
    return [s for s in re.split(r"(?<=[.!?])\s+", text.strip()) if s]


def detect_ai(text, threshold=None):
    threshold = 0.5 if threshold is None else threshold
    sentences, pos = [], 0
    for i, sentence in enumerate(sentences_of(text)):
        start = text.find(sentence, pos)
        pos = start + len(sentence)
        words = [w.lower() for w in WORD.findall(sentence)]
        markers = sum(1 for w in words if w in AI_MARKERS)
        score = round(min(1.0, markers / max(1, len(words)) * 5 + (0.2 if len(words) > 25 else 0.0)), 2)
        sentences.append({"index": i, "text": sentence, "ai_score": score, "is_flagged": score >= threshold,
                          "start_index": start, "end_index": pos, "reason_category": "marker_words" if markers else None,
                          "display_text": sentence, "review_source": "rules"})
    words = len(WORD.findall(text))
    total = round(sum(s["ai_score"] for s in sentences) / max(1, len(sentences)), 2)
    flagged = sum(1 for s in sentences if s["is_flagged"])
    return {"ai_score": total, "coverage_pct": round(100.0 * flagged / max(1, len(sentences)), 1), "provider_ai_score": total,
            "provider": "rules", "provider_name": "Stand-in rules", "threshold": threshold, "flagged_count": flagged,
            "sentence_count": len(sentences), "word_count": words, "tokens": usage(text, text), "sentences": sentences}


def voice_summary(text):
    """Tone, formality and style read off a description or writing sample."""
    words = WORD.findall(text)
    sentences = sentences_of(text) or [text]
    casual = "!" in text or any(w.lower() in CONTRACTIONS for w in text.split())
    long_words = sum(1 for w in words if len(w) > 6) > len(words) / 4
    return {"tone": "casual" if casual else "neutral", "formality": "formal" if long_words else "informal",
            "style": "short sentences" if len(words) / len(sentences) < 12 else "long sentences"}


SIMPLER = {"utilize": "use", "moreover": "also", "furthermore": "also", "additionally": "also", "significant": "big",
           "numerous": "many", "demonstrate": "show", "purchase": "buy", "obtain": "get", "commence": "start"}
CASUAL_VOICES = {"naturalist", "daily_social", "everyday"}  # preset voices that write with contractions


def contract(text):
    for long, short in {v: k for k, v in CONTRACTIONS.items()}.items():
        text = re.sub(r"\b" + re.escape(long) + r"\b", lambda m: keep_case(m.group(), short), text, flags=re.IGNORECASE)
    return text


def humanize(text, options=None):
    """Plain words, then the voice: casual presets and casual or informal custom voices contract, the others spell
    out; daily_social and a casual custom voice end on "!"; a custom voice of short sentences splits "x, and y"."""
    options = options or {}
    result = swap_words(text, SIMPLER)
    custom = options.get("custom_voice") or VOICES.get(options.get("custom_voice_id") or "") or {}
    summary = custom.get("summary") or {}
    voice = options.get("voice") or "naturalist"
    casual = voice in CASUAL_VOICES if voice != "custom" else summary.get("tone") == "casual" or summary.get("formality") == "informal"
    result = contract(result) if casual else swap_words(result, CONTRACTIONS)
    if summary.get("style") == "short sentences":
        result = re.sub(r",\s+(?:and|but|so)\s+(\w)", lambda m: ". " + m.group(1).upper(), result)
    if voice == "daily_social" or summary.get("tone") == "casual":
        result = re.sub(r"\.(\s|$)", r"!\1", result)
    return result


FORMAL_TONES = {"formal", "academic", "apologetic"}
GREETINGS = {True: ["Dear", "Good day", "Hello"], False: ["Hi", "Hello", "Hey"]}  # formal or not; a repeat takes the next
CLOSINGS = {True: ["Kind regards", "Best regards", "Sincerely"], False: ["Best", "Cheers", "Thanks"]}
LANGUAGES = {"es": ("Hola", "Estimado", "Saludos", "Atentamente"), "fr": ("Salut", "Bonjour", "Bien à vous", "Cordialement"),
             "de": ("Hallo", "Guten Tag", "Viele Grüße", "Mit freundlichen Grüßen"), "it": ("Ciao", "Gentile", "A presto", "Cordiali saluti"),
             "pt": ("Olá", "Prezado", "Abraços", "Atenciosamente")}  # casual and formal greeting, casual and formal closing
TONE_LINES = {"urgent": "This needs your attention today.", "apologetic": "I am sorry for any trouble this has caused.",
              "persuasive": "I am confident this is worth your time.", "inspirational": "Together we can make this a success.",
              "confident": "I am sure we can get this done.", "informative": "Here are the details."}
REPEATS = {}  # (endpoint, text) -> times asked: the same text asked again (a regeneration) is worded anew


def repeat_count(path, content):
    key = (path, content)
    with LOCK:
        REPEATS[key] = REPEATS.get(key, 0) + 1
        return REPEATS[key] - 1


def is_short(options):
    return (options.get("length") or "").lower() in {"short", "shorter"}


def frame(name, lines, options, repeat):
    """Greeting, lines and closing for the tone, language, length and emoji options."""
    tone = (options.get("tone") or "").lower()
    formal = tone in FORMAL_TONES
    lines = [shorten(l) if is_short(options) else l for l in lines if l]
    if (options.get("length") or "").lower() in {"long", "longer"}:
        lines.append("Please let me know if you have any questions or need anything else from me.")
    if TONE_LINES.get(tone):
        lines.insert(0 if tone == "urgent" else len(lines), TONE_LINES[tone])
    language = (options.get("language") or "en").lower()
    local = LANGUAGES.get(language[:2])
    greeting = local[1 if formal else 0] if local else GREETINGS[formal][repeat % 3]
    closing = local[3 if formal else 2] if local else CLOSINGS[formal][repeat % 3]
    emoji = options.get("emoji") == "on" or (options.get("emoji") == "auto" and tone == "friendly")
    text = f"{greeting}{' ' + name if name else ''},{' 🙂' if emoji else ''}\n\n" + "\n\n".join(lines) + f"\n\n{closing}"
    return swap_words(text, BRITISH) if language == "en-gb" else text


def compose_email(content, options, repeat=0):
    """The key points as the body, framed by the options; a template (email_type) names the subject and the opening;
    a student persona thanks the reader for their time."""
    options = options or {}
    topic = (content or "").strip().rstrip(".")
    kind = (options.get("email_type") or "").replace("_", " ")
    subject = " ".join(topic.split()[:6]).capitalize() or kind.capitalize() or "Hello"
    short = is_short(options)
    lines = [f"I am writing about a {kind}." if kind and not short else None, topic[:1].upper() + topic[1:] + "." if topic else None,
             "Thank you for your time." if options.get("persona") == "student" and not short else None]
    return (f"{kind.capitalize()}: {subject}" if kind else subject), frame(options.get("recipient") or "there", lines, options, repeat)


REPLY_LINES = {"acknowledge_and_thank": "Thank you, I appreciate you letting me know.",
               "decline": "Unfortunately, I am not able to agree to this.",
               "request_more_info": "Could you share more details before I answer?"}


def reply_email(content, options, repeat=0):
    """Thanks for the first sentence, then what the reply type (or the custom instruction) asks, framed by the options."""
    options = options or {}
    first = sentences_of(content or "")[:1]
    about = first[0].rstrip(".!?") if first else "your message"
    reply_type = options.get("reply_type") or ("answer" if "?" in (content or "") else "acknowledge")
    instruction = (options.get("custom_prompt") or "").strip().rstrip(".")
    answer = (instruction[:1].upper() + instruction[1:] + ".") if instruction else REPLY_LINES.get(reply_type, "I have read it and will get back to you shortly.")
    thanks = "" if is_short(options) else f"Thank you for your email about \"{about}\". "
    return frame(None, [thanks + answer], options, repeat), reply_type


def synonyms(word, table):
    base = word.strip().lower()
    found = table.get(base)
    items = [found] if found else []
    items += sorted(k for k, v in table.items() if v == base and k != found)
    return [{"word": w, "example": f"Use \"{w}\" where you would say \"{base}\"."} for w in items]


def dictionary(word):
    base = word.strip().lower()
    kind = "verb" if base.endswith(("ate", "ize", "ify")) else "adverb" if base.endswith("ly") else "adjective" if base.endswith(("ous", "ful", "ive", "able")) else "noun"
    meanings = [{"meaning": f"The {kind} \"{base}\".", "example": f"This sentence uses \"{base}\"."}]
    meanings += [{"meaning": f"Like \"{s['word']}\".", "example": s["example"]} for s in synonyms(base, SYNONYMS)]
    return {"ipa": "/" + base + "/", "word_types": [{"type": kind, "ipa": "/" + base + "/", "meanings": meanings}]}


def usage(prompt, answer):
    p, c = len((prompt or "").split()), len((answer or "").split())
    return {"prompt_tokens": p, "completion_tokens": c, "total_tokens": p + c}


def completion_answer(path, text):
    """The assistant text a completion endpoint answers with, from the path's tool."""
    tool = path.lower().split("/api/", 1)[-1]  # the endpoint's own path, after the base URL's
    if "gramma" in tool:
        stripped = text.strip()
        if len(stripped) >= 2 and stripped[0] == stripped[-1] == "'":
            stripped = stripped[1:-1]
        corrected, errors, explanation = check_grammar(stripped)
        # Both grammar answers the app reads: the checked errors (V2) and the explanation (V1: corrected_message).
        return json.dumps({"totalErrors": len(errors), "correctedText": corrected, "explanation": explanation,
                           "corrected_message": corrected, "is_grammar_correct": not errors,
                           "errors": [{"wordCorrect": e["right"], "wordError": e["wrong"], "explanation": e["explanation"],
                                       "errorIndex": e["index"], "errorCategory": e["category"]} for e in errors]})
    if "antonym" in tool:
        return json.dumps(synonyms(text, ANTONYMS))
    if "synonym" in tool:
        return json.dumps(synonyms(text, SYNONYMS))
    if "dictionar" in tool:
        return json.dumps(dictionary(text))
    if "email" in tool:
        subject, body = compose_email(text, {})
        return f"Subject: {subject}\n\n{body}"
    if "shorten" in tool:
        return shorten(text)
    if "expand" in tool:
        return expand(text)
    return paraphrase(text)

# ---------------------------------------------------------------- HTTP


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("BACKEND_STUB_LOG"):
            sys.stderr.write("backend-stub: " + fmt % args + "\n")

    def send_json(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def error(self, status, message, kind):
        self.send_json(status, {"message": message, "errors": [], "code": status, "status": kind})

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            return json.loads(raw or b"{}")
        except ValueError:
            return None

    def authorized(self):
        header = self.headers.get("Authorization") or ""
        if not header.startswith("Bearer "):
            self.error(401, "missing access token", "UNAUTHORIZED")
            return False
        if "/fallback/" in urlparse(self.path).path:
            return self.fallback_authorized(header[7:].strip())
        claims, problem = read_jwt(header[7:].strip(), "access")
        if problem:
            self.error(401, f"access token {problem}", "UNAUTHORIZED")
            return False
        return True

    def fallback_authorized(self, token):
        """The fallback backend takes the app's own HS256 JWT, signed with the shared secret."""
        try:
            head, body, sig = token.split(".")
            good = FALLBACK_SECRET is not None and hmac.compare_digest(
                b64(hmac.new(FALLBACK_SECRET.encode(), f"{head}.{body}".encode(), hashlib.sha256).digest()), sig)
            expired = json.loads(unb64(body)).get("exp", 0) <= time.time()
        except ValueError:
            good, expired = False, False
        if not good or expired:
            self.error(401, "fallback token " + ("expired" if good else "bad signature"), "UNAUTHORIZED")
            return False
        return True

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path
        query = parse_qs(url.query)
        match = re.search(r"/media/([0-9a-f]+)$", path)
        if match:
            with LOCK:
                stored = STORED.get(match.group(1))
            if stored is None:
                return self.error(404, "no such media", "NOT_FOUND")
            self.send_response(200)
            self.send_header("Content-Type", stored[0])
            self.send_header("Content-Length", str(len(stored[1])))
            self.end_headers()
            self.wfile.write(stored[1])
            return
        if path.endswith("/purchases/subscriptions/status"):
            token = (query.get("purchase_token") or [""])[0]
            return self.send_json(200, {"data": {"is_subscribed": False, "status": "NOT_SUBSCRIBED", "purchase_token": token,
                                                 "product_id": (query.get("product_id") or [None])[0], "entitlements": []}})
        if not self.authorized():
            return
        if path.endswith("/v5/contents/humanize/custom-voices"):
            page = int((query.get("page") or ["1"])[0])
            limit = int((query.get("limit") or ["20"])[0])
            with LOCK:
                voices = list(VOICES.values())
            chunk = voices[(page - 1) * limit: page * limit]
            return self.send_json(200, {"custom_voices": chunk, "pagination": {"page": page, "limit": limit, "total": len(voices),
                                                                             "has_next": page * limit < len(voices)}})
        self.error(404, f"no route {path}", "NOT_FOUND")

    def do_PUT(self):
        path = urlparse(self.path).path
        if not self.authorized():
            return
        match = re.search(r"/v5/contents/humanize/custom-voices/([^/]+)$", path)
        body = self.body() or {}
        with LOCK:
            voice = VOICES.get(match.group(1)) if match else None
            if voice is None:
                return self.error(404, "no such voice", "NOT_FOUND")
            voice["name"] = body.get("name") or voice["name"]
        self.send_json(200, {"custom_voice": voice})

    def store_upload(self, key):
        """Keeps the "file" part of a multipart form posted to an upload URL the policy named."""
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length)
        boundary = re.search(r"boundary=([^;]+)", self.headers.get("Content-Type") or "")
        if not boundary:
            return self.error(400, "multipart form expected", "BAD_REQUEST")
        for part in raw.split(b"--" + boundary.group(1).strip('"').encode()):
            head, _, data = part.partition(b"\r\n\r\n")
            if b'name="file"' in head:
                kind = re.search(rb"Content-Type: ([^\r\n]+)", head)
                with LOCK:
                    STORED[key] = ((kind.group(1).decode() if kind else "application/octet-stream"), data[:-2] if data.endswith(b"\r\n") else data)
                self.send_response(204)
                self.send_header("Content-Length", "0")
                self.end_headers()
                return
        self.error(400, "no file part", "BAD_REQUEST")

    def do_POST(self):
        path = urlparse(self.path).path
        upload = re.search(r"/uploads/([0-9a-f]+)$", path)
        if upload:
            return self.store_upload(upload.group(1))
        body = self.body()
        if body is None:
            return self.error(400, "body is not JSON", "BAD_REQUEST")
        if path.endswith("/tokens/generate"):
            if not (body.get("app_check_token") or body.get("appCheckToken")):
                return self.error(401, "app check token missing", "UNAUTHORIZED")
            subject = body.get("app_key") or body.get("device_id") or "device"
            return self.send_json(200, token_pair(subject))
        if path.endswith("/tokens/refresh"):
            claims, problem = read_jwt(body.get("refresh_token") or "", "refresh")
            if problem:
                return self.error(401, f"refresh token {problem}", "UNAUTHORIZED")
            return self.send_json(200, token_pair(claims["sub"]))
        if not self.authorized():
            return
        content = body.get("content") or ""
        options = body.get("options") or {}
        if "messages" in body or "prompt" in body:
            messages = body.get("messages") or []
            users = [m.get("content") or "" for m in messages if m.get("role") == "user"]
            text = users[-1] if users else (body.get("prompt") or "")
            if not text.strip():
                return self.error(400, "empty input", "EMPTY_INPUT")
            answer = completion_answer(path, text)
            if any("Dialect: en-GB" in (m.get("content") or "") for m in messages if m.get("role") == "system"):
                answer = swap_words(answer, BRITISH)
            sample = next((re.match(r"Write like: (.*)", line) for m in messages if m.get("role") == "system"
                           for line in (m.get("content") or "").splitlines() if line.startswith("Write like: ")), None)
            if sample and sample.group(1) == sample.group(1).lower():
                answer = answer.lower()  # the style of the sample to mimic: all in lower case
            return self.send_json(200, {"id": "cmpl-" + uuid.uuid4().hex[:12], "object": "chat.completion", "created": int(time.time()),
                                        "model": body.get("model") or "stand-in",
                                        "choices": [{"index": 0, "message": {"role": "assistant", "content": answer}, "finish_reason": "stop"}],
                                        "usage": usage(text, answer)})
        if path.endswith("/v5/uploads"):
            key = uuid.uuid4().hex
            host = self.headers.get("Host")
            return self.send_json(200, {"upload_url": f"http://{host}/uploads/{key}", "upload_policy": {"key": key, "content-type": body.get("mime_type") or ""},
                                        "cdn_url": f"http://{host}/media/{key}", "max_size_bytes": str(10 * 1024 * 1024)})
        if path.endswith("/v5/user-medias"):
            media_id = uuid.uuid4().hex
            with LOCK:
                MEDIA[media_id] = body
            return self.send_json(200, {"user_media": {"id": media_id, "url": body.get("url") or ""}})
        if path.endswith("/v5/contents/humanize/custom-voices"):
            voice_id = uuid.uuid4().hex[:10]
            description = (body.get("description") or "").strip()
            sample = body.get("writing_sample") or ""
            if not description and not sample.strip():
                return self.error(400, "description or writing sample required", "EMPTY_INPUT")
            named = " ".join(w.capitalize() for w in WORD.findall(description)[:2])
            voice = {"id": voice_id, "name": named or f"Voice {len(VOICES) + 1}", "description": description or None,
                     "writing_sample": sample or None, "summary": voice_summary(description + " " + sample),
                     "created_at": time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())}
            with LOCK:
                VOICES[voice_id] = voice
            return self.send_json(200, {"custom_voice": voice})
        if not content.strip():
            return self.error(400, "empty input", "EMPTY_INPUT")
        if path.endswith("/v5/grammars/check"):
            corrected, errors, _ = check_grammar(content)
            return self.send_json(200, {"total_errors": len(errors), "corrected_text": corrected,
                                        "errors": [{"error_category": e["category"], "word_correct": e["right"], "word_error": e["wrong"],
                                                    "error_type": e["category"].lower().replace(" ", "_"), "index": e["index"]} for e in errors]})
        if path.endswith("/v5/contents/rephrase"):
            result = paraphrase(content, options.get("tone"), options.get("length"))
            return self.send_json(200, {"tone": options.get("tone"), "paraphrased_text": result, "length": options.get("length"),
                                        "specify_for": options.get("specify_for"), "tokens": usage(content, result)})
        if path.endswith("/v5/contents/detection"):
            return self.send_json(200, detect_ai(content, (options or {}).get("threshold")))
        if path.endswith("/v5/contents/humanize"):
            result = humanize(content, options)
            return self.send_json(200, {"humanized_text": result, "voice": options.get("voice"), "language": options.get("language") or "en",
                                        "warnings": [], "tokens": usage(content, result)})
        if path.endswith("/v5/emails/compose"):
            subject, text = compose_email(content, options, repeat_count(path, content))
            return self.send_json(200, {"subject": subject, "body": text, "email_type": options.get("email_type"), "tone": options.get("tone"),
                                        "length": options.get("length"), "persona": options.get("persona"), "usage": usage(content, text)})
        if path.endswith("/v5/emails/reply"):
            text, reply_type = reply_email(content, options, repeat_count(path, content))
            return self.send_json(200, {"reply_text": text, "reply_type": reply_type, "sender_intent": "request" if "?" in content else "inform",
                                        "tokens": usage(content, text)})
        self.error(404, f"no route {path}", "NOT_FOUND")


def main(argv):
    global ACCESS_TTL, FALLBACK_SECRET
    args = list(argv)
    if "--fallback-secret" in args:
        i = args.index("--fallback-secret")
        FALLBACK_SECRET = args[i + 1]
        del args[i:i + 2]
    if "--access-ttl" in args:
        i = args.index("--access-ttl")
        ACCESS_TTL = int(args[i + 1])
        del args[i:i + 2]
    port = int(args[0]) if args else int(os.environ.get("BACKEND_STUB_PORT", "0"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"listening on {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main(sys.argv[1:])
