// Stand-in ERP server for tests and tries, not the real server. It listens on 127.0.0.1 only,
// holds the seed of erp-seed.json in memory and answers the paths the app's service interfaces
// name (README.md beside src/ lists them).
package stub.erp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ErpServer {
  /** Header parameters the client URL-encodes (EncodeUtils.encode = URLEncoder UTF-8); decoded once here. */
  private static final Set<String> ENCODED = Set.of("keyword", "cusfilter", "venfilter", "profilter", "jsoncontact",
      "jsonmain", "jsonfooter", "jsoncharge", "jsonremark");

  private final HttpServer http;
  /** The same server over TLS (the address a company code resolves to is https), on its own free port. */
  private final HttpsServer https;
  private final ExecutorService exec = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "erp-stand-in"); t.setDaemon(true); return t; });
  private final Erp erp;
  private final SecureRandom rnd = new SecureRandom();
  private final Map<String, long[]> access = new ConcurrentHashMap<>(); // token -> {userId, expiry millis}
  private final Map<String, Long> refresh = new ConcurrentHashMap<>(); // refresh token -> userId
  private final List<Route> routes = new ArrayList<>();

  interface H { Object on(Req r) throws Exception; }

  private record Route(String method, Pattern path, boolean open, H h) { }

  static final class Req {
    String method, path, host;
    final List<String> g = new ArrayList<>();
    final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Object json;
    byte[] body = new byte[0];
    JSONObject user;

    String s(String k) { String v = p.get(k); return v == null ? "" : v; }
    long l(String k) { try { return (long) Double.parseDouble(s(k).trim()); } catch (Exception e) { return 0; } }
    double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (Exception e) { return 0; } }
    boolean tls;
    String base() { return (tls ? "https://" : "http://") + host + "/"; }
  }

  static final class Resp {
    final int status; final String type; final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();
    Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    Resp h(String k, String v) { headers.put(k, v); return this; }
  }

  /** An error answer; with errorInfo it carries the error_info header that AuthInterceptor reads. */
  static final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status; final boolean errorInfo;
    Fail(int status, String msg, boolean errorInfo) { super(msg); this.status = status; this.errorInfo = errorInfo; }
  }

  private ErpServer(int port) throws IOException {
    try (InputStream in = ErpServer.class.getResourceAsStream("/erp-seed.json")) {
      if (in == null) throw new IOException("erp-seed.json is not on the class path");
      erp = new Erp(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
    }
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    http.createContext("/", this::handle);
    http.setExecutor(exec);
    https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
    https.createContext("/", this::handle);
    https.setExecutor(exec);
    routes();
  }

  public static ErpServer start(int port) throws IOException {
    ErpServer s = new ErpServer(port);
    s.http.start();
    s.https.start();
    return s;
  }

  public int port() { return http.getAddress().getPort(); }

  public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

  /** The TLS listener's port: https://127.0.0.1:httpsPort()/ serves the same paths. */
  public int httpsPort() { return https.getAddress().getPort(); }

  public void stop() { http.stop(0); https.stop(0); exec.shutdownNow(); }

  /**
   * A trust store (PKCS12, password TLS_PASSWORD) holding the TLS listener's self-signed certificate
   * for 127.0.0.1, for clients that call it: e.g. javax.net.ssl.trustStore in a test.
   */
  public static String trustStorePath() {
    return ErpServer.class.getResource("/erp-trust.p12").getPath();
  }

  public static final String TLS_PASSWORD = "erp-stand-in";

  private static SSLContext tlsContext() throws IOException {
    try (InputStream in = ErpServer.class.getResourceAsStream("/erp-tls.p12")) {
      KeyStore ks = KeyStore.getInstance("PKCS12");
      ks.load(in, TLS_PASSWORD.toCharArray());
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, TLS_PASSWORD.toCharArray());
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(kmf.getKeyManagers(), null, null);
      return ctx;
    } catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
  }

  /** Test hook: every access token issued so far now counts as expired (refresh tokens stay valid). */
  public void expireTokens() { access.values().forEach(t -> t[1] = 0); }

  /** Test hook: a live table of the data (e.g. "doc", "wmsDoc", "pickingList", "device"). */
  public JSONArray table(String name) { synchronized (erp) { return erp.t(name); } }

  public static void main(String[] args) throws IOException {
    ErpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("ERP stand-in listening on " + s.baseUrl());
  }

  static String sha256(String s) {
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String dec(String s) {
    try {
      return URLDecoder.decode(s, StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return s; // not URL-encoded after all (e.g. "100%")
    }
  }

  private static Resp json(int status, Object o) {
    return new Resp(status, "application/json;charset=UTF-8", JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
  }

  private static Resp text(int status, String s) { return new Resp(status, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }

  private static JSONObject obj(Object... kv) {
    JSONObject o = new JSONObject(true);
    for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    return o;
  }

  /** An answer the client decrypts with CipherUtils.decrypt(body, baseUrl). */
  private static Resp sealed(Req r, Object o) { return text(200, Cipher.encrypt(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect), r.base())); }

  private String unseal(Req r, String v) {
    try {
      return Cipher.decrypt(v, r.base());
    } catch (IllegalArgumentException e) {
      return Cipher.decrypt(v, baseUrl());
    }
  }

  // ---- HTTP plumbing ----
  private void handle(HttpExchange ex) throws IOException {
    Resp out;
    try {
      Req r = read(ex);
      synchronized (erp) { out = dispatch(r); }
    } catch (Exception e) {
      Fail f = e instanceof Fail ? (Fail) e : e instanceof JSONException || e instanceof IllegalArgumentException
          ? new Fail(400, "Bad request: " + e.getMessage(), true) : new Fail(500, String.valueOf(e), true);
      String info = JSON.toJSONString(obj("code", f.status, "message", f.getMessage()));
      out = json(f.status, obj("code", f.status, "message", f.getMessage(), "error_description", f.getMessage()));
      if (f.errorInfo) out.h("error_info", URLEncoder.encode(info, StandardCharsets.UTF_8));
    }
    ex.getResponseHeaders().set("Content-Type", out.type);
    out.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
    boolean none = "HEAD".equals(ex.getRequestMethod()) || out.body.length == 0;
    ex.sendResponseHeaders(out.status, none ? -1 : out.body.length);
    if (!none) try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
    ex.close();
  }

  private Req read(HttpExchange ex) throws IOException {
    Req r = new Req();
    r.method = ex.getRequestMethod();
    r.tls = ex instanceof HttpsExchange;
    r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
    r.host = ex.getRequestHeaders().containsKey("Host") ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port();
    ex.getRequestHeaders().forEach((k, v) -> r.p.put(k, ENCODED.contains(k.toLowerCase()) ? dec(v.get(0)) : v.get(0)));
    form(r, ex.getRequestURI().getRawQuery());
    r.body = ex.getRequestBody().readAllBytes();
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
    String text = new String(r.body, StandardCharsets.UTF_8).trim();
    if (type.contains("json") || (!type.contains("multipart") && (text.startsWith("{") || text.startsWith("[")))) {
      if (!text.isEmpty()) r.json = JSON.parse(text, Feature.OrderedField);
      if (r.json instanceof JSONObject) {
        ((JSONObject) r.json).forEach((k, v) -> r.p.put(k, v instanceof String ? (String) v : JSON.toJSONString(v)));
      }
    } else if (type.contains("form-urlencoded")) {
      form(r, text);
    }
    return r;
  }

  private static void form(Req r, String q) {
    if (q == null || q.isEmpty()) return;
    for (String part : q.split("&")) {
      int i = part.indexOf('=');
      if (i > 0) r.p.put(dec(part.substring(0, i)), dec(part.substring(i + 1)));
    }
  }

  private Resp dispatch(Req r) throws Exception {
    for (Route rt : routes) {
      Matcher m = rt.path.matcher(r.path);
      if (!rt.method.equals(r.method) || !m.matches()) continue;
      for (int i = 1; i <= m.groupCount(); i++) r.g.add(dec(m.group(i)));
      if (!rt.open) auth(r);
      Object o = rt.h.on(r);
      return o instanceof Resp ? (Resp) o : o instanceof String ? text(200, (String) o) : json(200, o);
    }
    throw new Fail(404, "No such path: " + r.method + " /" + r.path, true);
  }

  private void auth(Req r) {
    long[] t = access.get(r.s("authorization").replaceFirst("(?i)^bearer\\s+", ""));
    if (t == null || t[1] < System.currentTimeMillis()) throw new Fail(401, "accessToken Expired", true);
    r.user = erp.byId("user", t[0]);
  }

  private void add(String method, String path, boolean open, H h) { routes.add(new Route(method, Pattern.compile(path), open, h)); }

  private void open(String method, String path, H h) { add(method, path, true, h); }

  private void on(String method, String path, H h) { add(method, path, false, h); }

  // ---- accounts ----
  private JSONObject tokens(JSONObject u) {
    String a = HexFormat.of().formatHex(bytes(16)), f = HexFormat.of().formatHex(bytes(24));
    long ttl = erp.cfg.getLongValue("accessTokenSeconds");
    access.put(a, new long[] {u.getLongValue("id"), System.currentTimeMillis() + ttl * 1000});
    refresh.put(f, u.getLongValue("id"));
    return obj("access_token", a, "refresh_token", f, "token_type", "bearer", "expires_in", ttl, "uid", u.getLongValue("id"), "user_code", u.get("code"));
  }

  private byte[] bytes(int n) { byte[] b = new byte[n]; rnd.nextBytes(b); return b; }

  private static Resp oauth(int status, String error, String desc) { return json(status, obj("error", error, "error_description", desc)); }

  private Object login(Req r) {
    if (!"password".equals(r.s("grant_type"))) return oauth(400, "unsupported_grant_type", "grant_type must be password");
    if (r.s("client_id").isEmpty()) return oauth(400, "invalid_client", "client_id is missing");
    if ("true".equals(r.s("domainLogin"))) return oauth(400, "invalid_request", "Domain login is not enabled on this server");
    JSONObject u = erp.byCode("user", r.s("username"));
    if (u == null || !r.s("password").equalsIgnoreCase(u.getString("pwd"))) return oauth(400, "invalid_grant", "Invalid user code or password");
    String mfa = u.getString("mfaCode");
    if (mfa != null && !mfa.isEmpty()) { // plain 401 without error_info: the client asks for the MFA code
      if (r.s("mfaNum").isEmpty()) return text(401, "Please enter the MFA code");
      if (!mfa.equals(r.s("mfaNum").trim())) return text(401, "The MFA code is not correct");
    }
    return tokens(u);
  }

  private Object refreshToken(Req r) {
    Long uid = refresh.get(r.s("refresh_token"));
    if (!"refresh_token".equals(r.s("grant_type")) || uid == null) return oauth(400, "invalid_grant", "Refresh token is not valid");
    JSONObject t = tokens(erp.byId("user", uid));
    refresh.remove(t.getString("refresh_token")); // the client keeps its refresh token
    t.remove("refresh_token");
    return t;
  }

  private boolean passwordOk(JSONObject u, String pw) {
    return pw.equalsIgnoreCase(u.getString("pwd")) || sha256(pw).equals(u.getString("pwd"));
  }

  private JSONObject qrLogin(String key) {
    for (JSONObject q : erp.rows("qrLogin")) if (q.getString("key").equals(key)) return q;
    return null;
  }

  /** The QR login still waiting for the app's answer, else 400. */
  private JSONObject waitingQrLogin(String key) {
    JSONObject q = qrLogin(key);
    if (q == null || !"waiting".equals(q.getString("status")) || q.getLongValue("expires") < System.currentTimeMillis()) {
      throw new Fail(400, "The QR code is not valid or has expired", true);
    }
    return q;
  }

  private void routes() {
    String a = "jsf/rfws/auth/", u = "jsf/rfws/user/", m = "jsf/rfws/erp/merpPhone/", t = "jsf/rfws/erp/trdg/merpPhone/";
    String l = "jsf/rfws/erp/lsp/", w = "jsf/rfws/erp/wms/merpPhone/";
    // ApiService (auth + user), PortalApi
    open("POST", a + "login", this::login);
    open("POST", a + "refreshToken", this::refreshToken);
    open("GET", a + "domainLoginEnabled", r -> "false"); // this stand-in offers no domain login
    open("GET", a + "checkSession", r -> {
      if (!erp.cfg.getBooleanValue("enableRegDevice")) throw new Fail(404, "Device registration is not enabled", false);
      return "true";
    });
    open("GET", "jsf/rfws/checkCawInfo/checkCawId", r -> obj("result", true, "name", erp.cfg.get("serverName")));
    open("POST", a + "checkUserCode", r -> {
      if (erp.byCode("user", r.s("userCode")) == null) throw new Fail(400, "User code " + r.s("userCode") + " not found", true);
      return obj("message", "A password reset mail has been sent");
    });
    open("POST", u + "registerDevice", r -> {
      if (erp.byCode("user", r.s("userName")) == null || r.s("regKey").isEmpty()) throw new Fail(400, "Unknown user or missing device key", true);
      erp.t("device").add(obj("id", erp.nextId("device"), "devType", r.s("devType"), "devName", r.s("devName"), "userName", r.s("userName"),
          "regKey", r.s("regKey"), "ip", r.s("ip"), "remarks", r.s("remarks"), "status", "pending"));
      return obj("message", "A registration mail has been sent");
    });
    open("GET", u + "ping", r -> "pong");
    open("GET", u + "getServerInfo", r -> obj("name", erp.cfg.get("serverName"), "version", erp.cfg.get("version"), "server", r.s("server"), "baseUrl", r.base()));
    on("POST", u + "logout", r -> {
      access.remove(r.s("authorization").replaceFirst("(?i)^bearer\\s+", ""));
      refresh.values().removeIf(id -> id == r.user.getLongValue("id"));
      return "true";
    });
    // QR login for a browser: the browser's login page asks for a key and shows it as a QR code; the
    // app's user scans it and confirms or cancels; the browser polls the status and, once confirmed,
    // gets tokens of that user (once). Keys are table "qrLogin" and stay waiting for 5 minutes.
    open("POST", a + "qrLogin/create", r -> {
      JSONObject q = obj("id", erp.nextId("qrLogin"), "key", HexFormat.of().formatHex(bytes(16)), "status", "waiting",
          "expires", System.currentTimeMillis() + 300_000L, "userId", 0L);
      erp.t("qrLogin").add(q);
      return obj("key", q.get("key"), "status", "waiting");
    });
    open("GET", a + "qrLogin/status", r -> {
      JSONObject q = qrLogin(r.s("key"));
      if (q == null) throw new Fail(404, "Unknown QR login key", true);
      if ("waiting".equals(q.getString("status")) && q.getLongValue("expires") < System.currentTimeMillis()) q.put("status", "expired");
      JSONObject out = obj("key", q.get("key"), "status", q.get("status"));
      if ("confirmed".equals(q.getString("status"))) {
        out.putAll(tokens(erp.byId("user", q.getLongValue("userId"))));
        q.put("status", "used");
      }
      return out;
    });
    on("POST", u + "qrLogin/confirm", r -> {
      JSONObject q = waitingQrLogin(r.s("key"));
      q.put("status", "confirmed");
      q.put("userId", r.user.getLongValue("id"));
      return "true";
    });
    on("POST", u + "qrLogin/cancel", r -> {
      waitingQrLogin(r.s("key")).put("status", "cancelled");
      return "true";
    });
    on("GET", u + "getUserInfo", r -> {
      JSONObject x = r.l("userId") > 0 ? erp.byId("user", r.l("userId")) : r.user;
      if (x == null) throw new Fail(404, "User not found", true);
      return Erp.pub(x);
    });
    on("GET", u + "getAppVersions", r -> erp.t("appVersions"));
    on("GET", u + "getProducts", r -> erp.t("apps"));
    on("GET", u + "getApps", r -> erp.t("mobileModules"));
    on("POST", u + "changePassword", r -> {
      if (!passwordOk(r.user, r.s("originalPwd"))) throw new Fail(400, "The original password is not correct", true);
      if (r.s("newPwd").isEmpty() || r.s("newPwd").equalsIgnoreCase(r.user.getString("pwd"))) throw new Fail(400, "The new password must differ", true);
      r.user.put("pwd", r.s("newPwd").toLowerCase());
      return "true";
    });
    on("POST", u + "checkPassword", r -> {
      if (!passwordOk(r.user, r.s("password"))) throw new Fail(400, "The password is not correct", true);
      return "true";
    });
    on("POST", u + "checkDomainPassword", r -> { throw new Fail(400, "Domain login is not enabled on this server", true); });
    open("GET", "jsf/rfws/portal/lookup", r -> {
      if (!erp.cfg.getJSONArray("saasCodes").stream().anyMatch(c -> c.toString().equalsIgnoreCase(r.s("cawId")))) throw new Fail(404, "Unknown SaaS code", false);
      return r.base();
    });
    open("GET", "jsf/rfws/portal/queryServer", r -> {
      String c = r.s("companyCode");
      if (!erp.cfg.getJSONArray("companies").stream().anyMatch(x -> x.toString().equalsIgnoreCase(c))) return json(400, obj("code", "100006", "message", "Company not found"));
      long ts = System.currentTimeMillis() / 1000 / 60 / 100;
      if (!r.s("signature").equals(sha256(ts + "." + c)) && !r.s("signature").equals(sha256((ts - 1) + "." + c))) {
        return json(400, obj("code", "100001", "message", "Signature is not valid"));
      }
      return obj("code", "0", "data", obj("server", r.host.replaceFirst(":\\d+$", ""), "httpsPort", httpsPort()));
    });
    open("GET", "jsf/rfws/image/(.+)", r -> png());
    // ErpService
    on("GET", w + "getBarcodeFormat", r -> erp.t("wmsbcfmt"));
    on("GET", w + "getBarcodeFormat/([^/]+)", r -> {
      JSONObject f = erp.byId("wmsbcfmt", Erp.parseInt(r.g.get(0), 0));
      return f == null ? new JSONArray() : new JSONArray().fluentAdd(f);
    });
    on("GET", "jsf/rfws/search/search", r -> erp.search(r.s("stSearch"), r.p));
    on("GET", m + "search", r -> {
      Set<String> reserved = Set.of("stSearch", "beId", "tranType", "formatId", "keyword", "sorting", "paging", "id", "code", "desc");
      List<JSONObject> rows = erp.lookupRows(r.s("stSearch")).stream()
          .filter(x -> Erp.kw(x, r.s("keyword"))).filter(x -> r.l("beId") <= 0 || Erp.inBe(x, List.of(r.l("beId"))))
          .filter(x -> r.s("tranType").isEmpty() || !x.containsKey("tranType") || r.s("tranType").equals(x.getString("tranType")))
          .filter(x -> x.keySet().stream().allMatch(k -> reserved.contains(k) || !r.p.containsKey(k)
              || r.p.get(k).equalsIgnoreCase(String.valueOf(x.get(k)))))
          .collect(Collectors.toList());
      return Erp.page(rows, r.s("paging"), r.s("sorting")).fluentPut("formatFieldDesc", erp.lookupDesc(r.s("stSearch")));
    });
    // MerpPhoneApi: enquiries
    on("GET", m + "getCustomer", r -> clients(r, "cus"));
    on("GET", m + "getVendor", r -> clients(r, "ven"));
    on("GET", m + "getCustomer/(\\d+)", r -> Erp.ok(erp.client(need("cus", r), "cus", true)));
    on("GET", m + "getVendor/(\\d+)", r -> Erp.ok(erp.client(need("ven", r), "ven", true)));
    on("GET", m + "getBusinessEntity", r -> erp.t("be"));
    on("GET", t + "getProduct", r -> {
      List<Long> be = Erp.ids(r.s("beList"));
      List<JSONObject> rows = erp.rows("pro").stream().filter(x -> Erp.inBe(x, be)).filter(x -> Erp.kw(x, r.s("keyword"), "code", "desc", "barCode", "seriesCode", "seriesDesc"))
          .map(x -> erp.product(x, be, r.base())).collect(Collectors.toList());
      return Erp.page(rows, r.s("paging"), r.s("sorting"));
    });
    on("GET", t + "getProduct/(\\d+)", r -> Erp.ok(erp.productDetail(need("pro", r), Erp.ids(r.s("beList")), r.base())));
    on("GET", "jsf/rfws/erp/ac/merpPhone/getAROutInv", r -> invoices(r, "arInv", "cusId"));
    on("GET", "jsf/rfws/erp/ac/merpPhone/getAPOutInv", r -> invoices(r, "apInv", "venId"));
    on("GET", t + "getSalesHistory", r -> Erp.page(erp.lines(r.p, true, false, r.base()), r.s("paging"), r.s("sorting")));
    on("GET", t + "getPurHistory", r -> Erp.page(erp.lines(r.p, false, false, r.base()), r.s("paging"), r.s("sorting")));
    on("GET", t + "getSalesFulfill", r -> Erp.page(erp.lines(r.p, true, true, r.base()), r.s("paging"), r.s("sorting")));
    on("GET", t + "getPurFulfill", r -> Erp.page(erp.lines(r.p, false, true, r.base()), r.s("paging"), r.s("sorting")));
    // MerpPhoneApi: document forms
    H moduleSetting = r -> {
      JSONArray out = new JSONArray();
      List<Long> be = Erp.ids(r.s("beList"));
      for (JSONObject b : erp.rows("be")) {
        if (!be.isEmpty() && !be.contains(b.getLongValue("id"))) continue;
        out.add(erp.moduleSetting(b.getLongValue("id"), r.s("tranType")));
      }
      return Erp.ok(out);
    };
    on("GET", m + "getModuleSetting", moduleSetting);
    // HttpClient's menu config: one entity (beId, when above 0) and the menu code as the trade type
    on("GET", m + "getMenuConfig", r -> {
      r.p.put("beList", r.s("beId"));
      r.p.put("tranType", r.s("menuCode"));
      return moduleSetting.on(r);
    });
    on("GET", t + "getAppSetting", r -> {
      JSONObject s = erp.seed.getJSONObject("appSetting").getJSONObject(r.s("tranType"));
      return s == null ? obj("code", "1", "data", obj("header", new JSONObject(), "footer", new JSONArray())) : Erp.ok(s);
    });
    on("GET", "jsf/rfws/erp/usrh/merpPhone/getUsrhAppSetting", r -> obj("tranType", r.s("tranType"), "usrhShowAccInfo", erp.cfg.getBooleanValue("usrhShowAccInfo")));
    on("GET", t + "getTemplate", r -> {
      JSONObject tp = r.l("templateId") > 0 ? erp.byId("template", r.l("templateId")) : null;
      if (tp == null) throw new Fail(404, "Template not found", true);
      return sealed(r, Erp.ok(obj("jsonMain", tp.get("jsonMain"), "jsonFooter", tp.get("jsonFooter"), "jsonCharge", tp.get("jsonCharge"), "jsonRemark", tp.get("jsonRemark"))));
    });
    on("GET", t + "getEntity", r -> sealed(r, Erp.ok(erp.docData(needDoc(r.s("moduleName"), r.l("entityId"))))));
    on("GET", t + "getSalesQu/(\\d+)", r -> sealed(r, Erp.ok(erp.docData(needDoc("oldqu", Long.parseLong(r.g.get(0)))))));
    on("GET", t + "valueChange", r -> Erp.ok(erp.valueChange(r.s("tranType"), r.s("fieldName"), r.s("param").isEmpty() ? new JSONObject() : JSON.parseObject(r.s("param")))));
    on("GET", "jsf/rfws/entity/read/([^/]+)", r -> {
      String mod = r.g.get(0);
      JSONObject x = erp.byId(erp.table(mod), r.l("id"));
      if (x == null) throw new Fail(404, mod + " " + r.l("id") + " not found", true);
      JSONObject v = obj("values", new JSONArray().fluentAdd("user".equals(mod) ? Erp.pub(x) : x));
      return obj("main" + mod, v, "rem" + mod, v);
    });
    on("GET", t + "getTranPro", r -> {
      List<Long> idList = Erp.ids(r.s("idList"));
      return Erp.ok(erp.rows("pro").stream().filter(x -> r.l("beId") <= 0 || Erp.inBe(x, List.of(r.l("beId"))))
          .filter(x -> idList.isEmpty() ? Erp.kw(x, r.s("keyword"), "code", "desc", "barCode") : idList.contains(x.getLongValue("id")))
          .map(x -> erp.tranProduct(x, r.base())).collect(Collectors.toCollection(JSONArray::new)));
    });
    on("GET", t + "getTranPrice", r -> {
      JSONObject pro = erp.byId("pro", r.l("proId"));
      if (pro == null) throw new Fail(400, "Product " + r.s("proId") + " not found", true);
      long unit = r.l("unitId") > 0 ? r.l("unitId") : r.l("unit1Id");
      double qty = r.d("qty") > 0 ? r.d("qty") : r.d("qty1");
      return Erp.ok(new JSONArray().fluentAdd(erp.price(r.s("tranType"), r.l("beId"), pro, r.l("cliId"), unit, qty, r.d("disc") > 0 ? r.d("disc") : -1, r.d("vatPer"), r.d("rate"), 0)
          .fluentPut("qty1", r.d("qty1")).fluentPut("qty2", r.d("qty2"))));
    });
    on("GET", t + "getProBarcode", r -> {
      JSONArray out = new JSONArray();
      for (JSONObject p : erp.rows("pro")) {
        if (r.l("beId") > 0 && !Erp.inBe(p, List.of(r.l("beId")))) continue;
        for (Object o : p.getJSONArray("barcodes")) {
          JSONObject b = (JSONObject) o;
          if (!Erp.kw(b, r.s("keyword"), "barCode") && !Erp.kw(p, r.s("keyword"), "code")) continue;
          long unit = b.getLongValue("unitId"), basic = p.getLongValue("basicUnitId");
          out.add(obj("id", p.getIntValue("id"), "code", p.get("code"), "bDesc", p.get("desc"), "barCode", b.get("barCode"),
              "basicUnitId", basic, "basicUnitCode", erp.desc("unit", basic, "code"), "barCodeUnitId", unit, "barCodeUnitCode", erp.desc("unit", unit, "code"),
              "stkUnitId", basic, "stkUnitCode", erp.desc("unit", basic, "code"), "lotNoId", b.getIntValue("lotNoId"), "lotNo", b.getString("lotNo"),
              "lotnoLot", b.getString("lotnoLot"), "ratioN", (int) erp.ratio(p, unit), "ratioD", 1, "stkRatioN", 1, "stkRatioD", 1,
              "barCodeQty", b.getDoubleValue("qty"), "beId", p.get("beId"), "stockQty", erp.stock(p, x -> x.getLongValue("id") == r.l("locId"))));
        }
      }
      return Erp.ok(out);
    });
    on("POST", t + "saveTranOrder", r -> save(r, false));
    on("POST", t + "saveNewOrder", r -> save(r, true));
    on("DELETE", t + "deleteTranOrder", r -> {
      JSONObject d = erp.doc(r.s("moduleName"), r.l("entityId"));
      if (d == null) return obj("code", "1", "data", obj("message", "Document " + r.l("entityId") + " not found"));
      erp.t("doc").remove(d);
      return obj("code", "0", "data", obj("message", "Document " + d.getString("code") + " deleted"));
    });
    on("POST", t + "addCusContact/(\\d+)", r -> {
      JSONObject cus = need("cus", r);
      JSONArray added = new JSONArray();
      for (Object o : JSON.parseArray(r.s("jsonContact"))) {
        JSONObject c = (JSONObject) o;
        if (c.getString("code") == null || c.getString("code").isEmpty()) return Erp.fail("1", "Contact code is required", "code");
        if (erp.rows("contact").stream().anyMatch(x -> x.getLongValue("refId") == cus.getLongValue("id") && c.getString("code").equalsIgnoreCase(x.getString("code")))) {
          return Erp.fail("1", "Contact code " + c.getString("code") + " is already used", "code");
        }
        c.put("id", erp.nextId("contact"));
        c.put("refId", cus.get("id"));
        erp.t("contact").add(c);
        added.add(c);
      }
      return Erp.ok(added.size() == 1 ? added.get(0) : added);
    });
    on("GET", "jsf/rfws/erp/trdg/merpPhone/printReport", r -> {
      JSONObject d = needDoc(r.s("tranType"), r.l("orderId"));
      String pdf = "%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
          + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]>>endobj\n% " + d.getString("code") + "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
      JSONObject tpl = erp.byId("template", d.getLongValue("templateId"));
      boolean canPrint = tpl == null || !tpl.containsKey("canPrint") || tpl.getBooleanValue("canPrint");
      return new Resp(200, "application/pdf", pdf.getBytes(StandardCharsets.ISO_8859_1)).h("canPrint", String.valueOf(canPrint));
    });
    // files
    on("GET", "jsf/rfws/file/getFile/(\\d+)", this::file);
    on("HEAD", "jsf/rfws/file/getFile/(\\d+)", this::file);
    on("POST", "jsf/rfws/file/upload", r -> {
      byte[] b = r.body;
      String s = new String(b, StandardCharsets.ISO_8859_1);
      int i = s.indexOf("\r\n\r\n"), j = s.lastIndexOf("\r\n--");
      if (s.startsWith("--") && i > 0 && j > i) b = java.util.Arrays.copyOfRange(b, i + 4, j);
      long id = erp.nextId("file");
      String name = r.s("fileName").isEmpty() ? "upload" + id : r.s("fileName");
      erp.t("file").add(obj("id", id, "name", name, "type", "application/octet-stream", "bytes", b));
      return Erp.ok(obj("id", id, "code", "F" + id, "name", name, "size", b.length));
    });
    // picking lists
    on("POST", l + "pickinglist/getList", r -> {
      List<Long> be = Erp.ids(r.s("beIds"));
      boolean unscanned = "true".equals(r.s("notYetScannedOnly"));
      return Erp.ok(erp.rows("pickingList").stream().filter(x -> Erp.inBe(x, be)).filter(x -> r.l("locId") <= 0 || x.getLongValue("locId") == r.l("locId"))
          .filter(x -> !unscanned || "open".equals(x.getString("plStatus"))).map(erp::pickHead).collect(Collectors.toCollection(JSONArray::new)));
    });
    on("POST", l + "pickinglist/get", r -> {
      JSONObject x = erp.byId("pickingList", r.l("id"));
      if (x == null || (r.l("beId") > 0 && x.getLongValue("beId") != r.l("beId"))) throw new Fail(404, "Picking list not found", true);
      return Erp.ok(x);
    });
    on("POST", l + "pickinglist/save", r -> erp.pickSave(r.p, r.user));
    on("POST", l + "serviceProvider/getParcelList", r -> Erp.ok(erp.rows("parcel").stream()
        .filter(x -> r.l("lspId") <= 0 || x.getLongValue("lspId") == r.l("lspId")).collect(Collectors.toCollection(JSONArray::new))));
    // WMS data capture
    on("POST", w + "upload", r -> {
      if (!(r.json instanceof JSONArray)) throw new Fail(400, "The body must be a JSON array of groups", true);
      return erp.wmsUpload((JSONArray) r.json, r.user);
    });
    on("GET", w + "checkServer", r -> "true");
    on("GET", w + "getUserSetting", r -> Erp.ok(erp.rows("pro").stream().map(p -> obj("code", p.get("code"), "barCode", p.get("barCode"),
        "barCodeQty", 1, "barCodeUnitCode", erp.desc("unit", p.getLongValue("basicUnitId"), "code"), "lotNoId", 0, "lotno", "", "lotnoLot", ""))
        .collect(Collectors.toCollection(JSONArray::new))));
    on("GET", w + "getSourcePro", r -> Erp.ok(erp.rows("doc").stream()
        .filter(d -> d.getString("tranType").equals(erp.table(r.s("sourceType"))) && (r.l("sourceId") <= 0 || d.getLongValue("id") == r.l("sourceId")))
        .map(d -> obj("sourceId", d.get("id"), "proIds", d.getJSONArray("footer").stream().map(x -> ((JSONObject) x).getLongValue("proId")).distinct()
            .collect(Collectors.toCollection(JSONArray::new))))
        .collect(Collectors.toCollection(JSONArray::new))));
  }

  // ---- handlers shared by several paths ----
  private JSONObject need(String table, Req r) {
    JSONObject x = erp.byId(table, Long.parseLong(r.g.get(0)));
    if (x == null) throw new Fail(404, table + " " + r.g.get(0) + " not found", true);
    return x;
  }

  private JSONObject needDoc(String tranType, long id) {
    JSONObject d = erp.doc(tranType, id);
    if (d == null) throw new Fail(404, "Document " + id + " not found", true);
    return d;
  }

  private JSONObject clients(Req r, String type) {
    List<Long> be = Erp.ids(r.s("beList"));
    List<JSONObject> rows = erp.rows(type).stream().filter(x -> Erp.inBe(x, be))
        .filter(x -> Erp.kw(x, r.s("keyword"), "code", "desc", "tel", "email")).map(x -> erp.client(x, type, false)).collect(Collectors.toList());
    return Erp.page(rows, r.s("paging"), r.s("sorting"));
  }

  /** Outstanding invoices: with no dates only those with a balance; totals over all matching rows. */
  private JSONObject invoices(Req r, String table, String cliField) {
    List<Long> be = Erp.ids(r.s("beList"));
    String from = r.s("tDateFrom"), to = r.s("tDateTo");
    List<JSONObject> rows = erp.rows(table).stream().filter(x -> x.getLongValue(cliField) == r.l(cliField) && Erp.inBe(x, be))
        .filter(x -> from.isEmpty() && to.isEmpty() ? x.getDoubleValue("outAmt") > 0 : Erp.between(x.getString("tDate"), from, to))
        .map(x -> x.clone()).collect(Collectors.toList());
    return Erp.page(rows, r.s("paging"), "sortby=tDate&order=desc")
        .fluentPut("totalAmt", Erp.round(rows.stream().mapToDouble(x -> x.getDoubleValue("invAmt")).sum(), 2))
        .fluentPut("totalBal", Erp.round(rows.stream().mapToDouble(x -> x.getDoubleValue("outAmt")).sum(), 2));
  }

  /** saveTranOrder: the 4 parts in headers, encrypted then URL-encoded; saveNewOrder: in a JSON body, encrypted. */
  private JSONObject save(Req r, boolean body) {
    Map<String, String> part = new LinkedHashMap<>();
    for (String k : new String[] {"jsonMain", "jsonFooter", "jsonCharge", "jsonRemark"}) {
      String v = body && r.json instanceof JSONObject ? ((JSONObject) r.json).getString(k) : r.s(k);
      part.put(k, v == null || v.isEmpty() ? "" : unseal(r, v));
    }
    return erp.saveDoc(r.s("tranType"), r.l("beId"), r.l("templateId"), parse(part.get("jsonMain"), JSONObject.class),
        parse(part.get("jsonFooter"), JSONArray.class), parse(part.get("jsonCharge"), JSONArray.class), parse(part.get("jsonRemark"), JSONObject.class), r.user);
  }

  private static <T> T parse(String s, Class<T> c) { return s == null || s.isEmpty() ? null : c.cast(JSON.parse(s, Feature.OrderedField)); }

  private Resp file(Req r) {
    JSONObject f = need("file", r);
    byte[] b = f.containsKey("bytes") ? f.getBytes("bytes") : f.getString("text").getBytes(StandardCharsets.UTF_8);
    return new Resp(200, f.getString("type"), b).h("filename", f.getString("name"))
        .h("Content-Disposition", "attachment; filename=\"" + f.getString("name") + "\"");
  }

  /** An 8x8 blue PNG for logos, photos and icons. */
  private static Resp png() throws IOException {
    byte[] raw = new byte[8 * 25];
    for (int i = 0; i < raw.length; i++) raw[i] = i % 25 == 0 ? 0 : new byte[] {0x15, 0x65, (byte) 0xC0}[(i % 25 - 1) % 3];
    ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
    try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
    out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
    chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put((byte) 8).put((byte) 2).array());
    chunk(out, "IDAT", z.toByteArray());
    chunk(out, "IEND", new byte[0]);
    return new Resp(200, "image/png", out.toByteArray());
  }

  private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
    CRC32 crc = new CRC32();
    byte[] t = type.getBytes(StandardCharsets.US_ASCII);
    crc.update(t);
    crc.update(data);
    out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
    out.writeBytes(t);
    out.writeBytes(data);
    out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
  }
}
