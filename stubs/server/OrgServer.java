// Stand-in for the organisation's server, which can't be had: an HTTPS MockWebServer on loopback doing the real work of every endpoint the app calls.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class OrgServer {
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String REDIRECT_URI = "rzplne://auth";
    public static final String SESSION_COOKIE = "_zipline_session";
    static final long TOKEN_SECONDS = 7200;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private MockWebServer server;

    // What happened, kept for tests; every access goes through handle() or a synchronized getter.
    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    private final Map<String, Grant> sessions = new HashMap<>();
    private final Map<String, Grant> links = new HashMap<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final List<String> usedCodes = new ArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private int deviceSeq;
    private int blobSeq;
    private boolean dropSessions;

    /** Loads the seed from system property stub.seed (default stubs/server/seed.json). */
    public OrgServer() throws IOException {
        this(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
    }

    public OrgServer(Path seedFile) throws IOException {
        seed = gson.fromJson(Files.readString(seedFile), Seed.class);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 443);
        OrgServer orgServer = new OrgServer();
        orgServer.start(port);
        System.out.println("OrgServer listening on port " + orgServer.port());
        Thread.currentThread().join();
    }

    public void start(int port) throws IOException {
        server = new MockWebServer();
        server.setProtocols(List.of(Protocol.HTTP_1_1));
        server.useHttps(sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return handle(request);
                } catch (RuntimeException e) {
                    return error(400, "bad request: " + e.getMessage());
                }
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public int port() {
        return server.getPort();
    }

    /** Makes every access token issued so far expired, so the next call with one gets 401. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((token, grant) -> new Grant(grant.org(), grant.user(), 0, null));
    }

    /** While set, session requests get their connection dropped, as a network failure would. */
    public synchronized void dropSessions(boolean drop) {
        dropSessions = drop;
    }

    public synchronized List<Device> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads.values());
    }

    public synchronized List<String> usedCodes() {
        return new ArrayList<>(usedCodes);
    }

    private static SSLSocketFactory sslSocketFactory() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.p12"))) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load the stub key store", e);
        }
    }

    synchronized MockResponse handle(RecordedRequest req) {
        String hostHeader = req.getHeader("Host");
        HttpUrl url = req.getRequestUrl();
        if (hostHeader == null || url == null) return error(400, "bad request");
        String host = hostHeader.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String origin = "https://" + hostHeader;
        String method = req.getMethod();
        String path = url.encodedPath();
        int dot = host.indexOf('.');
        String sub = dot < 0 ? "" : host.substring(0, dot);

        if (sub.equals("service")) {
            if (method.equals("GET") && path.equals("/api/organization/subdomain")) return correctSubdomain(url.queryParameter("brand"));
            return error(404, "not found");
        }
        Org org = seed.organizations.stream().filter(o -> o.id.equals(sub)).findFirst().orElse(null);
        if (org == null) return error(404, "unknown organization");

        if (method.equals("GET") && path.equals("/api/organization")) return json(200, org);
        if (method.equals("GET") && path.equals("/sessions/new")) return loginPage(org);
        if (method.equals("GET") && path.equals("/oauth/authorize")) return authorize(url, org);
        if (method.equals("POST") && path.equals("/oauth/token")) return token(req, org);
        if (method.equals("GET") && path.equals("/")) {
            Grant signedIn = bearer(req, org);
            if (signedIn == null) signedIn = session(req, org);
            if (signedIn == null) return new MockResponse().setResponseCode(302).setHeader("Location", origin + "/sessions/new");
            return html("<h1>" + org.fullName + "</h1><p>Signed in as " + signedIn.user().name + "</p>");
        }
        boolean training = path.contains("/training_files/") || path.contains("/files/attachment/training")
                || path.contains("/field/training/files") || path.contains("/field/attachments/files/training");
        if (method.equals("GET") && !training && path.startsWith("/files/")) return download(req, url, org);

        Grant grant = bearer(req, org);
        if (grant == null) return error(401, "invalid or expired token");
        if (method.equals("GET") && training) return trainingLink(url, org, grant, origin);
        if (method.equals("GET") && path.equals("/api/v1/context")) return context(req, org, grant);
        if (method.equals("POST") && path.equals("/api/devices")) return addDevice(req, org, grant);
        if (method.equals("POST") && path.equals("/sessions/devices")) {
            return dropSessions ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : createSession(req, org, grant);
        }
        if (method.equals("POST") && path.equals("/api/graphql")) return graphql(req, org, origin);
        if (method.equals("PUT") && path.startsWith("/uploads/")) return upload(req, url.pathSegments().get(1));
        return error(404, "not found");
    }

    private MockResponse correctSubdomain(String brand) {
        String typed = normalize(brand);
        for (Org org : seed.organizations) {
            if (!typed.isEmpty() && (typed.equals(normalize(org.id)) || typed.equals(normalize(org.name)) || typed.equals(normalize(org.fullName)))) {
                return json(200, Map.of("subdomain", org.id));
            }
        }
        return error(404, "no organization matches " + brand);
    }

    private MockResponse authorize(HttpUrl url, Org org) {
        if (!CLIENT_ID.equals(url.queryParameter("client_id"))) return error(401, "invalid_client");
        if (!"code".equals(url.queryParameter("response_type")) || !REDIRECT_URI.equals(url.queryParameter("redirect_uri"))) {
            return error(400, "invalid_request");
        }
        // The org's first seeded user gets a code at once, with no sign-in or consent step,
        // whereas an OAuth 2.0 authorization server first authenticates the resource owner.
        User user = seed.users.stream().filter(u -> u.org.equals(org.id)).findFirst().orElse(null);
        if (user == null) return error(404, "no user in " + org.id);
        String code = newToken();
        codes.put(code, new Grant(org, user, System.currentTimeMillis() + 600_000, null));
        // A state parameter sent with the request is not carried into this redirect, whereas an
        // OAuth 2.0 server returns it unchanged alongside the code.
        return new MockResponse().setResponseCode(302).setHeader("Location", REDIRECT_URI + "?code=" + code);
    }

    private MockResponse token(RecordedRequest req, Org org) {
        HttpUrl form = HttpUrl.get("https://form/?" + req.getBody().readUtf8());
        // Client credentials are read only from the form body, so a client sending them by HTTP
        // Basic authentication, which an OAuth 2.0 token endpoint accepts, gets 401 here.
        if (!CLIENT_ID.equals(form.queryParameter("client_id")) || !CLIENT_SECRET.equals(form.queryParameter("client_secret"))) {
            return error(401, "invalid_client");
        }
        Grant grant = null;
        if ("authorization_code".equals(form.queryParameter("grant_type")) && REDIRECT_URI.equals(form.queryParameter("redirect_uri"))) {
            String code = form.queryParameter("code");
            grant = codes.get(code);
            if (grant != null && grant.org() == org) {
                codes.remove(code);
                usedCodes.add(code);
            }
        } else if ("refresh_token".equals(form.queryParameter("grant_type"))) {
            // Refresh tokens rotate: each one is good for a single refresh.
            grant = refreshTokens.remove(form.queryParameter("refresh_token"));
        }
        // RFC 6749 5.2: a bad code or refresh token is 400 invalid_grant (a 401 here would send the app's
        // TokenAuthenticator into refreshing its own refresh call); only a bad client is 401.
        if (grant == null || grant.org() != org || grant.expiresAt() < System.currentTimeMillis()) return error(400, "invalid_grant");

        long now = System.currentTimeMillis();
        String accessToken = newToken();
        String refreshToken = newToken();
        accessTokens.put(accessToken, new Grant(org, grant.user(), now + TOKEN_SECONDS * 1000, null));
        refreshTokens.put(refreshToken, new Grant(org, grant.user(), Long.MAX_VALUE, null));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token_type", "Bearer");
        body.put("access_token", accessToken);
        body.put("refresh_token", refreshToken);
        body.put("expires_in", TOKEN_SECONDS);
        body.put("created_at", now / 1000);
        return json(200, body);
    }

    private MockResponse context(RecordedRequest req, Org org, Grant grant) {
        User user = grant.user();
        for (String header : List.of("X-Zipline-Current-Team-ID", "X-Zipline-Target-Team-ID")) {
            String team = req.getHeader(header);
            if (team != null && user.teams.stream().noneMatch(t -> String.valueOf(t).equals(team))) return error(403, "not a member of team " + team);
        }
        Map<String, Object> tabs = new LinkedHashMap<>();
        seed.tabs.forEach((area, list) -> tabs.put(area, list.stream().map(t -> Map.of(
                "name", t.name, "iconName", Map.of("android", t.icon), "routePaths", t.routes)).toList()));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("branding", Map.of("theme_color", org.themeColor));
        body.put("defaultIntent", user.area);
        body.put("featureFlags", seed.featureFlags);
        body.put("tabs", tabs);
        body.put("userId", user.id);
        body.put("user", Map.of("id", user.id, "givenName", user.givenName, "employeeNumber", user.employeeNumber));
        return json(200, body);
    }

    private MockResponse addDevice(RecordedRequest req, Org org, Grant grant) {
        Device device = gson.fromJson(req.getBody().readUtf8(), Device.class);
        if (device == null || device.uuid == null || device.uuid.isEmpty()) return error(422, "uuid is required");
        boolean personal = "personal".equals(device.ownershipType);
        if (!personal && !"shared".equals(device.ownershipType)) return error(422, "ownership_type must be shared or personal");
        if (personal && (org.features == null || !org.features.contains("personalDevices"))) {
            return error(422, org.id + " allows shared devices only");
        }
        Device known = devices.stream().filter(d -> d.org.equals(org.id) && d.uuid.equals(device.uuid)).findFirst().orElse(null);
        devices.remove(known);
        device.id = known != null ? known.id : String.valueOf(++deviceSeq);
        device.org = org.id;
        device.userId = grant.user().id;
        devices.add(device);
        return json(201, device);
    }

    private MockResponse createSession(RecordedRequest req, Org org, Grant grant) {
        String body = req.getBody().readUtf8();
        String deviceId;
        if (body.trim().startsWith("{")) {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            deviceId = object.has("device_id") ? object.get("device_id").getAsString() : null;
        } else {
            deviceId = HttpUrl.get("https://form/?" + body).queryParameter("device_id");
        }
        boolean registered = devices.stream().anyMatch(d -> d.id.equals(deviceId) && d.org.equals(org.id) && d.userId == grant.user().id);
        if (!registered) return error(422, "unknown device " + deviceId);
        String session = newToken();
        sessions.put(session, new Grant(org, grant.user(), Long.MAX_VALUE, null));
        return new MockResponse().setResponseCode(201)
                .addHeader("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; Secure; HttpOnly")
                .addHeader("Set-Cookie", "zipline_device=" + deviceId + "; Path=/; Secure");
    }

    private MockResponse graphql(RecordedRequest req, Org org, String origin) {
        JsonObject request = JsonParser.parseString(req.getBody().readUtf8()).getAsJsonObject();
        String query = request.has("query") ? request.get("query").getAsString() : "";
        // Arguments are read by regular expressions from the query text alone, so values passed as
        // GraphQL variables are not seen, unlike a GraphQL server, which substitutes them.
        Matcher byteSize = Pattern.compile("byteSize:\\s*(\\d+)").matcher(query);
        String checksum = stringArg(query, "checksum");
        String contentType = stringArg(query, "contentType");
        String filename = stringArg(query, "filename");
        if (!query.contains("createDirectUpload") || !byteSize.find() || checksum == null || contentType == null || filename == null) {
            return json(200, Map.of("errors", List.of(Map.of("message", "expected a createDirectUpload mutation with byteSize, checksum, contentType and filename"))));
        }
        String blobId = String.valueOf(++blobSeq);
        String key = newToken();
        String signedBlobId = Base64.getEncoder().encodeToString(("blob:" + blobId).getBytes(StandardCharsets.UTF_8)) + "--" + newToken();
        Upload upload = new Upload(key, blobId, signedBlobId, filename, contentType, checksum, Long.parseLong(byteSize.group(1)), org.id);
        uploads.put(key, upload);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", contentType);
        headers.put("Content-MD5", checksum);
        Map<String, Object> directUpload = new LinkedHashMap<>();
        directUpload.put("signedBlobId", signedBlobId);
        directUpload.put("blobId", blobId);
        directUpload.put("headers", gson.toJson(headers));
        directUpload.put("url", origin + "/uploads/" + key);
        return json(200, Map.of("data", Map.of("createDirectUpload", Map.of("directUpload", directUpload))));
    }

    private MockResponse upload(RecordedRequest req, String key) {
        Upload upload = uploads.get(key);
        if (upload == null) return error(404, "unknown upload");
        byte[] data = req.getBody().readByteArray();
        String contentType = String.valueOf(req.getHeader("Content-Type")).split(";")[0].trim();
        if (!upload.contentType.equalsIgnoreCase(contentType) || !upload.checksum.equals(req.getHeader("Content-MD5"))) {
            return error(400, "headers differ from the ones issued");
        }
        if (!upload.checksum.equals(md5(data)) || data.length != upload.byteSize) return error(400, "BadDigest: body does not match Content-MD5 or byteSize");
        upload.data = data;
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse trainingLink(HttpUrl url, Org org, Grant grant, String origin) {
        List<String> segments = url.pathSegments();
        String id = segments.get(segments.size() - 1);
        TrainingFile training = seed.trainingFiles.stream().filter(t -> t.org.equals(org.id) && t.id.equals(id)).findFirst().orElse(null);
        if (training == null) return error(404, "unknown training file");
        String link = newToken();
        links.put(link, new Grant(org, grant.user(), Long.MAX_VALUE, training.file));
        return json(200, Map.of("url", origin + "/files/" + training.file + "?link=" + link));
    }

    private MockResponse download(RecordedRequest req, HttpUrl url, Org org) {
        String name = String.join("/", url.pathSegments().subList(1, url.pathSegments().size()));
        Grant link = links.get(String.valueOf(url.queryParameter("link")));
        Grant grant = link != null && link.org() == org && name.equals(link.file()) ? link : bearer(req, org);
        if (grant == null) grant = session(req, org);
        if (grant == null) return error(401, "sign in first");
        FileEntry file = seed.files.stream().filter(f -> f.org.equals(org.id) && f.name.equals(name)).findFirst().orElse(null);
        if (file == null) return error(404, "unknown file");
        if (!file.allowedUsers.contains(grant.user().id)) return error(403, "you may not open " + name);
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", file.contentType)
                .setHeader("Content-Disposition", "attachment; filename=\"" + file.name + "\"")
                .setBody(new okio.Buffer().write(file.content.getBytes(StandardCharsets.UTF_8)));
    }

    private MockResponse loginPage(Org org) {
        return html("<h1>" + org.fullName + "</h1><a href=\"/oauth/authorize?client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI
                + "&response_type=code&scope=read+write\">Sign in</a>");
    }

    private Grant bearer(RecordedRequest req, Org org) {
        String authorization = req.getHeader("Authorization");
        Grant grant = authorization != null && authorization.startsWith("Bearer ") ? accessTokens.get(authorization.substring(7).trim()) : null;
        return grant != null && grant.org() == org && grant.expiresAt() > System.currentTimeMillis() ? grant : null;
    }

    private Grant session(RecordedRequest req, Org org) {
        String cookies = req.getHeader("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";\\s*")) {
            Grant grant = cookie.startsWith(SESSION_COOKIE + "=") ? sessions.get(cookie.substring(SESSION_COOKIE.length() + 1)) : null;
            if (grant != null && grant.org() == org) return grant;
        }
        return null;
    }

    private static String stringArg(String query, String name) {
        Matcher m = Pattern.compile(name + ":\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(query);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String normalize(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    static String md5(byte[] data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private MockResponse error(int code, String message) {
        return json(code, Map.of("error", message));
    }

    private static MockResponse html(String body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!doctype html><html><body>" + body + "</body></html>");
    }

    record Grant(Org org, User user, long expiresAt, String file) {}

    /** An upload slot issued by createDirectUpload; data stays null until a matching PUT arrives. */
    public static class Upload {
        public final String key, blobId, signedBlobId, filename, contentType, checksum, org;
        public final long byteSize;
        public volatile byte[] data;

        Upload(String key, String blobId, String signedBlobId, String filename, String contentType, String checksum, long byteSize, String org) {
            this.key = key;
            this.blobId = blobId;
            this.signedBlobId = signedBlobId;
            this.filename = filename;
            this.contentType = contentType;
            this.checksum = checksum;
            this.byteSize = byteSize;
            this.org = org;
        }

        public boolean stored() {
            return data != null;
        }
    }

    /** A registered device, in the app's JSON shape; org and userId are the server's own. */
    public static class Device {
        public String id, name, model, dev, uuid;
        @SerializedName("os_name") public String osName;
        @SerializedName("os_version") public String osVersion;
        @SerializedName("ownership_type") public String ownershipType;
        @SerializedName("notification_token") public String notificationToken;
        @SerializedName("notification_sns_endpoint") public String notificationSnsEndpoint;
        public transient String org;
        public transient int userId;
    }

    static class Seed {
        List<Org> organizations;
        List<User> users;
        Map<String, List<SeedTab>> tabs;
        List<String> featureFlags;
        List<FileEntry> files;
        List<TrainingFile> trainingFiles;
    }

    /** Serialized as is for GET /api/organization; id is also the subdomain. */
    static class Org {
        String id, name;
        List<String> features;
        @SerializedName("full_name") String fullName;
        @SerializedName("time_zone") String timeZone;
        @SerializedName("theme_color") String themeColor;
        @SerializedName("mobile_icon_url") String mobileIconUrl;
    }

    static class User {
        int id;
        String org, name, givenName, employeeNumber, area;
        List<Integer> teams;
    }

    static class SeedTab {
        String name, icon;
        List<String> routes;
    }

    static class FileEntry {
        String name, org, contentType, content;
        List<Integer> allowedUsers;
    }

    static class TrainingFile {
        String id, org, file;
    }
}
