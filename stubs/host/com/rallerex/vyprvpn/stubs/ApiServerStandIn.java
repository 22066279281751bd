/*
 * One HttpServer on an ephemeral loopback port hands every request to the synchronized handle
 * method, which first rejects bad Basic credentials with 403, then demands credentials for the
 * account paths with 401, and then dispatches by path. The accounts, confirmation tokens and panel
 * sign-on tokens are shared plain maps, guarded by this object's lock, which the test-side helpers
 * also take. A new account is confirmed only through the token of its latest confirmation link,
 * since each resend drops the old token. The panel pages accept only a token first issued by
 * /control_panel_auth, and a malformed JSON request ends in 400.
 */
package com.rallerex.vyprvpn.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's account API server, which can't be had here: a small plain-HTTP server on
 * a loopback port, with its accounts in memory. An account it creates is a free (usage-based)
 * account and stays unconfirmed until the link of a confirmation email is followed; a call that
 * gives HTTP Basic credentials has them checked, and the account calls need them. The VPN servers
 * it lists are all at 127.0.0.1. It also serves the download host's flag images as plain
 * one-colour PNGs, and keeps the contact forms it gets for a test to check.
 */
public final class ApiServerStandIn implements HttpHandler {

    /** Bytes a free account may use. */
    public static final long FREE_USAGE_MAX = 500000000L;

    /** The VPN locations: name, host name, region, country code. All are at 127.0.0.1. */
    private static final String[][] LOCATIONS = {
            {"U.S. - Los Angeles, CA", "us1.localhost", "Americas", "US"},
            {"Netherlands - Amsterdam", "nl1.localhost", "Europe", "NL"},
            {"Japan - Tokyo", "jp1.localhost", "Asia", "JP"},
    };

    private static final class Account {
        final String userId;
        final String username;
        final String password;
        boolean confirmed;
        long remainingBytes = FREE_USAGE_MAX;
        /** When the free data comes back, in seconds: 30 days after sign-up. */
        final long rotateDate = System.currentTimeMillis() / 1000 + 30 * 86400L;
        /** What the locked account asks the user to do; null when it is not locked. */
        String lockAction;
        /** The link of the last confirmation email sent; null before the first. */
        String confirmationLink;

        Account(String userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
        }
    }

    /** A contact form as the server got it: its fields, and its attachments by file name. */
    public static final class Form {
        public final Map<String, String> fields = new LinkedHashMap<String, String>();
        public final Map<String, String> attachments = new LinkedHashMap<String, String>();
    }

    /** The contact forms received, oldest first. */
    public final List<Form> forms = Collections.synchronizedList(new ArrayList<Form>());

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    /** The accounts the links of the confirmation emails confirm, by the link's token. */
    private final Map<String, Account> confirmationTokens = new HashMap<String, Account>();
    /** The accounts the web panel sign-on tokens handed out stand for, by token. */
    private final Map<String, Account> panelTokens = new HashMap<String, Account>();

    public ApiServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The API host that points the app here (its built-in one while the host runs it). */
    public String getApiHostName() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The download host that points the app here; the flag URLs give http:// themselves. */
    public String getDlHostName() {
        return "127.0.0.1:" + getPort();
    }

    /**
     * Follows the link of the last confirmation email sent to the account, as the user would;
     * returns false when no email was sent to it.
     */
    public synchronized boolean followConfirmationLink(String username) {
        Account account = accounts.get(username);
        return account != null && account.confirmationLink != null
                && confirm(account.confirmationLink.substring(account.confirmationLink.indexOf('=') + 1));
    }

    /** Adds an account that is already confirmed, as one signed up and confirmed before. */
    public synchronized void addConfirmedAccount(String username, String password) {
        Account account = new Account(Integer.toString(1000 + accounts.size()), username, password);
        account.confirmed = true;
        accounts.put(username, account);
    }

    /** Counts bytes the account used through the VPN servers. */
    public synchronized void addUsage(String username, long bytes) {
        Account account = accounts.get(username);
        account.remainingBytes = Math.max(0, account.remainingBytes - bytes);
    }

    /** Locks the account with the action it asks of the user (e.g. "contact_support"); null unlocks it. */
    public synchronized void lock(String username, String action) {
        accounts.get(username).lockAction = action;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account caller = caller(authorization);
        try {
            if (authorization != null && caller == null) {
                send(exchange, 403, "text/plain", "Wrong username or password");
            } else if (caller == null && (path.equals("/settings") || path.equals("/vyprvpn/usage")
                    || path.equals("/connections") || path.equals("/control_panel_auth"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"api\"");
                send(exchange, 401, "text/plain", "Credentials required");
            } else if (path.equals("/settings")) {
                send(exchange, 200, "application/json", settings(caller).toString());
            } else if (path.equals("/vyprvpn/usage")) {
                send(exchange, 200, "application/json", new JSONObject().put("usage_max", FREE_USAGE_MAX)
                        .put("remaining_bytes", caller.remainingBytes).toString());
            } else if (path.equals("/connections")) {
                connections(exchange);
            } else if (path.equals("/control_panel_auth")) {
                String token = UUID.randomUUID().toString();
                panelTokens.put(token, caller);
                send(exchange, 200, "application/json", JSONObject.quote(token));
            } else if (path.equals("/control_panel") || path.equals("/vpn_upgrade")) {
                Account account = panelTokens.get(firstParameter(exchange, "sul"));
                if (account == null) {
                    send(exchange, 403, "text/html", "<p>Not signed in</p>");
                } else {
                    send(exchange, 200, "text/html", "<p>" + path.substring(1) + " of " + account.username
                            + ": free account, " + account.remainingBytes + " of " + FREE_USAGE_MAX + " bytes left</p>");
                }
            } else if (path.equals("/registry")) {
                send(exchange, 200, "application/json",
                        new JSONObject().put("terms_of_service", getApiHostName() + "/terms").toString());
            } else if (path.equals("/terms") || path.equals("/faq")) {
                send(exchange, 200, "text/html", "<p>" + path.substring(1) + " of the stand-in API server</p>");
            } else if (path.equals("/utilities/sendconfirmationemail")) {
                sendConfirmationEmail(exchange, firstParameter(exchange, "user"));
            } else if (path.equals("/confirm")) {
                if (confirm(firstParameter(exchange, "token"))) {
                    send(exchange, 200, "text/html", "<p>Account confirmed</p>");
                } else {
                    send(exchange, 404, "text/html", "<p>Unknown link</p>");
                }
            } else if (path.equals("/account") && exchange.getRequestMethod().equals("POST")) {
                createAccount(exchange, new JSONObject(new String(readBody(exchange), StandardCharsets.UTF_8)));
            } else if (path.equals("/contact") && exchange.getRequestMethod().equals("POST")) {
                forms.add(parseForm(readBody(exchange)));
                send(exchange, 200, "application/json", "{}");
            } else if (path.equals("/ping")) {
                send(exchange, 200, "text/plain", "pong");
            } else if (path.matches("/images/vpn_flags/\\d+/[a-z]{2}\\.png")) {
                flag(exchange, path);
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    /** The account the request's HTTP Basic credentials name, if the password is right. */
    private Account caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = credentials.indexOf(':');
        Account account = colon < 0 ? null : accounts.get(credentials.substring(0, colon));
        return account != null && account.password.equals(credentials.substring(colon + 1)) ? account : null;
    }

    private void createAccount(HttpExchange exchange, JSONObject request) throws IOException, JSONException {
        String username = request.getString("username");
        String password = request.getString("password");
        if (username.isEmpty() || password.isEmpty()) {
            send(exchange, 400, "text/plain", "Username and password required");
        } else if (accounts.containsKey(username)) {
            send(exchange, 409, "text/plain", "Account already exists");
        } else {
            Account account = new Account(Integer.toString(1000 + accounts.size()), username, password);
            accounts.put(username, account);
            sendConfirmation(account);
            send(exchange, 200, "application/json", new JSONObject().put("account_id", account.userId).toString());
        }
    }

    private void sendConfirmationEmail(HttpExchange exchange, String username) throws IOException {
        Account account = accounts.get(username);
        if (account == null) {
            send(exchange, 404, "text/plain", "No such account");
        } else if (account.confirmed) {
            send(exchange, 400, "text/plain", "Account already confirmed");
        } else {
            sendConfirmation(account);
            send(exchange, 200, "application/json", "{}");
        }
    }

    /**
     * Sends the account a confirmation email, written to standard output: a new link, which
     * replaces the one sent before.
     */
    private void sendConfirmation(Account account) {
        String token = UUID.randomUUID().toString();
        confirmationTokens.values().remove(account);
        confirmationTokens.put(token, account);
        account.confirmationLink = getApiHostName() + "/confirm?token=" + token;
        System.out.println("Confirmation email to " + account.username + ": " + account.confirmationLink);
    }

    private boolean confirm(String token) {
        Account account = confirmationTokens.remove(token);
        if (account != null) {
            account.confirmed = true;
        }
        return account != null;
    }

    private JSONObject settings(Account account) throws JSONException {
        JSONObject registry = new JSONObject()
                .put("control_panel_auth", getApiHostName() + "/control_panel_auth")
                .put("control_panel", getApiHostName() + "/control_panel")
                .put("vpn_upgrade", getApiHostName() + "/vpn_upgrade");
        JSONArray locations = new JSONArray();
        for (int i = 0; i < LOCATIONS.length; i++) {
            String[] location = LOCATIONS[i];
            locations.put(new JSONObject().put("name", location[0]).put("hostname", location[1])
                    .put("basename", location[1]).put("ip", "127.0.0.1")
                    .put("rank", Integer.toString(i + 1)).put("region", location[2]).put("country_code", location[3])
                    .put("protocols", new JSONArray().put("OpenVPN").put("OpenVpn 160").put("Android")));
        }
        JSONObject protocolConfig = new JSONObject()
                .put("OpenVPN-256", ports(1194, 1200))
                .put("Chameleon", ports(443, 449));
        JSONObject vpn = new JSONObject()
                .put("opt_vpnfw", new JSONObject().put("available", false))
                .put("protocols", new JSONArray().put("Chameleon").put("OpenVPN-256").put("OpenVPN-160").put("Android"))
                .put("protocol_config", protocolConfig)
                .put("locations", locations)
                .put("account_level_display", "Free")
                .put("usage_based", true)
                .put("usage_max", FREE_USAGE_MAX)
                .put("remaining_bytes", account.remainingBytes)
                .put("vpn_rotate_date", account.rotateDate)
                .put("referral_link", getApiHostName() + "/refer/" + account.userId);
        if (account.lockAction != null) {
            vpn.put("locked", new JSONObject().put("cust_action", account.lockAction));
        }
        return new JSONObject()
                .put("confirmed", account.confirmed)
                .put("userid", account.userId)
                .put("user_email", account.username)
                .put("faq", getApiHostName() + "/faq")
                .put("registry", registry)
                .put("vpn", vpn);
    }

    private static JSONObject ports(int start, int end) throws JSONException {
        return new JSONObject().put("ports",
                new JSONObject().put("udp", new JSONArray().put(new JSONArray().put(start).put(end))));
    }

    /** Where the call comes from: the listed location at the caller's address (all are at 127.0.0.1). */
    private void connections(HttpExchange exchange) throws IOException, JSONException {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        if (!ip.equals("127.0.0.1")) {
            send(exchange, 404, "text/plain", "No location for " + ip);
            return;
        }
        send(exchange, 200, "application/json", new JSONObject().put("name", LOCATIONS[0][0])
                .put("country_code", LOCATIONS[0][3]).put("ip", ip).toString());
    }

    /** A flag: a PNG of one colour that tells the country apart, as wide as the size asked. */
    private static void flag(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        int size = Math.max(1, Math.min(256, Integer.parseInt(parts[3])));
        String country = parts[4].substring(0, 2);
        BufferedImage image = new BufferedImage(size, size * 2 / 3, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(country.hashCode() * 0.618034f % 1, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** Reads a multipart/form-data body: text parts are fields, parts with a file name attachments. */
    private static Form parseForm(byte[] body) {
        Form form = new Form();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = text.substring(0, text.indexOf("\r\n"));
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = new String(part.substring(headersEnd + 4, part.length() - 2)
                    .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = headerParameter(headers, "name");
            String fileName = headerParameter(headers, "filename");
            if (fileName != null) {
                form.attachments.put(fileName, content);
            } else if (name != null) {
                form.fields.put(name, content);
            }
        }
        return form;
    }

    private static String headerParameter(String headers, String parameter) {
        int start = headers.indexOf("; " + parameter + "=\"");
        if (start < 0) {
            return null;
        }
        start += parameter.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /**
     * The value of the query's first parameter when it has the given name, read as servers read
     * form values (up to the next '&', '+' a space); else "".
     */
    private static String firstParameter(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        return raw != null && raw.startsWith(name + "=")
                ? URLDecoder.decode(raw.split("&")[0].substring(name.length() + 1), "UTF-8") : "";
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            body.write(buffer, 0, count);
        }
        return body.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
