#!/usr/bin/env python3
"""Stand-in for the outside fleet-management server that CentricGoClient talks to.

The real tenant server can't be had here, so this small replacement serves, from data.json beside
it, only what CentricGoClient calls: the company login and the Bearer-protected company vehicle and
pricing lists, the public vehicle, location and terms endpoints, and the public booking page with
its form post. Bookings it accepts are kept in memory and printed as one JSON line each.

    python3 stubs/centricgo/server.py --port 8090 --client-id demo-client --client-secret demo-secret
"""
import argparse
import html
import json
import secrets
import sys
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

SESSION_COOKIE = "fleet_session"
REQUIRED_BOOKING_FIELDS = ("client_name", "client_phone_number", "pick_up_date", "drop_off_date")


class FleetState:
    def __init__(self, data, client_id, client_secret):
        self.data = data
        self.client_id = client_id
        self.client_secret = client_secret
        self.tokens = set()
        self.sessions = {}
        self.bookings = []

    def pricing(self, uuid):
        return next((p for p in self.data["pricings"] if p["uuid"] == uuid), None)

    def location(self, uuid):
        return next((loc for loc in self.data["locations"] if loc["uuid"] == uuid), None)

    def plain_vehicle(self, vehicle):
        """A vehicle row as stored, without embedded pricing or location."""
        return {k: v for k, v in vehicle.items() if k not in ("pricing", "location")}

    def vehicle_with_relations(self, vehicle):
        """A vehicle row with its pricing (named in 'pricing') and current location embedded."""
        row = self.plain_vehicle(vehicle)
        if vehicle.get("pricing"):
            row["pricing"] = self.pricing(vehicle["pricing"])
        if vehicle.get("current_location"):
            row["location"] = self.location(vehicle["current_location"])
        return row


def paginate(rows, query):
    page = max(1, int(query.get("page", ["1"])[0]))
    per_page = max(1, int(query.get("per_page", ["15"])[0]))
    sort = query.get("sort", [None])[0]
    if sort:
        rows = sorted(rows, key=lambda r: str(r.get(sort) or ""),
                      reverse=query.get("direction", ["asc"])[0].lower() == "desc")
    start = (page - 1) * per_page
    return {"data": rows[start:start + per_page], "current_page": page, "per_page": per_page, "total": len(rows)}


def booking_page(pricing, token):
    rates = ", ".join('\\"%s\\" => %s' % (key, pricing[key])
                      for key in ("daily_rate", "weekly_rate", "minimum_deposit") if pricing.get(key) is not None)
    image = html.escape(pricing.get("featured_image") or "", quote=True)
    return f"""<!DOCTYPE html>
<html><head><title>Book {html.escape(pricing['title'])}</title></head>
<body>
<div id="quote" style="background: url({image})"></div>
<script>window.pricingData = "{{{rates}}}";</script>
<form method="POST" action="/submit-booking-request/{pricing['uuid']}">
<input type="hidden" name="_token" value="{token}">
</form>
</body></html>
"""


class Handler(BaseHTTPRequestHandler):
    state = None

    def send(self, status, body=b"", content_type="application/json", headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body).encode()
        elif isinstance(body, str):
            body = body.encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if "chunked" not in self.headers.get("Transfer-Encoding", "").lower():
            return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
            if size == 0:
                self.rfile.readline()
                return body.decode()
            body += self.rfile.read(size)
            self.rfile.readline()

    def bearer_ok(self):
        auth = self.headers.get("Authorization", "")
        return auth.startswith("Bearer ") and auth[7:].strip() in self.state.tokens

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        data = self.state.data
        if url.path.startswith("/api/company/"):
            if not self.bearer_ok():
                return self.send(401, {"message": "Unauthenticated."})
            if url.path == "/api/company/vehicles":
                return self.send(200, paginate([self.state.vehicle_with_relations(v) for v in data["vehicles"]], query))
            if url.path == "/api/company/vehicles/index/all":
                return self.send(200, [self.state.plain_vehicle(v) for v in data["vehicles"]])
            if url.path == "/api/company/pricings/index/all":
                return self.send(200, data["pricings"])
            if url.path == "/api/company/pricings":
                return self.send(200, paginate(data["pricings"], query))
        elif url.path == "/api/public/vehicles/index/all":
            return self.send(200, [self.state.plain_vehicle(v) for v in data["vehicles"]])
        elif url.path == "/api/public/locations/index/all":
            return self.send(200, data["locations"])
        elif url.path == "/api/public/terms-and-conditions":
            return self.send(200, data["terms"], "text/plain; charset=utf-8")
        elif url.path.startswith("/booking/"):
            pricing = self.state.pricing(url.path[len("/booking/"):])
            if pricing is None:
                return self.send(404, "Not found", "text/plain")
            session, token = secrets.token_hex(16), secrets.token_hex(20)
            self.state.sessions[session] = token
            return self.send(200, booking_page(pricing, token), "text/html; charset=utf-8",
                             [("Set-Cookie", f"{SESSION_COOKIE}={session}; Path=/; HttpOnly")])
        self.send(404, {"message": "Not found"})

    def do_POST(self):
        url = urlsplit(self.path)
        if url.path == "/api/web/login":
            try:
                creds = json.loads(self.read_body() or "{}")
            except ValueError:
                creds = {}
            if creds.get("username") == self.state.client_id and creds.get("password") == self.state.client_secret:
                token = secrets.token_hex(24)
                self.state.tokens.add(token)
                return self.send(200, {"accessToken": token})
            return self.send(401, {"message": "Invalid credentials."})
        if url.path.startswith("/submit-booking-request/"):
            return self.submit_booking(url.path[len("/submit-booking-request/"):])
        self.send(404, {"message": "Not found"})

    def submit_booking(self, pricing_uuid):
        if self.state.pricing(pricing_uuid) is None:
            return self.send(404, "Not found", "text/plain")
        form = {k: v if len(v) > 1 else v[0] for k, v in parse_qs(self.read_body(), keep_blank_values=True).items()}
        cookie = SimpleCookie(self.headers.get("Cookie", ""))
        session = cookie[SESSION_COOKIE].value if SESSION_COOKIE in cookie else None
        if session is None or form.get("_token") != self.state.sessions.get(session):
            return self.send(419, "Page Expired", "text/plain")
        missing = [f for f in REQUIRED_BOOKING_FIELDS if not form.get(f)]
        if missing or form.get("terms") != "yes":
            return self.send(422, {"message": "The given data was invalid.", "missing": missing})
        del self.state.sessions[session]
        booking = {k: v for k, v in form.items() if k != "_token"}
        booking["pricing_uuid"] = pricing_uuid
        self.state.bookings.append(booking)
        print(json.dumps(booking), flush=True)
        self.send(302, headers=[("Location", f"/booking/{pricing_uuid}?submitted=1")])

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, self.path))


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--host", default="localhost")
    parser.add_argument("--port", type=int, default=8090)
    parser.add_argument("--client-id", required=True)
    parser.add_argument("--client-secret", required=True)
    parser.add_argument("--data", default=str(Path(__file__).with_name("data.json")))
    args = parser.parse_args()
    Handler.state = FleetState(json.loads(Path(args.data).read_text()), args.client_id, args.client_secret)
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print(f"fleet server stand-in on http://{args.host}:{args.port}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
