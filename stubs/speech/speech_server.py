# Stand-in for Google Cloud Speech-to-Text v1 (speech.googleapis.com:443, gRPC StreamingRecognize): recognises with Debian's pocketsphinx, on loopback.
"""
Usage: python3 stubs/speech/speech_server.py [ADDRESS] [--dir DIR]   (ADDRESS default 127.7.0.1:443)
Needs Debian's python3-grpcio (it re-runs itself under /usr/bin/python3 when the python3 on PATH has
no grpc), and pocketsphinx + pocketsphinx-en-us for the recognition.
The app reaches it through the JVM's host settings: -Djdk.net.hosts.file=stubs/speech/hosts maps
speech.googleapis.com to 127.7.0.1, so the host and port the code names stay as they are. TLS uses
the certificate in DIR (default target/google-stand-in-tls, shared with stubs/tts), trusted
through javax.net.ssl.trustStore=DIR/trust.p12 (PKCS12, password "changeit").
Prints "listening on ADDRESS" and "truststore PATH".

StreamingRecognize: the first request carries streaming_config (LINEAR16 at sample_rate_hertz),
the rest audio_content. While the stream is open, each utterance (speech followed by half a second of
quiet) goes to pocketsphinx_continuous and its transcript comes back as a final result; what is left
when the client half-closes goes the same way (no result for silence). Calls need
"authorization: Bearer <token from token_server.py>" (else UNAUTHENTICATED); without pocketsphinx
the call ends UNAVAILABLE and says so.
"""
import os
import sys

try:
    import grpc
except ImportError:
    if sys.executable != "/usr/bin/python3" and os.path.exists("/usr/bin/python3"):
        os.execv("/usr/bin/python3", ["/usr/bin/python3"] + sys.argv)
    raise

import array
import shutil
import struct
import subprocess
import tempfile
import time
import wave
from concurrent import futures

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from google_standin import certificate, check_bearer  # noqa: E402


# ------------------------------------------------------------- protobuf wire format (the few fields used)

def read_varint(data, pos):
    value = shift = 0
    while True:
        byte = data[pos]
        pos += 1
        value |= (byte & 0x7F) << shift
        shift += 7
        if byte < 0x80:
            return value, pos


def fields(data):
    """(field number, value) pairs: ints for varints, bytes for length-delimited fields."""
    pos = 0
    while pos < len(data):
        key, pos = read_varint(data, pos)
        number, kind = key >> 3, key & 7
        if kind == 0:
            value, pos = read_varint(data, pos)
        elif kind == 2:
            size, pos = read_varint(data, pos)
            value, pos = data[pos:pos + size], pos + size
        elif kind == 1:
            value, pos = data[pos:pos + 8], pos + 8
        elif kind == 5:
            value, pos = data[pos:pos + 4], pos + 4
        else:
            raise ValueError("wire type %d" % kind)
        yield number, value


def varint(value):
    out = bytearray()
    while True:
        byte = value & 0x7F
        value >>= 7
        if value:
            out.append(byte | 0x80)
        else:
            out.append(byte)
            return bytes(out)


def field(number, value):
    if isinstance(value, int):
        return varint(number << 3) + varint(value)
    return varint(number << 3 | 2) + varint(len(value)) + value


def final_result(transcript):
    """StreamingRecognizeResponse{results: [{alternatives: [{transcript, confidence}], is_final: true}]}."""
    alternative = field(1, transcript.encode()) + b"\x15" + struct.pack("<f", 0.8)
    return field(2, field(1, alternative) + field(2, 1))


# ------------------------------------------------------------- recognition

LOUD, PAUSE = 1000, 0.5  # a sample louder than LOUD is speech; PAUSE seconds of quiet after it end an utterance

def recognise(pcm, rate):
    """pocketsphinx's transcript of 16-bit mono PCM; its models want 16 kHz."""
    if rate != 16000:
        import audioop
        pcm, _ = audioop.ratecv(pcm, 2, 1, rate, 16000, None)
    with tempfile.NamedTemporaryFile(suffix=".wav") as out:
        with wave.open(out.name, "wb") as wav:
            wav.setnchannels(1)
            wav.setsampwidth(2)
            wav.setframerate(16000)
            wav.writeframes(pcm)
        run = subprocess.run(["pocketsphinx_continuous", "-infile", out.name, "-logfn", "/dev/null"],
                             capture_output=True, text=True)
    return " ".join(line.strip() for line in run.stdout.splitlines() if line.strip())


def streaming_recognize(requests, context):
    metadata = dict(context.invocation_metadata())
    reason = check_bearer(metadata.get("authorization"))
    if reason:
        context.abort(grpc.StatusCode.UNAUTHENTICATED, reason)
    if shutil.which("pocketsphinx_continuous") is None:
        context.abort(grpc.StatusCode.UNAVAILABLE, "speech stand-in: Debian's pocketsphinx is not installed")
    rate, audio, configured, quiet = 16000, bytearray(), False, None
    for request in requests:
        for number, value in fields(request):
            if number == 1:
                configured = True
                for n, v in fields(value):
                    if n == 1:
                        rate = dict(fields(v)).get(2, 16000)
            elif number == 2:
                if not configured:
                    context.abort(grpc.StatusCode.INVALID_ARGUMENT, "the first request must carry streaming_config")
                audio += value
                # Silence counts from the last loud sample (of one heard); half a second of it ends the utterance.
                samples = array.array("h", value[:len(value) // 2 * 2])
                loud = [i for i, sample in enumerate(samples) if abs(sample) > LOUD]
                quiet = len(samples) - 1 - loud[-1] if loud else None if quiet is None else quiet + len(samples)
                if quiet is not None and quiet >= rate * PAUSE:
                    transcript, audio, quiet = recognise(bytes(audio), rate), bytearray(), None
                    if transcript:
                        yield final_result(transcript)
    transcript = recognise(bytes(audio), rate) if audio else ""
    if transcript:
        yield final_result(transcript)


if __name__ == "__main__":
    args = sys.argv[1:]
    folder = args[args.index("--dir") + 1] if "--dir" in args else "target/google-stand-in-tls"
    address = args[0] if args and not args[0].startswith("--") else "127.7.0.1:443"
    key, cert, trust = certificate(folder)
    # No port sharing: a second stand-in (another test JVM's) fails to bind instead of taking half the calls.
    server = grpc.server(futures.ThreadPoolExecutor(max_workers=4), options=[("grpc.so_reuseport", 0)])
    server.add_generic_rpc_handlers([grpc.method_handlers_generic_handler("google.cloud.speech.v1.Speech", {
        "StreamingRecognize": grpc.stream_stream_rpc_method_handler(streaming_recognize),
    })])
    credentials = grpc.ssl_server_credentials([(open(key, "rb").read(), open(cert, "rb").read())])
    server.add_secure_port(address, credentials)
    server.start()
    print(f"listening on {address}", flush=True)
    print(f"truststore {trust}", flush=True)
    while True:
        time.sleep(3600)
