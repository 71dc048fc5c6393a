#!/usr/bin/env python3
"""Stand-in for the app's API server, which cannot be had here: answers each ApiService call
from api_data.json beside it. Usage: python3 stubs/api_server.py [port] (8791, ApiClient's default)."""
import json
import random
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qsl, urlparse

DATA = json.loads((Path(__file__).parent / "api_data.json").read_text())
PAGE_SIZE = 6
ORDERS = {"created": "created", "views": "views"}  # the keys ORDER_DEFAULT_STATUS may hold, newest or most viewed first


def answer(path, query):
    language = query.get("language", "0")
    videos = [v for v in DATA["videos"] if language == "0" or v["language"] == language]
    if path == "/videos":
        feed = [v for v in videos if v["portrait"]]
        random.shuffle(feed)
        return feed
    if path == "/categories":
        return DATA["categories"]
    if path not in ("/category/header", "/category/list"):
        return None
    videos = [v for v in videos if v["category"] == int(query["category"])]
    if path == "/category/header":
        return [v for v in videos if v["featured"]]
    page = int(query["page"])
    videos.sort(key=lambda v: v[ORDERS[query["order"]]], reverse=True)
    return videos[page * PAGE_SIZE:(page + 1) * PAGE_SIZE]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        try:
            status, body = 200, answer(url.path, dict(parse_qsl(url.query)))
        except (KeyError, ValueError) as error:
            status, body = 400, {"error": "bad or missing parameter: %s" % error}
        if body is None:
            status, body = 404, {"error": "no such call: " + url.path}
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8791), Handler).serve_forever()
